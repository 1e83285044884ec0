/*
 * Plays one lecture video full screen in landscape, either from a local cached file or from a list
 * of URLs fetched from the video service. initResources reads the launch intent and online config
 * (video type, playback line) and must run before initViews, which reads courseName, isK12 and
 * isCacheVideo and starts playback 800 ms later. A failed or empty URL fetch switches the line
 * once between 1 and 2 and fetches again; a second failure shows the load error. Pausing sends the
 * watch progress as a local broadcast, and a connectivity receiver pauses playback when the
 * network is not WIFI.
 */
package com.evdanix.video;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.download.adapter.DownloadFacade;
import com.evdanix.video.ijk.LandIjkVideoView;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.ToastUtils2;
import com.evdanix.videotransfer.listener.FailureCallback;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HorizontalVideoActivity extends BaseActivity {


    /**
     * Only used for the delayed start in initViews and for clearing pending callbacks in
     * onDestroy; it handles no messages of its own.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };


    private LandIjkVideoView videoView;
    private Context context;
    private String playUrl;

    private int courseId;
    private int lectureId;
    private String courseName;

    private int userId;              //登录人Id
    private int sitInOnLesson;               //是否旁听
    private String chapterName;
    private int classId;
    /**
     * Seconds; it is turned into milliseconds before being handed to the player as the resume
     * position.
     */
    private int watchProgress;       //已观看进度
    private int lastVideoLength;     //总长度
    private int lastMaxProgress;     //最大播放进度
    /**
     * When true, playback uses videoPath directly and no URL request is made.
     */
    private boolean isCacheVideo = false;
    private String videoPath = "";

    private InputMethodManager inputMethodManager;

    private int studentId;          //登录人期数Id
    private int isFinish;            //是否播放完毕

  private String lessonId;//K12专用
  private String gradeId;//K12专用
  private String chapterId;//K12专用
  private String versionId;//K12专用
  private boolean isK12=false;//是否是K12跳转来的
  private int contentType;
  private int progress;//k12专用

  /**
   * Line value sent to the video service; switchLineOnError flips it between 1 and 2.
   */
  private int playerType;
  /**
   * 1 or 2, taken from the online config in initResources.
   */
  private int videoType;

  private ToastUtils2 toastUtils = new ToastUtils2();
  /**
   * Limits line switching to one attempt per activity instance; nothing in this class sets it back
   * to false.
   */
  private boolean hasRetried = false;
  private List<VideoUrlBean> videoUrlList = new ArrayList<>();
  @Override
  public void initLayout() {
    new ToastUtils2().init(getApplication());
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    CommonUtils2.setStatusBarColor2(this, R.color.statuscolor);

    setContentView(R.layout.video_activity_horizontal);
    context = this;

  }


    @Override
    public void initViews() {

        videoView = (LandIjkVideoView) findViewById(R.id.video_view);
      // isK12 is only correct here if initResources has already read it from the intent.
      videoView.setIsK12(isK12);
      if (isK12) {
        videoView.showDownTop();
      }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //动态设置videoview的宽高
        int width = getScreenWidth();
        int height = getScreenHeight();
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        double ratio = width * 1.0 / height;

        if (ratio > 16.0 / 9){//默认16:9
                // Multiplying before dividing keeps the integer result right; 16 / 9 alone would
                // truncate to 1.
                layoutParams.width = height * 16 / 9;
            layoutParams.height = height;
        }else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        videoView.setLayoutParams(layoutParams);

        videoView.setTitle(courseName);
        if(isCacheVideo){
            videoView.setShowDis(false);
        }
        // Playback starts 800 ms after the views are set up; onDestroy removes this runnable if
        // the activity closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // watchProgress is in seconds, and the player position is in milliseconds.
              videoView.setLastPosition(watchProgress * 1000);
              if(isCacheVideo){
                videoView.setDataSource(videoPath);
              }else {
                loadVideoUrl();
              }
            }
        }, 800);

        if (isK12) {
          videoView.hideSpeedLayout();
        }

    }

    /**
     * 获取视频链接信息
     */
    private void loadVideoUrl() {
        // Without a network nothing is requested and no error is shown from here.
        if(CommonUtils2.isNetworkAvailable(context)){
            Observable<BaseModle<List<VideoUrlBean>>> observable = ServiceFactory.getVideoService(context)
                    .getVideoUrl(courseId, lectureId,playerType , videoType,1);
            Observer observer = new Observer<BaseModle<List<VideoUrlBean>>>() {

                @Override
                public void onSubscribe(Disposable d) {


                }

                @Override
                public void onNext(BaseModle<List<VideoUrlBean>> baseModle) {
                    handleResponse(baseModle);

                }

                @Override
                public void onError(Throwable e) {
                    // Any transport error uses the same rule as a bad response: switch the line
                    // once, then show the load error.
                    Log.e("horvideourl", "视频播放接口失败:" + e.toString());


           if (!hasRetried) {
             switchLineOnError();

          } else {
            if (videoView != null) {
              //横屏播放异常时显示errorlayout
              videoView.showLoadError();
            }
          }
                }

                @Override
                public void onComplete() {

                }

                public  void handleResponse(BaseModle<List<VideoUrlBean>> baseModle){
                    // A state other than 0 means the service rejected the request.
                    if(baseModle.getState() != 0 ){

            Log.e("horvideourl", -1 + baseModle.getStateInfo());
            if(!hasRetried){
              switchLineOnError();

            }else {
              if (videoView != null) {
                videoView.showLoadError();
              }
            }
          } else {
            Log.e("horvideourl", "onnext " + 0);
            // An empty list is treated like a failure, so the line is switched or the error is
            // shown.
            videoUrlList = baseModle.getResInfo();
            videoView.setShowDis(true);
            if(videoUrlList.size() > 0){
              videoView.setVideoUrlList(videoUrlList);
            }else {
              if(!hasRetried){
                switchLineOnError();

              }else {
                if (videoView != null) {
                  videoView.showLoadError();
                }
              }
            }
          }
                }
            };
            // The request runs on the IO scheduler and results arrive on the main thread, so the
            // callbacks can touch videoView directly.
            observable
                    .subscribeOn(Schedulers.io())
                    .compose(this.<BaseModle<List<VideoUrlBean>>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }


  //播放失败时切换一次线路，再次失败则提示播放失败
  public  void switchLineOnError() {
    // hasRetried is set before reloading, so a failure of the second request reaches the
    // showLoadError branch instead of switching again.
    Log.e("horvideoplay", "errorchangedata");
    if(hasRetried){
      videoView.showPlayFailed();
    }else {
      hasRetried  = true;
      // Any value other than 1, for example 2, becomes 1; only 1 becomes 2.
      if(playerType == 1){
        playerType = 2;
      }else {
        playerType = 1;
      }
      playAfterSourceChange();//切换数据源
    }

  }

  /**
   * 因为失败切换源后需要重新播放
   */
  public  void playAfterSourceChange() {
    Log.e("horvideoplay", "playLetvAfterChange");
    // Clears the player's buffering count so the new source starts from zero.
    videoView.resetBufferingCount();
    // With no direct URL, the list is fetched again, which now uses the switched playerType.
    if(TextUtils.isEmpty(playUrl)){
      if(CommonUtils2.isNetworkAvailable(context)){
        loadVideoUrl();
      }else {
        if (videoView != null) {
          videoView.showLoadError();
        }
      }
    }else {
      Log.e("horvideoplay", playUrl);
      videoView.setDataSource(playUrl);
      videoView.setShowDis(false);
    }
  }

  public void reloadVideo() {//重新加载视频
    loadVideoUrl();
  }

    /**
     * 发送广播记录播放进度
     */
    public void sendProgressRecord(){
        // The player reports milliseconds; every progress extra here is in whole seconds, for
        // example 61500 ms becomes 61.
        int currentPos = videoView.getCurrentPosition()/1000;
        Intent intent = new Intent();
        // Both an explicit component and an app-specific action are set; the broadcast is
        // delivered in-process through LocalBroadcastManager.
        intent.setComponent(new ComponentName(getPackageName(), getPackageName() + ".receiver.VideoProgressReceiver"));
        intent.setAction(getPackageName() + ".intent.record");
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", classId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lastVideoLength", lastVideoLength);
        intent.putExtra("watchTime", videoView.getTime());
        // lastMaxProgress only ever grows, so seeking backwards does not lower the furthest point
        // watched.
        if(currentPos >= lastMaxProgress){
            lastMaxProgress = currentPos;
        }
        // Once the video is marked finished, the furthest point is the whole duration in seconds.
        if(isFinish == 1){
            lastMaxProgress = videoView.getDuration()/1000;
        }
        intent.putExtra("lastMaxProgress",lastMaxProgress);
        intent.putExtra("watchProgress", currentPos);
        intent.putExtra("isFinish", isFinish);

        intent.putExtra("userId",userId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("isSitInOnLesson", sitInOnLesson);
      intent.putExtra("type",contentType);
      // Skipped when the duration is 0 or unknown, which also avoids dividing by zero.
      if(videoView.getDuration() > 0){

        // Rounded up: 61000 ms of 120000 ms gives 50.83, recorded as 51.
        double presentage = Math.ceil((videoView.getCurrentPosition() * 100.00) / videoView.getDuration());
        //状态5时进度记为100
        int progress = (int) (videoView.getmCurrentState() == 5 ? 100 : presentage);

        intent.putExtra("progress",progress);
      }

        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    @Override
    public void initResources() {

        // The native player libraries must be loaded before any IjkMediaPlayer is created.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        //进入播放器时停止所有下载任务
        DownloadFacade.getInstance().release();

        //注册网络监听广播
        IntentFilter intentFilter = new IntentFilter();
        // Unregistered in onDestroy; the receiver is created when the activity instance is, so it
        // is never null there.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //通过配置中心获取视频类型
      String videoTypeConfig = ConfigManager.getInstance().getConfigValue(this, "videoType");
      // Empty or "1" selects type 1; any other value selects type 2.
      if(videoTypeConfig.isEmpty()){
        videoType = 1;
      }else {
        if(videoTypeConfig.equals("1")){
          videoType = 1;
        }else {
          videoType = 2;
        }

      }

        studentId = getIntent().getIntExtra("studentId",0);
        userId = getIntent().getIntExtra("userId",0);
        classId = getIntent().getIntExtra("classId",0);
        courseId = getIntent().getIntExtra("courseId", 0);
        sitInOnLesson = getIntent().getIntExtra("isSitInOnLesson", 0);
        courseName = getIntent().getStringExtra("courseName");
        chapterName = getIntent().getStringExtra("chapterName");
        lastVideoLength = getIntent().getIntExtra("lastVideoLength", 0);
        watchProgress = getIntent().getIntExtra("watchProgress",0);
        lastMaxProgress = getIntent().getIntExtra("lastMaxProgress",0);
        isFinish = getIntent().getIntExtra("isFinish", 0);

        // The intent must carry lectureId as a numeric string; a missing or non-numeric value
        // throws NumberFormatException.
        lectureId = Integer.valueOf(getIntent().getStringExtra("lectureId"));
      isCacheVideo = getIntent().getBooleanExtra("isCacheVideo", isCacheVideo);
      videoPath = getIntent().getStringExtra("videoPath");
      contentType = getIntent().getIntExtra("type",1);

      isK12 = getIntent().getBooleanExtra("isK12",false);
      versionId = getIntent().getStringExtra("VersionId");
      gradeId = getIntent().getStringExtra("GradeId");
      chapterId = getIntent().getStringExtra("ChapterId");
      lessonId = getIntent().getStringExtra("LessonId");
      progress = getIntent().getIntExtra("progress",0);
      // A K12 video already at 100 percent starts again from the beginning.
      if(progress==100){
        watchProgress = 0;
      }
      // A cached video without a file path cannot play, so the activity closes; the rest of this
      // method still runs.
      if(TextUtils.isEmpty(videoPath)&&isCacheVideo) {
        finish();
      }
      // K12 launches take the line from the online config with the same empty/"1"/other rule as
      // videoType; other launches must pass "player_type" as a numeric string.
      if(isK12){


        String videoLineConfig = ConfigManager.getInstance().getConfigValue(this, "videoLine");
        if(videoLineConfig.isEmpty()){
          playerType = 1;
        }else {
          if(videoLineConfig.equals("1")){
            playerType = 1;
          }else {
            playerType = 2;
          }

        }
      }else {
        playerType = Integer.valueOf(getIntent().getStringExtra("player_type"));
      }
    }

    @Override
    public void initOperations() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoView != null ){

              // Lets the player re-check the connection each time the activity comes back to the
              // foreground.
              videoView.onNetworkChanged();
        }
    }

    @Override
    protected void onPause() {
        if(videoView != null){
            videoView.pause();
        }
        // Runs on every pause, before super.onPause, so progress is recorded while the player
        // still has its position.
        sendProgressRecord();
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Releases the player and ends the native profiling started in initResources.
        videoView.release();
        videoView.resetPlayer(true);
        IjkMediaPlayer.native_profileEnd();

        if(videoView != null){
            videoView.releasePopups();
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if(handler != null){
            // Removes the pending start runnable so it cannot run after the player is released.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /* 接收网络状态变化广播 */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                Log.e("HorizontalVideoActivity", "网络状态已经改变");

                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo  networkInfo = connectivityManager.getActiveNetworkInfo();
                // Nothing happens when there is no active network or it is unavailable.
                if(networkInfo != null && networkInfo.isAvailable()){
                    String name = networkInfo.getTypeName();
                    Log.e("HorizontalVideoActivity", "当前网络名称：" + name);
                    // Any network type name other than "WIFI" counts as mobile data.
                    if(!"WIFI".equals(name)){
                        //暂停播放
                        if(videoView.isPlaying()){
                            videoView.pause();
                            //弹出run off 弹层
                            if(videoView != null){
                                videoView.showRunoffDialog();
                            }
                        }else {
                            //缓存视频不做处理
                            if (isCacheVideo) {
                                return;
                            }
                            toastUtils.init(HorizontalVideoActivity.this);
                            ToastUtils2.showTextToast(HorizontalVideoActivity.this.getString(R.string.allow234_warn4));
                        }
                    }

                }
            }
        }
    };

    /**
     * Value 1 makes the next progress record report the full duration as the furthest point
     * watched.
     */
    public void setFinish(int isFinish){
        this.isFinish =isFinish;
    }


  public void openExercises() {

    Intent intent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("exercises://8888:8888/ExercisesActivity"));
    // This replaces ACTION_VIEW, so the intent carries the exercises URI as data with an
    // app-specific action.
    intent.setAction(getPackageName() + "ExercisesActivity");
    intent.putExtra("KnowledgeId",lectureId);
    intent.putExtra("versionId",versionId);
    intent.putExtra("gradeId",gradeId);
    intent.putExtra("chapterId",chapterId);
    intent.putExtra("lessonId",lessonId);
    intent.putExtra("title",courseName);
    startActivity(intent);

    // The player closes after handing over to the exercises screen.
    finish();

  }

  public void onDownloadClick(){
    if(CommonUtils2.isNetworkAvailable(context)){
      // On a non-WIFI network, downloads need the "is_start_234cache" preference to be true;
      // otherwise the prompt is shown instead.
      if (!"WIFI".equals(CommonUtils2.getNetworkTypeName(context))) {//其他
        if (!SharedPrefsUtils.getBoolean(context, "is_start_234cache", false)) {
          showMobileDataDialog();
        }else{
          addToDownloadQueue();
        }
      }else{//WIFI
        addToDownloadQueue();
      }
    }else{
      toastUtils.init(this);
      ToastUtils2.showTextToast(context.getString(R.string.video_nonet));
    }
  }

  private void addToDownloadQueue(){
    DownloadFacade.getInstance().startDownload(courseId, lectureId,
        0, courseName, null,new FailureCallback() {
          @Override
          public void onFailure(int code, String msg) {
            // Code 1 means queued, 2 already cached and 3 already in the queue; other codes show
            // nothing.
            switch (code){
              case 1:
                toastUtils.init(HorizontalVideoActivity.this);
                ToastUtils2.showTextToast("成功加入到下载列表");
                break;
              case 2:
                toastUtils.init(HorizontalVideoActivity.this);
                ToastUtils2.showTextToast("该视频已缓存");
                break;
              case 3:
                toastUtils.init(HorizontalVideoActivity.this);
                ToastUtils2.showTextToast("该视频已在下载队列中");
                break;
            }
          }
        });
  }

  public PopupWindow popupWindow = null;
  /**
   * 非wifi网络下载未开启时，点击视频下载按钮弹出提示
   */
  private void showMobileDataDialog() {
    //获取自定义布局文件的视图
    View customView = LayoutInflater.from(this).inflate(R.layout.video_dialog_choose_runpt, null);
    //获得控件对象
    TextView runpt_title = (TextView) customView.findViewById(R.id.runpt_title);
    TextView runpt_content = (TextView) customView.findViewById(R.id.runpt_content);
    TextView tv_pt_wifistate = (TextView) customView.findViewById(R.id.tv_pt_wifistate);
    //标题
    runpt_title.setText("温馨提示");
    runpt_content.setText("请在设置中打开\"使用2G/3G/4G网络开关\"");
    tv_pt_wifistate.setText("知道了");
    //实例化整个Dialog布局
    popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    //显示PopupWindow图
    View rootView = findViewById(R.id.rl_video_view);
    // The popup fills the whole window, anchored to the root video layout.
    popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    tv_pt_wifistate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing the prompt also closes the player, except for K12 launches.
        SharedPrefsUtils.saveBoolean(HorizontalVideoActivity.this, "isgoonvideo", false);
        popupWindow.dismiss();
        if(!isK12){
          finish();
        }
      }
    });
  }
}
