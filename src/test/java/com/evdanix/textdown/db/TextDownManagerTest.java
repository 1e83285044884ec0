/*
 * Exercises the textdown courseware download along two paths. In one, a mock exam page's
 * courseware icon queues the exam's PDF. In the other, a task for a file the server lacks is added
 * straight to TextDownManager. Before each test the server is started from VideoTestSupport,
 * ServiceGenerator's cached services are cleared and AppContext is pointed at the Robolectric
 * application; after each test the server is stopped. waitFor polls a condition while running the
 * main looper between checks, so posted results can arrive.
 */
package com.evdanix.textdown.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evdanix.R;
import com.evdanix.common.PreferenceFacade;
import com.evdanix.mock.MockManager;
import com.evdanix.mock.view.MockExamOrderActivity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.FileTransformUtils;
import com.evdanix.video.VideoTestSupport;

import java.io.File;
import java.util.LinkedHashMap;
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
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class TextDownManagerTest {
    /**
     * One sku shared by the exam row, the stored preference and the order page, so that all three
     * match.
     */
    private static final int SKU = 4;
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = VideoTestSupport.start();
        // The mock page's services (ServiceGenerator's cache) live on across tests: fresh ones hold no connection pooled to an earlier test's stand-in.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ServiceGenerator.class, "mServiceMap").clear();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /**
     * As mock calls it: the courseware icon of the open mock exam's page (MockExamOrderActivity, through
     * TextDownHelper) queues the exam's handout; TextDownManager fetches it and the page's record turns downloaded.
     */
    @Test
    public void theMockExamsCoursewareIsFetchedAndRecordedAsDownloaded() throws Exception {
        // These are the bytes the server serves for the file, compared byte for byte at the end.
        byte[] pdf = "%PDF-1.4 mock exam courseware".getBytes("UTF-8");
        // The file is served under its name, which the exam's pptUrl ends with.
        server.state.table("video.files").add(Map.of("name", "mock51.pdf", "bytes", pdf));
        String url = "https://files.example/download/mock51.pdf";
        long now = System.currentTimeMillis();
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("id", 51);
        exam.put("openMockExamId", 51);
        exam.put("mockExamId", 151);
        exam.put("mockType", 0);
        exam.put("skuId", SKU);
        exam.put("name", "课件模考");
        exam.put("paperId", 9);
        // Start and report times lie one and two days ahead, at 86,400,000 ms a day, so the exam
        // is still upcoming.
        exam.put("examStartTime", now + 86_400_000L);
        exam.put("reportTime", now + 2 * 86_400_000L);
        exam.put("pptUrl", url);
        server.state.table("extras.openMockExams").add(exam);
        State.User user = server.state.addUser("13700137051", "mocker", "abc12345");
        server.state.table("extras.mockShares").add(Map.of("userId", user.id, "openMockId", 51)); // shared: the page is open to them
        VideoTestSupport.signIn(user.id, user.name, user.password, user.phone, false);
        PreferenceFacade.setSkuId(RuntimeEnvironment.getApplication(), SKU);

        Activity vipTab = Robolectric.buildActivity(Activity.class).setup().get();
        // startExamOrder only starts an intent. The page is then built from that next started
        // intent, so its setup runs under the test's control.
        MockManager.getInstance().startExamOrder(vipTab, 0, SKU);
        ActivityController<MockExamOrderActivity> page = Robolectric.buildActivity(MockExamOrderActivity.class, shadowOf(vipTab).getNextStartedActivity()).setup();
        try {
            // The textbook icon is tapped only after the page's private isSkuReady field turns
            // true.
            waitFor(() -> ReflectionHelpers.<Boolean>getField(page.get(), "isSkuReady"));
            page.get().findViewById(R.id.iv_course_textbook).performClick();

            TextDownBeanDao beans = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao();
            // Polls the database until the url's record has DownState 1, the value asserted below.
            waitFor(() -> beans.queryBuilder().where(TextDownBeanDao.Properties.DownUrl.eq(url), TextDownBeanDao.Properties.DownState.eq(1)).count() > 0);
            TextDownBean stored = beans.queryBuilder().where(TextDownBeanDao.Properties.DownUrl.eq(url)).list().get(0);
            assertEquals(1, stored.getDownState());
            assertEquals("课件模考", stored.getTitle());
            // The page keeps it xor-transformed beside the download's path, as OpenTextActivity reads it back.
            File kept = new File(FileTransformUtils.buildBackupFileName(stored.getFilePath()));
            // Both conditions must hold: the transformed copy has been written and the plain
            // download removed.
            waitFor(() -> kept.exists() && !new File(stored.getFilePath()).exists());
            // Reading the kept file back through the xor reader must give the original bytes.
            assertArrayEquals(pdf, FileTransformUtils.readXorFileBytes(kept));
        } finally {
            // This runs in finally, so a failed check still tears the page down.
            page.pause().stop().destroy(); // the page leaves the event bus
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks up to 200 times, 50 ms apart, which is about ten seconds, running the main looper
        // each time. The final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aCoursewareTheServerLacksIsRecordedAsFailedAndNotAsDownloaded() throws Exception {
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setDownUrl("https://files.example/download/missing.pdf");
        task.setFilepath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "courseware/missing.pdf").getPath());
        task.setDownType(2);

        // The manager's instance is created before the static addTask is called.
        TextDownManager.getInstance();
        TextDownManager.addTask(task);

        // Polls the task object itself until its state is 4, the value then required of the stored
        // row. The limit matches waitFor's ten seconds.
        for (int i = 0; i < 200 && task.getStateInte() != 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failed task stays in the task table under its file path, while no TextDownBean is
        // written for its url.
        assertEquals(4, TaskDbManager.getInstance().queryByFilepath(task.getFilepath()).getStateInte());
        assertEquals(0, DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.DownUrl.eq(task.getDownUrl())).count());
        com.evdanix.textdown.download.courseware.TextDownManager.getInstance().deleteTasks(List.of(task)); // leaves no failed task queued
    }
}
