/*
 * Robolectric tests of the check-in module against a local server. Each test seeds tables such as
 * extras.checkIns, extras.clockAwards, extras.clockAcquired, extras.clockSentences and
 * extras.clockRules, opens a page the way the home screen does, and then checks both the screen
 * and the rows the server wrote. startApp() starts a new server, signs a user in, switches to SKU
 * 7 with one subject and clears what earlier tests may have left; stop() shuts the server down
 * after each test. await() polls a condition while moving the main looper on, and started(),
 * row(), find() and text() reach the screens, list rows and views the assertions read.
 */
package com.evdanix.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.bean.SubjectVo;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.blankj.utilcode.util.SPUtils;
import com.evdanix.clockin.api2.BaseAwardStore;
import com.evdanix.clockin.dialog.ClockDialogSignRemindSetting;
import com.evdanix.clockin.starter.ClockInStarterImpl;
import com.evdanix.clockin.utils.ClockInPhotoActivity;
import com.evdanix.clockin.utils.SignNoticeHelper;
import com.evdanix.clockin.view.AcquiredAwardLIstActivity;
import com.evdanix.clockin.view.ClockDialogFragment;
import com.evdanix.clockin.view.ClockInActivity;
import com.evdanix.clockin.view.ClockShareActivity;
import com.evdanix.clockin.view.ConvertCourseActivity;
import com.evdanix.clockin.view.ConvertEntityGoodsActivity;
import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.library.share.selfshare.ShareConfig;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.video.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import server.Router;
import server.StandInServer;
import server.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockInActivityTest {
    /**
     * The SKU that every seeded row and asserted check-in uses; it also appears in the reminder's
     * push tag.
     */
    private static final int SKU = 7;
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private State.User user;

    @Before
    public void startApp() throws Exception {
        // A new server for each test, so each test's rows start from what that test seeds.
        server = VideoTestSupport.start();
        // What a finished login leaves behind, then the subject the user picked (SwitchSubjectActivity).
        user = VideoTestSupport.signIn(server, "13700137031", "clocker");
        // One subject, with its id and question-bank id, is enough for switchSku to make SKU 7 the
        // current subject.
        BigMainBean sku = new BigMainBean();
        sku.setSku(SKU);
        sku.setSkuName("Accounting");
        SubjectVo subject = new SubjectVo();
        subject.setSubjectId("71");
        subject.setTikuSubjectId("710");
        subject.setSubjectTypeName("Basics");
        sku.setSubjectRelation(Collections.singletonList(subject));
        SkuSwitchHelper.switchSku(app, sku);
        // What other tests of this JVM may have left behind: the starter's listeners (SchHomeFragment
        // sets them), the stored reminder flag.
        ClockInStarterImpl starter = new ClockInStarterImpl();
        starter.setClickListener(null);
        starter.setResultListener(null);
        starter.setValueListener(null);
        // Without this key the reminder switch opens off, which the reminder tests assume.
        SPUtils.getInstance().remove("SP_SIGN_NOTICE");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * time is in epoch milliseconds, so a row at now minus 86,400,000 ms is a check-in made
     * yesterday.
     */
    private void checkedIn(long time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.id);
        row.put("skuId", SKU);
        row.put("time", time);
        server.state.table("extras.checkIns").add(row);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 50 ms sleep, about ten seconds of real time. Each round also
        // moves the main looper's clock on by 200 ms, and the condition is checked before every
        // round.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // The day counters count up with an animator: let the main looper's clock run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // The final check turns a timeout into an assertion failure instead of a silent pass.
        assertTrue(done.getAsBoolean());
    }

    /** What SchHomeFragment's check-in entry does. */
    private ClockInActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The starter is run from the blank home, and the page is built from the intent it queued.
        // This only works signed in; the signed-out test shows that no intent is started then.
        new ClockInStarterImpl().start(home);
        return Robolectric.buildActivity(ClockInActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The check-in dialog as the home screen shows it, with the counts it is given. */
    private static ClockDialogFragment clockDialog(int streak, int total, int needDays) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClockDialogFragment dialog = new ClockDialogFragment();
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putInt(ClockDialogFragment.NUM_OF_ALREADY_CONTINUOUS_CLOCK_DAY, streak);
        arguments.putInt(ClockDialogFragment.NUM_OF_ALREADY_ADD_UP_CLOCK_DAY, total);
        arguments.putInt(ClockDialogFragment.BE_ABOUT_TO_ADD_GET_REWARD_NEED_DAY_NUM, needDays);
        dialog.setArguments(arguments);
        // Idling after show lets the fragment create its view, so requireView works for the
        // caller.
        dialog.show(home.getSupportFragmentManager(), "clock");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void openingTheCheckInPageChecksInTodayAndTheStreakCountsIt() throws Exception {
        checkedIn(System.currentTimeMillis() - 86_400_000L);
        ClockInActivity page = open();
        TextView streak = page.findViewById(R.id.clock_continuously_day_num_tv);
        TextView total = page.findViewById(R.id.clock_total_day_num_tv);
        // The page checks in on opening, so a second row appears after yesterday's; the row at
        // index 1 is today's.
        await(() -> server.state.table("extras.checkIns").size() == 2);
        Map<String, Object> today = server.state.table("extras.checkIns").get(1);
        assertEquals(user.id, ((Number) today.get("userId")).longValue());
        assertEquals(SKU, ((Number) today.get("skuId")).intValue());
        // Yesterday plus today make both the streak and the total 2.
        await(() -> "2".contentEquals(streak.getText()) && "2".contentEquals(total.getText()));
        // At a phone's size the streak is seen below the month, whose cell of today is marked as checked in.
        OnScreen.assertSeen(streak);
        View calendar = page.findViewById(R.id.clock_calendar_v);
        // The calendar cell is found by its text, the day of the month as a plain number, for
        // example "9" on the ninth.
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        await(() -> OnScreen.find(calendar, day) != null && OnScreen.find(calendar, day).isActivated());
    }

    @Test
    public void aCheckInAlreadyMadeTodayIsNotMadeAgain() throws Exception {
        checkedIn(System.currentTimeMillis());
        ClockInActivity page = open();
        TextView total = page.findViewById(R.id.clock_total_day_num_tv);
        await(() -> "1".contentEquals(total.getText()));
        // Once the total shows 1, a short sleep and idle give any second save time to reach the
        // server before the rows are counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<String, Object>> rows = server.state.table("extras.checkIns");
        assertEquals(1, rows.size());
    }

    /**
     * limitDays is the streak length that wins the award. The image URL carries the id, so 502
     * gives award502.png, which the picture test asserts.
     */
    private Map<String, Object> targetAward(long id, int giftType, String name, int limitDays) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("skuId", SKU);
        row.put("id", id);
        row.put("giftType", giftType);
        row.put("giftName", name);
        row.put("giftImg", "http://img.learn.example/award" + id + ".png");
        row.put("giftDesc", name + " for " + limitDays + " days in a row");
        row.put("limitDays", limitDays);
        server.state.table("extras.clockAwards").add(row);
        return row;
    }

    /** An award the user won, not yet used. */
    private Map<String, Object> won(long giftId, int giftType, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.id);
        row.put("skuId", SKU);
        row.put("giftId", giftId);
        row.put("giftType", giftType);
        row.put("giftName", name);
        row.put("giftImg", "http://img.learn.example/award" + giftId + ".png");
        // status 0 is the unused state the redeem tests start from; they wait for it to become 1.
        row.put("status", 0);
        row.put("createTime", System.currentTimeMillis() - 86_400_000L);
        // The L makes 30 * 86_400_000L a long product; 2,592,000,000 would overflow int.
        row.put("expireTime", System.currentTimeMillis() + 30 * 86_400_000L);
        // The returned map is the one added to the table, so a test can read through it the values
        // the server writes into that row, such as status and qq.
        server.state.table("extras.clockAcquired").add(row);
        return row;
    }

    /** The next screen the app started that is of the given class. */
    private Intent started(Class<?> type) {
        Intent intent;
        do {
            // Intents of other classes are taken off the queue and dropped, so a later call cannot
            // see them.
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return intent;
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Exact 1080 by 1920 specs give the list a size so it lays out its rows. Without layout,
        // findViewHolderForAdapterPosition returns null and the assertion fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The first view under root that is of the type and, when text is given, shows it. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth-first, checking the parent before its children. When text is given the
        // candidate is cast to TextView, so type must then be a TextView kind.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private AcquiredAwardLIstActivity awardRecord(int rows) throws Exception {
        // The record list is built directly, with no intent. The wait needs the adapter to exist
        // and hold the expected number of rows.
        AcquiredAwardLIstActivity record = Robolectric.buildActivity(AcquiredAwardLIstActivity.class).setup().get();
        RecyclerView list = record.findViewById(R.id.acquired_award_recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return record;
    }

    /** The alert a save asks first: its two answers seen, 确定 tapped. */
    private static void confirm() {
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Finding 取消 first shows that the alert offers both answers before 确定 is tapped.
        assertNotNull(OnScreen.find(alert, "取消"));
        OnScreen.tap(alert, "确定");
    }

    /** A form field as the user sees it: on screen, saying what it takes. */
    private static String hint(Activity form, int id) {
        EditText field = form.findViewById(id);
        OnScreen.assertSeen(field);
        return field.getHint().toString();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> pushTags() throws Exception {
        // Reads the static tags field by reflection with a null receiver. The returned set is the
        // live one, so clearing it and reading it later shows what a switch change added.
        java.lang.reflect.Field tags = cn.jpush.android.api.JPushInterface.class.getDeclaredField("tags");
        tags.setAccessible(true);
        return (Set<String>) tags.get(null);
    }

    @Test
    public void aStreakThatReachesAnAwardWinsItAndTheAwardRecordListsIt() throws Exception {
        // With a two-day award, yesterday's check-in plus the one made on opening reach it, so one
        // acquired row and the award-complete dialog are expected.
        targetAward(501, 2, "Grammar course", 2);
        checkedIn(System.currentTimeMillis() - 86_400_000L);
        ClockInActivity page = open();
        await(() -> server.state.table("extras.clockAcquired").size() == 1);
        await(() -> page.getSupportFragmentManager().findFragmentByTag("ClockAwardCompleteDialog") != null);

        page.findViewById(R.id.clock_in_award_record_fl).performClick();
        // The record entry's tap queues an AcquiredAwardLIstActivity intent, which started() finds
        // among the page's intents.
        AcquiredAwardLIstActivity record = build(AcquiredAwardLIstActivity.class, started(AcquiredAwardLIstActivity.class));
        RecyclerView list = record.findViewById(R.id.acquired_award_recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("Grammar course", text(row, R.id.award_name_tv));
        // The use text shows the not-yet-used state.
        assertEquals(app.getString(R.string.clock_go_use), text(row, R.id.award_use_info_tv));
    }

    @Test
    public void tappingATargetAwardsPictureShowsItLargeAndATapClosesIt() throws Exception {
        // A seven-day award is not won on opening; it only appears in the target list.
        targetAward(502, 3, "Notebook", 7);
        ClockInActivity page = open();
        RecyclerView targets = page.findViewById(R.id.clock_target_award_rv);
        await(() -> targets.getAdapter().getItemCount() == 1);
        row(targets, 0).findViewById(R.id.clock_target_award_sdv).performClick();

        Intent opened = started(ClockInPhotoActivity.class);
        assertEquals("http://img.learn.example/award502.png", opened.getStringExtra("IMAGE_URI"));
        ClockInPhotoActivity photo = build(ClockInPhotoActivity.class, opened);
        assertFalse(photo.isFinishing());
        // The photo view must have its controller set before the tap that finishes the screen.
        assertTrue(photo.mPhotoView.hasController());
        photo.mPhotoView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void redeemingACourseSendsTheQqAndTheRecordShowsTheAwardUsed() throws Exception {
        Map<String, Object> award = won(601, 2, "Listening course");
        AcquiredAwardLIstActivity record = awardRecord(1);
        RecyclerView list = record.findViewById(R.id.acquired_award_recycler_view);
        // Tapping the unused course award opens the QQ form.
        row(list, 0).performClick();
        Intent opened = started(ConvertCourseActivity.class);
        ConvertCourseActivity convert = build(ConvertCourseActivity.class, opened);
        View form = convert.getWindow().getDecorView();
        assertEquals("QQ号", hint(convert, R.id.user_qq_et));
        ((EditText) convert.findViewById(R.id.user_qq_et)).setText("12345678");
        // Cancelled, the alert sends nothing.
        OnScreen.tap(form, "保存");
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        // The cancelled alert leaves the row's status at 0.
        assertEquals(0, award.get("status"));
        OnScreen.tap(form, "保存");
        confirm();

        await(() -> Integer.valueOf(1).equals(award.get("status")));
        assertEquals("12345678", award.get("qq"));
        // A successful save hides the save button.
        await(() -> convert.findViewById(R.id.save_btn).getVisibility() == View.GONE);
        // Back on the record, the award shows as used.
        shadowOf(record).receiveResult(opened, shadowOf(convert).getResultCode(), shadowOf(convert).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The row reads the already-used text only after the form's result code and intent have
        // been handed back to the record.
        assertEquals(app.getString(R.string.clock_already_use), text(row(list, 0), R.id.award_use_info_tv));
    }

    @Test
    public void redeemingGoodsSendsTheAreaPickedAndTheAddressTyped() throws Exception {
        Map<String, Object> award = won(602, 3, "Notebook");
        AcquiredAwardLIstActivity record = awardRecord(1);
        // Tapping the unused goods award opens the address form.
        row(record.findViewById(R.id.acquired_award_recycler_view), 0).performClick();
        ConvertEntityGoodsActivity convert = build(ConvertEntityGoodsActivity.class, started(ConvertEntityGoodsActivity.class));
        assertEquals("收货人姓名", hint(convert, R.id.consignee_name_et));
        assertEquals("手机号", hint(convert, R.id.user_mobile_et));
        // The area field also goes through hint(), which reads it as an EditText.
        assertEquals("所在地区", hint(convert, R.id.please_select_address_tv));
        assertEquals("详细地址", hint(convert, R.id.detail_address_et));
        ((EditText) convert.findViewById(R.id.consignee_name_et)).setText("Li Lei");
        ((EditText) convert.findViewById(R.id.user_mobile_et)).setText("13700137031");
        OnScreen.tap(convert.getWindow().getDecorView(), "选择地区");
        Dialog areas = ShadowDialog.getLatestDialog();
        // The first Button in the area dialog is tapped with no wheel turned, so the dialog's
        // starting area is sent; the asserts below expect 北京市 and 东城区 from it.
        find(areas.getWindow().getDecorView(), Button.class, null).performClick();
        ((EditText) convert.findViewById(R.id.detail_address_et)).setText("1 Chang'an Avenue");
        View save = convert.findViewById(R.id.save_btn);
        // With name, mobile, area and address all filled, the save control is expected to be
        // enabled.
        assertTrue(save.isEnabled());
        OnScreen.tap(save);
        confirm();

        await(() -> Integer.valueOf(1).equals(award.get("status")));
        assertEquals("Li Lei", award.get("username"));
        assertEquals("13700137031", award.get("mobile"));
        assertEquals("北京市", award.get("province"));
        assertEquals("东城区", award.get("area"));
        assertEquals("1 Chang'an Avenue", award.get("address"));
        await(() -> save.getVisibility() == View.GONE);
    }

    @Test
    public void todaysCardIsCapturedAndSharedToThePlatformPicked() throws Exception {
        Map<String, Object> sentence = new LinkedHashMap<>();
        sentence.put("skuId", SKU);
        sentence.put("enSentence", "Every day counts.");
        sentence.put("zhSentence", "每天都算数。");
        sentence.put("cover", "http://img.learn.example/cover.png");
        server.state.table("extras.clockSentences").add(sentence);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Adds a package under this name so the package manager reports it as installed.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ClockInActivity page = open();
        TextView total = page.findViewById(R.id.clock_total_day_num_tv);
        // A total of 1 means today's check-in has come back before the today-sign entry is tapped.
        await(() -> "1".contentEquals(total.getText()));
        find(page.getWindow().getDecorView(), TextView.class, app.getString(R.string.clock_today_sign)).performClick();

        Intent opened = started(ClockShareActivity.class);
        // The card gets the total day count from this extra; -1 would mean it was missing.
        assertEquals(1, opened.getIntExtra("all_clock_num_of_day", -1));
        ClockShareActivity card = build(ClockShareActivity.class, opened);
        TextView en = card.findViewById(R.id.clock_share_sentence_en_tv);
        await(() -> "Every day counts.".contentEquals(en.getText()));
        card.findViewById(R.id.share_btn).performClick();
        ShareActivity panel = build(ShareActivity.class, started(ShareActivity.class));
        GridView grid = panel.findViewById(com.evdanix.library.share.R.id.grid_content);
        // Finds the Wechat entry's index in the share config's platform list, and the grid is
        // clicked at that index, so both lists must be in the same order.
        int position = 0;
        while (!Wechat.NAME.equals(ShareConfig.getInstance().getPlatformsList().get(position).getPlatName())) position++;
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();

        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShared();
        File image = new File(shared.getImagePath());
        // The captured card must be a non-empty file directly in the app's cache directory, and
        // that path must be the one shared.
        assertEquals(app.getCacheDir(), image.getParentFile());
        assertTrue(image.length() > 0);
    }

    @Test
    public void turningTheReminderOnKeepsItAndTagsThePushForTheUserAndSubject() throws Exception {
        Set<String> tags = pushTags();
        // Clearing first makes the single tag counted below the one this switch added.
        tags.clear();
        Switch remind = open().findViewById(R.id.clock_sign_remind_switch);
        assertFalse(remind.isChecked());
        remind.performClick();

        assertEquals(1, tags.size());
        // With SKU 7 and a user id of 42, the tag would end "clock_7_42".
        assertTrue(tags.iterator().next().endsWith("clock_" + SKU + "_" + user.id));
        // The page opened again shows it on.
        assertTrue(((Switch) open().findViewById(R.id.clock_sign_remind_switch)).isChecked());
    }

    @Test
    public void theCheckInDialogChecksInAndThenOpensTheCheckInPage() throws Exception {
        checkedIn(System.currentTimeMillis() - 86_400_000L);
        // Yesterday's row is seeded so the dialog's check-in makes a streak of 2. The button is
        // kept because, once checked in, the same button opens the page.
        ClockDialogFragment dialog = clockDialog(1, 1, 7);
        View button = dialog.requireView().findViewById(R.id.clock_btn_sdv);
        OnScreen.tap(dialog.requireView(), "打卡");

        // The tap on 打卡 makes the check-in, after which the server holds two rows.
        await(() -> server.state.table("extras.checkIns").size() == 2);
        TextView streak = dialog.requireView().findViewById(R.id.already_continuous_clock_num_of_day_tv);
        await(() -> "2".contentEquals(streak.getText()));
        OnScreen.tap(button);
        started(ClockInActivity.class);
    }

    @Test
    public void aRedeemedCourseOpensReadOnlyWithTheQqItWasRedeemedWith() throws Exception {
        Map<String, Object> award = won(603, 2, "Speaking course");
        // Status 1 and a stored qq are set before the list loads, so the award opens as already
        // redeemed.
        award.put("status", 1);
        award.put("qq", "7654321");
        AcquiredAwardLIstActivity record = awardRecord(1);
        row(record.findViewById(R.id.acquired_award_recycler_view), 0).performClick();
        ConvertCourseActivity convert = build(ConvertCourseActivity.class, started(ConvertCourseActivity.class));
        EditText qq = convert.findViewById(R.id.user_qq_et);
        await(() -> "7654321".contentEquals(qq.getText()));
        assertFalse(qq.isEnabled());
        assertEquals(View.GONE, convert.findViewById(R.id.save_btn).getVisibility());
        // The explanation's feedback word is the link to the feedback the home tab sets up.
        TextView explain = convert.findViewById(R.id.explain_tv);
        // Exactly one clickable span is expected in the explanation text.
        assertEquals(1, ((android.text.Spanned) explain.getText())
                .getSpans(0, explain.length(), android.text.style.ClickableSpan.class).length);
        OnScreen.tap(convert.findViewById(R.id.clock_action_bar_back_btn_layout));
        assertTrue(convert.isFinishing());
    }

    @Test
    public void aCheckInTheServerRefusesOffersARetryThatChecksInAgain() throws Exception {
        // Every save is refused with code 1, so each attempt shows the error alert.
        server.router.post("learn-app/punch-card/save", request -> Router.fail(1, "签到人数过多"));
        open();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(OnScreen.find(alert, "知道了"));
        OnScreen.tap(alert, "重试");
        // server.state.calls records each call path; two saves are the one made on opening and the
        // retry.
        await(() -> server.state.calls.stream().filter(call -> call.endsWith("punch-card/save")).count() == 2);
    }

    @Test
    public void aQqShorterThanFiveIsRefusedAndNothingIsSent() throws Exception {
        Map<String, Object> award = won(604, 2, "Reading course");
        Activity record = Robolectric.buildActivity(Activity.class).setup().get();
        // The form is started directly with the award's id 604, not from the list.
        ConvertCourseActivity.Companion.start(record, 604L, null, 0);
        ConvertCourseActivity convert = build(ConvertCourseActivity.class, started(ConvertCourseActivity.class));
        ((EditText) convert.findViewById(R.id.user_qq_et)).setText("1234");
        // A four-digit QQ is refused (the test name gives a minimum of five), and only a toast is
        // shown.
        convert.findViewById(R.id.save_btn).performClick();

        assertEquals(app.getString(R.string.clock_qq_format_error), ShadowToast.getTextOfLatestToast());
        // No confirmation alert was shown, and the row stays unused.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(0, award.get("status"));
    }

    @Test
    public void turningTheReminderOnWithoutNotificationsAsksForThemAndStaysOff() throws Exception {
        // Notifications are turned off for the app in the shadow NotificationManager.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ClockInActivity page = open();
        Switch remind = page.findViewById(R.id.clock_sign_remind_switch);
        remind.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(remind.isChecked());
        assertFalse(SignNoticeHelper.Companion.isNoticeEnabled());
        boolean asked = false;
        // The ask counts as shown if any fragment on the page is the reminder-setting dialog.
        for (androidx.fragment.app.Fragment shown : page.getSupportFragmentManager().getFragments()) {
            asked |= shown instanceof ClockDialogSignRemindSetting;
        }
        assertTrue(asked);
    }

    @Test
    public void aSharePageWithNoSentenceForTheSubjectShowsNoData() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // No clockSentences row is seeded for the subject. The 5 passed here is what the all-days
        // text is expected to start with.
        ClockShareActivity.starter.start(page, 2, 5);
        ClockShareActivity card = build(ClockShareActivity.class, started(ClockShareActivity.class));
        await(() -> {
            // The notice view is looked up inside the wait because it may not exist yet.
            TextView notice = card.findViewById(R.id.clock_loadding_exception_text_tv);
            return notice != null && "无数据".contentEquals(notice.getText());
        });
        assertTrue(text(card.getWindow().getDecorView(), R.id.all_clock_day_tv).startsWith("5"));
    }

    @Test
    public void anAwardWonInTheDialogIsShownOnceWhenTheCheckInPageOpens() throws Exception {
        // A one-day award is won by the dialog's first check-in, with counts of 0, 0 and 1.
        targetAward(505, 2, "Grammar course", 1);
        clockDialog(0, 0, 1).requireView().findViewById(R.id.clock_btn_sdv).performClick();
        await(() -> server.state.table("extras.clockAcquired").size() == 1);
        // The dialog keeps the award for the page when the answer reaches it, after the server granted it.
        await(() -> new BaseAwardStore().getLocalAwards(SKU) != null);

        ClockInActivity page = open();
        // The first page opened shows the kept award's complete dialog.
        await(() -> page.getSupportFragmentManager().findFragmentByTag("ClockAwardCompleteDialog") != null);
        ClockInActivity again = open();
        TextView total = again.findViewById(R.id.clock_total_day_num_tv);
        // The second page is waited on until its total shows 1 and must then show no complete
        // dialog, so the kept award was shown only once.
        await(() -> "1".contentEquals(total.getText()));
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("ClockAwardCompleteDialog"));
    }

    @Test
    public void theHelpIconShowsTheSubjectsCheckInRules() throws Exception {
        // One rules row for SKU 7, whose text the help dialog is expected to show.
        Map<String, Object> rules = new LinkedHashMap<>();
        rules.put("skuId", SKU);
        rules.put("text", "Check in every day to win the awards below.");
        server.state.table("extras.clockRules").add(rules);
        ClockInActivity page = open();
        page.findViewById(R.id.clock_in_help_iv).performClick();

        await(() -> {
            for (androidx.fragment.app.Fragment shown : page.getSupportFragmentManager().getFragments()) {
                // Only a ClockDesDialog whose view exists is read; until then the wait keeps
                // polling.
                if (shown instanceof com.evdanix.clockin.dialog.ClockDesDialog && shown.getView() != null) {
                    return "Check in every day to win the awards below.".equals(text(shown.getView(), R.id.des_content_tv));
                }
            }
            return false;
        });
    }

    @Test
    public void checkingInSignedOutAsksToSignInAndOpensNothing() {
        // Clearing the user info signs the user out before the starter is asked to open the page.
        LoginUserInfoHelper.getInstance().clearUserInfo();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ClockInStarterImpl().start(home);

        assertEquals(app.getString(R.string.clock_please_login_retry), ShadowToast.getTextOfLatestToast());
        // No screen was started from the home.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
