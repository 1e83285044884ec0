/*
 * Lists video courses for the current subject in a pull-to-refresh RecyclerView, loading them from
 * the view model with a user type and a sku id picked once in initViews. Each load result shows
 * content, empty or error state. Tapping a type 1 course either opens the player or, for
 * permission code 2, shows a NoticeDialog. The dialog's text and right action depend on whether
 * the logged-in user owns the stored sku. The title bar action opens a chat entry.
 */
package com.evdanix.app.net.school.ui.video;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.duiacommon.bean.VideoCourses;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.viewmodel.SchVideoListVM;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.pysun.http.ConsumerObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/sch/video/VideoListActivity")
public class VideoListActivity extends DuiaBaseActivity implements OnRefreshListener {
    SchVideoListVM viewModel;
    SmartRefreshLayout refreshLayout;
    VideoListAdapter adapter;
    RecyclerView recyclerView;
    FrameLayout contentLayout;
    ViewSwitcher stateLayout;
    ImageView backButton,actionButton;
    TextView titleView;
    private NoticeDialog noticeDialog;
    /**
     * Both are set in initViews and reused for every reload. App type 8 takes the current virtual
     * sku, and any other type takes the stored id.
     */
    private int userType=0,skuId=0;

    @Override
    protected int getLayoutId() {
        return R.layout.sch_video_list_activity;
    }

    @Override
    public void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SchVideoListVM.class);
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.sch_bar_back);
        titleView = findViewById(R.id.sch_bar_title);
        actionButton = findViewById(R.id.sch_bar_action);
        actionButton.setImageResource(R.drawable.sch_ic_xn);
        actionButton.setVisibility(View.VISIBLE);
        refreshLayout = findViewById(R.id.sch_video_list_srl_list);
        refreshLayout.setOnRefreshListener(this);
        contentLayout = findViewById(R.id.sch_video_list_content_fl);
        stateLayout = new ViewSwitcher(contentLayout,R.id.rv_video_list);
        setViewSwitcher(stateLayout);
        showContentState();
        userType = AppConfig.getInstance().getAppType();
        if(userType==8)
            skuId = SharedPrefsHelper.getCurrentVirtualSku(this);
        else
            skuId = SharedPrefsHelper.getStoredId(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkuSwitchHelper.startChattingWithBanner(getApplicationContext(),"video_index","c_video_list");
            }
        });
        titleView.setText(SubjectManager.getInstance().getCurrentSkuName(getApplicationContext()));
        // The first load runs without a pull gesture; its callbacks still call finishRefresh.
        loadVideoList(userType,skuId);
    }

    private void loadVideoList(int userType, int skuId){
        viewModel.getVideoList(userType,skuId).subscribe(new ConsumerObserver<>(new Consumer<List<VideoCourses>>() {
            @Override
            public void accept(List<VideoCourses> videoCourses) throws Exception {
                // The refresh indicator closes on both outcomes before the view state changes.
                refreshLayout.finishRefresh();
                // A null or empty list counts as empty. The adapter is not updated then, so it
                // keeps any earlier videos.
                if(videoCourses!=null && videoCourses.size()>0){
                    showContentState();
                    adapter.setVideos(videoCourses);
                }else{
                    showEmptyState();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                refreshLayout.finishRefresh();
                showErrorState();
            }
        }));
    }

    @Override
    public void onRetry(int state) {
        // Reloads with the same user type and sku id chosen in initViews.
        loadVideoList(userType,skuId);
        refreshLayout.autoRefresh();
    }

    @Override
    public void initRecycler() {
        recyclerView = findViewById(R.id.rv_video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // Adds the 10dp spacing described on SpacingDecoration.
        recyclerView.addItemDecoration(new SpacingDecoration());
        adapter = new VideoListAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(VideoCourses courses, int position) {
                openVideo(courses);
            }
        });
    }

    /**
     * Only type 1 courses react to a tap. Permission code 2 shows a dialog instead of playing, and
     * any other code is passed on to the player.
     */
    private void openVideo(VideoCourses videoCourses){
        if(videoCourses.getType()==1){//type=1 播放课程
            if(videoCourses.getUserPermissionCode()==2){
                MobclickAgent.onEvent(this,"vip_videolist_displaytimes");
                // A new dialog on each tap. Keeping it in a field lets the left listener dismiss
                // this instance.
                noticeDialog = new NoticeDialog();
                // Logged in with the stored sku on the account leads to the dialog that opens
                // another app; otherwise the dialog's right button opens a chat.
                if(SkuSwitchHelper.isLoggedIn() && LoginUserInfoHelper.getInstance().hasSkuId(SharedPrefsHelper.getStoredId(this))){
                    noticeDialog.setTitle(getString(R.string.video_vip_dialog_title))
                            .setContent(getString(R.string.video_vip_dialog_content))
                            .setRightText(getString(R.string.video_vip_dialog_right))
                            .setLeftListener(new View.OnClickListener() {
                                // The dialog's left button never closes it by itself.
                                @Override
                                public void onClick(View v) {
                                    noticeDialog.dismiss();
                                }
                            }).setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getApplicationContext(),"vip_videolist_clickintent");
                            PackageManager packageManager = getPackageManager();
                            List<PackageInfo> pinfo = new ArrayList<>();
                            pinfo = packageManager.getInstalledPackages(0);
                            boolean hasSSX = false;
                            // Looks for the package "com.evdanix.duiaapp" among installed apps. If
                            // found, it is launched with NEW_TASK and CLEAR_TOP; otherwise the
                            // store's details page for it is opened.
                            for (int i = 0; i < pinfo.size(); i++) {
                                if (pinfo.get(i).packageName
                                        .equals("com.evdanix.duiaapp")) {
                                    hasSSX = true;
                                }
                            }
                            // The launch intent clears activities above the target if it is
                            // already running.
                            if (hasSSX) {
                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.evdanix.duiaapp");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Uri uri = Uri.parse("market://details?id=" + "com.evdanix.duiaapp");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }).show(getSupportFragmentManager(),"notice");
                }else{
                    noticeDialog.setTitle(getString(R.string.video_vip_dialog_title))
                            .setContent(getString(R.string.video_novip_dialog_content))
                            .setRightText(getString(R.string.video_novip_dialog_right))
                            .setLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noticeDialog.dismiss();
                                }
                            }).setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens chat; the dialog then dismisses itself after this listener
                            // returns.
                            SkuSwitchHelper.startChattingWithBanner(getApplicationContext(),"video_index","c_vip_video");
                        }
                    }).show(getSupportFragmentManager(),"notice");
                }
            }else{
                // Passes the course's permission code, course id, stored sku and title to the
                // player helper; the other arguments are fixed.
                VideoTransferHelper.getInstance().gotoVideoPlay(true, true,
                        videoCourses.getUserPermissionCode(), videoCourses.getCourseId(), 0, SharedPrefsHelper.getStoredId(this), 2, videoCourses.getTitle());
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadVideoList(userType,skuId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds the rows on return, such as after playback, without a new request.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Every row gets 10dp left, right and bottom, and only the first row also gets 10dp top. With
     * two rows the result is 10 above, first row, 10, second row, 10 below, so gaps between rows
     * come from the bottom offset alone.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            int size = ScreenUtil.dpToPx(10);
            if(position == 0){
                outRect.top = size;
            }
            outRect.bottom = size;
            outRect.left = size;
            outRect.right = size;
        }
    }
}
