package com.evdanix.textdown.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.AppContext;

import java.io.File;
import java.nio.file.Files;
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
public class TextDownManagerTest {
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void aQueuedCoursewareIsFetchedAndRecordedAsDownloaded() throws Exception {
        byte[] pdf = "%PDF-1.4 chapter one handout".getBytes("UTF-8");
        server.state.table("video.files").add(Map.of("name", "handout1.pdf", "bytes", pdf));
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "courseware/handout1.pdf");
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setDownUrl("https://files.example/download/handout1.pdf");
        task.setFilepath(target.getPath());
        task.setTitle("chapter one");
        task.setDownType(2);

        TextDownManager.getInstance();
        TextDownManager.addTask(task);

        TextDownBeanDao beans = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao();
        for (int i = 0; i < 200 && beans.count() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<TextDownBean> stored = beans.loadAll();
        assertEquals(1, stored.size());
        assertEquals("chapter one", stored.get(0).getTitle());
        assertEquals(1, stored.get(0).getDownState());
        assertEquals(target.getPath(), stored.get(0).getFilePath());
        assertArrayEquals(pdf, Files.readAllBytes(target.toPath()));
        assertNull(TaskDbManager.getInstance().queryByFilepath(target.getPath()));
    }

    @Test
    public void aCoursewareTheServerLacksIsRecordedAsFailedAndNotAsDownloaded() throws Exception {
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setDownUrl("https://files.example/download/missing.pdf");
        task.setFilepath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "courseware/missing.pdf").getPath());
        task.setDownType(2);

        TextDownManager.getInstance();
        TextDownManager.addTask(task);

        for (int i = 0; i < 200 && task.getStateInte() != 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, TaskDbManager.getInstance().queryByFilepath(task.getFilepath()).getStateInte());
        assertEquals(0, DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.DownUrl.eq(task.getDownUrl())).count());
    }
}
