package pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evdanix.signature.SignatureUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import pay.clientZfb.PayType;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapLoginFreeUser;
import server.StandInServer;

/**
 * What the pay tests share: the stand-in back end, the signing token of this device (what the Application does
 * at start) and PayCreater as AppInitManager.initPay sets it up, with the host's callback of the test's own;
 * after each test the stand-in stops and the pages the test built are closed.
 */
public abstract class PayTestSupport {
    protected StandInServer server;
    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();

    /** The host app's pay callback, as initPay hands it over. */
    protected abstract DuiaCallBack callBack();

    @Before
    public void startPay() throws Exception {
        server = StandInServer.start();
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        PayCreater.init(new PayCreater.PayBuilder().setCompany(PayType.Channel.duia).clearCache(false).setAppID("wx-app")
                .setCallBack(callBack()).build());
    }

    @After
    public void stopPay() {
        // Pages left open would still take the EventBus events of later tests.
        for (ActivityController<? extends Activity> page : pages) {
            if (!page.get().isDestroyed()) page.pause().stop().destroy();
        }
        server.stop();
    }

    /** Builds a page as the system would (intent null: a bare one); it is closed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        return page.get();
    }

    /** The host's callback for the signed-in user 7 (password pw, device-7, token-7); a test overrides the steps it follows. */
    protected class Host extends DuiaCallBack {
        private final boolean cookie;

        /** cookie: whether the login-free pages go by cookie. */
        protected Host(boolean cookie) {
            this.cookie = cookie;
        }

        public Context getContext() { return app; }
        public WapLoginFreeUser getWapLoginUser() { return new WapLoginFreeUser(7, "pw", "device-7", "token-7"); }
        public String getToken() { return "token-7"; }
        public void goMain() { }
        public boolean openCookie() { return cookie; }
        public void SJJ_showDialog(Activity activity, String message, int expiryDate) { }
        public void jsToDayPractice(Context context) { }
        public void jsToBookOrderList(Context context) { }
    }
}
