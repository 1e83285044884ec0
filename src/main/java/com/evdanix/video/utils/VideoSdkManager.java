/*
 * Bridges the host app and the video module: it merges login and course data into the stored
 * UserVideoInfo record, starts VideoPlayActivity at a resume position, and reports events back
 * through local broadcasts. The two play entry points first merge the caller's UserVideoInfo
 * through saveUserVideoInfo, then read the stored record back and stop if none exists. Resume
 * positions come from watch-progress upload records: the calc methods turn a percentage of the
 * video length into a position. The menu broadcasts go out only while a record is stored, and each
 * carries its event code under "broadcastMeun". Small flags and settings live in shared
 * preferences through SharedPrefsUtils.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.common.PreferenceFacade;
import com.evdanix.common.UserFacade;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.UploadManager;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.ijk.LandIjkVideoView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class VideoSdkManager {
    /**
     * Single shared instance, created lazily by getInstance; the field is public, so it can also
     * be read or replaced directly.
     */
    public static VideoSdkManager instance;
    /**
     * Returns the shared instance, creating it on the first call; later calls return the same
     * object.
     */
    public static VideoSdkManager getInstance(){
        if(instance==null){
            instance=new VideoSdkManager();
        }
        return instance;
    }
    private boolean inited=false;

    /**
     * Returns the stored share icon string, or an empty string when none has been saved.
     */
    public static String getShareIcon(){
        return SharedPrefsUtils.getString(ApplicationHolder.getApplication(),"share_icon","");
    }

    /**
     * Opens the player for a given lecture, or for the user's course when lectureId is 0 or less.
     * With a lecture id, the resume point comes from that lecture's latest upload record via
     * calcUploadPosition. Without one, the latest upload across the dictionary code and course ids
     * picks the lecture, and calcLecturePosition sets the resume point. With no upload at all, the
     * first lecture of the first chapter opens at 0, or the player opens with no lecture when no
     * chapter exists.
     */
    public void startVideoPlay(UserVideoInfo shareVideoUserInfo,long lectureId){
        // Merging first matters: the check below and the repository lookups read the stored
        // record, not the argument.
        saveUserVideoInfo(shareVideoUserInfo,ApplicationHolder.getApplication());
        // A missing record after the merge means storing failed, so a toast is shown and nothing
        // is launched.
        if(UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication())==null){//初始化错误
            Toast.makeText(ApplicationHolder.getApplication(),"初始化失败！",Toast.LENGTH_LONG).show();
            return;
        }
        if(lectureId>0){//指定了id
            UploadBean upload=UploadManager.getInstance().getLatestUploadByLecture(ApplicationHolder.getApplication(),lectureId,shareVideoUserInfo.getUserId());
            if(upload==null){
                VideoIntentUtils.startVideoById(ApplicationHolder.getApplication(), VideoPlayActivity.class,lectureId,null,0);
            }else{
                // Computed from the upload's own progress and length fields; for example, progress
                // 50 of length 600 gives 300000.
                int position=calcUploadPosition(upload);
                VideoIntentUtils.startVideoById(ApplicationHolder.getApplication(), VideoPlayActivity.class,lectureId,null,position);
            }
        }else {//没指定id
            // Both the dictionary code id and the course id are searched, so history recorded
            // under either counts as last watched.
            List<Integer> courseIds=new ArrayList<>();
            courseIds.add(shareVideoUserInfo.getDicCodeId());
            courseIds.add(shareVideoUserInfo.getCourseId());
            UploadBean upload=UploadManager.getInstance().getLatestUploadByCourseIds(ApplicationHolder.getApplication(),courseIds,shareVideoUserInfo.getUserId());
            if(upload==null){
                Chapters chapter= VideoDataRepository.getInstance(ApplicationHolder.getApplication()).getFirstChapter(ApplicationHolder.getApplication(),shareVideoUserInfo);
                if(chapter!=null){
                    ArrayList<Lecture> lectures=VideoDataRepository.getInstance(ApplicationHolder.getApplication()).getLecturesByChapter(ApplicationHolder.getApplication(),chapter.getId());
                    // An empty or null lecture list leaves targetLecture null, so the player
                    // starts without a specific lecture.
                    Lecture targetLecture=lectures!=null&&lectures.size()>0?lectures.get(0):null;
                    VideoIntentUtils.startVideoWithCourse(ApplicationHolder.getApplication(), VideoPlayActivity.class,null,0,targetLecture,null,0);
                }else {
                    VideoIntentUtils.startVideoWithCourse(ApplicationHolder.getApplication(), VideoPlayActivity.class,null,0,null,null,0);
                }
            }else{//跳到上次观看的视频
                Lecture Lec=VideoDataRepository.getInstance(ApplicationHolder.getApplication()).getLecture(ApplicationHolder.getApplication(), upload.getLectureId());
                if(Lec!=null){
                    // Fetches the lecture's own upload record again and measures its progress
                    // against the lecture's length rather than the upload's.
                    int videotime=calcLecturePosition(Lec,UploadManager.getInstance().getUploadByLecture(Lec.getId(),shareVideoUserInfo.getUserId(),ApplicationHolder.getApplication()));
                    VideoIntentUtils.startVideoWithCourse(ApplicationHolder.getApplication(), VideoPlayActivity.class,null,Lec.getChapterId(),Lec,null,videotime);
                }else {
                    // The upload points to a lecture the repository does not have, so the player
                    // is opened by id at position 0.
                    VideoIntentUtils.startVideoById(ApplicationHolder.getApplication(), VideoPlayActivity.class,upload.getLectureId(),null,0);
                }
            }
        }
    }

    /**
     * Same lookup order as startVideoPlay, but lectureId is an int. The chapter and last-watched
     * cases use startVideoWithLecture with notiTitle, and fall back to a default title when
     * notiTitle is null.
     */
    public  void startVideoPlayByCourse(UserVideoInfo shareVideoUserInfo,int lectureId,String notiTitle){
        saveUserVideoInfo(shareVideoUserInfo,ApplicationHolder.getApplication());
        if(UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication())==null){//初始化错误
            Toast.makeText(ApplicationHolder.getApplication(),"初始化失败！",Toast.LENGTH_LONG).show();
            return;
        }
        if(lectureId>0){//指定了id
            UploadBean upload=UploadManager.getInstance().getLatestUploadByLecture(ApplicationHolder.getApplication(),lectureId,shareVideoUserInfo.getUserId());
            if(upload==null){
                VideoIntentUtils.startVideoById(ApplicationHolder.getApplication(), VideoPlayActivity.class,lectureId,null,0);
            }else{
                int position=calcUploadPosition(upload);
                VideoIntentUtils.startVideoById(ApplicationHolder.getApplication(), VideoPlayActivity.class,lectureId,null,position);
            }
        }else {//没指定id
            List<Integer> courseIds=new ArrayList<>();
            courseIds.add(shareVideoUserInfo.getDicCodeId());
            courseIds.add(shareVideoUserInfo.getCourseId());
            UploadBean upload=UploadManager.getInstance().getLatestUploadByCourseIds(ApplicationHolder.getApplication(),courseIds,shareVideoUserInfo.getUserId());
            if(upload==null){
                Chapters chapter=VideoDataRepository.getInstance(ApplicationHolder.getApplication()).getFirstChapter(ApplicationHolder.getApplication(),shareVideoUserInfo);
                if(chapter!=null){
                    ArrayList<Lecture> lectures=VideoDataRepository.getInstance(ApplicationHolder.getApplication()).getLecturesByChapter(ApplicationHolder.getApplication(),chapter.getId());
                    Lecture targetLecture=lectures!=null&&lectures.size()>0?lectures.get(0):null;
                    VideoIntentUtils.startVideoWithLecture(ApplicationHolder.getApplication(), VideoPlayActivity.class,0,targetLecture,null,0,notiTitle==null?"视频":notiTitle);
                }else {
                    // Without a first chapter this branch uses startVideoWithCourse, so notiTitle
                    // is not passed on.
                    VideoIntentUtils.startVideoWithCourse(ApplicationHolder.getApplication(), VideoPlayActivity.class,null,0,null,null,0);
                }
            }else{//跳到上次观看的视频
                com.evdanix.video.bean.Lecture Lec=VideoDataRepository.getInstance(ApplicationHolder.getApplication()).getLecture(ApplicationHolder.getApplication(), upload.getLectureId());
                if(Lec!=null){
                    int videoposition=calcLecturePosition(Lec,UploadManager.getInstance().getUploadByLecture(Lec.getId(),shareVideoUserInfo.getUserId(),ApplicationHolder.getApplication()));
                    VideoIntentUtils.startVideoWithLecture(ApplicationHolder.getApplication(), VideoPlayActivity.class,Lec.getChapterId(),Lec,null,videoposition,notiTitle==null?"视频":notiTitle);
                }else {
                    VideoIntentUtils.startVideoById(ApplicationHolder.getApplication(), VideoPlayActivity.class,upload.getLectureId(),null,0);
                }
            }
        }
    }

    /**
     * Turns an upload's percentage progress into a position: progress/100 times the length in
     * seconds, then times 1000. Returns 0 for a null upload or for empty progress or length. A
     * length containing ':' goes through CommonUtils2.parseTimeToSeconds; any other length must be
     * a plain integer. A non-numeric progress or length throws NumberFormatException.
     */
    public int calcUploadPosition(UploadBean upload){
        int position=0;
        if(upload!=null&&!TextUtils.isEmpty(upload.getProgress())&&!TextUtils.isEmpty(upload.getVideoLength())){
            int videoposition=0;
            if(upload.getVideoLength().contains(":")){
                int totalTime=(int) CommonUtils2.parseTimeToSeconds(upload.getVideoLength());
                // The math is done in float and then truncated: progress 33.3 with a 600-second
                // length gives 199.8, cut to 199, then 199000.
                videoposition=(int)(Float.valueOf(upload.getProgress())*totalTime/100);
            }else {
                videoposition=(int) (Float.valueOf(upload.getProgress())*Integer.parseInt(upload.getVideoLength())/100);
            }
            position=videoposition*1000;
            Log.e("VideoSdkManager", "videoLength:" + upload.getVideoLength() + " progress:" + upload.getProgress()
                    + " videposition:" + position + " lectureId:" + upload.getLectureId());
        }
        return position;
    }

    /**
     * Same calculation as calcUploadPosition, done on raw strings and without logging; empty input
     * returns 0.
     */
    public int calcPositionFromProgress(String progress,String videoLength){
        int position=0;
        if(!TextUtils.isEmpty(progress)&&!TextUtils.isEmpty(videoLength)){
            int videoposition=0;
            if(videoLength.contains(":")){
                int totalTime=(int) CommonUtils2.parseTimeToSeconds(videoLength);
                videoposition=(int)(Float.valueOf(progress)*totalTime/100);
            }else {
                videoposition=(int) (Float.valueOf(progress)*Integer.parseInt(videoLength)/100);
            }
            position=videoposition*1000;
        }
        return position;
    }

    /**
     * Like calcUploadPosition, but takes the length from the lecture and returns 0 when progress
     * is exactly the string "100", so a finished lecture is not resumed at its end. Any other
     * value, "100.0" included, is scaled normally.
     */
    public int calcLecturePosition(Lecture lecture,UploadBean upload){
        int videoposition=0;
        if(lecture!=null&&upload!=null&&!TextUtils.isEmpty(upload.getProgress())
                &&!upload.getProgress().equals("100")
                &&!TextUtils.isEmpty(lecture.getVideoLength())){
            if(lecture.getVideoLength().contains(":")){
                int totalTime=(int) CommonUtils2.parseTimeToSeconds(lecture.getVideoLength());
                videoposition=(int)(Float.valueOf(upload.getProgress())*totalTime/100);
            }else {
                videoposition=(int) (Float.valueOf(upload.getProgress())*Integer.parseInt(lecture.getVideoLength())/100);
            }
            videoposition=videoposition*1000;
            Log.e("VideoSdkManager", "videoLength:" + lecture.getVideoLength() + " progress:" + upload.getProgress()
                    + " videposition:" + videoposition + " lectureId:" + lecture.getId());
        }
        return videoposition;
    }

    /**
     * Copies the current login from UserFacade into the stored record. The phone number goes into
     * the password field, and VIP state is the user's permission for the stored sku id.
     */
    public void refreshUserInfo(boolean deleteBaoban){
        saveUserInfo((int) UserFacade.getUserId(), UserFacade.hasPermission(PreferenceFacade.getSkuId(ApplicationHolder.getApplication())),deleteBaoban,UserFacade.getPhone());
    }

    /**
     * Resets the stored record to a logged-out state: user id 0, not VIP, empty password. All
     * other fields are kept.
     */
    public void clearUserInfo(){
        saveUserInfo(0, false,false,"");
    }

    /**
     * Returns true only when a network is available, the course and the stored record exist, and
     * the course allows downloads. On top of that, either no login is required, or the user id is
     * positive and the VIP check is off or passed. Every other case returns false. A toast
     * explains a VIP refusal or disabled downloads, and a logged-out user triggers broadcast code
     * 14 for the course.
     */
    public boolean checkDownloadAllowed(int skuId,int courseId){
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network, returns false without any message.
        if (info != null && info.isAvailable()) {
            UserVideoInfo UserVideoInfo= UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
            Course course=VideoDataRepository.getInstance(ApplicationHolder.getApplication()).getCourse(ApplicationHolder.getApplication(),skuId,courseId);
            // A missing course or stored record also returns false silently.
            if(course!=null&&UserVideoInfo!=null){
                if(course.isAllowDownLoad()){
                    if(!course.isLoginOfDownload()){
                        return true;
                    }else if(UserVideoInfo.getUserId()>0){
                        if(!UserVideoInfo.isCheckvip()||UserVideoInfo.isVipUser()){
                            return true;
                        }else {
                            Toast.makeText(ApplicationHolder.getApplication(),"抱歉，非vip用户暂不提供下载",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        // A user id of 0 or less on a login-only course notifies the host app with
                        // code 14 and the course id instead of showing a toast.
                        sendCourseBroadcast(14,null,null,"",0,"",courseId);
                    }
                }else {
                    Toast.makeText(ApplicationHolder.getApplication(),"抱歉，暂不提供下载",Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }

    /**
     * Shortcut for sendCourseBroadcast with no sku, phone or course id.
     */
    public void sendMenuBroadcast(int menu,String from,String jyId,String position){
        sendCourseBroadcast(menu,from,jyId,position,0,"",0);
    }
    /**
     * Sends an in-process local broadcast whose extras depend on the menu code; nothing is sent
     * when no record is stored. Code 3 reuses from and jyId as the video name and picture URL.
     * Codes 2 and 5 send position, 11 and 12 send phone and rsku as xnId and xnSku, and 13 sends
     * rsku as skuId. Other codes add only the code itself.
     */
    public void sendCourseBroadcast(int menu,String from,String jyId,String position,int rsku,String phone,int courseId){
        UserVideoInfo videoInfo=UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
        if(videoInfo!=null){
            Intent intent=new Intent();
            // The action comes from the stored record; when it is null, the intent is left without
            // an action.
            if(videoInfo.getBroadCastAction()!=null){
                intent.setAction(videoInfo.getBroadCastAction());
            }
            switch (menu){
                case 1:
                    break;
                case 3:
                    intent.putExtra("courseId",courseId);
                    intent.putExtra("videoName",from==null?"":from);
                    intent.putExtra("videoPicUrl",jyId==null?"":jyId);
                    break;
                case 2:
                    intent.putExtra("position", position);
                    break;
                case 5:
                    intent.putExtra("position",position);
                    break;
                case 11:
                case 12:
                    intent.putExtra("xnId",phone);
                    intent.putExtra("xnSku",rsku);
                    break;
                case 13:
                    intent.putExtra("skuId",rsku);
                    break;
                default:
                    break;
            }
            // Every broadcast carries its code under this key, and receivers must match the key
            // exactly as spelled.
            intent.putExtra("broadcastMeun",menu);
            LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
        }
    }
    /**
     * Sends the banner URL with the given code to the host app, only while a record is stored.
     */
    public void sendAdBannerBroadcast(int menu,String adbannerUrl){
        UserVideoInfo videoInfo=UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
        if(videoInfo!=null){
            Intent intent=new Intent();
            intent.setAction(videoInfo.getBroadCastAction());
            intent.putExtra("adbannerUrl", adbannerUrl);
            intent.putExtra("broadcastMeun",menu);
            LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Reports a watch time value under "videoWatchTIme" together with the given code.
     */
    public void sendWatchTimeBroadcast(int menu,int time){
        UserVideoInfo videoInfo=UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
        if(videoInfo!=null){
            Intent intent=new Intent();
            intent.setAction(videoInfo.getBroadCastAction());
            intent.putExtra("videoWatchTIme", time);
            intent.putExtra("broadcastMeun",menu);
            LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
        }
    }
    /**
     * Sends an ad classification and a banner URL together with the given code.
     */
    public void sendAdClassifyBroadcast(int menu,int adclassify,String adbannerUrl){
        UserVideoInfo videoInfo=UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
        if(videoInfo!=null){
            Intent intent=new Intent();
            intent.setAction(videoInfo.getBroadCastAction());
            intent.putExtra("adclassify", adclassify);
            intent.putExtra("adbannerUrl", adbannerUrl);
            intent.putExtra("broadcastMeun",menu);
            LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
        }
    }
    /**
     * Broadcasts share data. Only code 3 adds extras, and for that code obj must be non-null. The
     * share link is txLink with courseId, lectureId, skuId and appType appended as query
     * parameters, joined with '?' or '&' as the link requires.
     */
    public void sendShareBroadcast(int menu,String videoName,String videoPicUrl,long lectureId,int courseId,int skuId,int appType,NormalShareInfo obj){
        UserVideoInfo videoInfo=UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
        if(videoInfo!=null){
            Intent intent=new Intent();
            if(videoInfo.getBroadCastAction()!=null){
                intent.setAction(videoInfo.getBroadCastAction());
            }
            switch (menu){
                case 1:
                    break;
                case 3:
                    intent.putExtra("videoName",videoName==null?"":videoName);
                    intent.putExtra("videoPicUrl",videoPicUrl==null?"":videoPicUrl);
                    StringBuilder additionStr=new StringBuilder();
                    // A null txLink is appended as the text "null" by StringBuilder and then takes
                    // the '?' branch.
                    additionStr.append(obj.getTxLink());
                    // Choosing the separator: a link ending in '?' gets courseId=..., a link with
                    // '?' elsewhere gets &courseId=..., and a link without '?' gets ?courseId=....
                    // For example, link p with course 5, lecture 9, sku 2 and app type 1 becomes
                    // p?courseId=5&lectureId=9&skuId=2&appType=1.
                    if(obj.getTxLink()!=null&&obj.getTxLink().contains("?")){
                        if(obj.getTxLink().endsWith("?")){
                            additionStr.append("courseId=");
                        }else {
                            additionStr.append("&courseId=");
                        }
                    }else {
                        additionStr.append("?courseId=");
                    }
                    String otherUrl=additionStr.append(courseId)
                            .append("&lectureId=").append(lectureId)
                            .append("&skuId=").append(skuId)
                            .append("&appType=").append(appType).toString();
                    intent.putExtra("courseId",courseId);
                    intent.putExtra("otherUrl",otherUrl);
                    intent.putExtra("shareContent",obj.getTxContent());
                    intent.putExtra("shareIcon", obj.getTxUrl());
                    intent.putExtra("shareTitle", obj.getTxTitle());
                    intent.putExtra("weiboContent", obj.getWeiboContent());
                    intent.putExtra("weiboUrl", obj.getWeiboLink());
                    break;
                default:
                    break;
            }
            intent.putExtra("broadcastMeun",menu);
            LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
        }
    }
    /**
     * Stores the auto-cache choice in two places: the user record and the is_start_cache
     * preference that startCacheTask reads.
     */
    public void setAllowAutoCache(boolean allow){
        UserVideoInfo info=UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
        if(info==null){
            // With no stored record, a new one is created with id 1, the same id every method here
            // uses when it creates the record.
            info=new UserVideoInfo();
            info.setId(1);
        }
        info.setAllowAutoCache(allow);
        setStartCache(allow);
        UserVideoInfoManager.getInstance().saveUserVideoInfo(ApplicationHolder.getApplication(),info);
    }

    /**
     * Overwrites only the login fields of the stored record, creating the record with id 1 if it
     * is absent; the callers here pass a phone number as the password.
     */
    public void saveUserInfo(int userId,boolean isVip,boolean deleteBaoban,String password){
        UserVideoInfo info=UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
        if(info==null){
            info=new UserVideoInfo();
            info.setId(1);
        }
        info.setPassword(password);
        info.setUserId(userId);
        info.setVipUser(isVip);
        info.setDeleteBaoban(deleteBaoban);
        UserVideoInfoManager.getInstance().saveUserVideoInfo(ApplicationHolder.getApplication(), info);
    }

    /**
     * Merges the given info into the stored record rather than replacing it. The password and VIP
     * state always come from UserFacade, not from videoInfo. rskuId is the stored sku id
     * narrowed to int.
     */
    public void saveUserVideoInfo(UserVideoInfo videoInfo, Context context){
        // videoInfo must be non-null, since every field below is read from it; the record is read
        // through the application but saved through the given context.
        UserVideoInfo info=UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
        if(info==null){
            info=new UserVideoInfo();
            info.setId(1);
        }
        info.setUserId(videoInfo.getUserId());
        info.setPassword(UserFacade.getPhone());
        info.setShowChapterName(videoInfo.getShowChapterName());
        info.setIsAllowDownload(videoInfo.getIsAllowDownload());
        info.setIsVipCourse(videoInfo.getIsVipCourse());
        // A course id of 0 or less keeps the previously stored course id; the other fields are
        // always overwritten.
        if(videoInfo.courseId>0){
            info.setCourseId(videoInfo.courseId);
        }
        info.setSkuId(videoInfo.getSkuId());
        info.setRskuId((int) PreferenceFacade.getSkuId(context));
        info.setVipUser(UserFacade.hasPermission(PreferenceFacade.getSkuId(context)));
        info.setWebViewType(videoInfo.getWebViewType());
        info.setIsAdVipState(videoInfo.getIsAdVipState());
        info.setIsAdVideoBook(videoInfo.getIsAdVideoBook());
        UserVideoInfoManager.getInstance().saveUserVideoInfo(context,info);
    }

    public void openCacheActivity(UserVideoInfo videoInfo){
        saveUserVideoInfo(videoInfo,ApplicationHolder.getApplication());
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent=new Intent(ApplicationHolder.getApplication(),
                NewCacheActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationHolder.getApplication().startActivity(intent);
    }

    /**
     * When the is_start_cache preference is set and the device is on Wi-Fi, calls deleteByType(0)
     * on the download manager. Otherwise it pauses the queued tasks of video type 0. Exceptions in
     * the pause path are printed and swallowed.
     */
    public void startCacheTask() {
        if(SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(),"is_start_cache",false)
                &&CommonUtils2.isWifi(ApplicationHolder.getApplication())){
            final com.evdanix.video.rxdownload.manager2.DownloadManager manager= com.evdanix.video.rxdownload.manager2.DownloadManager.getInstance();
            manager.deleteByType(0);
        }else{
            try {
                com.evdanix.video.rxdownload.manager2.DownloadManager inst=com.evdanix.video.rxdownload.manager2.DownloadManager.getInstance();
                inst.repository.pauseTasks(inst.queryByVideoType(0));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Defaults to 2 when no app type has been saved.
     */
    public int getVideoAppType(){
        return SharedPrefsUtils.getInt(ApplicationHolder.getApplication(),"video_apptype",2);
    }
    //视频的appType
    public void setVideoAppType(int appType){
        SharedPrefsUtils.saveInt(ApplicationHolder.getApplication(), "video_apptype", appType);
    }
    public void setVideoBookAppType(int appType){
        SharedPrefsUtils.saveInt(ApplicationHolder.getApplication(), "video_bookapptype", appType);
    }
    /**
     * Also defaults to 2 when unset.
     */
    public int getVideoBookAppType(){
        return  SharedPrefsUtils.getInt(ApplicationHolder.getApplication(), "video_bookapptype", 2);
    }

    public void setVideoVersion(int version){
        SharedPrefsUtils.saveInt(ApplicationHolder.getApplication(), "video_version", version);
    }

    public boolean isVipXn(){
       return SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "vipxn", false);
    }
    public void setVipXn(boolean vipxn){
        SharedPrefsUtils.saveBoolean(ApplicationHolder.getApplication(), "vipxn", vipxn);
    }

    public void setStartCache234(boolean start){
        SharedPrefsUtils.saveBoolean(ApplicationHolder.getApplication(), "is_start_234cache", start);
    }
    public void setStartCache(boolean start){
        SharedPrefsUtils.saveBoolean(ApplicationHolder.getApplication(), "is_start_cache", start);
    }

    /**
     * utelUrl is stored under a key chosen by Constants.DEFAULT_TAB_INDEX: 1 selects api_duia_url,
     * and anything else selects api_ruhang_url. The other URLs always go to fixed keys.
     */
    public void saveApiUrls(String utelUrl,String tuUrl,String duiaUrl,String configUrl){
        if(Constants.DEFAULT_TAB_INDEX==1){//添加对应的api地址
            SharedPrefsUtils.saveString(ApplicationHolder.getApplication(),"api_duia_url",utelUrl);
        }else {
            SharedPrefsUtils.saveString(ApplicationHolder.getApplication(),"api_ruhang_url",utelUrl);
        }
        SharedPrefsUtils.saveString(ApplicationHolder.getApplication(),"api_tu_url",tuUrl);
        SharedPrefsUtils.saveString(ApplicationHolder.getApplication(),"api_duia_video_url",duiaUrl);
        SharedPrefsUtils.saveString(ApplicationHolder.getApplication(), "api_config_url", configUrl);
    }
    /**
     * Runs after a login. The stored record is refreshed first. Then, for the new user id, watch
     * history is cleared, local history is uploaded and remote history is downloaded. Finally any
     * saved book payment result is delivered.
     */
    public void resetAfterLogin(boolean deleteBaoban){
        refreshUserInfo(deleteBaoban);
        UploadServiceManager.getInstance(ApplicationHolder.getApplication()).clearUploadData((int) UserFacade.getUserId());
        UploadServiceManager.getInstance(ApplicationHolder.getApplication()).uploadLocalHistories((int) UserFacade.getUserId());
        UploadServiceManager.getInstance(ApplicationHolder.getApplication()).downloadWatchHistories((int) UserFacade.getUserId(),null);
        sendPendingBookPayResult();
    }

    private void sendPendingBookPayResult(){
        // An empty stored id means no payment is pending, so nothing is sent.
        String targetBookComId=SharedPrefsUtils.getString(ApplicationHolder.getApplication(),"videoBookComId","");
        if(!TextUtils.isEmpty(targetBookComId)){
            // Cleared before broadcasting, so the same result is delivered only once even if this
            // runs again.
            SharedPrefsUtils.saveString(ApplicationHolder.getApplication(),"videoBookComId","");
            Intent intent=new Intent();
            intent.setAction(ApplicationHolder.getApplication().getPackageName()+".book.wxpay");
            // Sends result code 5 plus the book id; sendWxPayResult uses the same action without a
            // book id.
            intent.putExtra("result",5);
            intent.putExtra("bookComId",targetBookComId);
            LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts a payment result code on the package-scoped book.wxpay action.
     */
    public static void  sendWxPayResult(Context context,int result){
        Intent intent=new Intent();
        intent.setAction(context.getPackageName()+".book.wxpay");
        intent.putExtra("result",result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void setTongjiStep(int tongjiStep){
        LandIjkVideoView.setTongjiStep(tongjiStep);
    }

    public boolean isVideoEnabled(){
        return AuthUtils.isAuthorized(ApplicationHolder.getApplication());
    }

    /**
     * Reads living_step from online config. An empty value gives 120, and a non-numeric one throws
     * NumberFormatException.
     */
    public int getLivingStep(Context context){
        String livingStep= ConfigManager.getInstance().getConfigValue(context, "living_step");
        return !livingStep.isEmpty()?Integer.parseInt(livingStep):120;
    }
}
