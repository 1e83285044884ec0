package com.evdanix.unique_id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.library.util.UniqueIdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DuiaUniqueIDTest {

    @Test
    public void theDeviceIdIsMadeOnceKeptAndWrittenToTheAppFiles() throws Exception {
        // The Application initialized DuiaUniqueID at start (once per process: in this JVM, on the
        // first test's Application, whose files ApplicationsHelper holds).
        Application app = RuntimeEnvironment.getApplication();

        String id = UniqueIdHelper.getUniqueId(app);

        // No IMEI, MAC or OAID on this device, so the id is made from a UUID, the Android id and
        // the time: an MD5 in hex.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, UniqueIdHelper.getUniqueId());
        String saved = new String(Files.readAllBytes(new File(ApplicationsHelper.context().getFilesDir(), ".deviceId").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.startsWith(id + ","));
    }
}
