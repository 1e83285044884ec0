/*
 * Robolectric tests for the question-bank ad banner from ADBannerAPI.createBannerFragment. Each
 * test seeds the server's "start.banners" table, picks sku 7, commits the fragment into a bare
 * FragmentActivity and polls the main looper until the banner's ViewPager gets an adapter or the
 * banner hides. The tests check three things: that only ads of the chosen sku, position and order
 * fill the pager, that a tap raises the ad's clickNum on the server, and that a recreated activity
 * reloads its ads.
 */
package com.example.ad_banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.common.PreferenceFacade;
import com.example.ad_banner.widget.banner.Banner;
import com.example.welcome_banner.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import com.evdanix.signature.SignatureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ADBannerFragmentTest {
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        // What the Application does at start: the signing token of this device.
        SignatureUtils.init(RuntimeEnvironment.getApplication(), 1, "0A1B2C3D4E5F");
        Fresco.initialize(RuntimeEnvironment.getApplication(), null, null, false);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void theQuestionBankBannerShowsTheSubjectsAdsAndReportsATap() throws Exception {
        List<Map<String, Object>> banners = server.state.table("start.banners");
        // Kept so the test can read the clickNum the server writes into this same row after the
        // tap.
        Map<String, Object> first = banner(9001, 7, "https://tu.learnhub.example/ad/7-1.png", 1);
        banners.add(first);
        banners.add(banner(9002, 7, "https://tu.learnhub.example/ad/7-2.png", 2));
        // Two ads for sku 7 and one for sku 8; with sku 7 chosen, only the first two fill the
        // pager.
        banners.add(banner(9003, 8, "https://tu.learnhub.example/ad/8-1.png", 1));
        PreferenceFacade.setSkuId(RuntimeEnvironment.getApplication(), 7);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // What the question-bank home does with its banner frame.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ADBannerAPI.Companion.createBannerFragment(15, -1, 1035, 263, R.drawable.ad_banner_placeholder))
                .commit();
        shadowOf(Looper.getMainLooper()).idle();
        Banner banner = activity.findViewById(R.id.ab_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The ads load on a background request and the result is posted to the main looper, so
        // each wait idles the looper between sleeps, for up to 5 seconds.
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());

        // Tapping the first page reports the click; the server writes clickNum into that ad's row.
        pager.getChildAt(0).performClick();
        for (int i = 0; i < 100 && first.get("clickNum") == null; i++) Thread.sleep(50);
        assertEquals(1, first.get("clickNum"));
    }

    @Test
    public void anOrderThatNoAdHoldsHidesTheBanner() throws Exception {
        Map<String, Object> only = banner(9011, 7, "https://tu.learnhub.example/ad/7-1.png", 1);
        server.state.table("start.banners").add(only);
        PreferenceFacade.setSkuId(RuntimeEnvironment.getApplication(), 7);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ADBannerAPI.Companion.createBannerFragment(15, 2, -1, -2, R.drawable.ad_banner_placeholder))
                .commit();
        shadowOf(Looper.getMainLooper()).idle();
        Banner banner = activity.findViewById(R.id.ab_banner);
        // Ends as soon as the banner is no longer visible, or after 5 seconds.
        for (int i = 0; i < 100 && banner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(null, ((ViewPager) banner.getChildAt(0)).getAdapter());
    }

    @Test
    public void theQuestionBankBannerKeepsItsAdsWhenTheScreenTurns() throws Exception {
        server.state.table("start.banners").add(banner(9021, 7, "https://tu.learnhub.example/ad/7-1.png", 1));
        PreferenceFacade.setSkuId(RuntimeEnvironment.getApplication(), 7);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ADBannerAPI.Companion.createBannerFragment(15, -1, 1035, 263, R.drawable.ad_banner_placeholder))
                .commit();
        shadowOf(Looper.getMainLooper()).idle();

        // The phone turned: the activity and its fragment are made again from their saved state.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Banner banner = screen.get().findViewById(R.id.ab_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Stops on whichever comes first, the adapter or a hidden banner; the asserts then tell
        // which.
        for (int i = 0; i < 100 && pager.getAdapter() == null && banner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
    }

    /**
     * Position 15 matches the first argument the tests pass to createBannerFragment, so these rows
     * are candidates for that banner.
     */
    private static Map<String, Object> banner(int id, int sku, String image, int order) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", id);
        banner.put("sku", sku);
        banner.put("position", 15);
        banner.put("image", image);
        banner.put("order", order);
        return banner;
    }
}
