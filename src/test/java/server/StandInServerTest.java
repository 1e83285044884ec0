package server;

import static org.junit.Assert.assertEquals;

import duia.living.sdk.core.net.HttpDownloader;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void theAppsClientReachesItsHostsOverHttpAndHttps() throws Exception {
        server.router.get("files/{name}", request -> request.host + " " + request.param("name") + " " + request.param("part"));
        assertEquals("files.example notes.pdf 2", download("http://files.example/files/notes.pdf?part=2"));
        assertEquals("ketang.api.learnhub.example a.txt 3", download("https://ketang.api.learnhub.example/files/a.txt?part=3"));
    }

    private String download(String url) throws Exception {
        File file = File.createTempFile("stand-in", ".txt");
        CountDownLatch done = new CountDownLatch(1);
        HttpDownloader.get().download(url, file.getPath(), new HttpDownloader.OnDownloadListener() {
            @Override public void onSuccess() { done.countDown(); }
            @Override public void onDownload(int progress) { }
            @Override public void onFailed() { done.countDown(); }
        });
        done.await(20, TimeUnit.SECONDS);
        return new String(Files.readAllBytes(file.toPath()));
    }
}
