/*
 * Shows a full-width popup listing a course's lectures, optionally grouped under pinned chapter
 * headers, and turns a tap on a lecture into a queued video download. The constructor inflates and
 * sizes the window, then calls initManagers and loadLectures, which builds the flat row list and
 * installs the tap handler. A tap passes network and cellular-data checks into startDownload and
 * addToDownloadQueue, which may first open a storage-path chooser. requestVideoUrl then fetches
 * candidate URLs, retrying on the other data source, and addDownloadTask records the task in
 * DownloadManager and the local cache table before the list redraws. The lectures list,
 * chapterStartPositions and chapterTitles are shared by loadLectures, the tap handler and
 * DownloadAdapter, so they must always be rebuilt together.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evdanix.g.track.TrackReporter;
import com.evdanix.video.DialogActivity;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.UploadManager;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.download.progress.RxBus;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.rxdownload.manager2.DownloadManager;
import com.evdanix.video.utils.ChoosePrefs;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoCacheUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.evdanix.video.videoplay.LayoutUtils;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host must be a VideoPlayActivity when the tag is "VideoPlay" and a NewHasCacheActivity
 * otherwise, because the constructor and initManagers cast to those types and any other activity
 * throws ClassCastException.
 */
public class VideoDownloadPopup extends PopupWindow {
    private int skuId;
    private View anchorView;
    private int courseId;
    /**
     * Header strings in chapter order, each built as "第N章：" plus the chapter name, with N counting
     * from 1.
     */
    private List<String> chapterTitles;
    /**
     * Either "VideoPlay" or any other value; it selects the header widgets, the height formula and
     * where cacheDao and lectureRepository come from.
     */
    private String sourceTag;
    private int diccodeId;
    /**
     * Entry i holds the list position of the header of chapter i+1; the first chapter's header is
     * always position 0, and the last entry points one past the final row. With chapters of 3 and
     * 2 lectures the entries are 4 and 7, rows run 0..6, and 4 is the second header.
     */
    private List<Integer> chapterStartPositions;
    public ListView listView;
    private DownloadAdapter adapter;
    private int cacheCount = 1;
    /**
     * Flat row model matching list positions: in chapter mode each header position holds an empty
     * Lecture placeholder, so lectures.get(position) lines up with the adapter position for every
     * lecture row.
     */
    private List<Lecture> lectures;
    /**
     * Number of real lectures, without header placeholders; getCount adds chapterTitles.size() to
     * it in chapter mode.
     */
    private int lectureCount;
    private Context appContext;
    /**
     * Local cache table; getView reads each row's state from it and addDownloadTask uses it to
     * avoid queuing a lecture twice.
     */
    private DownLoadVideoManager cacheDao;
    /**
     * Set from the host activity's external SD card flag, not from any play state; when true,
     * addToDownloadQueue goes through the storage-path choice.
     */
    private boolean inPlayMode = false;
    private FrameLayout cacheManageLayout;
    private UserVideoInfo userVideoInfo;
    /**
     * Used for course and chapter lookups in addDownloadTask; loadLectures reads the shared
     * VideoDataRepository instance directly instead.
     */
    private VideoDataRepository lectureRepository;
    private FrameLayout closeLayout;
    /**
     * Passed unchanged as the line argument of every getVideoUrl request; nothing in this class
     * changes it from 1.
     */
    private int lineNumber = 1;
    private TextView downloadCountText;
    private int userId;
    private List<Chapters> chapters;
    private String chapterName;
    private TextView choosePathText;
    /**
     * Set on each non-header tap before the double-tap check, so it also records taps that are
     * then rejected.
     */
    public int clickedPosition;
    /**
     * Time in milliseconds of the last tap that passed the 2-second guard; starting at 0 lets the
     * first tap through.
     */
    private long lastClickTime = 0;
    private HashMap<Long, Integer> retryCountMap;// 视频链接接口重试次数


    private RelativeLayout headLayout;
    /**
     * Positions added by addDownloadTask for new tasks only; its size is also saved under
     * "downloadsize".
     */
    public List<Integer> downloadedPositions = new ArrayList<>();
    /**
     * Cover and title of the course last found in addDownloadTask; kept between calls, so a null
     * course lookup leaves the previous course's values in place.
     */
    private String coverUrl;
    private String courseTitle;
    private Context activity;

    private int popupHeight;
    private View contentView;


    /**
     * The storage-path chooser from showChoosePathDialog, null until first shown; each call
     * replaces it with a new window.
     */
    public PopupWindow choosePathPopup = null;
    private TextView titleText;


    /**
     * All three header controls share the one listener, so the caller tells them apart by view id.
     * The window is sized and styled here but not shown; the caller must show it. The title must
     * be non-null because equals is called on it.
     */
    public VideoDownloadPopup(Activity activity, View.OnClickListener listener, String title, View sv, int skuId, int courseId, int dicCodeId) {
        super(activity);
        this.activity = activity;
        this.sourceTag = title;
        this.anchorView = sv;
        this.skuId = skuId;
        this.diccodeId = dicCodeId;
        this.courseId = courseId;
        appContext = activity.getApplicationContext();
        DownloadManager.getInstance();
        lectures = new ArrayList<Lecture>();
        chapterTitles = new ArrayList<String>();
        chapterStartPositions = new ArrayList<Integer>();
        retryCountMap = new HashMap<>();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.video_download_pop, null);
        //获取控件
        headLayout = (RelativeLayout) contentView.findViewById(R.id.head_rl);
        closeLayout = (FrameLayout) contentView.findViewById(R.id.pop_close_fl);
        listView = (ListView) contentView.findViewById(R.id.lv_download_video);
        cacheManageLayout = (FrameLayout) contentView.findViewById(R.id.po_down_hcgl);
        downloadCountText = (TextView) contentView.findViewById(R.id.pop_down_num_tv);
        choosePathText = (TextView) contentView.findViewById(R.id.pop_down_choosepath_tv);
        titleText = (TextView) contentView.findViewById(R.id.pop_down_bar_title);
        //关闭事件
        closeLayout.setOnClickListener(listener);
        cacheManageLayout.setOnClickListener(listener);
        choosePathText.setOnClickListener(listener);
        // Runs after the badge view is found; updateDownloadCount does nothing while
        // downloadCountText is null.
        updateDownloadCount();

        // The tag decides which activity type the context is cast to; the cast fails if the tag
        // and the real activity disagree.
        if (title.equals("VideoPlay")) {
            cacheManageLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            inPlayMode = ((VideoPlayActivity) activity).hasExternalSd;
        } else {
            cacheManageLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            inPlayMode = ((NewHasCacheActivity) activity).hasExternalSdCard;
        }

        // Two height rules keyed on a targetSdkVersion of exactly 21: that case uses a 70dp header
        // and keeps the status bar height, every other value uses a 50dp header and subtracts it.
        // In the player the 16:9 video area is also subtracted, e.g. screen 1920, player 608 and
        // status bar 72 give 1240.
        if (appContext.getApplicationInfo().targetSdkVersion == 21) {
            headLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(appContext, 70.0f)));
            if (title.equals("VideoPlay")) {
                popupHeight = CommonUtils2.getScreenHeight(activity) - LayoutUtils.createAspectLayoutParams(activity, 16, 9).height;
            } else {
                popupHeight = CommonUtils2.getScreenHeight(activity);
            }
        } else {
            headLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(appContext, 50.0f)));
            if (title.equals("VideoPlay")) {
                popupHeight = CommonUtils2.getScreenHeight(activity) - LayoutUtils.createAspectLayoutParams(activity, 16, 9).height - CommonUtils2.getStatusBarHeight(appContext);
            } else {
                popupHeight = CommonUtils2.getScreenHeight(activity) - CommonUtils2.getStatusBarHeight(appContext);
            }

        }
        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(popupHeight);
        //设置弹出窗体可点击
        this.setFocusable(true);
        // With a background drawable set, focus plus outside touch lets a tap outside the window
        // or the back key dismiss it.
        this.setOutsideTouchable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Must run before loadLectures, because getView of the adapter created there reads
        // cacheDao.
        initManagers();

        loadLectures();

    }

    /**
     * In the player the popup reuses the activity's own store and repository objects, so both work
     * on the same state; elsewhere it creates a new DownLoadVideoManager and uses the shared
     * VideoDataRepository instance.
     */
    private void initManagers() {
        if ("VideoPlay".equals(sourceTag)) {
            cacheDao = ((VideoPlayActivity) activity).downloadStore;
            lectureRepository = ((VideoPlayActivity) activity).lectureRepo;
        } else {
            cacheDao = new DownLoadVideoManager(activity);
            lectureRepository = VideoDataRepository.getInstance(activity);
        }
    }


    /**
     * Rebuilds lectures, chapterTitles, chapterStartPositions and lectureCount from the repository
     * and reinstalls the tap handler. The adapter is created only on the first call, so later
     * calls also need notifyDataSetChanged, which reload supplies.
     */
    public void loadLectures() {
        userVideoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(activity);
        userId = userVideoInfo.getUserId();
        cacheCount = DownloadManager.getInstance().getLineRoad(activity);
        int tmpCount = 0;
        lectureCount = 0;
        chapters = new ArrayList<>();
        // The lists are cleared only inside each branch; in the flat branch a null lecture list
        // leaves the earlier lectures in place while lectureCount stays 0, so the list shows no
        // rows.
        if (userVideoInfo.isShowChapterName()) {
            chapters = VideoDataRepository.getInstance(activity).getVideo(activity, userVideoInfo).getChapters();
            chapterTitles.clear();
            chapterStartPositions.clear();
            lectures.clear();
            for (int m = 0; m < chapters.size(); m++) {
                // A chapter with a null lecture list still gets a title and a placeholder row, but
                // adds nothing to lectureCount.
                if (chapters.get(m).lectures != null)
                    lectureCount += chapters.get(m).lectures.size();
                // m counts the headers placed before chapter m+1 and lectureCount the lectures of
                // chapters 0..m, so m + lectureCount + 1 is where the next header lands: sizes 3
                // then 2 give 0+3+1 = 4, then 1+5+1 = 7, one past the last row.
                chapterStartPositions.add(m + lectureCount + 1);
                tmpCount++;
                chapterTitles.add("第" + tmpCount + "章：" + chapters.get(m).chapterName);
                // Always true here since the outer branch already checked the flag; the
                // placeholder keeps lectures indices equal to list positions.
                if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
                    lectures.add(new Lecture());
                }
                if (chapters.get(m).lectures != null && chapters.get(m).lectures.size() > 0) {
                    lectures.addAll(chapters.get(m).lectures);
                }
            }
        } else {
            // Without chapters the rows are the lectures of the courseId and diccodeId fields with
            // no headers, so positions map one to one.
            List<Lecture> lectureList = VideoDataRepository.getInstance(activity).getVideoByIds(activity, courseId, diccodeId, false).getLectures();
            if (lectureList != null) {
                lectures.clear();
                lectures.addAll(lectureList);
                lectureCount = lectures.size();
            }
        }

        if (adapter == null) {
            adapter = new DownloadAdapter();
            listView.setAdapter(adapter);
        }
        // Installed on every call, replacing the earlier handler; it reads the fields at tap time,
        // so it follows the latest rebuild.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows, position 0 and every chapterStartPositions entry, are dropped
                // before the double-tap guard, so tapping a header neither records a click nor
                // starts the 2-second wait.
                if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
                    if (position == 0) {
                        return;
                    } else {
                        for (int i = 0; i < chapterStartPositions.size(); i++) {
                            if (chapterStartPositions.get(i) == position) {
                                return;
                            }
                        }
                    }
                }
                clickedPosition = position;
                // Rejects a lecture tap within 2000 ms of the last accepted one; lastClickTime
                // changes only on accepted taps, so quick repeated taps stay blocked only until 2
                // s after the first.
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) < 2000) {
                    ToastUtils.showToast(activity, "别着急，别点那么快...", Toast.LENGTH_SHORT);
                    return;
                }
                lastClickTime = currentTime;
                // No network only warns; Wi-Fi downloads at once. On any other network the
                // "is_start_234cache" setting allows the download with a warning, otherwise
                // "isgoonvideo" allows it silently, and with neither set DialogActivity opens and
                // this tap downloads nothing.
                if (CommonUtils2.isNetworkAvailable(activity)) {
                    if (!"WIFI".equals(CommonUtils2.getNetworkTypeName(activity))) {
                        if (!SharedPrefsUtils.getBoolean(activity, "is_start_234cache", false)) {
                            if (!SharedPrefsUtils.getBoolean(activity, "isgoonvideo", false)) {
                                openDialogActivity();
                            } else {
                                startDownload(position);
                            }
                        } else {//如果流量下载功能开启
                            Toast.makeText(activity, activity.getString(R.string.allow234_warn), Toast.LENGTH_LONG).show();
                            startDownload(position);
                        }
                    } else {
                        startDownload(position);
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.video_nonet), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Positions at or past the end of lectures are ignored, which also covers an empty list.
     */
    public void startDownload(int position) {
        if (position >= lectures.size()) {
            return;
        }
        // Type 0 lectures download for every user, others only for VIP users; each download starts
        // with data source 2.
        if (lectures.get(position).getType() == 0 || (lectures.get(position).getType() != 0 && userVideoInfo.isVipUser())) {
            addToDownloadQueue(position, 2);
        } else {
            ToastUtils.showToast(activity, "vip视频，非vip用户暂不提供下载，请开通会员下载", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Resets the lecture's retry count to 0 so requestVideoUrl gets its full retry budget before
     * any request is sent.
     */
    public void addToDownloadQueue(int position, int dataRes) {
        Log.e("Pop_download", " dowloadaddVideo position:" + position + " datares:" + dataRes);
        retryCountMap.put(lectures.get(position).getId(), 0);

        // When the chooser has never been shown, only the chooser opens and this tap downloads
        // nothing; the user must tap again after choosing. The chooser branch sends the courseId
        // field, the other branch the lecture's own course id.
        if (inPlayMode) {
            boolean hasShowChoose = ChoosePrefs.getHasShowChoose(activity);
            SharedPrefsUtils.saveBoolean(activity, "isShowFeedBack", true);
            if (hasShowChoose) {
                requestVideoUrl(ChoosePrefs.getChooseSdCard(activity), position, courseId, lectures.get(position).getId(), dataRes, lineNumber);
            } else {
                showChoosePathDialog(anchorView);

            }
        } else {
            requestVideoUrl(false, position, lectures.get(position).getCourseId(), lectures.get(position).getId(), dataRes, lineNumber);
        }


    }

    /**
     * The screen reached from a cellular-network tap when neither cellular-download setting is on.
     */
    public void openDialogActivity() {
        Intent intent = new Intent(activity, DialogActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Needed after changes made outside this popup, because loadLectures alone does not notify an
     * adapter that already exists.
     */
    public void reload() {
        updateDownloadCount();
        loadLectures();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Fetches download URLs for one lecture on an IO thread and handles the answer on the main
     * thread. Each failure swaps dataRes between 1 and 2 and retries while the lecture's count is
     * at most 1; from 0 this allows three requests, e.g. 2, then 1, then 2, and a further failure
     * shows cache_video_noadd.
     */
    private void requestVideoUrl(final boolean saveToSd, final int position, final int courseId, final long lectureId, final int dataRes, final int lineNumber) {
        Observable<BaseModle<List<VideoUrlBean>>> videoUrls = ServiceFactory.getVideoService(activity).getVideoUrl(courseId, lectureId, dataRes, lineNumber, 2);
        Observer<BaseModle<List<VideoUrlBean>>> observer = new Observer<BaseModle<List<VideoUrlBean>>>() {

            @Override
            public void onSubscribe(Disposable disposable) {

                // Every request registers its Disposable under the same fixed key, whatever the
                // lecture.
                RxBus.getInstance().addDisposable("popdownloadVideoUrl", disposable);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> response) {
                handleVideoUrls(response);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("newvideopath", throwable.toString());
                // Counts above 1 stop the retries; a null count, as after the entry is removed on
                // success, is treated as the first failure and set to 1.
                if (retryCountMap.get(lectureId) != null && retryCountMap.get(lectureId) > 1) {
                    ToastUtils.showToast(activity, activity.getString(R.string.cache_video_noadd), Toast.LENGTH_SHORT);
                } else {
                    if (retryCountMap.get(lectureId) == null) {
                        retryCountMap.put(lectureId, 1);
                    } else {
                        retryCountMap.put(lectureId, retryCountMap.get(lectureId) + 1);
                    }
                    requestVideoUrl(saveToSd, position, courseId, lectureId, dataRes == 1 ? 2 : 1, lineNumber);
                }
            }

            @Override
            public void onComplete() {

            }

            // Same retry rule as onError, used when the server answers but gives no usable URL.
            private void retryOnOtherLine() {
                if (retryCountMap.get(lectureId) != null && retryCountMap.get(lectureId) > 1) {
                    ToastUtils.showToast(activity, activity.getString(R.string.cache_video_noadd), Toast.LENGTH_SHORT);
                } else {
                    retryCountMap.put(lectureId, (retryCountMap.get(lectureId) == null ? 0 : retryCountMap.get(lectureId)) + 1);
                    requestVideoUrl(saveToSd, position, courseId, lectureId, dataRes == 1 ? 2 : 1, lineNumber);
                }
            }

            // States -1 and 1, and state 0 with a null or empty list, lead to a retry; state 0
            // with URLs starts the task; any other state ends here with no message.
            public void handleVideoUrls(BaseModle<List<VideoUrlBean>> response) {

                switch (response.getState()) {
                    case -1:
                        retryOnOtherLine();
                        break;
                    case 0:
                        if (response.getResInfo() != null && response.getResInfo().size() > 0) {
                            // Orders by getVideoDefinition ascending; the final return 0 is never
                            // reached, as the three comparisons cover every pair.
                            Comparator comparator = new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    VideoUrlBean video1 = (VideoUrlBean) o1;
                                    VideoUrlBean video2 = (VideoUrlBean) o2;
                                    if (video1.getVideoDefinition() < video2.getVideoDefinition()) {
                                        return -1;
                                    } else if (video1.getVideoDefinition() == video2.getVideoDefinition()) {
                                        return 0;
                                    } else if (video1.getVideoDefinition() > video2.getVideoDefinition()) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            };
                            //按清晰度升序排列
                            Collections.sort(response.getResInfo(), comparator);
                            //优先取第二个清晰度，没有则取第一个
                            final String videoPath = response.getResInfo().size() > 1 &&
                                    response.getResInfo().get(1) != null &&
                                    !TextUtils.isEmpty(response.getResInfo().get(1).getVideoUrl()) ?
                                    response.getResInfo().get(1).getVideoUrl() : response.getResInfo().get(0).getVideoUrl();
                            // Definitions 3, 1, 2 sort to 1, 2, 3, so the definition-2 URL is
                            // passed on; the first entry's URL is used without an emptiness check.
                            addDownloadTask(videoPath, position, saveToSd, dataRes);
                        } else {
                            retryOnOtherLine();
                        }
                        break;
                    case 1:
                        retryOnOtherLine();
                        break;
                }

            }
        };
        videoUrls.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }


    /**
     * @param videoUrl 视频链接
     */
    private void addDownloadTask(String videoUrl, int position, boolean isSavedSd, int dataRes) {
        String lectureId;
        String videoPath;
        String videoName;
        String lecturePath;
        String videoSize;

        // Overwrites the courseId and diccodeId fields with the lecture's values, which later
        // addToDownloadQueue and loadLectures calls then read, and drops the lecture's retry entry
        // since a URL was found. A null course keeps courseTitle and coverUrl from an earlier
        // call.
        Course course = lectureRepository.getCourse(activity, lectures.get(position).getDicCodeId(), lectures.get(position).getCourseId());
        courseId = lectures.get(position).courseId;
        diccodeId = lectures.get(position).dicCodeId;
        retryCountMap.remove(lectures.get(position).id);
        if (course != null) {
            courseTitle = course.getTitle();
            coverUrl = course.getCoverUrl();
        }
        //检查是否可以下载
        if (VideoSdkManager.getInstance().checkDownloadAllowed(diccodeId, courseId)) {
            final Lecture lecture = lectures.get(position);
            lectureId = String.valueOf(lecture.id);
            videoPath = lecture.videoUrl;
            lecture.getLsUuId();//乐视uuid
            lecture.getLsVideoId();//乐视videoId
            VideoCacheUtils.encodeUrl(videoPath);
            videoName = lecture.lectureName;
            final long myLectureId = lecture.getId();
            lecturePath = lecture.getLectureHandoutsUrl();
            videoSize = lecture.videoSize;

            final Map<String, String> map = new HashMap<>();
            map.put("videoId", String.valueOf(lecture.id));
            map.put("skuId", String.valueOf(skuId));
            map.put("line", String.valueOf(dataRes));
            // The add event is sent before the network check, so it is logged even when the task
            // is then refused for lack of network.
            MobclickAgent.onEvent(activity, "video_down_add", map); // 上传日志
            if (!CommonUtils2.isNetworkAvailable(activity)) {
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
            } else {
                boolean chooseSdCard = isSavedSd == true ? true : false;

                // Files are named by lecture id, e.g. lecture 1024 gives ".../1024.mp4" in the
                // folder VideoCacheUtils picks for that lecture and storage choice; it is created
                // before the duplicate check, so also for lectures already cached.
                String dirPath = VideoCacheUtils.getLectureVideoPath(activity, lecture, chooseSdCard) + "/" + lectureId + ".mp4";
                VideoCacheUtils.createFile(dirPath);
                // 保存下载信息
                Log.e("Pop_download", "getLeDownloadUrl downloadpath :" + dirPath + " videourl：" + videoUrl + " sku：" + skuId + " userid：" + userId);
                // Integer.valueOf needs the id to fit in an int or throws NumberFormatException. A
                // lecture already in cacheDao is not queued again; the toast then says whether it
                // has finished or is still pending.
                if (!cacheDao.isVideoExists(Integer.valueOf(lectureId))) {

                    DownloadInfoBean downloadInfo = new DownloadInfoBean();
                    downloadInfo.setDownloadUrl(videoUrl);
                    downloadInfo.setVideoSize(videoSize);
                    downloadInfo.setFileName(videoName);
                    downloadInfo.setFileSavePath(dirPath);
                    downloadInfo.setVideoId(lectureId);
                    downloadInfo.setAutoResume(true);
                    downloadInfo.setAutoRename(false);
                    downloadInfo.setSkuId(skuId);
                    downloadInfo.setDiccodeId(diccodeId);
                    downloadInfo.setDiccodeName(courseTitle);
                    downloadInfo.setPicpath(coverUrl);
                    downloadInfo.setCourseId(courseId);
                    downloadInfo.setCurrentNode(dataRes);
                    downloadInfo.setVideoType(0);
                    // The DownloadManager record carries the chosen URL and save path; the
                    // DownLoadVideo row built below is the local entry the adapter reads through
                    // getDownloadState2.
                    DownloadManager.saveDownloadInfo(downloadInfo);
                    Toast.makeText(activity, "成功添加到缓存列表~", Toast.LENGTH_SHORT).show();
                    // Checked again just before inserting, so an existing row is not duplicated.
                    if (!cacheDao.isVideoExists(Integer.valueOf(lectureId))) {
                        DownLoadVideo video = new DownLoadVideo();
                        video.setDuiaId(myLectureId);
                        video.setTitle(videoName);
                        video.setSkuId(skuId);
                        video.setDiccodeId(diccodeId);
                        video.setDiccodeName(courseTitle);
                        video.setCourseId(courseId);
                        video.setVideoSize(videoSize);
                        video.setVideoPath(videoPath);
                        video.setLecturePath(lecturePath);
                        video.setUserId(userId);
                        video.setIsSavedSD(chooseSdCard);
                        video.setFilePath(dirPath);
                        // The string "false" is what getView shows as 下载中 until the state changes.
                        video.setDownloadState("false");
                        video.setChapterId(lecture.getChapterId());
                        video.setCoursePicPath(coverUrl);
                        video.setLectureOrder(lecture.getLectureOrder());
                        video.setVideoType(0);
                        video.setId(myLectureId);
                        // Chapter order and name are stored only in chapter mode and only when the
                        // lecture's chapter is found.
                        if (userVideoInfo.isShowChapterName()) {
                            int MyChapterId = lectureRepository.getChapterOrder2(lecture, activity);
                            Chapters chapter = lectureRepository.getChapterOfLecture(activity, myLectureId);
                            if (chapter != null) {
                                chapterName = chapter.getChapterName();
                                video.setMyChapterId(MyChapterId);
                                video.setChapterName(chapterName);
                            }
                        }
                        video.setVideoLength(lectures.get(position).videoLength);
                        video.setStudyNum(lectures.get(position).studyNum);

                        cacheDao.insertVideo(video);
                    }
                    // Reached only for new tasks; the saved "downloadsize" counts positions added
                    // by this popup, not the whole queue shown in the badge.
                    downloadedPositions.add(position);
                    SharedPrefsUtils.saveInt(activity, "downloadsize", downloadedPositions.size());
                    //发送用户视频下载埋点统计
                    TrackReporter.reportVideoDownload(userVideoInfo.getUserId(), lectureId, courseTitle, userVideoInfo.getSkuId(), lectures.get(position).getType());
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("video_down_num_all", "全部用户");
                    map2.put("video_down_num_user", userVideoInfo.isVipUser() ? "vip" : "非vip");
                    map2.put("video_down_num_sku", String.valueOf(userVideoInfo.getSkuId()));
                    MobclickAgent.onEvent(activity, "video_down_num", map2);
                } else {
                    if (cacheDao.isVideoDownloaded(Integer.valueOf(lectureId))) {
                        ToastUtils.showToast(activity, activity.getString(R.string.cache_video_down), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.cache_video_exits), Toast.LENGTH_SHORT);
                    }
                }
                final boolean finalChooseSdCard = chooseSdCard;
                // 返回当前可用的磁盘空间

                if (finalChooseSdCard) {
                    if (StorageUtils.getAvailableStorageMb(activity) < 500) {
                        ToastUtils.showToast(activity, activity.getString(R.string.cache_size_less_500), Toast.LENGTH_LONG);
                    }
                } else {
                    if (StorageUtils.getAvailableSdCardMb() < 500) {// 如果不足500MB
                        ToastUtils.showToast(activity, activity.getString(R.string.cache_size_less_500), Toast.LENGTH_LONG);
                    }


                }
                // Runs both for new and for already cached lectures, so the badge and row states
                // refresh either way.
                updateDownloadCount();
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Shows the number of type-0 DownloadManager entries, capped as "99+" from 100 up (120 shows
     * "99+", 7 shows "7"); a null or empty result hides the badge with INVISIBLE, so it keeps its
     * layout space. The query is repeated for each check rather than kept.
     */
    private void updateDownloadCount() {
        if (downloadCountText != null) {
            if (DownloadManager.queryByVideoType(0) == null || DownloadManager.queryByVideoType(0).size() <= 0) {
                downloadCountText.setVisibility(View.INVISIBLE);
            } else {
                downloadCountText.setVisibility(View.VISIBLE);
                if (DownloadManager.queryByVideoType(0).size() > 99)
                    downloadCountText.setText("99+");
                else
                    downloadCountText.setText(DownloadManager.queryByVideoType(0).size() + "");
            }

        }
    }


    /**
     * Opens a full-screen chooser over sv at (0,0) between phone storage and SD card, marking the
     * current choice with the video_bottom color. The has-shown flag is saved as soon as it
     * appears, so later taps use the stored choice even if this one closes without a pick; picking
     * only saves and closes and does not resume the tapped download.
     */
    public void showChoosePathDialog(View sv) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View choosePathView = inflater.inflate(R.layout.video_dialog_choose_path, null);
        TextView spaceTextOfPhone = (TextView) choosePathView.findViewById(R.id.tv_space_phone1);
        TextView spaceTextOfSD = (TextView) choosePathView.findViewById(R.id.tv_space_sd1);
        boolean chooseSdCrad = ChoosePrefs.getChooseSdCard(activity);
        if (chooseSdCrad) {
            spaceTextOfPhone.setTextColor(ContextCompat.getColor(activity, R.color.download_video_ing_numtv_color));
            spaceTextOfSD.setTextColor(ContextCompat.getColor(activity, R.color.video_bottom));
        } else {
            spaceTextOfPhone.setTextColor(ContextCompat.getColor(activity, R.color.video_bottom));
            spaceTextOfSD.setTextColor(ContextCompat.getColor(activity, R.color.download_video_ing_numtv_color));
        }

        choosePathPopup = new PopupWindow(choosePathView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        choosePathPopup.setFocusable(true);
        choosePathPopup.setOutsideTouchable(true);
        //显示PopupWindow
        choosePathPopup.showAtLocation(sv, Gravity.NO_GRAVITY, 0, 0);
        ChoosePrefs.setHasShowChoose(activity, true);
        spaceTextOfPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoosePrefs.setChooseSdCard(activity, false);
                choosePathPopup.dismiss();
            }
        });
        spaceTextOfSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoosePrefs.setChooseSdCard(activity, true);
                choosePathPopup.dismiss();
            }
        });
    }

    /**
     * Replaces only userVideoInfo; the rows are not rebuilt, so after a change of the chapter flag
     * reload is needed to keep getCount and the row types in line with lectures.
     */
    public void refreshUserInfo() {
        userVideoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(activity);

    }

    /**
     * Row type 0 is a chapter header, pinned by PinnedSectionListView, and type 1 a lecture row.
     * Lecture rows read lectures.get(position) directly, which relies on the placeholders
     * loadLectures puts at header positions.
     */
    private class DownloadAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {
        private LayoutInflater inflater;

        public DownloadAdapter() {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns, so ListView recycles each kind
            // separately and the tag casts in getView hold.
            return 2;
        }

        @Override
        public int getCount() {
            if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
                // Headers add one row per chapter; 5 lectures in 2 chapters give 7 rows.
                return lectureCount + chapterTitles.size();
            } else {
                return lectureCount;
            }

        }

        @Override
        public Object getItem(int position) {
            // Items carry no data; position is what indexes lectures and the header lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int type = 1;
            // In chapter mode position 0 and any chapterStartPositions entry are headers; the last
            // entry lies past the final row and never matches.
            if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
                if (position == 0) {
                    type = 0;
                } else {
                    for (int i = 0; i < chapterStartPositions.size(); i++) {
                        if (position == chapterStartPositions.get(i)) {
                            type = 0;
                            break;
                        }
                    }
                }
            }
            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Views are inflated once per type and then reused through the holder in their tag;
            // the recycled view matches the type because getViewTypeCount reports both types.
            int type = getItemViewType(position);
            LectureViewHolder holder1 = null;
            TitleViewHolder holder2 = null;
            if (convertView == null) {
                switch (type) {
                    case 0:
                        holder2 = new TitleViewHolder();
                        convertView = inflater.inflate(R.layout.video_download_title_lv_item, parent, false);
                        holder2.titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
                        convertView.setTag(holder2);
                        break;
                    case 1:
                        holder1 = new LectureViewHolder();
                        convertView = inflater.inflate(R.layout.video_download_lv_item, parent, false);
                        holder1.titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
                        holder1.stateView = (TextView) convertView.findViewById(R.id.tv_show_downloadCacheState);
                        holder1.iconView = (ImageView) convertView.findViewById(R.id.iv_video_state_1);
                        holder1.sizeView = (TextView) convertView.findViewById(R.id.tv_download_size);
                        convertView.setTag(holder1);
                        break;

                }

            } else {
                switch (type) {
                    case 0:
                        holder2 = (TitleViewHolder) convertView.getTag();
                        break;
                    case 1:
                        holder1 = (LectureViewHolder) convertView.getTag();
                        break;
                }

            }
            switch (type) {
                case 0:
                    // Position 0 shows the first chapter; a stored position at index i shows
                    // chapter i+1, guarded so the one-past-the-end entry cannot read past
                    // chapterTitles.
                    if (position == 0) {
                        holder2.titleView.setText(chapterTitles.get(0));
                    } else {
                        for (int i = 0; i < chapterStartPositions.size(); i++) {
                            if (position == chapterStartPositions.get(i)) {
                                if (i + 1 < chapterTitles.size()) {
                                    holder2.titleView.setText(chapterTitles.get(i + 1));
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    // In chapter mode position counts headers too, which matches the placeholders
                    // in lectures; in flat mode the guard always holds.
                    if (position < lectures.size()) {
                        holder1.titleView.setText(lectures.get(position).lectureName);
                        String state = cacheDao.getDownloadState2(lectures.get(position).getId());
                        // Only users with an id above 0 can have an upload record; isFinish 1
                        // switches to the finished icon and color, and every other case, guests
                        // included, gets the default icon and color.
                        if (userVideoInfo.getUserId() > 0) {
                            UploadBean uploadBean = UploadManager.getInstance().getUploadByLecture(lectures.get(position).getId(), userVideoInfo.getUserId(), activity);
                            if (uploadBean != null) {
                                if (uploadBean.getIsFinish() == 1) {
                                    holder1.iconView.setImageResource(R.drawable.xiazai_1_3x);
                                    holder1.titleView.setTextColor(activity.getResources().getColor(R.color.pop_down_videoname_yikan_tv));
                                } else {
                                    holder1.iconView.setImageResource(R.drawable.xiazai_2_3x);
                                    holder1.titleView.setTextColor(activity.getResources().getColor(R.color.pop_down_videoname_weikan_tv));
                                }
                            } else {
                                holder1.iconView.setImageResource(R.drawable.xiazai_2_3x);
                                holder1.titleView.setTextColor(activity.getResources().getColor(R.color.pop_down_videoname_weikan_tv));
                            }
                        } else { //游客
                            holder1.iconView.setImageResource(R.drawable.xiazai_2_3x);
                            holder1.titleView.setTextColor(activity.getResources().getColor(R.color.pop_down_videoname_weikan_tv));
                        }
                        // State strings from getDownloadState2: empty and "1" show the size,
                        // "true" shows 已缓存, "false" shows 下载中; any other value leaves the
                        // visibility the recycled view had.
                        if ("".equals(state)) {
                            holder1.stateView.setVisibility(View.GONE);
                            holder1.sizeView.setVisibility(View.VISIBLE);
                        } else if ("true".equals(state)) {
                            holder1.stateView.setVisibility(View.VISIBLE);
                            holder1.sizeView.setVisibility(View.GONE);
                            holder1.stateView.setTextColor(activity.getResources().getColor(R.color.video_state_yilixian_bg));
                            holder1.stateView.setText("已缓存");
                        } else if ("false".equals(state)) {
                            holder1.stateView.setVisibility(View.VISIBLE);
                            holder1.sizeView.setVisibility(View.GONE);
                            holder1.stateView.setText("下载中");
                            holder1.stateView.setTextColor(activity.getResources().getColor(R.color.video_state_dowing_bg));
                        } else if ("1".equals(state)) {
                            holder1.stateView.setVisibility(View.GONE);
                            holder1.sizeView.setVisibility(View.VISIBLE);
                        }
                        // An empty video size hides the size field whatever the state chose above.
                        if (TextUtils.isEmpty(lectures.get(position).getVideoSize())) {
                            holder1.sizeView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

            return convertView;
        }

        /**
         * Only chapter headers stay pinned at the top while scrolling.
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 0;
        }

    }


    private class LectureViewHolder {
        TextView titleView;
        TextView stateView;
        TextView sizeView;
        ImageView iconView;
    }

    private class TitleViewHolder {

        TextView titleView;
    }
}
