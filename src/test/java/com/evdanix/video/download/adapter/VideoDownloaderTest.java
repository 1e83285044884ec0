package com.evdanix.video.download.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.video.VideoTestSupport;
import com.evdanix.video.config.Constants;
import com.evdanix.video.download.DownloadFinishReceiver;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        VideoTestSupport.dropServices();
        AppContext.getInstance().init(app);
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** The app's sign-in as the video part hears of it: the stored user becomes this one. */
    private static void signIn(long userId) {
        VideoTestSupport.signIn(userId, false);
        VideoTransferHelper.getInstance().login(true);
    }

    @Test
    public void aLessonIsFetchedFromItsVideoAddressAndRecordedAsDownloaded() throws Exception {
        byte[] video = "lesson 9701 video bytes".getBytes("UTF-8");
        server.state.table("video.files").add(Map.of("name", "9701.mp4", "bytes", video));
        signIn(7);
        List<String> answers = new ArrayList<>();

        VideoDownloader downloader = VideoDownloader.getInstance(app);
        // The arguments are course 65, video 9701, then 1, then the chapter name and the title, as
        // the stored record's getters show below.
        downloader.setParams((code, path) -> answers.add(code + " " + path), 65, 9701, 1, "会计基础", "第一讲");
        downloader.start(false);

        DownLoadVideoManager videos = new DownLoadVideoManager(app);
        // Waits at most 200 rounds of 50 ms, about 10 s, and idles the main looper each round so
        // work posted to it can run.
        for (int i = 0; i < 200 && !videos.isVideoDownloaded(9701); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(videos.isVideoDownloaded(9701));
        assertEquals(1, answers.size());
        // An answer reads "1 /…/9701.mp4": code 1, a space, then the path, so substring(2) leaves
        // the path alone.
        String path = answers.get(0).substring(2);
        assertTrue(answers.get(0).startsWith("1 ") && path.endsWith("/9701.mp4"));
        assertArrayEquals(video, Files.readAllBytes(new File(path).toPath()));
        DownLoadVideo stored = videos.getDownloadedVideosByCourseId(65).get(0);
        // The stored user id is the 7 that signIn(7) passed to UserFacade.
        assertEquals(7, stored.getUserId());
        assertEquals(path, stored.getFilePath());
        assertEquals("第一讲", stored.getTitle());
        assertEquals("会计基础", stored.getChapterName());
    }

    /** A finished download tells DownloadFinishReceiver, which notifies while the app is in the background. */
    @Test
    public void aFinishedDownloadIsAnnouncedWhileTheAppIsInTheBackground() throws Throwable {
        // Uses its own course (66) and video (9301), so this test's record does not depend on the
        // first test's.
        server.state.table("video.files").add(Map.of("name", "9301.mp4", "bytes", "lesson 9301".getBytes("UTF-8")));
        signIn(7);
        Application holder = ApplicationHolder.getApplication();
        DownLoadVideoManager videos = new DownLoadVideoManager(app);
        NotificationManager notifications = (NotificationManager) holder.getSystemService(Context.NOTIFICATION_SERVICE);
        inBackground(() -> {
            VideoDownloader.getInstance(app).setParams((code, path) -> { }, 66, 9301, 1, "会计基础", "第一讲");
            VideoDownloader.getInstance(app).start(false);
            // Stops polling once notification 201 has been posted or the 10 s run out.
            for (int i = 0; i < 200 && shadowOf(notifications).getNotification(201) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        assertTrue(videos.isVideoDownloaded(9301));
        Notification done = shadowOf(notifications).getNotification(201);
        // The count is the last batch the player's download list added ("downloadsize"); none from here.
        assertEquals("您下载的" + SharedPrefsUtils.getInt(holder, "downloadsize", 0) + "个视频已完成，请查看~", shadowOf(done).getContentText().toString());
    }

    /** A batch of two where one lesson fails: the batch's last result, its failure, is announced while the app is in the background. */
    @Test
    public void aBatchWithAFailedLessonEndsWithANotice() throws Throwable {
        Application holder = ApplicationHolder.getApplication();
        ReflectionHelpers.setStaticField(DownloadFinishReceiver.class, "finishedCount", 0); // a fresh process's counts
        // Both counts are reset, so only this test's two broadcasts are counted.
        ReflectionHelpers.setStaticField(DownloadFinishReceiver.class, "failedCount", 0);
        // A batch size of two makes the failure broadcast, the second one sent, the batch's last
        // result.
        SharedPrefsUtils.saveInt(holder, "downloadsize", 2);
        NotificationManager notifications = (NotificationManager) holder.getSystemService(Context.NOTIFICATION_SERVICE);
        inBackground(() -> {
            for (String action : new String[]{Constants.DOWNLOAD_SUCCESS_ACTION, Constants.DOWNLOAD_FAILURE_ACTION}) {
                // Each action is the package name followed by the constant, and setPackage keeps
                // delivery inside this app; the looper is idled after each broadcast so they are
                // handled in order.
                holder.sendBroadcast(new Intent(holder.getPackageName() + action).setPackage(holder.getPackageName()));
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        // The failure notice is posted as notification 202, apart from the success notice's 201.
        assertEquals("视频下载失败，点击查看", shadowOf(shadowOf(notifications).getNotification(202)).getContentText().toString());
    }

    /** Runs the steps while only another app's process runs (the app is in the background), then brings the app back to the foreground. */
    private static void inBackground(ThrowingRunnable steps) throws Throwable {
        // Its process name differs from this app's, so this app appears not to be running in the
        // foreground.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "com.example.launcher";
        ActivityManager manager = (ActivityManager) ApplicationHolder.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The list is saved before being replaced so that the finally block can put it back even
        // when the steps throw.
        List<ActivityManager.RunningAppProcessInfo> before = manager.getRunningAppProcesses();
        shadowOf(manager).setProcesses(List.of(other));
        try {
            steps.run();
        } finally {
            shadowOf(manager).setProcesses(before); // ApplicationHolder's Application outlives the test: back to the foreground
        }
    }
}
