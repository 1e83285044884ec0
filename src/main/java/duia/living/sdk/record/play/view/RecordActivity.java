/*
 * Runs the recorded-lesson playback screen. It wires the bound views into a lazily built
 * RecordViewBuilder and a RecordDataBuilder, and hands both to RecordPresenter, which init,
 * process and start drive. Shared state lives in the LVDataTransfer singleton: action flags, the
 * ifZMGX mode, saved progress and fullScreenTag. Lifecycle methods, network callbacks, page
 * changes and orientation changes all read and write that state. Network callbacks gate playback
 * through settingLivingConfig, which pauses or resumes the player and starts the presenter at most
 * once per activity. The code relies on findView binding every view before getViewBuilder copies
 * them, and on dataBuilder existing before initView registers its function callback.
 */
package duia.living.sdk.record.play.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.novicetips.PromptView;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.tool_core.utils.PrefsUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.base.basemvp.LivingSdkBaseActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.dialog.LivingNetWorkDialog;
import duia.living.sdk.core.functionview.FunctionViewHelper;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.DensityHelper;
import duia.living.sdk.core.helper.common.GuideHelper;
import duia.living.sdk.core.helper.common.LivingScreenToggleHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.PromptViewHelper;
import duia.living.sdk.core.helper.common.livingSharePreHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.core.utils.NotchUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.tongji.LivingTimePollingUtils;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.view.control.living.RecordPageTransmitClickCallback;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.RecordMainContainerView;
import duia.living.sdk.core.widget.stk.STKViewVod;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.record.dg.widget.RecordDGView;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.play.presenter.RecordPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class RecordActivity extends LivingSdkBaseActivity<RecordView, RecordPresenter> implements RecordView, Thread.UncaughtExceptionHandler {

    RecordMainContainerView record_topContain;
    LivingSubContainerView record_secondaryContain;
    RecordControlView control_view;
    RecordDataBuilder dataBuilder;
    RecordViewBuilder viewBuilder;
    PrefsUtil spUtils;
    private LvRootStateLayout mRecord_root_rl;
    View v_guidview;
    private LinearLayout mLl_teacher_view;
    private TextView tv_teacher_name;
    private RelativeLayout mRl_room_info;
    private TextView tv_record_stk;
    View panel_view;
    QuestionPostsView postsView;
    RelativeLayout record_score_rl;
    DuiaRecordChatView recordChatView;
    private LivingSideViewPager chatViewPager;
    private FixedIndicatorView record_indicator;
    private RecordDGView mRecord_dg_view;
    private LivingNetWorkDialog netWorkDialog;
    private TextView tv_online_count;
    /**
     * Navigation bar color saved on notch screens when the activity is set up, and put back by
     * doConfigurationChanged when returning to portrait, after landscape painted the bar black.
     */
    int navColor;
    /**
     * Set to false the first time mobile data is reported, so the mobile-data dialog is shown at
     * most once per activity; later mobile reports only show a toast.
     */
    boolean isShowNetDialog = true;
    /**
     * Becomes true after the first settingLivingConfig call, so getPresenter().start() runs from
     * there only once, however many network changes follow.
     */
    private boolean offlineS = false;
    LivingBottomPageAdapter adapter;
    /**
     * True between onStop and onResume; onNetStatus returns early while it is set, so network
     * changes in the background neither pause nor resume playback.
     */
    boolean isHT = false;

    private STKViewVod vod_stk_rl;
    // 屏幕被横向切割的高度
    int mNotchHeight;
    //记录屏幕出现的时间
    long inTime;

    /**
     * If non-null when an uncaught exception arrives, this handler is reinstalled as the process
     * default before the process is killed.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private LivingFunctionLayout mFlRecordPFunctionLayout;

    @Override
    public int getCreateViewLayoutId() {
        // Fresco has to be initialized before any Fresco view is inflated from the layout returned
        // here; the check skips initializing a second time when another screen already did it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        return R.layout.lv_activity_record;
    }

    @Override
    public void initDataBeforeView() {
        dataBuilder = getDataBuilder();
        // A fresh random UUID per screen opening is Base64-encoded and stored as the session uuid;
        // with Base64.DEFAULT the 36-character UUID string becomes 48 characters followed by a
        // trailing newline.
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        LVDataTransfer.getInstance().getDataBean().uuid = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        inTime = System.currentTimeMillis();
        // The action config is saved under key_action only when it is positive; zero or negative
        // values leave whatever was stored before.
        if (LVDataTransfer.getInstance().getLvData().actionConfig > 0) {
            spUtils = new PrefsUtil(AppContext.get(), "living_sp");
            spUtils.put("key_action", LVDataTransfer.getInstance().getLvData().actionConfig);
        }
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        LVDataTransfer.getInstance().getDataBean().ImeiNum = UiCommonUtils.getUniqueId(AppContext.get());
        // The activity adds itself to the shared stackRecordList, so other code can reach open
        // playback screens through LVDataTransfer.
        LVDataTransfer.getInstance().getForeverData().stackRecordList.add(this);
        v_guidview = findViewById(R.id.v_guidview);
        record_topContain = (RecordMainContainerView) findViewById(R.id.record_topContain);
        record_secondaryContain = (LivingSubContainerView) findViewById(R.id.record_secondaryContain);
        control_view = (RecordControlView) findViewById(R.id.control_view);
        chatViewPager = (LivingSideViewPager) findViewById(R.id.record_bottomContain);
        record_indicator = (FixedIndicatorView) findViewById(R.id.record_indicator);
        mRecord_root_rl = (LvRootStateLayout) findViewById(R.id.record_root_rl);
        mLl_teacher_view = (LinearLayout) FBIA(R.id.ll_teacher_view);
        tv_teacher_name = (TextView) FBIA(R.id.tv_teacher_name);
        mRl_room_info = (RelativeLayout) FBIA(R.id.record_il_layout);
        tv_record_stk = (TextView) FBIA(R.id.tv_record_stk);
        panel_view = FBIA(R.id.record_panel_view);
        tv_online_count = (TextView) findViewById(R.id.tv_online_count);
        record_score_rl = (RelativeLayout) findViewById(R.id.record_score_rl);
        mRecord_dg_view = (RecordDGView) rootView.findViewById(R.id.record_dg_view);
        vod_stk_rl = (STKViewVod) rootView.findViewById(R.id.vod_stk_rl);
        mFlRecordPFunctionLayout = (LivingFunctionLayout) FBIA(R.id.fl_record_p_function_layout);

        ToolUtils.clearGutterSize(chatViewPager);
        //调整房间信息栏和小窗的高度
        float height = 90f;
        if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
            height = 67.5f;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiCommonUtils.dpToPx(height));
        lp.addRule(RelativeLayout.BELOW, R.id.record_different_line);
        mRl_room_info.setLayoutParams(lp);

        // The small window is 120dp wide, the same distance centerMove slides the teacher info.
        // resetPos runs after the size change so the window's position is worked out from its new
        // size.
        record_secondaryContain.setLayoutParams(new RelativeLayout.LayoutParams(UiCommonUtils.dpToPx(120), UiCommonUtils.dpToPx(height)));
        record_secondaryContain.resetPos();


        //对凹口屏的处理方案
        if (NotchUtils.hasNotchScreen(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
                navColor = this.getWindow().getNavigationBarColor();
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mNotchHeight = NotchUtils.getDeviceBrand(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mNotchHeight);//设置view的宽度为全屏，高度为凹口的高度
            panel_view.setLayoutParams(layoutParams);
            panel_view.setVisibility(View.VISIBLE);
        } else {
            panel_view.setVisibility(View.GONE);
        }

        // postsView is created before getViewBuilder runs on the next line, so the view builder
        // receives a non-null question view.
        if (postsView == null) {
            postsView = new QuestionPostsView(this);
        }
        // This is the first getViewBuilder call, which builds viewBuilder from the fields bound
        // above; moving it earlier would hand null views to the builder.
        mRecord_dg_view.setViewBuilder(getViewBuilder());
        mRecord_root_rl.setCloseRootViewListener(new LvRootStateLayout.ICloseRootViewListener() {
            @Override
            public void closeRootViewListener() {
                LoggerHelper.e("closeRootViewListener>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        });

        // After an error screen the root shows content again and reruns the presenter's init,
        // process and start. start is called here directly, so the offlineS guard in
        // settingLivingConfig does not apply.
        mRecord_root_rl.setReloadListener(new LvRootStateLayout.IReloadListener() {
            @Override
            public void reloadListener() {
                viewBuilder.getRoot().showContent();
                getPresenter().init();
                getPresenter().process();
                getPresenter().start();
            }
        });

        // 屏幕切换监听
        LivingScreenToggleHelper.screenToggle(control_view, record_topContain);

    }


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // When action flag 256 or 128 is set, a fixed teacher name is shown instead of the
        // teacherName from the launch data.
        if (LVDataTransfer.getInstance().getLvData().containAction(256) || LVDataTransfer.getInstance().getLvData().containAction(128)) {
            tv_teacher_name.setText("示例课堂老师");
        } else {
            tv_teacher_name.setText(LVDataTransfer.getInstance().getLvData().teacherName);
        }

        control_view.setBackActionCallBack(mBackActionCallBack);

        // In ifZMGX mode the full-screen button is hidden.
        if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            control_view.getRecord_full_screen().setVisibility(View.GONE);
        }
        // Keeps neighbouring pages attached so that swiping between chat, course and score pages
        // does not rebuild them.
        chatViewPager.setOffscreenPageLimit(4);
        record_indicator.setAlpha(0.5f);

        final List<View> views = new ArrayList<>();
        // addChatFragment must run first because it creates recordChatView; without it the first
        // page added would be null.
        addChatFragment();// 对话
        views.add(recordChatView);

        adapter = new LivingBottomPageAdapter(getSupportFragmentManager(), views, chatViewPager);
        chatViewPager.setAdapter(adapter);
        // 回放功能监听
        dataBuilder.setOnRecordFuntionSuccess(new RecordDataBuilder.IRecordFuntionSuccess() {
            @Override
            public void onRecordFuntionSuccess(String function) {
                if (!TextUtils.isEmpty(function)) {
                    GuideHelper guideHelper = new GuideHelper();
                    guideHelper.showDoubleClickView(v_guidview, RecordActivity.this, record_secondaryContain, function);
                    // Guide lookups go through recordChatView.rightView; failures here are only
                    // printed, so the share rotation and page setup below still run.
                    try {
                        // 功能显示
                        if (!LVDataTransfer.getInstance().getLvData().containAction(512)) {
                            if (function.contains("consult") && LVDataTransfer.getInstance().getLvData().containAction(2048)) {
                                PromptViewHelper.showRecordConsultGuide((PromptView) recordChatView.rightView.findViewById(R.id.pv_record_guide_consult), dataBuilder);
                            } else if (function.contains("datum")) {
                                PromptViewHelper.showRecordConsultGuide((PromptView) recordChatView.rightView.findViewById(R.id.pv_record_guide_data), dataBuilder);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Uses only the first consult config: its share count sets the rotation count,
                    // and after its share time in seconds the share button of the bottom menu
                    // starts rotating.
                    if (dataBuilder.getConfigEntity() != null && dataBuilder.getConfigEntity().getAppLiveConsultConfigs().size() > 0) {
                        viewBuilder.getVodBottomMenu().setRotationCount(dataBuilder.getConfigEntity().getAppLiveConsultConfigs().get(0).getShareCount());
                        BindingClickHelper.runDelayed(TimeUnit.SECONDS, dataBuilder.getConfigEntity().getAppLiveConsultConfigs().get(0).getShareTime(), new BindingClickHelper.DisposableCallback() {
                                    @Override
                                    public void getDisposable(Disposable disposable) {

                                    }
                                }, new Listeners.DelayListener() {
                                    @Override
                                    public void onDelay(Long value) {
                                        viewBuilder.getVodBottomMenu().startRotation(BottomMenuControl.SHARE);
                                    }
                                }
                        );
                    }
                    adapter.setFuntionStr(function);
                    // course is checked first, so a function containing both course and score adds
                    // only the goods-list page. notifyDataSetChanged then lets the pager show the
                    // added page.
                    if (function.contains("course")) {
                        View viewGoodList = LayoutInflater.from(RecordActivity.this).inflate(R.layout.lv_goodlist, null);
                        views.add(viewGoodList.findViewById(R.id.f_goodlistLayout));
                    } else if (function.contains("score")) {
                        View viewMark = LayoutInflater.from(RecordActivity.this).inflate(R.layout.lv_mark, null);
                        views.add(viewMark.findViewById(R.id.f_markLayout));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Only page selection matters here; it switches the panel state through
        // setFragmentViewShow.
        chatViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setFragmentViewShow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The root shows loading until content appears. The content listener then computes the
        // small window's drag range, once the top container has a real position.
        mRecord_root_rl.showLoading();
        mRecord_root_rl.setShowContentListener(new LvRootStateLayout.IShowContentListener() {
            @Override
            public void showContentListener() {
                setDragRange();
            }
        });
        // The broadcast action is the package name plus ".payment.closeFragment". onDestroy
        // unregisters closeCourseList, and that call throws IllegalArgumentException if the
        // receiver was never registered, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ".payment.closeFragment");
        this.registerReceiver(closeCourseList, filter);
    }

    /**
     * 切换对应position的Fragment ，改变相应状态
     */
    private void setFragmentViewShow(int position) {
        // Page 0 is the chat panel: isChatPanel is set and currentFragmentMode becomes 1, the room
        // info bar is shown, and the small window's visibility is chosen by mode, flags and
        // orientation. Page 1 sets mode 2 and hides the room info. Other positions change nothing.
        if (position == 0) {
            LVDataTransfer.getInstance().getDataBean().isChatPanel = true;
            //主窗口最左边被显示
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 1;
            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.VISIBLE);
            }

            FBIA(R.id.record_il_layout).setVisibility(View.VISIBLE);
            if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (record_secondaryContain != null) {
                    // The small window is set to GONE only in the animation callback, so it stays
                    // visible while its hide animation plays.
                    record_secondaryContain.hideView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            record_secondaryContain.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                if (record_secondaryContain != null) {
                    // With flag 64 or 256 the small window is shown in both orientations;
                    // otherwise it is shown only in portrait and hidden in landscape.
                    if (LVDataTransfer.getInstance().getLvData().containAction(64) || LVDataTransfer.getInstance().getLvData().containAction(256)) {
                        viewBuilder.getControlView().setToggleTypeView(0);

                        record_secondaryContain.showView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                record_secondaryContain.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        if (!LivingUtils.isPortrait()) {
                            if (record_secondaryContain != null) {
                                record_secondaryContain.hideView(new LivingSubContainerView.animationListener() {
                                    @Override
                                    public void callback() {
                                        record_secondaryContain.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } else {
                            viewBuilder.getControlView().setToggleTypeView(0);
                            record_secondaryContain.showView(new LivingSubContainerView.animationListener() {
                                @Override
                                public void callback() {
                                    record_secondaryContain.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
            }

            // The course menu animation plays only while the preference says it has not started
            // yet.
            if (!livingSharePreHelper.getCourseMenuAnimIsStart()) {
                if (recordChatView != null) {
                    recordChatView.startCourseMenuAnim();
                }
            }
        } else if (position == 1) {

            //主窗口最左边被隐藏
            LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
            //主窗口右边边被显示
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 2;
            FBIA(R.id.record_il_layout).setVisibility(View.GONE);

            // Outside ifZMGX mode, leaving the chat page in portrait hides the small window; in
            // landscape it stays as it is.
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (LivingUtils.isPortrait()) {
                    if (record_secondaryContain != null) {
                        record_secondaryContain.hideView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                record_secondaryContain.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.GONE);
            }
            // The right-slide guide appears only when the first app live config's function
            // contains course or score. For course, the goods-list fragment is also marked visible
            // to the user. Failures are logged and do not stop the page switch.
            if (dataBuilder.getConfigEntity() != null && dataBuilder.getConfigEntity().getAppLiveConfigs().size() > 0
                    && (dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course") || dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("score"))) {
                new GuideHelper().showRightSlide(this);
                if (dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course")) {
                    try {
                        if (adapter != null && adapter.getGoodsListFragment() != null)
                            adapter.getGoodsListFragment().setUserVisibleHint(true);
                    } catch (Exception e) {
                        Log.e("回放", "(回放 滑动到课程:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><直播，课程反射失败><><><><><><");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 收到关闭课程列表的广播时切回第一页
     */
    private BroadcastReceiver closeCourseList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Jumps the pager back to the chat page with a smooth scroll. The pager is
            // chatViewPager, so the page-change listener runs setFragmentViewShow(0) when the page
            // actually changes.
            viewBuilder.getRecordSideViewPager().setCurrentItem(0, true);
        }
    };

    /**
     * 添加聊天视图
     */
    private void addChatFragment() {
        // The chat view is created only once; doConfigurationChanged calls this method on every
        // rotation and keeps the existing instance.
        if (recordChatView == null) {
            recordChatView = new DuiaRecordChatView(this, viewBuilder, dataBuilder, new RecordPageTransmitClickCallback() {
                @Override
                public void ClickQuestion() {
                    // With action flag 8 set, asking a question is refused with a toast and no
                    // view is shown.
                    if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                        ToastUtils.showMessage(AppContext.get().getResources().getString(R.string.toast_other_noquiz));
                        return;
                    }
                    // When offline, an existing postsView is reused and a new one is created only
                    // if none exists. When online, a fresh one is created unless one is already shown.
                    if (!LivingUtils.hasNetWorkConection(AppContext.get())) {
                        ToastUtils.showMessage(AppContext.get().getResources().getString(R.string.net_error_tip));
                        if (postsView == null) {
                            postsView = new QuestionPostsView(RecordActivity.this);
                        }
                    } else if (!ToolUtils.instanceofQuestionView(record_score_rl)) {
                        postsView = new QuestionPostsView(RecordActivity.this);
                    }
                    // The question view is added only when record_score_rl does not already hold
                    // one, so a second tap while it is open neither adds it twice nor replays the
                    // animation.
                    if (!ToolUtils.instanceofQuestionView(record_score_rl)) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        record_score_rl.addView(postsView, lp);
                        // Closing plays the bottom-out animation, hides the view and removes it
                        // from record_score_rl, so a later tap can add it again.
                        postsView.closeView(new LivingQuestionCloseCallBack() {
                            @Override
                            public void QuestionPostsClose() {
                                Animation rightIn = AnimationUtils.loadAnimation(RecordActivity.this,
                                        R.anim.v5_dialog_bottom_out);
                                postsView.startAnimation(rightIn);
                                postsView.setVisibility(View.GONE);
                                record_score_rl.removeView(postsView);
                            }
                        });
                        postsView.setVisibility(View.VISIBLE);
                        Animation bottomIn = AnimationUtils.loadAnimation(RecordActivity.this,
                                R.anim.v5_dialog_bottom_in);
                        postsView.startAnimation(bottomIn);
                    }
                }
            });
            // Registers the chat view with the data builder so data updates can reach it.
            getDataBuilder().setChatNoty(recordChatView);
        }
    }

    @Override
    public void onNetStatus(boolean wifiStatus, boolean mobileStatus) {
        Log.e("TAG", "record wifiStatus=" + wifiStatus + "   mobileStatus=" + mobileStatus);

        // Network changes are ignored while the activity is stopped; onResume clears isHT again.
        if (isHT) {
            return;
        }
        // With flag 256 or 128 every network report is treated as usable: content is shown and
        // playback resumes, whatever wifiStatus and mobileStatus are.
        if (LVDataTransfer.getInstance().getLvData().containAction(256) || LVDataTransfer.getInstance().getLvData().containAction(128)) {
            try {
                if (viewBuilder != null && viewBuilder.getContainerControl() != null) {
                    viewBuilder.getContainerControl().showContent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingLivingConfig();

        } else {
            // With no network at all: if the root is in view status 1, the root shows its error
            // page. Otherwise the control view shows the error, and if it was playing it is
            // paused, the small-window video is hidden and a placeholder background is set.
            // settingLivingConfig undoes the last three steps.
            if (!wifiStatus && !mobileStatus) {//无网络的时候

                if (mRecord_root_rl.getViewStatus() == 1) {
                    mRecord_root_rl.showNetError();
                } else {

                    if (viewBuilder != null && viewBuilder.getControlView() != null) {

                        viewBuilder.getControlView().showNetError();
                        if (viewBuilder.getControlView().getCurrentPlayState().equals("play")) {
                            viewBuilder.getControlView().setPlayStateIcon("pause");
                            ((RecordControlCallBack) viewBuilder.getControlView().getActionCallBack()).onPause();
                            viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.GONE);
                            viewBuilder.getRecord_secondaryContain().setBackgroundResource(R.drawable.lv_icon_playerbg);
                        }
                    }
                }
            } else if (wifiStatus) {// wifi
                try {
                    if (netWorkDialog != null && netWorkDialog.isVisible()) {
                        netWorkDialog.dismiss();
                    }
                    if (viewBuilder != null && viewBuilder.getContainerControl() != null) {
                        viewBuilder.getContainerControl().showContent();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                settingLivingConfig();
            } else if (mobileStatus) {// 非wifi
                // On the first mobile report the dialog asks first. Cancel clears livingIsShow and
                // closes the screen; OK resumes playback. On later reports playback resumes
                // directly, with a traffic toast unless the dialog is still showing. For example,
                // mobile, Wi-Fi, mobile gives the dialog, then its dismissal, then only a toast.
                if (isShowNetDialog) {
                    isShowNetDialog = false;
                    if (netWorkDialog == null) {
                        netWorkDialog = LivingNetWorkDialog.getInstance();
                    }
                    netWorkDialog.setOnNetClickListener(new LivingNetWorkDialog.OnClickInterBack() {
                        @Override
                        public void clickCancel() {
                            LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
                            LoggerHelper.e("clickCancel>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            finish();

                        }

                        @Override
                        public void clickOk() {
                            mRecord_root_rl.startContinueAnim();
                            settingLivingConfig();
                            if (viewBuilder != null && viewBuilder.getControlView() != null) {
                                viewBuilder.getControlView().showContent();
                            }

                        }
                    });
                    mRecord_root_rl.setNoWifiDefaultAnim();
                    netWorkDialog.show(getSupportFragmentManager(), null);
                } else {
                    settingLivingConfig();
                    if (netWorkDialog != null && netWorkDialog.isVisible()) {
                        return;
                    }
                    ToastUtils.showMessage("   当前为非wifi环境,\n继续播放会消耗手机流量");
                }

            }
        }

    }


    /**
     * 设置直播流程
     */
    public void settingLivingConfig() {

        // Resumes only a player whose state is "pause". The small-window video container is shown
        // again and its placeholder background cleared, the reverse of the no-network branch in
        // onNetStatus.
        if (viewBuilder.getControlView() != null) {
            viewBuilder.getControlView().showContent();
            if (viewBuilder.getControlView().getCurrentPlayState().equals("pause")) {
                viewBuilder.getControlView().setPlayStateIcon("play");
                ((RecordControlCallBack) viewBuilder.getControlView().getActionCallBack()).onPlay();
                viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.VISIBLE);
                viewBuilder.getRecord_secondaryContain().setBackground(null);
            }
        }
        // The first call starts the presenter and sets offlineS; later calls, for example after
        // each switch back to Wi-Fi, only resume the paused player.
        if (!offlineS) {
            getPresenter().start();
            offlineS = true;
        }
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();

        // Any running time-polling task is cancelled before the presenter is set up; onDestroy
        // cancels it again.
        LivingTimePollingUtils.cancel();


        // lastProgress is read before init and process run. It is then multiplied by 1000 and made
        // non-negative for the seek, so 90 and -90 both seek with 90000.
        int lastProgress = LVDataTransfer.getInstance().getLvData().lastProgress;
        getPresenter().init();

        getPresenter().process();


        getPresenter().seekToLastPostion(Math.abs(lastProgress * 1000));

        // Outside ifZMGX mode the teacher info starts shifted right by the small window's width,
        // matching the window's starting place on the left.
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            centerMove();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing isHT lets onNetStatus act again after the activity returns to the foreground.
        isHT = false;
        // From Android N on, the screen closes itself when it is resumed in multi-window mode.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (ToolUtils.IsInMultiWindowMode(this)) {
                LoggerHelper.e("onResume>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        }
        LivingJumpAppUtils.shutLivingActivity();
        try {
            LivingUtils.hiddenInput(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Three seconds after each resume the animated side view starts its aura effect; onPause
        // stops it.
        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 3000L, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {

            }
        }, new Listeners.DelayListener() {
            @Override
            public void onDelay(Long value) {
                //3秒后如果动画 View 不为空就播放动画
                if (viewBuilder.getOtherAnimView() != null) {
                    viewBuilder.getOtherAnimView().addAura();
                }
            }
        });

        // Runs the login-success handling once for each positive ifShowLoginSuccessLogic value.
        // With flag 512 set and config loaded, the consult/data function is hidden and the bottom
        // menu gets the first config's function. A value of 1 also shows the login-OK dialog. The
        // value is then reset to -1.
        if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic > 0) {
            if (dataBuilder != null && dataBuilder.getConfigEntity() != null) {
                if (viewBuilder != null && viewBuilder.getVodBottomMenu() != null && LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic > -1 && LVDataTransfer.getInstance().getLvData().containAction(512)) {
                    viewBuilder.getControlView().hideFunctionConsultOrData();
                    viewBuilder.getVodBottomMenu().setActionData(dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction());
                }
            }
            if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic == 1) {
                LivingDialogUtils.showZLLogin(getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            }
            LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = -1;
        }

        Log.e("RecordActivity", "(run:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> progress=" + LVDataTransfer.getInstance().getForeverData().progress);
        // Unless fullScreenTag is set, the player seeks back to the shared saved progress each
        // time the activity resumes.
        if (!LVDataTransfer.getInstance().getForeverData().fullScreenTag) {
            getPresenter().getProxyKit().seekto(LVDataTransfer.getInstance().getForeverData().progress);
        }


    }

    @Override
    public void onStop() {
        LoggerHelper.e("onStop>>[我要stop了...]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        super.onStop();
        // Set after super.onStop so later network callbacks are ignored until onResume.
        isHT = true;
    }

    @Override
    protected void onDestroy() {
        LoggerHelper.e("onDestroy>>[我要销毁了...]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        LivingTimePollingUtils.cancel();
        super.onDestroy();
        // recordChatView is dereferenced without a check here, so it must have been created by
        // addChatFragment in initView.
        recordChatView.onDestroy();
        // The playback speed is a static shared value, reset to 1x so the next playback screen
        // does not inherit this one's speed.
        LivingConstant.current_speed = 1f;
        if (control_view != null) {
            control_view.destroy();
        }
        if (viewBuilder.getOtherAnimView() != null) {
            viewBuilder.getOtherAnimView().onDestroy();
        }
        if (ToolUtils.instanceofQuestionView(record_score_rl)) {
            if (postsView != null) {
                record_score_rl.removeView(postsView);
            }
        }

        LVDataTransfer.getInstance().resetQuestionPostsView();
        ChatResourceManager.get().destroy();//释放相关资源
        FunctionViewHelper.getInstance().destory();//释放相关资源
        // Pairs with registerReceiver in initView.
        unregisterReceiver(closeCourseList);
    }


    @Override
    protected RecordPresenter createPresenter() {
        // The activity is passed as both arguments to the presenter.
        return new RecordPresenter(this, this);
    }

    @Override
    public void initListener() {
        // Clicks on the top container are routed to onClick.
        BindingClickHelper.bindClick(record_topContain, this);
        // 视频小窗手势监听
        record_secondaryContain.setOnMoveListener(new LivingSubContainerView.onMoveListener() {

            @Override
            public void onMove(int status) {
                // Move status 1 slides the teacher info back to the left edge. Any other status
                // slides it right by the window's width, except in ifZMGX mode.
                if (status == 1) {
                    leftMove();
                } else {
                    if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                        centerMove();
                    }
                }
            }
        });

        record_topContain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches on the main container are forwarded to the control view. Returning false
                // leaves the event unconsumed, so the container's other handlers still receive it.
                control_view.exchangeOnTouch(view, event);

                return false;
            }
        });

        getPresenter().getProxyKit().setLivingPlayerFirstStartImpl(new LivingPlayerFirstStartImpl() {
            @Override
            public void playerFirstStart() {
                // On the player's first start, unless fullScreenTag is set, the orientation layout
                // is reapplied, playback seeks to the saved progress and the control view switches
                // to full screen. The small window is then reset and shown when
                // ScreenUtils.isOrientation() is true, or given its landscape setup otherwise, and
                // the whole rotation handling runs once.
                if (!LVDataTransfer.getInstance().getForeverData().fullScreenTag) {

                    LivingScreenToggleHelper.screenToggle(control_view, record_topContain);
                    getPresenter().getProxyKit().seekto(LVDataTransfer.getInstance().getForeverData().progress);
                    control_view.FullScreen();

                    if (ScreenUtils.isOrientation()) {
                        viewBuilder.getRecord_secondaryContain().resetPos();
                        viewBuilder.getRecord_secondaryContain().showView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        viewBuilder.getRecord_secondaryContain().setLandscapeConfig();
                    }
                    doConfigurationChanged();
                }
                // Both branches leave fullScreenTag false, so after this callback the next first
                // start performs the full setup again.
                if (LVDataTransfer.getInstance().getForeverData().fullScreenTag) {
                    LVDataTransfer.getInstance().getForeverData().fullScreenTag = false;
                } else {
                    LVDataTransfer.getInstance().getForeverData().fullScreenTag = false;
                }
            }
        });
    }


    // 中心移动效果
    private void centerMove() {
        // Animates the teacher info view's X from 0 to 120dp over 200ms, moving it clear of the
        // 120dp-wide small window parked at the left. On a density-3 screen that is about 0 to
        // 360px.
        mLl_teacher_view.clearAnimation();

        //设置数值与属性映射，最终生成一个ValueAnimator对象
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, LivingUtils.dip2px(AppContext.get(), 120));
        //动画持续时长
        valueAnimator.setDuration(200);

        //动画更新的监听
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //动画变化时会调用这里，因此我们应该在这里修改我们的View
                float value = (float) animation.getAnimatedValue();
                mLl_teacher_view.setX(value);

                mLl_teacher_view.requestLayout();
            }
        });

        //开始动画
        valueAnimator.start();
    }

    // 左边移动效果
    private void leftMove() {

        // The reverse of centerMove: the teacher info slides from 120dp back to X = 0 over 200ms
        // when the small window leaves the left edge.
        mLl_teacher_view.clearAnimation();

        //设置数值与属性映射，最终生成一个ValueAnimator对象
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(LivingUtils.dip2px(AppContext.get(), 120), 0);
        //动画持续时长
        valueAnimator.setDuration(200);

        //动画更新的监听
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //动画变化时会调用这里，因此我们应该在这里修改我们的View
                float value = (float) animation.getAnimatedValue();
                mLl_teacher_view.setX(value);

                mLl_teacher_view.requestLayout();
            }
        });

        //开始动画
        valueAnimator.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public RecordViewBuilder getViewBuilder() {
        // Built once on first call, from the view fields as they are at that moment. mRl_room_info
        // is passed as both the teacher info view and the room info, and control_view as both the
        // control view and the container control. The control view is given the builder in return.
        if (viewBuilder == null) {
            viewBuilder = new RecordViewBuilder();
            viewBuilder.setRecord_topContainl(record_topContain);
            viewBuilder.setRecord_secondaryContain(record_secondaryContain);
            viewBuilder.setControlView(control_view);
            viewBuilder.setRoot(mRecord_root_rl);
            viewBuilder.setTeacherInfoView(mRl_room_info);
            viewBuilder.setQuestionPostsView(postsView);
            viewBuilder.setRecordScoreRl(record_score_rl);
            viewBuilder.setRecordContainerControl(control_view);
            viewBuilder.setmRlRoomInfo(mRl_room_info);
            viewBuilder.setDGView(mRecord_dg_view);
            viewBuilder.settv_online_count(tv_online_count);
            viewBuilder.setTv_stk_view(tv_record_stk);
            viewBuilder.setRecordSideViewPager(chatViewPager);
            viewBuilder.setRecordPFunctionLayout(mFlRecordPFunctionLayout);
            viewBuilder.setVod_stk_rl(vod_stk_rl);
            control_view.setViewBuilder(viewBuilder);
        }
        return viewBuilder;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and delegated to the control view's go-back action,
        // which can end up in mBackActionCallBack.onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            control_view.onGoBackAciton();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setDragRange() {
        // Portrait only. The work is posted so the top container has been laid out and getBottom
        // is real. The border keeps the small window below the video and inside the window: for a
        // 1080x2160 window, a 360x270 small window and a container bottom of 608, the border is
        // (0, 608, 720, 1890).
        if (record_topContain != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            record_topContain.post(new Runnable() {
                @Override
                public void run() {
                    record_secondaryContain.setBorder(0,
                            record_topContain.getBottom(),
                            DensityHelper.getWindow_W() - record_secondaryContain.getWidth(),
                            DensityHelper.getWindow_H() - record_secondaryContain.getHeight()
                    );
                    record_secondaryContain.updateMoving();
                }
            });
        }
    }

    ContorlBackActionCallBack mBackActionCallBack = new ContorlBackActionCallBack() {
        @Override
        public void onBack() {
            // Back first closes the function layout if it is showing; only a back press while it
            // is hidden closes the screen.
            if (mFlRecordPFunctionLayout.getFunctionLayoutIsShow()) {
                mFlRecordPFunctionLayout.hideFunctionLayout();
            } else {
                LoggerHelper.e("onBack>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        }
    };

    @Override
    public RecordDataBuilder getDataBuilder() {
        // Created on first use; initDataBeforeView calls this, so later callers share one
        // instance.
        if (dataBuilder == null)
            dataBuilder = new RecordDataBuilder();
        return dataBuilder;
    }


    @Override
    public void finishActivity() {
        // Lets the presenter close the screen, with a log entry marking where it happened.
        LoggerHelper.e("finishActivity>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same handling also runs from the player's first-start callback, not only on real
        // rotations.
        doConfigurationChanged();
    }

    void doConfigurationChanged() {
        // Order matters: the chat view adapts first, then the layout is toggled and the function
        // layout hidden, the chat view is ensured to exist, and the presenter updates. Window
        // flags and views for the new orientation come next, and the player UI is reset only after
        // that.
        recordChatView.onConfigurationChanged();
        if (control_view != null) {
            LivingScreenToggleHelper.screenToggle(control_view, record_topContain);


            control_view.hideFunctionLayout();
        }
        addChatFragment();
        getPresenter().onConfigurationChanged();

        // Portrait leaves full screen and shows the animated view again. On notch screens it also
        // shows the padding panel and restores the saved navigation bar color.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.VISIBLE);
            }
            if (NotchUtils.hasNotchScreen(this)) {
                panel_view.setVisibility(View.VISIBLE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
                    this.getWindow().setNavigationBarColor(navColor);
                }
            }
        } else {
            // Landscape on notch screens drops the padding panel and goes full screen. On every
            // screen, landscape also removes an open question view, hides the animated view and
            // paints the navigation bar black.
            if (NotchUtils.hasNotchScreen(this)) {
                panel_view.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    this.getWindow().setNavigationBarColor(0xff000000);
                }
            }
            if (ToolUtils.instanceofQuestionView(record_score_rl)) {
                if (postsView != null) {
                    record_score_rl.removeView(postsView);
                }
            }

            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.GONE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
                this.getWindow().setNavigationBarColor(0xff000000);
            }
        }
        getPresenter().getProxyKit().resetLivingPlayUI();

        // In portrait, ifZMGX mode empties, hides and resets the small window. In landscape, every
        // mode except ifZMGX gets the small window's landscape setup.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (viewBuilder != null && viewBuilder.getRecord_secondaryContain() != null) {
                    this.viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
                    this.viewBuilder.getRecord_secondaryContain().removeAllViews();
                    this.viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                    this.viewBuilder.getRecord_secondaryContain().resetPos();
                }
            }
        } else {
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                this.viewBuilder.getRecord_secondaryContain().setLandscapeConfig();
            }
        }


    }

    @Override
    public void onPause() {
        LoggerHelper.e("onPause>>[我要onPause了...]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        super.onPause();
        // Stops the aura effect that the delayed task in onResume starts.
        if (viewBuilder.getOtherAnimView() != null) {
            viewBuilder.getOtherAnimView().stopAura();
        }

    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // The saved default handler, if any, is put back, and the process is then killed, so no
        // code after this call runs.
        if (mDefaultHandler != null) {

            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);

        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }


}
