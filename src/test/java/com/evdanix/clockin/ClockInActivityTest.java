package com.evdanix.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.bean.SubjectVo;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.clockin.starter.ClockInStarterImpl;
import com.evdanix.clockin.view.ClockInActivity;
import com.evdanix.signature.SignatureUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import server.StandInServer;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class ClockInActivityTest {
    private static final int SKU = 7;
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private State.User user;

    @Before
    public void startApp() throws Exception {
        server = StandInServer.start();
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        user = server.state.addUser("13700137031", "clocker", "abc12345");
        // What a finished login leaves behind, then the subject the user picked (SwitchSubjectActivity).
        UserInfoEntity info = new UserInfoEntity();
        info.setId((int) user.id);
        info.setMobile(user.phone);
        LoginUserInfoHelper.getInstance().setUserInfo(info);
        BigMainBean sku = new BigMainBean();
        sku.setSku(SKU);
        sku.setSkuName("Accounting");
        SubjectVo subject = new SubjectVo();
        subject.setSubjectId("71");
        subject.setTikuSubjectId("710");
        subject.setSubjectTypeName("Basics");
        sku.setSubjectRelation(Collections.singletonList(subject));
        SkuSwitchHelper.switchSku(app, sku);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void checkedIn(long time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.id);
        row.put("skuId", SKU);
        row.put("time", time);
        server.state.table("extras.checkIns").add(row);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // The day counters count up with an animator: let the main looper's clock run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    /** What SchHomeFragment's check-in entry does. */
    private ClockInActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ClockInStarterImpl().start(home);
        return Robolectric.buildActivity(ClockInActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void openingTheCheckInPageChecksInTodayAndTheStreakCountsIt() throws Exception {
        checkedIn(System.currentTimeMillis() - 86_400_000L);
        ClockInActivity page = open();
        TextView streak = page.findViewById(R.id.clock_continuously_day_num_tv);
        TextView total = page.findViewById(R.id.clock_total_day_num_tv);
        await(() -> server.state.table("extras.checkIns").size() == 2);
        Map<String, Object> today = server.state.table("extras.checkIns").get(1);
        assertEquals(user.id, ((Number) today.get("userId")).longValue());
        assertEquals(SKU, ((Number) today.get("skuId")).intValue());
        await(() -> "2".contentEquals(streak.getText()) && "2".contentEquals(total.getText()));
    }

    @Test
    public void aCheckInAlreadyMadeTodayIsNotMadeAgain() throws Exception {
        checkedIn(System.currentTimeMillis());
        ClockInActivity page = open();
        TextView total = page.findViewById(R.id.clock_total_day_num_tv);
        await(() -> "1".contentEquals(total.getText()));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<String, Object>> rows = server.state.table("extras.checkIns");
        assertEquals(1, rows.size());
    }
}
