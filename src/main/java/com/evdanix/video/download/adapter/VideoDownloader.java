/*
 * Turns one lesson into a queued video download. setParams stores the target, and start resets the
 * retry flag, picks a line and asks the video service for the lesson's URLs on an IO thread.
 * Results are handled on the main thread. A request that errors, returns state -1 or 1, or returns
 * no URLs is retried once on the other line. On success the URLs are sorted by definition, one is
 * chosen, and createDownloadTask builds a DownloadInfoBean and asks DownloadManager whether it is
 * new. New tasks are saved, a DownLoadVideo record is written if absent, and analytics are sent.
 * The outcome reaches the caller as a code through FailureCallback.onFailure. The instance fields
 * hold the parameters of one download at a time.
 */
package com.evdanix.video.download.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.g.track.TrackReporter;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.download.progress.RxBus;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.rxdownload.manager2.DownloadManager;
import com.evdanix.video.utils.VideoCacheUtils;
import com.evdanix.videotransfer.listener.FailureCallback;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*下载视频
 */
public class VideoDownloader {

    /**
     * Created on the first getInstance call with the context given then.
     */
    private static VideoDownloader instance;
    private Context context;
    private FailureCallback downloadCallback;
    private VideoDataRepository downloadInfoStore;
    private UserVideoInfo userInfo;
    private DownLoadVideoManager videoDao;

    /**
     * Set by setParams and read again when the asynchronous response arrives, so a setParams call
     * in between changes which video a pending response is saved under.
     */
    private int courseId, videoId, videoType;
    private String diccodeName;
    private String videoTitle;
    private String fileName;
    private String chapterName;

    /**
     * Allows exactly one line switch per start; start clears it.
     */
    private boolean hasRetried = false;


    public VideoDownloader(Context context) {
        this.context = context;
        downloadInfoStore = VideoDataRepository.getInstance(this.context);
        userInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
        // 构建DAO
        videoDao = new DownLoadVideoManager(context);
    }

    /**
     * Only the first caller's context is kept; later context arguments are ignored.
     */
    public static VideoDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDownloader(context);
        }
        return instance;
    }

    public void setParams(FailureCallback downloadCallback, int courseId, int videoId, int videoType, String diccodeName, String fileName) {
        this.downloadCallback = downloadCallback;
        this.courseId = courseId;
        this.videoId = videoId;
        this.diccodeName = diccodeName;
        this.videoType = videoType;
        this.fileName = fileName;
        // The stored video record is titled with the lesson's name and named for the chapter given.
        this.videoTitle = fileName;
        this.chapterName = diccodeName;
    }

    /**
     * Nothing in this class assigns line, so it stays 0 and start always asks
     * DownloadManager.getLineRoad.
     */
    private int line = 0;//线路 为0时取下载管理器中的线路

    public void start(boolean isSavedSD) {
        hasRetried = false;
        int line_temp = ((line == 0) ? DownloadManager.getInstance().getLineRoad(context) : line);
        // Definition 1 is requested. The sku comes from the UserVideoInfo read in the constructor.
        requestVideoUrl(isSavedSD, courseId, videoId, line_temp, 1, userInfo.getSkuId());
    }

    // 请求视频地址，失败时换另一条线路重试一次
    private void requestVideoUrl(final boolean saveToSD, final int courseId, final int videoId, int line, int videoDefinition, final int skuId) {
        Observable<BaseModle<List<VideoUrlBean>>> observable = ServiceFactory.getVideoService(context).getVideoUrl(courseId, videoId, line, videoDefinition, 2);
        Observer observer = new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registers this subscription with RxBus under the key "popdownloadVideoUrl".
                RxBus.getInstance().addDisposable("popdownloadVideoUrl", d);
            }

            @Override
            public void onNext(Object baseModel) {
                handleResult((BaseModle<List<VideoUrlBean>>) baseModel);
            }


            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                if (!hasRetried) {
                    hasRetried = true;
                    int line_temp = ((line == 1) ? 2 : 1);
                    requestVideoUrl(saveToSD, courseId, videoId, line_temp, videoDefinition, skuId);
                }
            }

            public void handleResult(BaseModle<List<VideoUrlBean>> baseModle) {
                // State 0 is success. -1 falls through to 1 and both retry; any other state is
                // ignored without a callback.
                switch (baseModle.getState()) {
                    case 0:// 获取下载地址成功
                        if (baseModle.getResInfo() != null && baseModle.getResInfo().size() > 0) {
                            Comparator getTrainContent = new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    if (((VideoUrlBean) o1).getVideoDefinition() < ((VideoUrlBean) o2).getVideoDefinition()) {
                                        return -1;
                                    } else if (((VideoUrlBean) o1).getVideoDefinition() == ((VideoUrlBean) o2).getVideoDefinition()) {
                                        return 0;
                                    } else if (((VideoUrlBean) o1).getVideoDefinition() > ((VideoUrlBean) o2).getVideoDefinition()) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            };
                            // Sorts ascending by definition. For example, definitions [3, 1, 2]
                            // become [1, 2, 3], and index 1 then picks the entry with definition
                            // 2.
                            Collections.sort(baseModle.getResInfo(), getTrainContent);
                            String videoUrl = "";
                            // Index 0, the lowest definition, is used when there is only one entry
                            // or the second has no URL.
                            if (baseModle.getResInfo().size() > 1 && baseModle.getResInfo().get(1) != null && !TextUtils.isEmpty(baseModle.getResInfo().get(1).getVideoUrl())) {
                                videoUrl = baseModle.getResInfo().get(1).getVideoUrl();//取标清视频下载
                            } else {
                                videoUrl = baseModle.getResInfo().get(0).getVideoUrl();//没标清取默认视频下载
                            }
                            // The line that produced this URL is passed on and stored as the
                            // task's current node.
                            createDownloadTask(videoUrl, saveToSD, line, skuId);
                        } else {
                            // A success state with no URLs is treated like a failure and gets the
                            // same single retry.
                            if (!hasRetried) {
                                hasRetried = true;
                                int line_temp = ((line == 1) ? 2 : 1);
                                requestVideoUrl(saveToSD, courseId, videoId, line_temp, videoDefinition, skuId);
                            }
                        }

                        break;
                    case -1:// 获取下载地址失败

                    case 1:


                        if (!hasRetried) {
                            hasRetried = true;
                            int line_temp = ((line == 1) ? 2 : 1);
                            requestVideoUrl(saveToSD, courseId, videoId, line_temp, videoDefinition, skuId);
                        }

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The request runs on the IO scheduler while handleResult and createDownloadTask run on
        // the Android main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /*开始下载视频
     * saveToSD 下载到内置存储还是外置存储
     * videoUrl 要下载的视频地址
     * videoNode 线路*/
    private void createDownloadTask(String videoUrl, boolean saveToSD, int videoNode, int skuId) {
        // 友盟统计 添加下载
        Map<String, String> map = new HashMap<>();
        map.put("videoId", String.valueOf(videoId));
        map.put("skuId", String.valueOf(skuId));
        map.put("line", String.valueOf(videoNode));
        MobclickAgent.onEvent(context, "video_down_add", map);
        // Always equal to saveToSD.
        boolean isSavedSD = (true == saveToSD ? true : false);

        // The file is named after the video id inside the course's chapter directory, e.g. videoId
        // 42 gives ".../42.mp4". The file is created before the task is registered.
        String downloadPath = VideoCacheUtils.getChapterVideoPath(context, courseId, isSavedSD)
                + "/" + videoId + ".mp4";
        VideoCacheUtils.createFile(downloadPath);
        Log.e("Pop_download", "getLeDownloadUrl downloadpath :" + downloadPath + " videourl：" + videoUrl + " sku：" + userInfo.getSkuId() + " userid：" + userInfo.getUserId());
        DownloadManager downloadBiz = DownloadManager.getInstance();
        DownloadInfoBean downloadInfo = new DownloadInfoBean();
        downloadInfo.setDownloadUrl(videoUrl);
        downloadInfo.setVideoSize("0");
        downloadInfo.setFileName(fileName);
        downloadInfo.setFileSavePath(downloadPath);
        downloadInfo.setVideoId(String.valueOf(videoId));
        downloadInfo.setAutoResume(true);
        downloadInfo.setAutoRename(false);
        downloadInfo.setSkuId(userInfo.getSkuId());
        downloadInfo.setDiccodeId(-1);
        downloadInfo.setDiccodeName(diccodeName);
        downloadInfo.setPicpath(null);
        downloadInfo.setCourseId(courseId);
        downloadInfo.setCurrentNode(videoNode);
        downloadInfo.setVideoType(videoType);
        // 1 means a new task, which is saved and reported. 2 leads to code 2 or 3 depending on the
        // local record. Any other value ends without a callback.
        int result = DownloadManager.getInstance().checkDownloadStatus(downloadInfo);

        if (result == 1) {
            //插入下载任务
            DownloadManager.saveDownloadInfo(downloadInfo);
            // 插入UserdownVideo
            boolean isExist = videoDao.isVideoExists((long) Integer.valueOf(videoId).intValue());
            if (!isExist) {
                DownLoadVideo userDownVideo = new DownLoadVideo();
                userDownVideo.setDuiaId(videoId);
                userDownVideo.setTitle(videoTitle);
                userDownVideo.setSkuId(userInfo.getSkuId());
                userDownVideo.setDiccodeId(-1);
                userDownVideo.setDiccodeName(diccodeName);
                userDownVideo.setChapterName(chapterName);
                userDownVideo.setCourseId(courseId);
                userDownVideo.setUserId(userInfo.getUserId());
                userDownVideo.setIsSavedSD(isSavedSD);
                userDownVideo.setFilePath(downloadPath);
                // The state is stored as the string "false" until the download is marked finished
                // elsewhere.
                userDownVideo.setDownloadState("false");
                userDownVideo.setVideoType(videoType);
                userDownVideo.setId(videoId);
                videoDao.insertVideo(userDownVideo);
            }
            TrackReporter.doReportVideoDownloadWhenAdd(userInfo.getUserId(), String.valueOf(videoId), diccodeName, userInfo.getSkuId(), 0);
            // 友盟统计下载
            Map<String, String> downNum = new HashMap<>();
            downNum.put("video_down_num_all", "全部用户");
            downNum.put("video_down_num_user", userInfo.isVipUser() ? "vip" : "非vip");
            downNum.put("video_down_num_sku", String.valueOf(userInfo.getSkuId()));
            MobclickAgent.onEvent(context, "video_down_num", downNum);
            // onFailure also carries the success signal: code 1 with the file path means the task
            // was added.
            downloadCallback.onFailure(1, downloadPath);//开始下载
        } else if (result == 2) {
            // For an existing task, code 2 means the local record reports the video as downloaded
            // and code 3 means it does not; both pass a null path.
            if (videoDao.isVideoDownloaded(Integer.valueOf(videoId).intValue())) {
                downloadCallback.onFailure(2, null);
            } else {
                downloadCallback.onFailure(3, null);
            }
        }
    }
}
