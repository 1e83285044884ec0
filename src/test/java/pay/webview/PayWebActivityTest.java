/*
 * Robolectric tests of the pay web page. Orders are created on the server through PayPresenter.
 * The page's JavaScript bridge is then called the way the page calls it, and results are read from
 * toasts, started intents, the WebView's last URL and the server's order table. Payment apps are
 * made present by registering them with Robolectric's package manager, and PayTask's recorded pay
 * info shows what went to Alipay. waitFor polls with real sleeps and main-looper idles while order
 * and pay calls finish.
 */
package pay.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import pay.PayTestSupport;
import pay.clientZfb.net.PayOrderModel;
import pay.clientZfb.net.PayOrderModelCallbacks;
import pay.clientZfb.paypost.OrderDetailEntity;
import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.clientZfb.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayWebActivityTest extends PayTestSupport {
    /**
     * Set by the host's payFail; it stays null unless a payment fails.
     */
    private String failedOrder;

    /** The host's callback: the login-free pages by URL; a failed payment is noted. */
    @Override
    protected DuiaCallBack callBack() {
        // Host(false) makes the login-free pages go by URL, which matches the autoLogin address
        // checked in the first test.
        return new Host(false) {
            @Override
            public void payFail(String orderId) {
                failedOrder = orderId;
                // The parent's handling still runs after the order is noted.
                super.payFail(orderId);
            }
        };
    }

    @Test
    public void aGoodsDetailOpensItsLoginFreePageInThePayPage() {
        // The intent is only recorded, so the page is built from it below.
        WapJumpUtils.jumpToGoodsDetail(app, "1001", "home_page");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").startsWith("https://sso.eduhub.example/mobile/autoLogin?u="));
        PayWebActivity page = open(PayWebActivity.class, started);
        WebView web = (WebView) ((RelativeLayout) page.findViewById(R.id.rl_content)).getChildAt(0);
        // The page loads the intent's url unchanged and registers the supportJs bridge on its
        // WebView.
        assertEquals(started.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("supportJs"));
    }

    @Test
    public void anOrderPlacedForAGoodsIdIsPaidByAlipayAndAnswersUnpaid() throws Exception {
        PayWebActivity page = openOrderPage();
        String orderId = placeOrder(page, 1001);
        // One order holds the goods id, its price and user 7 from the host's login.
        List<Map<String, Object>> orders = server.state.table("pay.orders");
        assertEquals(1, orders.size());
        assertEquals(1001, orders.get(0).get("comId"));
        assertEquals("99.00", orders.get(0).get("price"));
        assertEquals("7", orders.get(0).get("userId"));

        // Alipay is made resolvable before paying; without it the page shows the install toast, as
        // the last Alipay test checks.
        installAlipay();
        payFromPage(page, "{\\\"orderId\\\":\\\"" + orderId + "\\\"}");

        // With no answer set, the payment ends cancelled. failedOrder stays null, so a cancel does
        // not count as a failure.
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The order id and its 99.00 price reached Alipay in the pay info.
        assertTrue(PayTask.lastPayInfo.contains("out_trade_no=\"" + orderId + "\"&total_fee=\"99.00\""));
        assertEquals(null, failedOrder);
    }

    @Test
    public void anUnpaidHuabeiInstalmentOrderThatAlipayPaysShowsThePaySuccessPage() throws Exception {
        PayCreater.getInstance().isCheckInfo = true; // the pay state is checked before paying
        PayWebActivity page = openOrderPage();
        String orderId = placeOrder(page, 1002);
        installAlipay();
        PayTask.answerNext("9000"); // this test's own call: Alipay completes the next payment
        // Adds an instalment count of 3 and a seller share to the order data; goods 1002 totals
        // 199.00.
        payFromPage(page, "{\\\"orderId\\\":\\\"" + orderId + "\\\",\\\"hbFqNum\\\":\\\"3\\\",\\\"hbFqSellerPercent\\\":\\\"1.000\\\"}");

        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PayTask.lastPayInfo.contains("out_trade_no=\"" + orderId + "\"&total_fee=\"199.00\""));
        WebView web = (WebView) ((RelativeLayout) page.findViewById(R.id.rl_content)).getChildAt(0);
        WapLoginFree paid = new WapLoginFree();
        paid.setOrderId(orderId);
        paid.setAppType(PayCreater.getInstance().appType);
        // The expected URL is built with the same WapJumpUtils call the page uses, from the order
        // id, appType and the host's user info.
        assertEquals(WapJumpUtils.getWapUrl("5", paid, PayCreater.getInstance().callBack.getWapUserInfo()), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anOrderPaidByWeChatHandsWeChatThePrepayIdOfTheOrder() throws Exception {
        PayWebActivity page = openOrderPage();
        String orderId = placeOrder(page, 1002);
        // The buyer chose WeChat for this order; WeChat (signed as the served SDK checks) is installed.
        server.state.table("pay.orders").get(0).put("payType", "pay_type_wxzf");
        // The expected signature is read by reflection from the WeChat SDK's own constant, so the
        // installed package passes that SDK's check.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(wechat);
        payFromPage(page, "{\\\"orderId\\\":\\\"" + orderId + "\\\"}");

        final Intent[] sent = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so the first one
        // found is kept in sent[0] rather than fetched again.
        waitFor(() -> sent[0] != null || (sent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        // The server's prepay id is the order id with a wx prefix.
        assertEquals("wx" + orderId, sent[0].getStringExtra("_wxapi_payreq_prepayid"));
    }

    @Test
    public void withoutTheAlipayAppTheOrderIsNotHandedToAlipay() throws Exception {
        PayWebActivity page = openOrderPage();
        String orderId = placeOrder(page, 1001);
        // Cleared because the field is static, so pay info left by an earlier test cannot satisfy
        // the null check.
        PayTask.lastPayInfo = null;
        payFromPage(page, "{\\\"orderId\\\":\\\"" + orderId + "\\\"}");

        waitFor(() -> "请先安装支付宝！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, PayTask.lastPayInfo);
    }

    @Test
    public void anOrderWithItsOwnH5OrderPageOpensItInTheNormalWebPage() {
        // An orderUrl in the data sends the order to NormalWebActivity instead of paying.
        payFromPage(openOrderPage(), "{\\\"orderId\\\":\\\"5\\\",\\\"orderUrl\\\":\\\"https://sku.eduhub.example/h5order/5\\\"}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NormalWebActivity.class.getName(), started.getComponent().getClassName());
        NormalWebActivity normal = open(NormalWebActivity.class, started);
        WebView web = (WebView) ((RelativeLayout) normal.findViewById(R.id.rl_content)).getChildAt(0);
        assertEquals("https://sku.eduhub.example/h5order/5", shadowOf(web).getLastLoadedUrl());
        // The back button finishes the page.
        OnScreen.tap(normal.findViewById(R.id.iv_back));
        assertTrue(normal.isFinishing());
    }

    @Test
    public void aLinkWithTwoBraceGroupsInTheH5OrderPageLoadsInIt() {
        payFromPage(openOrderPage(), "{\\\"orderId\\\":\\\"5\\\",\\\"orderUrl\\\":\\\"https://sku.eduhub.example/h5order/5\\\"}");
        NormalWebActivity normal = open(NormalWebActivity.class, shadowOf(app).getNextStartedActivity());
        WebView web = (WebView) ((RelativeLayout) normal.findViewById(R.id.rl_content)).getChildAt(0);
        // Both query values are URL-encoded JSON objects, each with its own brace pair; the link
        // must load exactly as given.
        String link = "https://sku.eduhub.example/h5order/5?from=%7B%22page%22%3A1%7D&to=%7B%22page%22%3A2%7D";

        // true means the client took the link and loaded it into the same WebView, which the
        // last-URL check confirms.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    private PayWebActivity openOrderPage() {
        // Every order test starts from this confirm-order URL and scene.
        return open(PayWebActivity.class,
                new Intent(app, PayWebActivity.class).putExtra("url", "https://sku.eduhub.example/confirmOrder").putExtra("scene", "goods_list"));
    }

    /**
     * Creates a book order for comId through PayPresenter and returns its id. It fails if the
     * callback reports an error or an exception model instead.
     */
    private String placeOrder(PayWebActivity page, int comId) throws Exception {
        final String[] orderId = new String[1];
        final Object[] failure = new Object[1];
        new PayPresenter(page).createBookOrder(comId, new PayOrderModelCallbacks<OrderDetailEntity>() {
            public void onSuccess(OrderDetailEntity order) { orderId[0] = order.getOrderId(); }
            public void onError(Throwable e) { failure[0] = e; }
            public void onException(PayOrderModel model) { failure[0] = model; }
            public void onSubscribe(Disposable d) { }
        });
        waitFor(() -> orderId[0] != null || failure[0] != null);
        assertEquals(null, failure[0]);
        return orderId[0];
    }

    /** The page's JavaScript asks to pay an order (bridge call 14 with its data, escaped as the page sends it). */
    private static void payFromPage(PayWebActivity page, String data) {
        WebView web = (WebView) ((RelativeLayout) page.findViewById(R.id.rl_content)).getChildAt(0);
        PayWebJsBridge bridge = (PayWebJsBridge) shadowOf(web).getJavascriptInterface("supportJs");
        // data is embedded as a JSON string value inside the outer message, which is why callers
        // escape its quotes twice in Java source.
        bridge.interactiveFun("{\"type\":14,\"data\":\"" + data + "\"}");
    }

    private void installAlipay() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayEntry";
        // Alipay counts as installed when an alipays view intent resolves; only this resolve info
        // is added, not a package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 polls of 50 ms, about 10 s in all. Each poll idles the main looper so posted
        // callbacks run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a timeout fails here with the condition still false.
        assertTrue(done.getAsBoolean());
    }
}
