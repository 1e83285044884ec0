/*
 * Shows a daily training screen: a header with a participant count and a finished/total task
 * ratio, and a list of task cards that open other screens. Each onResume and each pull-to-refresh
 * calls loadData. loadData asks the view model for the day's figures, fills the header texts and
 * rebuilds trainList in place, then notifies the adapter. Success and failure both stop the
 * refresh animation and switch the view switcher between content, empty and error states. The app
 * bar's collapse state picks which of two completion summaries is visible.
 */
package com.evdanix.app.net.school.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchOneDayTrainBean;
import com.evdanix.app.net.school.bean.SchOneDayTrainHttpBean;
import com.evdanix.app.net.school.bean.SchTopPostBean;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.ui.main.adapter.SchOneDayTrainAdapter;
import com.evdanix.app.net.school.utils.AppBarStateChangeListener;
import com.evdanix.app.net.school.viewmodel.SchOneDayTrainingVM;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.clockin.starter.ClockInStarter;
import com.evdanix.clockin.starter.ClockInStarterImpl;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.lib_common.ui.holder.ViewSwitcher;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.pysun.http.ConsumerObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SchDayTrainingActivity extends DuiaBaseActivity implements View.OnClickListener, SchOneDayTrainAdapter.OnTrainClickListener, OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader header;

    private RecyclerView recyclerView;
    private SchOneDayTrainingVM viewModel;
    private SchOneDayTrainAdapter adapter;
    private FrameLayout contentLayout;

    /**
     * The adapter gets this same list instance in initView, so loadData clears and refills it
     * rather than assigning a new list, which would leave the adapter showing the old one.
     */
    private List<SchOneDayTrainBean> trainList = new ArrayList<>();

    private ImageView backImage, clockImage, consultImage;
    private AppBarLayout appBarLayout;
    private LinearLayout finishLayout, cardFinishLayout;
    private TextView personText, ratioText, collFinishText, collTaskText, personCollText;
    private Toolbar toolbar;

    /**
     * Started from the clock icon, and only after the login check in onClick passes.
     */
    private ClockInStarter clockInHelper = new ClockInStarterImpl();
    private boolean loadedOnce = false;
    private SchTopPostBean topPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .fullScreen(false)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.sch_white)
                .statusBarColor(R.color.transenter)
                .fitsSystemWindows(true)
                .keyboardEnable(false)
                .init();
        // Pads the toolbar held in the toolbar field so it sits below the status bar, which is
        // transparent and fitted to system windows by the call above.
        ImmersionBar.setTitleBar(this, toolbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_day_training;
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.sch_training_srl_living);
        refreshLayout.setOnRefreshListener(this);
        header = (ClassicsHeader) findViewById(R.id.sch_training_header);
        header.setDrawableMarginRight(10.0F);
        header.setTextSizeTitle(10.0F);
        toolbar = findViewById(R.id.sch_activity_day_train_tb);
        backImage = findViewById(R.id.sch_training_img_back);
        clockImage = findViewById(R.id.sch_training_img_clock);
        consultImage = findViewById(R.id.sch_training_img_consult);
        backImage.setOnClickListener(this);
        clockImage.setOnClickListener(this);
        consultImage.setOnClickListener(this);

        personText = findViewById(R.id.sch_training_tv_person);
        ratioText = findViewById(R.id.sch_training_tv_ratio);

        appBarLayout = findViewById(R.id.sch_training_appbar);
        finishLayout = findViewById(R.id.sch_training_ll_finish);
        cardFinishLayout = findViewById(R.id.sch_training_ll_card_finish);

        personCollText = findViewById(R.id.sch_training_tv_person_coll);
        collFinishText = findViewById(R.id.sch_training_tv_coll_finish);
        collTaskText = findViewById(R.id.sch_training_coll_task);

        // Expanded shows the card summary and collapsed shows the compact finish bar; any
        // in-between state is treated like expanded, so the compact bar appears only when fully
        // collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    finishLayout.setVisibility(View.GONE);
                    cardFinishLayout.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {

                    finishLayout.setVisibility(View.VISIBLE);
                    cardFinishLayout.setVisibility(View.GONE);
                } else {
                    finishLayout.setVisibility(View.GONE);
                    cardFinishLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The adapter also receives this activity, which implements OnTrainClickListener; card
        // taps end up in onTrainClick.
        adapter = new SchOneDayTrainAdapter(trainList, this, this);
        contentLayout = findViewById(R.id.sch_training_fl_content);
        // The switcher wraps the content frame around the list; showing content right away keeps
        // the list visible before the first load finishes.
        setViewSwitcher(new ViewSwitcher(contentLayout, R.id.sch_training_recy));
        showContentState();
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SchOneDayTrainingVM.class);
    }

    @Override
    public void onTrainClick(int type, int position) {

        if (-1 == type) {
            MobclickAgent.onEvent(this, "XRTJ_mission");
            ARouter.getInstance()
                    .build("/sch/user/SchRecommendationsActivity")
                    .withString("fromPage", "MRYL")
                    .navigation();
        } else if (1 == type) {
            MobclickAgent.onEvent(this, "KZB_mission");
            ARouter.getInstance().build("/sch/living/SchLivingActivity").navigation();
        } else if (2 == type) {
            MobclickAgent.onEvent(this, "QDT_mission");
            QbankTransferHelper.toHomePage();
        } else if (3 == type) {
            MobclickAgent.onEvent(this, "QTK_mission");
            ARouter.getInstance().build("/sch/video/VideoListActivity").navigation();
        } else if (4 == type) {
            MobclickAgent.onEvent(this, "QTL_mission");
            com.evdanix.preload.PreloadHelper.openForum(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sch_training_img_back) {
            finish();
        } else if (id == R.id.sch_training_img_clock) {
            // Clock-in needs a logged-in user; otherwise the login screen opens with the stored
            // id.
            if (!SkuSwitchHelper.isLoggedIn()) {
                goRegister();
            } else {
                clockInHelper.start((Context) this);
            }
        } else if (id == R.id.sch_training_img_consult) {
            SkuSwitchHelper.startChattingWithBanner(this, "home_page", "c_rt_consult");
        }
    }

    private void goRegister() {
        SkuSwitchHelper.startLogin(this, SharedPrefsHelper.getStoredId(this), "my_index", "r_txzc_myregister");
    }

    /**
     * Only the content part gets the size and colour spans. For example, title "3" and content
     * "/5" give "3/5" with spans from index 1 to 3, so "/5" is drawn at 45dp in the given colour
     * while "3" keeps the TextView's own style.
     */
    private SpannableStringBuilder buildTitleSpan(String title, String content, int sizeDp, int fontColor) {
        SpannableStringBuilder result = new SpannableStringBuilder(title + content);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtil.dpToPx(sizeDp));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(fontColor);

        // INCLUSIVE_INCLUSIVE also styles text inserted at either span boundary.
        result.setSpan(sizeSpan, title.length(), result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(colorSpan, title.length(), result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * Requests the day's training figures for the stored id and the user id, then either rebuilds
     * the card list or shows the error state.
     */
    private void loadData() {
        viewModel.fetchTraining(SharedPrefsHelper.getStoredId(this), SkuSwitchHelper.getUserId())
                .subscribe(new ConsumerObserver<SchOneDayTrainHttpBean>(new Consumer<SchOneDayTrainHttpBean>() {
                    @Override
                    public void accept(SchOneDayTrainHttpBean bean) throws Exception {
                        // Clearing first keeps repeated resumes and refreshes from stacking
                        // duplicate cards.
                        trainList.clear();
                        topPost = bean.getTopTopic();
                        // Adding "" turns the number into a string; TextView.setText(int) would
                        // treat a bare int as a string resource id.
                        personText.setText(bean.getTotalNum() + "");
                        personCollText.setText(bean.getTotalNum() + "");
                        ratioText.setText(buildTitleSpan(bean.getFinishedTaskNum() + "", "/" + bean.getTotalTaskNum(), 45, Color.parseColor("#69451A")));
                        collFinishText.setText(bean.getFinishedTaskNum() + "");
                        collTaskText.setText("/" + bean.getTotalTaskNum());
                        //看直播
                        SchOneDayTrainBean train1 = new SchOneDayTrainBean();
                        train1.setType(1);
                        train1.setNum(bean.getGkkNum());
                        train1.setStatus(bean.getGkkStatus());
                        train1.setDescribe("关注公开课 考情分析全掌握");
                        train1.setTitle("看直播");
                        train1.setImgres(R.drawable.sch_training_item_live);
                        //题库练套题
                        SchOneDayTrainBean train2 = new SchOneDayTrainBean();
                        train2.setType(2);
                        train2.setNum(bean.getTikuNum());
                        train2.setStatus(bean.getTikuStatus());
                        train2.setDescribe("题库练套题 考点强化记忆牢");
                        train2.setTitle("去答题");
                        train2.setImgres(R.drawable.sch_training_item_answer);

                        //去听课
                        SchOneDayTrainBean train3 = new SchOneDayTrainBean();
                        train3.setType(3);
                        train3.setNum(bean.getVideoNum());
                        train3.setStatus(bean.getVideoStatus());
                        train3.setDescribe("精讲在线学 夯实基础能力足");
                        train3.setTitle("去听课");
                        train3.setImgres(R.drawable.sch_training_item_listen);
                        //去讨论
                        SchOneDayTrainBean train4 = new SchOneDayTrainBean();
                        train4.setType(4);
                        train4.setNum(bean.getTopicNum());
                        train4.setStatus(bean.getTopicStatus());
                        train4.setDescribe("论坛多互动 置顶帖子干货多");
                        train4.setTitle("去讨论");
                        train4.setImgres(R.drawable.sch_training_item_discuss);

                        // The type -1 card has no other fields set and is appended
                        // unconditionally, so trainList is never empty after a successful load.
                        SchOneDayTrainBean train5 = new SchOneDayTrainBean();
                        train5.setType(-1);

                        // Task cards whose status is 2 are left out, and the rest keep the order
                        // 1, 2, 3, 4 followed by -1. For example, statuses 0, 2, 1, 2 give cards
                        // of types 1, 3 and -1.
                        if (train1.getStatus() != 2) {
                            trainList.add(train1);
                        }
                        if (train2.getStatus() != 2) {
                            trainList.add(train2);
                        }
                        if (train3.getStatus() != 2) {
                            trainList.add(train3);
                        }
                        if (train4.getStatus() != 2) {
                            trainList.add(train4);
                        }
                        trainList.add(train5);

                        // The state switch checks the adapter's item count before the adapter is
                        // notified, then the list redraws.
                        onDataLoaded();
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadFailed();
                    }
                }));
    }

    @Override
    public void onRetry(int type) {
        // Retrying through autoRefresh plays the header animation and reaches loadData via
        // onRefresh.
        loadedOnce = true;
        refreshLayout.autoRefresh();
    }

    /**
     * Attaches the adapter field, which initView creates, so the adapter must exist by the time
     * this runs.
     */
    @Override
    public void initRecycler() {
        recyclerView = findViewById(R.id.sch_training_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    private void onDataLoaded() {
        refreshLayout.finishRefresh();
        // When the adapter reports no items the empty state replaces the list.
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        } else {
            showContentState();
        }

    }

    /**
     * On failure the header texts and trainList keep their previous values; only the refresh
     * animation stops and the error state is shown.
     */
    private void onLoadFailed() {
        refreshLayout.finishRefresh();
        showErrorState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
}
