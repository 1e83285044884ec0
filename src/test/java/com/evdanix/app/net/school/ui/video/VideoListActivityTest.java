/*
 * Robolectric tests, run signed in, of the video course list opened by its ARouter route. course()
 * adds a course with one chapter and one lecture to the server's video tables. The tests then
 * check each row's progress text, that a tap on a free course starts VideoPlayActivity, and that a
 * tap on a VIP course shows the dialog fragment tagged "notice" instead. Before each test the
 * static ServiceFactory services are cleared and the signature and screen helpers are initialised.
 * A started screen can land on either this test's Application or the one ApplicationHolder keeps,
 * so nextStarted() reads both.
 */
package com.evdanix.app.net.school.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.videotransfer.VideoTransferHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import duia.duiaapp.login.core.model.UserVipEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoListActivityTest extends SchoolTestSupport.SignedIn {

    @Before
    public void freshVideoServices() {
        // ServiceFactory's services live on across tests: fresh ones hold no connection pooled to an earlier test's stand-in.
        ServiceFactory.retrofit = null;
        // The chained assignment sets all six service fields to null in one statement.
        ServiceFactory.duiaService = ServiceFactory.ketangService = ServiceFactory.videoService = ServiceFactory.tuService = ServiceFactory.ruhangService = ServiceFactory.configService = null;
        SignatureUtils.init(RuntimeEnvironment.getApplication(), 1, "0A1B2C3D4E5F"); // as the app's start does
        ScreenUtil.init(RuntimeEnvironment.getApplication()); // the list's rounded covers need the density; no start code calls it yet
    }

    /**
     * Ids are derived from the course id: course 61 gets chapter 610 and lecture 6100, which is
     * the lectureId the first test's watch record points at. type is written to both the course
     * and its lecture; the VIP tests pass 1.
     */
    private void course(int id, String title, int type) {
        server.state.table("video.courses").add(Map.of("id", id, "title", title, "type", type, "image", "", "skuId", SchoolTestSupport.SKU));
        server.state.table("video.chapters").add(Map.of("id", id * 10, "courseId", id, "chapterOrder", 1, "chapterName", "第一章"));
        server.state.table("video.lectures").add(Map.of("id", id * 100, "courseId", id, "chapterId", id * 10, "lectureOrder", 1, "lectureName", "第1讲", "type", type));
    }

    /** The home's route opens the list: a course the user watched elsewhere shows where they got to, a tap plays it. */
    @Test
    public void theSkusCoursesShowTheUsersProgressAndATapPlaysOne() throws Exception {
        course(61, "会计基础", 0);
        course(62, "财经法规", 0);
        Map<String, Object> watched = new LinkedHashMap<>();
        watched.put("userId", user.id);
        watched.put("courseId", 61);
        watched.put("lectureId", 6100);
        watched.put("chapterOrder", 1);
        watched.put("lectureOrder", 1);
        // The 05:00 expected below is 300 seconds, half of this 600 at a progress of 50.
        // chapterOrder and lectureOrder 1 match the 第1章第1节 in the same text.
        watched.put("videoLength", "600");
        watched.put("progress", "50");
        watched.put("updateTime", 1000);
        server.state.table("video.history").add(watched);
        // Signing in tells the video part (SkuSwitchHelper.onLoginSuccess's call), which fetches the user's watch records.
        VideoTransferHelper.getInstance().login(true);
        // Watch records arrive asynchronously, so the list opens only once a record for course 61
        // and this user is held. The user id is narrowed to int for the lookup.
        await(() -> UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getLatestUploadBeanByCourse(ApplicationHolder.getApplication(), 61, (int) user.id) != null);

        ARouter.getInstance().build("/sch/video/VideoListActivity").navigation();
        VideoListActivity screen = opened(VideoListActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_video_list);
        // Both seeded courses must be bound before rows are read. Measuring and laying out then
        // makes the RecyclerView create its child views.
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("学习到第1章第1节05:00", progress(list, 0));
        // Course 62 has no watch record, so its row shows the not-started text.
        assertEquals("还没开始学习", progress(list, 1));

        // Screens earlier tests left started through video's held application.
        while (nextStarted() != null) ;
        // Row 1 is the unwatched course of type 0, so the tap plays it rather than asking for VIP.
        list.getChildAt(1).findViewById(R.id.cl_sch_video_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the drain above, the first intent left is the one this tap started.
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
    }

    /** A VIP course tapped in the list shows its notice instead of playing. */
    @Test
    public void aVipCourseTappedShowsItsNotice() throws Exception {
        course(63, "VIP精讲", 1);
        ARouter.getInstance().build("/sch/video/VideoListActivity").navigation();
        VideoListActivity screen = opened(VideoListActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_video_list);
        // Only the VIP course is seeded, so the single row is the one tapped.
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.cl_sch_video_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment notice = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("notice");
        TextView content = notice.getDialog().findViewById(R.id.tv_dialog_content);
        // The signed-in user has no VIP for the SKU here, so the notice carries the no-VIP content
        // string.
        assertEquals(screen.getString(R.string.video_novip_dialog_content), content.getText().toString());
    }

    /** A VIP user whose VIP holds the subject gets the VIP notice on a VIP course, and 取消 closes it. */
    @Test
    public void aVipUsersNoticeClosesWithCancel() throws Exception {
        // A VIP entity whose SKU list holds the test SKU is set on the signed-in user before the
        // list opens, so the list sees VIP for this subject.
        UserVipEntity vip = new UserVipEntity();
        UserVipEntity.SkuIdsBean sku = new UserVipEntity.SkuIdsBean();
        sku.setSkuId(SchoolTestSupport.SKU);
        vip.setSkuIds(List.of(sku));
        LoginUserInfoHelper.getInstance().getUserInfo().setUserVipEntity(vip);
        course(64, "VIP冲刺", 1);
        ARouter.getInstance().build("/sch/video/VideoListActivity").navigation();
        VideoListActivity screen = opened(VideoListActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_video_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        OnScreen.tap(list.getChildAt(0).findViewById(R.id.cl_sch_video_list));

        DialogFragment notice = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("notice");
        android.view.View dialog = notice.getDialog().getWindow().getDecorView();
        // The dialog's texts are compared in the order OnScreen.texts returns them.
        assertEquals(List.of("提示", "你的VIP包含该课程", "取消", "立即学习"), OnScreen.texts(dialog));
        OnScreen.tap(dialog, "取消");
        // After 取消 the fragment tagged "notice" is no longer in the manager.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("notice"));
    }

    /** The next screen started on this test's Application, else on video's ApplicationHolder one (the first test's), where the player starts. */
    private static Intent nextStarted() {
        // This test's Application is asked first.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            // Otherwise the ApplicationHolder application's base context gives its mMainThread
            // field, then that thread's Instrumentation, then its Robolectric shadow, whose
            // getNextStartedActivity is called by reflection. A null from both ends the drain loop
            // in the first test.
            Object thread = ReflectionHelpers.getField(ApplicationHolder.getApplication().getBaseContext(), "mMainThread");
            started = ReflectionHelpers.callInstanceMethod(shadowOf((Instrumentation) ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation")), "getNextStartedActivity");
        }
        return started;
    }

    /**
     * getChildAt counts laid-out children, so the list must be measured and laid out before this
     * is called.
     */
    private static String progress(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_sch_video_list_progress)).getText().toString();
    }
}
