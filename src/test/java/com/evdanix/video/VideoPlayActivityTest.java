package com.evdanix.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evdanix.video.VideoTestSupport.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.OnScreen;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.cache.DiskStringCache;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.cache.NewHasCacheFragment;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.data.DaoManager;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.rxdownload.manager2.DownloadDao;
import com.evdanix.video.view.Pop_SellBook;
import com.evdanix.common.PreferenceFacade;
import com.evdanix.video.data.LectureNotesManager;
import com.evdanix.video.download.adapter.VideoDownloader;
import com.evdanix.video.data.UploadManager;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.ChoosePrefs;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private StandInServer server;
    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private NetworkInfo holderNetwork;

    @Before
    public void startStandIn() throws Exception {
        server = VideoTestSupport.start();
        VideoTestSupport.dropServices();
        app = ApplicationHolder.getApplication();
        holderNetwork = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        VideoTransferHelper.getInstance().init(1, false, "", app.getPackageName() + ".video", true);
    }

    /** Closes the screens the test opened (their registrations and timers go with them), then the stand-in. */
    @After
    public void stopStandIn() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // ApplicationHolder's Application outlives the test: it gets back the network it had.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(holderNetwork);
        // A user VideoTestSupport.signIn left stays in LoginUserInfoHelper's singleton: the next test starts signed out.
        LoginUserInfoHelper.getInstance().clearUserInfo();
        server.stop();
    }

    /** The phone's network: a device's Wi-Fi is named "WIFI", its mobile data "MOBILE" (getTypeName, which the player reads); the shadow's have no name. */
    private void network(int type, String name) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", name);
        for (Context context : new Context[]{app, RuntimeEnvironment.getApplication()}) {
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private void course(int courseId, int type, long... lectureIdsAndTypes) throws Exception {
        server.state.table("video.courses").add(Map.of("id", courseId, "title", "会计基础" + courseId, "type", type, "image", ""));
        server.state.table("video.chapters").add(Map.of("id", courseId * 10, "courseId", courseId, "chapterOrder", 1, "chapterName", "第一章"));
        for (int i = 0; i < lectureIdsAndTypes.length; i += 2) {
            long id = lectureIdsAndTypes[i];
            server.state.table("video.lectures").add(Map.of("id", id, "courseId", courseId, "chapterId", courseId * 10,
                    "lectureOrder", i / 2 + 1, "lectureName", "第" + (i / 2 + 1) + "讲", "type", lectureIdsAndTypes[i + 1]));
            server.state.table("video.files").add(Map.of("name", id + ".mp4", "bytes", ("lesson " + id).getBytes("UTF-8")));
        }
    }

    /** The course list's call: the app opens the player through the transfer helper. */
    private ActivityController<VideoPlayActivity> openCourse(int courseId) {
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, courseId, 0, 3, 0);
        Intent intent = started();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The course opened from the course list by a signed-in user without VIP, once its first lesson plays. */
    private ActivityController<VideoPlayActivity> playing(int courseId) throws InterruptedException {
        signIn(7, false);
        ActivityController<VideoPlayActivity> controller = openCourse(courseId);
        waitFor(() -> controller.get().videoView.isPlaying());
        return controller;
    }

    /**
     * onCreate posts a delayed start (the only runnable on its handler) when the lesson list came
     * before it looked; due, it asks the first lecture's address again and starts it anew (its played
     * seconds from 0) when the answer comes. Then it runs on.
     */
    private static void settle(VideoPlayActivity activity) throws InterruptedException {
        boolean startsAgain = ReflectionHelpers.<Handler>getField(activity, "handler").hasMessages(0);
        Object firstAddresses = ReflectionHelpers.getField(activity, "videoUrls");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (startsAgain) waitFor(() -> ReflectionHelpers.getField(activity, "videoUrls") != firstAddresses && activity.videoView.isPlaying());
    }

    /**
     * A tab bar of the player once the screen shows its tabs: they come with the sku's configs
     * (getCourseConfigs), whose answer may come after the first lesson plays.
     */
    private static RecyclerView tabs(VideoPlayActivity activity, int id, int count) throws InterruptedException {
        RecyclerView tabs = activity.findViewById(id);
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == count && tabs.getChildCount() == count);
        return tabs;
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFreeLessonPlaysPausesAndKeepsTheUsersRecord() throws Exception {
        course(55, 0, 9001, 0, 9002, 0);
        ActivityController<VideoPlayActivity> controller = playing(55);
        VideoPlayActivity activity = controller.get();

        assertTrue(activity.videoView.isPlaying());
        assertEquals(9001L, activity.lectureId);
        assertTrue(called("video/getVideoUrl"));

        settle(activity);
        int watched = activity.videoView.getWatchTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(watched + 3, activity.videoView.getWatchTime());
        controller.pause();
        assertFalse(activity.videoView.isPlaying());
        controller.resume();
        assertTrue(activity.videoView.isPlaying());

        // The next lecture from the list (the landscape list stays hidden in portrait): the one watched is kept for this user, and sent up.
        assertFalse(OnScreen.seen(activity.findViewById(R.id.listView_fullscreen)));
        ListView list = activity.findViewById(R.id.lv_video);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(OnScreen.texts(list).toString(), OnScreen.texts(list).containsAll(List.of("第1讲", "第2讲")));
        OnScreen.tap(list, "第2讲");
        waitFor(() -> activity.lectureId == 9002L && activity.videoView.isPlaying());
        assertEquals(9002L, activity.lectureId);
        UploadBean record = UploadManager.getInstance().getUploadByLecture(9001, 7, app);
        assertNotNull(record);
        assertEquals(String.valueOf(watched + 3), record.getTimeProgress());
        assertNull(UploadManager.getInstance().getUploadByLecture(9001, 8, app));
        assertEquals(7, DaoManager.getInstance(app).getDaoSession().getPlayStateLectureByUserDao().load(9001L).getUserId());
    }

    /** On mobile data a lecture tapped in the list is warned of and held paused until the user goes on from the prompt. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLessonTappedOnMobileDataWaitsForTheUser() throws Exception {
        course(67, 0, 9671, 0, 9672, 0);
        ActivityController<VideoPlayActivity> controller = playing(67);
        VideoPlayActivity activity = controller.get();
        settle(activity);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        Object first = ReflectionHelpers.getField(activity.videoView, "mediaPlayer");

        OnScreen.tap(activity.findViewById(R.id.lv_video), "第2讲");
        // The second lesson's source comes and is prepared (its loading line goes), paused.
        waitFor(() -> ReflectionHelpers.getField(activity.videoView, "mediaPlayer") != first && !OnScreen.texts(activity.videoView).contains("加载中..."));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.allow234_warn4)));
        assertEquals(9672L, activity.lectureId);
        assertFalse(activity.videoView.isPlaying());
        controller.pause().resume();
        assertFalse(activity.videoView.isPlaying());
        OnScreen.tap(activity.videoView, "继续播放");
        assertTrue(activity.videoView.isPlaying());
    }

    /** Wi-Fi drops mid-lecture: the lecture waits at the prompt; 不再提醒 leaves it at 继续学习, which asks again, and 继续播放 goes on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLessonGoesOnFromThePromptAfterWifiDrops() throws Exception {
        course(69, 0, 9691, 0);
        VideoPlayActivity activity = playing(69).get();
        settle(activity);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.videoView.isPlaying());

        OnScreen.tap(activity.videoView, "不再提醒");
        OnScreen.tap(activity.videoView, "继续学习");
        OnScreen.tap(activity.videoView, "继续播放");
        assertTrue(activity.videoView.isPlaying());
        assertEquals(9691L, activity.lectureId);
    }

    /** A prompt left by a Wi-Fi drop: back on Wi-Fi, another lecture tapped plays with no prompt over it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLessonTappedBackOnWifiPlaysWithoutTheLeftPrompt() throws Exception {
        course(70, 0, 9701, 0, 9702, 0);
        VideoPlayActivity activity = playing(70).get();
        settle(activity);
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String prompt = app.getString(R.string.video_runoff_play_content);
        assertTrue(OnScreen.texts(activity.videoView).contains(prompt));
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        OnScreen.tap(activity.findViewById(R.id.lv_video), "第2讲");
        waitFor(() -> activity.lectureId == 9702L && activity.videoView.isPlaying());
        assertTrue(activity.videoView.isPlaying());
        assertFalse(OnScreen.texts(activity.videoView).contains(prompt));
    }

    @Test
    public void aVipLessonStopsAUserWithoutVip() throws Exception {
        course(56, 1, 9101, 1);
        // The flag the VIP popup path sets outlives the test (ApplicationHolder's Application): start without it.
        SharedPrefsUtils.saveBoolean(app, "playVipVideoPop", false);
        signIn(7, false);
        ActivityController<VideoPlayActivity> controller = openCourse(56);
        VideoPlayActivity activity = controller.get();
        waitFor(() -> SharedPrefsUtils.getBoolean(app, "playVipVideoPop", false));

        assertTrue(SharedPrefsUtils.getBoolean(app, "playVipVideoPop", false));
        assertFalse(activity.videoView.isPlaying());
        assertFalse(called("video/getVideoUrl"));
    }

    /** The course's first lesson, fetched by a tap on it in the player's download popup; the player, still open, once it is kept. */
    private ActivityController<VideoPlayActivity> downloaded(int courseId, int lectureId) throws Exception {
        course(courseId, 0, lectureId, 0);
        ActivityController<VideoPlayActivity> online = playing(courseId);
        OnScreen.tap(tabs(online.get(), R.id.rv_function, 3).getChildAt(2)); // 下载
        PopupWindow popup = ReflectionHelpers.getField(online.get(), "downloadPopup");
        assertTrue(popup.isShowing());
        OnScreen.tap(popup.getContentView(), "第1讲");
        waitFor(() -> new DownLoadVideoManager(app).isVideoDownloaded(lectureId));
        return online;
    }

    /** Offline, the user page's cache entry (SchUserFragment) lists the cached courses; a tap on the course opens its cached lessons. */
    private NewHasCacheActivity cachedLessons(int courseId) {
        for (Context context : new Context[]{app, RuntimeEnvironment.getApplication()}) {
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        VideoTransferHelper.getInstance().gotoVideoCache(true, true, 0, 0, 0, 3, 1);
        Intent cached = started();
        assertEquals(NewCacheActivity.class.getName(), cached.getComponent().getClassName());
        NewCacheActivity courses = open(NewCacheActivity.class, cached);
        OnScreen.tap(courses.findViewById(R.id.lv_newcache), "会计基础" + courseId);
        return open(NewHasCacheActivity.class, shadowOf(courses).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDownloadedLessonIsListedInTheCacheAndPlaysOffline() throws Exception {
        ActivityController<VideoPlayActivity> online = downloaded(57, 9201);
        // On Wi-Fi the download starts at once: no question (DialogActivity), no warning from the player.
        assertNull(shadowOf(online.get()).getNextStartedActivity());
        assertFalse(ShadowToast.showedToast(app.getString(R.string.allow234_warn4)));
        // The popup's 缓存管理 opens the cache page.
        OnScreen.tap(((PopupWindow) ReflectionHelpers.getField(online.get(), "downloadPopup")).getContentView(), "缓存管理");
        assertEquals(NewCacheActivity.class.getName(), shadowOf(online.get()).getNextStartedActivity().getComponent().getClassName());
        online.pause().stop().destroy();
        long urlCalls = count("video/getVideoUrl");

        NewHasCacheActivity cache = cachedLessons(57);
        OnScreen.tap(cache.findViewById(R.id.lv_newcache), "第1讲");
        Intent play = shadowOf(cache).getNextStartedActivity();
        assertNotNull(play);
        VideoPlayActivity activity = open(VideoPlayActivity.class, play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> activity.videoView.isPlaying());

        assertTrue(activity.videoView.isPlaying());
        assertEquals(9201L, activity.lectureId);
        assertEquals(urlCalls, count("video/getVideoUrl"));
    }

    /** In the cached lessons' edit mode, a lesson picked and deleted (confirmed) leaves the list and the cache. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCachedLessonIsDeletedInEditMode() throws Exception {
        downloaded(68, 9681).pause().stop().destroy();
        NewHasCacheActivity cache = cachedLessons(68);
        View screen = cache.findViewById(R.id.rl_all);
        OnScreen.tap(screen, "编辑");
        OnScreen.tap(cache.findViewById(R.id.lv_newcache), "第1讲");
        OnScreen.tap(cache.findViewById(R.id.edit_ll), "删除");
        OnScreen.tap(((PopupWindow) ReflectionHelpers.getField(cache, "deletePopup")).getContentView(), "删除");

        assertFalse(new DownLoadVideoManager(app).isVideoDownloaded(9681));
        assertNull(OnScreen.find(screen, "第1讲"));
    }

    /** Two default courses (no diccode) downloaded: on the cache page each row shows the size of its own course's videos. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachCachedCourseShowsItsOwnSize() throws Exception {
        for (int i = 1; i <= 2; i++) {
            DownLoadCourse course = new DownLoadCourse();
            course.setId(8100 + i);
            course.setCourseId(8100 + i);
            course.setDiccodeName("缓存课程" + i);
            DaoManager.getInstance(app).getDaoSession().getDownLoadCourseDao().insertOrReplace(course);
            DownLoadVideo video = new DownLoadVideo();
            video.setId(81000 + i);
            video.setDuiaId(81000 + i);
            video.setCourseId(8100 + i);
            video.setDownloadState("true");
            new DownLoadVideoManager(app).insertVideo(video);
            File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files/video/" + (8100 + i));
            dir.mkdirs();
            try (RandomAccessFile file = new RandomAccessFile(new File(dir, (81000 + i) + ".mp4"), "rw")) {
                file.setLength(i << 20); // 1 MB, then 2 MB
            }
        }
        VideoTransferHelper.getInstance().gotoVideoCache(true, true, 0, 0, 0, 3, 1);
        ListView list = open(NewCacheActivity.class, started()).findViewById(R.id.lv_newcache);

        assertEquals("1.00MB", cell(list, R.id.tv_cachelv_title, "缓存课程1", R.id.tv_cachelv_size));
        assertEquals("2.00MB", cell(list, R.id.tv_cachelv_title, "缓存课程2", R.id.tv_cachelv_size));
    }

    /** The cached lessons' footer, the SD card not chosen: it shows the phone's free space, and its bar runs to the phone's total. */
    @Test
    public void theCachedLessonsFooterShowsTheFreeSpace() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * 256 * 1024, 2 * 256 * 1024, 2 * 256 * 1024); // 8 GB, 2 GB free
        NewHasCacheActivity screen = open(NewHasCacheActivity.class, new Intent(app, NewHasCacheActivity.class).putExtra("courseId", 77));
        ChoosePrefs.setChooseSdCard(app, false);
        try {
            NewHasCacheFragment page = new NewHasCacheFragment();
            screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            assertEquals("已缓存0MB,剩下2.00GB可用", ((TextView) page.getView().findViewById(R.id.cache_size_text)).getText().toString());
            assertEquals(8 * 100 * 1024, ((ProgressBar) page.getView().findViewById(R.id.foot_progress)).getMax());
        } finally {
            ChoosePrefs.setChooseSdCard(app, true); // SharedPrefsUtils' store outlives the test: back to its default
        }
    }

    /** The player's download popup, opened from its 下载 tab. */
    private PopupWindow downloadPopup(VideoPlayActivity activity) throws InterruptedException {
        OnScreen.tap(tabs(activity, R.id.rv_function, 3).getChildAt(2)); // 下载
        return ReflectionHelpers.getField(activity, "downloadPopup");
    }

    /** A chapter without lessons keeps its header row in the download popup: the lesson of the chapter after it, tapped, is the one fetched. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLessonAfterAChapterWithoutLessonsIsTheOneDownloaded() throws Exception {
        course(71, 0, 9711, 0);
        server.state.table("video.chapters").add(Map.of("id", 711, "courseId", 71, "chapterOrder", 2, "chapterName", "第二章"));
        server.state.table("video.chapters").add(Map.of("id", 712, "courseId", 71, "chapterOrder", 3, "chapterName", "第三章"));
        server.state.table("video.lectures").add(Map.of("id", 9712L, "courseId", 71, "chapterId", 712, "lectureOrder", 2, "lectureName", "第2讲", "type", 0L));
        server.state.table("video.files").add(Map.of("name", "9712.mp4", "bytes", "lesson 9712".getBytes("UTF-8")));
        VideoPlayActivity activity = playing(71).get();

        OnScreen.tap(downloadPopup(activity).getContentView(), "第2讲");
        DownLoadVideoManager videos = new DownLoadVideoManager(app);
        waitFor(() -> videos.isVideoDownloaded(9712));
        assertTrue(videos.isVideoDownloaded(9712));
        assertFalse(videos.isVideoExists(9711));
    }

    /** A lesson the back end has no video address for, tapped in the download popup: asked for on both lines a bounded number of times, then reported. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLessonWithoutAVideoAddressIsAskedForThriceThenReported() throws Exception {
        course(72, 0, 9721, 0);
        server.state.table("video.lectures").add(Map.of("id", 9722L, "courseId", 72, "chapterId", 720, "lectureOrder", 2, "lectureName", "第2讲", "type", 0L));
        VideoPlayActivity activity = playing(72).get();
        settle(activity);
        long before = count("video/getVideoUrl");

        OnScreen.tap(downloadPopup(activity).getContentView(), "第2讲");
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.cache_video_noadd)));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.cache_video_noadd)));
        assertEquals(3, count("video/getVideoUrl") - before);
        assertFalse(new DownLoadVideoManager(app).isVideoExists(9722));
    }

    /**
     * The course's answer tab (a main tab of classify 2) holds one web page however often the page loads; opened
     * offline from the kept tabs, back online its retry loads the page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAnswerTabHoldsOnePageAndLoadsOnRetryOnceOnline() throws Exception {
        course(72, 0, 9721, 0);
        String[] titles = {"视频", "讲义"}, contents = {"101", "102"};
        for (int i = 0; i < 2; i++) {
            server.state.table("video.configs").add(Map.of("skuId", 3, "title", titles[i], "content", contents[i],
                    "classify", 1, "type", 1, "orderNum", i + 1, "imageUrl", ""));
        }
        server.state.table("video.configs").add(Map.of("skuId", 3, "title", "答疑", "content", "answer.example/q?course=72",
                "classify", 2, "type", 1, "orderNum", 3, "imageUrl", ""));
        ActivityController<VideoPlayActivity> online = playing(72);
        tabs(online.get(), R.id.rc_contentNavigator, 3);
        assertEquals(1, ((ViewGroup) online.get().contentController.getView2().findViewById(R.id.rl_webview)).getChildCount());
        online.pause().stop().destroy();

        for (Context context : new Context[]{app, RuntimeEnvironment.getApplication()}) {
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        VideoPlayActivity activity = openCourse(72).get();
        OnScreen.tap(tabs(activity, R.id.rc_contentNavigator, 3), "答疑");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OnScreen.frame(activity.findViewById(R.id.viewPager));
        View page = activity.contentController.getView2();
        ViewGroup web = page.findViewById(R.id.rl_webview);
        assertEquals(0, web.getChildCount());

        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        OnScreen.tap(page.findViewById(R.id.againbutton));
        assertEquals(1, web.getChildCount());
        assertTrue(web.getChildAt(0) instanceof WebView);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /**
     * The course's consult tab (a configured function tab of classify 2), fourth of the function
     * tabs, is under 更多: picked there, it opens the consult page on its address.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theConsultTabUnderMoreOpensTheConsultPage() throws Exception {
        course(58, 0, 9401, 0);
        String[] titles = {"吐槽", "分享", "下载"}, contents = {"105", "107", "106"};
        for (int i = 0; i < 3; i++) {
            server.state.table("video.configs").add(Map.of("skuId", 3, "title", titles[i], "content", contents[i],
                    "classify", 1, "type", 2, "orderNum", i + 1, "imageUrl", ""));
        }
        server.state.table("video.configs").add(Map.of("skuId", 3, "title", "咨询", "content", "https://consult.example/chat?course=58",
                "classify", 2, "type", 2, "orderNum", 4, "imageUrl", ""));
        VideoPlayActivity activity = playing(58).get();
        View more = activity.findViewById(R.id.fl_more);
        waitFor(() -> more.getVisibility() == View.VISIBLE);

        OnScreen.tap(more);
        PopupWindow popup = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentById(R.id.fl_function), "morePopup");
        OnScreen.tap(popup.getContentView(), "咨询");
        Intent consult = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQChatActivity.class.getName(), consult.getComponent().getClassName());
        QQChatActivity page = open(QQChatActivity.class, consult);
        WebView web = page.findViewById(R.id.web_qqchat);
        assertEquals("https://consult.example/chat?course=58", shadowOf(web).getLastLoadedUrl());
    }

    /** Playing a lecture fetches its handout for the notes page and keeps it as the lecture's notes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLecturesHandoutIsFetchedAndKeptAsItsNotes() throws Exception {
        server.state.table("video.courses").add(Map.of("id", 59, "title", "会计基础", "type", 0, "image", ""));
        server.state.table("video.chapters").add(Map.of("id", 590, "courseId", 59, "chapterOrder", 1, "chapterName", "第一章"));
        server.state.table("video.lectures").add(Map.of("id", 9501, "courseId", 59, "chapterId", 590, "lectureOrder", 1,
                "lectureName", "第1讲", "type", 0, "lectureHandoutsUrl", "download/9501.pdf"));
        server.state.table("video.files").add(Map.of("name", "9501.mp4", "bytes", "lesson 9501".getBytes("UTF-8")));
        byte[] handout = "%PDF-1.4 handout 9501".getBytes("UTF-8");
        server.state.table("video.files").add(Map.of("name", "9501.pdf", "bytes", handout));
        VideoPlayActivity activity = playing(59).get();
        tabs(activity, R.id.rc_contentNavigator, 2);
        OnScreen.tap(activity.findViewById(R.id.rc_contentNavigator), "讲义");
        waitFor(() -> LectureNotesManager.getInstance().loadNoteById(app, 9501) != null);
        // The pager scrolls to the tab's page; the frame drawn after it ends the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OnScreen.frame(activity.findViewById(R.id.viewPager));
        // The 讲义 page shows the handout's view, with room of its own.
        OnScreen.assertSeen(activity.findViewById(R.id.pdfView));

        LectureNotes notes = LectureNotesManager.getInstance().loadNoteById(app, 9501);
        assertNotNull(notes);
        assertTrue(notes.getIsCache());
        assertEquals(59, notes.getCourseId());
        assertArrayEquals(handout, Files.readAllBytes(new File(notes.getCachPath()).toPath()));
    }

    /** The player's 吐槽 tab: a complaint of 200 characters with a contact, confirmed, reaches the back end for this course and user. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aComplaintFromThePlayerReachesTheBackEnd() throws Exception {
        course(60, 0, 9601, 0);
        VideoPlayActivity activity = playing(60).get();
        OnScreen.tap(tabs(activity, R.id.rv_function, 3).getChildAt(0)); // 吐槽
        Dialog complain = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("complain")).getDialog();
        EditText phone = complain.findViewById(R.id.complain_phone);
        OnScreen.assertSeen(phone);
        assertEquals("手机号", phone.getHint().toString());
        String text = "第1讲没有声音，".repeat(25);
        ((EditText) complain.findViewById(R.id.complain_content)).setText(text);
        phone.setText("13800000007");
        OnScreen.tap(complain.getWindow().getDecorView(), "提交");
        OnScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交");
        waitFor(() -> !server.state.table("video.feedback").isEmpty());

        Map<String, Object> sent = server.state.table("video.feedback").get(0);
        assertEquals(text, sent.get("content"));
        assertEquals(60L, sent.get("courseId"));
        assertEquals(7L, sent.get("userId"));
    }

    /**
     * The player's string cache, opened as the player opens it, gives back a value with line breaks, or with a '-' at
     * index 13 and a later space, as it was stored.
     */
    @Test
    public void aCachedValueWithLineBreaksOrADashAndASpaceIsReadBackAsStored() {
        DiskStringCache cache = DiskStringCache.getInstance(new File(app.getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        cache.put("notes", "第一讲没有声音\n第二讲卡顿\r\n");
        assertEquals("第一讲没有声音\n第二讲卡顿\r\n", cache.get("notes"));
        cache.put("title", "VideoLesson01-intro part");
        assertEquals("VideoLesson01-intro part", cache.get("title"));
    }

    /** The sku's book banner (config 110) opens the book-selling popup on the page of the book on sale. */
    @Test
    public void theBookBannerOpensTheBookSellingPopupOnTheBookOnSale() throws Exception {
        course(63, 0, 9801, 0);
        server.state.table("video.configs").add(Map.of("skuId", 3, "title", "图书", "content", "110", "classify", 2,
                "type", 2, "orderNum", 1, "imageUrl", ""));
        // The popup asks for the books of the subject the app has chosen.
        server.state.table("video.books").add(Map.of("skuId", PreferenceFacade.getSkuId(app), "comId", 3301));
        VideoPlayActivity activity = playing(63).get();
        View banner = activity.findViewById(R.id.sd_ad);
        // The banner comes with the sku's configs, whose answer may come after the first lesson plays.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Pop_SellBook popup = activity.sellBookPopup;
        assertTrue(popup.isAdded());
        WebView web = popup.agentWeb != null ? popup.agentWeb.getWebCreator().getWebView() : popup.webView;
        // Its web view starts on an empty address; the book's page comes with the answer to its ask for the books.
        waitFor(() -> !TextUtils.isEmpty(shadowOf(web).getLastLoadedUrl()));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/b/3301.html"));
    }

    /** The card taken out while the download list is open: RemoveSDcardReceiver pauses every unfinished download. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ejectingTheCardPausesTheUnfinishedDownloads() throws Exception {
        signIn(7, false);
        // A lesson half fetched when the app last stopped: its record as the player's download list saved it.
        DownloadInfoBean half = new DownloadInfoBean();
        half.setVideoId("9901");
        half.setFileName("断点续传的一讲");
        half.setCourseId(64);
        half.setDownloadUrl("https://files.example/download/9901.mp4");
        half.setFileSavePath(new File(app.getFilesDir(), "9901.mp4").getPath());
        half.setCountLength(1000);
        half.setReadLength(400);
        DownloadDao.getInstance().insertDownload(half);
        try {
            // The cache page's downloading entry opens the download list.
            VideoTransferHelper.getInstance().gotoVideoCache(true, true, 0, 0, 0, 3, 1);
            NewCacheActivity cache = open(NewCacheActivity.class, started());
            OnScreen.tap(cache.findViewById(R.id.download_loading_num));
            NewDownloadActivity downloads = open(NewDownloadActivity.class, shadowOf(cache).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = downloads.findViewById(R.id.lv_download);
            assertEquals("等待下载", state(list));

            downloads.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///storage/sdcard1")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, DaoManager.getInstance(app).getDaoSession().getDownloadInfoBeanDao().load(half.getId()).getStateInte());
            assertEquals("已经暂停", state(list));
        } finally {
            DownloadDao.getInstance().deleteDownload(half);
        }
    }

    /** The text in valueId of the list's row whose keyId shows key. */
    private static String cell(ListView list, int keyId, String key, int valueId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (key.contentEquals(((TextView) row.findViewById(keyId)).getText())) {
                return ((TextView) row.findViewById(valueId)).getText().toString();
            }
        }
        return null;
    }

    /** The state shown on the download list's row of the half-fetched lesson. */
    private static String state(ListView list) {
        return cell(list, R.id.tv_download_title, "断点续传的一讲", R.id.download_state);
    }
}
