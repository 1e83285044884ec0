/*
 * Robolectric tests for the start banner fragment. A test writes a current banner straight into
 * the app's "WelcomeBanner.db" table and adds a server row with the same id. It then commits
 * WelcomeBannerFragment into a bare FragmentActivity, as SplashActivity.showBanner does. The
 * fragment shows a countdown on its skip button and reports the view to the server. On a tap it
 * posts a WelcomeBannerEvent on EventBus, which this test class receives, and reports the click. A
 * countdown config that is not a plain number falls back to three seconds.
 */
package com.example.welcome_banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.evdanix.signature.SignatureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeBannerFragmentTest {
    private StandInServer server;
    /**
     * Set by onEvent when the fragment posts its tap event; null until then.
     */
    private WelcomeBannerEvent received;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        // What the Application does at start: the signing token of this device.
        SignatureUtils.init(RuntimeEnvironment.getApplication(), 1, "0A1B2C3D4E5F");
        Fresco.initialize(RuntimeEnvironment.getApplication(), null, null, false);
        // Registered per test and unregistered in stopStandIn, so the default EventBus never holds
        // an earlier test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopStandIn() {
        EventBus.getDefault().unregister(this);
        // SPUtils keeps the online config of an earlier test's application.
        SPUtils.getInstance("online-config").clear();
        server.stop();
    }

    @Subscribe
    public void onEvent(WelcomeBannerEvent event) {
        received = event;
    }

    @Test
    public void theStartBannerCountsDownReportsItsShowingAndHandsATapToTheStart() throws Exception {
        Map<String, Object> row = storeTheCurrentBanner();
        WelcomeBannerFragment bannerFrag = showTheBanner();

        assertEquals("3 跳过", bannerFrag.skipButton.getText().toString());
        // The view report goes out on a background request; this waits for viewNum on the server
        // row for up to 5 seconds.
        for (int i = 0; i < 100 && row.get("viewNum") == null; i++) Thread.sleep(50);
        assertEquals(1, row.get("viewNum"));

        bannerFrag.bannerImage.performClick();
        // Type 5 and the address are the clickType and toValue stored in the database row.
        assertEquals(5, received.getType());
        assertEquals("https://m.learnhub.example/spring", received.getUrl());
        for (int i = 0; i < 100 && row.get("clickNum") == null; i++) Thread.sleep(50);
        assertEquals(1, row.get("clickNum"));
    }

    @Test
    public void aCountdownConfigThatIsNoNumberShowsTheBannerWithTheDefaultThreeSeconds() throws Exception {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("paramKey", "welcome_banner_count_down");
        // A value that is not a plain number, so the fragment falls back to its default of three
        // seconds.
        param.put("paramValue", "5秒");
        server.state.table("start.params").add(param);
        // Cleared first, so the wait below sees the freshly loaded value rather than a stale one.
        SPUtils.getInstance("online-config").clear();
        ConfigManager.getInstance().load(RuntimeEnvironment.getApplication());
        // Polls until the config load has stored the key, so the fragment reads the new value when
        // it starts.
        for (int i = 0; i < 100 && SPUtils.getInstance("online-config").getString("welcome_banner_count_down").isEmpty(); i++) Thread.sleep(50);
        storeTheCurrentBanner();

        WelcomeBannerFragment bannerFrag = showTheBanner();

        assertEquals("3 跳过", bannerFrag.skipButton.getText().toString());
    }

    /** A current banner as the start stored it, and its row at the back end. */
    private Map<String, Object> storeTheCurrentBanner() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> row = new LinkedHashMap<>();
        // The same id as the database row, so the view and click reports for banner 7001 land in
        // this map.
        row.put("id", 7001);
        server.state.table("start.banners").add(row);
        SQLiteDatabase db = app.openOrCreateDatabase("WelcomeBanner.db", 0, null);
        db.execSQL("CREATE TABLE WelcomeBanner (id INTEGER PRIMARY KEY, beginTime INTEGER, clickNum INTEGER, clickType INTEGER,"
                + " delType INTEGER, endTime INTEGER, logoImg TEXT, name TEXT, showLevel INTEGER, skuId INTEGER, status INTEGER,"
                + " toValue TEXT, viewNum INTEGER, params TEXT)");
        ContentValues banner = new ContentValues();
        banner.put("id", 7001);
        // beginTime a minute ago and endTime an hour ahead make the banner current when the
        // fragment checks it.
        banner.put("beginTime", System.currentTimeMillis() - 60_000);
        banner.put("endTime", System.currentTimeMillis() + 3_600_000);
        banner.put("logoImg", "banner/start-7001.png");
        banner.put("clickType", 5);
        banner.put("toValue", "https://m.learnhub.example/spring");
        db.insert("WelcomeBanner", null, banner);
        // The version is set before closing, so the fragment opens the file at version 2 with this
        // schema and row already in place.
        db.setVersion(2);
        db.close();
        return row;
    }

    /** What SplashActivity.showBanner does. */
    private static WelcomeBannerFragment showTheBanner() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelcomeBannerFragment bannerFrag = new WelcomeBannerFragment();
        // Idling the main looper then runs the commit, so the fragment's views exist when the
        // method returns.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, bannerFrag).show(bannerFrag).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        return bannerFrag;
    }
}
