package com.evdanix.onlineconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.evdanix.onlineconfig.config.OnlineUpdateAgent;
import com.evdanix.onlineconfig.config.ServerTime;
import com.evdanix.onlineconfig.service.DownLoadService;
import com.evdanix.onlineconfig.support.DiskCache;
import com.evdanix.onlineconfig.support.UpdateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.evdanix.R;

import server.Router;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewerVersionInTheUpdateCacheOpensTheUpdateDialogThatStartsTheDownload() {
        // The dialog is built from the "appversion" entry of the "online_update" cache. The
        // content's '@' separators are shown as line breaks (see the message assert).
        DiskCache.open(app, "online_update").put("appversion",
                "{\"version\":\"9.1.0\",\"content\":\"新题库@更快的直播\",\"downloadUrl\":\"https://dl.app.example/app-9.1.0.apk\",\"coerce\":1,\"vipState\":0}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        Dialog dialog = OnlineUpdateAgent.Companion.getInstance().createDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.findViewById(R.id.online_tv_title);
        TextView message = dialog.findViewById(R.id.online_tv_message);
        // The title is the online_title string followed by the cached version.
        assertEquals(app.getString(R.string.online_title) + "9.1.0", title.getText().toString());
        assertEquals("新题库\n更快的直播", message.getText().toString());

        // With package installs permitted, the download click is expected to start DownLoadService
        // and close the dialog.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.online_tv_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        // The service gets the cached download URL as the "apkurl" extra.
        assertEquals("https://dl.app.example/app-9.1.0.apk", started.getStringExtra("apkurl"));
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void aStickyRestartWithNoIntentStartsNoDownloadAndStops() {
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        // A null intent is what a restarted sticky service receives. With nothing to download, the
        // service must stop itself.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aServerThatSendsTheWholeApkForARangeLeavesJustTheWholeApk() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            byte[] apk = "PK whole apk 9.1.0".getBytes(StandardCharsets.UTF_8);
            server.router.get("update/app-9.1.0.apk", request -> apk); // 200 and the whole file, whatever the Range
            File partial = new File(UpdateUtils.getUpdateDir(), "app-9.1.0.apk");
            partial.getParentFile().mkdirs();
            // The file already holds the first 6 bytes, so the service has a partial download to
            // continue from.
            Files.write(partial.toPath(), Arrays.copyOf(apk, 6));
            Intent intent = new Intent().putExtra("apkurl", "https://dl.app.example/update/app-9.1.0.apk");
            Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
            // Waits up to about 5 s for the service to start an activity once the download ends.
            for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                Thread.sleep(50);
            }
            // The file must equal the whole apk, not the 6 old bytes followed by the full
            // response.
            assertArrayEquals(apk, Files.readAllBytes(partial.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedServerTimeRequestIsAskedAgainOnTheNextRead() throws Exception {
        for (String flag : new String[]{"synced", "syncing"}) { // earlier tests' app starts may have synced
            // The static flags are reset by reflection, so the first read below triggers a fresh
            // request.
            Field field = ServerTime.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(null, false);
        }
        StandInServer server = StandInServer.start();
        try {
            AtomicInteger asked = new AtomicInteger();
            // The first request gets a 500; later ones return a timestamp one hour (3,600,000 ms)
            // ahead.
            server.router.post("duiaApp/getTimestamp", request -> asked.getAndIncrement() == 0
                    ? Router.reply(500, "down") : Router.ok(Map.of("timestamp", System.currentTimeMillis() + 3_600_000L)));
            long ahead = 0;
            // Each read after the failure must ask again. The loop stops once the offset reaches
            // 3,000,000 ms, which leaves slack for time spent in the test.
            for (int i = 0; i < 100 && ahead < 3_000_000; i++) {
                ahead = ServerTime.now() - System.currentTimeMillis();
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("ahead " + ahead, ahead >= 3_000_000);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aKeyReadBeforeItWasStoredDoesNotStopAFullCacheFromTakingNewEntries() throws Exception {
        // The limit of 10 lets either 8-character value fit alone but not both, so the second put
        // must evict the first.
        DiskCache cache = DiskCache.openAt(new File(app.getCacheDir(), "small_cache"), 10, Integer.MAX_VALUE);
        // A get for a missing key comes before any put; this must not stop later puts from
        // evicting.
        assertNull(cache.get("never stored"));
        Thread.sleep(20);
        // If the puts hang, the thread is still alive after 5 s and the test fails instead of
        // blocking.
        offTheMainThread(() -> {
            cache.put("first", "12345678");
            cache.put("second", "12345678");
        });
        assertEquals("12345678", cache.get("second"));
    }

    @Test
    public void aRemovedEntryNoLongerCountsAgainstAFullCache() throws Exception {
        DiskCache cache = DiskCache.openAt(new File(app.getCacheDir(), "removing_cache"), 10, Integer.MAX_VALUE);
        Thread.sleep(20);
        offTheMainThread(() -> {
            cache.put("first", "12345678");
            // The removed entry must no longer count toward the limit, or the next put could not
            // fit.
            cache.remove("first");
            cache.put("second", "12345678");
        });
        assertEquals("12345678", cache.get("second"));
    }

    @Test
    public void aKeyStoredAgainInAFullCacheKeepsItsNewValue() throws Exception {
        DiskCache cache = DiskCache.openAt(new File(app.getCacheDir(), "restoring_cache"), 10, Integer.MAX_VALUE);
        Thread.sleep(20);
        cache.put("first", "12345678");
        // Storing the same key again in a full cache must keep the new value, not the old one.
        cache.put("first", "87654321");
        assertEquals("87654321", cache.get("first"));
    }

    @Test
    public void aValueWithLineBreaksIsReadBackAsStored() throws Exception {
        DiskCache cache = DiskCache.open(app, "lines_cache");
        // Both \n and \r\n are stored, so the cache must keep line breaks exactly.
        cache.put("notes", "新题库\n更快的直播\r\n");
        assertEquals("新题库\n更快的直播\r\n", cache.get("notes"));
    }

    /** Runs the puts on a thread of their own and checks that they end within 5 s. */
    private static void offTheMainThread(Runnable puts) throws InterruptedException {
        Thread thread = new Thread(puts);
        // A daemon thread does not keep the JVM alive if the puts never finish.
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
