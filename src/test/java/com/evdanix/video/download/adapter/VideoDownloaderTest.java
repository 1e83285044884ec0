package com.evdanix.video.download.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.UserVideoInfoManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        AppContext.getInstance().init(app);
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void aLessonIsFetchedFromItsVideoAddressAndRecordedAsDownloaded() throws Exception {
        byte[] video = "lesson 9001 video bytes".getBytes("UTF-8");
        server.state.table("video.files").add(Map.of("name", "9001.mp4", "bytes", video));
        UserVideoInfo user = new UserVideoInfo();
        user.setId(1L);
        user.setUserId(7);
        user.setSkuId(3);
        UserVideoInfoManager.getInstance().saveUserVideoInfo(app, user);
        List<String> answers = new ArrayList<>();

        VideoDownloader downloader = VideoDownloader.getInstance(app);
        downloader.setParams((code, path) -> answers.add(code + " " + path), 55, 9001, 1, "会计基础", "第一讲");
        downloader.start(false);

        DownLoadVideoManager videos = new DownLoadVideoManager(app);
        for (int i = 0; i < 200 && !videos.isVideoDownloaded(9001); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(videos.isVideoDownloaded(9001));
        assertEquals(1, answers.size());
        String path = answers.get(0).substring(2);
        assertTrue(answers.get(0).startsWith("1 ") && path.endsWith("/9001.mp4"));
        assertArrayEquals(video, Files.readAllBytes(new File(path).toPath()));
        DownLoadVideo stored = videos.getDownloadedVideosByCourseId(55).get(0);
        assertEquals(7, stored.getUserId());
        assertEquals(path, stored.getFilePath());
    }
}
