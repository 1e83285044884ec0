/*
 * Lists the videos already downloaded for one course, identified by the intent's diccodeId and
 * courseId, and lets the user play them, swipe-delete them or batch-delete them, and opens a popup
 * for queuing further downloads. loadItems reads the downloaded videos from the database, enriches
 * them with lecture data and flattens them into cacheItems, optionally with a chapter heading row
 * before each chapter. CacheAdapter draws that flattened list with two row types. The visibility
 * of editLayout acts as the edit-mode switch: when shown, taps toggle selection and rows show
 * check icons; when gone, taps start playback. After every deletion loadItems runs again and the
 * adapter is notified, and onResume refreshes the storage text and progress bar at the bottom.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.BaseFragment;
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
import com.evdanix.video.utils.ChoosePrefs;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.FileDeleter;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoCacheUtils;
import com.evdanix.video.utils.VideoSdkManager;
import com.evdanix.video.videoplay.PlayerUtils;
import com.evdanix.video.view.VideoDownloadPopup;
import com.tencent.mars.xlog.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * loadItems depends on videoDao and videoInfo, both assigned in initResources, so initResources
 * must have run before initListeners builds the list.
 */
public class NewHasCacheFragment extends BaseFragment{


    private SwipeMenuListView listView;
    private LinearLayout editLayout;
    private TextView selectAllView;
    private TextView deleteView;
    private RelativeLayout topLine;

    private CacheAdapter adapter;
    /**
     * Flattened rows shown by the list: one VIDEO item per entry of downloadVideos, plus TITLE
     * items when chapter names are shown. Positions reported by the list view index into this
     * list, not into downloadVideos.
     */
    private List<CacheItem> cacheItems;
    /**
     * Raw downloaded videos from the last loadItems call; its size equals the number of VIDEO rows
     * in cacheItems, which the select-all check in the row click handler relies on.
     */
    private List<DownLoadVideo> downloadVideos;
    /**
     * Mirrors the select-all label: true while it reads "取消", so the next tap on it clears every
     * selection.
     */
    private boolean allSelected = false;

    private OnSelectionChangeListener listener;
    private Context context;
    public DownLoadVideoManager videoDao;
    public int flag = 0;

    public String unusedText = null;
    public boolean hasSdCard = false;//判断是否有sd卡
    public VideoDataRepository lectureManager;
    public int diccodeId;
    public int mode;
    public int courseId;
    public String courseTitle = "";
    public String unusedTitle = "";
    private VideoDownloadPopup cachePopup;
    private RelativeLayout addVideoLayout;
    private RelativeLayout rootLayout;
    private int dataRes = 0;

    private DownLoadCourseManager cacheHelper;
    private UserVideoInfo videoInfo;
    /**
     * Share interval in milliseconds, computed from online config in initResources; being static,
     * the value is shared by every instance of this fragment.
     */
    public static long shareInterval ;
    @Override
    public int getLayoutId() {
        return R.layout.video_fragment_newhascache;
    }

    /**
     * Reacts only to message code 2184, showing a toast that WeChat is missing or too old; any
     * other code is ignored.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(msg.what == 2184){
                ToastUtils.showToast(getActivity(),"目前您的微信版本过低或未安装微信，需要安装微信才能使用",0);
            }
        }
    };

    /**
     * Reads config values and intent extras and creates videoDao, lectureManager and videoInfo,
     * which loadItems and deleteCache later require.
     */
    @Override
    public void initResources() {
        context = getActivity();
        hasSdCard = StorageUtils.hasStoragePath(context);
        String Share_Interval = ConfigManager.getInstance().getConfigValue(context, "Share_Interval");
        // The config number counts hours when DEFAULT_TAB_COUNT is 1 and minutes otherwise: "2"
        // gives 2*60*60*1000 = 7,200,000 ms or 2*60*1000 = 120,000 ms. A missing or empty value
        // yields 0.
        if (Share_Interval != null && !"".equals(Share_Interval)) {
            if (Constants.DEFAULT_TAB_COUNT == 1) {
                shareInterval = Long.parseLong(Share_Interval) *60*60*1000;
            }else{
                shareInterval = Long.parseLong(Share_Interval) *60*1000;
            }
        }else{
            shareInterval = 0;
        }
        String res = ConfigManager.getInstance().getConfigValue(context, "datares");
        // Any value other than empty or "0" sets dataRes to 1; onResume passes it on to
        // addToDownloadQueue.
        if (res.isEmpty()) {
            dataRes = 0;
        } else if (res.equals("0")) {
            dataRes = 0;
        } else {
            dataRes = 1;
        }
        cacheHelper = new DownLoadCourseManager(context);
        // Both ids default to -1 when the launching intent lacks them; a diccodeId of 0 or less
        // makes loadItems query by course alone.
        diccodeId = getActivity().getIntent().getIntExtra("diccodeId",-1);
        courseId = getActivity().getIntent().getIntExtra("courseId", -1);
        videoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
        if (videoInfo == null) {
            videoInfo = new UserVideoInfo();
        }
        // Writes the current course and diccode into the saved user video info, creating a fresh
        // record when none was stored.
        videoInfo.setCourseId(courseId);
        videoInfo.setDicCodeId(diccodeId);
        UserVideoInfoManager.getInstance().saveUserVideoInfo(context, videoInfo);
        // Must precede getCourse below, because lectureManager is only assigned inside
        // initManagers.
        initManagers();
        Course item = lectureManager.getCourse(context, diccodeId, courseId);//获取缓存课程信息
        if (item != null) {
            courseTitle = item.getTitle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        editLayout = (LinearLayout) view.findViewById(R.id.edit_ll);
        selectAllView = (TextView) view.findViewById(R.id.select_all);
        deleteView = (TextView) view.findViewById(R.id.delete);
        topLine = (RelativeLayout) view.findViewById(R.id.linetop);
        listView = (SwipeMenuListView) view.findViewById(R.id.lv_newcache);
        cacheSizeText = (TextView) view.findViewById(R.id.cache_size_text);//已经缓存了多少的布局
        footProgress = (ProgressBar) view.findViewById(R.id.foot_progress);//底部缓存进度条布局
        addVideoLayout = (RelativeLayout) view.findViewById(R.id.rl_addnewvideo);//底部添加缓存布局
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_all);

        // Each row gets a single red 70dp "删除" swipe button, so the menu index for it is always 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x3A,
                        0x3A)));
                deleteItem.setWidth(CommonUtils2.dp2px(context, 70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };

        // Rows can only be swiped left to reveal the delete button.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);// 只能左滑
        listView.setMenuCreator(creator);
    }


    @Override
    public void initListeners() {
        // cacheItems has to exist before loadItems, which clears and refills it.
        cacheItems = new ArrayList<>();
        if(diccodeId > 0){
            loadItems();
            cachePopup = new VideoDownloadPopup(getActivity(), itemClickListener,"NewHasCache",rootLayout,mode,courseId,diccodeId);

            adapter = new CacheAdapter(context);
            listView.setAdapter(adapter);
        }else{
            loadItems();
            cachePopup = new VideoDownloadPopup(getActivity(), itemClickListener,"NewHasCache",rootLayout,mode,courseId,diccodeId);
            adapter = new CacheAdapter(context);
            listView.setAdapter(adapter);
        }

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only video rows with button index 0 react; heading rows ignore the swipe. The
                // file and database rows are removed, then the list is rebuilt and redrawn so
                // positions match the new cacheItems.
                if(cacheItems.get(position).getType() == CacheAdapter.VIDEO && index == 0) {
                    Log.e("NewHasCacheActivity", "onMenuitemClick position : " + position + " index:" + index + " duiaId:" + cacheItems.get(position).getVideo().getDuiaId() + "path：" + videoDao.getFilePath2(cacheItems.get(position).getVideo().getDuiaId()));
                    deleteCache(cacheItems.get(position).getVideo().getDuiaId(),diccodeId);
                    loadItems();
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In edit mode a tap on a video row flips its selection; heading rows are never
                // toggled by a tap.
                if(editLayout.getVisibility() == View.VISIBLE && cacheItems.get(position).getType() == CacheAdapter.VIDEO){//如果在管理界面
                    if(cacheItems.get(position).isSelected()){//如果是选中状态
                        cacheItems.get(position).setSelected(false);
                    }else{//如果是未选中状态
                        cacheItems.get(position).setSelected(true);
                    }

                    // Each selected video adds 1 and each unselected one subtracts 1, so the sum
                    // equals +size only when all videos are selected and -size only when none are;
                    // with 3 videos and 2 selected the sum is 1, a mixed state.
                    int selectedCount = 0;//选中数减去未选中数

                    for(CacheItem item : cacheItems){
                        if(item.getType() == CacheAdapter.VIDEO){
                            if(item.isSelected()){
                                selectedCount++;
                            }else{
                                selectedCount--;
                            }
                        }
                    }
                    // When all are selected the label becomes "取消" and heading rows are marked
                    // too, matching the select-all button; when none are, everything is cleared.
                    // Any mixed state resets the label to "全选".
                    if (selectedCount > 0&&selectedCount==downloadVideos.size()||selectedCount < 0&&Math.abs(selectedCount)==downloadVideos.size()){//设置是否显示正确的选项名字
                        if (selectedCount>0){
                            selectAllView.setText("取消");
                            allSelected = true;
                            for (CacheItem item : cacheItems) {//如果全选就把所有的数据都整为选中状态
                                item.setSelected(true);
                            }
                        }else{
                            selectAllView.setText("全选");
                            allSelected = false;
                            for (CacheItem item : cacheItems) {
                                item.setSelected(false);
                            }
                        }
                    }else{
                        selectAllView.setText("全选");
                        allSelected = false;
                    }
                    adapter.notifyDataSetChanged();
                }else if(editLayout.getVisibility() == View.GONE && cacheItems.get(position).getType() == CacheAdapter.VIDEO){
                    Log.e("NewVideoPager", "跳转播放  Lsuu：" + cacheItems.get(position).getVideo().getUu() + " lsvu:" + cacheItems.get(position).getVideo().getVu() + " uvi.sku:" + videoInfo.getSkuId());

                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("lsuu", cacheItems.get(position).getVideo().getUu());
                    intent.putExtra("lsvu", cacheItems.get(position).getVideo().getVu());
                    intent.putExtra("id", cacheItems.get(position).getVideo().getDuiaId());
                    intent.putExtra("chapterId", cacheItems.get(position).getVideo().getChapterId());
                    if(videoInfo.isShowChapterName()) {
                        intent.putExtra("chapterRank", "第" + cacheItems.get(position).getVideo().getMyChapterId() + "章:" + cacheItems.get(position).getVideo().getChapterName());
                    }
                    intent.putExtra("videoName", cacheItems.get(position).getVideo().getTitle());
                    intent.putExtra("diccodeName",cacheItems.get(position).getVideo().getDiccodeName());
                    // play_progress carries the video's index within downloadVideos, looked up by
                    // duiaId.
                    intent.putExtra("play_progress", findPosition(cacheItems.get(position).getVideo().getDuiaId()));
                    intent.putExtra("fromapp", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }


        });
    }

    /**
     * Linear search of downloadVideos for duiaId that returns the first matching index, or 0 when
     * nothing matches, so a missing id looks the same as the first video.
     */
    private int findPosition(long duiaId) {
        int position = 0;
        for(int i = 0 ; i < downloadVideos.size() ; i++){
            if(downloadVideos.get(i).getDuiaId() == duiaId){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Routes taps on select-all, delete and the add-video bar to onClick below, which dispatches
     * by view id.
     */
    @Override
    public void initData() {
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        addVideoLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.select_all){
            // Select-all toggles every row, headings included, and keeps allSelected in step with
            // the label text.
            if(allSelected == false){//没有全选的话现在就是全选
                selectAllView.setText("取消");
                allSelected = true;
                for(CacheItem item : cacheItems){//如果全选就把所有的数据都整为选中状态
                    item.setSelected(true);
                }
            }else{
                selectAllView.setText("全选");
                allSelected = false;
                for(CacheItem item : cacheItems){
                    item.setSelected(false);
                }
            }
            if(listView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            }

        }else if(v.getId() == R.id.delete){
            if(listView.getAdapter() != null) {
                // The confirmation popup opens only if at least one video row is selected;
                // selected heading rows alone do not count.
                boolean hasDownloadVideo = false;
                for (CacheItem item : cacheItems) {
                    if (item.isSelected() && item.getType() == CacheAdapter.VIDEO) {//循环整个集合，看看是否有被选中的元素
                        hasDownloadVideo = true;
                        break;
                    }
                }
                if (hasDownloadVideo) {
                    showDeleteDialog();
                } else {
                    ToastUtils.showToast(context, "没有数据可以删除", 0);
                }
            }

        }else if(v.getId() == R.id.rl_addnewvideo){
            // Opening the download popup needs a network connection and the SDK's permission for
            // this diccodeId and courseId; a refused permission check does nothing here.
            if (CommonUtils2.isNetworkAvailable(context)) {//判断网络
                if (VideoSdkManager.getInstance().checkDownloadAllowed(diccodeId,courseId)) {
                    toggleCachePopup();
                }
            } else {
                ToastUtils.showToast(context, getResources().getString(R.string.ssx_no_net),0);
            }
        }
    }

    /**
     * Creates the download DAO and fetches the shared lecture repository; loadItems and
     * deleteCache both use them.
     */
    private void initManagers(){
        videoDao = new DownLoadVideoManager(context);
        lectureManager = VideoDataRepository.getInstance(context);
    }

    /**
     * Removes one downloaded video: its file on disk, its download row for this diccodeId, and,
     * when a lecture note with a non-empty save path exists, that note's file and database record.
     * A note whose path is empty stays in the database.
     */
    private void deleteCache(long duiaId,int diccodeId) {

        //删除对应文件
        FileDeleter.deleteIfExists(videoDao.getFilePath2(duiaId));
        videoDao.deleteVideo(duiaId, diccodeId);
        LectureNotes notes = LectureNotesManager.getInstance().loadNoteById(context, duiaId);
        if(notes != null){
            String filePath = notes.getSavePath();//文件路径
            if (!TextUtils.isEmpty(filePath)) {
                Log.e("NewHasCacheActivity", "deleteFileAndDBbyId  filePath：" + filePath);
                FileDeleter.deleteIfExists(filePath);//删除对应文件
                LectureNotesManager.getInstance().deleteNote(context, notes);
            }

        }
    }

    /**
     * 切换缓存弹窗
     */
    private void toggleCachePopup() {
        // Does nothing until initListeners has created the popup.
        if (cachePopup == null) {
            return;
        }
        if (cachePopup.isShowing()) {
            cachePopup.dismiss();
        } else{
            cachePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Positions recorded by the popup are cleared on every toggle, whether it was just shown
        // or just dismissed.
        if (cachePopup.downloadedPositions != null) {
            cachePopup.downloadedPositions.clear();
        }
    }

    /**
     * Click handler handed to the popup: its close button toggles it off, and its path chooser
     * opens the storage dialog only when a removable card was detected in initResources.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pop_close_fl) {
                toggleCachePopup();
            } else if (v.getId() == R.id.pop_down_choosepath_tv) {
                if (hasSdCard) {
                    showChoosePathDialog();
                } else {
                    ToastUtils.showToast(context, "您的手机缺少外置SD卡,无法选择!", 0);
                }
            }
        }
    };

    public PopupWindow choosePathPopup = null;

    /**
     * Full-screen popup for choosing phone storage or SD card; the highlighted text colors show
     * the current choice, and tapping either option saves it to ChoosePrefs and closes the popup.
     * setHasShowChoose records that the dialog has been shown.
     */
    public void showChoosePathDialog() {
        View clearView = LayoutInflater.from(context).inflate(R.layout.video_dialog_choose_path, null);
        TextView tvSpace1 = (TextView) clearView.findViewById(R.id.tv_space_phone1);
        TextView tvSpace2 = (TextView) clearView.findViewById(R.id.tv_space_sd1);
        if(ChoosePrefs.getChooseSdCard(context)){//从选择的字体颜色来看到底是否是选择了sd卡
            tvSpace1.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
            tvSpace2.setTextColor(getResources().getColor(R.color.video_bottom));
        }else{
            tvSpace1.setTextColor(getResources().getColor(R.color.video_bottom));
            tvSpace2.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
        }

        choosePathPopup = new PopupWindow(clearView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        choosePathPopup.setFocusable(true);
        choosePathPopup.setOutsideTouchable(true);
        choosePathPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        ChoosePrefs.setHasShowChoose(context, true);

        tvSpace1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePrefs.setChooseSdCard(context, false);
                choosePathPopup.dismiss();
            }
        });

        tvSpace2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoosePrefs.setChooseSdCard(context, true);
                choosePathPopup.dismiss();
            }
        });
    }

    /**
     * Refreshes the storage text and bar each time the fragment returns to the foreground, so
     * space used or freed elsewhere shows up, and refreshes the popup's user info.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCacheSize();
        if (cachePopup != null) {
            cachePopup.refreshUserInfo();
        }
        if(cachePopup != null && cachePopup.isShowing()) {
            // A pending download is queued only while the popup is open, isgoonvideo is true and
            // is_start_234cache is false; clickedPosition names the popup item to download and
            // dataRes comes from config.
            if (cachePopup != null && cachePopup.isShowing() && SharedPrefsUtils.getBoolean(context, "isgoonvideo", false) && !SharedPrefsUtils.getBoolean(context, "is_start_234cache", false)) {
                cachePopup.addToDownloadQueue(cachePopup.clickedPosition,dataRes);// 只有弹窗打开且满足上述设置时才触发，不是每次回到前台都刷新缓存。
            }
        }
    }


    /**
     * Adapter over the outer cacheItems list with two row layouts; VIDEO and TITLE double as the
     * type ids stored in each CacheItem.
     */
    private class CacheAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;
        public static final int VIDEO = 0;
        public static final int TITLE = 1;
        public CacheAdapter(Context context){
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Two view types with ids 0 and 1, matching VIDEO and TITLE, so ListView only recycles a
         * convertView into a row of the same type.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Besides returning the count, enables or disables the select-all and delete buttons, so
         * an empty list leaves both unclickable whenever the list asks for its size.
         */
        @Override
        public int getCount() {
            if(cacheItems.size() == 0){
                selectAllView.setClickable(false);
                deleteView.setClickable(false);
            }else{
                selectAllView.setClickable(true);
                deleteView.setClickable(true);
            }
            return cacheItems.size();
        }

        @Override
        public Object getItem(int position) {//傳進來一個位置,返回一個CacheItem對象
            return cacheItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return cacheItems.get(position).getType();
        }

        /**
         * A new view is inflated together with the holder for its type, while a recycled view
         * reuses the holder in its tag; only the holder matching the row's type is non-null below.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoViewHolder videoViewHolder = null;
            TitleViewHolder titleViewHolder = null;
            if(convertView == null){
                int type = getItemViewType(position);
                switch (type){
                    case VIDEO:
                        videoViewHolder = new VideoViewHolder();
                        convertView = inflater.inflate(R.layout.video_item_newhascachevideo,null);
                        videoViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_newhascacheitem_video);
                        videoViewHolder.title = (TextView) convertView.findViewById(R.id.tv_newhascacheitem_video);
                        videoViewHolder.duration = (TextView) convertView.findViewById(R.id.tv_videolist_timelength);
                        videoViewHolder.studyNum = (TextView) convertView.findViewById(R.id.tv_videolist_pernum);
                        videoViewHolder.point = (ImageView) convertView.findViewById(R.id.iv_videolist_point);
                        convertView.setTag(videoViewHolder);
                        break;
                    case TITLE:
                        titleViewHolder = new TitleViewHolder();
                        convertView = inflater.inflate(R.layout.video_item_newhascache_title,null);
                        titleViewHolder.title = (TextView) convertView.findViewById(R.id.tv_newhascacheitem_title);
                        convertView.setTag(titleViewHolder);
                        break;
                }
            }else{
                int type = getItemViewType(position);
                switch (type){
                    case 0:
                        videoViewHolder = (VideoViewHolder) convertView.getTag();
                        break;
                    case 1:
                        titleViewHolder = (TitleViewHolder) convertView.getTag();
                        break;
                }

            }
            int itemType = getItemViewType(position);
            switch (itemType){
                case 0:
                    videoViewHolder.title.setText(cacheItems.get(position).getVideo().getTitle());
                    // Empty lengths or the text "null" leave the duration view untouched. Text
                    // containing ":" or "." is shown as is; otherwise it is read as seconds, e.g.
                    // "90" becomes 90000 ms for formatDuration.
                    if (!TextUtils.isEmpty(cacheItems.get(position).getVideo()
                            .getVideoLength())
                            && !cacheItems.get(position).getVideo().getVideoLength()
                            .equals("null")) {
                        if(cacheItems.get(position).getVideo().getVideoLength().contains(":") || cacheItems.get(position).getVideo().getVideoLength().contains(".") ) {//已经是正确的格式了，不用格式化
                            videoViewHolder.duration.setText(cacheItems.get(position).getVideo()
                                    .getVideoLength() + "时长");
                        }else{
                            videoViewHolder.duration.setText(PlayerUtils
                                    .formatDuration(Long.parseLong(cacheItems.get(position).getVideo().getVideoLength())
                                            * 1000) + "时长");
                        }
                    }
                    // A study count of 0 hides both the count and its separator dot.
                    if (cacheItems.get(position).getVideo().studyNum == 0) {
                        videoViewHolder.studyNum.setVisibility(View.GONE);
                        videoViewHolder.point.setVisibility(View.GONE);
                    } else {
                        videoViewHolder.studyNum.setVisibility(View.VISIBLE);
                        videoViewHolder.point.setVisibility(View.VISIBLE);
                        videoViewHolder.studyNum.setText(cacheItems.get(position).getVideo().studyNum  + "人学习");

                    }
                    // Check icons appear only in edit mode, filled or empty according to the row's
                    // selection.
                    if(editLayout.getVisibility() == View.VISIBLE) {
                        if(cacheItems.get(position).isSelected()){
                            videoViewHolder.icon.setImageResource(R.drawable.kchc_1_3x);
                        }else{
                            videoViewHolder.icon.setImageResource(R.drawable.kchc_2_3x);
                        }
                        videoViewHolder.icon.setVisibility(View.VISIBLE);
                    }else{
                        videoViewHolder.icon.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Heading rows read chapter number and name from the first video of their
                    // chapter, which loadItems stores in the TITLE item.
                    titleViewHolder.title.setText("第" + cacheItems.get(position).getVideo().getMyChapterId() + "章:" +cacheItems.get(position).getVideo().getChapterName());
                    break;
            }

            return convertView;
        }
    }


    private class VideoViewHolder{
        private ImageView icon;
        private TextView title;
        private TextView duration;
        private TextView studyNum;
        private ImageView point;
    }

    private class TitleViewHolder{
        private TextView title;
    }


    /**
     * One list row: a video with a selection flag and a row type that defaults to VIDEO; heading
     * rows reuse the first video of their chapter.
     */
    public class CacheItem{

        private DownLoadVideo video;
        private boolean selected = false;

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

        private int type = CacheAdapter.VIDEO;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Bottom storage text and progress bar, filled in by refreshCacheSize.
     */
    private TextView cacheSizeText;
    private ProgressBar footProgress;

    /**
     * Rebuilds cacheItems from the database; a positive diccodeId narrows the query to diccode and
     * course, otherwise only courseId is used. Each video found in the lecture repository gets its
     * study count and length copied over and written back through updateLectureInfo.
     */
    private void loadItems(){//数据库获取
        cacheItems.clear();
        if(diccodeId > 0){
            downloadVideos = videoDao.getDownloadedVideosByDiccodeIdAndCourseId(diccodeId,courseId);//获取应用缓存所有视频列表
        }else{
            downloadVideos = videoDao.getDownloadedVideoIdsByCourseId(courseId);
        }
        for(int i = 0 ; i < downloadVideos.size() ; i++){
            Lecture lectureInfo = VideoDataRepository.getInstance(context).getLecture(context,downloadVideos.get(i).getDuiaId());
            if(lectureInfo != null){
                videoDao.updateLectureInfo(downloadVideos.get(i).getDuiaId(),lectureInfo);
                downloadVideos.get(i).setStudyNum(lectureInfo.studyNum);
                downloadVideos.get(i).setVideoLength(lectureInfo.videoLength);
            }
        }
        // With chapter names shown, a TITLE row is inserted at the start and before each video
        // whose chapter id differs from the previous one: chapters 1,1,2 give TITLE, VIDEO, VIDEO,
        // TITLE, VIDEO. Only neighbours are compared, so a chapter that returns after another gets
        // a second heading.
        int lastChapterId = 0 ;
        if(videoInfo.isShowChapterName()) {//如果要显示章节名
            for (int i = 0; i < downloadVideos.size(); i++) {
                // The i == 0 step primes lastChapterId with the first video's chapter, so that
                // video then falls into the same-chapter branch and is not headed twice.
                if (i == 0) {
                    CacheItem titleItem = new CacheItem();
                    titleItem.setVideo(downloadVideos.get(0));
                    titleItem.setType(CacheAdapter.TITLE);
                    cacheItems.add(titleItem);
                    lastChapterId = downloadVideos.get(0).getMyChapterId();
                }
                if (lastChapterId == downloadVideos.get(i).getMyChapterId()) {
                    CacheItem videoItem = new CacheItem();
                    videoItem.setVideo(downloadVideos.get(i));
                    videoItem.setType(CacheAdapter.VIDEO);
                    cacheItems.add(videoItem);
                } else {
                    CacheItem titleItem = new CacheItem();
                    titleItem.setVideo(downloadVideos.get(i));
                    titleItem.setType(CacheAdapter.TITLE);
                    cacheItems.add(titleItem);
                    lastChapterId = downloadVideos.get(i).getMyChapterId();
                    CacheItem videoItem = new CacheItem();
                    videoItem.setVideo(downloadVideos.get(i));
                    videoItem.setType(CacheAdapter.VIDEO);
                    cacheItems.add(videoItem);
                }
            }
        }else{
            cacheItems.clear();
                for (int i = 0; i < downloadVideos.size(); i++) {
                CacheItem videoItem = new CacheItem();
                videoItem.setVideo(downloadVideos.get(i));
                videoItem.setType(CacheAdapter.VIDEO);
                cacheItems.add(videoItem);
            }
        }
    }

    private PopupWindow deletePopup = null;

    /**
     * Inflates a full-screen popup over rootLayout; one button only closes it, the other closes it
     * and deletes every selected video.
     */
    private void showDeleteDialog(){
        View clearView = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView confirm = (TextView) clearView.findViewById(R.id.pop_confirm_tv);
        TextView cancel = (TextView) clearView.findViewById(R.id.pop_concel_tv);
        deletePopup = new PopupWindow(clearView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        deletePopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
                // Only selected video rows are deleted; heading rows carry a video too but are
                // skipped by the type check.
                for(CacheItem item : cacheItems){
                    if(item.isSelected() && item.getType() == CacheAdapter.VIDEO){
                        deleteCache(item.getVideo().getDuiaId(),diccodeId);//删除数据库数据和文件
                    }
                }

                // Reloading rebuilds cacheItems, which also drops all selections; when nothing
                // remains, edit mode is left and the listener, if set, is told nothing is
                // selected.
                loadItems();
                adapter.notifyDataSetChanged();
                if(cacheItems.size() == 0){
                    if(listener != null)listener.onSelectionChanged(false);
                    editLayout.setVisibility(View.GONE);
                }
                ToastUtils.showToast(context,"删除完毕",0);
            }
        });
    }

    /**
     * Callback for leaving selection mode; onSelectionChanged(false) is sent when a batch delete
     * leaves the list empty.
     */
    public interface OnSelectionChangeListener{
        void onSelectionChanged(boolean hasSelected);
    }



    // 刷新底部缓存大小
    private void refreshCacheSize() {
        // Figures are shown only when external storage is writable; otherwise the bottom text is
        // cleared and the bar keeps its last values.
        if (StorageUtils.isSdCardWritable()) {
            String totalStorage = StorageUtils.getTotalStorageText(context);
            String availableStorage = StorageUtils.getAvailableStorageText(context);
            boolean isCheckSd = ChoosePrefs.getChooseSdCard(context);

            // When a card exists and is chosen, the figures come from the video base path as
            // "available-total": index 0 after splitting on "-" is available space, index 1 the
            // total.
            if (hasSdCard == true && isCheckSd == true) {
                String combineStorageSpace = StorageUtils.formatStorageSpace(StorageUtils.getVideoBasePath(context));
                if (!TextUtils.isEmpty(combineStorageSpace)) {
                    availableStorage = combineStorageSpace.split("-")[0];
                    totalStorage = combineStorageSpace.split("-")[1];
                }
            }

            double cacheSize = VideoCacheUtils.getVideoCacheSize(context);
            Log.e("NewHasCacheActivity","reloadFootPro 已缓存size："+cacheSize);
            String cacheSizeStr = formatSize(cacheSize);//缓存大小

            if (cacheSizeStr.equals("0.0Byte(s)")) {
                cacheSizeText.setText("已缓存0MB,剩下" + availableStorage + "可用");
            } else {
                cacheSizeText.setText("已缓存" + cacheSizeStr + ",剩下" + availableStorage + "可用");
            }

            // The bar counts hundredths of the unit used in the total's text, and the max is
            // scaled by 1024 per unit step when the cache text uses a smaller unit. A "32.00GB"
            // total with a "512.00MB" cache gives max 3200*1024 = 3,276,800 and progress 51,200,
            // one sixty-fourth full.
            if(totalStorage.contains("G")){
                if(cacheSizeStr.contains("G")){
                    footProgress.setMax((int)(Double.parseDouble(totalStorage.split("G")[0]) * 100));
                    footProgress.setProgress((int)(Double.parseDouble(cacheSizeStr.split("G")[0]) * 100));
                }else if(cacheSizeStr.contains("M")){
                    footProgress.setMax((int)(Double.parseDouble(totalStorage.split("G")[0]) * 100) * 1024);
                    footProgress.setProgress((int)(Double.parseDouble(cacheSizeStr.split("M")[0]) * 100));
                }else if(cacheSizeStr.contains("K")){
                    footProgress.setMax((int)(Double.parseDouble(totalStorage.split("G")[0]) * 100) * 1024 * 1024);
                    footProgress.setProgress((int)(Double.parseDouble(cacheSizeStr.split("K")[0]) * 100));
                }
            }else if(totalStorage.contains("M")){
                if(cacheSizeStr.contains("M")){
                    footProgress.setMax((int)(Double.parseDouble(totalStorage.split("M")[0]) * 100));
                    footProgress.setProgress((int)(Double.parseDouble(cacheSizeStr.split("M")[0]) * 100));
                }else if(cacheSizeStr.contains("K")){
                    footProgress.setMax((int)(Double.parseDouble(totalStorage.split("M")[0]) * 100) * 1024);
                    footProgress.setProgress((int)(Double.parseDouble(cacheSizeStr.split("K")[0]) * 100));
                }
            }

        } else {
            cacheSizeText.setText("");
        }
    }
    // 格式化缓存大小
    private String formatSize(double cacheSize) {
        // Takes a size in MB: zero gives "0MB", more than 1024 is divided into GB with two
        // decimals, so 1536 gives "1.50GB" and 512 gives "512.00MB"; exactly 1024 stays
        // "1024.00MB".
        if(cacheSize == 0){
            return "0MB";
        }
        if (cacheSize > 1024) {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(cacheSize / 1024)
                    + "GB";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(cacheSize) + "MB";
        }
    }


}
