/*
 * Implements VideoTransferApi as a lazily created singleton that forwards host-app calls to
 * VideoSdkManager, UploadServiceManager and UserVideoInfoManager, with ApplicationHolder supplying
 * the Context. Setup goes through VideoInitializer, which writes shared Constants fields, SDK
 * settings and preferences. Play and cache calls build a fresh UserVideoInfo for each request.
 * History queries copy internal bean types into the videotransfer entity types of the same names.
 * Progress, upload and download results come back through the on* methods, which forward to
 * listeners held in static fields, so each registration replaces the previous one for every
 * caller.
 */
package com.evdanix.video.utils;

import android.text.TextUtils;
import android.util.Log;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.common.UserFacade;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.videotransfer.VideoTransferApi;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.videotransfer.entity.VideoWatchHistory;
import com.evdanix.videotransfer.listener.DownloadCallback;
import com.evdanix.videotransfer.listener.ProgressListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 该类是 {@link VideoTransferApi} 接口的实现类
 */
public class VideoHelper implements VideoTransferApi {
    /**
     * Filled by getInstance on first use; being static, one instance is shared by every caller.
     */
    private static VideoHelper instance;
    /**
     * Set by setClassVideoTongjiCallback and read by onTongjiV1Listener; while null, progress
     * reports are dropped.
     */
    private static ProgressListener2 TJCallback = null;
    /**
     * Set only by the two-argument uploadVideoHistory; the one-argument overload leaves it as it
     * was, so an earlier listener still receives later upload results.
     */
    private static DownloadCallback uploadCallback = null;
    /**
     * Set only by the three-argument downloadVideoHistory and used by onCompletedDownload and
     * onErrorDownload in the same way.
     */
    private static DownloadCallback downLoadCallback = null;

    /**
     * 获得本实例对象
     */
    public static VideoHelper getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (VideoHelper.class) {
                if (instance == null) {
                    instance = new VideoHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Each step writes global state (Constants fields, VideoSdkManager settings, shared
     * preferences), so a new initializer per call carries nothing of its own between calls.
     */
    public static class VideoInitializer{
        public void setAppId(int skuId){
            // The value named skuId is stored as the default tab index.
            Constants.DEFAULT_TAB_INDEX = skuId;
        }
        public void setupEnvironment(){
            // Picks a count from the host app id: one specific id gives 1, another gives 2, and
            // any other id gives 3. The same count then becomes the SDK video version and the
            // VideoEnvSetting environment, so changing a branch changes all three.
            if(AppInfoFacade.getAppId() == 258546){
                Constants.DEFAULT_TAB_COUNT = 1;
            }else if(AppInfoFacade.getAppId() == 193010){
                Constants.DEFAULT_TAB_COUNT = 2;
            }else{
                Constants.DEFAULT_TAB_COUNT = 3;
            }
            Log.e("VideoHelper","setAppEnv:"+Constants.DEFAULT_TAB_COUNT);
            VideoSdkManager.getInstance().setVideoVersion(Constants.DEFAULT_TAB_COUNT);
            VideoEnvSetting videoEnvSetting=new VideoEnvSetting();
            videoEnvSetting.setEnv(Constants.DEFAULT_TAB_COUNT);
        }
        public void configureVideoSdk(){
            // Both app types come from the host's app type.
            VideoSdkManager.getInstance().setVideoAppType(AppInfoFacade.getAppType());
            VideoSdkManager.getInstance().setVideoBookAppType(AppInfoFacade.getAppType());
        }
        public void saveVideoChannel(){
            // A null or empty channel name is saved as "debug", so the preference always receives
            // a non-empty value.
            String channel = TextUtils.isEmpty(AppInfoFacade.getChannelName()) ? "debug" : AppInfoFacade.getChannelName() ;
            SharedPrefsUtils.saveString(ApplicationHolder.getApplication(), "videoChannel", channel);
        }
        public void setCacheEnabled(boolean isVipXn){
            VideoSdkManager.getInstance().setVipXn(isVipXn);
        }
        public void saveShareIcon(String shareIcon){
            SharedPrefsUtils.saveString(ApplicationHolder.getApplication(), "share_icon", shareIcon);
        }
        /**
         * Runs the setup steps in a fixed sequence, then merges the broadcast action and the
         * login-of-download flag into the stored user record.
         */
        public void initVideoSdk(int skuId, boolean isVipXn, String shareIcon, String broadCastAction, boolean isLoginOfDownload) {
            setAppId(skuId);
            setupEnvironment();
            configureVideoSdk();
            saveVideoChannel();
            setCacheEnabled(isVipXn);
            saveShareIcon(shareIcon);
            UserVideoInfo userVideoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
            // With no stored record, a new one is created with id 1; an existing record keeps its
            // other fields and only gets the two values set below.
            if (userVideoInfo == null) {
                userVideoInfo = new UserVideoInfo();
                userVideoInfo.setId(Long.valueOf(1));
            }
            userVideoInfo.setBroadCastAction(broadCastAction);
            userVideoInfo.setLoginOfDownload(isLoginOfDownload);
            UserVideoInfoManager.getInstance().saveUserVideoInfo(ApplicationHolder.getApplication(), userVideoInfo);
        }
    }

    /**
     * Delegates to a fresh VideoInitializer; initVideoSdk holds the step sequence.
     */
    @Override
    public void init(int skuId,boolean isVipXn,String shareIcon,String  broadCastAction,boolean isLoginOfDownload) {
        VideoInitializer videoInitializer = new VideoInitializer();
        videoInitializer.initVideoSdk(skuId,isVipXn,shareIcon,broadCastAction,isLoginOfDownload);
    }

    @Override
    public void initApiUrl(String hostPlay,String hostWrite,String hostApiPlay,String hostApiWrite) {
        // The four hosts are stored unchanged and in parameter order.
        VideoSdkManager.getInstance().saveApiUrls(hostPlay,hostWrite,hostApiPlay,hostApiWrite);
    }

    @Override
    public void login(boolean isLogin) {
        // The login flag goes straight to resetAfterLogin; logging out goes through quitLogin,
        // which clears stored user info instead.
        VideoSdkManager.getInstance().resetAfterLogin(isLogin);
    }

    @Override
    public void  quitLogin(){
        VideoSdkManager.getInstance().clearUserInfo();
    }

    @Override
    public void setAllowCacheAuto(boolean isAllowAuto) {
        VideoSdkManager.getInstance().setAllowAutoCache(isAllowAuto);
    }

    @Override
    public void setAllow234GCache(boolean is) {
        VideoSdkManager.getInstance().setStartCache234(is);
    }

    /**
     * The start-or-pause choice is not made here; this only calls startCacheTask.
     */
    public void videoCacheStartOrPause() {
        VideoSdkManager.getInstance().startCacheTask();
    }

    /**
     * Replaces any earlier progress listener for all callers, since the field is static, and
     * passes the step count on to VideoSdkManager.
     */
    public void setClassVideoTongjiCallback(int stepNum, ProgressListener2 callback) {
        TJCallback = callback;
        VideoSdkManager.getInstance().setTongjiStep(stepNum);
    }

    /**
     * Only reports VideoSdkManager.isVideoEnabled(); nothing is written here.
     */
    public boolean updateVideoSqlData() {
        return VideoSdkManager.getInstance().isVideoEnabled();
    }

    /**
     * Each overload builds a new UserVideoInfo from its arguments plus the current user id.
     * Overloads without courseName open through startVideoPlay, those with courseName through
     * startVideoPlayByCourse. classId is passed alongside the record, not stored on it.
     */
    @Override
    public void gotoVideoPlay(boolean showChapterName, boolean isAllowDownLoad, int vipType, int courseId, int classId, int skuId, int webViewType) {
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(showChapterName);
        userVideoInfo.setIsAllowDownload(isAllowDownLoad);
        userVideoInfo.setIsVipCourse(vipType);
        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setWebViewType(webViewType);
        // The user id is narrowed with an int cast before being stored.
        userVideoInfo.setUserId((int) UserFacade.getUserId());
        VideoSdkManager.getInstance().startVideoPlay(userVideoInfo, classId);
    }

    @Override
    public void gotoVideoPlay(boolean showChapterName, boolean allowDownLoad, int vipClass, int courseId, int classId, int skuId, int webViewType, String courseName) {
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(showChapterName);
        userVideoInfo.setIsAllowDownload(allowDownLoad);
        userVideoInfo.setIsVipCourse(vipClass);
        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setUserId((int) UserFacade.getUserId());
        userVideoInfo.setWebViewType(webViewType);
        VideoSdkManager.getInstance().startVideoPlayByCourse(userVideoInfo, classId, courseName);
    }

    /**
     * Same as the courseName overload, plus the two ad flags stored on the record.
     */
    public void gotoVideoPlay(boolean showChapterName, boolean allowDownLoad, int vipClass, int courseId, int classId, int skuId, int webViewType, String courseName, boolean isAdVip, boolean isVipVideoBook) {
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(showChapterName);
        userVideoInfo.setIsAllowDownload(allowDownLoad);
        userVideoInfo.setIsVipCourse(vipClass);
        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setUserId((int) UserFacade.getUserId());
        userVideoInfo.setWebViewType(webViewType);
        userVideoInfo.setIsAdVipState(isAdVip);
        userVideoInfo.setIsAdVideoBook(isVipVideoBook);
        VideoSdkManager.getInstance().startVideoPlayByCourse(userVideoInfo, classId, courseName);
    }

    /**
     * Same as the seven-argument overload, plus the two ad flags; opens through startVideoPlay,
     * not the by-course call.
     */
    public void gotoVideoPlay(boolean showChapterName, boolean isAllowDownLoad, int vipType, int courseId, int classId, int skuId, int webViewType, boolean isAdVip, boolean isVipVideoBook) {
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(showChapterName);
        userVideoInfo.setIsAllowDownload(isAllowDownLoad);
        userVideoInfo.setIsVipCourse(vipType);
        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setUserId((int) UserFacade.getUserId());
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setWebViewType(webViewType);
        userVideoInfo.setIsAdVipState(isAdVip);
        userVideoInfo.setIsAdVideoBook(isVipVideoBook);

        VideoSdkManager.getInstance().startVideoPlay(userVideoInfo, classId);
    }

    /**
     * Builds the same record as the seven-argument gotoVideoPlay and hands it to
     * openCacheActivity.
     */
    @Override
    public void gotoVideoCache(boolean showChapterName, boolean isAllowDownLoad, int vipType, int courseId, int classId, int skuId, int webViewType) {
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(showChapterName);
        userVideoInfo.setIsAllowDownload(isAllowDownLoad);
        userVideoInfo.setIsVipCourse(vipType);
        userVideoInfo.setCourseId(courseId);
        userVideoInfo.setSkuId(skuId);
        userVideoInfo.setUserId((int) UserFacade.getUserId());
        userVideoInfo.setWebViewType(webViewType);
        VideoSdkManager.getInstance().openCacheActivity(userVideoInfo);
    }

    /**
     * Forwards a progress report unchanged to the listener from setClassVideoTongjiCallback; with
     * none registered, the report is dropped.
     */
    public void onTongjiV1Listener(int courseId, int chapterOrderId, long currentDuration, long videoLength, int is_finished) {
        if (TJCallback != null)
            TJCallback.onProgress(courseId, chapterOrderId, currentDuration, videoLength, is_finished);
    }

    /**
     * The position is computed by VideoSdkManager from the two string values; this only forwards
     * them.
     */
    public int getVideposition(String progress, String length) {
        return VideoSdkManager.getInstance().calcPositionFromProgress(progress, length);
    }

    /**
     * Upload and download results that arrive with no registered listener are dropped by these
     * four forwarders.
     */
    public void onCompletedUpload(boolean isUpload) {
        if (uploadCallback != null)
            uploadCallback.onCompleted(isUpload);
    }

    public void onErrorUpload(Throwable e) {
        if (uploadCallback != null)
            uploadCallback.onError(e);
    }

    public void onCompletedDownload(boolean isfinish) {
        if (downLoadCallback != null)
            downLoadCallback.onCompleted(isfinish);
    }

    public void onErrorDownload(Throwable e) {
        if (downLoadCallback != null)
            downLoadCallback.onError(e);
    }

    /**
     * The listener is stored before the upload starts, so results for this upload can reach it.
     */
    public void  uploadVideoHistory(int userId,DownloadCallback  downloadCallback){
        uploadCallback = downloadCallback;
        UploadServiceManager.getInstance(ApplicationHolder.getApplication()).uploadLocalHistories(userId);
    }

    /**
     * Starts the same upload without touching uploadCallback.
     */
    public void uploadVideoHistory(int userId) {
        UploadServiceManager.getInstance(ApplicationHolder.getApplication()).uploadLocalHistories(userId);
    }
    /**
     * 同步观看历史
     * @param  userId   用户id
     * @param  callback 下载回调
     */
    public void downloadVideoHistory(int userId, Map<?, Integer> maps,DownloadCallback  callback){
        // The listener is stored before the request starts, replacing any earlier one.
        downLoadCallback = callback;
        UploadServiceManager.getInstance(ApplicationHolder.getApplication()).downloadWatchHistories(userId,maps);
    }

    public void downloadVideoHistory(int userId, Map<?, Integer> maps) {
    }

    /**
     * Passes catgoryId before userId to getLastWatchInfoByCourse; getLastVideoInfobyCourseId makes
     * the identical call.
     */
    public String getLastVideoInfobyCoureseId(int userId, int catgoryId) {
        return UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getLastWatchInfoByCourse(ApplicationHolder.getApplication(), catgoryId, userId);
    }
    /**
     * Without a user id, this uses getLastWatchInfo, keyed by category only.
     */
    public String getLastVideoInfobyCoureseId(int catgoryId) {
        return UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getLastWatchInfo(ApplicationHolder.getApplication(), catgoryId);
    }

    /**
     * Converts the latest internal UploadBean for the category into the videotransfer UploadBean.
     * A null lookup returns null, and any exception while copying also returns null after printing
     * its stack trace, so callers cannot tell the two apart.
     */
    public UploadBean getLastVideobyCoureseId(int catgoryId) {
        com.evdanix.video.bean.UploadBean uploadBean = UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getLatestUploadBean(ApplicationHolder.getApplication(), catgoryId);
        if (uploadBean != null) {
            UploadBean uploadBeans = new UploadBean();
            try {
                uploadBeans.setChapterOrder(uploadBean.getChapterOrder());
                uploadBeans.setLectureOrder(uploadBean.getLectureOrder());
                uploadBeans.setSkuId(uploadBean.getSkuId());
                uploadBeans.setAppType(uploadBean.getAppType());
                // chapterName, watchDate, videoLength and timeProgress turn null into "", so
                // callers can read them without a null check; the other text fields are copied as
                // they are.
                uploadBeans.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName()) ? "" : uploadBean.getChapterName());
                uploadBeans.setCourseId(uploadBean.getCourseId());
                uploadBeans.setIsFinish(uploadBean.getIsFinish());
                uploadBeans.setLectureName(uploadBean.getLectureName());
                uploadBeans.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate()) ? "" : uploadBean.getWatchDate());
                uploadBeans.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength()) ? "" : uploadBean.getVideoLength());
                uploadBeans.setUpdateTime(uploadBean.getUpdateTime());
                uploadBeans.setTitle(uploadBean.getTitle());
                uploadBeans.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress()) ? "" : uploadBean.getTimeProgress());
                uploadBeans.setProgress(uploadBean.getProgress());
                uploadBeans.setLectureId(uploadBean.getLectureId());
                return uploadBeans;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null or empty query result, not an empty list. Example: of three rows
     * where one has an empty title, two are returned; if every row lacks a chapter name or a
     * title, the result is an empty list. Any exception while copying returns null for the whole
     * call.
     */
    public List<UploadBean> getVideoWatchInfo(int uerId, int product_id) {
        List<com.evdanix.video.bean.UploadBean> uploadBeanList = UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getUploadBeans(uerId, product_id);
        if (uploadBeanList != null && uploadBeanList.size() > 0) {
            List<UploadBean> uploadBeanslist = new ArrayList<>();
            try {
                for (com.evdanix.video.bean.UploadBean bean : uploadBeanList) {
                    UploadBean uploadBeans = new UploadBean();
                    uploadBeans.setChapterOrder(bean.getChapterOrder());
                    uploadBeans.setLectureOrder(bean.getLectureOrder());
                    uploadBeans.setSkuId(bean.getSkuId());
                    uploadBeans.setAppType(bean.getAppType());
                    uploadBeans.setChapterName(TextUtils.isEmpty(bean.getChapterName()) ? "" : bean.getChapterName());
                    uploadBeans.setCourseId(bean.getCourseId());
                    uploadBeans.setIsFinish(bean.getIsFinish());
                    uploadBeans.setLectureName(bean.getLectureName());
                    uploadBeans.setWatchDate(TextUtils.isEmpty(bean.getWatchDate()) ? "" : bean.getWatchDate());
                    uploadBeans.setVideoLength(TextUtils.isEmpty(bean.getVideoLength()) ? "" : bean.getVideoLength());
                    uploadBeans.setUpdateTime(bean.getUpdateTime());
                    uploadBeans.setTitle(bean.getTitle());
                    uploadBeans.setTimeProgress(TextUtils.isEmpty(bean.getTimeProgress()) ? "" : bean.getTimeProgress());
                    uploadBeans.setProgress(bean.getProgress());
                    uploadBeans.setLectureId(bean.getLectureId());

                    // Only rows with both a chapter name and a title are kept; the check reads the
                    // source bean, so null and "" are treated alike.
                    if (!TextUtils.isEmpty(bean.getChapterName()) && !TextUtils.isEmpty(bean.getTitle())) {
                        uploadBeanslist.add(uploadBeans);
                    }
                }
                return uploadBeanslist;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
    /**
     * Unlike the two-argument form, this keeps every row without the name and title check.
     * Arguments go to getUploadBeansByCourse as product_id, status, uerId.
     */
    public List<UploadBean> getVideoWatchInfo(int uerId, int product_id, int status) {
        List<com.evdanix.video.bean.UploadBean> uploadBeanList = UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getUploadBeansByCourse(product_id, status, uerId);
        if (uploadBeanList != null && uploadBeanList.size() > 0) {
            List<UploadBean> uploadBeanslist = new ArrayList<>();
            try {
                for (com.evdanix.video.bean.UploadBean bean : uploadBeanList) {
                    UploadBean uploadBeans = new UploadBean();
                    uploadBeans.setChapterOrder(bean.getChapterOrder());
                    uploadBeans.setLectureOrder(bean.getLectureOrder());
                    uploadBeans.setSkuId(bean.getSkuId());
                    uploadBeans.setAppType(bean.getAppType());
                    uploadBeans.setChapterName(TextUtils.isEmpty(bean.getChapterName()) ? "" : bean.getChapterName());
                    uploadBeans.setCourseId(bean.getCourseId());
                    uploadBeans.setIsFinish(bean.getIsFinish());
                    uploadBeans.setLectureName(bean.getLectureName());
                    uploadBeans.setWatchDate(TextUtils.isEmpty(bean.getWatchDate()) ? "" : bean.getWatchDate());
                    uploadBeans.setVideoLength(TextUtils.isEmpty(bean.getVideoLength()) ? "" : bean.getVideoLength());
                    uploadBeans.setUpdateTime(bean.getUpdateTime());
                    uploadBeans.setTitle(bean.getTitle());
                    uploadBeans.setTimeProgress(TextUtils.isEmpty(bean.getTimeProgress()) ? "" : bean.getTimeProgress());
                    uploadBeans.setProgress(bean.getProgress());
                    uploadBeans.setLectureId(bean.getLectureId());
                    uploadBeanslist.add(uploadBeans);
                }
                return uploadBeanslist;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null or empty history gives null; a copying failure also gives null, but here without
     * printing the exception.
     */
    public List<VideoWatchHistory> getVideoWatchInfo(int productId) {
        List<com.evdanix.video.bean.VideoWatchHistory> uploadBeans =
                UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getWatchHistoriesByUser(productId);
        if (uploadBeans != null && uploadBeans.size() > 0) {
            try {
                return getVideoWatchList(uploadBeans);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Copies each internal history entry into the videotransfer type in list order; coverUrl and
     * title are read as fields, the rest through getters. An exception stops the copy and reaches
     * the caller.
     */
    private static List<VideoWatchHistory> getVideoWatchList(List<com.evdanix.video.bean.VideoWatchHistory> uploadBeans) throws JSONException {
        List<VideoWatchHistory> historyList = new ArrayList<>();
        for (com.evdanix.video.bean.VideoWatchHistory bean : uploadBeans) {
            VideoWatchHistory uploadBean2s = new VideoWatchHistory();
            uploadBean2s.setCoverUrl(bean.coverUrl);
            uploadBean2s.setTitle(bean.title);
            uploadBean2s.setChapterId(bean.getChapterId());
            uploadBean2s.setChapterName(bean.getChapterName());
            uploadBean2s.setChapterOrder(bean.getChapterOrder());
            uploadBean2s.setWatchTime(bean.getWatchTime());
            uploadBean2s.setLectureOrder(bean.getLectureOrder());
            uploadBean2s.setLectureName(bean.getLectureName());
            uploadBean2s.setLectureId(bean.getLectureId());
            uploadBean2s.setDuration(bean.getDuration());
            uploadBean2s.setCourseId(bean.getCourseId());
            uploadBean2s.setChartTitle(bean.getChartTitle());
            historyList.add(uploadBean2s);
        }
        return historyList;
    }

    public long getDayPlayVideotime() {
        return UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getPlayVideoTime(ApplicationHolder.getApplication());
    }

    /**
     * 每天观看视频数量（根据时间戳和产品ID来判断）
     */
    public int getTodayWatchVideo(long time, int productId) {
        // Both getTodayWatchVideo overloads delegate counting to UploadServiceManager; this one
        // also passes productId.
        return UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getWatchCountByDateAndUser(time, productId);
    }

    /**
     * 每天观看视频数量
     */
    public int getTodayWatchVideo(long time) {
        return UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getWatchCountByDate(time);
    }

    /**
     * 每个科目最后一次观看视频的信息
     */
    public String getLastVideoInfobyCourseId(int userId, int skuId) {
        // Same call as getLastVideoInfobyCoureseId(int, int), with skuId in the category position.
        return UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getLastWatchInfoByCourse(ApplicationHolder.getApplication(), skuId, userId);
    }

    /**
     * 按照科目ID获取该科目视频播放数据
     */
    public List<VideoWatchHistory> getVideoWatchInfo(List<Integer> courseIds, int skuId) {
        // Same null rules as getVideoWatchInfo(int), except that a copying failure prints its
        // stack trace.
        List<com.evdanix.video.bean.VideoWatchHistory> uploadBeans =
                UploadServiceManager.getInstance(ApplicationHolder.getApplication()).getWatchHistories(courseIds, skuId);
        if (uploadBeans != null && uploadBeans.size() > 0) {
            try {
                return getVideoWatchList(uploadBeans);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 通过 keList 获取最新数据
     */
    public Lecture getLastNewLecture(List<?> keList, int userId) {
        // Copies the matching internal Lecture into the videotransfer Lecture; chapterId, courseId
        // and videoId are read as fields, the rest through getters. A null match or any copying
        // exception gives null.
        com.evdanix.video.bean.Lecture lecture
                = UploadServiceManager.getInstance(ApplicationHolder.getApplication()).findLectureByBean(keList, userId);
        if (lecture != null) {
            try {
                Lecture lecture1 = new Lecture();
                lecture1.setChapterId(lecture.chapterId);
                lecture1.setCourseId(lecture.courseId);
                lecture1.setVideoId(lecture.videoId);
                lecture1.setId(lecture.getId());
                lecture1.setLectureName(lecture.getLectureName());
                lecture1.setLectureOrder(lecture.getLectureOrder());
                lecture1.setProgress(lecture.getProgress());
                lecture1.setCcVideoId(lecture.getCcVideoId());
                lecture1.setUserId(lecture.getUserId());
                lecture1.setVideoSize(lecture.getVideoSize());
                lecture1.setVideoPosition(lecture.getVideoPosition());
                lecture1.setVideoLength(lecture.getVideoLength());
                lecture1.setType(lecture.getType());
                lecture1.setStudyNum(lecture.getStudyNum());
                return lecture1;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
