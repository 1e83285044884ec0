package pay.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.evdanix.signature.SignatureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import pay.clientZfb.PayType;
import pay.clientZfb.net.PayOrderModel;
import pay.clientZfb.net.PayOrderModelCallbacks;
import pay.clientZfb.paypost.OrderDetailEntity;
import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFreeUser;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private String failedOrder;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // What the Application does at start: the signing token of this device.
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        // What AppInitManager.initPay sets up; the host's callback is the test's own.
        PayCreater.init(new PayCreater.PayBuilder().setCompany(PayType.Channel.duia).clearCache(false).setAppID("wx-app")
                .setCallBack(new DuiaCallBack() {
                    public Context getContext() { return app; }
                    public WapLoginFreeUser getWapLoginUser() { return new WapLoginFreeUser(7, "pw", "device-7", "token-7"); }
                    public String getToken() { return "token-7"; }
                    public void goMain() { }
                    public boolean openCookie() { return false; }
                    public void SJJ_showDialog(Activity activity, String message, int expiryDate) { }
                    public void jsToDayPractice(Context context) { }
                    public void jsToBookOrderList(Context context) { }
                    @Override
                    public void payFail(String orderId) {
                        failedOrder = orderId;
                        super.payFail(orderId);
                    }
                }).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGoodsDetailOpensItsLoginFreePageInThePayPage() {
        WapJumpUtils.jumpToGoodsDetail(app, "1001", "home_page");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").startsWith("https://sso.eduhub.example/mobile/autoLogin?u="));
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, started).setup().get();
        WebView web = (WebView) ((RelativeLayout) page.findViewById(pay.clientZfb.PayResources.ViewIds.rl_content)).getChildAt(0);
        assertEquals(started.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("supportJs"));
    }

    @Test
    public void anOrderPlacedForAGoodsIdIsPaidByAlipayAndAnswersUnpaid() throws Exception {
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class,
                new Intent(app, PayWebActivity.class).putExtra("url", "https://sku.eduhub.example/confirmOrder").putExtra("scene", "goods_list")).setup().get();
        final String[] orderId = new String[1];
        final Object[] failure = new Object[1];
        new PayPresenter(page).createBookOrder(1001, new PayOrderModelCallbacks<OrderDetailEntity>() {
            public void onSuccess(OrderDetailEntity order) { orderId[0] = order.getOrderId(); }
            public void onError(Throwable e) { failure[0] = e; }
            public void onException(PayOrderModel model) { failure[0] = model; }
            public void onSubscribe(Disposable d) { }
        });
        waitFor(() -> orderId[0] != null || failure[0] != null);
        assertEquals(null, failure[0]);
        List<Map<String, Object>> orders = server.state.table("pay.orders");
        assertEquals(1, orders.size());
        assertEquals(1001, orders.get(0).get("comId"));
        assertEquals("99.00", orders.get(0).get("price"));
        assertEquals("7", orders.get(0).get("userId"));

        // The Alipay app is installed; the page's JavaScript asks to pay the order.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayEntry";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        WebView web = (WebView) ((RelativeLayout) page.findViewById(pay.clientZfb.PayResources.ViewIds.rl_content)).getChildAt(0);
        PayWebJsBridge bridge = (PayWebJsBridge) shadowOf(web).getJavascriptInterface("supportJs");
        bridge.interactiveFun("{\"type\":14,\"data\":\"{\\\"orderId\\\":\\\"" + orderId[0] + "\\\"}\"}");

        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PayTask.lastPayInfo.contains("out_trade_no=\"" + orderId[0] + "\"&total_fee=\"99.00\""));
        assertEquals(null, failedOrder);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
