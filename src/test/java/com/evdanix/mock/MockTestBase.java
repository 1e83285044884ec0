package com.evdanix.mock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.R;
import com.evdanix.common.PreferenceFacade;
import com.evdanix.mock.view.MockOnGoingListActivity;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
        PreferenceFacade.setSkuId(app, SKU);
        // The rest comes from the app's start (MainApplication): AppInitManager.initUserAndAppInfo answers
        // UserFacade from the signed-in user above, initMock registers ShareHandler as MockManager's callback.
    }

    @After
    public void stop() {
        // Pages left open would still take the EventBus events of the next test.
        pages.forEach(page -> page.pause().stop().destroy());
        // The courseware store outlives a test (its session holder keeps it).
        DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().deleteAll();
        // The user signed in here stays in LoginUserInfoHelper's singleton: the next test starts signed out.
        LoginUserInfoHelper.getInstance().clearUserInfo();
        server.stop();
    }

    /** An open mock exam of the sku on the back end, starting at the given time; a test adds what else it needs. */
    protected Map<String, Object> openExam(int id, String name, long startTime) {
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("openMockExamId", id);
        exam.put("mockExamId", id + 100);
        exam.put("mockType", 0);
        exam.put("skuId", SKU);
        exam.put("name", name);
        exam.put("paperId", 9);
        exam.put("examStartTime", startTime);
        server.state.table("extras.openMockExams").add(exam);
        return exam;
    }

    /** The ongoing list as the VIP tab opens it, once it lists one row, laid out. */
    protected MockOnGoingListActivity openOnGoingListOfOne() throws InterruptedException {
        Activity vipTab = Robolectric.buildActivity(Activity.class).setup().get();
        MockManager.getInstance().startOnGoingList(vipTab, 0, SKU);
        MockOnGoingListActivity list = open(MockOnGoingListActivity.class, shadowOf(vipTab).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.rv_on_going_mock);
        await(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return list;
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
