/*
 * Lists the type-0 download records kept by DownloadManager and lets the user pause, resume,
 * retry, select and delete them, with a bar showing how much storage the video cache uses against
 * free space. A Handler loop re-queries the records every second while any exist and rebinds
 * DownloadAdapter, whose ViewHolder2 rows draw progress, size and state and redraw the storage bar
 * on each bind. Tapping a row toggles its selection while the edit bar is visible; otherwise it
 * acts by download state. A failed record either restarts at a rebuilt save path or goes through
 * downloadVideoNode and fetchVideoUrls, which request fresh URLs and switch resource type on
 * failure, and applyDownloadUrl stores the chosen URL. dataList, the selection flags on its
 * records, retryCounts and editLayout's visibility are shared by the click handlers, the adapter
 * and the network callbacks.
 */
package com.evdanix.video.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.net.ServiceFactory;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.data.DownLoadVideoManager;
import com.evdanix.video.data.VideoDataRepository;
import com.evdanix.video.download.adapter.DownloadFacade;
import com.evdanix.video.download.progress.RxBus;
import com.evdanix.video.rxdownload.manager2.DownloadManager;
import com.evdanix.video.utils.ChoosePrefs;
import com.evdanix.video.utils.FileDeleter;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.VideoCacheUtils;
import com.evdanix.video.utils.CommonUtils2;
import com.evdanix.video.utils.SharedPrefsUtils;
import com.evdanix.videotransfer.entity.ActionEventeinfo;
import com.gyf.immersionbar.ImmersionBar;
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
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频下载界面
 */
public class NewDownloadActivity extends BaseActivity {
    /**
     * Application context set in initLayout; used for preferences, storage queries, toasts and the
     * adapter's inflater.
     */
    private Context           	  context;
    public ListView             listView;
    private TextView 			  cacheSizeText;
    private TextView 			  backTitle;
    private ImageView bottomLine;
    private ProgressBar progressBar;
    public TextView stopAllTv;
    private RelativeLayout deleteLayout;
    private RelativeLayout selectAllLayout;
    private RelativeLayout rootLayout;
    public  TextView 			  selectAllTv;    //全选
    public  TextView 			  removeTv;       //删除
    public LinearLayout 		  actionBarBack;  //返回
    private LinearLayout 		  editLayout;
    private DownLoadVideoManager  videoDownloader;
    public TextView 			  tvBarRight;
    private ImageView selectAllIcon;
    /**
     * True while the select-all control is in its checked state; flipped by the select-all click
     * and recomputed from row taps.
     */
    private boolean 			  allSelected;
    private ImageView 			  ivBarRight;
    private TextView 			  barTitle;
    public TextView 			  startAllTv;
    private View dividerLine;
    /**
     * Read from the isShowline intent extra, defaulting to true; false hides the divider view in
     * initViews.
     */
    private boolean showLine=true;
    /**
     * Rows used by item clicks, getItem and select-all; replaced by DownloadAdapter.setData on
     * each poll and after deletion, while getView and getCount query DownloadManager directly.
     */
    private List<DownloadInfoBean> dataList;
    private DownloadAdapter       adapter;
    /**
     * Set in initResources from StorageUtils.hasStoragePath and combined with the sd-card choice
     * preference in refreshCacheSize.
     */
    public  boolean sdcardCache = false;  //sd卡是否开启缓存
    /**
     * Net count rebuilt on each row tap: +1 for each selected row and -1 for each unselected one,
     * so it equals the row count only when all rows are selected and its negative only when none
     * are.
     */
    private int selectedCount=0;
	/**
	 * Registered in initResources for media eject broadcasts and unregistered in onDestroy.
	 */
	private RemoveSDcardReceiver removeSdcardReceiver;

    @Override
    public void initLayout() {
        // The status bar is made white with dark icons and the content fits system windows before
        // setContentView inflates the layout.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white).keyboardEnable(false).init();

        setContentView(R.layout.video_activity_download);
        // initResources and refreshCacheSize read this field, so they depend on this assignment
        // having run first.
        context = getApplicationContext();
        if (getIntent()!=null) {
            showLine = getIntent().getBooleanExtra("isShowline",true);
        }

    }

    @Override
	public void initResources() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

		sdcardCache = StorageUtils.hasStoragePath(context);
		videoDownloader=new DownLoadVideoManager(context);
		removeSdcardReceiver = new RemoveSDcardReceiver();
		IntentFilter filter = new IntentFilter();
		// Media broadcasts carry a file: URI, so without the data scheme below the filter would
		// match none of them.
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		registerReceiver(removeSdcardReceiver, filter);
        // Resource line preference from DownloadManager; downloadVideoNode sends it, or its
        // alternate, as the resource type of URL requests.
        dataRes= DownloadManager.getInstance().getLineRoad(getBaseContext());
	}
    @Override
	protected void onResume() {
        super.onResume();
        // Starts the one-second polling loop handled by message 500; the loop stops itself when
        // the query returns no records.
        handler.sendEmptyMessage(500);
        DownloadManager.getInstance();
        if (StorageUtils.isSdCardWritable()) {
            // resolve the cache paths of the phone storage and, if enabled, the sd card
            VideoCacheUtils.getLectureVideoPath(context, (Lecture) null);
            if (sdcardCache) {
                VideoCacheUtils.getLectureVideoPath(context, null, true);
            }
		}
        // Page start and end calls pair with onPause so the analytics tool can time this page.
        MobclickAgent.onPageStart("DownloadActivity");
        MobclickAgent.onResume(this);
    }
    @Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("DownloadActivity");
        MobclickAgent.onPause(this);
    }
    @Override
	public void initViews() {
        barTitle = (TextView) findViewById(R.id.bar_title);
        backTitle = (TextView) findViewById(R.id.back_title);
        tvBarRight = (TextView) findViewById(R.id.tv_bar_right);
        ivBarRight= (ImageView) findViewById(R.id.iv_bar_right);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        progressBar = (ProgressBar) findViewById(R.id.foot_progress);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);
        listView = (ListView) findViewById(R.id.lv_download);
        actionBarBack= (LinearLayout) findViewById(R.id.action_bar_back);
        selectAllTv = (TextView) findViewById(R.id.select_all_tv);
        removeTv = (TextView) findViewById(R.id.download_remove_tv);
        startAllTv = (TextView) findViewById(R.id.start_all);
        stopAllTv = (TextView) findViewById(R.id.stop_all);
		selectAllLayout = (RelativeLayout) findViewById(R.id.rl_select_all);
		deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
		selectAllIcon = (ImageView) findViewById(R.id.iv_allselected);
		bottomLine = (ImageView) findViewById(R.id.iv_line_bottom);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
		dividerLine = findViewById(R.id.v_line);
		// Hiding the divider depends on the extra read in initLayout.
		if (!showLine){
		    dividerLine.setVisibility(View.GONE);
        }
	}

    /**
     * Fills cacheSizeText with used and free space and scales progressBar to the same units. Phone
     * figures are used unless sdcardCache is on and the user chose the sd card, in which case
     * formatStorageSpace's text for the video base path is split on '-' into free and total.
     * Called from initOperations and from every ViewHolder2.refresh, so it runs once per bound
     * row.
     */
    private void refreshCacheSize() {
		boolean currentSdcard = sdcardCache;
		String totalSpace = StorageUtils.getTotalStorageText(context);
		String freeSpace = StorageUtils.getAvailableStorageText(context);
		boolean choose =ChoosePrefs.getChooseSdCard(context);
		if (currentSdcard&&choose) {
			String storageInfo = StorageUtils.formatStorageSpace(StorageUtils.getVideoBasePath(context));
			if (!TextUtils.isEmpty(storageInfo)){
                freeSpace = storageInfo.split("-")[0];
                totalSpace = storageInfo.split("-")[1];
            }
		}

		String useSpace = StorageUtils
				.formatSize(VideoCacheUtils.getVideoCacheSize(context));
		// A zero-byte cache is shown as 0MB rather than the raw formatted text.
		if (useSpace.equals("0.0Byte(s)")) {
            cacheSizeText.setText("已缓存0MB,剩下"+freeSpace+"可用");
        } else {
            cacheSizeText.setText("已缓存" + useSpace + ",剩下" + freeSpace + "可用");
        }
		// Both numbers are the text before the unit letter times 100, with the total scaled by
		// 1024 per unit step down to the used value's unit. Example: total 32 G and used 512 M
		// give max 3200*1024 = 3276800 and progress 51200, so both count hundredths of a megabyte;
		// unit pairs not listed leave the bar as it was.
		if (totalSpace.contains("G")) {
			if (useSpace.contains("G")) {
				progressBar.setMax(((int) (Double.parseDouble(totalSpace.split("G")[0]) * 100)));
				progressBar.setProgress(((int) (Double.parseDouble(useSpace.split("G")[0]) * 100)));
			} else if (useSpace.contains("M")) {
				progressBar.setMax(((int) (Double.parseDouble(totalSpace.split("G")[0]) * 100)) * 1024);
				progressBar.setProgress((int) (Double.parseDouble(useSpace.split("M")[0]) * 100));
			} else if (useSpace.contains("K")) {
				progressBar.setMax((int) (Double.parseDouble(totalSpace.split("G")[0]) * 100) * 1024 * 1024);
				progressBar.setProgress((int) (Double.parseDouble(useSpace.split("K")[0]) * 100));
			}
		} else if (totalSpace.contains("M")) {
			if (useSpace.contains("M")) {
				progressBar.setMax(((int) (Double.parseDouble(totalSpace.split("M")[0]) * 100)));
				progressBar.setProgress(((int) (Double.parseDouble(useSpace.split("M")[0]) * 100)));
			} else if (useSpace.contains("K")) {
				progressBar.setMax(((int) (Double.parseDouble(totalSpace.split("M")[0]) * 100)) * 1024);
				progressBar.setProgress((int) (Double.parseDouble(useSpace.split("K")[0])* 100));
			}
		}

    }

    @Override
    public void initOperations() {
        // Expects initViews to have run, since the title views and the list are read here.
        barTitle.setText(getString(R.string.newdownloadtitle));
        ivBarRight.setVisibility(View.INVISIBLE);
        backTitle.setText(getString(R.string.newdownloadback));
        tvBarRight.setVisibility(View.VISIBLE);
        tvBarRight.setText(getString(R.string.newdownloadrigthbar));
        adapter = new DownloadAdapter(context);
        // Type 0 records are the ones this screen lists everywhere; setData later swaps this list.
        dataList = DownloadManager.getInstance().queryByVideoType(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                selectedCount = 0;
                final DownloadInfoBean dl = dataList.get(position);//点击的当前控制器对应存储的下载信息类
                // With the edit bar open a tap toggles selection; otherwise it acts on the
                // download by state.
                if (editLayout.getVisibility() == View.VISIBLE) {
                        if (dl.getSelected() == 1) {
                            dl.setSelected(0);
                        } else {
                            dl.setSelected(1);
                        }

                        // Example: with three rows of which two are selected the count is 2 - 1 =
                        // 1, matching neither 3 nor -3, so the last branch resets the select-all
                        // label to 全选.
                        for (DownloadInfoBean downloadInfoBean : dataList) {
                            if (downloadInfoBean.getSelected() == 1) {
                                selectedCount++;
                            } else {
                                selectedCount--;
                            }
                        }
                        // Every row selected: select-all switches to its checked state with the 取消
                        // label.
                        if (selectedCount > 0&&selectedCount==adapter.getCount()) {
                            allSelected=true;
                            if (allSelected) {
                                selectAllTv.setText("取消");
                                selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                                for (DownloadInfoBean downloadInfoBean : dataList) {
                                    downloadInfoBean.setSelected(1);
                                }
                            } else {
                                selectAllTv.setText("全选");
                                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                                for (DownloadInfoBean downloadInfoBean : dataList) {
                                    downloadInfoBean.setSelected(0);
                                }
                            }

                        } else if (selectedCount<0&&Math.abs(selectedCount)==adapter.getCount()){
                            allSelected=false;

                            if (selectedCount > 0) {
                                selectAllTv.setText("取消");
                                selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                                for (DownloadInfoBean downloadInfoBean : dataList) {
                                    downloadInfoBean.setSelected(1);
                                }
                            } else {
                                selectAllTv.setText("全选");
                                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                                for (DownloadInfoBean downloadInfoBean : dataList) {
                                    downloadInfoBean.setSelected(0);
                                }
                            }
                        } else {

                            allSelected=false;
                            selectAllTv.setText("全选");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                        }
                        adapter.notifyDataSetChanged();
                } else {
                    // States follow the adapter's labels: 0 waiting, 1 downloading, 2 paused, 4
                    // failed; states 3 and 5 match no case, so tapping them does nothing.
                    int stateInte=dl.getStateInte();
                    switch (stateInte) {
                        case 0:
                        case 1:
                        case 2:
                            // DownloadManager decides the next state for waiting, running or
                            // paused records, and the list is redrawn at once.
                            DownloadManager.getInstance().updateDownloadState(dl);
                            adapter.notifyDataSetChanged();
							break;
                        case 4:
                            // Retrying a failed record needs a network, and then either wifi or
                            // the is_start_234cache preference.
                            if (!CommonUtils2.isNetworkAvailable(context)) {
                                ToastUtils.showToast(context, getResources()
                                        .getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                            } else if (SharedPrefsUtils.getBoolean(
                                    context, "is_start_234cache",
                                    false)
                                    || NetworkUtils2.isWifiConnected(context)) {
								Log.e("DownloadManager"," new download activity :"+dl.isSwitchNode());
                                restartDownload(dl);
                                // Shows the speed text in the tapped row at once, before the next
                                // poll rebinds it.
                                TextView speedText = (TextView)view.findViewById(R.id.tv_download_speed);
                                speedText.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();

                            } else {
                                ToastUtils.showToast(
                                        context,
                                        getResources().getString(
                                                R.string.connect_break),
                                        Toast.LENGTH_SHORT);
                                adapter.notifyDataSetChanged();
                            }
							break;
                    }
                }
			}
        });
		refreshCacheSize();
    }

    /**
     * Restarts a failed record. When isSwitchNode is 2 the flag is reset to 0, the save path may
     * be rebuilt as the lecture video folder plus '/' + id + '.mp4' (lecture 42 gives .../42.mp4)
     * and persisted through DownLoadVideoManager.updateFilePath, and the download starts. Any
     * other flag value goes to downloadVideoNode to fetch a fresh URL.
     */
    private void restartDownload(DownloadInfoBean dl) {
		if (dl.isSwitchNode() == 2){//start download
			dl.setSwitchNode(0);
			// The record's videoId must be numeric text, since Integer.parseInt throws otherwise.
			Lecture lecture = VideoDataRepository.getInstance(getBaseContext()).
					getLecture(context, Integer.parseInt(dl.getVideoId()));
			// Without the extra storage path, the path is rewritten only when the sd-card choice
			// preference is set, using the two-argument folder lookup and false for
			// updateFilePath.
			if (!StorageUtils.hasStoragePath(context)) {
				if (ChoosePrefs.getChooseSdCard(context)) {
					String lectureFilePath = VideoCacheUtils
							.getLectureVideoPath(context, lecture)+"/"+lecture.getId()+".mp4";
					dl.setFileSavePath(lectureFilePath);
					videoDownloader.updateFilePath(lecture.getId(),
							lectureFilePath,false);
				}
			} else {
				// With the extra storage path the folder comes from the three-argument lookup with
				// true, and the path is rewritten only if it differs from the stored one or its
				// file is missing.
				String lectureFilePath = VideoCacheUtils
						.getLectureVideoPath(context, lecture, true) +"/"+lecture.getId()+".mp4";
				File f=new File(dl.getFileSavePath());
				if (!dl.getFileSavePath().equals(lectureFilePath)||!f.exists()) {
					dl.setFileSavePath(lectureFilePath);
					videoDownloader.updateFilePath(lecture.getId(),
							lectureFilePath,true);
				}
			}
			// This path writes false to isShowFeedBack while downloadVideoNode writes true, so the
			// flag tells which of the two ran last.
			SharedPrefsUtils.saveBoolean(context,
					"isShowFeedBack", false);
			DownloadManager.getInstance().startDownload(dl);
		} else {
			Log.e("NewDownloadAcctivity","点击下载视频失败重新连接节点：");
			downloadVideoNode(dl);
		}
	}

    /**
     * Every click listener is this activity; onClick dispatches by view id.
     */
    @Override
	public void initData() {

		actionBarBack.setOnClickListener(this);
		tvBarRight.setOnClickListener(this);
		startAllTv.setOnClickListener(this);
        stopAllTv.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

	}

	/**
	 * Passes every type-0 record to DownloadManager.deleteAll, then redraws the list.
	 */
	public void stopAllTasks() {

        DownloadManager.getInstance().deleteAll(DownloadManager.queryByVideoType(0));
		adapter.notifyDataSetChanged();
	}
	/**
	 * Bound to the looper of the thread that built the activity. MSG_WHAT_REFRESH_LIST only
	 * redraws, while 500 re-queries, swaps the adapter data and schedules itself again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_WHAT_REFRESH_LIST:
                if (adapter!=null) {
                    adapter.notifyDataSetChanged();
                }
                break;
			case 500:
                List<DownloadInfoBean> list = DownloadManager.queryByVideoType(0);
                // The loop reschedules only while records exist, so an empty list ends polling
                // until onResume or a completed row's refresh sends 500 again.
                if(list != null && list.size() > 0){
                    handler.sendEmptyMessageDelayed(500, 1000);
                    if (adapter!=null) {
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
				break;
			}
		}
	};

    /**
     * Starts all type-0 records. Failed records (state 4) go through restartDownload and the rest
     * go straight to startDownload, under the same network and wifi-or-preference rule as row
     * taps.
     */
    public void start_all(View view) {
        long endTime = System.currentTimeMillis();

        // Calls within one second of the last accepted one return silently, on top of the
        // two-second toast guard in onClick.
        if (endTime - lastStartTime < 1000)
            return;
        lastStartTime = System.currentTimeMillis();
        Log.e("startall","startall");
        if (!CommonUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
        } else {
            if (SharedPrefsUtils.getBoolean(context, "is_start_234cache", false) || NetworkUtils2.isWifiConnected(context)) {
                List<DownloadInfoBean> list = DownloadManager.queryByVideoType(0);
                if (list != null && list.size() > 0) {
                    for (DownloadInfoBean bean : list) {
						if (bean.getStateInte() == 4) {
							restartDownload(bean);
						}else {
                            DownloadManager.getInstance().startDownload(bean);
                        }
                    }
                }
                //刷新列表
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(this, getResources().getString(R.string.connect_break), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            finish();
        } else if (v.getId() == R.id.tv_bar_right) {
            // Leaving edit mode: the right bar text returns to 编辑 and the select icons hide on the
            // next bind.
            if (editLayout.getVisibility() == View.VISIBLE) {
                if (allSelected) {
                    selectAllTv.setText("取消");
                } else {
                    selectAllTv.setText("全选");
                }
                tvBarRight.setText("编辑");

                editLayout.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                tvBarRight.setText("完成");
                editLayout.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.rl_select_all) {
            // Sets or clears every row in dataList at once; the adapter redraw picks up the new
            // flags.
            allSelected = !allSelected;
            if (allSelected) {
                selectAllTv.setText("取消");
                selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                for (DownloadInfoBean downloadInfoBean : dataList) {
                    downloadInfoBean.setSelected(1);
                }
            } else {
                selectAllTv.setText("全选");
                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                for (DownloadInfoBean downloadInfoBean : dataList) {
                    downloadInfoBean.setSelected(0);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_delete) {
            // Scans a fresh query for any selected record before offering the delete popup.
            boolean hasSelected = false;
            List<DownloadInfoBean> dateList = DownloadManager.queryByVideoType(0);
            for (DownloadInfoBean downloadInfoBean : dateList) {
                if (downloadInfoBean.getSelected() == 1) {
                    hasSelected = true;
                }
            }
            if (!hasSelected) {
                Toast.makeText(context,"没有数据可以删除",Toast.LENGTH_SHORT).show();
            } else {
                showDeleteDialog();
            }
        } else if (v.getId() == R.id.start_all) {
            // Taps within two seconds of the last accepted one only show a toast.
            long currentAllTime = System.currentTimeMillis();
            if (currentAllTime - lastStartAllTime < 2000){
                ToastUtils.showToast(getBaseContext(),"别着急，别点那么快...",Toast.LENGTH_SHORT);
                return;
            }else {
                lastStartAllTime = currentAllTime;
                start_all(v);
            }
        } else if (v.getId() == R.id.stop_all) {
            stopAllTasks();
            adapter.notifyDataSetChanged();
        }
    }

@Override
public void onDestroy() {
    // Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver that is
    // not registered.
    try {
        if (removeSdcardReceiver != null)
            unregisterReceiver(removeSdcardReceiver);
    }catch (Exception e){
        Log.e("NewDownloadActivity","onDestroy "+e.getMessage(),e);
    }
    EventBus.getDefault().unregister(this);
    // Dropping all pending messages stops the 500 polling loop, so it no longer runs against this
    // destroyed activity.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
}

    /**
     * Shows a full-screen popup over rootLayout. The pop_confirm_tv listener only dismisses it;
     * the pop_concel_tv listener dismisses it and deletes every selected type-0 record.
     */
    private void showDeleteDialog() {
        View popuView = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete,null);
        TextView popupConfirm = (TextView) popuView.findViewById(R.id.pop_confirm_tv);
        TextView popupCancel = (TextView) popuView.findViewById(R.id.pop_concel_tv);
        popupWindow = new PopupWindow(popuView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        popupConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                try {
                    // Each selected record is deleted by its numeric video id through
                    // DownLoadVideoManager; one that throws is skipped and left out of needSend.
                    List<DownloadInfoBean> dadbBeans = DownloadManager.queryByVideoType(0);
                    List<DownloadInfoBean> needSend = new ArrayList<>();

                    for (DownloadInfoBean downloadInfoBean : dadbBeans) {
                        if (downloadInfoBean.getSelected()==1) {
                            try {
                                videoDownloader.deleteByDuiaId((long) Integer.valueOf(downloadInfoBean.getVideoId()));
                                needSend.add(downloadInfoBean);
                            } catch (Exception e) {
                            }
                        }
                    }

                    // The deleted records are passed to saveAll and, when a transfer manager
                    // exists, converted by DownloadFacade and handed to its onLoaded.
                    DownloadManager.getInstance().saveAll(needSend);
                    if (DownloadManager.getInstance().transferManager != null) {

                        DownloadManager.getInstance().transferManager.onLoaded(DownloadFacade.getInstance().convertList(needSend));
                    }
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "delete video error:" + e.toString());
                }
                // The list is reloaded even if the deletion threw; when no downloads of any type
                // remain, the right bar button and edit bar hide.
                adapter.setData(DownloadManager.queryByVideoType(0));
                adapter.notifyDataSetChanged();
                if (DownloadManager.queryAllDownloads().size()==0){
                    tvBarRight.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                }
                Toast.makeText(context,"删除完毕",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * List adapter for the download rows. The count and each row's record come from a fresh
     * DownloadManager query on every call, while getItem reads dataList.
     */
    private  class DownloadAdapter extends BaseAdapter{
        private final Context context;
        private final LayoutInflater inflater;

        private DownloadAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }
        @Override
        public int getCount() {
            // An empty query also disables select-all and delete and resets the select-all icon,
            // as a side effect of the list asking for its count.
            if (DownloadManager.queryByVideoType(0).size() == 0) {
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);

            }
            return DownloadManager.queryByVideoType(0).size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Row data is fetched by position from a new query, so it reflects the latest state
            // even between polls.
            DownloadInfoBean data = DownloadManager.queryByVideoType(0).get(i);
            if (view == null) {
                view = inflater.inflate(R.layout.video_item_videodown, null);

                // New rows create a holder with their record and draw at once; recycled rows
                // rebind their holder to this position's record.
                ViewHolder2 holder2 = new ViewHolder2(data);
                holder2.selectIcon = view.findViewById(R.id.down_rb_itemSelect);

                holder2.titleText = view.findViewById(R.id.tv_download_title);
                holder2.stateText = view.findViewById(R.id.download_state);
                holder2.progressBar = view.findViewById(R.id.download_pro);
                holder2.speedText = view.findViewById(R.id.tv_download_speed);
                holder2.stopLayout =  view.findViewById(R.id.download_stop_rl);
                holder2.percentText = view.findViewById(R.id.down_tv_pr);
                view.setTag(holder2);
                holder2.refresh();

            } else {
                ViewHolder2 holder2 = (ViewHolder2) view.getTag();
                holder2.bind(data);
            }

            return view;
        }

        /**
         * Only swaps dataList; callers follow with notifyDataSetChanged.
         */
        public void setData(List<DownloadInfoBean> list) {
            dataList = list;
        }
    }
    /**
     * Row holder that keeps the row's widgets and current record; refresh draws the whole row from
     * the record and the edit-mode state.
     */
    public class ViewHolder2 {
        public ImageView selectIcon;
        public TextView titleText, stateText, speedText, percentText;
        public ProgressBar progressBar;
        public RelativeLayout stopLayout;
        private DownloadInfoBean bean;

        public ViewHolder2(DownloadInfoBean bean) {
            this.bean = bean;
        }

        public void bind(DownloadInfoBean bean) {
            this.bean = bean;
            refresh();
        }

        public void refresh() {
            // 刷新可用空间UI
            refreshCacheSize();

            // Select icons appear only in edit mode, checked when the record's selected flag is 1.
            if (editLayout.getVisibility() == View.VISIBLE) {
				if (bean != null && bean.getSelected() == 1) {
					selectIcon.setImageResource(R.drawable.kchc_1_3x);
				} else {
					selectIcon.setImageResource(R.drawable.kchc_2_3x);
                }
                selectIcon.setVisibility(View.VISIBLE);
            }else{
                selectIcon.setVisibility(View.GONE);
            }
			if (bean != null) {
				if (!TextUtils.isEmpty(bean.getFileName())) {
					titleText.setText(bean.getFileName());
				}
				// Progress needs a known total; a zero or negative total shows 0% and the paused
				// text instead of dividing by it.
				if (bean.getCountLength() > 0) {
					speedText.setVisibility(View.VISIBLE);
                    // A failed record draws 0 progress whatever it has read. Example: 5,242,880
                    // read of 20,971,520 gives percent 25 and the text 5.00M/20.00M.
                    long currentPosition = (bean.getStateInte()==4 ?0:bean.getReadLength());
                    int percent = (int) (currentPosition * 100 / bean.getCountLength());
                    progressBar.setProgress(percent);
                    percentText.setText(percent + "%");
                    double currentMb = (double) bean.getReadLength() / 1024 / 1024;
                    // The total is cut to whole megabytes before formatting, so 21,000,000 bytes
                    // (about 20.03 MB) shows as 20.00M.
                    int countMb = (int) ((double) bean.getCountLength() / 1024 / 1024);

                    DecimalFormat df = new DecimalFormat("0.00");
                    String currentStr = df.format(currentMb);
                    String countStr = df.format(countMb);

                    if (currentStr.equals(".00")){
                        currentStr="0";
                    }

                    String text = currentStr + "M/" + countStr + "M";
                    speedText.setText(text);
                } else {
                    percentText.setText("0%");
                    progressBar.setProgress(0);
                    showPaused();
                }
                // The label set here decides the colour check below: only the paused label gives
                // the grey style.
                switch (bean.getStateInte()) {
                    case 1://正在下载
                        stateText.setText("正在下载");
                        speedText.setVisibility(View.VISIBLE);
                        percentText.setBackgroundResource(R.drawable.zhahc_3x);
                        break;
                    case 2:
                    case 3://暂停
                        showPaused();

                        break;
//                  正在等待
                    case 0:
                        stateText.setText("等待下载");
						percentText.setBackgroundResource(R.drawable.zhahc_3x);
                        break;
                    case 4://error
                        try {
                            percentText.setText("");
                            percentText.setBackgroundResource(R.drawable.zhahc3_3x);
                            stateText.setText("下载失败点击重试");
                            titleText.setText(bean.getFileName());
						}catch (Exception e){

                        }
                        break;
                    case 5: //下载完成
                        stateText.setText("下载成功");
						// Completion makes sure a 500 poll is pending, so the list keeps
						// refreshing after a download finishes.
						bean.setStateInte(5);
                        if (!handler.hasMessages(500)) {
                            handler.sendEmptyMessage(500);
                        }
                        break;
					default:
						showPaused();
						break;
				}
			}
			// Colour and progress drawable follow the label text, so every paused path must set
			// exactly 已经暂停.
			if (stateText.getText().toString().trim().equals("已经暂停")) {
				stateText.setTextColor(getResources().getColor(R.color.video_downloading_stop_tv_color));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray_1));
			} else {
				stateText.setTextColor(getResources().getColor(R.color.explain_text));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray));
			}
		}

        /**
         * Shows bytes read over the whole-megabyte total with the pause badge and the paused
         * label; used when the total is unknown, for states 2 and 3, and for unlisted states.
         */
        private void showPaused() {
            // 已经暂停
            double currentMb = (double) bean.getReadLength() / 1024 / 1024;
            percentText.setBackgroundResource(R.drawable.video_down_pause);
            DecimalFormat df = new DecimalFormat("0.00");
            String currentStr = df.format(currentMb);
            String countStr = df.format((int) ((double) bean.getCountLength() / 1024 / 1024));

            if (currentStr.equals(".00")){
                currentStr="0";
            }

            String text = currentStr + "M/" + countStr + "M";
            speedText.setText(text);
            stateText.setText("已经暂停");
            titleText.setText(bean.getFileName());
        }
    }
    /**
     * Throttle timestamps for start_all (one second) and for the start-all button in onClick (two
     * seconds).
     */
    private long lastStartTime = 0;
    private long lastStartAllTime = 0;
    private static final int MSG_WHAT_REFRESH_LIST = 0;
    private PopupWindow popupWindow = null;

    /**
     * Per-lecture count of URL fetch attempts that limits the alternate-resource retries in
     * fetchVideoUrls; entries are removed once a URL is found.
     */
    private HashMap<Long, Integer> retryCounts = new HashMap<>();
    private int dataRes=0;
    /**
     * Lecture resource type sent with every URL request; nothing here changes it.
     */
    private int videoResType=1;
    /**
     * Refetches a download URL for a failed record whose lecture exists locally. It resets the
     * lecture's retry count to 0, sets isShowFeedBack and toggles isSwitchNode: from 0 it becomes
     * 1 and the request uses the other resource type (dataRes 1 asks for 2, any other value for
     * 1); from any other value it becomes 0 and the request uses dataRes itself.
     */
    private void downloadVideoNode(final DownloadInfoBean bean) {
        Lecture lecture = VideoDataRepository.getInstance(getBaseContext()).getLecture(context, Integer.parseInt(bean.getVideoId()));
        if (lecture!=null){
            if (retryCounts==null){
                retryCounts=new HashMap<Long, Integer>();
            }
            retryCounts.put(lecture.id, 0);
            SharedPrefsUtils.saveBoolean(context, "isShowFeedBack", true);
            if (bean.isSwitchNode()==0) {
                bean.setSwitchNode(1);
                Log.e("NewDownloadActivity","downloadVideoNode:" + bean.getCurrentNode()+"" +
                        " datares:"+dataRes+" isSwitchNode:"+bean.isSwitchNode());

                fetchVideoUrls(bean,lecture.getCourseId(), lecture.getId(),dataRes==1?2:1, videoResType);
            }else {
                bean.setSwitchNode(0);
                Log.e("NewDownloadActivity","downloadVideoNode:" + bean.getCurrentNode()+"" +
                        " datares:"+dataRes+" isSwitchNode:"+bean.isSwitchNode());
                fetchVideoUrls(bean, lecture.getCourseId(), lecture.getId(), dataRes, videoResType);
            }
        }
    }
    /**
     * Stores a freshly fetched URL: the file at the save path is deleted so the download starts
     * over, the URL and resource node are set, an analytics event records video, sku and node, and
     * updateInfo persists the record before a list refresh.
     */
    private void applyDownloadUrl(String videoPath,DownloadInfoBean bean,int res) {
        File audioFile = new File(bean.getFileSavePath());

            if (audioFile.isFile() && audioFile.exists()) {
                audioFile.length();
            }

        FileDeleter.deleteIfExists(bean.getFileSavePath());
        retryCounts.remove(bean.getVideoId());

        bean.setDownloadUrl(videoPath);
        bean.setCurrentNode(res);
        Map<String, String> map = new HashMap<>();
        map.put("videoId",bean.getVideoId()+"");
        map.put("skuId",String.valueOf(bean.getSkuId()));
        map.put("res",bean.getCurrentNode()==1?"cc":"letv");
        MobclickAgent.onEvent(context,"video_down_node",map);
        try {
            // A failure to persist is logged and the list refresh still runs.
            DownloadManager.getInstance().updateInfo(bean);
        } catch (Exception e) {
            Log.e("NewDownloadActivity"," getLeDownloadUrl:"+e.toString());
        }
        handler.sendEmptyMessage(MSG_WHAT_REFRESH_LIST);
    }

    /**
     * Requests the lecture's video URLs on the io scheduler and handles the reply on the main
     * thread; bindToLifecycle ties the stream to this activity, and the disposable is also
     * registered with RxBus under newdownloadVideoUrl.
     */
    private void fetchVideoUrls(final DownloadInfoBean bean, int course_id, final long lectureId, final int resType, int lectureResType) {
        Observable<BaseModle<List<VideoUrlBean>>> observable = ServiceFactory.
                getVideoService(getBaseContext()).
                getVideoUrl(course_id, lectureId, resType, lectureResType, 2);

        Observer<BaseModle<List<VideoUrlBean>>> observer = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                    RxBus.getInstance().
                            addDisposable("newdownloadVideoUrl",d);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> listBaseModle) {
                handleResult(listBaseModle);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath",e.toString());

                // Errors retry with the other resource type while the count is missing or at most
                // 1. Each error adds 2 before retrying, so from a missing or 0 count one retry is
                // made and a second error stops at count 2.
                if (retryCounts.get(lectureId) == null || retryCounts.get(lectureId) <= 1) {
                    if (retryCounts.get(lectureId) == null) {
                        retryCounts.put(lectureId, 1);
                    } else {
                        retryCounts.put(lectureId, retryCounts.get(lectureId) + 1);
                    }
                    retryCounts.put(lectureId, retryCounts.get(lectureId) + 1);
                    fetchVideoUrls(bean, course_id, lectureId, resType == 1 ? 2 : 1, lectureResType);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(BaseModle<List<VideoUrlBean>>next){
            // State 0 counts as success; replies with other states are dropped.
            if (next.getState() == 0) {
                if (next.getResInfo() != null && next.getResInfo().size() > 0) {
                    Comparator comparator = new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            VideoUrlBean c1 = (VideoUrlBean) o1;
                            VideoUrlBean c2 = (VideoUrlBean) o2;
                            if (c1.getVideoDefinition() < c2.getVideoDefinition())
                                return -1;
                            else if (c1.getVideoDefinition() == c2.getVideoDefinition())
                                return 0;
                            else if (c1.getVideoDefinition() > c2.getVideoDefinition())
                                return 1;
                            return 0;
                        }
                    };
                    // Sorted by ascending definition, and the second entry's URL is preferred when
                    // present and non-empty. Example: definitions 3, 1, 2 sort to 1, 2, 3 and the
                    // URL of definition 2 is used; a single entry uses its own URL.
                    Collections.sort(next.getResInfo(), comparator);
                    String url = (next.getResInfo().size() > 1 && next.getResInfo().get(1) != null && !TextUtils.isEmpty(next.getResInfo().get(1).getVideoUrl()))
                            ? next.getResInfo().get(1).getVideoUrl() : next.getResInfo().get(0).getVideoUrl();
                    retryCounts.remove(lectureId);

                    applyDownloadUrl(url,bean,resType);
                } else if (retryCounts.get(lectureId) <= 1) {
                    retryCounts.put(lectureId, retryCounts.get(lectureId) + 1);
                    fetchVideoUrls(bean, course_id, lectureId, resType == 1 ? 2 : 1, lectureResType);
                }
            }
        }};
        observable.subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 接受事件总线通过EventBus方法 拿到缓存完成的状态，触发刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEventeinfo(ActionEventeinfo actionEventeinfo) {
        // Runs on the main thread for each posted ActionEventeinfo and redraws the list so
        // finished downloads show their new state.
        Log.e("newcache", "finish");
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1500);
    }

}
