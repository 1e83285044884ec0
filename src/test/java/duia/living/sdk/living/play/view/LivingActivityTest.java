package duia.living.sdk.living.play.view;

import static com.evdanix.tool_core.helper.ThrottledTaps.tapUntilTaken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.living.SchLivingActivity;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.tool_core.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import duia.living.sdk.LivingTestBase;
import duia.living.sdk.R;
import duia.living.sdk.core.dialog.FloatPermissionDialog;
import duia.living.sdk.core.dialog.GoLoginDialog;
import duia.living.sdk.core.dialog.LivingNetWorkDialog;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.view.control.LivingStateLayout;
import duia.living.sdk.core.dialog.STKWarningDialog;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.core.widget.stk.STKCoreHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import com.evdanix.app.duiacommon.receiver.LivingReceive;
import duia.living.sdk.living.play.manager.receiver.HeadsetPlugReceiver;
import duia.living.sdk.living.play.manager.receiver.PhoneBroadcastReceiver;
import org.robolectric.shadows.ShadowApplication;
import pay.common.AppContextHolder;
import server.State;
import master.flame.danmaku.ui.widget.DanmakuView;
import duia.living.sdk.core.dialog.LivingScoreInputDialog;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.helper.jump.LivingVodHelper;

@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest extends LivingTestBase<LivingActivity> {

    @Before
    public void resetLiveRoom() {
        // The quiz helper is a singleton: no quiz of an earlier test is showing, and no warning dialog of it is kept.
        STKCoreHelper.getInstance().setSTKShowState(1);
        ReflectionHelpers.setField(STKCoreHelper.getInstance(), "stkWarningDialog", null);
        // A LocalBroadcastManager of this test's application, holding the app's receiver of the live room's broadcasts as the app's start registers it.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        LivingJumpAppUtils.initBroadcastReceiver(app, new LivingReceive());
    }

    @After
    public void dropLiveRoomReceivers() throws Exception {
        // The class ends first, so its receivers leave the LocalBroadcastManager it registered them with.
        closeScreen();
        if (liveList != null) liveList.pause().stop().destroy();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** The back end's configuration of an open live class (room type 1, as the live list opens it) with the functions given. */
    private void roomFunctions(String function) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("skuId", SchoolTestSupport.SKU);
        config.put("roomType", 1);
        config.put("function", function);
        config.put("multiple", 1);
        config.put("giftTime", 60);
        config.put("consultCount", 1);
        config.put("consultTime", 60);
        config.put("shareCount", 1);
        config.put("shareTime", 60);
        server.state.table("living.configs").add(config);
    }

    /** The text of the last toast (the app's toasts show their text in their own view). */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private LivingActivity openLiveClass() {
        return openLiveClass(ConnectivityManager.TYPE_WIFI, "WIFI");
    }

    private LivingActivity openLiveClass(int networkType, String networkName) {
        connect(networkType, networkName);
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.username = "student7";
        bean.teacherId = "12";
        bean.courseId = 34;
        bean.skuID = SchoolTestSupport.SKU;
        bean.userID = 77;
        bean.classID = 707;
        bean.setAction(2);
        LivingVodHelper.jumpLivingSDK(app, bean);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), opened.getComponent().getClassName());
        return open(LivingActivity.class, opened);
    }

    private ActivityController<SchLivingActivity> liveList;
    /** The student signed in on the app who opened the class from the live list. */
    private State.User student;

    /**
     * A student signed in on the app (with an account on its subject) taps, on the live list of the subject, the row
     * of today's class in progress (a CC room); the class it opens.
     */
    private LivingActivity openFromTheLiveList() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        SchoolTestSupport.start(server);
        student = server.state.addUser("13700137077", "student7", "abc12345");
        SchoolTestSupport.signIn(server, student);
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", 707);
        course.put("skuId", SchoolTestSupport.SKU);
        course.put("title", "今日直播课");
        course.put("nickName", "王老师");
        course.put("startDate", LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        course.put("startTime", "19:00");
        course.put("endTime", "20:00");
        course.put("states", 1);
        course.put("liveId", "room-7");
        course.put("operatorCompany", 1);
        course.put("teacherId", "12");
        server.state.table("opencourse.courses").add(course);
        ARouter.getInstance().build("/sch/living/SchLivingActivity").navigation();
        liveList = Robolectric.buildActivity(SchLivingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RecyclerView rows = liveList.get().findViewById(com.evdanix.app.net.school.R.id.ssx_rv_living);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        OnScreen.tap(liveList.get().getWindow().getDecorView(), "今日直播课");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), opened.getComponent().getClassName());
        return open(LivingActivity.class, opened);
    }

    /** Taps the guide layers away that the class lays over the whole window on a first visit (each goes when tapped). */
    private static void tapGuidesAway(LivingActivity living) {
        ViewGroup window = (ViewGroup) living.getWindow().getDecorView();
        for (int i = 0; i < 5 && window.getChildAt(window.getChildCount() - 1).hasOnClickListeners(); i++) {
            OnScreen.tap(window.getChildAt(window.getChildCount() - 1));
        }
    }

    /** The dialog or page of the given type that the class shows. */
    private static <F extends Fragment> F shown(LivingActivity living, Class<F> type) {
        F found = null;
        for (Fragment fragment : living.getSupportFragmentManager().getFragments()) if (type.isInstance(fragment)) found = type.cast(fragment);
        return found;
    }

    /** The chat list's texts once one holds the text asked for: the chat timer hands messages on once a second. */
    private static String chatListShowing(LivingActivity living, String text) throws Exception {
        String shown = "";
        for (int i = 0; i < 50 && !shown.contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            layOut(living.viewManager.getRv_chat_content());
            shown = texts(living.viewManager.getRv_chat_content()).toString();
        }
        return shown;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChatMessageSentInTheLiveClassShowsInItsChatListAndAnEmptyOneIsRefused() throws Exception {
        LivingActivity living = openFromTheLiveList();
        BottomMenuControl menu = living.findViewById(R.id.bmc_layout);
        EditText input = menu.getmEv_input_chat();
        assertEquals("说点什么", input.getHint().toString());
        OnScreen.tap(input);
        // The keyboard's send key (Robolectric shows no keyboard, so the send button that shows with it stays hidden).
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("评论内容不能为空", lastToast());
        input.setText("老师好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        // Checked by the back end's key-word check, sent to the CC room, and back from it into the list.
        String shown = chatListShowing(living, "老师好");
        assertTrue(shown, shown.contains("老师好"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChatMessageThatNamesAGiftBetweenEmojiShowsAsChatAndNotAsAGift() throws Exception {
        LivingActivity living = openFromTheLiveList();
        EditText input = ((BottomMenuControl) living.findViewById(R.id.bmc_layout)).getmEv_input_chat();
        OnScreen.tap(input);
        input.setText("【鼓掌】谢谢老师的礼物【鲜花】");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = chatListShowing(living, "谢谢老师的礼物");
        assertTrue(shown, shown.contains("谢谢老师的礼物") && !shown.contains("给老师送了"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShareTargetsShowAtPhoneSizeAndWeChatSharesTheClass() throws Exception {
        LivingActivity living = openFromTheLiveList();
        OnScreen.tap(living.findViewById(R.id.living_share));
        View targets = living.findViewById(R.id.ll_share_p);
        assertEquals(List.of("微信", "微博", "朋友圈", "QQ", "取消"), OnScreen.texts(targets));
        OnScreen.tap(targets, "微信");
        // WeChat shares a second later (after a turn to portrait, if one was needed).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent share = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) if ("duia.living.outside.SHARE_WECHAT".equals(sent.getAction())) share = sent;
        assertNotNull(share);
        assertEquals("live_broadcast", share.getStringExtra("share_Type"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fiveGiftsGivenInTheLiveClassCountForTheTeacherAndShowInTheGiftCount() throws Exception {
        LivingActivity living = openFromTheLiveList();
        // The room's gift count comes from the back end first (a late answer would overwrite the count given).
        await(() -> "0".equals(living.mTv_gift_count.getText().toString()));
        OnScreen.tap(living.mTv_gift);
        RecyclerView gifts = living.findViewById(R.id.rv_living_gift);
        OnScreen.tap(gifts.getChildAt(0));
        for (int count : new int[]{R.id.tv_lv_gift_count1, R.id.tv_lv_gift_count5, R.id.tv_lv_gift_count10}) {
            View shown = living.findViewById(count);
            assertTrue(shown.getWidth() + "x" + shown.getHeight(), Math.min(shown.getWidth(), shown.getHeight()) >= 48 * app.getResources().getDisplayMetrics().density);
        }
        OnScreen.tap(living.findViewById(R.id.tv_lv_gift_count5));
        // Picking 5 takes the highlight off 1, which the panel opened with.
        assertEquals(R.drawable.lv_shape_oval_line_cldc, shadowOf(living.findViewById(R.id.tv_lv_gift_count1).getBackground()).getCreatedFromResId());
        OnScreen.tap(living.findViewById(R.id.tv_lv_send_gift));

        String shown = chatListShowing(living, "打call");
        assertTrue(shown, shown.contains("打call"));
        // The gift shows from the room's echo; the count reaches the back end on a request of its own.
        List<Map<String, Object>> counted = server.state.table("living.gifts");
        await(() -> !counted.isEmpty() && Integer.valueOf(5).equals(counted.get(0).get("teacherGiftNum")) && "5".equals(living.mTv_gift_count.getText().toString()));
        assertEquals("5", living.mTv_gift_count.getText().toString());
        assertEquals(5, counted.get(0).get("teacherGiftNum"));
        // The panel opened again (the gift button takes one tap a second) is shut by its close button, which shows its image.
        ImageView close = living.findViewById(R.id.iv_gift_close);
        for (int i = 0; i < 30 && !OnScreen.seen(close); i++) {
            Thread.sleep(100);
            OnScreen.tap(living.mTv_gift);
        }
        assertNotNull(close.getDrawable());
        OnScreen.tap(close);
        assertFalse(OnScreen.seen(gifts));
    }

    /**
     * The teacher publishes a quiz a moment after the student came in: of type 1, one answer (A is right; of two
     * options, a true/false one), of type 2, several (A and C are right).
     */
    private static void publishQuiz(int type, int count) {
        ArrayList<PracticeInfo.Option> options = new ArrayList<>();
        for (int i = 0; i < count; i++) options.add(new PracticeInfo.Option("opt-" + i, i, i == 0 || type == 2 && i == 2));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        DWLive.getInstance().publishPractice(new PracticeInfo("quiz-1", type, now, options));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aQuizPublishedInTheRoomIsAnsweredInTheQuizWidgetAndShowsItsStatistics() throws Exception {
        signIn();
        LivingActivity living = openLiveClass();
        publishQuiz(1, 2);
        View quiz = living.findViewById(R.id.living_stk_rl);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.r_stk_judge_one).getVisibility());
        assertEquals("答案统计中...", ((TextView) quiz.findViewById(R.id.tv_stk_info_status)).getText().toString());

        quiz.findViewById(R.id.r_stk_judge_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The widget polls the room's statistics every 2 s: one answer, and it was right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("100%选择", ((TextView) quiz.findViewById(R.id.tv_skt_judgetj_one)).getText().toString());
        assertEquals("0%选择", ((TextView) quiz.findViewById(R.id.tv_skt_judgetj_two)).getText().toString());
        assertTrue(((TextView) quiz.findViewById(R.id.tv_stk_info)).getText().toString().startsWith("正确答案"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQuizWhoseAnsweringEndedClosesAtItsCloseButton() throws Exception {
        signIn();
        LivingActivity living = openLiveClass();
        publishQuiz(1, 2);
        View quiz = living.findViewById(R.id.living_stk_rl);
        // The teacher ends the answering: the room sends the quiz again, ended.
        ArrayList<PracticeInfo.Option> options = new ArrayList<>(List.of(new PracticeInfo.Option("opt-0", 0, true), new PracticeInfo.Option("opt-1", 1, false)));
        PracticeInfo ended = new PracticeInfo("quiz-1", 1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), options);
        ended.setStatus(2);
        DWLive.getInstance().publishPractice(ended);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("答题结束", ((TextView) quiz.findViewById(R.id.tv_stk_info_status)).getText().toString());

        OnScreen.tap(quiz.findViewById(R.id.iv_rightbotton));
        assertFalse(OnScreen.seen(quiz.findViewById(R.id.r_stk_top)));
    }

    @Test
    public void aSingleChoiceQuizListsAllItsOptions() throws Exception {
        signIn();
        LivingActivity living = openLiveClass();
        publishQuiz(1, 4);
        RecyclerView options = living.findViewById(R.id.rv_stk_selector);
        layOut(options);
        List<String> shown = texts(options);
        shown.removeIf(String::isEmpty);
        assertEquals(List.of("A", "B", "C", "D"), shown);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMultiChoiceQuizIsAnsweredByTappingItsOptionsAndSubmittingThem() throws Exception {
        LivingActivity living = openFromTheLiveList();
        publishQuiz(2, 5);
        View quiz = living.findViewById(R.id.living_stk_rl);
        // The options take the room between the quiz's bar and 提交 (150dp: three rows of 40dp and their 15dp gaps).
        for (String option : List.of("A", "B", "C")) assertNotNull(option, OnScreen.find(quiz, option));
        OnScreen.tap(quiz, "A");
        OnScreen.tap(quiz, "B");
        OnScreen.tap(quiz, "提交");
        // The widget polls the room's statistics every 2 s: the answer given and the right one show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView answer = quiz.findViewById(R.id.tv_stk_info);
        OnScreen.assertSeen(answer);
        assertEquals("您的答案：AB\u3000\u3000\u3000\u3000正确答案：AC", answer.getText().toString());
    }

    /**
     * A signed-in student (mic and camera allowed) in a class whose room offers the mic asks for it, with a headset on
     * or not, once the teacher allows it; answers the class's bottom menu.
     */
    private BottomMenuControl askForTheMic(boolean headsetOn) throws Exception {
        roomFunctions("communication");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        BottomMenuControl menu = openFromTheLiveList().findViewById(R.id.bmc_layout);
        await(() -> "communication".equals(micFunction(menu)));
        tapGuidesAway(controller.get());
        if (headsetOn) app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        DWLive.getInstance().allowSpeak(true);
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tap(menu.findViewById(R.id.iv_right_menu));
        return menu;
    }

    /** What the mic button of the menu does now: "communication" asks for the mic, "micing" is on it. */
    private static Object micFunction(BottomMenuControl menu) {
        return menu.findViewById(R.id.iv_right_menu).getTag(menu.VIEW_FUNTION_TAG);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStudentAsksForTheMicWithAHeadsetOnAndIsPutOnItWhenTheTeacherAllowsIt() throws Exception {
        BottomMenuControl menu = askForTheMic(true);
        // The room puts the student on the mic at once: the mic button turns into the on-mic one.
        assertEquals("micing", micFunction(menu));
    }

    @Test
    public void anIncomingCallTakesTheStudentOffTheMicAndTurnsTheSpeakerBackOnWhenItEndsUntilTheClassIsClosed() throws Exception {
        BottomMenuControl menu = askForTheMic(true);
        AudioManager audio = app.getSystemService(AudioManager.class);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The phone-state broadcast sets PhoneBroadcastReceiver listening to the call state.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("communication", micFunction(menu));
        assertFalse(audio.isSpeakerphoneOn());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "13900000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isSpeakerphoneOn());
        // Once the class is closed, a call that ends leaves the speaker as it is.
        closeScreen();
        audio.setSpeakerphoneOn(false);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "13900000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void withoutAHeadsetTheMicRequestIsRefused() throws Exception {
        BottomMenuControl menu = askForTheMic(false);
        assertEquals("communication", micFunction(menu));
        assertEquals(app.getString(R.string.toast_showheadset), lastToast());
    }

    /** A class whose room has a score page, opened from the live list, and its score button tapped: the page's first row of stars. */
    private ViewGroup tapToTheScorePage() throws Exception {
        roomFunctions("score");
        LivingActivity living = openFromTheLiveList();
        View score = living.findViewById(R.id.iv_left_menu);
        await(() -> "score".equals(score.getTag(R.id.bottom_function)) && living.findViewById(R.id.tv_mark_commit) != null);
        tapGuidesAway(living);
        OnScreen.tap(score);
        // The pager slides to the score page, with a guide over it on a first visit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OnScreen.frame(living.getWindow().getDecorView());
        OnScreen.frame(living.getWindow().getDecorView());
        tapGuidesAway(living);
        return living.findViewById(R.id.rb_mark_grade);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLessonIsRatedFromTheScorePageWithItsStarsSeenAndAnOpinionTypedInTheScoreDialog() throws Exception {
        // The student has been in this class for five minutes (the watch timer adds 30 s a tick).
        new PrefsUtil(app, "duia_living_markTime").putLong("room-7", 300);
        ViewGroup stars = tapToTheScorePage();
        LivingActivity living = controller.get();
        for (int i = 0; i < stars.getChildCount(); i++) OnScreen.assertSeen(stars.getChildAt(i));
        OnScreen.tap(stars.getChildAt(3));
        OnScreen.tap(living.findViewById(R.id.tv_mark_opinion));
        LivingScoreInputDialog dialog = (LivingScoreInputDialog) shown(living, LivingMarkFragment.class).getChildFragmentManager().getFragments().get(0);
        EditText opinion = dialog.getDialog().findViewById(R.id.dialog_score_edit);
        opinion.setText("讲得清楚");
        OnScreen.tap(dialog.getDialog().getWindow().getDecorView(), "完成");
        OnScreen.tap(living.findViewById(R.id.tv_mark_commit));
        await(() -> app.getString(R.string.lv_mark_done).equals(((TextView) living.findViewById(R.id.tv_mark_commit)).getText().toString()));

        Map<String, Object> grade = server.state.table("living.grades").get(0);
        assertEquals(student.id, ((Number) grade.get("userId")).longValue());
        assertEquals(4, grade.get("grade"));
        assertEquals("讲得清楚", grade.get("opinion"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStudentInTheClassForLessThanFiveMinutesCannotRateIt() throws Exception {
        OnScreen.tap(tapToTheScorePage().getChildAt(3));
        assertEquals("听课不足五分钟,不能打分哦", lastToast());
    }

    /** A signed-out student taps the class's gifts; answers the dialog that asks to log in. */
    private GoLoginDialog tapGiftsSignedOut() {
        LivingActivity living = openLiveClass();
        living.mTv_gift.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(living, GoLoginDialog.class);
    }

    @Test
    public void aSignedOutStudentTappingGiftsIsAskedToLogIn() throws Exception {
        GoLoginDialog dialog = tapGiftsSignedOut();
        assertEquals("登录后发礼物", ((TextView) dialog.getView().findViewById(R.id.id_choose_dialog_tip1)).getText().toString());
        assertEquals("去登录", ((TextView) dialog.getView().findViewById(R.id.id_choose_dialog_ok)).getText().toString());
    }

    @Test
    public void onMobileDataTheNetworkDialogAsksFirstAndLeavingClosesTheClass() throws Exception {
        LivingActivity living = openLiveClass(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        LivingNetWorkDialog dialog = shown(living, LivingNetWorkDialog.class);
        assertEquals("退出教室", ((TextView) dialog.getView().findViewById(R.id.id_choose_dialog_cancel)).getText().toString());
        dialog.getView().findViewById(R.id.id_choose_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(living.isFinishing());
    }

    @Test
    public void leavingTheClassByBackAsksForTheFloatWindowPermissionAndOpensItsSettings() throws Exception {
        LivingActivity living = openLiveClass();
        living.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        FloatPermissionDialog dialog = shown(living, FloatPermissionDialog.class);
        shadowOf(app).clearNextStartedActivities();
        dialog.getView().findViewById(R.id.tv_float_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(living.isFinishing());
    }

    /** Turns the class to landscape with its full-screen button, as the screen turns when the phone follows. */
    private void turnToLandscape(LivingActivity living) {
        OnScreen.tap(living.findViewById(R.id.living_full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, living.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        // The system tells the application the code registered its callbacks with (AppContextHolder keeps the JVM's first).
        AppContextHolder.getAppContext().onConfigurationChanged(app.getResources().getConfiguration());
        controller.configurationChange(app.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inLandscapeAChatMessageFliesAsDanmakuUntilTheDanmakuButtonHidesThem() throws Exception {
        signIn();
        LivingActivity living = openLiveClass();
        turnToLandscape(living);
        ((EditText) living.findViewById(R.id.et_living_l_speak)).setText("老师好");
        living.findViewById(R.id.tv_send_chat).performClick();
        DanmakuView danmaku = living.findViewById(R.id.living_danmakuView);
        await(() -> danmaku.getDanmakus().size() == 1);
        assertEquals("老师好", danmaku.getDanmakus().get(0).text.toString());
        assertEquals(View.VISIBLE, danmaku.getVisibility());
        living.findViewById(R.id.iv_living_danmaku).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, danmaku.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inLandscapeTheEmojiButtonOpensTheRowOfEmoji() throws Exception {
        LivingActivity living = openFromTheLiveList();
        // The emoji are read from the app's assets on an io thread.
        await(() -> ReflectionHelpers.getField(living.controlContainer, "list") != null);
        turnToLandscape(living);
        tapGuidesAway(living);
        OnScreen.tap(living.findViewById(R.id.iv_control_right_upemoji));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView row = popup.getContentView().findViewById(R.id.lv_emoji_rv);
        assertEquals(5, row.getAdapter().getItemCount());
        for (int i = 0; i < row.getChildCount(); i++) OnScreen.assertSeen(row.getChildAt(i));
        assertTrue(row.getChildCount() > 0);
    }

    @Test
    public void aQuizPublishedWhileInLandscapeAsksToTurnBackToPortraitForIt() throws Exception {
        LivingActivity living = openLiveClass();
        turnToLandscape(living);
        publishQuiz(1, 2);
        STKWarningDialog dialog = shown(living, STKWarningDialog.class);
        assertEquals("老师开始随堂考测验啦！", ((TextView) dialog.getView().findViewById(R.id.id_choose_dialog_tip1)).getText().toString());
        dialog.getView().findViewById(R.id.id_choose_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, living.getRequestedOrientation());
    }

    @Test
    public void leavingTheMicIsConfirmedInThePublicDialog() throws Exception {
        BottomMenuControl menu = askForTheMic(true);
        LivingActivity living = controller.get();
        tapUntilTaken(menu.findViewById(R.id.iv_right_menu), () -> shown(living, LivingPublicDialog.class) != null);
        LivingPublicDialog dialog = shown(living, LivingPublicDialog.class);
        assertEquals("确认下麦吗？", ((TextView) dialog.getView().findViewById(R.id.public_content)).getText().toString());
        dialog.getView().findViewById(R.id.public_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("communication", micFunction(menu));
    }

    @Test
    public void whenTheTeacherEndsTheMicThePhonesAudioModeIsGivenBack() throws Exception {
        BottomMenuControl menu = askForTheMic(true);
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        DWLive.getInstance().disConnectSpeak();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("communication", micFunction(menu));
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    /** How many of the class's phone-call and headset receivers the application holds. */
    private int phoneAndHeadsetReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof PhoneBroadcastReceiver || wrapper.getBroadcastReceiver() instanceof HeadsetPlugReceiver) count++;
        }
        return count;
    }

    @Test
    public void leavingTheClassTakesItsPhoneAndHeadsetReceiversWithIt() throws Exception {
        openLiveClass();
        assertTrue(phoneAndHeadsetReceivers() > 0);
        closeScreen();
        assertEquals(0, phoneAndHeadsetReceivers());
    }

    @Test
    public void goingToLogInFromTheGoLoginDialogOpensTheLoginScreenThroughTheLiveRoomsBroadcasts() throws Exception {
        GoLoginDialog dialog = tapGiftsSignedOut();
        shadowOf(app).clearNextStartedActivities();
        dialog.getView().findViewById(R.id.id_choose_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // duia.jump.LOGIN reaches the room's LivingBroadcastReceive, which hands it on to the app's LivingReceive.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("from_living", login.getBundleExtra("scheme").getString("from_living"));
        assertEquals("直播_礼物", login.getBundleExtra("scheme").getString("location"));
    }

    /** Whether the class shows its network-failure view (the live control's state layout holds it). */
    private static boolean showsNetFailure(LivingActivity living) {
        ViewGroup state = (ViewGroup) living.controlContainer.getControlRootView();
        for (int i = 0; i < state.getChildCount(); i++) {
            View child = state.getChildAt(i);
            if (Integer.valueOf(LivingStateLayout.NET_FAILURE).equals(child.getTag(R.id.tag_empty_add_type))) return child.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Test
    public void whenTheNetworkDropsInClassItShowsTheFailureUntilWifiComesBack() throws Exception {
        LivingActivity living = openLiveClass();
        assertFalse(showsNetFailure(living));
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).clearAllNetworks();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsNetFailure(living));

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showsNetFailure(living));
    }
}
