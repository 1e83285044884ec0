/*
 * Lists the videos already downloaded for one course, optionally narrowed to one diccode, and lets
 * the user play, delete or queue more downloads. Intent ids feed initResources, then buildItemList
 * queries videoDao into cachedVideos and flattens them into CacheItem rows in items, which
 * CacheAdapter draws. The two lists are shared state: every deletion path calls deleteVideo, then
 * buildItemList and notifyDataSetChanged, so rows always mirror the store. The visibility of
 * editLayout acts as the edit-mode flag: when it is visible, row taps toggle selection instead of
 * starting playback. refreshCacheSize updates the footer on resume and after a bulk delete.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.DownLoadCourseManager;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.LectureNotesManager;
import com.evdanix.video.data.UserVideoInfoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.ChoosePrefs;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.FileDeleter;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoCacheUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.evdanix.video.videoplay.PlayerUtils;
import com.evdanix.video.view.ShareDialog;
import com.evdanix.video.view.VideoDownloadPopup;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewHasCacheActivity extends BaseActivity {
    /**
     * Store of download records, used for queries, file path lookups, deletion and lecture
     * updates; it is created in initManagers, so nothing may build the list before initResources
     * has run.
     */
    public DownLoadVideoManager videoDao;
    public VideoDataRepository lectureManager;
    /**
     * Read from the "diccodeId" extra with a default of -1; only values above 0 make buildItemList
     * use the query filtered by both diccode and course.
     */
    public int diccodeId;
    /**
     * courseId comes from the "courseId" extra (default -1) and is passed to every deletion and to
     * the download popup.
     */
    public int courseId, skuId;
    private DownLoadCourseManager downloadDbHelper;
    public int lastIndex = 0;
    public String savedPath = null;
    private Context context;
    private RelativeLayout addVideoLayout;
    private CacheAdapter adapter;
    private VideoDownloadPopup cachePopup;
    private ShareDialog exitDialog;
    private UserVideoInfo userVideoInfo;
    /**
     * Flattened rows shown by the adapter; buildItemList clears and rebuilds it, so selection
     * flags do not survive a rebuild.
     */
    private List<CacheItem> items;
    /**
     * One entry per downloaded video, in the order the query returns; each gets exactly one type-0
     * row in items, which the selection count and indexOfVideo rely on.
     */
    private List<DownLoadVideo> cachedVideos;
    /**
     * Share interval in milliseconds, static so other classes can read the last value computed by
     * initResources; 0 when the config value is absent.
     */
    public static long shareInterval;
    private View dividerLine;//分割线
    private boolean showDivider = true;

    private TextView titleText;
    private TextView backTitle;
    private TextView rightBarText;
    private ImageView rightBarIcon;
    private LinearLayout backLayout;
    private RelativeLayout rootLayout;
    private LinearLayout editLayout;
    private TextView selectAllText;
    private TextView deleteText;
    private RelativeLayout topLine;
    private TextView cacheSizeText;
    private ProgressBar footProgress;
    private SwipeMenuListView listView;
    /**
     * Tracks whether the select-all control currently shows its "cancel" label, so the next tap
     * knows which way to flip every row.
     */
    private boolean allSelected = false;

    public boolean hasExternalSdCard = false;//是否有SD卡
    public String courseTitle = "";

    public String lastPlayedName = "";

    /**
     * Only a message whose what field equals 2184 is acted on; it shows a short toast, and every
     * other message is ignored after the superclass call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 2184) {
                ToastUtils.showToast(getApplicationContext(), "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void initLayout() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .keyboardEnable(false)
                .init();
        setContentView(R.layout.video_activity_newhascache);
        hasExternalSdCard = StorageUtils.hasStoragePath(ApplicationHolder.getApplication());

        if (getIntent() != null) {
            // Missing extra defaults to true; the flag is read later in initViews to hide the
            // divider view.
            showDivider = getIntent().getBooleanExtra("isShowline", true);
        }
    }

    /**
     * Download mode passed to the popup's addToDownloadQueue in onResume: 0 when the "datares"
     * config is empty or "0", 1 for any other value.
     */
    private int dataResFlag = 0;

    @Override
    public void initResources() {
        // Config value is a whole number; with DEFAULT_TAB_COUNT of 1 it counts hours, otherwise
        // minutes. For "2" that gives 2*60*60*1000 = 7,200,000 ms or 2*60*1000 = 120,000 ms.
        // Long.valueOf throws on non-numeric text.
        String shareValue = ConfigManager.getInstance().getConfigValue(NewHasCacheActivity.this, "Share_Interval");
        if (shareValue != null && !"".equals(shareValue)) {
            // 如果取出的配置参数不为空，则转化为long赋给视频分享的间隔变量shareInterval
            if (Constants.DEFAULT_TAB_COUNT == 1) {
                shareInterval = Long.valueOf(shareValue) * 60 * 60 * 1000;
            } else {
                shareInterval = Long.valueOf(shareValue) * 60 * 1000;
            }
        } else {
            shareInterval = 0;
        }
        String dataRes = ConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(), "datares");
        // Empty text and "0" both map to flag 0; anything else, such as "1" or "2", maps to 1.
        if (dataRes.isEmpty()) {
            dataResFlag = 0;
        } else if (dataRes.equals("0")) {
            dataResFlag = 0;
        } else {
            dataResFlag = 1;
        }
        downloadDbHelper = new DownLoadCourseManager(ApplicationHolder.getApplication());
        diccodeId = getIntent().getIntExtra("diccodeId", -1);
        courseId = getIntent().getIntExtra("courseId", -1);
        context = NewHasCacheActivity.this.getApplicationContext();

        // Falls back to a fresh UserVideoInfo so later calls such as isShowChapterName and
        // setCourseId always have an object to work on.
        userVideoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(ApplicationHolder.getApplication());
        if (userVideoInfo == null)
            userVideoInfo = new UserVideoInfo();
        userVideoInfo.setCourseId(courseId);
        // Must come before getCourse below, since lectureManager is only assigned inside
        // initManagers.
        initManagers();

        // When no course matches, courseTitle keeps its empty default.
        Course course = lectureManager.getCourse(ApplicationHolder.getApplication(), diccodeId, courseId);
        if (course != null) {
            courseTitle = course.getTitle();
        }
    }


    public PopupWindow pathPopup = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        // While the exit dialog is on screen the back key is swallowed; otherwise normal back
        // handling finishes the activity.
        if (exitDialog != null) {

            if (exitDialog.isShowing()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.bar_title);
        backTitle = (TextView) findViewById(R.id.back_title);
        rightBarText = (TextView) findViewById(R.id.tv_bar_right);
        rightBarIcon = (ImageView) findViewById(R.id.iv_bar_right);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);
        selectAllText = (TextView) findViewById(R.id.select_all);
        deleteText = (TextView) findViewById(R.id.delete);
        topLine = (RelativeLayout) findViewById(R.id.linetop);
        listView = (SwipeMenuListView) findViewById(R.id.lv_newcache);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        footProgress = (ProgressBar) findViewById(R.id.foot_progress);
        addVideoLayout = (RelativeLayout) findViewById(R.id.rl_addnewvideo);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        dividerLine = findViewById(R.id.v_line);
        // Hides the divider only when the caller passed isShowline=false.
        if (!showDivider) {
            dividerLine.setVisibility(View.GONE);

        }

        // 创建一个滑动item的时候弹出来的的菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Builds the single red menu item that the swipe reveals; being the only item it
                // has index 0, which is the index onMenuItemClick checks.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3A, 0x3A)));
                deleteItem.setWidth(CommonUtils2.dp2px(context, 70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // Menu items are revealed by swiping left only, and the creator above is consulted for
        // each row.
        listView.setMenuCreator(creator);


    }

    @Override
    public void initOperations() {
        titleText.setText(getString(R.string.newhascachetitile));
        rightBarText.setText(getString(R.string.newhascacherightbar));
        rightBarIcon.setVisibility(View.INVISIBLE);
        backTitle.setText("   ");
        rightBarText.setVisibility(View.VISIBLE);
        items = new ArrayList<>();
        if (diccodeId > 0) {
            setupAdapter();
        } else {
            setupAdapter();
        }


        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Chapter header rows (type 1) carry a video reference too, so this check keeps a
                // swipe on a header from deleting that chapter's first video.
                if (items.get(position).getType() == 0) {
                    if (index == 0) { // delete
                        Log.e("NewHasCacheActivity", "onMenuitemClick position : " + position + " index:" + index + " duiaId:" + items.get(position).getVideo().getDuiaId()
                                + "path：" + videoDao.getFilePath2(items.get(position).getVideo().getDuiaId()));
                        // Deletes file, record and note, then rebuilds items from the store so the
                        // removed row and any now-empty chapter header disappear.
                        deleteVideo(items.get(position).getVideo().getDuiaId(), courseId);
                        buildItemList();
                        adapter.notifyDataSetChanged();
                    }
                }
                // Returning false lets the swipe list close the open menu after the click.
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // In edit mode a tap on a video row flips its selection; taps on header rows do
                // nothing in either mode.
                if (editLayout.getVisibility() == View.VISIBLE && items.get(pos).getType() == 0) {
                    if (items.get(pos).isSelected()) {
                        items.get(pos).setSelected(false);
                    } else {
                        items.get(pos).setSelected(true);
                    }

                    // Adds 1 per selected video row and subtracts 1 per unselected one, so count
                    // equals the video total only when all are selected and its negative only when
                    // none are. With 3 videos and 2 selected, count is 1 and neither case applies.
                    int count = 0;
                    for (CacheItem item : items) {
                        if (item.getType() == 0) {
                            if (item.isSelected())
                                count++;
                            else
                                count--;
                        }
                    }

                    // When the tap selected or cleared the last video, the select-all control and
                    // allSelected are brought in line, and header rows are set to match as well.
                    if ((count > 0 && count == cachedVideos.size()) || (count < 0 && Math.abs(count) == cachedVideos.size())) {
                        if (count > 0) {
                            // 通过循环把video的所有item设成选择状态
                            selectAllText.setText("取消");
                            allSelected = true;
                            for (CacheItem item : items) {
                                item.setSelected(true);
                            }
                        } else {
                            // 通过循环把video的所有item设成非选择状态
                            selectAllText.setText("全选");
                            allSelected = false;
                            for (CacheItem item : items) {
                                item.setSelected(false);
                            }
                        }
                    } else {
                        // Mixed selection: the control offers "select all" again.
                        selectAllText.setText("全选");
                        allSelected = false;
                    }

                    adapter.notifyDataSetChanged();
                } else if (editLayout.getVisibility() == View.GONE
                        && items.get(pos).getType() == 0) {// 进入播放器的入口
                    // Outside edit mode a tap on a video row saves the course context and opens
                    // the player on the local file.
                    Log.e("NewVideoPager", "跳转播放  Lsuu：" + items.get(pos).getVideo().getUu() + " lsvu:" + items.get(pos).getVideo().getVu() + " uvi.sku:" + userVideoInfo.getSkuId());
                    userVideoInfo.setCourseId(courseId);
                    userVideoInfo.setDicCodeId(diccodeId);


                    // skuId comes from the launching intent, defaulting to 0, and is stored before
                    // the player starts.
                    userVideoInfo.setSkuId(NewHasCacheActivity.this.getIntent().getIntExtra("skuId", 0));
                    UserVideoInfoManager.getInstance().saveUserVideoInfo(getBaseContext(), userVideoInfo);
                    Intent videoPlayIntent = new Intent(context, VideoPlayActivity.class);
                    videoPlayIntent.putExtra("cacheVideoPlayPath", items.get(pos).getVideo().getFilePath());
                    videoPlayIntent.putExtra("id", items.get(pos).getVideo().getDuiaId());
                    videoPlayIntent.putExtra("chapterId", items.get(pos).getVideo().getChapterId());
                    // The chapter label is only sent when chapter grouping is on, and it matches
                    // the header text the adapter draws.
                    if (userVideoInfo.isShowChapterName())
                        videoPlayIntent.putExtra("chapterRank", "第"
                                + items.get(pos).getVideo().getMyChapterId() + "章:" + items.get(pos).getVideo().getChapterName());
                    videoPlayIntent.putExtra("videoName", items.get(pos).getVideo().getTitle());
                    videoPlayIntent.putExtra("diccodeName", items.get(pos).getVideo().getDiccodeName());

                    // Sends the video's position in cachedVideos, or 0 when the id is not found.
                    videoPlayIntent.putExtra("play_progress", indexOfVideo(items.get(pos).getVideo().getDuiaId()));

                    videoPlayIntent.putExtra("fromapp", true);
                    videoPlayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    NewHasCacheActivity.this.startActivity(videoPlayIntent);
                }
            }
        });

    }

    /**
     * Items must be built before the adapter is attached, because getCount and getView read items
     * directly.
     */
    private void setupAdapter() {
        buildItemList();
        // The download popup is created once here and reused by toggleCachePopup and onResume.
        cachePopup = new VideoDownloadPopup(NewHasCacheActivity.this, popupClickListener, "NewHasCache", rootLayout, skuId, courseId, diccodeId);
        adapter = new CacheAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * Linear search by id over cachedVideos; an unknown id yields 0, the same as the first video.
     */
    private int indexOfVideo(long id) {
        for (int i = 0; i < cachedVideos.size(); i++) {
            if (cachedVideos.get(i).getDuiaId() == (id)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void initData() {

        // Routes all five controls to onClick below, which dispatches on the view id.
        backLayout.setOnClickListener(this);
        rightBarText.setOnClickListener(this);
        addVideoLayout.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            finish();
        } else if (v.getId() == R.id.tv_bar_right) {
            // Toggles edit mode; the adapter is refreshed so rows show or hide their selection
            // icon, which getView draws only while editLayout is visible.
            if (editLayout.getVisibility() == View.VISIBLE) {
                editLayout.setVisibility(View.GONE);
                topLine.setVisibility(View.GONE);
                if (allSelected == false)
                    selectAllText.setText("全选");
                else
                    selectAllText.setText("取消");
                rightBarText.setText("编辑");
            } else {
                editLayout.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.VISIBLE);
                rightBarText.setText("完成");
            }
            // The adapter guard skips the refresh when no adapter has been attached yet.
            if (listView.getAdapter() != null)
                adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.select_all) {// 全选
            // Select-all flips every row, headers included, and the label to the opposite state.
            if (allSelected == false) {// 全选
                selectAllText.setText("取消");
                allSelected = true;
                for (CacheItem item : items) {
                    item.setSelected(true);
                }
            } else {
                selectAllText.setText("全选");
                allSelected = false;
                for (CacheItem item : items) {
                    item.setSelected(false);
                }
            }
            if (listView.getAdapter() != null)
                adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.delete) {// 删除
            // The dialog only opens when at least one video row (type 0) is selected; selected
            // headers alone give the "nothing to delete" toast.
            boolean hasItems = false;
            if (listView.getAdapter() != null) {

                for (CacheItem item : items) {
                    if (item.isSelected() && item.getType() == 0) {
                        hasItems = true;
                        break;
                    }
                }

                if (hasItems) {
                    showDeleteDialog();
                } else {

                    ToastUtils.showToast(ApplicationHolder.getApplication(), "没有数据可以删除", Toast.LENGTH_SHORT);
                }
            } else {
                return;
            }

        } else if (v.getId() == R.id.rl_addnewvideo) {

            // Adding videos needs a network connection and permission from VideoSdkManager for
            // this diccode and course; with no network a toast is shown, and when permission is
            // refused nothing happens here.
            if (!CommonUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {

                ToastUtils.showToast(ApplicationHolder.getApplication(), getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
            } else if (VideoSdkManager.getInstance().checkDownloadAllowed(diccodeId, courseId)) {
                toggleCachePopup();
            }
        }

    }

    /**
     * Creates the download store and fetches the shared video repository; both are needed by
     * initResources and buildItemList.
     */
    private void initManagers() {

        videoDao = new DownLoadVideoManager(ApplicationHolder.getApplication());
        lectureManager = VideoDataRepository.getInstance(getBaseContext());
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Handles clicks inside the download popup: the close control hides it, and path
            // choice is only offered when an external SD card was detected in initLayout.
            if (v.getId() == R.id.pop_close_fl) {
                toggleCachePopup();
            } else if (v.getId() == R.id.pop_down_choosepath_tv) { // 选择路径
                if (hasExternalSdCard) {
                    showPathChooser();
                } else {

                    ToastUtils.showToast(ApplicationHolder.getApplication(), "您的手机缺少外置SD卡,无法选择!", Toast.LENGTH_SHORT);
                }
            }
        }
    };

    /**
     * Removes one downloaded video: its file, its store records for this course, and its saved
     * lecture note file and record when present.
     */
    private void deleteVideo(long videoId, int courseId) {
        // The path is read while the store record still exists, before deleteVideoAndCourse
        // removes it.
        FileDeleter.deleteIfExists(videoDao.getFilePath2(videoId));
        videoDao.deleteVideoAndCourse(videoId, courseId);
        // A note with an empty save path is left in the note store; only a note with a path is
        // deleted together with its file.
        LectureNotes note = LectureNotesManager.getInstance().loadNoteById(context, videoId);
        if (note != null) {
            String filePath = note.getSavePath();
            if (!TextUtils.isEmpty(filePath)) {
                Log.e("NewHasCacheActivity", "deleteFileAndDBbyId  filePath：" + filePath);
                FileDeleter.deleteIfExists(filePath);
                LectureNotesManager.getInstance().deleteNote(context, note);
            }
        }
    }

    private PopupWindow deletePopup = null;

    /**
     * Shows the popup anchored to the bottom of the root layout, or dismisses it when it is
     * already visible.
     */
    private void toggleCachePopup() {
        if (cachePopup == null)
            return;
        if (cachePopup.isShowing()) {
            cachePopup.dismiss();
        } else {
            // With targetSdkVersion 21 the root layout's screen position is used as the offset;
            // all other targets use 0,0.
            if (context.getApplicationInfo().targetSdkVersion == 21) {
                int location[] = new int[2];
                rootLayout.getLocationOnScreen(location);
                cachePopup.showAtLocation((View) findViewById(R.id.rl_all),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, location[0], location[1]);
            } else {
                cachePopup.showAtLocation((View) findViewById(R.id.rl_all),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            // Reload runs after each show so the popup lists current data.
            cachePopup.reload();
        }
        // Runs after both show and dismiss, so the popup's downloaded-positions list starts empty
        // each time it is toggled.
        if (cachePopup.downloadedPositions != null)
            cachePopup.downloadedPositions.clear();
    }

    /**
     * Opens a full-screen chooser between phone storage and SD card; the current choice, read from
     * ChoosePrefs, is drawn in the highlight colour.
     */
    public void showPathChooser() {
        View pathLayout = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.video_dialog_choose_path, null);
        TextView tvPhone = (TextView) pathLayout.findViewById(R.id.tv_space_phone1);
        TextView tvSdCard = (TextView) pathLayout.findViewById(R.id.tv_space_sd1);
        if (ChoosePrefs.getChooseSdCard(ApplicationHolder.getApplication())) {
            tvPhone.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
            tvSdCard.setTextColor(getResources().getColor(R.color.video_bottom));
        } else {
            tvPhone.setTextColor(getResources().getColor(R.color.video_bottom));
            tvSdCard.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
        }
        // A new popup is built on every call and the field is overwritten, so the click listeners
        // dismiss the most recently shown one.
        pathPopup = new PopupWindow(pathLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pathPopup.setFocusable(true);
        pathPopup.setOutsideTouchable(true);
        pathPopup.showAtLocation((View) findViewById(R.id.rl_all), Gravity.NO_GRAVITY, 0, 0);
        // Records that the chooser has been shown at least once.
        ChoosePrefs.setHasShowChoose(ApplicationHolder.getApplication(), true);
        // 手机空间
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option stores the chosen storage and closes the chooser; neither refreshes
                // the footer, which is updated on the next onResume.
                ChoosePrefs.setChooseSdCard(ApplicationHolder.getApplication(), false);
                pathPopup.dismiss();
            }
        });
        // sd卡
        tvSdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoosePrefs.setChooseSdCard(ApplicationHolder.getApplication(), true);
                pathPopup.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the footer first, so it reflects files downloaded while the user was on
        // another screen.
        refreshCacheSize();
        // 刷新用户信息
        if (cachePopup != null) {
            cachePopup.refreshUserInfo();
        }
        // When the download popup is still visible and the "isgoonvideo" pref is true while
        // "is_start_234cache" is false, the last clicked position is queued again with the current
        // dataResFlag.
        if (cachePopup != null && cachePopup.isShowing()
                && cachePopup != null && cachePopup.isShowing()) {
            if (SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "isgoonvideo", false) && !SharedPrefsUtils.getBoolean(ApplicationHolder.getApplication(), "is_start_234cache", false)) { // 继续缓存
                cachePopup.addToDownloadQueue(cachePopup.clickedPosition, dataResFlag);
            }
        }
    }

    /**
     * 展示列表
     */
    private void buildItemList() {
        // Rebuilds items from the store; callers follow with notifyDataSetChanged.
        items.clear();
        // A diccodeId above 0 narrows the query to that diccode; otherwise every downloaded video
        // for the course is listed.
        if (diccodeId > 0) {
            cachedVideos = videoDao
                    .getDownloadedVideosByDiccodeIdAndCourseId(diccodeId, courseId);
        } else {
            cachedVideos = videoDao
                    .getDownloadedVideoIdsByCourseId(courseId);
        }
        Lecture lecture = null;
        // Copies the study count and length from the lecture repository into each video and writes
        // them back to the store, so rows show current values.
        for (int i = 0; i < cachedVideos.size(); i++) {
            lecture = VideoDataRepository.getInstance(getBaseContext()).getLecture(context, cachedVideos.get(i).getDuiaId());
            if (lecture != null) {
                videoDao.updateLectureInfo(cachedVideos.get(i).getDuiaId(), lecture);
                cachedVideos.get(i).setStudyNum(lecture.studyNum);
                cachedVideos.get(i).setVideoLength(lecture.videoLength);
            }
        }
        // Grouped mode inserts a header row whenever the chapter id changes between neighbours.
        // Chapter ids [1,1,2] give header1, video, video, header2, video; a chapter id that
        // reappears later gets a second header.
        if (userVideoInfo.isShowChapterName()) {
            int oldPosition = 0;
            for (int i = 0; i < cachedVideos.size(); i++) {
                // The first video always opens with a header; oldPosition is then equal, so the
                // branch below adds its video row.
                if (i == 0) {
                    CacheItem item = new CacheItem();
                    item.setVideo(cachedVideos.get(0));
                    item.setType(1);
                    items.add(item);
                    oldPosition = cachedVideos.get(0).getMyChapterId();
                }
                // A video in the same chapter as the previous one gets only a video row.
                if (oldPosition == (cachedVideos.get(i).getMyChapterId())) {
                    CacheItem item = new CacheItem();
                    item.setVideo(cachedVideos.get(i));
                    item.setType(0);
                    items.add(item);
                } else {
                    // A new chapter: header row first, then the video row, both pointing at the
                    // same video.
                    CacheItem item = new CacheItem();
                    item.setVideo(cachedVideos.get(i));
                    item.setType(1);
                    items.add(item);
                    oldPosition = cachedVideos.get(i).getMyChapterId();

                    CacheItem itemVideo = new CacheItem();
                    itemVideo.setVideo(cachedVideos.get(i));
                    itemVideo.setType(0);
                    items.add(itemVideo);
                }
            }
        } else {
            // Flat mode: one video row per video with no headers.
            items.clear();
            for (int i = 0; i < cachedVideos.size(); i++) {
                CacheItem item = new CacheItem();
                item.setVideo(cachedVideos.get(i));
                item.setType(0);
                items.add(item);
            }
        }

    }

    /**
     * Shows a full-screen confirmation popup; it is built on first use and reused after that.
     */
    private void showDeleteDialog() {
        // Views and listeners are created only once, so later calls just show or hide the existing
        // popup.
        if (deletePopup == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.video_dialog_cacheactdelete, null);
            TextView confirm = (TextView) view.findViewById(R.id.pop_confirm_tv);
            TextView cancel = (TextView) view.findViewById(R.id.pop_concel_tv);
            deletePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopup.dismiss();
                }
            });
            // This listener dismisses the popup, deletes every selected video row, rebuilds the
            // list, refreshes the footer and leaves edit mode when nothing remains.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopup.dismiss();
                    // The loop iterates items while buildItemList has not yet run, so the list is
                    // not modified during iteration.
                    for (CacheItem item : items) {
                        if (item.isSelected() && item.getType() == 0) {
                            deleteVideo(item.getVideo().getDuiaId(), courseId);
                        }
                    }
                    buildItemList();
                    adapter.notifyDataSetChanged();
                    refreshCacheSize();
                    // With no rows left, the edit controls are hidden because there is nothing to
                    // select.
                    if (items.size() == 0) {
                        rightBarText.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                    }
                    ToastUtils.showToast(context, "删除完毕", Toast.LENGTH_SHORT);
                }
            });
        }

        // Calling again while the popup is visible closes it.
        if (deletePopup.isShowing()) {
            deletePopup.dismiss();
        } else {
            deletePopup.showAtLocation((View) findViewById(R.id.rl_all), Gravity.NO_GRAVITY, 0, 0);
        }

    }

    /**
     * Writes the cached size and free space into the footer and sets the progress bar to cached
     * size relative to total storage.
     */
    private void refreshCacheSize() {
        boolean isHasExStore = hasExternalSdCard;
        String cacheStore = StorageUtils.getTotalStorageText(context);
        String useableCache = StorageUtils.getAvailableStorageText(context);
        boolean isHasChooseSD = ChoosePrefs.getChooseSdCard(context);
        // When an SD card exists and is the chosen path, the free and total figures come from the
        // video base path instead; the formatted text is split on "-", with index 0 taken as free
        // and index 1 as total.
        if (hasExternalSdCard && isHasChooseSD) {
            String tempStorage = StorageUtils.formatStorageSpace(StorageUtils.getVideoBasePath(context));
            if (!TextUtils.isEmpty(tempStorage)) {
                useableCache = tempStorage.split("-")[0];
                cacheStore = tempStorage.split("-")[1];
            }
        }

        // getVideoCacheSize returns the size in MB, as formatSize expects.
        double videoSize = VideoCacheUtils.getVideoCacheSize(context);
        Log.e("NewHasCacheActivity", "reloadFootPro 已缓存size：" + videoSize);
        String useableCacheText = formatSize(videoSize);
        // formatSize returns "0MB" for zero, so this branch and the general one print the same
        // figure.
        if (useableCacheText.equals("0.0Byte(s)")) {
            cacheSizeText.setText("已缓存0MB,剩下" + useableCache + "可用");
        } else {
            cacheSizeText.setText("已缓存" + useableCacheText + ",剩下" + useableCache
                    + "可用");
        }

        // Both numbers are scaled by 100 so two decimals survive the int cast, and mismatched
        // units are scaled by 1024 per step. A total of "32.00GB" gives max 3200; a cache of
        // "1.50GB" gives progress 150; a cache of "512.00MB" gives max 3,276,800 and progress
        // 51,200.
        if (cacheStore.contains("G")) {
            if (useableCacheText.contains("G")) {
                footProgress.setMax((int) (Double.parseDouble(cacheStore
                        .split("G")[0]) * 100));
                footProgress.setProgress((int) (Double
                        .parseDouble(useableCacheText.split("G")[0]) * 100));
            } else if (useableCacheText.contains("M")) {
                // Converts the GB total to the MB scale of the progress value so the ratio stays
                // correct.
                footProgress.setMax((int) (Double.parseDouble(cacheStore
                        .split("G")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double
                        .parseDouble(useableCacheText.split("M")[0]) * 100));
            } else if (useableCacheText.contains("K")) {
                footProgress.setMax((int) (Double.parseDouble(cacheStore
                        .split("G")[0]) * 100) * 1024 * 1024);
                footProgress.setProgress((int) (Double
                        .parseDouble(useableCacheText.split("K")[0]) * 100));
            }
        } else if (cacheStore.contains("M")) {
            // A total in MB is handled the same way; if the total holds neither "G" nor "M", the
            // bar keeps its previous values.
            if (useableCacheText.contains("M")) {
                footProgress.setMax((int) (Double.parseDouble(cacheStore
                        .split("M")[0]) * 100));
                footProgress.setProgress((int) (Double
                        .parseDouble(useableCacheText.split("M")[0]) * 100));
            } else if (useableCacheText.contains("K")) {
                footProgress.setMax((int) (Double.parseDouble(cacheStore
                        .split("M")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double
                        .parseDouble(useableCacheText.split("K")[0]) * 100));
            }
        }
    }

    /**
     * Takes a size in MB and returns it with two decimals: 0 gives "0MB", 512.5 gives "512.50MB",
     * 2048 gives "2.00GB". Exactly 1024 stays "1024.00MB" because the test is strictly greater.
     */
    private String formatSize(double size) {
        String result = "0";
        if (size == 0) {
            result = "0MB";
            return result;
        } else if (size > 1024) {
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(size / 1024) + "GB";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            result = df.format(size) + "MB";
        }
        return result;
    }

    /**
     * One list row: either a video (type 0) or a chapter header (type 1) that reuses the chapter's
     * first video to get its chapter id and name; the selected flag is only acted on for type-0
     * rows.
     */
    public class CacheItem {

        // 视频实体
        private DownLoadVideo video;

        // 是否被选中，用于删除
        private boolean selected = false;

        // 类型，0表示普通视频项，1表示章节
        private int type = 0;

        public DownLoadVideo getVideo() {
            return video;
        }

        public void setVideo(DownLoadVideo video) {
            this.video = video;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * Cached view lookups for a video row, stored as the row's tag so recycled views skip
     * findViewById.
     */
    private class VideoViewHolder {
        private ImageView thumbnail;
        private TextView titleText;
        private TextView lengthText;
        private TextView studyNumText;
        private ImageView pointIcon;
    }

    private class ChapterViewHolder {
        private TextView chapterText;

    }

    /**
     * Draws items in two row layouts, keyed by CacheItem type, and reads the activity's edit-mode
     * state to decide whether selection icons appear.
     */
    private class CacheAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;

        public CacheAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Besides the count, each call enables or disables the select-all and delete controls
            // according to whether any rows exist.
            if (items.size() == 0) {
                selectAllText.setClickable(false);
                deleteText.setClickable(false);
            } else {
                selectAllText.setClickable(true);
                deleteText.setClickable(true);
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the item type, 0 or 1, which must stay within getViewTypeCount.
            return items.get(position).getType();
        }

        @Override
        public int getViewTypeCount() {
            // Two types let the list recycle a view only into a row of the same type, which keeps
            // the tag casts below valid.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoViewHolder videoViewHolder = null;
            ChapterViewHolder chapterViewHolder = null;
            // A fresh view is inflated for the row's type and its holder attached as the tag; a
            // recycled view already carries the matching holder.
            if (convertView == null) {
                switch (getItemViewType(position)) {

                    case 0:
                        videoViewHolder = new VideoViewHolder();
                        convertView = inflater.inflate(
                                R.layout.video_item_newhascachevideo, null);
                        videoViewHolder.thumbnail = (ImageView) convertView
                                .findViewById(R.id.iv_newhascacheitem_video);
                        videoViewHolder.titleText = (TextView) convertView
                                .findViewById(R.id.tv_newhascacheitem_video);
                        videoViewHolder.lengthText = (TextView) convertView
                                .findViewById(R.id.tv_videolist_timelength);
                        videoViewHolder.studyNumText = (TextView) convertView
                                .findViewById(R.id.tv_videolist_pernum);
                        videoViewHolder.pointIcon = (ImageView) convertView
                                .findViewById(R.id.iv_videolist_point);
                        convertView.setTag(videoViewHolder);
                        break;
                    case 1:
                        chapterViewHolder = new ChapterViewHolder();
                        convertView = inflater.inflate(
                                R.layout.video_item_newhascache_title, null);
                        chapterViewHolder.chapterText = (TextView) convertView
                                .findViewById(R.id.tv_newhascacheitem_title);
                        convertView.setTag(chapterViewHolder);
                        break;
                }
            } else {
                switch (getItemViewType(position)) {
                    case 0:
                        videoViewHolder = (VideoViewHolder) convertView
                                .getTag();
                        break;
                    case 1:
                        chapterViewHolder = (ChapterViewHolder) convertView
                                .getTag();
                        break;
                }

            }
            switch (getItemViewType(position)) {
                case 0:
                    videoViewHolder.titleText.setText(items.get(position)
                            .getVideo().getTitle());

                    // Empty or literal "null" lengths leave the text unchanged. Values containing
                    // ":" or "." are shown as they stand; any other value must be whole seconds,
                    // so "125" becomes formatDuration(125000) plus the suffix, and Long.parseLong
                    // throws otherwise.
                    if (!TextUtils.isEmpty(items.get(position).getVideo().getVideoLength()) && !items
                            .get(position).getVideo().getVideoLength().equals("null")) {
                        if (items
                                .get(position).getVideo().getVideoLength().contains(":") || items
                                .get(position).getVideo().getVideoLength().contains(".")) {
                            videoViewHolder.lengthText.setText(items
                                    .get(position).getVideo().getVideoLength() + "时长");
                        } else {
                            videoViewHolder.lengthText.setText(PlayerUtils.formatDuration(Long.parseLong(items
                                    .get(position).getVideo().getVideoLength()) * 1000) + "时长");
                        }
                    }
                    // A study count of 0 hides both the count text and its dot icon.
                    if (items.get(position).getVideo().studyNum == 0) {
                        videoViewHolder.studyNumText.setVisibility(View.GONE);
                        videoViewHolder.pointIcon.setVisibility(View.GONE);
                    } else {
                        videoViewHolder.studyNumText.setVisibility(View.VISIBLE);
                        videoViewHolder.pointIcon.setVisibility(View.VISIBLE);
                        videoViewHolder.studyNumText.setText(items
                                .get(position).getVideo().studyNum + "人学习");
                    }

                    // In edit mode the thumbnail view acts as a checkbox showing the selected or
                    // unselected image; outside edit mode it is hidden.
                    if (editLayout.getVisibility() == View.VISIBLE) {
                        if (items.get(position).isSelected())
                            videoViewHolder.thumbnail
                                    .setImageResource(R.drawable.kchc_1_3x);
                        else
                            videoViewHolder.thumbnail
                                    .setImageResource(R.drawable.kchc_2_3x);

                        videoViewHolder.thumbnail.setVisibility(View.VISIBLE);
                    } else {
                        videoViewHolder.thumbnail.setVisibility(View.GONE);

                    }
                    break;
                case 1:
                    // Header text uses the chapter id and name of the video the header row
                    // carries, in the same form as the chapterRank extra sent to the player.
                    chapterViewHolder.chapterText.setText("第" + items.get(position)
                            .getVideo().getMyChapterId() + "章:" + items.get(position)
                            .getVideo().getChapterName());
                    break;
            }

            return convertView;
        }

    }




}
