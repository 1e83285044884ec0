package com.evdanix.app.duiacommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.app.net.main.MainApplication;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.fragment.GoodsJsInterface;
import pay.fragment.GoodsListFragment;
import pay.webview.PayWebActivity;
import server.StandInServer;

/** The app's start: the Application runs AppInitManager's steps, which join the parts to the app. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends SchoolTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Only the stand-in: what the test reads is what the Application set up. */
    @Override
    protected StandInServer startApp() throws Exception {
        return StandInServer.start();
    }

    @Test
    public void theApplicationSetsTheAppContextAndPaysWithTheWeChatAppId() {
        assertTrue(app instanceof MainApplication);
        assertSame(app, AppContext.getApplication());
        assertEquals(app.getString(R.string.duia_com_wx_app_id), PayCreater.getInstance().APPID);
    }

    /** A goods tapped in pay's goods list goes through initPay's callback to its detail in the pay page. */
    @Test
    public void aGoodsTappedInTheGoodsListOpensItsDetailThroughTheAppsPayCallback() {
        Bundle args = new Bundle();
        args.putInt("skuId", 5);
        args.putInt("userId", 7);
        args.putString("deviceId", "device-7");
        GoodsListFragment page = new GoodsListFragment();
        page.setArguments(args);
        FragmentActivity activity = build(FragmentActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = (WebView) ((RelativeLayout) page.getView().findViewById(R.id.rl_content)).getChildAt(0);

        ((GoodsJsInterface) shadowOf(web).getJavascriptInterface("supportJs")).jumpToGoodsDetail("1001");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("urlType"));
        assertTrue(started.getStringExtra("url").contains("1001"));
        assertEquals("goods_list", started.getStringExtra("scene"));
    }

    /** A page's script asks for a goods list by its type: initPay's callback opens it in the pay page. */
    @Test
    public void aPageScriptOpensTheGoodsListOfAType() {
        PayCreater.getInstance().callBack.js_jumpToGoodsList("12");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("urlType"));
        assertEquals("other", started.getStringExtra("scene"));
    }
}
