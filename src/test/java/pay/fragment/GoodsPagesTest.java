/*
 * Robolectric tests of the goods-list and book-detail fragments. Each fragment is added to a bare
 * FragmentActivity, and its WebView is taken as the first child of rl_content. The checks read the
 * URL the WebView loaded, and what its JavaScript interface or WebViewClient starts. The callback
 * from callBack is handed to PayCreater before each test, so a goods tapped in the list goes
 * through the callback to WapJumpUtils, which opens PayWebActivity.
 */
package pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pay.PayTestSupport;
import pay.clientZfb.R;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.webview.PayWebActivity;

@RunWith(RobolectricTestRunner.class)
public class GoodsPagesTest extends PayTestSupport {

    /** The host's callback does what AppInitManager.initPay's does: the login-free pages by cookie, a tapped goods opens its detail. */
    @Override
    protected DuiaCallBack callBack() {
        // Host(true) makes the login-free pages go by cookie, which matches the detail URL checked
        // below carrying no login part.
        return new Host(true) {
            @Override
            public void jumpToGoodsDetail(Bundle bundle) {
                // The goods id comes from the bundle's comId; goods_list is the scene the detail
                // intent carries.
                WapJumpUtils.jumpToGoodsDetail(app, bundle.getString("comId"), "goods_list");
            }
        };
    }

    @Test
    public void aGoodsTappedInTheGoodsListOpensItsDetailInThePayPage() {
        // The live room hosts the goods list with the sku and the viewer.
        Bundle args = new Bundle();
        args.putInt("skuId", 5);
        args.putInt("userId", 7);
        args.putString("psw", "pw");
        args.putString("token", "token-7");
        args.putString("deviceId", "device-7");
        WebView web = host(new GoodsListFragment(), args);
        // appType is read from PayCreater at run time, so the expected URLs follow whatever init
        // set.
        String appType = "appType=" + PayCreater.getInstance().appType + "&os=2";
        // skuId 5 fills the path; the fixed query follows, and appType with os=2 ends it.
        assertEquals("https://mlist.platform.example/live/5?xn_key=2&xnSwitch=1&halfScreen=1&" + appType, shadowOf(web).getLastLoadedUrl());

        ((GoodsJsInterface) shadowOf(web).getJavascriptInterface("supportJs")).jumpToGoodsDetail("1001");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        // The id 1001 fills the path, and xnSwitch=1 comes before the appType query.
        assertEquals("https://item.platform.example/c/1001.html?xnSwitch=1&" + appType, started.getStringExtra("url"));
        assertEquals("goods_list", started.getStringExtra("scene"));
    }

    @Test
    public void aGoodsListForALiveRoomWithoutASkuOpensWithoutAPage() {
        // The live room hands over sku 0 when its class has no sku.
        Bundle args = new Bundle();
        args.putInt("skuId", 0);
        args.putInt("userId", 7);
        GoodsListFragment page = new GoodsListFragment();
        page.setArguments(args);
        // A null intent gives a bare activity. commitNow runs the add at once, so the fragment is
        // resumed when it returns.
        FragmentActivity activity = open(FragmentActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertTrue(page.isResumed());
        // An empty rl_content means no WebView was added for sku 0.
        assertEquals(0, ((RelativeLayout) page.getView().findViewById(R.id.rl_content)).getChildCount());
    }

    @Test
    public void theBookDetailSendsItsOrderConfirmLinkToThePayPageAsABookPayment() {
        Bundle args = new Bundle();
        args.putString("comId", "2001");
        args.putInt("appType", 3);
        WebView web = host(new BookDetailFragment(), args);
        // A book's order-confirm link, which the client takes over instead of loading.
        String confirm = "https://m.evdanix.com/bookOrder/confirmRoute?skuId=2001";

        // true means the WebViewClient handled the link itself rather than letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, confirm));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(confirm, started.getStringExtra("url"));
        // isFinish asks the pay page to close once done. The book-pay flag and appType 3 come from
        // this fragment's bundle.
        assertTrue(started.getBooleanExtra("isFinish", false));
        assertTrue(PayCreater.getInstance().isBookPay());
        assertEquals(3, PayCreater.getInstance().appType);
    }

    /**
     * Adds the fragment at once and returns the first child of rl_content as a WebView. The cast
     * fails, or the view is null, if the fragment added none.
     */
    private WebView host(Fragment page, Bundle args) {
        page.setArguments(args);
        FragmentActivity activity = open(FragmentActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return (WebView) ((RelativeLayout) page.getView().findViewById(R.id.rl_content)).getChildAt(0);
    }
}
