/*
 * Syncs per-lecture watch progress between a local record store kept by UploadManager and a remote
 * history service, and reads that store back for display. Saving a lecture writes its position and
 * progress, upserts an UploadBean marked LOACAL and sets the isUpdateUpload preference. Uploading
 * later sends those stored records and, on a success state, clears the flag and marks them
 * UPLOADED. Downloading pulls server records in batches, stores them, and saves the last record's
 * update time per user as the start point for the next request. Network calls are subscribed on
 * the io scheduler and report their outcome to VideoHelper. Their disposables are registered with
 * RxBus so that release can cancel them.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoWatchHistory;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.PlayStateManager;
import com.evdanix.video.data.UploadManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.download.progress.RxBus;
import com.evdanix.video.format.TimeFormatter;
import com.evdanix.video.net.ServiceFactory;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoHistorySync {

    /**
     * Only cleared by release; the methods take their context from ApplicationHolder or from their
     * own parameters.
     */
    private Context context;
    /**
     * Start time sent to the alternate download service. It stays 1 until isUpdateDown is set,
     * after which it is read from the newest DOWNLOAD record for the user.
     */
    private long lastDownloadTime = 1;
    /**
     * Holds the records read by the latest uploadLocalHistories call; the success handler marks
     * this same list UPLOADED, so it is state shared between the request and its response.
     */
    private List<UploadBean> pendingUploads;

    public VideoHistorySync(Context context) {
        this.context = context;
    }

    /**
     * Stored in each record's isUpdate column by ordinal (DOWNLOAD 0, LOACAL 1, UPLOADED 2), so
     * reordering the constants changes what existing rows mean.
     */
    private enum SyncState {
        DOWNLOAD, LOACAL, UPLOADED
    }

    /**
     * 上报观看信息统计
     */
    public void uploadWatchHistory(UserVideoInfo info, long chapterId, long lectureId, int timeProgress,
                                   int isFinish, int progress, long updateTime, String serialNumber, int videoType, long videoTime,
                                   int beginSign) {
        // Builds a one-element JSON array for a single playback report and sends it at once
        // without touching the local store; any exception while building or subscribing is
        // swallowed.
        try {
            JSONArray array = new JSONArray();
            JSONObject itemObj = new JSONObject();
            itemObj.put("userId", info.getUserId());
            itemObj.put("courseId", info.getCourseId());
            itemObj.put("chapterId", chapterId);
            itemObj.put("lectureId", lectureId);
            itemObj.put("appType", VideoSdkManager.getInstance().getVideoAppType());
            itemObj.put("timeProgress", timeProgress);
            itemObj.put("isFinish", isFinish);
            itemObj.put("progress", progress);
            itemObj.put("updateDate", updateTime);
            // dataType 1 marks this live report, while uploadLocalHistories sends stored records
            // with dataType 0.
            itemObj.put("dataType", 1);
            itemObj.put("serialNumber", serialNumber);
            // courseType is the VIP flag shifted up by one, so a flag of 0 is sent as 1 and a flag
            // of 1 as 2.
            itemObj.put("courseType", info.getIsVipCourse() + 1);
            itemObj.put("skuId", info.getRskuId());
            itemObj.put("playType", 2);
            itemObj.put("videoType", videoType);
            itemObj.put("videoTime", videoTime);
            itemObj.put("beginSign", beginSign);
            array.put(itemObj);
            int livingStep = VideoSdkManager.getInstance().getLivingStep(ApplicationHolder.getApplication());
            // When no videoChannel preference is stored, the channel falls back to "debug" here,
            // which differs from the default used in uploadLocalHistories.
            ServiceFactory.getDuiaService(ApplicationHolder.getApplication()).uploadVideoHistory(info.userId, array.toString(),
                    SharedPrefsUtils.getString(ApplicationHolder.getApplication(), "videoChannel", "debug"),
                    livingStep, CommonUtils2.getVersionName(ApplicationHolder.getApplication()), 1
            ).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread()).subscribe(new Observer() {
                private void handleResponse(BaseModle<Object> result) {
                    Log.e("UploadManager", "uploadVideoHistoryTj:" + result.getStateInfo());
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object value) {
                    // The raw Observer receives Object, so the value is cast to the response type
                    // before handling.
                    handleResponse((BaseModle<Object>) value);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * 上传本地观看历史到服务器
     */
    public void uploadLocalHistories(final int userId) {
        // Does nothing unless saveUploadData has set isUpdateUpload since the last successful
        // upload.
        boolean uploadUpdate = SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "isUpdateUpload", false);
        if (uploadUpdate) {
            // Loads records whose isUpdate equals the LOACAL ordinal (1) and keeps them in the
            // field so the response handler marks the same set.
            pendingUploads = UploadManager.getInstance().getUploadsByIsUpdate
                    (ApplicationHolder.getApplication(), SyncState.LOACAL.ordinal());
            JSONArray jsonArray = new JSONArray();
            for (UploadBean uploadBean : pendingUploads) {
                try {
                    // Records with progress "0" are left out of the payload. A null progress
                    // throws here and the catch skips just that record.
                    if (!uploadBean.getProgress().equals("0")) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", uploadBean.getUserId());
                        jsonObject.put("courseId", uploadBean.getCourseId());
                        jsonObject.put("lectureId", uploadBean.getLectureId());
                        jsonObject.put("appType", VideoSdkManager.getInstance().getVideoAppType());
                        jsonObject.put("timeProgress", uploadBean.getTimeProgress());
                        jsonObject.put("progress", uploadBean.getProgress());
                        jsonObject.put("isFinish", uploadBean.getIsFinish());
                        jsonObject.put("updateDate", uploadBean.getUpdateTime());
                        jsonObject.put("skuId", uploadBean.getSkuId());
                        // dataType 0 marks these as stored history, as opposed to the live report
                        // with dataType 1.
                        jsonObject.put("dataType", 0);
                        jsonArray.put(jsonObject);
                    }
                } catch (Exception e) {
                }
            }
            int livingStep = VideoSdkManager.getInstance().getLivingStep(ApplicationHolder.getApplication());

            if (TextUtils.isEmpty(jsonArray.toString())) {
                return;
            }
            final Observable<BaseModle<Object>> observable;
            // Tab index 1 selects the service that also takes channel, living step and version
            // name; any other value posts only the user id and the JSON array to the alternate
            // endpoint.
            if (Constants.DEFAULT_TAB_INDEX == 1) {
                observable = ServiceFactory.getDuiaService(ApplicationHolder.getApplication()).uploadVideoHistory(userId, jsonArray.toString(),
                        SharedPrefsUtils.getString(ApplicationHolder.getApplication(), "videoChannel", "duia"),
                        livingStep,
                        CommonUtils2.getVersionName(ApplicationHolder.getApplication()), 1);
            } else {
                observable = ServiceFactory.getRuhangService(ApplicationHolder.getApplication())
                        .uploadVideoHistoryAppUpload(userId, jsonArray.toString());
            }

            Observer observer = new Observer() {

                private void handleResponse(BaseModle<Object> result) {
                    switch (result.getState()) {
                        // State 0 is success. The pending flag is cleared, then every record
                        // loaded at the start is set to UPLOADED, including any left out for
                        // progress "0", so none of them is loaded again.
                        case 0:
                            //更改本地数据库的更新状态
                            SharedPrefsUtils.saveBoolean(ApplicationHolder.getApplication(), "isUpdateUpload", false);
                            for (UploadBean uploadBean : pendingUploads) {
                                UploadManager.getInstance().setUpdateFlag(uploadBean.getLectureId(), userId,
                                        SyncState.UPLOADED.ordinal(), ApplicationHolder.getApplication());
                            }
                            VideoHelper.getInstance().onCompletedUpload(true);
                            break;
                        // State -1 reports failure and leaves the records LOACAL and
                        // isUpdateUpload set, so the next call resends them; any other state
                        // triggers no action at all.
                        case -1:
                            if (!TextUtils.isEmpty(result.getStateInfo())) {
                                Log.e("UploadManager", "uploadVideoHistory  server exception:" + result.getStateInfo());
                            }
                            VideoHelper.getInstance().onCompletedUpload(false);
                            break;
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Registered under "upload" so that RxBus.disposeAll in release can cancel the
                    // request.
                    RxBus.getInstance().addDisposable("upload", d);
                }

                @Override
                public void onNext(Object value) {
                    handleResponse((BaseModle<Object>) value);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Transport errors leave the local records and flag untouched, so they are
                    // retried on a later call.
                    VideoHelper.getInstance().onErrorUpload(e);
                    Log.e("UploadManager", "uploadVideoHistory  onError:" + e.toString());
                }

                @Override
                public void onComplete() {
                }
            };
            observable.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread()).subscribe(observer);
        }
    }

    /**
     * 获取服务器上观看历史并保存到本地
     */
    public void downloadWatchHistories(final int userId, final Map<?, Integer> map) {
        // Joins the map's values into a comma-terminated list, for example values 3 and 7 give
        // "3,7,". Keys are ignored, and a null map gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            Set<?> keys = map.entrySet();
            for (Iterator<?> it = keys.iterator(); it.hasNext(); ) {
                Map.Entry<?, Integer> entry = (Map.Entry<?, Integer>) it.next();
                sb.append(entry.getValue() + ",");
            }
        }
        Observable<BaseModle<List<UploadBean>>> observable = null;
        // Per-user watermark saved after each non-empty batch; it defaults to 1 and is sent only
        // to the tab-index-1 service.
        long updateTime = SharedPrefsUtils.getLong(ApplicationHolder.getApplication(), "updatedowntime" + userId, 1L);
        Log.e("UploadManager", "downloadVideoHistory  updateTime:" + lastDownloadTime + " type:" + 3);

        try {
            if (Constants.DEFAULT_TAB_INDEX == 1) {
                observable = ServiceFactory.getDuiaService(ApplicationHolder.getApplication())
                        .downloadTakingHistory(userId, updateTime, VideoSdkManager.getInstance().getVideoAppType());

            } else {
                int requestCode = 0;
                // After any batch has been stored, isUpdateDown is true and the request uses code
                // 3 from the newest DOWNLOAD record's time. Before that, code 4 is sent with the
                // current lastDownloadTime.
                if (SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "isUpdateDown", false)) {
                    lastDownloadTime = UploadManager.getInstance()
                            .getLatestUpdateTime(ApplicationHolder.getApplication(), SyncState.DOWNLOAD.ordinal(), userId);
                    requestCode = 3;
                } else {
                    requestCode = 4;
                }
                observable = ServiceFactory.getRuhangService(ApplicationHolder.getApplication()).downloadVideoHistory(
                        sb.toString(), userId, lastDownloadTime, requestCode);
            }

        } catch (Exception e) {
            // If building the request throws, observable stays null and the subscribe below is
            // skipped, so VideoHelper receives no callback.
            e.printStackTrace();
        }

        Observer observer = new Observer() {
            private void handleResponse(BaseModle<List<UploadBean>> result) {
                switch (result.getState()) {
                    case 0:
                        List<UploadBean> responseList = result.getResInfo();
                        if (responseList != null && responseList.size() > 0) {
                            // Records that downloaded data exists, which switches later
                            // alternate-service requests to code 3.
                            SharedPrefsUtils.saveBoolean(ApplicationHolder.getApplication(), "isUpdateDown", true);
                            for (UploadBean bean : responseList) {
                                // For tab index 2, the downloaded time progress is reset to "0"
                                // before storing.
                                if (Constants.DEFAULT_TAB_INDEX == 2) {
                                    bean.setTimeProgress("0");
                                }
                                // Each record is tagged with the requesting user before saving,
                                // replacing whatever user id the server sent.
                                bean.setUserId(userId);
                            }
                            UploadManager.getInstance().saveUploads(ApplicationHolder.getApplication(), responseList);

                            // The update time of the last element in the response, not the largest
                            // one, is saved as the next start time.
                            SharedPrefsUtils.saveLong(ApplicationHolder.getApplication(), "updatedowntime" + userId,
                                    responseList.get(responseList.size() - 1).getUpdateTime());
                        }
                        // A batch of 100 or more starts another request from the freshly saved
                        // watermark, and VideoHelper is notified once per batch.
                        if (responseList != null && responseList.size() >= 100) {
                            //本次下载满100条时继续下载下一批
                            downloadWatchHistories(userId, map);
                        }
                        VideoHelper.getInstance().onCompletedDownload(true);
                        break;
                    case -1:
                        if (!TextUtils.isEmpty(result.getStateInfo())) {
                            Log.e("UploadManager", "downloadVideoHistory server exception:" + result.getStateInfo());
                        }
                        VideoHelper.getInstance().onCompletedDownload(false);
                        break;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registered under "dowload" so that disposeAll in release can cancel it.
                RxBus.getInstance().addDisposable("dowload", d);
            }

            @Override
            public void onNext(Object value) {
                handleResponse((BaseModle<List<UploadBean>>) value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                VideoHelper.getInstance().onErrorDownload(e);
                Log.e("UploadManager", "downloadVideoHistory onError:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        };

        if (observable != null) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(observer);
        }
    }

    /**
     * 保存本地观看历史
     */
    public void saveUploadData(final Course course, final Lecture lecture,
                               final long watchedTime, final int userId, final int skuId) {
        // Wraps the lecture in an Observable that emits it once and never calls onComplete.
        Observable<Lecture> observable = Observable.create(new ObservableOnSubscribe<Lecture>() {
            @Override
            public void subscribe(ObservableEmitter<Lecture> e) throws Exception {
                e.onNext(lecture);
            }
        });

        Observer<Lecture> observer = new Observer<Lecture>() {

            // Persists position and progress for the lecture, then upserts its UploadBean keyed by
            // lecture and user. The record is marked LOACAL so the next uploadLocalHistories sends
            // it.
            private void handleLecture(Lecture lecture) {
                VideoDataRepository.getInstance(ApplicationHolder.getApplication())
                        .saveVideoPosition(lecture.videoPosition, lecture.id, ApplicationHolder.getApplication());
                VideoDataRepository.getInstance(ApplicationHolder.getApplication())
                        .saveProgress(lecture.progress, lecture.id, ApplicationHolder.getApplication());

                Chapters maxChapter = VideoDataRepository.getInstance(ApplicationHolder.getApplication())
                        .getChapterOfLecture(ApplicationHolder.getApplication(), lecture.getId());

                UploadBean uploadBean = UploadManager.getInstance().getUploadByLecture(
                        lecture.getId(), userId, ApplicationHolder.getApplication());

                // A missing record is created with app type, lecture, user, time progress, update
                // time and progress set before the shared steps below.
                if (uploadBean == null) {
                    uploadBean = new UploadBean();
                    uploadBean.setAppType(VideoSdkManager.getInstance().getVideoAppType());
                    uploadBean.setLectureId(lecture.getId());
                    uploadBean.setUserId(userId);
                    if (TextUtils.isEmpty(uploadBean.getTimeProgress())) {
                        uploadBean.setTimeProgress(String.valueOf(watchedTime));
                    } else {
                        uploadBean.setTimeProgress(String.valueOf(watchedTime + Long.parseLong(uploadBean.getTimeProgress())));
                    }
                    uploadBean.setUpdateTime(System.currentTimeMillis());
                    uploadBean.setProgress(String.valueOf(lecture.progress));
                    // isFinish is set to 1 only at a progress of exactly 100 and is never reset to
                    // 0 in this method, so a finished record stays finished.
                    if (lecture.progress == 100) {
                        uploadBean.setIsFinish(1);
                    }
                } else {
                    // For an existing record the time progress is replaced by watchedTime rather
                    // than added to it.
                    uploadBean.setProgress(String.valueOf(lecture.progress));
                    uploadBean.setTimeProgress(String.valueOf(watchedTime));
                    uploadBean.setUpdateTime(System.currentTimeMillis());
                    if (lecture.progress == 100) {
                        uploadBean.setIsFinish(1);
                    }
                }
                // Descriptive fields are filled only while the record has no title. Because the
                // title comes from course, a null course leaves it empty and these fields are
                // refilled on every save.
                if (TextUtils.isEmpty(uploadBean.getTitle())) {
                    if (maxChapter != null) {
                        uploadBean.setChapterName(maxChapter.getChapterName());
                        uploadBean.setChapterOrder(maxChapter.getChapterOrder());
                    }
                    uploadBean.setLectureOrder(lecture.getLectureOrder());
                    if (course != null) {
                        uploadBean.setTitle(course.getTitle());
                    }
                    uploadBean.setVideoLength(lecture.getVideoLength());
                    uploadBean.setLectureName(lecture.getLectureName());
                }
                uploadBean.setSkuId(skuId);
                Log.e("UploadManager", " onCreate watchtime： " + lecture.videoPosition);
                // The watch date is stamped once, on the first save that sees a position of at
                // least 120000. getWatchCountByDate and getWatchCountByDateAndUser count records
                // by this date.
                if (lecture.videoPosition >= 120000 && uploadBean.getWatchDate() == null) {
                    uploadBean.setWatchDate(CommonUtils2.formatDate(System.currentTimeMillis()));
                }
                uploadBean.setCourseId(lecture.getCourseId());
                // uploadLocalHistories needs both values: the flag makes it run, and the LOACAL
                // state makes it select this record.
                SharedPrefsUtils.saveBoolean(ApplicationHolder.getApplication(), "isUpdateUpload", true);
                uploadBean.setIsUpdate(SyncState.LOACAL.ordinal());
                UploadManager.getInstance().saveUpload(ApplicationHolder.getApplication(), uploadBean);
                // Also records the lecture's progress with PlayStateManager for this user.
                PlayStateManager.getInstance().saveLectureProgress(ApplicationHolder.getApplication(), lecture, userId);
            }

            @Override
            public void onSubscribe(Disposable d) {
                RxBus.getInstance().addDisposable("savedate", d);
            }

            @Override
            public void onNext(Lecture value) {
                handleLecture(value);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("UploadManager", "saveUploadData onError " + e.toString());
            }

            @Override
            public void onComplete() {

            }
        };

        observable.observeOn(Schedulers.newThread());
        observable.subscribe(observer);
    }

    /**
     * 查找最近观看的课节
     */
    public Lecture findLectureByBean(List<?> uploadBeans, int userId) {
        // Returns null when the list is null, when no stored record matches, or when the lecture
        // is not in the local repository.
        Lecture lecture = null;
        if (uploadBeans != null) {
            UploadBean uploadBean = UploadManager.getInstance()
                    .getLatestUploadByCourseIds(ApplicationHolder.getApplication(), uploadBeans, userId);
            if (uploadBean != null) {
                lecture = VideoDataRepository.getInstance(ApplicationHolder.getApplication())
                        .getLecture(ApplicationHolder.getApplication(), uploadBean.getLectureId());
            }
        }
        return lecture;
    }

    /**
     * 从本地文件读取当天视频播放时间
     */
    public long getPlayVideoTime(Context appContext) {
        long playVideoTime = 0;
        try {
            // The stored total counts only when playvideoDate falls on today; otherwise, or if
            // reading throws, 0 is returned.
            if (CommonUtils2.isToday(SharedPrefsUtils.getLong(appContext, "playvideoDate", 0L))) {
                playVideoTime = SharedPrefsUtils.getLong(ApplicationHolder.getApplication(), "playVideoTime", 0L);
            }
        } catch (Exception e) {
        }
        return playVideoTime;
    }

    /**
     * 获取指定日期观看的记录数
     */
    public int getWatchCountByDate(long uploadDate) {
        // Formats the date the same way saveUploadData stamps watch dates, so records match by
        // exact string.
        String watchDate = CommonUtils2.formatDate(uploadDate);
        return UploadManager.getInstance().countByWatchDate(ApplicationHolder.getApplication(), watchDate);
    }

    /**
     * 获取用户指定日期观看的记录数
     */
    public int getWatchCountByDateAndUser(long uploadDate, int userId) {
        String watchDate = CommonUtils2.formatDate(uploadDate);
        return UploadManager.getInstance().countByWatchDateAndUser(ApplicationHolder.getApplication(), watchDate, userId);
    }

    /**
     * 获取上次看的课信息
     */
    public String getLastWatchInfo(Context context, int userId) {
        // Returns null when the user has no record or when the fallback lecture lookup fails.
        String result = null;
        UploadBean uploadBean = UploadManager.getInstance().getLatestUploadByCourse(ApplicationHolder.getApplication(), userId);
        if (uploadBean != null) {
            // With a video length and a positive lecture order, the text comes from the record's
            // own chapter and lecture order followed by the position divided by 1000 and
            // formatted. Otherwise it falls back to the repository lecture's title.
            if (!TextUtils.isEmpty(uploadBean.videoLength) && uploadBean.getLectureOrder() > 0) {
                String timeStr = TimeFormatter.format(VideoSdkManager.getInstance().calcUploadPosition(uploadBean) / 1000);
                result = "第" + uploadBean.getChapterOrder() + "章第" + uploadBean.getLectureOrder() + "节" + timeStr;
            } else {
                Lecture lecture = VideoDataRepository.getInstance(context)
                        .getLecture(ApplicationHolder.getApplication(), uploadBean.getLectureId());
                if (lecture != null) {
                    String timeStr = TimeFormatter.format(VideoSdkManager.getInstance().calcLecturePosition(lecture, uploadBean) / 1000);
                    result = VideoDataRepository.getInstance(ApplicationHolder.getApplication()).getLectureTitle(context, lecture.getId()) + timeStr;
                }
            }
        }
        return result;
    }

    /**
     * 获取用户上次观看的视频信息
     */
    public String getLastWatchInfoByCourse(Context context, int courseId, int userId) {
        String result = null;
        UploadBean uploadBean = UploadManager.getInstance()
                .getLatestUploadByCourseAndUser(ApplicationHolder.getApplication(), courseId, userId);
        if (uploadBean != null) {
            Log.e("UploadMannager", "getLastVideoInfobyCoureseId courseId:" + courseId + " userId:" + userId);
            // Same formatting as getLastWatchInfo, limited to the latest record of one course for
            // the user.
            if (!TextUtils.isEmpty(uploadBean.getVideoLength()) && uploadBean.getLectureOrder() > 0) {
                String timeStr = TimeFormatter.format(VideoSdkManager.getInstance().calcUploadPosition(uploadBean) / 1000);
                result = "第" + uploadBean.getChapterOrder() + "章第" + uploadBean.getLectureOrder() + "节" + timeStr;
            } else {
                Lecture lecture = VideoDataRepository.getInstance(context)
                        .getLecture(ApplicationHolder.getApplication(), uploadBean.getLectureId());
                if (lecture != null) {
                    Log.e("UploadMannager", "getLastVideoInfobyCoureseId courseId:" + courseId + " userId:" + userId);
                    String timeStr = TimeFormatter.format(VideoSdkManager.getInstance().calcLecturePosition(lecture, uploadBean) / 1000);
                    result = VideoDataRepository.getInstance(context).getLectureTitle(context, lecture.getId()) + timeStr;
                }
            }
        }
        return result;
    }

    /**
     * 根据课程ID获取视频的观看历史
     */
    public List<VideoWatchHistory> getWatchHistories(List<Integer> courseIds, int userId) {
        List<UploadBean> uploadBeans = UploadManager.getInstance().getUploadsByCourseIds
                (ApplicationHolder.getApplication(), courseIds, userId);
        // Returns null rather than an empty list when nothing is stored. The converted list can
        // still be empty if no course or lecture is found locally.
        if (uploadBeans != null && uploadBeans.size() > 0) {
            return toWatchHistories(uploadBeans, 0);
        } else {
            return null;
        }
    }

    /**
     * 根据用户ID获取视频观看历史
     */
    public List<VideoWatchHistory> getWatchHistoriesByUser(int userId) {
        List<UploadBean> uploadBeans = UploadManager.getInstance()
                .getUploadsOrderedByUpdateTime(ApplicationHolder.getApplication(), userId);
        if (uploadBeans != null && uploadBeans.size() > 0) {
            return toWatchHistories(uploadBeans, 0);
        } else {
            return null;
        }
    }

    /**
     * 获取最后一条浏览记录
     */
    public UploadBean getLatestUploadBean(Context context, int userId) {
        return UploadManager.getInstance().getLatestUploadByCourse(context, userId);
    }

    public UploadBean getLatestUploadBeanByCourse(Context context, int courseId, int userId) {
        return UploadManager.getInstance().getLatestUploadByCourseAndUser(context, courseId, userId);
    }

    /**
     * 获取视频观看历史
     */
    public List<UploadBean> getUploadBeans(int userId, int page) {
        // Page 0 returns the titled records without paging, and any other page delegates to the
        // paged query.
        if (page == 0) {
            return UploadManager.getInstance().getTitledUploads(ApplicationHolder.getApplication(), userId);
        } else {
            return UploadManager.getInstance().getUploadsPage(ApplicationHolder.getApplication(), userId, page);
        }
    }

    public List<UploadBean> getUploadBeansByCourse(int skuId, int page, int userId) {
        // Same split on page as getUploadBeans, restricted to one sku and user.
        if (page == 0) {
            return UploadManager.getInstance().getUploadsBySkuAndUser(ApplicationHolder.getApplication(), skuId, userId);
        } else {
            return UploadManager.getInstance().getUploadsBySkuPage(ApplicationHolder.getApplication(), skuId, page, userId);
        }
    }

    /**
     * A topN of 0, or one larger than the list, means all records; for example topN 0 with 5
     * records converts all 5. Records whose course or lecture is missing locally are skipped, so
     * the result can be shorter.
     */
    private List<VideoWatchHistory> toWatchHistories(List<UploadBean> uploadBeans, int topN) {
        List<VideoWatchHistory> videoWatchHistories = new ArrayList<>();
        if (topN == 0 || topN > uploadBeans.size()) {
            topN = uploadBeans.size();
        }

        for (int i = 0; i < topN; i++) {
            UploadBean uploadBean = uploadBeans.get(i);
            android.util.Log.e("UploadManager", "str1:" + uploadBean.getLectureId() + " courseId" + uploadBean.getCourseId());

            Course course = VideoDataRepository.getInstance(ApplicationHolder.getApplication())
                    .getCourse(ApplicationHolder.getApplication(), -1, uploadBean.getCourseId());
            if (course != null) {
                android.util.Log.e("UploadManager", "str1:" + course.getTitle() + " courseId" + course.getId());
                VideoWatchHistory watchHistory = new VideoWatchHistory();
                watchHistory.setCoverUrl(course.getImage());
                watchHistory.setTitle(course.getTitle());
                watchHistory.setCourseId((int) course.getId());

                Lecture lectureInfo = VideoDataRepository.getInstance(ApplicationHolder.getApplication())
                        .getLecture(ApplicationHolder.getApplication(), uploadBean.getLectureId());
                Chapters chapterInfo = VideoDataRepository.getInstance(ApplicationHolder.getApplication())
                        .getChapterOfLecture(ApplicationHolder.getApplication(), uploadBean.getLectureId());
                if (lectureInfo != null) {
                    if (chapterInfo != null) {
                        // Chapter fields are set only when the chapter is found, while the lecture
                        // fields below are set whenever the lecture exists.
                        watchHistory.setChartTitle("第" + chapterInfo.getChapterOrder() + "部分/讲座" +
                                lectureInfo.getLectureOrder() + ":" + lectureInfo.getLectureName());
                        watchHistory.setChapterOrder(chapterInfo.getChapterOrder());
                        watchHistory.setChapterName(chapterInfo.getChapterName());
                    }
                    watchHistory.setChapterId(lectureInfo.getChapterId());
                    watchHistory.setLectureId(lectureInfo.getId());
                    watchHistory.setLectureName(lectureInfo.getLectureName());
                    watchHistory.setLectureOrder(lectureInfo.getLectureOrder());
                    // The position from calcLecturePosition is stored as the duration and, divided
                    // by 1000, formatted as the watch time.
                    int livingStep = VideoSdkManager.getInstance().calcLecturePosition(lectureInfo, uploadBean);
                    watchHistory.setDuration(livingStep);
                    // A progress of exactly "100" shows the completed label instead of a time, and
                    // getProgress must not be null here.
                    if (uploadBean.getProgress().equals("100")) {
                        watchHistory.setWatchTime("已学习完成");
                    } else {
                        watchHistory.setWatchTime(TimeFormatter.format(livingStep / 1000));
                    }
                    videoWatchHistories.add(watchHistory);
                }
            }
        }

        return videoWatchHistories;
    }

    public void clearUploadData(int userId) {
        // Delegates to reassignUserId with the given user id; no record is deleted in this method.
        UploadManager.getInstance().reassignUserId(userId, ApplicationHolder.getApplication());
    }

    /**
     * Drops the context reference and disposes everything RxBus holds, which includes the upload,
     * download and save subscriptions registered here.
     */
    public void release() {
        if (context != null) {
            context = null;
        }
        RxBus.getInstance().disposeAll();
    }
}
