/*
 * Lists every downloaded course as a selectable row with its lesson count and cache size, and
 * deletes the chosen courses' video files, lecture notes and database rows. getDownloadData
 * rebuilds items from the course and video tables and seeds selectionMap, and CacheAdapter renders
 * rows from both. Row taps, the bottom bar's onClick and VideoCacheFinishEvent messages all drive
 * selection through the shared allSelected flag, item checked flags and selectionMap. Deletion
 * runs only from the confirmation popup, which then rebuilds the list. onResume reloads data, sets
 * the empty view and starts a background pass that reconciles stored download states with files on
 * disk.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.base.BaseFragment;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.config.Constants;
import com.evdanix.video.data.DownLoadCourseManager;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.LectureNotesManager;
import com.evdanix.video.rxdownload.manager2.DownloadManager;
import com.evdanix.video.utils.FileDeleter;
import com.evdanix.video.utils.ImageLoader;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.StringUtils2;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoCacheUtils;
import com.evdanix.videotransfer.entity.VideoCacheFinishEvent;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewCacheFragment extends BaseFragment {

    private RelativeLayout rootLayout;

    private TextView selectAllText;//全选取消
    private TextView deleteText;//删除
    private LinearLayout editLayout;
    private RelativeLayout selectAllLayout;//全选取消
    private RelativeLayout deleteLayout;//删除
    private ImageView selectAllIcon;
    /**
     * Mirrors whether the bottom bar shows its all-selected state; toggleSelectAll, onClick and
     * onItemClick flip it together with the icon and text, and CacheAdapter.getCount reads it to
     * choose the icon.
     */
    private boolean allSelected = false;//是否被选中
    /**
     * Together with the edit layout's visibility, decides whether rows show a check icon and
     * whether a tap toggles selection instead of opening the course.
     */
    public boolean editMode;
    public boolean cacheEnabled = false;//是否有存储路径
    private LinearLayout emptyLayout;
    private Context context;
    /**
     * Selection keyed by diccodeId when a course has one above zero, otherwise by courseId; a
     * course with a diccodeId also gets an entry under its courseId, and deletion reads the map
     * rather than the items' checked flags.
     */
    private HashMap<Integer, Boolean> selectionMap = new HashMap<>();

    private DownLoadCourseManager courseDao;
    private DownLoadVideoManager videoDao;
    /**
     * Replaced with a new list on each reloadData and cleared again in getDownloadData, so it only
     * ever holds courses that have at least one downloaded video.
     */
    private List<CacheCourseItem> items;
    private PopupWindow pop = null;
    private CacheAdapter adapter;
    private ListView listView;
    private Drawable placeholder;//图片占位符
    /**
     * Only called if non-null: true when rows or active downloads exist after a reload or
     * deletion, false otherwise.
     */
    private NewHasCacheFragment.OnSelectionChangeListener stateCallback;
    private CourseClickListener itemClickListener;
    private List<DownLoadCourse> courseList;

    //列表条目点击回调
    public interface CourseClickListener {
        /**
         * Receives the tapped row's diccodeId, courseId and skuId exactly as stored on its course,
         * with no check of which of them is set.
         */
        public void onCourseClick(int diccodeId, int courseId, int skuId);
    }

    /**
     * 列表中的每个Group
     */
    public class CacheCourseItem {
        /**
         * Pairs one course with its download figures; getDownloadData always passes a null
         * downloadInfo, an unchecked state and type 1.
         */
        private DownLoadCourse course;
        private DownloadInfoBean downloadInfo;
        private boolean checked = false;
        private int count;
        private int type;
        /**
         * Sum of the recorded video size (only for courses with a diccodeId) and the size
         * VideoCacheUtils reports for the courseId, taken as megabytes by formatSize.
         */
        private double size;//缓存大小 视频+讲义

        /**
         * @param type  条目类型
         * @param count 数量
         * @param size  缓存大小
         */
        public CacheCourseItem(DownLoadCourse course, DownloadInfoBean downloadInfo,
                               boolean checked, int type, int count, double size) {
            this.course = course;
            this.downloadInfo = downloadInfo;
            this.checked = checked;
            this.type = type;
            this.count = count;
            this.size = size;
        }

        public DownLoadCourse getCourse() {
            return course;
        }

        public DownloadInfoBean getDownloadInfo() {
            return downloadInfo;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean x) {
            checked = x;
        }

        public int getType() {
            return type;
        }

        public int getCount2() {
            return count;
        }

        public double getSize() {
            return size;
        }
    }

    /**
     * Renders items and reads selectionMap for the check icons, so both must be updated before
     * notifyDataSetChanged is called.
     */
    private class CacheAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final Context context;

        private CacheAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Besides returning the row count, this updates the bottom bar on every call: with no
         * rows, select-all and delete stop taking clicks and the icon shows unselected; otherwise
         * both take clicks and the icon follows allSelected.
         */
        public int getCount() {

            if (items.size() == 0) {
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
                selectAllIcon
                        .setImageResource(R.drawable.dquancuan_23x);
            } else {
                selectAllLayout.setClickable(true);
                deleteLayout.setClickable(true);
                if (allSelected) {
                    selectAllIcon
                            .setImageResource(R.drawable.dquancuan_13x);
                } else {
                    selectAllIcon
                            .setImageResource(R.drawable.dquancuan_23x);
                }
            }

            return items.size();
        }

        public Object getItem(int pos) {
            return items.get(pos);
        }

        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Two view types are declared so that getItemViewType may return 0 or 1; the type stored
         * on each item must stay within that range.
         */
        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int pos) {
            return items.get(pos).getType();
        }

        public View getView(final int pos, final View convertView,
                            ViewGroup parent) {
            View view;
            final CacheItemViewHolder holder;
            if (convertView == null) {
                view = inflater.inflate(
                        R.layout.video_item_cachelv, null);
                holder = new CacheItemViewHolder();
                holder.selectIcon = (ImageView) view
                        .findViewById(R.id.iv_cahcelv_itemSelect);
                holder.titleText = (TextView) view
                        .findViewById(R.id.tv_cachelv_title);
                holder.sizeText = (TextView) view
                        .findViewById(R.id.tv_cachelv_size);
                holder.numberText = (TextView) view
                        .findViewById(R.id.tv_cachelv_number);
                holder.stopLayout = (RelativeLayout) view
                        .findViewById(R.id.download_stop_rl);
                holder.coverImage = (SimpleDraweeView) view.findViewById(R.id.iv_cahcelv_itemImage);//封面
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (CacheItemViewHolder) view.getTag();
            }
            // Check icons appear when the edit layout is visible or editMode was set by an event;
            // otherwise the icon is removed from layout entirely.
            if (editLayout.getVisibility() == View.VISIBLE || editMode) {
                // The lookup key must match the one getDownloadData seeded, so it uses diccodeId
                // when above zero and courseId otherwise.
                if (items.get(pos).getCourse().getDiccodeId() > 0) {
                    final boolean isSelected = selectionMap.get(items.get(pos).getCourse().getDiccodeId());
                    if (isSelected) {
                        holder.selectIcon
                                .setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        holder.selectIcon
                                .setImageResource(R.drawable.kchc_2_3x);
                    }
                } else {
                    final boolean isSelected = selectionMap.get(items.get(pos).getCourse().getCourseId());
                    if (isSelected) {
                        holder.selectIcon
                                .setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        holder.selectIcon
                                .setImageResource(R.drawable.kchc_2_3x);
                    }
                }
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
            holder.titleText.setText(items.get(pos).getCourse().getDiccodeName());
            holder.numberText.setText("已缓存" + items.get(pos).getCount2() + "节");
            // Worked: a size of 1536.0 becomes "1.50GB", and 512.5 becomes "512.50MB".
            String sz = formatSize(items.get(pos).getSize());
            holder.sizeText.setText(sz);


            //封面图片地址
            String headimUrl;
            // On tab index 1 the stored picture path is relative, so a missing leading slash is
            // added before it is prefixed with the image host; for example "a/b.jpg" becomes
            // "/a/b.jpg" before the host is joined and the result URL-encoded.
            if (Constants.DEFAULT_TAB_INDEX == 1) {
                headimUrl = items.get(pos).getCourse().getPicpath();
                if (!headimUrl.startsWith("/")) {
                    headimUrl = "/" + headimUrl;
                }

                headimUrl = StringUtils2.urlEncode("http://img.example" + headimUrl);
            } else {
                headimUrl = StringUtils2.urlEncode(items.get(pos).getCourse().getPicpath());
            }
            // The same parsed URI is set on the view directly and then passed to ImageLoader with
            // the placeholder and center-crop scaling.
            Uri uri = Uri.parse(headimUrl);
            holder.coverImage.setImageURI(uri);
            ImageLoader.loadImage(NewCacheFragment.this.context, holder.coverImage, uri, holder.coverImage.getWidth(), holder.coverImage.getHeight(), null, placeholder, false,
                    0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);

            return view;
        }
    }

    public class CacheItemViewHolder {
        public SimpleDraweeView coverImage;//封面
        public TextView titleText;//课程标题
        public ImageView selectIcon;//是否选中
        public TextView sizeText;//缓存大小
        public TextView numberText;//多少节视频
        public RelativeLayout stopLayout;
    }

    /**
     * Does the same as the select-all branch of onClick and is driven by event state 3; changes to
     * one should be kept in step with the other.
     */
    public void toggleSelectAll() {
        if (!allSelected) {//需要全选
            selectAllText.setText("取消");
            selectAllIcon
                    .setImageResource(R.drawable.dquancuan_13x);
            allSelected = true;
            for (CacheCourseItem item : items) {
                item.setChecked(true);
            }
            // Only values of existing keys are replaced, so the map's structure does not change
            // during iteration and no keys are added for rows without one.
            Iterator it = selectionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object key = entry.getKey();
                selectionMap.put((int) key, true);
            }
        } else {
            selectAllText.setText("全选");
            selectAllIcon
                    .setImageResource(R.drawable.dquancuan_23x);
            allSelected = false;
            for (CacheCourseItem item : items) {
                item.setChecked(false);
            }
            Iterator it = selectionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object key = entry.getKey();
                selectionMap.put((int) key, false);
            }
        }
        // Redraws rows so every check icon follows the new state; getCount also refreshes the
        // bottom-bar icon during this pass.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the confirmation popup if at least one selectionMap value is true, otherwise shows a
     * toast; the loop stops at the first true value. Driven by event state 4.
     */
    public void deleteSelected() {
        boolean needDeleted = false;
        Iterator it = selectionMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            if ((boolean) value) {
                needDeleted = true;
                break;
            }
        }
        if (needDeleted) {
            showDeleteDialog();
        } else {
            ToastUtils.showToast(getActivity(), "没有数据可以删除", 0);
        }
    }

    /**
     * Called from events 1 and 2; the adapter may still be null if an event arrives before
     * initListeners creates it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_fragment_newcache;
    }

    @Override
    public void initResources() {
        // context must be assigned before reloadData, because the DAO managers and VideoCacheUtils
        // are built from it.
        context = getActivity();
        // Registration is paired with the unregister in onDestroy; onEvent only receives events
        // between the two.
        EventBus.getDefault().register(this);
        cacheEnabled = StorageUtils.hasStoragePath(context);
        reloadData();//加载界面
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_all);
        editLayout = (LinearLayout) rootView.findViewById(R.id.edit_ll);
        selectAllText = (TextView) rootView.findViewById(R.id.select_all);
        deleteText = (TextView) rootView.findViewById(R.id.delete);
        selectAllIcon = (ImageView) rootView.findViewById(R.id.iv_allselected);
        selectAllLayout = (RelativeLayout) rootView.findViewById(R.id.rl_select_all);
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_delete);
        listView = (ListView) rootView.findViewById(R.id.lv_newcache);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.no_video_cache_ll);
    }

    @Override
    public void initListeners() {
        // Loaded before the adapter is built, because getView passes it to ImageLoader for every
        // row.
        placeholder = getResources().getDrawable(
                R.drawable.ssx_video);
        adapter = new CacheAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // In selection mode a tap flips the row's checked flag and its selectionMap entry;
                // outside it, the tap is passed to itemClickListener.
                if (editLayout.getVisibility() == View.VISIBLE || editMode) {
                    if (items.get(position).isChecked()) {
                        items.get(position).setChecked(false);
                    } else {
                        items.get(position).setChecked(true);
                    }
                    //点击之后将列表的选中状态设置到selectionMap中去
                    if (items.get(position).getCourse().getDiccodeId() > 0) {
                        // Reads and flips the entry under the same key rule as getView: diccodeId
                        // when above zero, otherwise courseId.
                        boolean curSeleted = selectionMap.get(items.get(position).getCourse().getDiccodeId());
                        if (curSeleted) {
                            selectionMap.put(items.get(position).getCourse().getDiccodeId(), false);
                        } else {
                            selectionMap.put(items.get(position).getCourse().getDiccodeId(), true);
                        }
                    } else {
                        boolean curSeleted = selectionMap.get(items.get(position).getCourse().getCourseId());
                        if (curSeleted) {
                            selectionMap.put(items.get(position).getCourse().getCourseId(), false);
                        } else {
                            selectionMap.put(items.get(position).getCourse().getCourseId(), true);
                        }
                    }

                    //所有课程和非课程数据和所有小节的数据相等时，则设置全选按钮的选中状态
                    int count = 0;
                    // Counts +1 for each true entry and -1 for each false entry across the whole
                    // map, not just the visible rows.
                    Iterator it = selectionMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        Object value = entry.getValue();
                        if ((boolean) value) {
                            count++;
                        } else {
                            count--;
                        }
                    }
                    // Worked with three rows keyed by courseIds 10, 20 and 30: all true gives
                    // count 3, equal to the row count, so everything is marked selected; all false
                    // gives -3, so everything is cleared; {true, false, false} gives -1 and falls
                    // to the else branch.
                    boolean allChecked = (count > 0 && count == adapter.getCount());
                    boolean noneChecked = (count < 0 && Math.abs(count) == adapter.getCount());
                    // In both matched cases every item flag and every map value is rewritten so
                    // the two stay consistent with the bottom-bar state.
                    if (allChecked || noneChecked) {
                        if (count > 0) {
                            selectAllText.setText("取消");
                            selectAllIcon
                                    .setImageResource(R.drawable.dquancuan_13x);
                            allSelected = true;
                            for (CacheCourseItem item : items) {
                                item.setChecked(true);
                            }
                            Iterator it1 = selectionMap.entrySet().iterator();
                            while (it1.hasNext()) {
                                Map.Entry entry = (Map.Entry) it1.next();
                                Object key = entry.getKey();
                                selectionMap.put((int) key, true);
                            }

                        } else {
                            selectAllText.setText("全选");
                            selectAllIcon
                                    .setImageResource(R.drawable.dquancuan_23x);
                            allSelected = false;
                            for (CacheCourseItem item : items) {
                                item.setChecked(false);
                            }
                            Iterator it1 = selectionMap.entrySet().iterator();
                            while (it1.hasNext()) {
                                Map.Entry entry = (Map.Entry) it1.next();
                                Object key = entry.getKey();
                                selectionMap.put((int) key, false);
                            }

                        }

                    } else {
                        // Mixed selection only resets the select-all text, icon and flag; item
                        // flags and map values keep whatever the taps set.
                        selectAllText.setText("全选");
                        selectAllIcon
                                .setImageResource(R.drawable.dquancuan_23x);
                        allSelected = false;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Courses with no diccodeId still pass their stored value, so the listener
                    // must tell the two cases apart itself.
                    if (itemClickListener != null) {
                        itemClickListener.onCourseClick(items.get(position).getCourse().getDiccodeId(),
                                items.get(position).getCourse().getCourseId(), items.get(position).getCourse().getSkuId());
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The select-all branch mirrors toggleSelectAll, and the delete branch below mirrors
        // deleteSelected except that its toast uses the cached context.
        if (v.getId() == R.id.rl_select_all) {
            // 判断是否选中
            if (!allSelected) {
                // 选中的话现在需要设置的状态
                selectAllText.setText("取消");
                selectAllIcon
                        .setImageResource(R.drawable.dquancuan_13x);
                allSelected = true;
                for (CacheCourseItem item : items) {
                    item.setChecked(true);
                }
                Iterator it = selectionMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Object key = entry.getKey();
                    selectionMap.put((int) key, true);
                }

            } else {
                selectAllText.setText("全选");
                selectAllIcon
                        .setImageResource(R.drawable.dquancuan_23x);
                allSelected = false;
                for (CacheCourseItem item : items) {
                    item.setChecked(false);
                }
                Iterator it = selectionMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Object key = entry.getKey();
                    selectionMap.put((int) key, false);
                }

            }

            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_delete) {
            // Any single true value in selectionMap is enough to open the confirmation popup; the
            // actual deletion happens only from the popup.
            boolean needDeleted = false;
            Iterator it = selectionMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object value = entry.getValue();
                if ((boolean) value) {
                    needDeleted = true;
                    break;
                }
            }
            if (needDeleted) {
                showDeleteDialog();
                return;
            }
            ToastUtils.showToast(context, "没有数据可以删除", 0);
        }
    }

    @Override
    public void onResume() {
        // Data is reloaded on every resume, so rows reflect downloads finished or deleted while
        // the fragment was hidden.
        super.onResume();
        //加载数据
        reloadData();
        //判断空布局的显示和隐藏
        if (items.size() > 0) {
            // The empty view stays hidden while the download manager still reports any download,
            // even if no course has finished videos yet.
            if (stateCallback != null) {
                stateCallback.onSelectionChanged(true);
            }
            emptyLayout.setVisibility(View.GONE);
        } else {
            if (stateCallback != null) {
                stateCallback.onSelectionChanged(false);
            }
            if (DownloadManager.queryAllDownloads().size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        // Started after the list is built, so state changes it makes show up only on a later
        // reload.
        syncDownloadState();
    }

    /**
     * The DAO managers are recreated on each call, and the adapter is notified only if it exists,
     * because this runs from initResources as well as onResume.
     */
    private void reloadData() {
        courseDao = new DownLoadCourseManager(context);
        videoDao = new DownLoadVideoManager(context);
        items = new ArrayList<CacheCourseItem>();
        getDownloadData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取下载列表数据
     */
    private void getDownloadData() {
        // selectionMap is not cleared here, so an existing selection for a key carries over across
        // reloads.
        items.clear();
        courseList = courseDao.getAllCourses();
        // A null or empty course table leaves items empty, which getCount reflects by disabling
        // the bottom-bar actions.
        if (courseList != null && courseList.size() > 0) {
            Log.e("NewCacheActivity", " getDownloadData courseList size:" + courseList.size());
            double sizeVideo = 0;
            double sizePdf = 0;
            for (DownLoadCourse ddto : courseList) {
                //获取缓存视频个数
                int videoCount = 0;
                // Courses with a diccodeId count videos by both ids; the rest count by courseId
                // alone.
                if (ddto.getDiccodeId() > 0) {
                    videoCount = videoDao.countDownloadedVideos(ddto.getDiccodeId(), ddto.getCourseId());
                } else {
                    videoCount = videoDao.countDownloadedByCourse(ddto.getCourseId());
                }
                // Reset for every course, so a course without a diccodeId never carries the
                // previous course's video size and is sized only from VideoCacheUtils.
                sizeVideo = 0;
                //视频个数为0时不插入
                if (videoCount > 0) {
                    if (ddto.getDiccodeId() > 0) {
                        sizeVideo = videoDao.getDownloadedSizeByDiccodeId(ddto.getDiccodeId());
                    }
                    // Worked: a course with diccodeId 5, a recorded video size of 300.0 and a
                    // cache size of 20.5 gets a row size of 320.5, shown as "320.50MB".
                    sizePdf = VideoCacheUtils.getVideoCacheSize(context, String.valueOf(ddto.getCourseId()));
                    // Courses with zero downloaded videos are skipped here and never receive a
                    // selectionMap key.
                    CacheCourseItem item = new CacheCourseItem(ddto, null, false, 1,
                            videoCount, sizeVideo + sizePdf);
                    items.add(item);
                    //初始化 用于判断选中状态
                    if (ddto.getDiccodeId() > 0) {
                        // Putting back the existing value keeps a prior selection, and a new key
                        // starts unselected.
                        if (selectionMap.get(ddto.getDiccodeId()) != null) {
                            selectionMap.put(ddto.getDiccodeId(), selectionMap.get(ddto.getDiccodeId()));
                        } else {
                            selectionMap.put(ddto.getDiccodeId(), false);
                        }
                    }
                    // The courseId key is seeded for every listed course, including those already
                    // keyed by diccodeId.
                    if (selectionMap.get(ddto.getCourseId()) != null) {
                        selectionMap.put(ddto.getCourseId(), selectionMap.get(ddto.getCourseId()));
                    } else {
                        selectionMap.put(ddto.getCourseId(), false);
                    }
                }
            }
        }
    }

    /**
     * Treats the input as megabytes: exactly zero prints "0MB", values above 1024 are divided by
     * 1024 and printed as GB, and everything else, including exactly 1024, prints as MB with two
     * decimals.
     */
    private String formatSize(double size) {
        if (size == 0) {
            return "0MB";
        } else {
            if (size > 1024) {
                return new DecimalFormat("0.00").format(size / 1024) + "GB";
            } else {
                return new DecimalFormat("0.00").format(size) + "MB";
            }
        }
    }

    /**
     * 根据diccodeId删除录播视频和讲义和数据
     */
    private void deleteCourseFiles(int diccodeId) {
        // Each video file is removed before its row, and the row is deleted by its duiaId, not by
        // the diccodeId.
        List<DownLoadVideo> videoList = videoDao.getDownloadedVideosByDiccodeId(diccodeId);
        for (DownLoadVideo dnvo : videoList) {
            String videoFilePath = dnvo.getFilePath();
            Log.e("NewCacheActivity", " deleteFileAndDBbyDicId videoFilePath:" + videoFilePath + " videoId:" + dnvo.getId());
            FileDeleter.deleteIfExists(videoFilePath);
            videoDao.deleteByDuiaId(dnvo.getDuiaId());
        }
        // The course row is removed after its videos, and lecture notes are looked up with the
        // same diccodeId.
        courseDao.deleteByDiccodeId(diccodeId);
        //删除sd卡 数据库中讲义文件
        List<LectureNotes> notes = LectureNotesManager.getInstance().getNotesByCourse(context, diccodeId);
        for (LectureNotes note : notes) {
            String lectureFilePath = note.getSavePath();
            // A note with an empty save path is skipped entirely, so its database row is kept.
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileDeleter.deleteIfExists(lectureFilePath);
                Log.e("NewCacheActivity", " deleteFileAndDBbyDicId lectureFilePath:" + lectureFilePath + " 讲义id:" + note.getId());
                LectureNotesManager.getInstance().deleteNote(context, note);
            }
        }
    }


    /**
     * 根据课程Id删除录播视频和讲义数据库
     */
    private void deleteCourseFilesById(int courseId) {
        // Same sequence as deleteCourseFiles, but videos, the course row and lecture notes are all
        // selected by courseId.
        List<DownLoadVideo> videoList = videoDao.getDownloadedVideosByCourseId(courseId);
        for (DownLoadVideo dnvo : videoList) {
            String videoFilePath = dnvo.getFilePath();
            FileDeleter.deleteIfExists(videoFilePath);
            Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId videoFilePath:" + videoFilePath + " videoId:" + dnvo.getId());
            videoDao.deleteByDuiaId(dnvo.getDuiaId());
        }
        // Removes the course row by courseId once all of its downloaded videos are gone.
        courseDao.deleteByCourseId(courseId);
        //删除sd卡 数据库中讲义文件
        List<LectureNotes> notes = LectureNotesManager.getInstance().getNotesByCourse(context, courseId);
        // As in deleteCourseFiles, a note with an empty save path keeps both its file and its row.
        for (LectureNotes note : notes) {
            String lectureFilePath = note.getSavePath();
            if (!TextUtils.isEmpty(lectureFilePath)) {
                FileDeleter.deleteIfExists(lectureFilePath);
                Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId lectureFilePath:" + lectureFilePath + " 讲义id:" + note.getId());
                LectureNotesManager.getInstance().deleteNote(context, note);
            }
        }
    }


    // 显示删除的对话框
    private void showDeleteDialog() {
        // Builds a full-screen popup over rootLayout; pop is replaced on each call, so the dismiss
        // calls below act on the latest popup.
        View view = LayoutInflater.from(context).inflate(
                R.layout.video_dialog_cacheactdelete, null);
        TextView confirmTv = (TextView) view
                .findViewById(R.id.pop_confirm_tv);
        TextView concelTv = (TextView) view
                .findViewById(R.id.pop_concel_tv);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pop.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        // The view with id pop_confirm_tv only dismisses the popup and deletes nothing.
        confirmTv.setOnClickListener(new View.OnClickListener() {// 退出
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // The view with id pop_concel_tv dismisses the popup and then deletes every item whose
        // selectionMap entry is true.
        concelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // 删除视频和讲义以及 数据库
                for (CacheCourseItem item : items) {
                    // A course with a diccodeId is deleted through its diccodeId key, and any
                    // other course through its courseId key.
                    if (item.getCourse() != null) {
                        if (item.getCourse().getDiccodeId() > 0) {
                            if (selectionMap.get(item.getCourse().getDiccodeId())) {
                                deleteCourseFiles(item.getCourse().getDiccodeId());
                            }
                        } else {
                            if (selectionMap.get(item.getCourse().getCourseId())) {
                                deleteCourseFilesById(item.getCourse().getCourseId());
                            }
                        }
                    } else {
                        // An item without a course is governed by key -1: the video id from its
                        // download info is parsed as an int and deleted from the video table once
                        // per download the manager reports, and any exception is printed and
                        // skipped.
                        if (selectionMap.get(-1)) {
                            int size = DownloadManager.queryAllDownloads().size();
                            for (int i = 0; i < size; i++) {
                                try {
                                    videoDao.deleteByDuiaId((long) Integer.parseInt(item.getDownloadInfo().getVideoId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Rebuilds items from the database after deletion; the stored selection values for
                // keys that still exist carry over into the new list.
                getDownloadData();
                adapter.notifyDataSetChanged();

                // The empty view is hidden when rows remain or the download manager still reports
                // downloads, and the callback is told which case applies.
                if (items.size() > 0 || DownloadManager.queryAllDownloads().size() > 0) {
                    if (stateCallback != null) {
                        stateCallback.onSelectionChanged(true);
                    }
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    if (stateCallback != null) {
                        stateCallback.onSelectionChanged(false);
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                ToastUtils.showToast(context, "删除完毕", 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The placeholder reference is dropped and the EventBus subscription is removed before the
        // base class tears down.
        placeholder = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 根据SD卡中视频文件的存在与否，同步数据库中视频的下载状态
     * 有文件但下载状态是1的话，更新为完成状态
     * 没有文件但是下载状态为完成状态的话，更新为1状态
     */
    private void syncDownloadState() {
        // Runs on a new thread so that file checks and database updates stay off the main thread;
        // nothing waits for it or refreshes the list afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownLoadVideo> dnvoList = videoDao.getAllVideos();
                for (DownLoadVideo dnvo : dnvoList) {
                    String videoFilePath = dnvo.getFilePath();
                    File videoFile = new File(videoFilePath);
                    // A video stored as "true" with no file on disk is set back to "1", and one
                    // stored as "1" whose file exists is set to "true"; any other state is left
                    // unchanged.
                    if (!videoFile.exists() && dnvo.getDownloadState().equals("true")) {
                        videoDao.setDownloadState(dnvo.getDuiaId(), "1");
                    }
                    if (videoFile.exists() && dnvo.getDownloadState().equals("1")) {
                        videoDao.setDownloadState(dnvo.getDuiaId(), "true");
                    }
                }
            }
        }).start();
    }


    /**
     * 根据事件状态切换编辑模式、全选或删除
     */
    @Subscribe
    public void onEvent(VideoCacheFinishEvent event) {
        // State 1 leaves edit mode, 2 enters it, 3 toggles select-all and 4 starts deletion; any
        // other state is ignored.
        switch (event.getState()) {
            case 1:
                setEditMode(false);
                break;
            case 2:
                setEditMode(true);
                break;
            case 3://全选取消
                toggleSelectAll();
                break;
            case 4://删除选中
                deleteSelected();
                break;
        }
    }
}
