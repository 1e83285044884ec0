/*
 * Lists the download entries of video type 0 held by the DownloadManager singleton. Users can
 * start, pause, retry, select and delete them, and a footer shows how much storage the cache uses.
 * DownloadAdapter keeps no data of its own: getCount, getItem and getView each call
 * DownloadManager.queryByVideoType(0), so each redraw reads the manager's current entries, and
 * ItemViewHolder renders each row from its stateInte. initListeners uses the context set in
 * initResources and the views found in initViews, so it must run after both. Retrying a failed
 * entry goes through downloadWithNode, requestVideoUrl and changeDownloadNode, which fetch a fresh
 * URL for a resType and store it back through updateInfo.
 */
package com.evdanix.video.download;

import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.base.BaseFragment;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.NewHasCacheFragment;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.download.progress.RxBus;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.rxdownload.manager2.DownloadManager;
import com.evdanix.video.utils.ChoosePrefs;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.FileDeleter;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoCacheUtils;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载管理页面
 */
public class NewDownloadFragment extends BaseFragment {
    /**
     * Header label that switches between "全选" (select all) and "取消" (cancel); it is updated
     * together with selectAllImage.
     */
    public TextView selectAllText;

    public TextView removeText;
    public TextView startAllText;
    public TextView stopAllText;
    public ListView downloadListView;
    private ImageView selectAllImage;
    private Context context;

    private RelativeLayout selectAllLayout;
    private RelativeLayout deleteLayout;
    private LinearLayout edit_ll;

    private ImageView bottomLineImage;
    private DownLoadVideoManager videoDownloader;
    /**
     * Snapshot of the type-0 entries. The item click handler reloads it on every click, but
     * onClick only loads it when it is still null.
     */
    private List<DownloadInfoBean> downloadList;
    public LinearLayout actionBarBack;
    private NewHasCacheFragment.OnSelectionChangeListener cacheListener;
    private boolean allSelected;
    private TextView cacheSizeText;
    private ProgressBar footProgress;
    /**
     * Set once in initResources from StorageUtils.hasStoragePath. It decides whether onResume and
     * updateCacheSize also look at the external storage root.
     */
    public boolean useExternalStorage = false;
    /**
     * Running tally kept by the item click handler: plus one for each selected entry and minus one
     * for each unselected one. With 5 entries and 3 selected it ends at 1.
     */
    private int selectedCount = 0;
    /**
     * Read once from DownloadManager.getLineRoad. Retry requests use either this value or its
     * counterpart: 1 maps to 2, and anything else maps to 1.
     */
    private int resType = 0;
    /**
     * Never changed in this class; it is passed as the node argument of every requestVideoUrl
     * call.
     */
    private int defaultNode = 1;
    /**
     * Counts consecutive retry clicks on the same failed video, as tracked through lastVideoId. A
     * different video resets it to 0. Clicks are allowed to request while it is at most 3, so four
     * clicks in a row on one video send requests and later clicks do not.
     */
    private int retryCount = 0;
    private String lastVideoId = "";
    private RelativeLayout allLayout;

    /**
     * Kept in a field so that both button listeners inside showDeleteDialog can dismiss the same
     * window.
     */
    private PopupWindow deletePopup = null;

    @Override
    public int getLayoutId() {
        return R.layout.video_fragment_download;
    }


    @Override
    public void initResources() {
        // The hosting activity serves as the context for every storage, preference, toast and
        // analytics call in this fragment.
        context = getActivity();
        useExternalStorage = StorageUtils.hasStoragePath(context);
        videoDownloader = new DownLoadVideoManager(context);
        // Cached here, so every later retry works from the value read at this point.
        resType = DownloadManager.getInstance().getLineRoad(context);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The storage paths are looked up only when the card is writable, and the external one
        // only when an external path exists. The returned paths are discarded.
        if (StorageUtils.isSdCardWritable()) {
            VideoCacheUtils.getLectureVideoPath(context, (Lecture) null);
            if (useExternalStorage) {
                VideoCacheUtils.getLectureVideoPath(context, null, true);
            }
        }
        // Page timing for analytics; it is paired with the onPageEnd/onPause calls in onPause.
        MobclickAgent.onPageStart("DownloadActivity");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadActivity");
        MobclickAgent.onPause(context);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        cacheSizeText = (TextView) view.findViewById(R.id.cache_size_text);
        footProgress = (ProgressBar) view.findViewById(R.id.foot_progress);
        edit_ll = (LinearLayout) view.findViewById(R.id.edit_ll);
        downloadListView = (ListView) view.findViewById(R.id.lv_download);
        actionBarBack = (LinearLayout) view.findViewById(R.id.action_bar_back);
        selectAllText = (TextView) view.findViewById(R.id.select_all_tv);
        removeText = (TextView) view.findViewById(R.id.download_remove_tv);
        startAllText = (TextView) view.findViewById(R.id.start_all);
        stopAllText = (TextView) view.findViewById(R.id.stop_all);
        selectAllLayout = (RelativeLayout) view.findViewById(R.id.rl_select_all);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_delete);
        selectAllImage = (ImageView) view.findViewById(R.id.iv_allselected);
        bottomLineImage = (ImageView) view.findViewById(R.id.iv_line_bottom);
        allLayout = (RelativeLayout) view.findViewById(R.id.rl_all);
    }

    /**
     * Builds the footer text "已缓存 X,剩下 Y 可用" (cached X, Y left available) and scales footProgress
     * to show cache size against total space. ItemViewHolder.refreshView calls it on every row
     * render, so the footer is recomputed each time a row is drawn.
     */
    private void updateCacheSize() {
        if (StorageUtils.isSdCardWritable()) {
            boolean userExternalStorage = this.useExternalStorage;
            String totalSpaceText = StorageUtils.getTotalStorageText(context);
            String usableSpaceText = StorageUtils.getAvailableStorageText(context);
            boolean chooseSdCard = ChoosePrefs.getChooseSdCard(context);

            // When an external path exists and the user chose the SD card, both texts come from
            // one string split on '-': the part before is usable space and the part after is total
            // space. For example, "3.20G-29.10G" gives usable "3.20G" and total "29.10G". An empty
            // result keeps the default texts.
            if (this.useExternalStorage && chooseSdCard) {
                String formatSpace = StorageUtils.formatStorageSpace(StorageUtils.getVideoBasePath(context));
                if (!TextUtils.isEmpty(formatSpace)) {
                    usableSpaceText = formatSpace.split("-")[0];
                    totalSpaceText = formatSpace.split("-")[1];
                }
            }


            // formatSize takes a size in MB and returns "0MB", "N.NNMB" or "N.NNGB".
            String cacheSize = formatSize(VideoCacheUtils.getVideoCacheSize(context));

            if (cacheSize.equals("0.0Byte(s)")) {
                cacheSizeText.setText("已缓存0MB,剩下" + usableSpaceText + "可用");
            } else {
                cacheSizeText.setText("已缓存" + cacheSize + ",剩下" + usableSpaceText + "可用");
            }
            // ProgressBar only takes ints, so both values are multiplied by 100 to keep two
            // decimals. Each unit step between total and cache multiplies the max by 1024.
            // Example: total "29.10G" and cache "512.00MB" give max 2910*1024 = 2979840 and
            // progress 51200, about 1.7%. The G test comes first, so "GB" sizes never reach the M
            // branches. A total with neither G nor M leaves the bar unchanged.
            if (totalSpaceText.contains("G")) {
                if (cacheSize.contains("G")) {
                    footProgress.setMax((int) (Double.parseDouble(totalSpaceText.split("G")[0]) * 100));
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("G")[0]) * 100));
                } else if (cacheSize.contains("M")) {
                    footProgress.setMax((int) (Double.parseDouble(totalSpaceText.split("G")[0]) * 100) * 1024);
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("M")[0]) * 100));
                } else if (cacheSize.contains("K")) {
                    footProgress.setMax((int) (Double.parseDouble(totalSpaceText.split("G")[0]) * 100) * 1024 * 1024);
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("K")[0]) * 100));
                }
            } else if (totalSpaceText.contains("M")) {
                if (cacheSize.contains("M")) {
                    footProgress.setMax((int) (Double.parseDouble(totalSpaceText.split("M")[0]) * 100));
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("M")[0]) * 100));
                } else if (cacheSize.contains("K")) {
                    footProgress.setMax((int) (Double.parseDouble(totalSpaceText.split("M")[0]) * 100) * 1024);
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("K")[0]) * 100));
                }
            }
        } else {
            // Without a writable card the text is cleared and the bar keeps whatever it last
            // showed.
            cacheSizeText.setText("");
        }
    }

    @Override
    public void initListeners() {
        // The adapter is created here, so the adapter field is null before initListeners runs.
        adapter = new DownloadAdapter(context);
        downloadListView.setAdapter(adapter);
        // In edit mode (edit_ll visible) a tap toggles the row's selection. Otherwise the tap acts
        // on the download according to its stateInte.
        downloadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCount = 0;
                // queryByVideoType is called statically elsewhere, so this call through
                // getInstance() resolves to the same static method. The adapter reads the same
                // query, which lets position index both.
                downloadList = DownloadManager.getInstance().queryByVideoType(0);
                final DownloadInfoBean downloadInfo = downloadList.get(position);

                if (edit_ll.getVisibility() == View.VISIBLE) {
                    if (downloadInfo.getSelected() == 1) {
                        downloadInfo.setSelected(0);
                    } else {
                        downloadInfo.setSelected(1);
                    }
                    // Example: with 4 entries all selected the tally is 4, which equals getCount
                    // and leads to the select-all branch. With none selected it is -4, whose
                    // absolute value equals the count, leading to the clear-all branch.
                    for (DownloadInfoBean list : downloadList) {
                        if (list.getSelected() == 1) {
                            ++selectedCount;
                        } else {
                            --selectedCount;
                        }
                    }

                    // Every entry is selected: the header shows "取消" and every entry is marked
                    // selected.
                    if (selectedCount > 0 && selectedCount == adapter.getCount()) {
                        allSelected = true;

                        if (allSelected) {
                            selectAllText.setText("取消");
                            selectAllImage.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean list : downloadList) {
                                list.setSelected(1);
                            }
                        } else {
                            selectAllText.setText("全选");
                            selectAllImage.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean list : downloadList) {
                                list.setSelected(0);
                            }
                        }
                    } else if (selectedCount < 0 && Math.abs(selectedCount) == adapter.getCount()) {
                        allSelected = false;
                        if (selectedCount > 0) {
                            selectAllText.setText("取消");
                            selectAllImage.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean list : downloadList) {
                                list.setSelected(1);
                            }
                        } else {
                            selectAllText.setText("全选");
                            selectAllImage.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean list : downloadList) {
                                list.setSelected(0);
                            }
                        }

                    } else {
                        allSelected = false;
                        selectAllText.setText("全选");
                        selectAllImage.setImageResource(R.drawable.dquancuan_23x);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }

                // refreshView labels these states as 0 waiting, 1 downloading, 2 and 3 paused, 4
                // failed, 5 done. State 3 has no case here, so tapping a row in that state does
                // nothing.
                final int stateInte = downloadInfo.getStateInte();
                switch (stateInte) {
                    // Waiting and downloading entries go to updateDownloadState. An exception is
                    // only logged, and the list is redrawn either way.
                    case 0:
                        try {
                            DownloadManager.getInstance().updateDownloadState(downloadInfo);
                        } catch (Exception e) {
                            Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        try {
                            DownloadManager.getInstance().updateDownloadState(downloadInfo);
                        } catch (Exception e) {
                            Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                    case 4:

                        // The same two network gates as startAllDownloads: any network is required
                        // first, and then Wi-Fi unless the "is_start_234cache" preference is true.
                        if (!CommonUtils2.isNetworkAvailable(context)) {
                            ToastUtils.showToast(context, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                            return;
                        }
                        //如果设置为仅wifi下缓存
                        final boolean wifiSetting = SharedPrefsUtils.getBoolean(context, "is_start_234cache", false);
                        if (!wifiSetting && !NetworkUtils2.isWifiConnected(context)) {
                            ToastUtils.showToast(context, getResources()
                                    .getString(R.string.connect_break), Toast.LENGTH_SHORT);
                            return;
                        }
                        try {
                            // Failed entries (4) are either restarted on a recomputed save path or
                            // sent through the retry path. Paused entries (2) go to the else
                            // branch.
                            if (downloadInfo.getStateInte() == 4) {
                                Log.e("DownloadManager", " new download activity :" + downloadInfo.isSwitchNode());

                                // switchNode 2 means the save path is recomputed before
                                // restarting. Without an external path, the path is reset only
                                // when the SD card is chosen. With one, it is reset when the
                                // stored path differs or the file is missing, and the new path is
                                // also written through updateFilePath.
                                if (downloadInfo.isSwitchNode() == 2) {
                                    downloadInfo.setSwitchNode(0);
                                    //reset filePath
                                    final Lecture myLecture = VideoDataRepository.getInstance(context).getLecture(context, Integer.parseInt(downloadInfo.getVideoId()));
                                    if (!StorageUtils.hasStoragePath(context)) {
                                        if (ChoosePrefs.getChooseSdCard(context)) {
                                            String filename = VideoCacheUtils.getLectureVideoPath(context, myLecture) + "/" + myLecture.getId() + ".mp4";
                                            downloadInfo.setFileSavePath(filename);
                                            videoDownloader.updateFilePath(myLecture.getId(), filename, false);
                                        }
                                    } else {
                                        String filename = VideoCacheUtils.getLectureVideoPath(context, myLecture, true) + "/" + myLecture.getId() + ".mp4";
                                        File file = new File(downloadInfo.getFileSavePath());
                                        if (!downloadInfo.getFileSavePath().equals(filename) || !file.exists()) {
                                            downloadInfo.setFileSavePath(filename);
                                            videoDownloader.updateFilePath(myLecture.getId(), filename, true);
                                        }
                                    }
                                    SharedPrefsUtils.saveBoolean(context, "isShowFeedBack", false);
                                    DownloadManager.getInstance().startDownload(downloadInfo);
                                } else {
                                    // Same video as the last click: the retry counter grows. Any
                                    // other video restarts it at 0.
                                    if (lastVideoId.equals(downloadInfo.getVideoId())) {
                                        retryCount++;
                                    } else {
                                        retryCount = 0;
                                    }
                                    lastVideoId = downloadInfo.getVideoId();
                                    Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
                                    // State 0 (shown as waiting) is set before the limit check, so
                                    // it applies even when no request follows.
                                    downloadInfo.setStateInte(0);
                                    if (retryCount <= 3) {
                                        downloadWithNode(downloadInfo);
                                    }

                                }
                            } else {
                                // Paused entries are marked switchNode 1 and restarted directly.
                                // isShowFeedBack is false on both direct start paths and true only
                                // on the node-retry path.
                                downloadInfo.setSwitchNode(1);
                                SharedPrefsUtils.saveBoolean(context, "isShowFeedBack", false);
                                DownloadManager.getInstance().startDownload(downloadInfo);
                            }
                        } catch (Exception ex) {
                            Log.e("NewDownloadActivity", "downloadVideo FAILURE " + ex.getMessage(), ex);
                        }
                        // Reached after the switch body even when an exception was caught, so the
                        // tapped row's speed text is shown whether or not the start succeeded.
                        TextView speedTextView = (TextView) view.findViewById(R.id.tv_download_speed);
                        speedTextView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        updateCacheSize();
    }


    @Override
    public void initData() {
        // The fragment itself handles these five views; onClick dispatches on the view id.
        actionBarBack.setOnClickListener(this);
        stopAllText.setOnClickListener(this);
        startAllText.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }


    /**
     * The stop-all button hands every type-0 entry to DownloadManager.deleteAll, then redraws the
     * list.
     */
    public void stopAllDownloads() {
        DownloadManager.getInstance().deleteAll(DownloadManager.queryByVideoType(0));
        adapter.notifyDataSetChanged();
    }

    /**
     * view is not read. With no network, or with mobile data while the Wi-Fi-only preference is
     * off, a toast is shown and nothing changes. Otherwise every type-0 entry is passed to
     * updateAll when the list is non-empty.
     */
    public void startAllDownloads(View view) {

        if (!CommonUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
            return;
        }
        final boolean wifiSetting = SharedPrefsUtils.getBoolean(context, "is_start_234cache", false);
        if (!wifiSetting && !NetworkUtils2.isWifiConnected(context)) {
            ToastUtils.showToast(context, getResources()
                    .getString(R.string.connect_break), Toast.LENGTH_SHORT);
            return;
        }

        if (DownloadManager.queryByVideoType(0) != null) {
            if (DownloadManager.queryByVideoType(0).size() > 0)
                DownloadManager.getInstance().updateAll(DownloadManager.queryByVideoType(0));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Alternates between resType and its counterpart on successive retries by flipping switchNode.
     * Example: with resType 1 and switchNode 0, it sets switchNode to 1 and requests resType 2. On
     * the next retry it sets 0 and requests 1. When the lecture is not found, nothing is requested
     * and switchNode stays as it was.
     */
    private void downloadWithNode(DownloadInfoBean downloadInfo) {
        final Lecture myLecture = VideoDataRepository.getInstance(context).getLecture(context, Integer.parseInt(downloadInfo.getVideoId()));
        if (myLecture != null) {
            SharedPrefsUtils.saveBoolean(context, "isShowFeedBack", true);
            if (downloadInfo.isSwitchNode() == 0) {
                downloadInfo.setSwitchNode(1);
                requestVideoUrl(downloadInfo, myLecture.getCourseId(), myLecture.getId(), resType == 1 ? 2 : 1, defaultNode);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + downloadInfo.getCurrentNode() + " datares:" + resType + " isSwitchNode:" + downloadInfo.isSwitchNode());
            } else {
                downloadInfo.setSwitchNode(0);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + downloadInfo.getCurrentNode() + " datares:" + resType + " isSwitchNode:" + downloadInfo.isSwitchNode());
                requestVideoUrl(downloadInfo, myLecture.getCourseId(), myLecture.getId(), resType, defaultNode);
            }
        }
    }

    /**
     * Select-all flips allSelected and marks the entries of downloadList. That list is only loaded
     * here when null, so it may be an earlier snapshot from a previous item click.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_select_all) {
            allSelected = !allSelected;
            if (downloadList == null) {
                downloadList = DownloadManager.getInstance().queryByVideoType(0);
            }
            if (allSelected) {
                selectAllText.setText("取消");
                selectAllImage.setImageResource(R.drawable.dquancuan_13x);

                for (DownloadInfoBean list : downloadList) {
                    list.setSelected(1);
                }
            } else {
                selectAllText.setText("全选");
                selectAllImage.setImageResource(R.drawable.dquancuan_23x);
                for (DownloadInfoBean list : downloadList) {
                    list.setSelected(0);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.rl_delete) {
            // The delete button checks a fresh query. Any selected entry opens the confirmation
            // popup; otherwise a "没有数据可以删除" (nothing to delete) toast is shown.
            boolean isHaveSelected = false;
            for (DownloadInfoBean list : DownloadManager.queryByVideoType(0)) {
                if (list.getSelected() == 1) {
                    isHaveSelected = true;
                }
            }
            if (isHaveSelected) {
                this.showDeleteDialog();
            } else {
                Toast.makeText(context, "没有数据可以删除", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.start_all) {
            startAllDownloads(view);
        } else if (view.getId() == R.id.stop_all) {
            stopAllDownloads();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Example: 1536 gives "1.50GB". Exactly 1024 stays "1024.00MB" because the test is strict, and
     * 0.5 gives "0.50MB".
     */
    private String formatSize(double size) {
        if (size == 0) {
            return "0MB";
        }

        if (size > 1024) {
            return new DecimalFormat("0.00").format(size / 1024) + "GB";
        } else {
            return new DecimalFormat("0.00").format(size) + "MB";
        }
    }

    /**
     * Shows a full-screen popup anchored on allLayout. The view with id pop_confirm_tv only
     * dismisses it; the view with id pop_concel_tv runs the deletion.
     */
    private void showDeleteDialog() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView pop_confirm_tv = (TextView) popupView.findViewById(R.id.pop_confirm_tv);
        TextView pop_concel_tv = (TextView) popupView.findViewById(R.id.pop_concel_tv);
        deletePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        deletePopup.showAtLocation(allLayout, Gravity.NO_GRAVITY, 0, 0);
        pop_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePopup.dismiss();
            }
        });
        pop_concel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePopup.dismiss();
                // Walks a fresh query. Each selected entry is removed through deleteByDuiaId and
                // collected for saveAll. If parsing the id or deleting throws, the entry is
                // skipped silently and left out of the collected list.
                Iterator<DownloadInfoBean> it = DownloadManager.queryByVideoType(0).iterator();
                List<DownloadInfoBean> infolist = new ArrayList<DownloadInfoBean>();
                while (it.hasNext()) {
                    DownloadInfoBean list = it.next();
                    if (list.getSelected() == 1) {
                        try {
                            videoDownloader.deleteByDuiaId((long) Integer.valueOf(list.getVideoId()).intValue());
                            infolist.add(list);
                        } catch (Exception e) {
                        }
                    }
                }
                DownloadManager.getInstance().saveAll(infolist);
                adapter.notifyDataSetChanged();
                // Once no type-0 entries remain, edit mode is left: the listener, if one is set,
                // is told selection ended, and the edit bar is hidden.
                if (DownloadManager.queryByVideoType(0).size() == 0) {
                    if (cacheListener != null) {
                        cacheListener.onSelectionChanged(false);
                    }
                    edit_ll.setVisibility(View.GONE);
                }
                Toast.makeText(context, "删除完毕", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Holds one row's views plus the bean it shows. getView stores it as the row's tag and rebinds
     * it when the row is reused.
     */
    public class ItemViewHolder {
        private DownloadInfoBean currentBean;

        public ItemViewHolder(DownloadInfoBean downloadInfo) {
            this.currentBean = downloadInfo;
        }

        /**
         * Order matters: the percent and size texts are set first, then the state switch may
         * overwrite them, and the colour step reads the final state text.
         */
        public void refreshView() {
            updateCacheSize();
            // Selection icons appear only in edit mode, showing the checked or unchecked image
            // according to getSelected().
            if (edit_ll.getVisibility() == View.VISIBLE) {
                if (currentBean.getSelected() == 1) {
                    selectIcon.setImageResource(R.drawable.kchc_1_3x);
                } else {
                    selectIcon.setImageResource(R.drawable.kchc_2_3x);
                }
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }

            if (currentBean != null) {
                if (!TextUtils.isEmpty(currentBean.getFileName())) {
                    titleText.setText(currentBean.getFileName());
                }
            }
            // 文件大小大于0时显示下载进度
            if (currentBean.getFileLength() > 0) {
                speedText.setVisibility(View.VISIBLE);
                int progress = (int) (currentBean.getReadLength() * 100 / currentBean.getCountLength());
                progressBar.setProgress(progress);
                percentText.setText(progress + "%");
                double currentLengthInMB = currentBean.getReadLength() / 1024.0 / 1024.0;
                int totalLengthInMB = (int) (currentBean.getCountLength() / 1024.0 / 1024.0);
                DecimalFormat df = new DecimalFormat("0.00");
                String currentLengthInMB2 = df.format(currentLengthInMB);
                String totalLengthInMB2 = df.format(totalLengthInMB);
                String kbToMb = "M/";
                String speedString = (currentLengthInMB2.equals(".00") ? "0" : currentLengthInMB2) + kbToMb
                        + totalLengthInMB2 + "M";

                speedText.setText(speedString);

            } else {
                // No file length yet: the row shows 0% and the paused texts, which the state
                // switch below may still replace.
                percentText.setText("0%");
                progressBar.setProgress(0);
                showPausedState();
            }
            int stateInte = currentBean.getStateInte();
            switch (stateInte) {
                case 0:
                    stateText.setText("等待下载");
                    percentText.setBackgroundResource(R.drawable.zhahc_3x);
                    break;
                case 1:
                    stateText.setText("正在下载");
                    speedText.setVisibility(View.VISIBLE);
                    percentText.setBackgroundResource(R.drawable.zhahc_3x);
                    break;
                case 2:
                case 3:
                    showPausedState();
                    break;
                // A failed row clears the percent text, shows the retry icon and "下载失败点击重试"
                // (failed, tap to retry). Exceptions while doing so are swallowed.
                case 4:
                    try {

                        percentText.setText("");
                        percentText.setBackgroundResource(R.drawable.zhahc3_3x);
                        stateText.setText("下载失败点击重试");
                        titleText.setText(currentBean.getFileName());
                    } catch (Exception e) {
                    }
                    break;
                // Marks the bean finished and asks the adapter for another redraw while this row
                // is being drawn.
                case 5:
                    stateText.setText("下载成功");
                    currentBean.setStateInte(5);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    showPausedState();
                    break;
            }
            // The colour scheme follows the displayed text, not the state, so every path through
            // showPausedState, the default case included, gets the grey stopped style.
            if (stateText.getText().toString().trim().equals("已经暂停")) {
                stateText.setTextColor(getResources().getColor(R.color.video_downloading_stop_tv_color));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray_1));
            } else {
                stateText.setTextColor(getResources().getColor(R.color.explain_text));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray));
            }
        }

        /**
         * Shows the "read/total" size text, the pause icon and "已经暂停" (paused). The percent text
         * is left as it was.
         */
        private void showPausedState() {
            double currentLengthInMB = currentBean.getReadLength() / 1024.0 / 1024.0;
            percentText.setBackgroundResource(R.drawable.video_down_pause);
            DecimalFormat df = new DecimalFormat("0.00");
            String currentLengthInMB2 = df.format(currentLengthInMB);
            String totalLengthInMB2 = df.format((int) (currentBean.getCountLength() / 1024.0 / 1024.0));
            if (currentLengthInMB2.equals(".00"))
                currentLengthInMB2 = "0";
            String kbToMb = "M/";
            String speedString = (currentLengthInMB2.equals(".00") ? "0" : currentLengthInMB2) + kbToMb
                    + totalLengthInMB2 + "M";

            speedText.setText(speedString);
            stateText.setText("已经暂停");

            titleText.setText(currentBean.getFileName());
        }

        /**
         * Reused rows swap in the bean for the new position before redrawing, so a recycled view
         * never shows its old entry.
         */
        public void bind(DownloadInfoBean downloadInfo) {
            this.currentBean = downloadInfo;
            this.refreshView();
        }

        public ImageView selectIcon;
        public TextView titleText;
        public TextView stateText;
        public ProgressBar progressBar;
        public TextView speedText;
        public RelativeLayout stopLayout;
        public TextView percentText;
    }

    /**
     * When the resType differs from the entry's current one, a non-empty partial file at the save
     * path is deleted; with the same resType the file is kept. The URL and resType are then stored
     * on the bean, reported to analytics with a label chosen by whether the value is 1, and saved
     * through updateInfo.
     */
    private void changeDownloadNode(final String urlPath, DownloadInfoBean downloadInfo, int resType) {
        if (downloadInfo.getCurrentNode() != resType) {
            File file = new File(downloadInfo.getFileSavePath());
            long readLength = 0;
            if (file.isFile()) {
                if (file.exists()) {
                    readLength = file.length();
                }
            }
            if (readLength > 0) {
                FileDeleter.deleteIfExists(downloadInfo.getFileSavePath());
            }
        }
        downloadInfo.setDownloadUrl(urlPath);
        downloadInfo.setCurrentNode(resType);
        Map<String, String> map = new HashMap<>();
        map.put("videoId", String.valueOf(downloadInfo.getVideoId()));
        map.put("skuId", String.valueOf(downloadInfo.getSkuId()));
        String res = downloadInfo.getCurrentNode() == 1 ? "cc" : "letv";
        map.put("res", res);
        MobclickAgent.onEvent(context, "video_down_node", map);

        try {
            DownloadManager.getInstance().updateInfo(downloadInfo);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", " getLeDownloadUrl:" + e.toString());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests download URLs for one lecture on the given line. A failed request, state -1, or an
     * empty list retries once on the other line (1 becomes 2, anything else becomes 1); a failure
     * there ends the attempt. Other states are ignored.
     */
    private void requestVideoUrl(final DownloadInfoBean bean, final int mCourseId, final long mLectureId, final int resType, final int defaultNode) {
        // The call takes course id, lecture id, resType and node. The final argument is the fixed
        // value 2.
        final Observable<BaseModle<List<VideoUrlBean>>> getVideoUrlObserver = ServiceFactory.getVideoService(context)
                .getVideoUrl(mCourseId, mLectureId, resType, defaultNode, 2);
        // The request runs on the io scheduler and results arrive on the main thread.
        // bindToLifecycle ties the stream to the fragment's lifecycle.
        getVideoUrlObserver.subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModle<List<VideoUrlBean>>>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is also registered with RxBus under a fixed key.
                        RxBus.getInstance().addDisposable("newdownloadVideoUrl", d);
                    }

                    @Override
                    public void onNext(BaseModle<List<VideoUrlBean>> videoUrlBeanBaseModle) {
                        handleResponse(videoUrlBeanBaseModle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 获取资源失败,则切换节点重试
                        Log.e("newvideopath", e.toString());
                        retryOnOtherLine();
                    }

                    // Example: field resType 1 and switchNode 1 make 2 the first resType of this
                    // attempt. A failed request for 2 matches it and retries with 1. A failure for
                    // 1 does not match, so the attempt ends there.
                    private void retryOnOtherLine() {
                        // Only the first line of this attempt falls back to the other line once.
                        if (resType == (bean.isSwitchNode() == 1 ? (NewDownloadFragment.this.resType == 1 ? 2 : 1) : NewDownloadFragment.this.resType)) {
                            requestVideoUrl(bean, mCourseId, mLectureId, resType == 1 ? 2 : 1, defaultNode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Only states -1 and 0 are handled; any other state ends the attempt without a
                    // retry.
                    public void handleResponse(BaseModle<List<VideoUrlBean>> response) {
                        switch (response.getState()) {
                            case -1:
                                //切换节点
                                retryOnOtherLine();
                                break;
                            case 0:
                                // 按清晰度升序排列后优先取第二个地址,为空时取第一个
                                if (response.getResInfo() != null && response.getResInfo().size() > 0) {
                                    // Orders entries by ascending definition value.
                                    Comparator comparator = new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            VideoUrlBean v1 = (VideoUrlBean) o1;
                                            VideoUrlBean v2 = (VideoUrlBean) o2;
                                            int res = 0;
                                            if (v1.getVideoDefinition() < v2.getVideoDefinition()) {
                                                res = -1;
                                            } else if (v1.getVideoDefinition() == v2.getVideoDefinition()) {
                                                res = 0;
                                            } else if (v1.getVideoDefinition() > v2.getVideoDefinition()) {
                                                res = 1;
                                            }
                                            return res;
                                        }
                                    };
                                    // Sorts the response's list in place. Example: definitions [3,
                                    // 1, 2] become [1, 2, 3], and the URL of definition 2 is
                                    // taken. If that URL is empty, or there is only one entry, the
                                    // first one is used.
                                    Collections.sort(response.getResInfo(), comparator);
                                    String videopath = response.getResInfo().size() > 1 && !TextUtils.isEmpty(response.getResInfo().get(1).getVideoUrl())
                                            ? response.getResInfo().get(1).getVideoUrl() : response.getResInfo().get(0).getVideoUrl();
                                    // Passes the resType of this request (the parameter, not the
                                    // field), so the bean records the resType that actually
                                    // answered.
                                    changeDownloadNode(videopath, bean, resType);
                                } else {
                                    //切换节点
                                    retryOnOtherLine();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Assigned in initListeners. getView and the click handlers read it, so they must not run
     * before that.
     */
    private DownloadAdapter adapter;

    /**
     * Holds no list of its own; every count, item and row is read from a fresh queryByVideoType(0)
     * call.
     */
    private class DownloadAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;

        private DownloadAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // An empty list makes the select-all and delete areas unclickable and resets the
            // select-all image, as a side effect of counting.
            if (DownloadManager.queryByVideoType(0).size() == 0) {
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
                selectAllImage.setImageResource(R.drawable.dquancuan_23x);
            }

            return DownloadManager.queryByVideoType(0).size();
        }

        @Override
        public Object getItem(int position) {
            return DownloadManager.queryByVideoType(0).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row gets a new holder, which draws it straight away. A recycled row reuses the
         * holder from its tag and rebinds it to this position's entry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // combine the view with item data;
            DownloadInfoBean downloadInfo = DownloadManager.queryByVideoType(0).get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_item_videodown, null);
                ItemViewHolder itemViewHolder = new ItemViewHolder(downloadInfo);
                itemViewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.down_rb_itemSelect);
                itemViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_download_title);
                itemViewHolder.stateText = (TextView) convertView.findViewById(R.id.download_state);
                itemViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_pro);

                itemViewHolder.speedText = (TextView) convertView.findViewById(R.id.tv_download_speed);
                itemViewHolder.stopLayout = (RelativeLayout) convertView.findViewById(R.id.download_stop_rl);
                itemViewHolder.percentText = (TextView) convertView.findViewById(R.id.down_tv_pr);
                convertView.setTag(itemViewHolder);

                itemViewHolder.refreshView();
            } else {
                ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag();
                itemViewHolder.bind(downloadInfo);
            }
            return convertView;
        }
    }
}
