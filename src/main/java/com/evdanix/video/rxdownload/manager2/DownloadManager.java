/*
 * Front end for download tasks that pairs the DownloadDao with the DownloadManager of the sibling
 * manager package. The constructor stores both in static fields, so the static methods work only
 * after getInstance has run once. Before that, two of the queries return null and the others need
 * the fields already set. Saving a download writes the row first and then adds the task. Queries
 * go to the DAO, and most other instance methods forward one bean or list to a single repository
 * call.
 */
package com.evdanix.video.rxdownload.manager2;

import android.content.Context;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.videotransfer.listener.ListCallback;

import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;
    public ListCallback transferManager;
    public static DownloadDao dbHelper;
    public static com.evdanix.video.rxdownload.manager.DownloadManager repository;
    public static DownloadManager getInstance(){
        if(instance == null){
            // The lock is DownloadDao's class object, the same one DownloadDao.getInstance uses,
            // so creating either singleton briefly blocks the other.
            synchronized(DownloadDao.class){
                if(instance == null){
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }


    public DownloadManager(){
        dbHelper=DownloadDao.getInstance();
        repository=com.evdanix.video.rxdownload.manager.DownloadManager.getInstance();
    }
    public void markVideoDownloaded(DownloadInfoBean downloadInfo) {
        if (downloadInfo!=null){
            repository.deleteTask(downloadInfo);
        }
    }

    public static void saveDownloadInfo(DownloadInfoBean downloadInfo) {
        if (downloadInfo==null){
            return;
        }
        dbHelper.insertDownload(downloadInfo);
        repository.addTask(downloadInfo);
    }
    public static List<DownloadInfoBean> queryAllDownloads() {
        if (dbHelper!=null){
            return dbHelper.queryAllNotCompleted();
        }
        return null;
    }public static List<DownloadInfoBean> queryByVideoType(int videoType) {

        if (dbHelper!=null){
            // Type 0 widens to the combined VideoType 0-or-2 query, and any other value filters on
            // that exact type; both are limited to rows whose StateInte is not 5.
            if (videoType==0){
                return dbHelper.queryNotCompletedCourseAndVideo();
            }
            return dbHelper.queryNotCompletedByType(videoType);
        }
        return null;
    }
    public static List<DownloadInfoBean> queryDownloadsByType(int videoType) {
        // Same type-0 widening as queryByVideoType, but over rows whose StateInte is 5, and with
        // no null check on dbHelper.
        if (videoType==0){
            //视频和课程都查
            return dbHelper.queryCompletedCourseAndVideo();
        }
        return dbHelper.queryCompletedByType(videoType);
    }

    public static DownloadInfoBean queryFirstNotCompleted() {
        return dbHelper.queryFirstNotCompleted();
    }
    public void removeDownload(DownloadInfoBean downloadInfo) {
        if (downloadInfo!=null){
            repository.pauseTask(downloadInfo);
        }

    }


    public static void deleteByType(int key) {
        repository.loadByState(key);
    }
    public  void updateDownloadState(DownloadInfoBean downloadInfo) {
        if (downloadInfo!=null){
            // StateInte 2 goes to startDownload, which calls restartTask; every other state,
            // including 1, goes to removeDownload, which calls pauseTask.
            if (downloadInfo.getStateInte()==2){
                startDownload(downloadInfo);
            }else {
                removeDownload(downloadInfo);
            }
        }

    }
    public  void startDownload(DownloadInfoBean downloadInfo) {
        if (downloadInfo!=null){
            repository.restartTask(downloadInfo);
        }
    }
    public  void updateInfo(DownloadInfoBean downloadInfo) {
        if (downloadInfo!=null){
            repository.cancelTask(downloadInfo);
        }
    }

    public void saveAll(List<DownloadInfoBean> newDownLoadInfoList) {
        // Null or empty lists return early; updateAll and deleteAll pass their list on without
        // this check.
        if (newDownLoadInfoList==null||newDownLoadInfoList.size()<=0){
            return;
        }
        repository.deleteTasks(newDownLoadInfoList);
    }
    public void updateAll(List<DownloadInfoBean>videoInfoList){
        repository.queueTasks(videoInfoList);
    }
    public void deleteAll(List<DownloadInfoBean>videoInfoList){
        repository.pauseTasks(videoInfoList);

    }
    public void saveCourse(DownloadInfoBean downloadInfo) {
        repository.errorTask(downloadInfo);
    }

    public  int checkDownloadStatus(DownloadInfoBean downloadInfo) {
        return dbHelper.checkDownloadStatus(downloadInfo);
    }

    /**
     * 线路
     * @param context
     * @return
     */
    public int getLineRoad(Context context){
        // An empty value or "1" gives 1; any other value, such as "2" or "3", gives 2.
        String configValue = ConfigManager.getInstance().getConfigValue(context, "videoLineRoad");
        if (configValue.isEmpty()){
            return 1;
        }else if (configValue.equals("1")){
            return 1;
        }
        return 2;
    }



}
