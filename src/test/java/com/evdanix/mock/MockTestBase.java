package com.evdanix.mock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.common.PreferenceFacade;
import com.evdanix.signature.SignatureUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import server.StandInServer;
import server.State;

/** What the mock page tests share: the back end's stand-in, a signed-in user of the sku, and the pages a test opens. */
public abstract class MockTestBase {
    static final int SKU = 4;
    protected StandInServer server;
    protected final Application app = RuntimeEnvironment.getApplication();
    protected State.User user;
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        server = StandInServer.start();
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        Fresco.initialize(app, null, null, false);
        user = server.state.addUser("13700137012", "examinee", "abc12345");
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
        PreferenceFacade.setTimestamp(app, SKU);
        // The rest comes from the app's start (MainApplication): AppInitManager.initUserAndAppInfo answers
        // UserFacade from the signed-in user above, initMock registers ShareHandler as MockManager's callback.
    }

    @After
    public void stop() {
        // Pages left open would still take the EventBus events of the next test.
        pages.forEach(page -> page.pause().stop().destroy());
        server.stop();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        return page.get();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
