/*
 * Builds the cache-management screen: a list of downloaded course directories with their lesson
 * counts and sizes, plus a bottom bar summarising pending download tasks. loadCacheItems turns
 * DownLoadCourse rows and per-course video counts into CourseItem rows, which CacheAdapter
 * renders, while refreshDownloadStatus and DownloadStatusUpdater drive the download bar from
 * DownloadManager queries. Edit mode is signalled only by editLayout's visibility, and selection
 * lives in selectedMap, keyed by diccodeId when it is positive and by courseId otherwise. onResume
 * reloads data, starts a once-per-second bar refresh through uiHandler and starts a background
 * pass that reconciles stored download states with files on disk. EventBus events trigger a
 * rebuild, and the delete popup removes files and database rows for every selected key.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.DownLoadCourseManager;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.LectureNotesManager;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.rxdownload.manager2.DownloadManager;
import com.evdanix.video.utils.FileDeleter;
import com.evdanix.video.utils.ImageLoader;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.StringUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoCacheUtils;
import com.evdanix.videotransfer.entity.ActionEventeinfo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版听课列表（缓存页）。
 *
 * 页面主要职责：
 * 1. 展示所有已下载课程的课程目录列表。
 * 2. 展示当前任务中心里正在下载/等待下载的任务摘要。
 * 3. 提供批量编辑和删除能力。
 * 4. 接收后台下载事件，刷新列表和“下载中心”入口状态。
 */
public class NewCacheActivity extends BaseActivity {
    private static final String TAG = "NewCacheActivity";

    // downLoadCourses 保存“课程目录维度”的数据库记录。
    // cacheItems 则是页面真正绑定到 ListView 的展示模型。
    private List<DownLoadCourse> downLoadCourses;
    /**
     * The field is replaced by reloadData and cleared and refilled in place by loadCacheItems. The
     * adapter reads this field on every call rather than keeping its own copy, so it always sees
     * the current list.
     */
    private List<CourseItem> cacheItems = new ArrayList<>();

    private Drawable placeholderDrawable;
    private CacheAdapter adapter;
    private LinearLayout backLayout, editLayout, emptyLayout;
    private RelativeLayout selectAllLayout, deleteLayout;
    private TextView rightText, selectAllText, barTitle, deleteText, backTitle;
    private ImageView rightImage, selectAllImage, paddingLine;
    private ListView listView;
    private RelativeLayout allLayout;
    private boolean allSelected = false;
    private DownLoadCourseManager courseDao;
    private DownLoadVideoManager videoDao;
    private Context context;
    /**
     * Total downloaded lessons across all courses, including courses whose count is zero (which
     * add nothing). It is reset at the start of each loadCacheItems and shown in the "已缓存（n）"
     * header.
     */
    private int cachedCount = 0;
    public boolean cacheOnWifi = false;
    /**
     * Selection state survives reloads because loadCacheItems keeps existing values and only
     * inserts false for new keys. Courses with a positive diccodeId get both a diccodeId key and a
     * courseId key, so the map can hold more entries than there are rows. Entries are only ever
     * put, never removed, so keys of deleted courses remain.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    public TextView downloadTitle;
    public ProgressBar downloadProgress;
    public TextView downloadSpeed;
    public RelativeLayout downloadStopLayout;
    public TextView loadingNumText, downloadedNumText;
    /**
     * Stays null until refreshDownloadStatus first finds a non-empty type-0 task list with the bar
     * views bound. Message 200 and the 500 loop both call into it.
     */
    DownloadStatusUpdater statusUpdater = null;
    /**
     * Holds the task the bar tracks. It is not reset between refreshes, so a previously chosen
     * task remains tracked when no task is in state 1 anymore.
     */
    private DownloadInfoBean currentDownload = null;

    // 统一 UI 调度 Handler：按消息刷新底部下载条和全选图标。
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 200:
                    // 刷新底部下载条 UI。
                    DownloadInfoBean downfo = DownloadManager.queryFirstNotCompleted();
                    if (downfo != null) {
                        Log.e("downhandler", downfo.getCountLength() + "");
                    } else {
                        Log.e("downhandler", "download");
                    }

                    // Message 200 is sent only from refreshDownloadStatus after statusUpdater has
                    // been assigned, so the updater exists here.
                    statusUpdater.updateViews();
                    break;
                case 500:
                    // The loop reschedules itself before updating, and it ends on the first tick
                    // that finds no type-0 tasks or no bound paddingLine. onDestroy removes any
                    // pending tick.
                    List<DownloadInfoBean> downloadInfoBeans = DownloadManager.queryByVideoType(0);
                    if (downloadInfoBeans != null && downloadInfoBeans.size() > 0) {
                        if (paddingLine != null) {
                            // 有下载任务时每秒刷新一次下载条。
                            sendEmptyMessageDelayed(500, 1000);
                            statusUpdater.updateViews();
                        }
                    }
                    break;
                case 600:
                    // Mirrors allSelected onto the select-all icon: 13x when everything is
                    // selected, 23x otherwise.
                    if (allSelected) {
                        selectAllImage.setImageResource(R.drawable.dquancuan_13x);
                    } else {
                        selectAllImage.setImageResource(R.drawable.dquancuan_23x);
                    }
                    break;
                case 700:
                    selectAllImage.setImageResource(R.drawable.dquancuan_23x);
                    break;
            }
        }
    };
    private PopupWindow deletePopup = null;

    @Override
    public void initLayout() {
        // The status-bar setup runs before setContentView so the window fits system windows from
        // the first layout pass.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white).keyboardEnable(false).init();
        setContentView(R.layout.video_activity_newcache);
    }

    @Override
    public void initData() {
        // Relies on the context field, which initResources assigns.
        cacheOnWifi = StorageUtils.hasStoragePath(context);
        // reloadData checks adapter for null, so this is fine even if the adapter has not been
        // created yet.
        reloadData();
    }

    /**
     * 绑定页面控件。
     */
    @Override
    public void initViews() {
        // Each clickable view registers the activity itself, so taps are dispatched through
        // onClick by view id.
        barTitle = (TextView) findViewById(R.id.bar_title);
        backTitle = (TextView) findViewById(R.id.back_title);
        rightText = (TextView) this.findViewById(R.id.tv_bar_right);
        rightImage = (ImageView) this.findViewById(R.id.iv_bar_right);
        backLayout = (LinearLayout) this.findViewById(R.id.action_bar_back);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);
        selectAllText = (TextView) findViewById(R.id.select_all);
        deleteText = (TextView) findViewById(R.id.delete);
        selectAllImage = (ImageView) findViewById(R.id.iv_allselected);
        selectAllLayout = (RelativeLayout) findViewById(R.id.rl_select_all);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        listView = (ListView) findViewById(R.id.lv_newcache);
        emptyLayout = (LinearLayout) findViewById(R.id.no_video_cache_ll);
        downloadTitle = (TextView) findViewById(R.id.tv_download_title);
        downloadProgress = (ProgressBar) findViewById(R.id.download_pro);
        downloadSpeed = (TextView) findViewById(R.id.tv_download_speed);
        downloadStopLayout = (RelativeLayout) findViewById(R.id.download_stop_rl_c);
        paddingLine = (ImageView) findViewById(R.id.iv_paddingline);
        loadingNumText = (TextView) findViewById(R.id.download_loading_num);
        downloadedNumText = (TextView) findViewById(R.id.tv_title_downloaded_num);
        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        downloadStopLayout.setOnClickListener(this);
    }

    @Override
    public void initOperations() {
        placeholderDrawable = getResources().getDrawable(R.drawable.ssx_video);
        barTitle.setText("缓存管理");
        rightText.setText("编辑");
        rightImage.setVisibility(View.INVISIBLE);
        backTitle.setText("   ");
        // Shows or hides the download bar and sets the cached-count header before the list adapter
        // is attached.
        refreshDownloadStatus();

        // The adapter gets the application context, which is also the context used for image
        // loading and inflation.
        adapter = new CacheAdapter(context);
        listView.setAdapter(adapter);

        // ---- 列表点击区分两种语义 ----
        // 1. 在编辑态下点击是“勾选模式”，只切换 selectedMap。
        // 2. 非编辑态下点击是“查看课程目录详情”，跳转 NewHasCacheActivity。
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editLayout.getVisibility() == View.VISIBLE) {
                    // Toggles the row's own flag. The icon in getView is drawn from selectedMap,
                    // not from this flag.
                    if (cacheItems.get(position).isSelected()) {
                        cacheItems.get(position).setSelected(false);
                    } else {
                        cacheItems.get(position).setSelected(true);
                    }

                    // The key rule here must match getView and the delete handler: diccodeId when
                    // positive, else courseId. Unboxing the map value requires loadCacheItems to
                    // have inserted that key.
                    if (cacheItems.get(position).getCourse().getDiccodeId() > 0) {
                        if (selectedMap.get(cacheItems.get(position).getCourse().getDiccodeId())) {
                            selectedMap.put(cacheItems.get(position).getCourse().getDiccodeId(), false);
                        } else {
                            selectedMap.put(cacheItems.get(position).getCourse().getDiccodeId(), true);
                        }
                    } else {
                        if (selectedMap.get(cacheItems.get(position).getCourse().getCourseId())) {
                            selectedMap.put(cacheItems.get(position).getCourse().getCourseId(), false);
                        } else {
                            selectedMap.put(cacheItems.get(position).getCourse().getCourseId(), true);
                        }
                    }

                    // Counts +1 for every true entry and -1 for every false entry in the whole
                    // map. Example with three courseId-only rows: all true gives 3 and selects
                    // all; all false gives -3 and clears all; two true and one false gives 1, so
                    // only the label and icon are reset.
                    int selectCount = 0;
                    for (HashMap.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                        if (entry.getValue()) {
                            selectCount++;
                        } else {
                            selectCount--;
                        }
                    }
                    // Compared against the row count, so keys without a row (such as extra
                    // courseId keys) also move the total.
                    if ((selectCount > 0 && selectCount == adapter.getCount()) || (selectCount < 0 && Math.abs(selectCount) == adapter.getCount())) {
                        if (selectCount > 0) {
                            selectAllText.setText("取消");
                            selectAllImage.setImageResource(R.drawable.dquancuan_13x);
                            allSelected = true;
                            for (CourseItem cacheItem : cacheItems) {
                                cacheItem.setSelected(true);
                            }

                            // Propagates the state to every key in the map, not only to keys that
                            // belong to visible rows.
                            for (HashMap.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                                Integer key = entry.getKey();
                                selectedMap.put(key, true);
                            }
                        } else {
                            selectAllText.setText("全选");
                            selectAllImage.setImageResource(R.drawable.dquancuan_23x);
                            allSelected = false;
                            for (CourseItem cacheItem : cacheItems) {
                                cacheItem.setSelected(false);
                            }

                            for (HashMap.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                                Integer key = entry.getKey();
                                selectedMap.put(key, false);
                            }
                        }
                    } else {
                        selectAllText.setText("全选");
                        selectAllImage.setImageResource(R.drawable.dquancuan_23x);
                        allSelected = false;
                    }
                    // Needed so getView redraws every selection icon from the updated map.
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode a tap opens the directory detail screen, passing the
                    // diccodeId, courseId and skuId of that row.
                    Intent intent = new Intent(context, NewHasCacheActivity.class);
                    intent.putExtra("diccodeId", cacheItems.get(position).getCourse().getDiccodeId());
                    intent.putExtra("courseId", cacheItems.get(position).getCourse().getCourseId());
                    intent.putExtra("skuId", cacheItems.get(position).getCourse().getSkuId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initResources() {
        // Uses the application context for DAOs, toasts and popups, so nothing holds the activity
        // through these. The isRegistered guard avoids EventBus throwing on a second registration
        // of the same subscriber.
        context = getApplicationContext();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            finish();
        } else if (v.getId() == R.id.download_stop_rl_c) {
            startActivity(new Intent(context, NewDownloadActivity.class));
        } else if (v.getId() == R.id.tv_bar_right) {
            // Leaving edit mode keeps selectedMap as it is and restores the select-all label from
            // allSelected, so the selection reappears on the next edit.
            if (editLayout.getVisibility() == View.VISIBLE) {
                editLayout.setVisibility(View.GONE);
                if (!allSelected) {
                    selectAllText.setText("全选");
                } else {
                    selectAllText.setText("取消");
                }
                rightText.setText("编辑");
            } else {
                editLayout.setVisibility(View.VISIBLE);
                rightText.setText("完成");
            }
            // Redraws rows so the selection icons appear or disappear with the edit bar.
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_select_all) {
            // Select-all flips allSelected and writes the same value to every row flag and every
            // map key.
            if (!allSelected) {
                selectAllText.setText("取消");
                selectAllImage.setImageResource(R.drawable.dquancuan_13x);
                allSelected = true;
                for (CourseItem cacheItem : cacheItems) {
                    cacheItem.setSelected(true);
                }

                for (HashMap.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                    Integer key = entry.getKey();
                    selectedMap.put(key, true);
                }
            } else {
                selectAllText.setText("全选");
                selectAllImage.setImageResource(R.drawable.dquancuan_23x);
                allSelected = false;
                for (CourseItem cacheItem : cacheItems) {
                    cacheItem.setSelected(false);
                }

                for (HashMap.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                    Integer key = entry.getKey();
                    selectedMap.put(key, false);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_delete) {
            // Delete opens the popup only if any key in selectedMap is true; otherwise it shows a
            // toast.
            boolean hasSelect = false;
            for (HashMap.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                if (entry.getValue()) {
                    hasSelect = true;
                    break;
                }
            }
            if (hasSelect) {
                showDeletePopup();
            } else {
                ToastUtils.showToast(context, "没有数据可以删除", 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the once-per-second bar refresh. It keeps running only while type-0 tasks exist.
        uiHandler.sendEmptyMessage(500);
        DownloadManager.getInstance();
        reloadData();
        // With no cached rows, the empty view is still hidden if an unfinished download exists, so
        // the download bar is not covered.
        if (cacheItems.size() > 0) {
            rightText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.GONE);
            DownloadInfoBean unfinishedDownload = DownloadManager.queryFirstNotCompleted();
            if (unfinishedDownload != null) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }

        }
        // Runs after the list is built, so state corrections made by the background pass show on
        // the next reload.
        syncDownloadStates();
    }

    /**
     * 重新从数据库装载课程目录，并刷新列表 UI。
     */
    private void reloadData() {
        // DAOs are recreated on every reload, and cacheItems gets a fresh list before
        // loadCacheItems fills it.
        courseDao = new DownLoadCourseManager(context);
        videoDao = new DownLoadVideoManager(context);
        cacheItems = new ArrayList<>();
        loadCacheItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshDownloadStatus();
    }

    private void refreshDownloadStatus() {
        List<DownloadInfoBean> downloadInfoBeans = DownloadManager.queryByVideoType(0);
        if (downloadInfoBeans != null && downloadInfoBeans.size() > 0) {
            DownloadInfoBean downloadInfoBean = downloadInfoBeans.get(0);
            Log.e("downhandler", "state:" + downloadInfoBean.getStateInte() + "*****" + downloadInfoBean.getCountLength());
        }
        // The bar is shown only when type-0 tasks exist and paddingLine is bound; a null
        // paddingLine means the views are not bound yet.
        if (downloadInfoBeans != null && downloadInfoBeans.size() > 0) {
            if (paddingLine != null) {
                downloadStopLayout.setVisibility(View.VISIBLE);
                paddingLine.setVisibility(View.VISIBLE);
                // If several tasks are in state 1, the last one in list order wins. Example:
                // states [0,1,1] selects the third entry.
                for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                    if (downloadInfoBean.getStateInte() == 1) {
                        currentDownload = downloadInfoBean;
                    }
                }
                if (currentDownload == null) {
                    // Falls back to the first type-0 task; this re-queries the manager instead of
                    // reusing the list above.
                    currentDownload = DownloadManager.queryByVideoType(0).get(0);
                }
                // On the first call the updater is built and initState runs its state-specific
                // setup. Later calls only swap the tracked bean and post message 200.
                if (statusUpdater == null) {
                    statusUpdater = new DownloadStatusUpdater(currentDownload);
                    statusUpdater.initState();
                } else {
                    if (currentDownload != null) {
                        statusUpdater.setDownloadInfo(currentDownload);
                        uiHandler.sendEmptyMessage(200);
                    }
                }
            }
        } else {
            if (paddingLine != null) {
                downloadStopLayout.setVisibility(View.GONE);
                paddingLine.setVisibility(View.GONE);
            }
        }
        // Refreshes the header with cachedCount from the latest loadCacheItems.
        if (downloadedNumText != null) {
            downloadedNumText.setText("已缓存（" + cachedCount + "）");
        }
    }

    /**
     * Reads the outer cacheItems, selectedMap and editLayout directly, so it reflects any change
     * after notifyDataSetChanged.
     */
    private class CacheAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;

        private CacheAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Has a side effect: with no rows, the select-all and delete areas are made
            // unclickable. This runs whenever the ListView asks for the count.
            if (cacheItems.size() == 0) {
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
            } else {
                selectAllLayout.setClickable(true);
                deleteLayout.setClickable(true);
            }
            return cacheItems.size();
        }

        @Override
        public Object getItem(int i) {
            return cacheItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // ListView requires every getItemViewType result to be below this count, so valid
            // types are 0 and 1. Every row built by loadCacheItems uses type 1.
            return 2;
        }

        @Override
        public int getItemViewType(int i) {
            return cacheItems.get(i).getViewType();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View cell;

            CacheItemViewHolder holder;
            if (convertView == null) {
                // Both view types inflate the same layout. The holder caches the child lookups so
                // recycled cells skip findViewById.
                cell = inflater.inflate(R.layout.video_item_cachelv, null);
                holder = new CacheItemViewHolder();
                holder.selectIcon = (ImageView) cell.findViewById(R.id.iv_cahcelv_itemSelect);
                holder.titleText = (TextView) cell.findViewById(R.id.tv_cachelv_title);
                holder.sizeText = (TextView) cell.findViewById(R.id.tv_cachelv_size);
                holder.numberText = (TextView) cell.findViewById(R.id.tv_cachelv_number);
                holder.stopLayout = (RelativeLayout) cell.findViewById(R.id.download_stop_rl);
                holder.imageView = (SimpleDraweeView) cell.findViewById(R.id.iv_cahcelv_itemImage);
                cell.setTag(holder);
            } else {
                cell = convertView;
                holder = (CacheItemViewHolder) cell.getTag();
            }

            // 编辑态下显示多选框，否则隐藏。
            if (editLayout.getVisibility() == View.VISIBLE) {
                // Same key rule as the click handler. The icon is kchc_1 for selected and kchc_2
                // for unselected, and unboxing requires the key to be present.
                if (cacheItems.get(position).getCourse().getDiccodeId() > 0) {
                    if (selectedMap.get(cacheItems.get(position).getCourse().getDiccodeId())) {
                        holder.selectIcon.setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        holder.selectIcon.setImageResource(R.drawable.kchc_2_3x);
                    }
                } else {
                    if (selectedMap.get(cacheItems.get(position).getCourse().getCourseId())) {
                        holder.selectIcon.setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        holder.selectIcon.setImageResource(R.drawable.kchc_2_3x);
                    }
                }
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            holder.titleText.setText(cacheItems.get(position).getCourse().getDiccodeName());

            // Shows the count of downloaded type-0 lessons computed in loadCacheItems.
            holder.numberText.setText("已缓存" + cacheItems.get(position).getCachedLessons() + "节");

            // The row size is treated as megabytes by formatSize.
            String size = formatSize(cacheItems.get(position).getSize());
            holder.sizeText.setText(size);


            // 拼接课程图片地址。
            String picpath;
            // With DEFAULT_TAB_INDEX 1, a non-empty relative path gets a leading slash and a fixed
            // image host prefix before URL encoding. Example: "a/b.jpg" becomes "/a/b.jpg", is
            // appended to the host, and is then encoded. Otherwise the stored path is encoded as
            // it is.
            if (Constants.DEFAULT_TAB_INDEX == 1) {
                picpath = cacheItems.get(position).getCourse().getPicpath();
                if (!TextUtils.isEmpty(picpath)) {
                    if (!picpath.startsWith("/")) {
                        picpath = "/" + picpath;
                    }
                    picpath = StringUtils2.urlEncode("http://img.example" + picpath);
                }

            } else {
                picpath = StringUtils2.urlEncode(cacheItems.get(position).getCourse().getPicpath());
            }
            if (!TextUtils.isEmpty(picpath)) {
                Uri uri = Uri.parse(picpath);
                // The view's current width and height are passed as the target size, and both are
                // 0 before the first layout.
                ImageLoader.loadImage(context, holder.imageView, uri, holder.imageView.getWidth(), holder.imageView.getHeight(), null, placeholderDrawable, false, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
            } else {
                // An empty path shows the placeholder, so recycled cells do not keep the previous
                // row's image.
                holder.imageView.setImageDrawable(placeholderDrawable);
            }

            return cell;
        }
    }

    /**
     * A display row for one course directory. Every row built in loadCacheItems has a null
     * downloadInfo, view type 1 and selected false; the on-screen selection comes from selectedMap
     * instead.
     */
    public class CourseItem {
        private DownLoadCourse course;
        private DownloadInfoBean downloadInfo;
        private int viewTypeValue;
        private boolean selected = false;
        private int cachedLessons;
        private double size;

        public CourseItem(DownLoadCourse course, DownloadInfoBean downloadInfo, boolean selected, int viewTypeValue, int cachedLessons, double size) {
            this.course = course;
            this.downloadInfo = downloadInfo;
            this.selected = selected;
            this.viewTypeValue = viewTypeValue;
            this.cachedLessons = cachedLessons;
            this.size = size;
        }

        public DownLoadCourse getCourse() {
            return course;
        }

        public DownloadInfoBean getDownloadInfo() {
            return downloadInfo;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getViewType() {
            return viewTypeValue;
        }

        public int getCachedLessons() {
            return cachedLessons;
        }

        public double getSize() {
            return size;
        }

    }

    public class CacheItemViewHolder {
        public ImageView selectIcon;
        public TextView titleText, sizeText, numberText;
        public RelativeLayout stopLayout;
        public SimpleDraweeView imageView;
    }

    /**
     * For each course, counts downloaded type-0 videos, by diccodeId plus courseId when diccodeId
     * is positive, otherwise by courseId. Only courses with at least one video become rows. It
     * does not notify the adapter; every caller does that afterwards.
     */
    private void loadCacheItems() {
        cacheItems.clear();

        // 先取出所有“课程子目录”记录，再根据课程下视频数量拼出目录展示项。
        downLoadCourses = courseDao.getAllCourses();

        cachedCount = 0;
        if (downLoadCourses != null && downLoadCourses.size() > 0) {
            Log.e(TAG, " getDownloadData courseList size:" + downLoadCourses.size());
            // Declared outside the loop but assigned fresh in both branches, so no size carries
            // over from one course to the next.
            double videoSize = 0;
            for (int i = 0; i < downLoadCourses.size(); i++) {
                int videoCount;
                if (downLoadCourses.get(i).getDiccodeId() > 0) {
                    videoCount = videoDao.countDownloadedVideosByType(downLoadCourses.get(i).getDiccodeId(), downLoadCourses.get(i).getCourseId(), 0);
                } else {
                    videoCount = videoDao.countDownloadedByCourseAndType(downLoadCourses.get(i).getCourseId(), 0);
                }
                // 目录对应大于0节视频才显示
                if (videoCount > 0) {
                    if (downLoadCourses.get(i).getDiccodeId() > 0) {
                        // 非默认课程：目录容量以键值目录维度统计。
                        videoSize = videoDao.getDownloadedSizeByDiccodeIdAndType(downLoadCourses.get(i).getDiccodeId(), 0);
                        videoSize += VideoCacheUtils.getVideoCacheSize(context, String.valueOf(downLoadCourses.get(i).getCourseId()));
                    } else {
                        // 默认课程：目录容量取本课程缓存大小。
                        videoSize = VideoCacheUtils.getVideoCacheSize(context, String.valueOf(downLoadCourses.get(i).getCourseId()));
                    }
                    cacheItems.add(new CourseItem(downLoadCourses.get(i), null, false, 1, videoCount, videoSize));
                    // Keeps an existing selection value and inserts false only for new keys.
                    // Diccode rows register both their diccodeId and courseId keys.
                    if (downLoadCourses.get(i).getDiccodeId() > 0) {
                        if (selectedMap.get(downLoadCourses.get(i).getDiccodeId()) != null)
                            selectedMap.put(downLoadCourses.get(i).getDiccodeId(), selectedMap.get(downLoadCourses.get(i).getDiccodeId()));
                        else
                            selectedMap.put(downLoadCourses.get(i).getDiccodeId(), false);
                    }
                    if (selectedMap.get(downLoadCourses.get(i).getCourseId()) != null)
                        selectedMap.put(downLoadCourses.get(i).getCourseId(), selectedMap.get(downLoadCourses.get(i).getCourseId()));
                    else
                        selectedMap.put(downLoadCourses.get(i).getCourseId(), false);
                }
                // Added for every course, including those that did not produce a row.
                cachedCount += videoCount;
            }
        }
    }

    /**
     * Input is in megabytes. Values above 1024 switch to GB: 0 gives "0MB", 512.5 gives
     * "512.50MB", exactly 1024 gives "1024.00MB" and 2048 gives "2.00GB".
     */
    private String formatSize(double size) {
        String result = "0MB";
        // 是否大于1G，设置单位
        if (size == 0) {
            result = "0MB";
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
     * Deletes each video file before its row, then the course rows for this diccodeId, then
     * lecture notes looked up with the same id. A note with an empty save path keeps its database
     * record because deleteNote runs only inside the path check.
     */
    private void deleteByDicId(int diccodeId) {
        // 按键值删除时，先删视频文件，再删数据库记录，最后补删讲义文件。
        List<DownLoadVideo> videos = videoDao.getDownloadedVideosByDiccodeId(diccodeId);
        for (int j = 0; j < videos.size(); j++) {
            String videoFilePath = videos.get(j).getFilePath();
            Log.e(TAG, " deleteFileAndDBbyDicId videoFilePath:" + videoFilePath + " videoId:" + videos.get(j).getId());
            FileDeleter.deleteIfExists(videoFilePath);
            videoDao.deleteByDuiaId(videos.get(j).getDuiaId());
        }
        courseDao.deleteByDiccodeId(diccodeId);
        List<LectureNotes> lectues = LectureNotesManager.getInstance().getNotesByCourse(context, diccodeId);
        for (int i = 0; i < lectues.size(); i++) {
            String lectureFilePath = lectues.get(i).getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileDeleter.deleteIfExists(lectureFilePath);
                Log.e(TAG, " deleteFileAndDBbyDicId lectureFilePath:" + lectureFilePath + " 讲义id:" + lectues.get(i).getId());
                LectureNotesManager.getInstance().deleteNote(context, lectues.get(i));
            }
        }
    }

    /**
     * Same order as deleteByDicId, but videos, course rows and notes are selected by courseId.
     */
    private void deleteByCourseId(int courseId) {
        // 默认课程删除逻辑与 deleteByDicId 对称，只是筛选条件换成 courseId。
        List<DownLoadVideo> videos = videoDao.getDownloadedVideosByCourse(courseId);
        for (int j = 0; j < videos.size(); j++) {
            String videoFilePath = videos.get(j).getFilePath();
            FileDeleter.deleteIfExists(videoFilePath);
            Log.e(TAG, " deleteFileAndDBbyCourseId videoFilePath:" + videoFilePath + " videoId:" + videos.get(j).getId());
            videoDao.deleteByDuiaId(videos.get(j).getDuiaId());
        }
        courseDao.deleteByCourseId(courseId);
        List<LectureNotes> lectues = LectureNotesManager.getInstance().getNotesByCourse(context, courseId);
        for (int i = 0; i < lectues.size(); i++) {
            String lectureFilePath = lectues.get(i).getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileDeleter.deleteIfExists(lectureFilePath);
                Log.e(TAG, " deleteFileAndDBbyCourseId lectureFilePath:" + lectureFilePath + " 讲义id:" + lectues.get(i).getId());
                LectureNotesManager.getInstance().deleteNote(context, lectues.get(i));
            }
        }
    }

    /**
     * The popup and its listeners are built once and reused, and calling this while it is showing
     * dismisses it instead. The listeners read selectedMap and cacheItems when tapped, so they
     * always use the current selection.
     */
    private void showDeletePopup() {
        if (deletePopup == null) {
            View deletePopupView = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
            TextView sureTxt = deletePopupView.findViewById(R.id.pop_confirm_tv);
            TextView canTxt = deletePopupView.findViewById(R.id.pop_concel_tv);

            // Full-screen popup so its layout covers the whole page behind the dialog.
            deletePopup = new PopupWindow(deletePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


            // The pop_confirm_tv view only closes the popup.
            sureTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopup.dismiss();
                }
            });

            // The pop_concel_tv view is the one that closes the popup and runs the deletion.
            canTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopup.dismiss();
                    for (CourseItem courseItem : cacheItems) {
                        if (courseItem.getCourse() != null) {
                            // Uses the same key rule as selection: a positive diccodeId deletes by
                            // directory, otherwise the course is deleted by courseId.
                            if (courseItem.getCourse().getDiccodeId() > 0) {
                                if (selectedMap.get(courseItem.getCourse().getDiccodeId())) {
                                    deleteByDicId(courseItem.getCourse().getDiccodeId());
                                }
                            } else {
                                if (selectedMap.get(courseItem.getCourse().getCourseId())) {
                                    deleteByCourseId(courseItem.getCourse().getCourseId());
                                }
                            }
                        } else {
                            if (selectedMap.get(-1)) {
                                int videoCount = DownloadManager.queryByVideoType(0).size();
                                for (int i = 0; i < videoCount; i++) {
                                    try {
                                        videoDao.deleteByDuiaId(Integer.valueOf(courseItem.getDownloadInfo().getVideoId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // Rebuilds rows from the database after all deletions, clearing the existing
                    // list in place. Surviving keys in selectedMap keep their values.
                    loadCacheItems();
                    adapter.notifyDataSetChanged();
                    if (downloadedNumText != null) {
                        downloadedNumText.setText("已缓存（" + cachedCount + "）");
                    }

                    // The edit button stays visible and the empty view stays hidden while type-0
                    // tasks remain, even with no cached rows.
                    if (cacheItems.size() > 0 || DownloadManager.queryByVideoType(0).size() > 0) {
                        rightText.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        rightText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showToast(context, "删除完毕", 0);
                }
            });
        }

        if (deletePopup.isShowing()) {
            deletePopup.dismiss();
        } else {
            // Anchored to the root layout at offset 0,0. Together with MATCH_PARENT this makes it
            // cover the screen.
            deletePopup.showAtLocation((View) findViewById(R.id.rl_all), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages stops the 500 polling loop and any pending 1500 ms
        // refreshes, so none reach views after destruction.
        EventBus.getDefault().unregister(this);
        uiHandler.removeCallbacksAndMessages(null);
        placeholderDrawable = null;
        super.onDestroy();
    }

    /**
     * Runs on a new plain thread for each onResume, using the shared videoDao. A row marked "true"
     * whose file is missing is set to "1", and a row marked "1" whose file exists is set back to
     * "true"; other states are left as they are.
     */
    private void syncDownloadStates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 遍历所有课程对应的视频记录，用物理文件是否存在去纠正状态字段。
                List<DownLoadVideo> downLoadVideos = videoDao.getAllVideos();
                for (DownLoadVideo video : downLoadVideos) {
                    File file = new File(video.getFilePath());
                    if (!file.exists() && video.getDownloadState().equals("true")) {
                        videoDao.setDownloadState(video.getDuiaId(), "1");
                    }
                    if (file.exists() && video.getDownloadState().equals("1")) {
                        videoDao.setDownloadState(video.getDuiaId(), "true");
                    }
                }
            }
        }).start();
    }

    /**
     * Delivered on the main thread. The list is rebuilt at once, and the download bar is refreshed
     * 1500 ms later via uiHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEventeinfo(ActionEventeinfo info) {
        // 收到下载事件时刷新UI
        Log.e("newcache", "finish");
        loadCacheItems();
        adapter.notifyDataSetChanged();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDownloadStatus();
            }
        },1500);
    }

    /**
     * 底部下载条状态映射器。
     * 把 DownloadInfoBean 的状态翻译成页面上的文案和进度。
     */
    public class DownloadStatusUpdater {
        private DownloadInfoBean downloadInfo;

        public DownloadStatusUpdater(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public void setDownloadInfo(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        /**
         * The count label uses the total number of type-0 tasks, while the tracked task's state
         * picks the wording: state 1 gives "正在缓存", anything else "已经暂停".
         */
        public void updateViews() {
            // 刷新底部下载条的标题、任务数量和进度。
            downloadTitle.setText(downloadInfo.getFileName());

            List<DownloadInfoBean> downloadInfoBeans = DownloadManager.queryByVideoType(0);
            int allNum = 0;
            if (downloadInfoBeans != null && downloadInfoBeans.size() > 0) {
                allNum = downloadInfoBeans.size();
            }
            int state = downloadInfo.getStateInte();
            if (state == 1) {
                int downloading = allNum;
                loadingNumText.setText("正在缓存（" + downloading + "）");
            } else {
                int paused = allNum;
                loadingNumText.setText("已经暂停（" + paused + "）");
            }

            if (downloadInfo.getCountLength() > 0) {
                downloadSpeed.setVisibility(View.VISIBLE);
                // Integer percent of bytes read. Example: 52428800 read of 104857600 gives 50,
                // shown as "50.00M/100.00M". The total is truncated to whole megabytes first, so
                // 1572864 bytes shows as "1.00M".
                long percent = downloadInfo.getReadLength() * 100 / downloadInfo.getCountLength();
                downloadProgress.setProgress((int) percent);
                double readSize = downloadInfo.getReadLength();
                readSize = readSize / 1024 / 1024;
                int countSize = (int) (downloadInfo.getCountLength() / 1024 / 1024);
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                String startStr = df.format(readSize);
                startStr = startStr.equals(".00") ? "0" : startStr;
                String endStr = df.format(countSize);
                String speedTxt = startStr + "M/" + endStr + "M";
                downloadSpeed.setText(speedTxt);
            } else {
                // An unknown total (0 or less) hides the size text and resets progress to 0,
                // leaving only the file name.
                downloadSpeed.setVisibility(View.GONE);
                downloadProgress.setProgress(0);
                showFileName();
            }
        }

        /**
         * Runs once, when the updater is first built. After updateViews, state 5 rebuilds the
         * list, recomputes the empty view, relabels the count from queryDownloadsByType(0) and
         * schedules a bar refresh after 1500 ms. States 0 and 1 show the size text, and every
         * other state only resets the title.
         */
        public void initState() {
            // 首次创建时按任务状态刷新一次 UI。
            updateViews();
            switch (downloadInfo.getStateInte()) {
                case 5:
                    // 状态 5：刷新目录列表，并延迟刷新下载条。
                    List<DownloadInfoBean> downloadInfoBeans = DownloadManager.queryDownloadsByType(0);
                    loadingNumText.setText("正在下载（" + downloadInfoBeans.size() + "）");
                    downloadInfo.setStateInte(5);
                    loadCacheItems();
                    adapter.notifyDataSetChanged();
                    if (cacheItems.size() > 0) {
                        rightText.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        rightText.setVisibility(View.GONE);
                        DownloadInfoBean unfinishedDownload = DownloadManager.queryFirstNotCompleted();
                        if (unfinishedDownload != null) {
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDownloadStatus();
                        }
                    },1500);

                    break;
                case 0:
                    downloadSpeed.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    downloadSpeed.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:
                case 4:
                default:
                    showFileName();
                    break;
            }

        }

        private void showFileName() {
            downloadTitle.setText(downloadInfo.getFileName());

        }
    }
}
