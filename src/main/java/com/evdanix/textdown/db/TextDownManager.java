/*
 * Sits in front of download tasks and pairs the TaskDbManager store with the courseware download
 * manager of the same simple name. The constructor fills two static fields, so the static addTask
 * works only after getInstance has run once. The instance methods each map to one download-manager
 * call: resume to finishTask, cancel to pauseTask, pause to resumeTask, resumeAll to queueAll, and
 * remove to failTask.
 */
package com.evdanix.textdown.db;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.tencent.mars.xlog.Log;

/**
 * @title:下载task管理、下载任务完成管理
 */
public class TextDownManager {
    /**
     * Static and set in the constructor, so it stays null until the first instance exists.
     */
    public static TaskDbManager dbManager;
    public static com.evdanix.textdown.download.courseware.TextDownManager downloadManager;


    private static TextDownManager instance;

    public TextDownManager() {
        dbManager = TaskDbManager.getInstance();
        downloadManager = com.evdanix.textdown.download.courseware.TextDownManager.getInstance();
    }
    public static TextDownManager getInstance() {
        if (instance == null) {
            synchronized (TaskDbManager.class) {
                if (instance == null) {
                    instance = new TextDownManager();
                }
            }
        }
        return instance;
    }

    /**
     * 向队列中增加任务
     */
    public static void addTask(TextDownTaskInfo downLoadCwTaskInfo) {
        if (downLoadCwTaskInfo != null) {
            // The row is written before the task is queued, so the database already holds it when
            // the download manager receives it.
            dbManager.insert(downLoadCwTaskInfo);
            downloadManager.addTask(downLoadCwTaskInfo);
            Log.e("TextDown","添加下载pdf--"+downLoadCwTaskInfo.toString());
        }
    }
    /**
     * 任务完成
     */
    public void resume(TextDownTaskInfo downLoadCwTaskInfo) {
        if (downLoadCwTaskInfo != null) {
            downloadManager.finishTask(downLoadCwTaskInfo);
        }
    }
    public void cancel(TextDownTaskInfo downLoadCwTaskInfo) {
        if (downLoadCwTaskInfo != null) {
            downloadManager.pauseTask(downLoadCwTaskInfo);
        }
    }
    public void stop(TextDownTaskInfo downLoadCwTaskInfo) {
        if (downLoadCwTaskInfo != null) {
// State 2 goes to pause, which calls resumeTask; any other state goes to cancel, which calls
// pauseTask. A null task does nothing.
if (downLoadCwTaskInfo.getStateInte() ==2) {
                pause(downLoadCwTaskInfo);
            } else {
                cancel(downLoadCwTaskInfo);
            }
        }
    }
    public void pause(TextDownTaskInfo downLoadCwTaskInfo) {
        if (downLoadCwTaskInfo != null) {
            downloadManager.resumeTask(downLoadCwTaskInfo);
        }
    }
    public void resumeAll() {
        downloadManager.queueAll();
    }
    public void pauseAll() {
        downloadManager.pauseAll();
    }
    public TextDownTaskInfo queryByFilepath(String filepath){
       return dbManager.queryByFilepath(filepath);
    }


    /**
     * Called from DownloadObserver.onError with the observer's task.
     */
    public void remove(TextDownTaskInfo taskInfo) {
        downloadManager.failTask(taskInfo);
    }
}
