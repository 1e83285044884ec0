package com.evdanix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.video.answer.AnswerWebFragment;
import com.evdanix.video.answer.LecturePager;
import com.evdanix.video.answer.VideoListPager;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.base.BaseVideoView;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.ConsultBean;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.ReloadVideo;
import com.evdanix.video.bean.ShareInfo;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.DiskStringCache;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.CourseManager;
import com.evdanix.video.data.DownLoadCourseManager;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.UploadManager;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.download.progress.RxBus;
import com.evdanix.video.ijk.MyIjkVideoView;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.net.StateHandler;
import com.evdanix.video.rxdownload.manager2.DownloadManager;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.ChoosePrefs;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.FileDeleter;
import com.evdanix.video.utils.ImageLoader;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.video.utils.VideoHistorySync;
import com.evdanix.video.utils.VideoSdkManager;
import com.evdanix.video.videoplay.FunctionFragment;
import com.evdanix.video.view.Pop_SellBook;
import com.evdanix.video.view.Pop_complain;
import com.evdanix.video.view.VideoDownloadPopup;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放视频页
 */
public class VideoPlayActivity extends BaseActivity {
    /**
     * User and course settings from UserVideoInfoManager, loaded in initDataManagers and reloaded
     * on each onResume. Sku, course and dic-code ids and the VIP and ad flags are read from it
     * without null checks in initViews, loadCachedConfigs and the config requests, so it must be
     * loaded before those run.
     */
    public UserVideoInfo videoInfo;

    /**
     * Activity实例
     */
    private static VideoPlayActivity instance = null;
    /**
     * Application context taken in initLayout and used for prefs, storage checks and the
     * orientation listener's settings lookup; set to null at the end of onDestroy.
     */
    private Context appContext;
    private OrientationEventListener orientationListener;

    /**
     * 数据管理器
     */
    public VideoHistorySync uploadManager;
    /**
     * Repository of courses, chapters and lectures; initResources asks it which chapter a lecture
     * belongs to.
     */
    public VideoDataRepository lectureRepo;
    /**
     * Download records keyed by lecture id, used to find a local file for a lecture and to read or
     * fix each record's download state.
     */
    public DownLoadVideoManager downloadStore;
    /**
     * Per-course download records; syncDownloadCourses uses their restore flags so the chapter
     * repair of downloads runs once per course or dic code.
     */
    private DownLoadCourseManager downloadCourseStore;

    /**
     * 视频播放器
     */
    public MyIjkVideoView videoView;

    /**
     * 课程数据
     */
    public Course course;

    /**
     * 控制器Pager列表
     */
    public VideoListPager lectureController;
    /**
     * Handout page, also told the selected line whenever a video starts or a tab is clicked.
     */
    public LecturePager functionController;
    /**
     * Web page whose URL comes from a classify-2 navigator entry; playDuiaVideo rebuilds its
     * urlPrefix with the current lecture id.
     */
    public AnswerWebFragment contentController;

    /**
     * 动画
     */
    Animation alphaHideAnim;
    Animation alphaShowAnim;
    Animation pushLeftInAnim;
    Animation pushRightOutAnim;

    /**
     * 布局控件
     */
    private RelativeLayout rootLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout listLayout;
    /**
     * Adapter of the landscape lecture list shown beside the player.
     */
    public LectureListAdapter fullscreenAdapter;
    private RelativeLayout adLayout;
    private SimpleDraweeView adImage;
    private RelativeLayout adCloseLayout;
    private ImageView noNetImage;
    public ImageView firstHintView;
    /**
     * Pager adapter whose pages are the views of pageControllers.
     */
    private PageAdapter pagerAdapter;

    public ListView fullscreenList;

    /**
     * Video type sent to the URL request: 1 when the "videoType" config is empty or "1", 2 for any
     * other value.
     */
    private int videoType;
    private List<Chapters> chapters;

    private FunctionFragment functionFragment;
    /**
     * Bottom edge of the visible window frame, captured in initViews before the keyboard listener
     * is attached; layoutListener compares later frames against it.
     */
    int visibleBottom;
    InputMethodManager inputMethodManager;
    /**
     * Time of initLayout; onDestroy reports the time on screen measured from it to analytics.
     */
    private long startTimeMillis;
    private ViewPager viewPager;
    private VideoDownloadPopup downloadPopup;

    /**
     * Disk string cache shared with other screens. It holds the reload list, the per-sku navigator
     * JSON lists and the share info.
     */
    private DiskStringCache cache;
    /**
     * 重载视频相关
     */
    private List<ReloadVideo> reloadVideos;
    /**
     * Running entry counts per chapter in the flattened chapter list built by initResources.
     */
    private List<Integer> chapterEndIndexes;

    /**
     * 数据相关参数
     */
    public long startProgress;
    public String videoId;
    public String videoName;
    public String chapterRank;
    /**
     * Line index passed to the handout page on each play and used as the default when restoring a
     * saved play position.
     */
    public int selectedLine;
    public int skuId;
    public int dicCodeId;
    public int courseId;
    public long chapterId;
    public String chapterName;
    public String coverUrl;
    public long lectureId;

    /**
     * 缓存路径
     */
    public String cachePath = "";
    /**
     * Whether an extra storage path exists. Without one, initLayout removes download records saved
     * under an "sdcard" path and the path chooser is refused.
     */
    public boolean hasExternalSd = false;

    /**
     * Pager控制器，当前页
     */
    private List<BaseVideoView> pageControllers = new ArrayList<>();
    private int currentPage = 1;

    /**
     * Lecture list of the current course. initResources fills it, flattened with chapter header
     * copies when chapter names are shown; loadLocalLectures may replace it.
     */
    public List<Lecture> lectures = new ArrayList<>();

    boolean useNetworkSource = true;
    /**
     * When true, back presses, sensor rotation and configuration changes are ignored. It is public
     * so other classes can set it while they hold the orientation.
     */
    public boolean orientationLocked = false;
    /**
     * Set when a rotation is requested by hand. The orientation listener clears it once the device
     * reaches the matching orientation, instead of forcing a rotation itself.
     */
    public boolean landscapeRequested = false;
    public boolean autoRotateEnabled = true;
    public boolean portraitRequested = true;
    /**
     * Mirrors the last applied configuration; onConfigurationChanged and the orientation listener
     * update it.
     */
    public Boolean isLandscape = false;
    /**
     * Lecture ids watched in this visit; a back press returns result code 2 with the current video
     * when it holds two or more.
     */
    private HashSet<Integer> watchedIds = new HashSet<>();
    private List<UploadBean> uploadBeans = new ArrayList<>();
    private ContentNavigtAdapter navigatorAdapter;
    /**
     * The one navigator entry whose content is TYPE_110, TYPE_111 or TYPE_112. When several
     * arrive, the last wins. It is cached under SELL_BOOK_KEY and shown through handleAdEntity.
     */
    private NavigatEntity adEntity;


    /**
     * Sum of getStudyNum over the current lectures, shown on the player through setNum.
     */
    private int totalStudyNum = 0;

    private RecyclerView navigatorRecycler;
    /**
     * Cancelled and cleared in onDestroy together with its task.
     */
    private Timer refreshTimer;
    private TimerTask refreshTimerTask;
    /**
     * 计时相关
     */
    public long startWatchTime = 0L;
    /**
     * Watch time for today in milliseconds. initResources restores it from prefs only when the
     * saved "playvideoDate" falls on today, so it starts again from zero on a new day.
     */
    private long playedDuration = 0L;

    /**
     * 播放标记
     */
    public String localVideoPath;
    /**
     * True when the screen opened without a lecture id, so loadVideoList plays the controller's
     * selected item once data arrives; playVideo clears it.
     */
    private boolean initialLoad = false;
    /**
     * Tracks whether layoutListener last saw the soft keyboard open, so each open or close is
     * handled once.
     */
    private boolean keyboardShown = false;
    /**
     * Current source line, 1 or 2, sent with the URL request. playVideo resets it to defaultLine,
     * and onVideoError and onReloadCheck flip it before retrying.
     */
    private int videoLine = 0;
    private int defaultLine = 1;
    /**
     * Retry flags: errorRetry is set by onReloadCheck and errorRetryDone by onVideoError. Once
     * either is set, further errors show the feedback dialog instead of switching lines, until
     * resetRetryFlags clears both.
     */
    private boolean errorRetry = false;
    private boolean errorRetryDone = false;

    /**
     * Keeps the first onResume from calling onResumeActivity on the player and limits the
     * first-resume timestamp call to one.
     */
    private boolean firstResume = true;
    /**
     * Set by onNewIntent; replayPendingIntent plays the new videoId once and clears it.
     */
    private boolean pendingNewIntent = false;
    /**
     * Time of the last accepted ad click; clicks less than 2000 ms after it only show a toast.
     */
    private long lastAdClickTime = 0L;
    private String requestUuid;
    /**
     * Random id for the current play session, regenerated for each playNextVideo.
     */
    public String playSessionId = null;

    /**
     * Handler消息
     */
    private Handler handler = new StateHandler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 4: // 下载状态刷新
                    if (lectureController != null) {
                        lectureController.refreshUserInfo();
                    }
                    break;
            }
        }
    };
    /**
     * Index of the last lecture reached when playNextVideo finds no next lecture.
     */
    public int lastPlayIndex = 0;

    /**
     * Navigator列表
     */
    private List<NavigatEntity> navigatorMain = new ArrayList<>();
    private List<NavigatEntity> navigatorSecondary = new ArrayList<>();
    private List<NavigatEntity> navigatorBanners = new ArrayList<>();
    private List<NavigatEntity> navigatorFooters = new ArrayList<>();

    /**
     * 点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.pop_close_fl) { //下载popup关闭按钮
                // showDownloadPopup toggles, so on an open popup this closes it.
                showDownloadPopup();
            } else if (view.getId() == R.id.po_down_hcgl) { // 缓存管理
                if (downloadPopup.isShowing()) {
                    downloadPopup.dismiss();
                }
                Intent intent = new Intent(ApplicationHolder.getApplication(), NewCacheActivity.class);
                startActivity(intent);
            } else if (view.getId() == R.id.pop_down_choosepath_tv) { // 选择存储路径
                if (hasExternalSd) {
                    showChoosePathPopup();
                } else {
                    ToastUtils.showToast(ApplicationHolder.getApplication(), "您的手机缺少外置SD卡,无法选择!", Toast.LENGTH_SHORT);
                }
            }
        }
    };
    /**
     * Detects the soft keyboard while the complaint dialog is open by comparing the visible
     * frame's bottom with visibleBottom. For example, with visibleBottom 1920 a frame bottom of
     * 1100 means the keyboard opened: the dialog moves to the top and playback pauses. When the
     * bottom returns to within 130 px of 1920, the dialog moves back to the bottom and playback
     * resumes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (complainPopup != null && (complainPopup == null || complainPopup.getDialog() != null)) {
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                // Keyboard closed: the frame is back within 130 px and the keyboard was last seen
                // open.
                if (complainPopup != null && complainPopup.getDialog().isShowing() && visibleBottom - rect.bottom <= 130 && keyboardShown) {
                    keyboardShown = false;
                    complainPopup.setWindowGravity(Gravity.BOTTOM);
                    if (videoView != null && !videoView.isPlaying()) {
                        Log.e("videostart", "onGlobalLayoutListener");
                        videoView.start();
                    }
                } else if (complainPopup != null && complainPopup.getDialog().isShowing() && rect.bottom < visibleBottom) {
                    keyboardShown = true;
                    complainPopup.setWindowGravity(Gravity.TOP);
                    if (videoView != null && videoView.isPlaying()) {
                        Log.e("videopause", "onGlobalLayoutListener");
                        videoView.pause();
                    }
                }
            }
        }
    };

    /**
     * 其他
     */
    public PopupWindow pathPopup = null;
    public Pop_complain complainPopup;
    public Pop_SellBook sellBookPopup;

    @Override
    public void initLayout() {
        Log.e("kjbvideo", "setContentLayout");
        // Translucent format and keep-screen-on are set before setContentView, so the screen stays
        // awake during playback.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils2.setStatusBarColor2(this, R.color.statuscolor);
        setContentView(R.layout.video_activity_videoplay);
        instance = this;

        /**
         * 初始化参数
         */
        appContext = this.getApplicationContext();
        // Disk cache in files/MyACache, obtained through getInstance; it must exist before
        // initResources reads the reload list.
        cache = DiskStringCache.getInstance(new File(getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);

        // Clears the mobile-data consent flags for this visit, so the network receiver asks again
        // before playing an undownloaded lecture off WiFi.
        SharedPrefsUtils.saveBoolean(appContext, "runoffgoon", false);
        SharedPrefsUtils.saveBoolean(appContext, "isgoonvideo", false);
        startTimeMillis = System.currentTimeMillis();
        hasExternalSd = StorageUtils.hasStoragePath(appContext);
        // Without extra storage, download records whose path contains "sdcard" are deleted. The
        // emission runs on a new thread, and bindToLifecycle ties the subscription to this
        // activity.
        if (!hasExternalSd) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    e.onNext("1");
                }
            }).compose(this.<String>bindToLifecycle()).observeOn(Schedulers.newThread()).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    // Records of video type 0 only; a null or empty result skips the deletion.
                    List<DownloadInfoBean> videos = DownloadManager.queryByVideoType(0);
                    if (videos != null && videos.size() > 0) {
                        List<DownloadInfoBean> downloadBeanss = new ArrayList<>();
                        try {
                            for (DownloadInfoBean dbean : videos) {
                                if (dbean.getFileSavePath().contains("sdcard")) {
                                    downloadBeanss.add(dbean);
                                }
                            }
                            // Failures during deletion are printed and otherwise ignored.
                            DownloadManager.getInstance().deleteAll(downloadBeanss);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    @Override
    public void initResources() {
        Log.e("kjbvideo", "initResources");
        // Loads the IJK native libraries before any player is created.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        requestUuid = UUID.randomUUID().toString();
        playSessionId = UUID.randomUUID().toString();

        // Drops the cached reload list once at least 24 hours (86,400,000 ms) have passed since
        // the last drop, and stamps the time so the next drop waits another day.
        long lastCacheCleanTime = SharedPrefsUtils.getLong(appContext, "lastcleartime", 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCacheCleanTime > 24 * 60 * 60 * 1000L) {
            SharedPrefsUtils.saveLong(appContext, "lastcleartime", currentTime);
            cache.remove("reloadlist");
        }
        // Reads videoType and defaultLine before any URL request can use them.
        loadVideoTypeConfig();
        inputMethodManager = (InputMethodManager) getSystemService(VideoPlayActivity.INPUT_METHOD_SERVICE);

        /**
         * 初始化Repository对象
         */
        initDataManagers();

        Intent intent = getIntent();
        // In-app launch: ids come from extras, and the course, sku and dic code come from
        // videoInfo.
        if (intent.getBooleanExtra("fromapp", false)) { // 从应用内启动
            videoName = intent.getStringExtra("videoName");
            lectureId = intent.getLongExtra("id", 0L);
            chapterId = intent.getLongExtra("chapterId", 0L);
            chapterRank = intent.getStringExtra("chapterRank");
            startProgress = intent.getLongExtra("play_progress", 0);
            cachePath = intent.getStringExtra("cacheVideoPlayPath");
            if (cachePath == null) {
                cachePath = "";
            }
            // Resumes five seconds early: 65,000 ms becomes 60,000 ms, while 4,000 ms is left as
            // it is.
            if (startProgress > 5 * 1000) {
                startProgress -= 5 * 1000L;
            }
            videoId = String.valueOf(lectureId);
            dicCodeId = videoInfo.getDicCodeId();
            courseId = videoInfo.getCourseId();
            skuId = videoInfo.getSkuId();
        } else { // 外链调用
            // External link launch: course, lecture and sku ids are parsed from the URI.
            applyLinkParams(getIntent().getData());
        }

        // 观看时长
        try {
            if (CommonUtils2.isToday(SharedPrefsUtils.getLong(ApplicationHolder.getApplication(), "playvideoDate", 0L))) {
                playedDuration = SharedPrefsUtils.getLong(ApplicationHolder.getApplication(), "playVideoTime", 0L);
            }
        } catch (Exception e) {
            Log.e("videoPlayActivity", "time IsToday:" + e.toString());
        }


        /**
         * 注册广播接收器
         */
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeFilter);
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction(getBaseContext().getPackageName() + ".book.wxpay");
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(payResultReceiver, payFilter);

        /**
         * 加载视频列表
         */
        if (lectureId == 0) {
            initialLoad = true;
            loadVideoList(false);
        } else {
            // With a known lecture, the course, chapter and lecture lists are read from local
            // stores on a new thread. This Consumer has no error callback.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    e.onNext("1");
                }
            }).compose(this.<String>bindToLifecycle()).observeOn(Schedulers.newThread()).
                    subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // A courseId of -1 means the course is looked up by dic code instead.
                            if (courseId != -1) {
                                course = CourseManager.getInstance().getCourseById(VideoPlayActivity.this, courseId);
                            } else {
                                course = CourseManager.getInstance().getCourseByDicCode(VideoPlayActivity.this, dicCodeId);
                            }

                            if (lectureRepo.getChapterOfLecture(VideoPlayActivity.this, lectureId) != null) {
                                chapterName = lectureRepo.getChapterOfLecture(VideoPlayActivity.this, lectureId).getChapterName();
                                chapterId = lectureRepo.getChapterOfLecture(VideoPlayActivity.this, lectureId).getId();
                            } else {
                                chapterName = "";
                            }
                            if (course != null) {
                                coverUrl = course.getCoverUrl();
                            }

                            // With chapter names shown, the chapters are flattened, and each
                            // chapter adds a copy of its first lecture before all of its lectures
                            // to serve as its header entry.
                            if (videoInfo.isShowChapterName()) { // 显示章节名称
                                chapters = VideoDataRepository.getInstance(getBaseContext()).getVideo(VideoPlayActivity.this, videoInfo).getChapters();
                                if (chapters == null) {
                                    Log.e("VideoPLayActivity", "获取全局数据失败！+++++++++++++++++++++");
                                    ToastUtils.showToast(VideoPlayActivity.this, "获取数据失败！", Toast.LENGTH_SHORT);
                                } else {
                                    // chapterEndIndexes holds i + 1 + running lecture count. For
                                    // chapters of 3 and 2 lectures it holds 4 and 7, the flattened
                                    // index just past each chapter (header plus lectures).
                                    int num = 0;
                                    chapterEndIndexes = new ArrayList<>();
                                    for (int i = 0; i < chapters.size(); i++) {
                                        num += chapters.get(i).lectures.size();
                                        chapterEndIndexes.add(i + 1 + num);
                                        if (videoInfo != null && videoInfo.isShowChapterName()) {
                                            if (chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0) {
                                                lectures.add(chapters.get(i).lectures.get(0));
                                            }
                                        }
                                        if (chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0) {
                                            lectures.addAll(chapters.get(i).lectures);
                                        }
                                    }
                                }
                            } else {
                                List<Lecture> lists;
                                lists = VideoDataRepository.getInstance(getBaseContext()).getVideo(ApplicationHolder.getApplication(), videoInfo).getLectures();
                                if (lists != null) {
                                    lectures.addAll(lists);
                                }
                            }

                            /**
                             * 刷新列表
                             */
                            loadVideoList(true);
                            totalStudyNum = 0;
                            if (lectures != null && lectures.size() > 0) {
                                for (Lecture lectre : lectures) {
                                    totalStudyNum += lectre.getStudyNum();
                                }
                            }
                        }
                    });
        }

        // Refreshes the cached share info whenever the network is up.
        fetchShareInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingNewIntent = true;
        boolean url = intent.getBooleanExtra("fromapp", false);
        if (url) {
            videoName = intent.getStringExtra("videoName");
            lectureId = intent.getLongExtra("id", 0L);
            chapterId = intent.getLongExtra("chapterId", 0L);
            chapterRank = intent.getStringExtra("chapterRank");
            startProgress = intent.getLongExtra("play_progress", 0);
            cachePath = intent.getStringExtra("cacheVideoPlayPath");
            if (cachePath == null) {
                cachePath = "";
            }
            videoId = String.valueOf(lectureId);
        } else {
            applyLinkParams(intent.getData());
        }
    }

    /**
     * Reads course, lecture and sku ids by position, not by name, as the first three values after
     * "=" signs, each cut at "&". For example, "...?courseId=12&lectureId=345&skuId=6" splits into
     * four parts, giving 12, 345 and 6. A null URI, fewer than four parts or a non-integer value
     * returns false and leaves the fields unchanged.
     */
    private boolean applyLinkParams(Uri uri) {
        if (uri == null) {
            return false;
        }
        String[] params = uri.toString().split("=");
        if (params.length < 4) {
            return false;
        }
        try {
            int courseValue = Integer.valueOf(params[1].split("&")[0]);
            int lectureValue = Integer.valueOf(params[2].split("&")[0]);
            int skuValue = Integer.valueOf(params[3].split("&")[0]);
            lectureId = lectureValue;
            courseId = courseValue;
            skuId = skuValue;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            Log.e("videoPlayActivity", "link params:" + e.toString());
            return false;
        }
        // Set only after all three values parsed.
        videoId = String.valueOf(lectureId);
        return true;
    }

    /**
     * Called on the first onResume and from onDestroy; it does nothing here.
     */
    public void onTimestampUpdate(String timestamp) {
        // no-op
    }

    private void afterUserInfoRefresh() {
    }

    /**
     * 加载视图控件
     */
    @Override
    public void initViews() {
        functionFragment = new FunctionFragment();
        lectureController = new VideoListPager(this);
        functionController = new LecturePager(this);
        contentController = new AnswerWebFragment(this);

        rootLayout = findViewById(R.id.rl_videoplayall);

        adLayout = findViewById(R.id.rl_ad);

        adImage = findViewById(R.id.sd_ad);
        adCloseLayout = findViewById(R.id.rl_adclose);
        noNetImage = findViewById(R.id.iv_videolistnonet);

        videoView = findViewById(R.id.video_view);
        videoView.setCourseId(courseId);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        // Player height is 9/16 of the screen width, for example 1080 px wide gives 607 px.
        params.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_function, functionFragment).commit();

        navigatorRecycler = findViewById(R.id.rc_contentNavigator);
        navigatorAdapter = new ContentNavigtAdapter(this);
        navigatorRecycler.setAdapter(navigatorAdapter);
        // A tab click marks it selected, moves the pager to the same index and refreshes the
        // handout page's line.
        navigatorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int index) {
                selectNavigatorItem(index);
                viewPager.setCurrentItem(index);
                functionController.setCurrentIndex(selectedLine);
                pagerAdapter.notifyDataSetChanged();
            }
        });
        // The popup receives skuId, courseId and dicCodeId as they are now, so initResources must
        // have set them.
        downloadPopup = new VideoDownloadPopup(VideoPlayActivity.this, clickListener, "VideoPlay", rootLayout, skuId, courseId, dicCodeId);
        bottomLayout = findViewById(R.id.ll_bottom);
        fullscreenList = findViewById(R.id.listView_fullscreen);
        listLayout = findViewById(R.id.show_liebiao);
        firstHintView = findViewById(R.id.iv_videobar_show_first);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new PageAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectNavigatorItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Uses cached navigator config or triggers a fresh request.
        loadCachedConfigs();

        videoView.setTitle(videoName);
        videoView.setNum(totalStudyNum);

        /**
         * 加载动画
         */
        loadAnimations();

        initOrientationListener();

        initFullscreenList();

        // A known lecture plays after 500 ms. Without one, an offline device shows the no-network
        // view; online, loadVideoList picks the first lecture.
        if (!TextUtils.isEmpty(videoId) && !videoId.equals("0")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playDuiaVideo(videoId);
                }
            }, 500L);
        } else if (!CommonUtils2.isNetworkAvailable(ApplicationHolder.getApplication()) && videoView != null) {
            videoView.showNoNetwork();
        }
        // Records the keyboard-free frame bottom before the keyboard listener starts.
        Rect r = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(r);
        visibleBottom = r.bottom;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        loadConsultCount();
    }

    /**
     * Uses cached config only when the main, secondary, banner and sell-book entries are all
     * present and the last config request is at most 24 hours old. The first missing part triggers
     * one request and returns, leaving the views for fetchCourseConfigs to refresh. The footer
     * list is optional.
     */
    private void loadCachedConfigs() {
        String navigator = cache.get(Constants.CONTENT_NAVIGATOR_KEY + videoInfo.getSkuId());
        if (!TextUtils.isEmpty(navigator)
                && System.currentTimeMillis() - SharedPrefsUtils.getLong(ApplicationHolder.getApplication(), "getCourseConfigTime" + videoInfo.getSkuId(), 0L) <= 24 * 60 * 60 * 1000L) {
            navigatorMain.clear();
            navigatorMain.addAll(JSONArray.parseArray(navigator, NavigatEntity.class));
        } else {
            requestCourseConfigs();
            return;
        }

        String function = cache.get(Constants.FUNCTION_NAVIGATOR_KEY + videoInfo.getSkuId());
        if (!TextUtils.isEmpty(function)) {
            navigatorSecondary.clear();
            navigatorSecondary.addAll(JSONArray.parseArray(function, NavigatEntity.class));
        } else {
            requestCourseConfigs();
            return;
        }

        String navigatorBanner = cache.get(Constants.AD_NAVIGATOR_KEY + videoInfo.getSkuId());
        if (!TextUtils.isEmpty(navigatorBanner)) {
            navigatorBanners.clear();
            // Footers are cleared here because the optional footer step below only appends.
            navigatorFooters.clear();
            navigatorBanners.addAll(JSONArray.parseArray(navigatorBanner, NavigatEntity.class));
        } else {
            requestCourseConfigs();
            return;
        }

        String aadNavigator = cache.get(Constants.AAD_NAVIGATOR_KEY + videoInfo.getSkuId());
        if (!TextUtils.isEmpty(aadNavigator)) {
            navigatorFooters.addAll(JSONArray.parseArray(aadNavigator, NavigatEntity.class));
        }

        String sellBook = cache.get(Constants.SELL_BOOK_KEY + videoInfo.getSkuId());
        if (!TextUtils.isEmpty(sellBook)) {
            adEntity = JSONObject.parseObject(sellBook, NavigatEntity.class);
        } else {
            requestCourseConfigs();
            return;
        }

        refreshNavigator();
        applyAdEntity();
    }

    /**
     * Stamps the request time before sending, so the 24-hour window restarts even if the request
     * fails.
     */
    private void requestCourseConfigs() {
        SharedPrefsUtils.saveLong(ApplicationHolder.getApplication(), "getCourseConfigTime" + videoInfo.getSkuId(), System.currentTimeMillis());
        fetchCourseConfigs(VideoSdkManager.getInstance().getVideoAppType(), videoInfo.getSkuId());
    }

    /**
     * Marks the first tab selected and uses a grid with one column per tab, then rebuilds the page
     * list before notifying the pager, because getCount reads it. Ads are dispatched last.
     */
    private void refreshNavigator() {
        if (navigatorMain != null && navigatorMain.size() > 0) {
            navigatorMain.get(0).setSelect(true);
            GridLayoutManager gm = new GridLayoutManager(this, navigatorMain.size());
            navigatorRecycler.setLayoutManager(gm);
            if (navigatorAdapter != null) {
                navigatorAdapter.setItems(navigatorMain);
            }
        }
        buildPageControllers();
        if (pagerAdapter != null) {
            contentController.refreshChapters();
            pagerAdapter.notifyDataSetChanged();
            dispatchAdEntities();
        }
    }

    /**
     * Type-3 banners: classify 1 with TYPE_108 shows the lecture list's entry image, and classify
     * 2 goes to the banner. The first footer goes to the banner after them, so the last entry
     * handled sets the banner's tag and image.
     */
    private void dispatchAdEntities() {
        if (lectureController != null) {
            for (NavigatEntity s : navigatorBanners) {
                if (s.getClassify() == 1) {
                    if (s.getContent().equals(Constants.TYPE_108)) {
                        lectureController.showXnEntry(s.getImageUrl());
                    }
                } else if (s.getClassify() == 2) {
                    handleAdEntity(s);
                }
            }
            if (navigatorFooters.size() > 0) {
                handleAdEntity(navigatorFooters.get(0));
            }
        }
    }

    /**
     * For VIP ad settings, VIP users in any app type except 6 have the banner hidden unless the
     * entity is type 2. All other users see it.
     */
    private void handleAdEntity(NavigatEntity entity) {
        if (videoInfo.isAdVipState) {
            if (videoInfo.isVipUser() && VideoSdkManager.getInstance().getVideoAppType() != 6 && entity.getType() != 2) {
                if (adLayout.getVisibility() == View.VISIBLE) {
                    adLayout.setVisibility(View.GONE);
                    adImage.setVisibility(View.GONE);
                }
            } else {
                showAdBanner(entity);
            }
        } else {
            showAdBanner(entity);
        }
    }

    /**
     * When the "bthree" config parses as true, the banner always shows. Otherwise it shows only
     * while "adclosecount" is at most 2, which is until the user has closed it three times. The
     * entity is stored as the image's tag so onClick knows what was tapped.
     */
    private void showAdBanner(NavigatEntity entity) {
        String bthree = ConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(), "bthree");
        boolean isPips = false;

        if (!TextUtils.isEmpty(bthree)) {
            isPips = Boolean.valueOf(bthree);
        }

        if (isPips) {
            adLayout.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.VISIBLE);
            // 点击时按NavigatEntity读取tag
            adImage.setTag(entity);
            ImageLoader.loadImage(ApplicationHolder.getApplication(), adImage, entity.getImageUrl());
        } else {
            if (SharedPrefsUtils.getInt(this, "adclosecount", 0) <= 2) {
                adLayout.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.VISIBLE);
                adImage.setTag(entity);
                ImageLoader.loadImage(ApplicationHolder.getApplication(), adImage, entity.getImageUrl());
            }
        }
    }


    /**
     * Page order follows navigatorMain. Classify 1 maps TYPE_101 to the lecture list and TYPE_102
     * to the handout. Classify 2 uses the single web page instance, whose URL is set from the
     * classify-2 entry handled last.
     */
    private void buildPageControllers() {
        if (pageControllers != null) {
            pageControllers.clear();
        }
        for (NavigatEntity s : navigatorMain) {
            if (s.getClassify() == 1) {
                if (s.getContent().equals(Constants.TYPE_101)) {
                    pageControllers.add(lectureController);
                } else if (s.getContent().equals(Constants.TYPE_102)) {
                    pageControllers.add(functionController);
                }
            } else if (s.getClassify() == 2) {
                contentController.setPageUrl(s.getContent());
                pageControllers.add(contentController);
            }
        }
    }

    /**
     * Exactly one tab, the one at position, is marked selected; the adapter gets the whole list
     * again.
     */
    private void selectNavigatorItem(int position) {
        for (int i = 0; i < navigatorMain.size(); i++) {
            if (i == position) {
                navigatorMain.get(i).setSelect(true);
            } else {
                navigatorMain.get(i).setSelect(false);
            }
        }
        navigatorAdapter.setItems(navigatorMain);
    }

    /**
     * @param refresh false 时从本地数据重新选取第一个视频
     */
    public void loadVideoList(final boolean refresh) {
        if (videoInfo == null) {
            return;
        }
        if (CommonUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
            Observable<BaseModle<Video>> observable;
            // The tab index constant picks which service serves the lecture list.
            if (Constants.DEFAULT_TAB_INDEX == 1) {
                observable = ServiceFactory.getDuiaService(ApplicationHolder.getApplication()).getCourseLectures(courseId);
            } else {
                observable = ServiceFactory.getRuhangService(ApplicationHolder.getApplication()).getCoursePlay(courseId);
            }

            observable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<Video>>bindToLifecycle())
                    .doOnNext(new Consumer<BaseModle<Video>>() {
                        @Override
                        public void accept(BaseModle<Video> data) throws Exception {
                            // On success the course image becomes the cover URL before the video
                            // data is synced to the repository.
                            if (data.getState() == 0 && data.getResInfo() != null) { // 加载本地视频记录, 根据视频列表缓存数据
                                coverUrl = data.getResInfo().getCourse().getImage();
                                data.getResInfo().getCourse().setCoverUrl(coverUrl);
                                VideoDataRepository.getInstance(getBaseContext()).syncVideo(
                                        ApplicationHolder.getApplication(), data.getResInfo());
                            } else {
                                // Skips the local sync; onNext still receives the item and handles
                                // its state.
                                return;
                            }
                            syncDownloadCourses();
                            loadLocalLectures(refresh);
                        }
                    }).observeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Observer<BaseModle<Video>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModle<Video> data) {
                            switch (data.getState()) {
                                case 0:  //网络获取
                                    noNetImage.setVisibility(View.GONE);
                                    lectureController.loadData(); // 加载选集列表
                                    // Plays the selected item only on the first load without a
                                    // lecture id.
                                    if (data.getResInfo() != null && initialLoad) {// 立即播放
                                        lectureController.playPosition(lectureController.selectedIndex);
                                    }
                                    functionController.loadVideoData();
                                    contentController.refreshChapters();
                                    if (fullscreenAdapter != null) {
                                        fullscreenAdapter.refreshData();
                                        fullscreenAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 1:
                                    break;
                                case -1: // server error
                                    if (!TextUtils.isEmpty(data.getStateInfo())) {
                                        Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 server exception:" + data.getStateInfo());
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 onError exception:" + e.toString());
                            if (videoView != null) {
                                videoView.showNoNetwork();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Offline: a reload or a local file keeps the current view.
            if (videoView != null && !refresh && TextUtils.isEmpty(localVideoPath)) {
                videoView.showNoNetwork();
            }
        }
    }

    /**
     * Runs only when refresh is false. It takes the lectures of the first chapter, or the flat
     * list when there is no chapter, and makes the first one current when the course is known. It
     * then recomputes totalStudyNum.
     */
    private void loadLocalLectures(boolean refresh) {
        if (!refresh) {
            course = VideoDataRepository.getInstance(getBaseContext()).getCourse(
                    ApplicationHolder.getApplication(), videoInfo.getDicCodeId(), videoInfo.getCourseId());
            Chapters chapter = VideoDataRepository.getInstance(getBaseContext()).getFirstChapter(ApplicationHolder.getApplication(), videoInfo);
            if (chapter != null) {
                lectures = VideoDataRepository.getInstance(getBaseContext()).getLecturesByChapter(
                        ApplicationHolder.getApplication(), chapter.getId());
                if (lectures != null && lectures.size() > 0 && course != null) { // 加载第一项
                    videoName = lectures.get(0).getLectureName();
                    lectureId = lectures.get(0).getId();
                    chapterId = lectures.get(0).getChapterId();
                    videoId = String.valueOf(lectures.get(0).getId());
                }
            } else {
                lectures = VideoDataRepository.getInstance(getBaseContext()).getVideo(
                        ApplicationHolder.getApplication(), videoInfo).getLectures();
                if (lectures != null && lectures.size() > 0 && course != null) { // 加载第一项
                    videoName = lectures.get(0).getLectureName();
                    lectureId = lectures.get(0).getId();
                    chapterId = lectures.get(0).getChapterId();
                    videoId = String.valueOf(lectures.get(0).getId());
                }
            }
            totalStudyNum = 0;
            if (lectures != null && lectures.size() > 0) {
                for (Lecture lecture : lectures) {
                    totalStudyNum += lecture.getStudyNum();
                }
            }
            if (videoView != null) {
                videoView.setNum(totalStudyNum);
            }
        }
    }

    /**
     * Requests the consultation count at most once every 24 hours per course, and only when the
     * tab index constant is 1. The timestamp is saved only when a result arrives, so a failed or
     * empty reply is retried on the next call.
     */
    public void loadConsultCount() {
        long comsultTime = SharedPrefsUtils.getLong(this, "consultlast" + courseId, 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - comsultTime > 24 * 60 * 60 * 1000L && CommonUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
            Observable<BaseModle<ConsultBean>> observable;
            if (Constants.DEFAULT_TAB_INDEX == 1) {
                observable = ServiceFactory.getDuiaService(ApplicationHolder.getApplication()).getZixunCount(courseId);
            } else {
                return;
            }

            observable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<ConsultBean>>bindToLifecycle())
                    .doOnNext(new Consumer<BaseModle<ConsultBean>>() {
                        @Override
                        public void accept(BaseModle<ConsultBean> data) throws Exception {
                            // Saved in doOnNext on the io thread before onNext shows the count.
                            if (data.getResInfo() != null && functionFragment != null) {
                                SharedPrefsUtils.saveLong(VideoPlayActivity.this, "consultlast" + courseId, System.currentTimeMillis());
                                SharedPrefsUtils.saveInt(VideoPlayActivity.this, "consult" + courseId, data.getResInfo().getCount());
                            }
                        }
                    }).observeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Observer<BaseModle<ConsultBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModle<ConsultBean> data) {
                            switch (data.getState()) {
                                case 0:
                                    if (data.getResInfo() != null && functionFragment != null) {
                                        functionFragment.setConsultCount(data.getResInfo().getCount());
                                    }
                                    break;
                                case 1:
                                    break;
                                case -1:
                                    if (!TextUtils.isEmpty(data.getStateInfo())) {
                                        Log.e("videoPlayActivity", "getDataByNet 联网获取咨询人数 server exception:" + data.getStateInfo());
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("videoPlayActivity", "getConsult 联网获取咨询人数 onError exception:" + e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * 从本地获取上传进度
     *
     * @param lists
     */
    public void mergeUploadProgress(List<Lecture> lists) {
        if (courseId != -1) {
            // Upload records are looked up by course id, or by dic code when courseId is -1.
            uploadBeans = UploadManager.getInstance().getUploadsByCourseAndUser(this, videoInfo.getCourseId(), videoInfo.getUserId());
        } else {
            uploadBeans = UploadManager.getInstance().getUploadsByCourseAndUser(this, dicCodeId, videoInfo.getUserId());
        }
        if (uploadBeans == null || uploadBeans.size() <= 0 || lists == null || lists.size() <= 0) {
            return;
        }
        for (UploadBean bean : uploadBeans) {
            for (Lecture lecture : lists) {
                if (bean.getLectureId() == lecture.getId()) {
                    if (!TextUtils.isEmpty(bean.getProgress())) {
                        if (!TextUtils.isEmpty(lecture.videoLength)) {
                            if (lecture.videoLength.contains(":")) {
                                lecture.setVideoPosition((int) ((Float.valueOf(bean.getProgress())
                                        * CommonUtils2.parseTimeToSeconds(lecture.videoLength) / 100) * 1000));
                            } else {
                                lecture.setVideoPosition((int) ((Float.valueOf(bean.getProgress())
                                        * Integer.parseInt(lecture.videoLength) / 100) * 1000));
                            }
                        } else {
                            lecture.setVideoPosition(0);
                        }
                        lecture.setProgress((int) (Float.valueOf(bean.getProgress()) * 1));
                    } else {
                        lecture.setProgress(0);
                    }
                }
            }
        }
    }

    /**
     * 同步课程信息
     */
    private void syncDownloadCourses() {
        if (videoInfo.isShowChapterName()) {
            if (videoInfo.getDicCodeId() > 0) {
                if (!downloadCourseStore.checkDiccodeIdExists(videoInfo.getDicCodeId())) {
                    List<DownLoadVideo> videos = downloadStore.getDownloadedVideosByDiccodeId(videoInfo.getDicCodeId());
                    for (DownLoadVideo video : videos) {
                        // Order and chapter are looked up per video from the repository synced
                        // just before in loadVideoList.
                        int orderInCourse = VideoDataRepository.getInstance(getBaseContext()).getChapterOrderByLectureId(video.getDuiaId(), appContext);
                        Chapters chapter = VideoDataRepository.getInstance(getBaseContext()).getChapterOfLecture(appContext, video.getDuiaId());
                        if (chapter != null) {
                            downloadStore.updateChapter(video.getDuiaId(), chapter, orderInCourse);
                        } else {
                            FileDeleter.deleteIfExists(downloadStore.getFilePath2(video.getDuiaId()));
                            downloadStore.deleteVideo(video.getDuiaId(), videoInfo.getDicCodeId());
                        }
                    }
                    downloadCourseStore.setRestoreByDiccodeId(videoInfo.getDicCodeId(), true);
                }
            } else {
                if (!downloadCourseStore.checkCourseIdExists(videoInfo.getCourseId())) {
                    List<DownLoadVideo> videos = downloadStore.getDownloadedVideosByCourseId(videoInfo.getCourseId());
                    for (DownLoadVideo video : videos) {
                        int orderInCourse = VideoDataRepository.getInstance(getBaseContext()).getChapterOrderByLectureId(video.getDuiaId(), appContext);
                        Chapters chapter = VideoDataRepository.getInstance(getBaseContext()).getChapterOfLecture(appContext, video.getDuiaId());
                        if (chapter != null) {
                            downloadStore.updateChapter(video.getDuiaId(), chapter, orderInCourse);
                        } else {
                            FileDeleter.deleteIfExists(downloadStore.getFilePath2(video.getDuiaId()));
                            downloadStore.deleteVideoAndCourse(video.getDuiaId(), videoInfo.getCourseId());
                        }
                    }
                    downloadCourseStore.setRestoreByCourseId(videoInfo.getCourseId(), true);
                }
            }
        } else {
            if (dicCodeId > 0) {
                downloadCourseStore.setRestoreByDiccodeId(dicCodeId, true);
            } else {
                downloadCourseStore.setRestoreByCourseId(courseId, true);
            }

        }

        DownLoadCourse downloadCourse = null;
        if (videoInfo.getDicCodeId() > 0) {
            downloadCourse = downloadCourseStore.getCourseByDiccodeId(videoInfo.getDicCodeId());
        } else {
            downloadCourse = downloadCourseStore.getCourseByCourseId(videoInfo.getCourseId());
        }
        if (downloadCourse != null) {
            if (videoInfo.getDicCodeId() > 0) {
                Course course = CourseManager.getInstance().getCourseByDicCode(appContext, videoInfo.getDicCodeId());
                // In the dic-code branch, the dic code id is what is passed to
                // setPicPathByCourseId.
                if (course != null && !course.getCoverUrl().equals(downloadCourse.getPicpath())) {
                    downloadCourseStore.setPicPathByCourseId(videoInfo.getDicCodeId(), course.getCoverUrl());
                }
            } else {
                Course course = CourseManager.getInstance().getCourseById(appContext, videoInfo.getCourseId());
                if (course != null && !course.getCoverUrl().equals(downloadCourse.getPicpath())) {
                    downloadCourseStore.setPicPathByCourseId(videoInfo.getCourseId(), course.getCoverUrl());
                }
            }
        }
    }

    /**
     * 初始化全屏列表
     */
    public void initFullscreenList() {
        fullscreenAdapter = new LectureListAdapter(this);
        fullscreenList.setAdapter(fullscreenAdapter);
        fullscreenList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
                for (int i = 0; i < lectureController.chapterPositions.size(); i++) {
                    if (lectureController.chapterPositions.get(i) == index) {
                        return;
                    }
                }
                boolean isGoonvideo = SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "runoffgoon", false);
                if (!isGoonvideo) {
                    SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "wifisee", true);
                }
                lectureController.playPosition(index);
                refreshFullscreenList();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fullscreenList.setVisibility(View.GONE);
                        fullscreenList.startAnimation(pushRightOutAnim);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 刷新全屏列表
     */
    public void refreshFullscreenList() {
        if (fullscreenAdapter != null) {
            fullscreenAdapter.notifyDataSetChanged();
            if (lectureController.selectedIndex > 0) {
                fullscreenList.setSelection(lectureController.selectedIndex - 1);
            }
        }
    }

    /**
     * 加载动画
     */
    private void loadAnimations() {
        alphaHideAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
        alphaShowAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_show);
        pushLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        pushRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Same 16:9 sizing as the portrait branch of onConfigurationChanged; the float division
     * truncates, so 1080 px gives 607.5, stored as 607.
     */
    @Override
    public void initOperations() {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = getScreenWidth();
        lp.height = (int) (getScreenWidth() * 9 / 16f);
        videoView.setLayoutParams(lp);
    }

    /**
     * Creates the stores and loads videoInfo; the intent handling in initResources needs all of
     * them.
     */
    private void initDataManagers() {
        downloadStore = new DownLoadVideoManager(this);
        downloadCourseStore = new DownLoadCourseManager(this);
        lectureRepo = VideoDataRepository.getInstance(getBaseContext());
        uploadManager = UploadServiceManager.getInstance(this);
        videoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(this);
    }

    /**
     * Looks up a completed download (state "true") when no path was given, plays from that file
     * when one is found, and otherwise plays from the network. videoId must parse as an int here.
     */
    public void playDuiaVideo(String videoId) {
        Log.e("videoplay", "playDuiaVideo");
        if (TextUtils.isEmpty(cachePath)) {
            if (downloadStore.isVideoExists(Integer.valueOf(videoId))) {
                String state = downloadStore.getDownloadState2(Integer.valueOf(videoId));
                if (state.equals("true")) {
                    cachePath = downloadStore.getFilePath2(Integer.valueOf(videoId));
                } else {
                    cachePath = "";
                }
            } else {
                cachePath = "";
            }
        }
        // The path is moved to localVideoPath and cachePath is emptied, so the following lecture
        // is looked up afresh.
        if (!cachePath.equals("")) {
            useNetworkSource = false;
            localVideoPath = cachePath;
            cachePath = "";
            playVideo();
        } else {
            localVideoPath = null;
            useNetworkSource = true;
            if (!CommonUtils2.isNetworkAvailable(this)) {
                playVideo();
            } else {
                playVideo();
            }
        }

        // Rebuilt for each video so lecture ids do not pile up: "&lectureId=…" when the page URL
        // already has a query, otherwise "?lectureId=…".
        contentController.urlPrefix = "";
        if (contentController.getPageUrl().contains("?")) {
            contentController.urlPrefix += "&lectureId=" + lectureId;
        } else {
            contentController.urlPrefix += "?lectureId=" + lectureId;
        }
        functionController.setCurrentIndex(selectedLine);
        contentController.refreshChapters();
    }

    /**
     * Resets the line to defaultLine, seeks to the saved upload progress or to 0, and then sets
     * the local file or requests network URLs. Offline with no file, it shows the network error.
     */
    public void playVideo() {
        Log.e("videoplay", "playVideo");
        videoView.resetBufferCount();

        // A new lecture starts on the configured line; only the retry paths keep a switched line.
        videoLine = defaultLine;

        UploadBean bean = UploadManager.getInstance().getUploadByLecture(lectureId, videoInfo.getUserId(), this);
        if (bean != null && !TextUtils.isEmpty(bean.getProgress())) {
            Lecture lec = VideoDataRepository.getInstance(getBaseContext()).getLecture(this, lectureId);
            videoView.setLastPosition(VideoSdkManager.getInstance().calcLecturePosition(lec, bean));
        } else {
            videoView.setLastPosition(0);
        }

        videoView.setTitle(videoName); // set video title
        if (TextUtils.isEmpty(localVideoPath)) {
            if (CommonUtils2.isNetworkAvailable(this)) {
                loadVideoUrls();
            } else {
                if (videoView != null) {
                    videoView.showNetError();
                }
            }
        } else {
            Log.e("videoplay", localVideoPath);
            videoView.setDataSource(localVideoPath);
            videoView.setShowDis(false);
        }

        initialLoad = false;
    }

    /**
     * Same as playVideo but keeps videoLine, so the line chosen by onVideoError or onReloadCheck
     * is the one requested.
     */
    public void playAfterSourceChange() {
        Log.e("videoplay", "playLetvAfterChange");
        videoView.resetBufferCount();

        UploadBean bean = UploadManager.getInstance().getUploadByLecture(lectureId, videoInfo.getUserId(), this);
        if (bean != null && !TextUtils.isEmpty(bean.getProgress())) {
            Lecture lec = VideoDataRepository.getInstance(getBaseContext()).getLecture(this, lectureId);
            videoView.setLastPosition(VideoSdkManager.getInstance().calcLecturePosition(lec, bean));
        } else {
            videoView.setLastPosition(0);
        }

        videoView.setTitle(videoName); // set video title

        if (TextUtils.isEmpty(localVideoPath)) {
            if (CommonUtils2.isNetworkAvailable(this)) {
                loadVideoUrls();
            } else {
                if (videoView != null) {
                    videoView.showNetError();
                }
            }
        } else {
            Log.e("videoplay", localVideoPath);
            videoView.setDataSource(localVideoPath);
            videoView.setShowDis(false);
        }
        initialLoad = false;
    }

    /**
     * On a background thread, matches each download record's state with its file. For example, a
     * record marked "true" whose file is gone becomes "1", and a "1" record whose file exists
     * becomes "true". Message 4 then refreshes the list on the main thread.
     */
    private void scanDownloadedVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Forgets the local path when the current lecture has no download record.
                if (!downloadStore.isVideoExists(lectureId) && localVideoPath != null) {
                    localVideoPath = null;
                    cachePath = "";//重置缓存路径
                }
                List<DownLoadVideo> lists = new ArrayList<>();
                lists.addAll(downloadStore.getAllVideos());

                for (DownLoadVideo v : lists) {
                    String filepath = v.getFilePath();
                    File file = new File(filepath);
                    if (!file.exists()) {
                        if (v.getDownloadState().equals("true")) {
                            downloadStore.setDownloadState(v.getDuiaId(), "1");
                        }
                    }
                    if (file.exists()) {
                        if (v.getDownloadState().equals("1")) {
                            downloadStore.setDownloadState(v.getDuiaId(), "true");
                        }
                    }
                }
                handler.sendEmptyMessage(4);
            }
        }).start();
    }

    /**
     * Reloads the reload list (empty when the cache has none), the tab count (default 3) and user
     * info. It rescans downloads, resumes the player except on the first resume, restarts the
     * watch timer, and resumes a pending download when "isgoonvideo" is set.
     */
    @Override
    protected void onResume() {
        Log.e("VideoPlayActivity", "onResume" + lectureId);
        super.onResume();

        String reload = cache.get("reloadlist");
        Type typelist = new TypeToken<List<ReloadVideo>>() {
        }.getType();
        Constants.DEFAULT_TAB_COUNT = SharedPrefsUtils.getInt(getBaseContext(), "video_env", 3);
        Gson gson = new Gson();
        // Gson returns null for a missing entry, which the next check turns into an empty list.
        reloadVideos = gson.fromJson(reload, typelist);

        if (reloadVideos == null) {
            reloadVideos = new ArrayList<>();
        }

        // scan download files
        scanDownloadedVideos();
        if (videoView != null) {
            if (!firstResume) {
                videoView.onResumeActivity();
            }
            startWatchTime = System.currentTimeMillis();
        }
        videoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(this);

        if (lectureController != null) {
            lectureController.setUserInfo(videoInfo);
            lectureController.restartTimer();
            lectureController.loadData();
            afterUserInfoRefresh();
        }

        if (downloadPopup != null && downloadPopup.isShowing()) {
            boolean goOnVideo = SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "isgoonvideo", false);
            if (goOnVideo) {
                // Continues the download the user chose before leaving the screen.
                downloadPopup.startDownload(downloadPopup.clickedPosition);
            }
        }

        if (contentController != null) {
            contentController.refreshChapters();
        }
        dispatchAdEntities();

        if (firstResume) {
            onTimestampUpdate(String.valueOf(System.currentTimeMillis()));
        }
        firstResume = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Pauses, adds this stretch to today's watch time, saves the lecture progress only when
     * "study"+courseId is false, and stops the lecture list's timers.
     */
    @Override
    protected void onPause() {
        Log.e("VideoPlayActivity", "生命周期：onPause" + System.currentTimeMillis());
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            saveWatchTime();
            if (lectureController != null) {
                boolean localAllow = SharedPrefsUtils.getBoolean(this, "study" + courseId, true);
                if (!localAllow) {
                    lectureController.saveProgress(videoView.getWatchTime());
                }
            }
        }
        if (lectureController != null) {
            lectureController.cancelTimers();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Adds the time since startWatchTime and stamps today's date. For example, watching from
     * 10:00:00 to 10:05:00 adds 300,000 ms.
     */
    public void saveWatchTime() {
        playedDuration += (System.currentTimeMillis() - startWatchTime);
        SharedPrefsUtils.saveLong(this, "playvideoDate", System.currentTimeMillis());
        SharedPrefsUtils.saveLong(this, "playVideoTime", playedDuration);
    }

    /**
     * 生命周期：onDestroy
     */
    @Override
    protected void onDestroy() {
        Log.e("Videourl", "ondestroy");
        Log.e("VideoPlayActivity", "生命周期：onDestroy  ");
        onTimestampUpdate(String.valueOf(System.currentTimeMillis()));

        // videoView is used here before the null check below, so it must have been created.
        VideoSdkManager.getInstance().sendWatchTimeBroadcast(15, videoView.getWatchTime());
        isInForeground = false;
        videoView.stopPlayback();
        videoView.resetPlayer(true);

        if (downloadPopup != null) {
            downloadPopup = null;
        }
        IjkMediaPlayer.native_profileEnd();
        if (functionController != null) {
            functionController.releasePdf();
        }

        if (videoView != null) {
            videoView.releaseDialogs();
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so initResources must have run.
        unregisterReceivers();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }

        if (uploadManager != null) {
            uploadManager.release();
        }

        if (rootLayout != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        long funTime = System.currentTimeMillis() - startTimeMillis;
        Map<String, String> map = new HashMap<>();
        map.put("enter_video_all", "全部用户");
        map.put("enter_video_vip", videoInfo.isVipUser() ? "vip" : "非vip");
        map.put("enter_video_sku", String.valueOf(videoInfo.getSkuId()));
        // Time on screen in milliseconds, cast to int; for example 30 minutes reports 1,800,000.
        MobclickAgent.onEventValue(getBaseContext(), "video_watchtime", map, (int) funTime);
        SharedPrefsUtils.saveInt(this, "playVipOtherPosition", 0);
        SharedPrefsUtils.saveInt(this, "playOtherPosition", 0);
        super.onDestroy();
        instance = null;
        appContext = null;

        if (uploadBeans != null) {
            uploadBeans.clear();
            uploadBeans = null;
        }
    }

    private void unregisterReceivers() {
        releaseOrientationListener();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * Routes the banner, close, list and no-network views to onClick; dismissing the download
     * popup refreshes user info.
     */
    @Override
    public void initData() {
        adImage.setOnClickListener(this);
        adCloseLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        noNetImage.setOnClickListener(this);
        downloadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lectureController.refreshUserInfo();
            }
        });
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        // The landscape list button slides the list in. On first use, a hint fades in after 500 ms
        // and is hidden at 3500 ms, when the flag is saved so it does not appear again.
        if (view.getId() == R.id.show_liebiao) {
            if (fullscreenList.getVisibility() == View.GONE) {
                videoView.hideSpeedMenu();
                fullscreenList.setVisibility(View.VISIBLE);
                fullscreenList.startAnimation(pushLeftInAnim);
                refreshFullscreenList();
                videoView.hideControllers();

                boolean isFirst = SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "is_first_show_liebiao", true);
                if (isFirst) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstHintView.setVisibility(View.VISIBLE);
                            firstHintView.startAnimation(alphaShowAnim);
                        }
                    }, 500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstHintView.setVisibility(View.GONE);
                            SharedPrefsUtils.saveBoolean(ApplicationHolder.getApplication(), "is_first_show_liebiao", false);
                        }
                    }, 3500);
                }
            }
        } else if (view.getId() == R.id.sd_ad) {
            // Ignores ad taps less than two seconds apart.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastAdClickTime < 2000) {
                ToastUtils.showToast(ApplicationHolder.getApplication(), "别着急，别点那么快...", Toast.LENGTH_SHORT);
                return;
            }
            lastAdClickTime = currentTime;
            // Entity placed as the tag by showAdBanner.
            NavigatEntity entity = (NavigatEntity) adImage.getTag();
            switch (entity.getType()) {
                case 2:
                    if (entity.getContent().equals(Constants.TYPE_110)) {
                        // A TYPE_110 entity opens the sell-book dialog when the book ad is
                        // enabled; otherwise it is broadcast with code 16. TYPE_111 and TYPE_112
                        // broadcast 17 and 18, type 3 broadcasts 7, and type 4 broadcasts 8 with
                        // its classify.
                        if (videoInfo.isAdVideoBook) {
                            if (sellBookPopup != null && sellBookPopup.isAdded()) {
                                getFragmentManager().beginTransaction().remove(sellBookPopup);
                            } else {
                                sellBookPopup = new Pop_SellBook();
                            }
                            if (!sellBookPopup.isAdded() && !sellBookPopup.isVisible() && !sellBookPopup.isRemoving()) {
                                sellBookPopup.show(getFragmentManager(), "sellbook");
                            }
                        } else {
                            VideoSdkManager.getInstance().sendAdBannerBroadcast(16, entity.getContent());
                        }
                    } else if (entity.getContent().equals(Constants.TYPE_111)) {
                        VideoSdkManager.getInstance().sendAdBannerBroadcast(17, entity.getContent());
                    } else if (entity.getContent().equals(Constants.TYPE_112)) {
                        VideoSdkManager.getInstance().sendAdBannerBroadcast(18, entity.getContent());
                    }

                    break;
                case 3:
                    VideoSdkManager.getInstance().sendAdBannerBroadcast(7, entity.getContent());
                    break;
                case 4:
                    VideoSdkManager.getInstance().sendAdClassifyBroadcast(8, entity.getClassify(), entity.getContent());
                    break;
            }
        } else if (view.getId() == R.id.rl_adclose) {
            // Each close raises "adclosecount"; from three closes on, showAdBanner hides the
            // banner unless "bthree" is set.
            adLayout.setVisibility(View.GONE);
            int closecount = SharedPrefsUtils.getInt(ApplicationHolder.getApplication(), "adclosecount", 0) + 1;
            SharedPrefsUtils.saveInt(ApplicationHolder.getApplication(), "adclosecount", closecount);
        } else if (view.getId() == R.id.iv_videolistnonet) {
            // Retry from the no-network image reloads the consult count, the config and the
            // lecture list.
            if (CommonUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
                loadConsultCount();
                fetchCourseConfigs(VideoSdkManager.getInstance().getVideoAppType(), videoInfo.getSkuId());
                loadVideoList(false);
            }
        }
    }

    /**
     * A back press is handled by the first applicable step: landscape list, path chooser, share
     * dialog, mobile-data prompt, download popup, then leaving fullscreen. Closing the complaint
     * dialog does not return, so the same press goes on to the later checks.
     */
    @Override
    public void onBackPressed() {
        if (orientationLocked) {
            return;
        }
        if (isLandscape) { // 全屏状态
            if (fullscreenList.getVisibility() == View.VISIBLE) {
                fullscreenList.setVisibility(View.GONE);
                fullscreenList.startAnimation(pushRightOutAnim);
                return;
            }
        }
        if (pathPopup != null && pathPopup.isShowing()) {
            pathPopup.dismiss();
            return;
        }

        if (videoView != null && videoView.shareDialog != null) {
            if (videoView.shareDialog.isShowing()) {
                videoView.shareDialog.dismiss();
            }
            videoView.shareDialog = null;
            return;
        }

        if (complainPopup != null && complainPopup.isVisible()) {
            complainPopup.savePhone();
            complainPopup.dismiss();
        }
        if (runoffPopup != null && runoffPopup.isShowing()) {
            runoffPopup.dismiss();
            return;
        }

        if (downloadPopup.isShowing()) {  // 关闭选择界面
            RxBus.getInstance().removeDisposables("popdownloadVideoUrl");
            downloadPopup.dismiss();
            return;
        }
        if (isLandscape) {
            if (videoView != null) {
                videoView.clickFullscreen();
                return;
            }
        }
        // Result code 2 carries the current video name, id and chapter name.
        if (watchedIds.size() >= 2) {
            Intent data = new Intent();
            data.putExtra("videoname", videoName);
            data.putExtra("videoid", videoId);
            data.putExtra("chaptername", chapterName);
            setResult(2, data);
        }
        super.onBackPressed();
    }



    /**
     * Reuses one complaint dialog and shows it in mode 0 only when it is not added, visible or
     * being removed.
     */
    public synchronized void showComplainDialog() {
        if (complainPopup == null) {
            complainPopup = new Pop_complain();
        }

        if (complainPopup != null && complainPopup.isAdded()) {
            getFragmentManager().beginTransaction().remove(complainPopup);
        }

        if (!complainPopup.isAdded() && !complainPopup.isVisible() && !complainPopup.isRemoving()) {
            complainPopup.setMode(0);
            complainPopup.show(getFragmentManager(), "complain");
        }
    }

    /**
     * 显示下载popup
     */
    private void showDownloadPopup() {
        lectureController.refreshUserInfo();
        /**
         * 隐藏选择popup
         */
        if (downloadPopup.isShowing()) {
            RxBus.getInstance().removeDisposables("popdownloadVideoUrl");
            downloadPopup.dismiss();
        } else {
            /**
             * 显示选择界面
             */
            if (appContext.getApplicationInfo().targetSdkVersion == 21) {
                // Apps targeting API 21 pass the player's screen coordinates as the offsets; other
                // targets use 0, 0.
                int[] location = new int[2];
                videoView.getLocationOnScreen(location);
                downloadPopup.showAtLocation(videoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, location[0], location[1]);
            } else {
                downloadPopup.showAtLocation(videoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            downloadPopup.reload();
        }
        if (downloadPopup.downloadedPositions != null) {
            downloadPopup.downloadedPositions.clear();
        }
    }

    /**
     * 获取当前Activity实例
     *
     * @return
     */
    public static VideoPlayActivity getInstance() {
        return instance;
    }

    /**
     * 获取课程功能配置
     *
     * @param type
     */
    public void fetchCourseConfigs(int type, final int skuId) {
        Observable<BaseModle<List<NavigatEntity>>> observable = ServiceFactory.getConfigService(instance).getCourseConfigs(type, skuId);
        observable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<List<NavigatEntity>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseModle<List<NavigatEntity>>>() {
                    @Override
                    public void accept(BaseModle<List<NavigatEntity>> data) throws Exception {
                        switch (data.getState()) {
                            case 0:
                                List<NavigatEntity> navigators = data.getResInfo();
                                if (navigators != null && navigators.size() > 0) {
                                    navigatorMain.clear();
                                    navigatorSecondary.clear();
                                    navigatorBanners.clear();
                                    navigatorFooters.clear();
                                    for (NavigatEntity s : navigators) {
                                        switch (s.getType()) {
                                            case 1:
                                                navigatorMain.add(s);
                                                break;
                                            case 2:
                                                if (s.getContent().equals(Constants.TYPE_110)
                                                        || s.getContent().equals(Constants.TYPE_111)
                                                        || s.getContent().equals(Constants.TYPE_112)) {
                                                    adEntity = s;
                                                } else {
                                                    navigatorSecondary.add(s);
                                                }
                                                break;
                                            case 3:
                                                navigatorBanners.add(s);
                                                break;
                                            case 4:
                                                navigatorFooters.add(s);
                                                break;
                                        }
                                    }
                                    // Ascending orderNum. Collections.sort is stable, so entries
                                    // with equal orders keep their server order.
                                    Comparator c = new Comparator() {
                                        public int compare(Object a, Object b) {
                                            NavigatEntity an = (NavigatEntity) a;
                                            NavigatEntity bn = (NavigatEntity) b;
                                            if (an.getOrderNum() < bn.getOrderNum()) {
                                                return -1;
                                            } else if (an.getOrderNum() == bn.getOrderNum()) {
                                                return 0;
                                            } else if (an.getOrderNum() > bn.getOrderNum()) {
                                                return 1;
                                            } else {
                                                return 0;
                                            }
                                        }
                                    };

                                    // Defaults are added before sorting and caching, so they are
                                    // cached too.
                                    if (navigatorMain.size() <= 0) {
                                        addDefaultLectureTabs();
                                    }

                                    Collections.sort(navigatorMain, c);
                                    Collections.sort(navigatorSecondary, c);
                                    Collections.sort(navigatorBanners, c);
                                    Collections.sort(navigatorFooters, c);
                                    cache.remove(Constants.CONTENT_NAVIGATOR_KEY + videoInfo.getSkuId());
                                    cache.put(Constants.CONTENT_NAVIGATOR_KEY + videoInfo.getSkuId(), new Gson().toJson(navigatorMain));
                                    cache.remove(Constants.FUNCTION_NAVIGATOR_KEY + videoInfo.getSkuId());
                                    cache.put(Constants.FUNCTION_NAVIGATOR_KEY + videoInfo.getSkuId(), new Gson().toJson(navigatorSecondary));
                                    cache.remove(Constants.AD_NAVIGATOR_KEY + videoInfo.getSkuId());
                                    cache.put(Constants.AD_NAVIGATOR_KEY + videoInfo.getSkuId(), new Gson().toJson(navigatorBanners));
                                    cache.remove(Constants.AAD_NAVIGATOR_KEY + videoInfo.getSkuId());
                                    cache.put(Constants.AAD_NAVIGATOR_KEY + videoInfo.getSkuId(), new Gson().toJson(navigatorFooters));
                                    cache.remove(Constants.SELL_BOOK_KEY + videoInfo.getSkuId());
                                    cache.put(Constants.SELL_BOOK_KEY + videoInfo.getSkuId(), new Gson().toJson(adEntity));
                                } else {
                                    addDefaultNavigators();
                                }
                                break;
                            case 1:
                                break;
                            case -1: // server error
                                if (!TextUtils.isEmpty(data.getStateInfo())) {
                                    Log.e("videoPlayActivity", "getCourseConfigs server exception :" + data.getStateInfo());
                                }
                                break;
                        }
                    }
                }).observeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<BaseModle<List<NavigatEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModle<List<NavigatEntity>> data) {
                        switch (data.getState()) {
                            case 0:
                                noNetImage.setVisibility(View.GONE);
                                navigatorRecycler.setVisibility(View.VISIBLE);
                                refreshNavigator();
                                applyAdEntity();
                                if (functionFragment != null) {
                                    functionFragment.updateNavigation(navigatorSecondary);
                                }
                                break;
                            case 1:
                            case -1: // server error
                                if (!TextUtils.isEmpty(data.getStateInfo())) {
                                    Log.e("videoPlayActivity", "getCourseConfigs server exception :" + data.getStateInfo());
                                }
                                // States 1 and -1 leave doOnNext without changes, so defaults are
                                // added here before the refresh.
                                addDefaultNavigators();
                                refreshNavigator();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("videoPlayActivity", "getCourseConfigs app request exception:" + e.toString());
                        // A failed request shows the retry image and hides the navigator strip.
                        noNetImage.setVisibility(View.VISIBLE);
                        navigatorRecycler.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void applyAdEntity() {
        if (adEntity != null) {
            handleAdEntity(adEntity);
        }
    }

    /**
     * Adds the default tabs plus three function entries with contents "105", "107" and "106" at
     * orders 1 to 3.
     */
    private void addDefaultNavigators() {
        addDefaultLectureTabs();
        NavigatEntity tuCao = new NavigatEntity();
        tuCao.setType(2);
        tuCao.setTitle("吐槽");
        tuCao.setContent("105");
        tuCao.setOrderNum(1);
        tuCao.setClassify(1);
        navigatorSecondary.add(tuCao);
        NavigatEntity share = new NavigatEntity();
        share.setType(2);
        share.setTitle("分享");
        share.setContent("107");
        share.setOrderNum(2);
        share.setClassify(1);
        navigatorSecondary.add(share);
        NavigatEntity download = new NavigatEntity();
        download.setType(2);
        download.setTitle("下载");
        download.setContent("106");
        download.setOrderNum(3);
        download.setClassify(1);
        navigatorSecondary.add(download);
    }

    /**
     * Two default pager tabs, contents "101" and "102", matching TYPE_101 and TYPE_102 in
     * buildPageControllers when those constants hold these values.
     */
    private void addDefaultLectureTabs() {
        NavigatEntity videoList = new NavigatEntity();
        videoList.setType(1);
        videoList.setTitle("视频");
        videoList.setContent("101");
        videoList.setOrderNum(1);
        videoList.setClassify(1);
        navigatorMain.add(videoList);
        NavigatEntity lectureList = new NavigatEntity();
        lectureList.setType(1);
        lectureList.setTitle("讲义");
        lectureList.setContent("102");
        lectureList.setOrderNum(2);
        lectureList.setClassify(1);
        navigatorMain.add(lectureList);
    }

    /**
     * 检查网络和下载权限后显示下载popup
     */
    public void showDownloadPopupIfAllowed() {
        if (videoInfo != null) {
            if (!CommonUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
                ToastUtils.showToast(ApplicationHolder.getApplication(), getResources().getString(R.string.video_nonet), Toast.LENGTH_SHORT);
                return;
            }
            boolean downloadAllowed = VideoSdkManager.getInstance().checkDownloadAllowed(videoInfo.getDicCodeId(), videoInfo.getCourseId());
            if (downloadAllowed && lectures != null) {
                showDownloadPopup();
            }
        }
    }

    /**
     * 显示选择下载路径界面
     */
    public void showChoosePathPopup() {
        View popView = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.video_dialog_choose_path, null);
        TextView phoneOption = popView.findViewById(R.id.tv_space_phone1);
        TextView sdOption = popView.findViewById(R.id.tv_space_sd1);
        boolean chooseCard = ChoosePrefs.getChooseSdCard(ApplicationHolder.getApplication());
        if (chooseCard) {
            phoneOption.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
            sdOption.setTextColor(getResources().getColor(R.color.video_bottom));
        } else {
            phoneOption.setTextColor(getResources().getColor(R.color.video_bottom));
            sdOption.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
        }

        pathPopup = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        pathPopup.setFocusable(true);
        pathPopup.setOutsideTouchable(true);
        pathPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        ChoosePrefs.setHasShowChoose(ApplicationHolder.getApplication(), true);
        phoneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePrefs.setChooseSdCard(ApplicationHolder.getApplication(), false);
                pathPopup.dismiss();
            }
        });
        sdOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePrefs.setChooseSdCard(ApplicationHolder.getApplication(), true);
                pathPopup.dismiss();
            }
        });
    }

    /**
     * 非wifi下播放
     */
    public PopupWindow runoffPopup = null;

    /**
     * 显示提示弹窗
     */
    public void showRunoffPopup() {
        final View popView = LayoutInflater.from(instance).inflate(R.layout.video_dialog_choose_runoff, null);
        TextView title = popView.findViewById(R.id.runoff_title);
        TextView content = popView.findViewById(R.id.runoff_content);
        final TextView tv_goon = popView.findViewById(R.id.tv_goon);
        final TextView tv_wifi = popView.findViewById(R.id.tv_wifistate);

        title.setText(getString(R.string.video_vip_course_pop_title));
        content.setText(getString(R.string.video_vip_course_pop_content));
        tv_goon.setText(getString(R.string.video_vip_course_pop_yes));
        tv_wifi.setText(getString(R.string.video_vip_course_pop_no));

        if (runoffPopup == null) {
            runoffPopup = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        runoffPopup.setFocusable(true);
        runoffPopup.setOutsideTouchable(true);
        runoffPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        tv_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoSdkManager.getInstance().sendMenuBroadcast(6, null, null, "");
                runoffPopup.dismiss();

            }
        });
        tv_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runoffPopup.dismiss();
            }
        });
    }

    public void refreshFunctionFragment() {
        if (functionFragment != null) {
            functionFragment.dismissMorePopup();
        }
    }

    /**
     * Scrolls the selected lecture into view before sliding the list out.
     */
    public void hideFullscreenList() {
        if (fullscreenList.getVisibility() == View.VISIBLE) {
            fullscreenList.setSelection(lectureController.selectedIndex - 1);
            fullscreenAdapter.notifyDataSetChanged();
            fullscreenList.setVisibility(View.GONE);
            fullscreenList.startAnimation(pushRightOutAnim);
        }
    }

    public void pauseVideoView() {
        videoView.pauseForStudy();
    }

    /**
     * With no lectures or no lecture id, everything is reloaded; otherwise the selected lecture is
     * played again.
     */
    public void onRetryLoad() {
        if (lectures == null || (lectures != null && lectures.size() <= 0) || lectureId == 0) {
            loadConsultCount();
            fetchCourseConfigs(VideoSdkManager.getInstance().getVideoAppType(), videoInfo.getSkuId());
            loadVideoList(false); // 加载课程列表
        } else {
            lectureController.playPosition(lectureController.selectedIndex);
        }
    }

    /**
     * Only errors are logged; the reply is ignored.
     */
    public void commitConsult() {
        Observable<BaseModle> observable = ServiceFactory.getDuiaService(VideoPlayActivity.instance).commitZixun(courseId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                compose(this.<BaseModle>bindToLifecycle())
                .subscribe(new Observer<BaseModle>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModle data) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("VideoPlayActivity", "commitConsult exception:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Plays the position saved under "playVipOtherPosition", defaulting to selectedLine; onDestroy
     * resets the saved value to 0.
     */
    public void restorePlayPosition() {
        if (lectureController != null) {
            lectureController.playPosition(SharedPrefsUtils.getInt(VideoPlayActivity.this, "playVipOtherPosition", selectedLine));
        }
    }

    public void onVideoError() {
        Log.e("videoplay", "errorchangedata");
        if (!errorRetry && !errorRetryDone) { // reload directly for the first time
            errorRetryDone = true;
            if (videoLine == 1) {
                videoLine = 2;
            } else {
                videoLine = 1;
            }
            playAfterSourceChange();
        } else { // show error message Dialog
            videoView.showErrorFeedback();
            showErrorDialog();
        }
    }

    /**
     * A lecture already in reloadVideos only shows the loading view. Otherwise the progress is
     * saved and, unless a retry already happened, errorRetry is set, the line is switched and the
     * video is requested again.
     */
    public void onReloadCheck() {
        boolean found = false;
        for (ReloadVideo v : reloadVideos) {
            if (v.getVideoId() == lectureId) {
                found = true;
                if (videoView != null) {
                    videoView.showLoading();
                }
                break;
            }
        }
        if (!found) {
            Log.e("videoplay", "reloadChangeDataint_id" + lectureId);
            lectureController.saveProgress(videoView.getWatchTime());
            if (!errorRetry && !errorRetryDone) { //reload directly for the first time
                errorRetry = true;
                if (videoLine == 1) {
                    videoLine = 2;
                } else {
                    videoLine = 1;
                }
                playAfterSourceChange();
            }
        }
    }

    /**
     * Allows one more line switch, for example for the next lecture.
     */
    public void resetRetryFlags() {
        errorRetry = false;
        errorRetryDone = false;
    }

    /**
     * Stores the lecture id and complaint type for the complaint dialog, then leaves fullscreen
     * before showing it.
     */
    public void showErrorDialog() {
        Log.e("showErrorDialog", "showErrorDialog");
        SharedPrefsUtils.saveInt(ApplicationHolder.getApplication(), "complainVideoId", (int) lectureId);
        SharedPrefsUtils.saveBoolean(ApplicationHolder.getApplication(), "iscomplain", false);
        SharedPrefsUtils.saveInt(instance, "complainType", 0);
        videoView.exitFullscreen();
        showComplainDialog();
    }

    public int getLineIndex() {
        return videoLine;
    }

    /**
     * Appends the current lecture and line and rewrites the whole cached list; the lecture id is
     * cast to int.
     */
    public void saveReloadVideo() {
        ReloadVideo v = new ReloadVideo();
        v.setVideoId((int) lectureId);
        v.setDatates(videoLine);
        reloadVideos.add(v);
        cache.remove("reloadlist");
        cache.put("reloadlist", new Gson().toJson(reloadVideos));
    }

    public boolean isRetrying() {
        return errorRetry;
    }

    /**
     * 对外界面学习时长接口
     */
    public void recordStudyTime() {
        if (lectureController != null) {
            boolean localAllow = SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "study" + courseId, true);
            if (!localAllow) {
                lectureController.saveProgress(videoView.getWatchTime());
            }
        }
    }

    /**
     * 从网络获取视频地址
     */
    private void loadVideoUrls() {
        if (CommonUtils2.isNetworkAvailable(instance)) {
            Observable<BaseModle<List<VideoUrlBean>>> observable;
            observable = ServiceFactory.getVideoService(instance).getVideoUrl(courseId, lectureId, videoLine, videoType, 2);
            Log.e("videourl", "courseId:" + courseId + "int_id:" + lectureId + "videoline:" + videoLine + "videoType:" + videoType);
            observable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<List<VideoUrlBean>>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModle<List<VideoUrlBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModle<List<VideoUrlBean>> data) {
                            if (data.getState() == 0) {
                                Log.e("Videourl", "videorul");
                                videoUrls = data.getResInfo();
                                videoView.setShowDis(true);
                                if (videoUrls.size() > 0) {
                                    videoView.setVideoUrlList(videoUrls);
                                } else {
                                    if (!errorRetryDone) {
                                        onVideoError();
                                    } else if (videoView != null) {
                                        videoView.showNetError();
                                    }
                                }
                            } else {
                                if (!errorRetryDone) {
                                    onVideoError();
                                } else if (videoView != null) {
                                    videoView.showNetError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("Videourl", "error:" + e.toString());
                            Map map = new HashMap<String, String>();
                            map.put("courseId", "" + courseId);
                            map.put("int_id", "" + lectureId);
                            map.put("videoline", "" + videoLine);
                            map.put("videoType", "" + videoType);
                            MobclickAgent.onEvent(ApplicationHolder.getApplication(), "videourlerror", map);
                            if (!errorRetryDone) {
                                onVideoError();
                            } else if (videoView != null) {
                                videoView.showNetError();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Both settings map an empty value or "1" to 1 and any other value to 2; getConfigValue must
     * return a non-null string.
     */
    private void loadVideoTypeConfig() {
        String videoTypeConfig = ConfigManager.getInstance().getConfigValue(this, "videoLine");
        String videoLine2Factory = ConfigManager.getInstance().getConfigValue(this, "videoType");
        if (videoLine2Factory.isEmpty()) {
            videoType = 1;
        } else if (videoLine2Factory.equals("1")) {
            videoType = 1;
        } else {
            videoType = 2;
        }
        if (videoTypeConfig.isEmpty()) {
            defaultLine = 1;
        } else if (videoTypeConfig.equals("1")) {
            defaultLine = 1;
        } else {
            defaultLine = 2;
        }
    }

    /**
     * On success replaces the cached "ShareInfo" JSON; failures are only logged.
     */
    public void fetchShareInfo() {
        if (CommonUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
            Observable<BaseModle<ShareInfo>> observable;
            observable = ServiceFactory.getKetangService(ApplicationHolder.getApplication()).findForceShareList(VideoSdkManager.getInstance().getVideoAppType(), 1);
            observable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<ShareInfo>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModle<ShareInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModle<ShareInfo> data) {
                            if (data.getState() == 0) {
                                cache.remove("ShareInfo");
                                ShareInfo info = data.getResInfo();
                                cache.put("ShareInfo", new Gson().toJson(info));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("VideoPlayActivity", "getForceShareInfo  onError:" + e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void refreshVideoView() {
        if (videoView != null) {
            videoView.resetSpeed();
        }
    }

    /**
     * Plays the lecture set by onNewIntent, once.
     */
    public void replayPendingIntent() {
        if (pendingNewIntent) {
            playDuiaVideo(videoId);
            pendingNewIntent = false;
        }
    }

    /**
     * Set on the first window focus and cleared in onDestroy; nothing here sets it back to false
     * before then.
     */
    public boolean isInForeground = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            isInForeground = true;
        }
    }

    /**
     * 网络切换广播接收
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    Log.e("VideoPlayActivity", "网络状态已经改变");
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        String name = info.getTypeName();
                        Log.e("VideoPlayActivity", "当前网络名称：" + name);
                        //判断当前网络是否是WIFI
                        if (!"WIFI".equals(name)) {
                            // 当前视频的下载状态
                            String play = downloadStore.getDownloadState2(lectureId);
                            boolean isGoonvideo = SharedPrefsUtils.getBoolean(context, "runoffgoon", false);
                            boolean isWifisee = SharedPrefsUtils.getBoolean(context, "wifisee", true);
                            if (!isGoonvideo && isWifisee && !play.equals("true") && videoView.isPlaying()) {
                                Log.e("videopause", "网络切换");
                                videoView.pause();
                                SharedPrefsUtils.saveInt(context, "playOtherPosition", lectureController.selectedIndex);
                                if (videoView != null) {
                                    videoView.showRunoffDialog();
                                }
                                return;
                            }
                            if (!play.equals("true")) {
                                ToastUtils.showToast(getBaseContext(), getString(R.string.allow234_warn4), Toast.LENGTH_LONG);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * HOME键广播接收
     */
    BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String globalActions = "globalactions";
        String recentApps = "recentapps";
        String homeKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKey)) {
                        if (complainPopup != null) {
                            complainPopup.savePhone();
                        }
                        if (pathPopup != null) {
                            pathPopup.dismiss();
                        }
                    }
                }
            }
        }
    };
    /**
     * Last URL list received from the server.
     */
    private List<VideoUrlBean> videoUrls = new ArrayList<>();
    /**
     * Payment results from the book purchase: -2 cancelled, -1 failure page, 0 result page, 5
     * loads the book detail URL for "bookComId". A broadcast without "result" reads as 0.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", 0);
            switch (result) {
                case -2:
                    ToastUtils.showToast(getBaseContext(), "支付取消", Toast.LENGTH_SHORT);
                    break;
                case -1:
                    sellBookPopup.openPayFailPage();
                    ToastUtils.showToast(getBaseContext(), "支付失败", Toast.LENGTH_SHORT);
                    break;
                case 0:
                    sellBookPopup.openPayResultPage();
                    ToastUtils.showToast(getBaseContext(), "支付成功", Toast.LENGTH_SHORT);
                    break;
                case 5:
                    String comId = intent.getStringExtra("bookComId");
                    if (sellBookPopup != null) {
                        String url = sellBookPopup.buildBookDetailUrl(comId);
                        sellBookPopup.setWebLoadUrl(url);
                    }
                    break;
            }
        }
    };

    public String getCachePath() {
        return cachePath;
    }

    public void notifyVideoResume() {
        if (videoView != null) {
            videoView.hideProSpeedMenu();
        }
    }

    /**
     * Pages are the views of pageControllers. The same controller views are reused across
     * rebuilds, so instantiateItem removes a view already in the container before adding it,
     * because a view cannot have two parents.
     */
    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageControllers.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (container.indexOfChild(pageControllers.get(position).getView2()) != -1) {
                container.removeView(pageControllers.get(position).getView2());
            }
            container.addView(pageControllers.get(position).getView2());
            return pageControllers.get(position).getView2();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageControllers.get(position).getView2());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Ignores changes when orientationLocked is set or the system auto-rotate setting is 0. Angles
     * 0–60, 150–210 and 300 and above count as portrait; 61–149 and 211–299 count as landscape.
     * For example, 90 is landscape and 180 is portrait.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientationLocked) {
                    return;
                }
                try {
                    if (Settings.System.getInt(appContext.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // ORIENTATION_UNKNOWN (-1, device flat) matches neither branch.
                if (orientation >= 0 && orientation <= 60 || orientation >= 300 || (orientation >= 150 && orientation <= 210)) {
                    // After a manual rotation, reaching the matching orientation clears the
                    // request instead of rotating.
                    if (landscapeRequested) {
                        if (!isLandscape || autoRotateEnabled) {
                            portraitRequested = true;
                            landscapeRequested = false;
                            isLandscape = false;
                        }
                    } else {
                        if (isLandscape) {
                            Log.e("videoconfig", "por");
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    }
                } else if ((orientation > 60 && orientation < 150) || (orientation > 210 && orientation < 300)) {
                    // No sensor switch to landscape while the download popup is showing or the
                    // complaint or sell-book dialog is flagged to show as a dialog.
                    if (downloadPopup != null && downloadPopup.isShowing()
                            || complainPopup != null && complainPopup.getShowsDialog()
                            || sellBookPopup != null && sellBookPopup.getShowsDialog()) {
                        return;
                    }
                    if (landscapeRequested) {
                        if (isLandscape || portraitRequested) {
                            autoRotateEnabled = true;
                            landscapeRequested = false;
                            isLandscape = true;
                        }
                    } else {
                        if (!isLandscape) {
                            Log.e("videoconfig", "lan");
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    }
                }
            }
        };
        orientationListener.enable();
    }

    private void releaseOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Portrait (1) restores the 16:9 player below the status bar and hides the landscape list.
     * Landscape (2) goes fullscreen and fits the player into the screen at 16:9. Both forward the
     * change to the player.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationLocked) {
            return;
        }
        if (newConfig.orientation == 1) { // 竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandscape = false;
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = getScreenWidth();
            params.height = (int) (getScreenWidth() * 9 / 16f);
            videoView.setLayoutParams(params);
            orientationLocked = false;
            if (fullscreenList.getVisibility() == View.VISIBLE) {
                fullscreenList.setVisibility(View.GONE);
                fullscreenList.startAnimation(pushRightOutAnim);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
        if (newConfig.orientation == 2) { // 横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            // For a 2340×1080 screen the ratio 2.17 exceeds 16/9, giving a 1920×1080 player;
            // 1920×1080 is not greater, so the player fills the screen.
            if (screenWidth * 1.0 / screenHeight > 16.0 / 9) {
                params.width = 16 * screenHeight / 9;
                params.height = screenHeight;
            } else {
                params.width = screenWidth;
                params.height = screenHeight;
            }
            videoView.setLayoutParams(params);

            ViewGroup.LayoutParams paramList = fullscreenList.getLayoutParams();
            // The landscape list takes 3/7 of the width, for example 1002 px on a 2340 px screen.
            paramList.width = screenWidth * 3 / 7;
            fullscreenList.setLayoutParams(paramList);

            bottomLayout.setVisibility(View.GONE);
            isLandscape = true;

            listLayout.setVisibility(View.VISIBLE);

            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            } catch (Exception e) {
            }
        }
        if (videoView != null) {
            videoView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 播放next视频
     */
    public void playNextVideo() {
        Log.e("videoplay", "playNextVideo");
        playSessionId = UUID.randomUUID().toString();
        for (int i = 0; i < lectureController.lectures.size(); i++) {
            if (videoId.equals(String.valueOf(lectureController.lectures.get(i).id))) {
                if (i == lectureController.lectures.size() - 1) { // 最后一个视频
                    lastPlayIndex = i;
                    ToastUtils.showToast(ApplicationHolder.getApplication(), "本章视频结束!", Toast.LENGTH_SHORT);
                    lectureController.saveProgress(videoView.getWatchTime());
                    lectureController.refreshUserInfo();
                    return;
                } else if (lectureController.lectures.size() > 1 && i < lectureController.lectures.size() - 1 &&
                        i == lectureController.lectures.size() - 2 && lectureController.lectures.get(i).id == lectureController.lectures.get(i + 1).id) {
                    lastPlayIndex = i + 1;
                    ToastUtils.showToast(ApplicationHolder.getApplication(), "本章视频结束!", Toast.LENGTH_SHORT);
                    lectureController.saveProgress(videoView.getWatchTime());
                    lectureController.refreshUserInfo();
                    return;
                }
                if (videoInfo.isShowChapterName()) {
                    for (int j = 0; j < lectureController.chapterPositions.size(); j++) {
                        // A header at index 2 while the current index is below 2 jumps three rows
                        // ahead.
                        if (lectureController.chapterPositions.get(j) == 2 && i < 2) {
                            lectureController.playPosition(i + 3);
                            return;
                        }
                        if (lectureController.chapterPositions.get(j) == i + 1 || lectureController.chapterPositions.get(j) == i ||
                                i == 0) {
                            lectureController.playPosition(i + 2);
                            return;
                        }
                    }
                }
                lectureController.playPosition(i + 1);
                return;
            }
        }
    }
}
