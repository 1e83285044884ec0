/*
 * Static entry points over the textdown download library. They start, stop, pause and resume
 * tasks, and publish the in-progress and finished lists as JSON strings on LiveEventBus.
 * In-progress tasks come from TaskDbManager.queryAll, while finished items are TextDownBean rows
 * read and deleted through the DAO from DaoSessionHolder.
 */
package com.evdanix.qbank.utils.download;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.textdown.db.TaskDbManager;
import com.evdanix.textdown.db.TextDownManager;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class DownloadHelper {

    public static void startTask(TextDownTaskInfo task) {
        // The manager's first getInstance sets up the database and downloader that addTask uses.
        TextDownManager.getInstance();
        TextDownManager.addTask(task);
    }

    public static void removeTask(TextDownTaskInfo task) {
        TextDownManager.getInstance().stop(task);
    }

    /**
     * true pauses every task and false resumes every task; there is no per-task form here.
     */
    public static void setDownloadPaused(boolean paused) {
        if (paused) {
            TextDownManager.getInstance().pauseAll();
        } else {
            TextDownManager.getInstance().resumeAll();
        }
    }

    public static void publishDownloadingList() {
        List<TextDownTaskInfo> downloadingList = TaskDbManager.getInstance().queryAll();
        // Subscribers to this key receive a Gson JSON array string, not the list object, and must
        // observe the key spelled exactly as written here.
        LiveEventBus.get("LiveEventBus-getDownlondingList-result")
                .post(new Gson().toJson(downloadingList));
    }

    public static void publishDownloadedList() {
        List<TextDownBean> downlondList = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().loadAll();
        LiveEventBus.get("LiveEventBus-getDownlondList-result")
                .post(new Gson().toJson(downlondList));
    }

    public static void startTasks(List<TextDownTaskInfo> list) {
        // Initializes the manager once before the loop, as startTask does; an empty list still
        // triggers that initialization and adds nothing.
        TextDownManager.getInstance();
        for (TextDownTaskInfo task : list) TextDownManager.addTask(task);
    }

    public static void deleteDownloadedBeans(List<TextDownBean> list) {
        // Deletes all given beans through the DAO's deleteInTx, which runs them in one database
        // transaction.
        DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().deleteInTx(list);
    }
}
