package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.common.UserFacade;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evdanix.frame_impl.api.UserApi;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.download.adapter.VideoDownloader;
import com.evdanix.video.data.UploadManager;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        app = ApplicationHolder.getApplication();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        SignatureUtils.init(RuntimeEnvironment.getApplication(), 1, "0A1B2C3D4E5F");
        for (Context context : new Context[]{app, RuntimeEnvironment.getApplication()}) {
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        VideoTransferHelper.getInstance().init(1, false, "", app.getPackageName() + ".video", true);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private void course(int courseId, int type, long... lectureIdsAndTypes) throws Exception {
        server.state.table("video.courses").add(Map.of("id", courseId, "title", "会计基础", "type", type, "image", ""));
        server.state.table("video.chapters").add(Map.of("id", courseId * 10, "courseId", courseId, "chapterOrder", 1, "chapterName", "第一章"));
        for (int i = 0; i < lectureIdsAndTypes.length; i += 2) {
            long id = lectureIdsAndTypes[i];
            server.state.table("video.lectures").add(Map.of("id", id, "courseId", courseId, "chapterId", courseId * 10,
                    "lectureOrder", i / 2 + 1, "lectureName", "第" + (i / 2 + 1) + "讲", "type", lectureIdsAndTypes[i + 1]));
            server.state.table("video.files").add(Map.of("name", id + ".mp4", "bytes", ("lesson " + id).getBytes("UTF-8")));
        }
    }

    private static void signIn(final long userId, final boolean vip) {
        UserFacade.setListener(new UserApi() {
            public boolean isLogin() { return true; }
            public boolean isSkuVip() { return vip; }
            public boolean isSkuVip(long skuId) { return vip; }
            public long getUserId() { return userId; }
            public String getUserName() { return "u" + userId; }
            public long getStudentId() { return userId; }
            public String getStudentName() { return "u" + userId; }
            public String getPicUrl() { return ""; }
            public String getPassword() { return ""; }
            public String getMobile() { return "1380000" + userId; }
        }, false);
    }

    /** The course list's call: the app opens the player through the transfer helper. */
    private ActivityController<VideoPlayActivity> openCourse(int courseId) {
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, courseId, 0, 3, 0);
        Intent intent = started();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    /**
     * The activity the app started. ApplicationHolder keeps the first test's Application for the
     * sandbox's life, so a later test finds the start on that Application's instrumentation.
     */
    private Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            Object thread = ReflectionHelpers.getField(app.getBaseContext(), "mMainThread");
            intent = ReflectionHelpers.callInstanceMethod(shadowOf((Instrumentation) ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation")), "getNextStartedActivity");
        }
        return intent;
    }

    private static String text(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(AppResources.id.tv_video_title)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private long count(String path) {
        synchronized (server.state.calls) {
            return server.state.calls.stream().filter(call -> call.endsWith(path)).count();
        }
    }

    private boolean called(String path) {
        return count(path) > 0;
    }

    @Test
    public void aFreeLessonPlaysPausesAndKeepsTheUsersRecord() throws Exception {
        course(55, 0, 9001, 0, 9002, 0);
        signIn(7, false);
        ActivityController<VideoPlayActivity> controller = openCourse(55);
        VideoPlayActivity activity = controller.get();
        waitFor(() -> activity.videoView.isPlaying());

        assertTrue(activity.videoView.isPlaying());
        assertEquals(9001L, activity.lectureId);
        assertTrue(called("video/getVideoUrl"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, activity.videoView.getWatchTime());
        controller.pause();
        assertFalse(activity.videoView.isPlaying());
        controller.resume();
        assertTrue(activity.videoView.isPlaying());

        // The next lecture from the list: the one watched is kept for this user, and sent up.
        ListView list = activity.findViewById(AppResources.id.lv_video);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("第1章：第一章", text(list, 0));
        assertEquals("第2讲", text(list, 2));
        int next = activity.lectureController.selectedIndex + 1;
        list.performItemClick(null, next, next);
        waitFor(() -> activity.lectureId == 9002L && activity.videoView.isPlaying());
        assertEquals(9002L, activity.lectureId);
        UploadBean record = UploadManager.getInstance().getUploadByLecture(9001, 7, app);
        assertNotNull(record);
        assertEquals("3", record.getTimeProgress());
        assertNull(UploadManager.getInstance().getUploadByLecture(9001, 8, app));
    }

    @Test
    public void aVipLessonStopsAUserWithoutVip() throws Exception {
        course(56, 1, 9101, 1);
        signIn(7, false);
        ActivityController<VideoPlayActivity> controller = openCourse(56);
        VideoPlayActivity activity = controller.get();
        waitFor(() -> SharedPrefsUtils.getBoolean(app, "playVipVideoPop", false));

        assertTrue(SharedPrefsUtils.getBoolean(app, "playVipVideoPop", false));
        assertFalse(activity.videoView.isPlaying());
        assertFalse(called("video/getVideoUrl"));
    }
}
