/*
 * Runs a live-class screen that ties together video containers, a control overlay, a bottom pager
 * holding the chat page and optional course or score pages, and two presenters: one for the live
 * stream and one for chat. findView looks up views and builds the chat pages. initDataAfterView
 * creates the shared ViewBuilder and DataBuilder, then runs presenter.init, the chat setup and
 * presenter.process in that order. presenter.start is held back until onNetStatus sees a usable
 * network. Cross-screen state is kept in flags on the LVDataTransfer singleton. Incoming chat
 * messages wait in a queue until a timer drains them to the chat list, the gift display and the
 * danmaku layer. initListener reads viewManager, so it relies on initDataAfterView having run
 * first.
 */
package duia.living.sdk.living.play.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.common.UserFacade;
import com.evdanix.novicetips.PromptView;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.NetworkUtils2;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.AndroidBug5497Workaround;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.ChatUtils;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.KeyBoardTools;
import duia.living.sdk.chat.tools.UnReadMessageListener;
import duia.living.sdk.chat.widget.DuiaChatInputView;
import duia.living.sdk.chat.widget.DuiaChatMessageView;
import duia.living.sdk.core.base.basemvp.LivingSdkBaseActivity;
import duia.living.sdk.core.dialog.LivingNetWorkDialog;
import duia.living.sdk.core.functionview.FunctionViewHelper;
import duia.living.sdk.core.functionview.LivingGiftView;
import duia.living.sdk.core.functionview.LivingShareView;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.DensityHelper;
import duia.living.sdk.core.helper.common.FloatWindowHelper;
import duia.living.sdk.core.helper.common.GuideHelper;
import duia.living.sdk.core.helper.common.LivingOnlineHelper;
import duia.living.sdk.core.helper.common.LivingScreenToggleHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.Logger;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.PromptViewHelper;
import duia.living.sdk.core.helper.common.livingSharePreHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.core.utils.NotchUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.LivingStateLayout;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.danmu.DanmuControl;
import duia.living.sdk.core.view.control.floatview.permission.FloatPermissionManager;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;
import duia.living.sdk.core.view.control.living.EmjoyStatusCallBack;
import duia.living.sdk.core.view.control.living.LivingChatControlCallBack;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.view.control.living.LivingPageTransmitClickCallback;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingMainContainerView;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.stk.STKView;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.chat.kit.DanmuUtil;
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerLister;
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerTask;
import duia.living.sdk.living.chat.presenter.DuiaChatPresenter;
import duia.living.sdk.living.chat.view.DuiaBottomChatView;
import duia.living.sdk.living.chat.view.DuiaKeyBordLisenter;
import duia.living.sdk.living.chat.view.adapter.GuideAdapter;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.living.play.manager.LivingGiftNoticeManager;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;
import duia.living.sdk.living.play.presenter.DuiaLivingPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Plays both view roles its presenters call back into: DuiaBottomChatView receives chat messages
 * and list clears, and DuiaLivingView supplies the ViewBuilder and the living kit.
 */
public class LivingActivity extends LivingSdkBaseActivity<DuiaLivingView, DuiaLivingPresenter> implements DuiaBottomChatView, DuiaLivingView {

    /**
     * Navigation bar colour saved on notch screens before the window is changed, so that
     * doConfigurationChangedControl can restore it when the screen returns to portrait; on other
     * screens it stays 0 and is not used.
     */
    int navColor;
    private LvRootStateLayout mRoot;
    View v_guidview;        //全屏的引导view
    RelativeLayout rl_layout;
    private FixedIndicatorView fiv_bottom_layout; //底部课程目录和聊天view导航栏
    private LivingSideViewPager vp_bottom_layout;
    /**
     * Latch for the mobile-data branch of onNetStatus: the first mobile event shows the
     * confirmation dialog and clears this, and every later mobile event only starts playback and
     * shows a toast.
     */
    boolean isShowNetDialog = true;
    private LivingNetWorkDialog netWorkDialog;
    LivingSideViewPager viewpager;    //底部的viewpager
    View panel_view;    //刘海屏顶部补充view
    LivingMainContainerView mainContainer; //主线容器View
    LivingSubContainerView subContainer;   //小窗口容器
    LivingControlView controlContainer;    //点赞，问答，分享等控制view
    RelativeLayout living_score_rl;  //解题思路的容器
    private LivingFunctionLayout mFl_living_p_function_layout;  //礼物和奖状layout
    STKView living_stk_rl;
    private LinearLayout mLl_teacher_view;  //老师名字，在线人数的容器view
    TextView tv_online_count; //在线人数或标题文字
    TextView tv_teacher_name; //头像右侧的老师名字
    TextView mTv_gift; //礼物input
    TextView mTv_gift_count; //礼物数量
    DuiaChatMessageView view_chatmessage;
    private DuiaChatInputView view_chatinput; //textview,奖状礼物点赞分享的入口
    LinearLayout lin_kou; //扣的入口layout
    ImageView iv_kou1;  //扣的入口imageview
    ImageView iv_kou2;  //扣的入口imageview
    private LivingOtherAnimView mOther_anim_view; //粒子和微光效果view
    DanmuControl mDanmuControl;

    /**
     * The same instance that createPresenter returns to the base class; getLivingKit finishes the
     * activity when it is still null.
     */
    private DuiaLivingPresenter presenter;
    ChatViewManager viewManager;
    /**
     * Chat presenter, created on first use in doBottomInitDataAfterView from the living kit, and
     * used afterwards for sending messages and showing gifts.
     */
    private DuiaChatPresenter mPresenter;
    private ViewBuilder viewBuilder;
    private DataBuilder mDataBuilder;
    QuestionPostsView postsView; // 问卷
    /**
     * Ticker whose callbacks drain messageListTemp; initDataBeforeView replaces it and onDestroy
     * cancels it, so at most one instance is held at a time.
     */
    DuiaLivingChatTimerTask livingChatTimerTask;

    LivingPageTransmitClickCallback callBack;
    View bottomChatView; // 底部聊天界面
    View il_layout ;//底部聊天的可以设置title背景view

    /**
     * Notch height read in findView and used as the exact height of panel_view, which pushes
     * content below the notch.
     */
    int mNotchHeight;   //刘海屏的高度
    /**
     * Pages of the inner chat pager: index 0 is the listen-to-class view and index 1 is the chat
     * message list, which is the page selected at startup.
     */
    List<View> mViewList;
    /**
     * Pages of the outer bottom pager. The chat page is always index 0, and the function callback
     * can append a score page or a course page after it, which then becomes index 1.
     */
    List<View> bottomViewList = new ArrayList<>();
    LivingBottomPageAdapter mFragmentPageAdapter;

    LayoutInflater inflater;
    /**
     * Incoming-message queue. onBottomHaveMessage appends to it and the timer callback copies and
     * removes from it. A copy-on-write list never throws ConcurrentModificationException while
     * these two paths overlap.
     */
    List<DuiaChatMessage> messageListTemp = new CopyOnWriteArrayList<>();//消息队列
    /**
     * Per-tick delivery list: filled from the snapshot of the queue, walked once, and cleared at
     * the end of every timer callback.
     */
    List<DuiaChatMessage> messageListTempTemp = new CopyOnWriteArrayList<>();//消息队列
    View bottom_markView; //解题思路view
    View bottom_goodlistView; //课程目录view
    long  recommendStartTime;  // 智能推课展示计时开始时间
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    View v_halfShadow; //半屏，点赞或 礼物时有点击事件的阴影view
    /**
     * True only until the first onResume, so later resumes can be told apart and marked as coming
     * back from the background.
     */
    boolean firstIntoLiving = true;  // 第一次进入直播间

    @Override
    public int getCreateViewLayoutId() {
        // Fresco must be initialised before a layout containing its drawee views is inflated. The
        // check keeps a second screen from initialising it again.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
        return R.layout.lv_activity_livingactivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device id and a process-wide flag are stored on shared singletons before any view
        // work, so later code in the kit can read them.
        LVDataTransfer.getInstance().getDataBean().ImeiNum = UiCommonUtils.getUniqueId(AppContext.getContext());
        LivingJumpAppUtils.isFromBack = true;
        recommendStartTime = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter();
        // The action string is built from the package name, so only broadcasts carrying this app's
        // prefix reach closeCourseList; onDestroy unregisters the receiver again.
        filter.addAction(getPackageName() + ".payment.closeFragment");
        registerReceiver(closeCourseList, filter);
    }


    @Override
    public void onNetStatus(boolean wifiStatus, boolean mobileStatus) {
        Log.e("TAG", "living     wifiStatus=" + wifiStatus + "   mobileStatus=" + mobileStatus);
        if (!wifiStatus && !mobileStatus) {
            //没有网络状态
            if ((mRoot.getViewStatus() == 1)) {
                mRoot.showNetError();
            } else {
                controlContainer.showNetError();
            }
        } else if (wifiStatus) {
            //wifi  网络状态
            try {
                // The dialog can still be open from an earlier mobile-data event. Dismissing it
                // here keeps a stale prompt from covering content that is already playing.
                if (netWorkDialog != null && netWorkDialog.isVisible()) {
                    netWorkDialog.dismiss();
                }
                controlContainer.showContent();
                //根据配置文件开始设置以
                settingLivingConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mobileStatus) {
            if (isShowNetDialog) {
                isShowNetDialog = false;
                if (netWorkDialog == null) {
                    netWorkDialog = LivingNetWorkDialog.getInstance();
                }
                netWorkDialog.setOnNetClickListener(new LivingNetWorkDialog.OnClickInterBack() {
                    @Override
                    public void clickCancel() {
                        LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
                        fromBackIntoLiving();
                        LoggerHelper.e("clickCancel>>[]>>", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        finish();
                    }

                    @Override
                    public void clickOk() {
                        //根据配置文件开始设置以
                        settingLivingConfig();
                        controlContainer.showContent();
                        mRoot.startContinueAnim();
                    }
                });
                // The root switches to its no-Wi-Fi animation while the dialog is up, and clickOk
                // resumes it with startContinueAnim.
                mRoot.setNoWifiDefaultAnim();
                netWorkDialog.show(getSupportFragmentManager(), null);
            } else {
                // On later mobile events playback is started without asking. The toast is skipped
                // while the first dialog is still visible, so the user does not get both.
                settingLivingConfig();
                if (netWorkDialog != null && netWorkDialog.isVisible()) {
                    return;
                }
                ToastUtils.showMessage("      当前为非Wifi环境,\n继续播放会消耗手机流量");
            }
        }
    }


    /**
     * Once-only latch for presenter.start through settingLivingConfig. The reload listener calls
     * start directly and does not touch this flag.
     */
    private boolean offlineS = false;

    @Override
    public void initDataBeforeView() {
        // A random UUID is Base64-encoded for the shared data bean. The 36-character UUID string
        // encodes to 48 characters, and Base64.DEFAULT appends a newline after them, which the
        // next check removes.
        String uuid = UUID.randomUUID().toString();
        LVDataTransfer.getInstance().getDataBean().uuid = Base64.encodeToString(uuid.getBytes(), Base64.DEFAULT);
        if (LVDataTransfer.getInstance().getDataBean().uuid.endsWith("\n")) {
            LVDataTransfer.getInstance().getDataBean().uuid = LVDataTransfer.getInstance().getDataBean().uuid.replace("\n", "");
        }

        //解决软键盘与底部输入框冲突的问题
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));

        //开始弹幕的定时器发送消息
        if (livingChatTimerTask != null) {
            livingChatTimerTask.cancel();
            livingChatTimerTask = null;
        }
        // The task drives livingChatTimerLister.timerCallBack, which is where queued chat messages
        // are delivered.
        livingChatTimerTask = new DuiaLivingChatTimerTask(livingChatTimerLister);
    }


    //接受广播关闭直播课程目录
    private BroadcastReceiver closeCourseList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver jumps back to page 0, the chat page, with a smooth scroll.
            vp_bottom_layout.setCurrentItem(0, true);
        }
    };


    @Override
    public void findView(View parentView, Bundle savedInstanceState) {
        LVDataTransfer.getInstance().getForeverData().stackList.add(this);
        mRoot = (LvRootStateLayout) findViewById(R.id.mroot);
        v_guidview = findViewById(R.id.v_guidview);
        fiv_bottom_layout = findViewById(R.id.fiv_bottom_layout);
        vp_bottom_layout = findViewById(R.id.vp_bottom_layout);
        panel_view = findViewById(R.id.panel_view);
        // 主线容器view
        mainContainer = findViewById(R.id.view_container_main);
        // 小窗口容器
        subContainer = findViewById(R.id.view_container_sub);
        // 控制容器
        controlContainer = findViewById(R.id.view_container_control);
        //解题思路容器
        living_score_rl = (RelativeLayout) FBIA(R.id.living_score_rl);
        // 礼物奖章容器view
        mFl_living_p_function_layout = (LivingFunctionLayout) FBIA(R.id.fl_living_p_function_layout);
        living_stk_rl = (STKView) FBIA(R.id.living_stk_rl);
        // 消除viewpager在两边时候出现的空的左右边距
        ToolUtils.clearGutterSize(vp_bottom_layout);
        if (NotchUtils.hasNotchScreen(this)) {
            // The navigation bar colour is read before any window flag changes, so portrait can
            // restore exactly the starting value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                navColor = getWindow().getNavigationBarColor();
            }
            // With a translucent status bar, content draws under it. panel_view, sized to the
            // notch height and made visible, fills that band, and the bar is painted black where
            // the API allows.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mNotchHeight = NotchUtils.getDeviceBrand(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mNotchHeight);
            panel_view.setLayoutParams(lp);
            panel_view.setVisibility(View.VISIBLE);
            //填充为黑色
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        // The root keeps its loading state until something asks it for content, which also
        // triggers the show-content listener that sets the drag bounds.
        mRoot.showLoading();
        // keyBoardTools is created here because initListener and onResume both use it without a
        // null check.
        keyBoardTools = new KeyBoardTools(this);
        LivingScreenToggleHelper.screenToggle(controlContainer, mainContainer);
        doBottomFindView();
    }




    KeyBoardTools keyBoardTools;
    //聊天 初始化view
    private void doBottomFindView() {
        //底部聊天的view
        inflater = getLayoutInflater();
        // Inflated without a parent, so the pager adapter decides where the page is attached.
        bottomChatView = inflater.inflate(R.layout.lv_fragment_chatview, null);
        bottomViewList.add(bottomChatView);
        mViewList = new ArrayList<>();
        View listenToClassView = inflater.inflate(R.layout.lv_view_listen_to_class, null);
        //底部聊天的list
        View chatMessageView = inflater.inflate(R.layout.lv_view_chat_message_list, null);
        mViewList.add(listenToClassView);
        mViewList.add(chatMessageView);
        // 聊天的消息list
        view_chatmessage = chatMessageView.findViewById(R.id.view_chatmessage);

        //底部聊天的可以设置titleback的view
        il_layout = bottomChatView.findViewById(R.id.il_layout);
        //底部聊天的输入框 礼物奖章的view
        view_chatinput = bottomChatView.findViewById(R.id.view_chatinput);
        //扣的容器layout
        lin_kou = bottomChatView.findViewById(R.id.lin_kou);
        //扣的imageview
        iv_kou1 = bottomChatView.findViewById(R.id.iv_kou1_face);
        rl_layout = bottomChatView.findViewById(R.id.rl_layout);
        iv_kou2 = bottomChatView.findViewById(R.id.iv_kou2_face);
        //半屏
        v_halfShadow = bottomChatView.findViewById(R.id.v_halfShadow);
        //底部viewpager的view
        viewpager = bottomChatView.findViewById(R.id.charfragment_viewpager);
        //粒子和微光动画的view
        mOther_anim_view = chatMessageView.findViewById(R.id.living_other_anim_view);
        // 老师名字和userCount的容器layout
        mLl_teacher_view = bottomChatView.findViewById(R.id.ll_teacher_view);
        //礼物textview
        mTv_gift = bottomChatView.findViewById(R.id.tv_gift);
        //礼物的数量
        mTv_gift_count = bottomChatView.findViewById(R.id.tv_gift_count);
        //学员在线人数
        tv_online_count = bottomChatView.findViewById(R.id.tv_online_count);
        //老师名字
        tv_teacher_name = bottomChatView.findViewById(R.id.tv_teacher_name);
        //弹幕控制中心
        mDanmuControl = new DanmuControl(this);
        //view传递给弹幕来弹幕
        mDanmuControl.setDanmakuView(controlContainer.getDanmakuView());

        //适配课程titleback和列表的宽高
        float dpHeight;
        // SKU 775 gets a shorter 67.5 dp header and every other SKU 90 dp. The same height is used
        // for the small video window below, so the two always match.
        if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
            dpHeight = 67.5f;
        } else {
            dpHeight = 90f;
        }
        int height = UiCommonUtils.dpToPx(dpHeight);
        il_layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        //小窗口的参数
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UiCommonUtils.dpToPx(120), height);
        lp.addRule(RelativeLayout.BELOW, R.id.fiv_bottom_layout);
        subContainer.setLayoutParams(lp);

        //设置5s后翩翩飞起弹幕和微光
        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 5L, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {

            }
        }, new Listeners.DelayListener() {
            @Override
            public void onDelay(Long aLong) {
                //聊天区域的翩翩飞起与微光效果
                mOther_anim_view.showWelComeLiving();
                mOther_anim_view.addAura();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
                    bottomChatView.findViewById(R.id.pv_guide_gift).setVisibility(View.GONE);
                    bottomChatView.findViewById(R.id.pv_guide_data).setVisibility(View.GONE);
                    bottomChatView.findViewById(R.id.pv_guide_consult).setVisibility(View.GONE);
                    view_chatinput.setVisibility(View.GONE);
                } else {
                    view_chatinput.setVisibility(View.VISIBLE);
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = true;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        //主播名字
        tv_teacher_name.setText(LVDataTransfer.getInstance().getLvData().teacherName);
        //onlineCount
        if (!LVDataTransfer.getInstance().getLvData().containAction(1)) {
            //展示直播间签名
            tv_online_count.setText(LVDataTransfer.getInstance().getLvData().liveRoomSignature);
        }
        ToolUtils.clearGutterSize(viewpager);//消除viewpager左右切换时候的间距
        //礼物
        BindingClickHelper.bindClick(mTv_gift, new Listeners.ClickListener() {
            @Override
            public void onClick(View v) {
                // The gift guide is hidden first, so it goes away even when the checks below
                // refuse the tap. Action 8 refuses with a toast and an ended stream refuses
                // silently.
                bottomChatView.findViewById(R.id.pv_guide_gift).setVisibility(View.GONE);
                if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                    ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_canotsendgift));
                    return;
                }
                if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                    return;
                }
                // The inner pager moves to the chat list before the login and mute checks, so the
                // user sees the chat even when sending is refused.
                viewpager.setCurrentItem(1, true);
                if (UserFacade.isLoggedIn()) {
                    //已经登录
                    if (LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                        ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_forbid_sendgift));
                    } else {
                        // The gift view comes from the shared helper for this overlay and is told
                        // which function layout hosts it before that layout shows it.
                        LivingGiftView livingGiftView = FunctionViewHelper.getInstance().getLivingGiftView(controlContainer);
                        livingGiftView.setLivingFunctionLayout(mFl_living_p_function_layout);
                        mFl_living_p_function_layout.showFunctionLayout(livingGiftView);
                    }
                } else {
                    //未登录
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_GIFT, getSupportFragmentManager(), "登录后发礼物", "老师才知道你的名字哦");
                }
            }
        });
        //半屏阴影的点击事件
        BindingClickHelper.bindClick(v_halfShadow, new Listeners.ClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the half-screen shadow resets the input view.
                view_chatinput.resetView();
            }
        });
        // The page listener is added before this, and the current page moves from 0 to 1, so
        // onPageSelected(1) runs: the input becomes visible and isChatPanel becomes true.
        viewpager.setAdapter(new GuideAdapter(mViewList));
        viewpager.setCurrentItem(1);
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        // The control overlay calls mBackActionCallBack for back presses, and onKeyDown routes the
        // hardware back key to it.
        controlContainer.setBackActionCallBack(mBackActionCallBack);
    }

    @Override
    protected DuiaLivingPresenter createPresenter() {
        // The presenter gets this screen as both context and view, and the reference is kept so
        // getLivingKit and the network handler can reach it.
        presenter = new DuiaLivingPresenter(this, this);
        return presenter;
    }

    /**
     * Starts the presenter at most once per screen, however many network events call this.
     */
    public void settingLivingConfig() {
        if (!offlineS) {
            presenter.start();
            offlineS = true;
        }
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // Keeps up to three pages on either side alive, so the chat page is not destroyed when the
        // course or score page is showing.
        vp_bottom_layout.setOffscreenPageLimit(3);
        fiv_bottom_layout.setAlpha(0.5f);
        // The adapter holds bottomViewList itself, so pages appended later only need
        // notifyDataSetChanged to appear.
        mFragmentPageAdapter = new LivingBottomPageAdapter(getSupportFragmentManager(), bottomViewList, vp_bottom_layout);
        vp_bottom_layout.setAdapter(mFragmentPageAdapter);
        vp_bottom_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // Page 0 is already current, so this call does not itself run setFragmentViewShow.
        vp_bottom_layout.setCurrentItem(0);
        initViewBuilder();
        // Handles the function string from the config request, matched by substring. Gift guide:
        // shown unless action 8. Consult or data guide: only when action 512 is absent; consult
        // needs action 2048, and otherwise "datum" shows the data guide. Share rotation: taken
        // from the first consult config. Extra page: "score" wins over "course", and a call
        // appends at most one page.
        mDataBuilder.setOnFuntionFequestSuccess(new DataBuilder.IFuntionRequestSuccess() {
            @Override
            public void onFuntionFequestSuccess(final String function) {
                //显示功能
                if (function.contains("gift")) {
                    //礼物
                    if (!LVDataTransfer.getInstance().getLvData().containAction(8)) {
                        PromptViewHelper.showGiftGuide((PromptView) bottomChatView.findViewById(R.id.pv_guide_gift), mDataBuilder);
                    }
                }
                if (!LVDataTransfer.getInstance().getLvData().containAction(512)) {
                    if (function.contains("consult") && LVDataTransfer.getInstance().getLvData().containAction(2048)) {
                        //咨询
                        PromptViewHelper.showConsultGuide((PromptView) bottomChatView.findViewById(R.id.pv_guide_consult), mDataBuilder);
                    } else if (function.contains("datum")) {
                        //资料
                        PromptViewHelper.showConsultGuide((PromptView) bottomChatView.findViewById(R.id.pv_guide_data), mDataBuilder);
                    }
                }
                // Only the first consult config is used: its share count sets the rotation count,
                // and its share time is the delay in seconds before the menu rotates to SHARE.
                if (mDataBuilder.getLivingConfigEntity() != null && mDataBuilder.getLivingConfigEntity().getAppLiveConsultConfigs().size() > 0) {
                    view_chatinput.getBmc_layout().setRotationCount(mDataBuilder.getLivingConfigEntity().getAppLiveConsultConfigs().get(0).getShareCount());
                    BindingClickHelper.runDelayed(TimeUnit.SECONDS, mDataBuilder.getLivingConfigEntity().getAppLiveConsultConfigs().get(0).getShareTime(), new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable disposable) {

                        }
                    }, new Listeners.DelayListener() {
                        @Override
                        public void onDelay(Long aLong) {
                            // The view is checked again because the delay can end after the screen
                            // has been torn down.
                            if (view_chatinput != null && view_chatinput.getBmc_layout() != null)
                                view_chatinput.getBmc_layout().startRotation(BottomMenuControl.SHARE);
                        }
                    });
                }
                // An empty function string skips the double-tap guide and adds no page.
                if (!TextUtils.isEmpty(function)) {
                    //引导view
                    GuideHelper guideHelper = new GuideHelper();
                    guideHelper.showDoubleClickView(v_guidview, LivingActivity.this, subContainer, function);
                    if (function.contains("score")) {
                        // The new page is appended after chat, so it becomes index 1, the page
                        // that ClickScore and menu code 11 select.
                        bottom_markView = inflater.inflate(R.layout.lv_mark, null);
                        bottomViewList.add(bottom_markView);
                        mFragmentPageAdapter.setFuntionStr(function);
                        mFragmentPageAdapter.notifyDataSetChanged();
                    } else if (function.contains("course")) {
                        bottom_goodlistView = inflater.inflate(R.layout.lv_goodlist, null);
                        bottomViewList.add(bottom_goodlistView);
                        mFragmentPageAdapter.setFuntionStr(function);
                        mFragmentPageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // init runs before the chat setup and process after it, so the chat presenter is
        // configured before the live presenter begins processing.
        presenter.init();
        //底部聊天
        doBottomInitDataAfterView();
        presenter.process();
    }

    private void doBottomInitDataAfterView() {
        // The chat presenter is built from getLivingKit, which returns null and finishes the
        // screen when the live presenter is missing.
        if (mPresenter == null) {
            mPresenter = new DuiaChatPresenter(getLivingKit());
        }
        // 底部聊天view
        viewManager = view_chatmessage.getViewManager();
        // viewManager is read from the message view here, and initListener, the refresh listener
        // and the timer all use it afterwards.
        viewManager.init(10);//初始化viewManager
        mPresenter.init(viewBuilder, mDataBuilder);//启动底部聊天的presenter的配置控制器，viewBuilder
        // 切线程加载底部聊天表情
        Observable.just(ChatResourceManager.get().getDuiaEMap()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, Drawable>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Map<String, Drawable> EMap) {
                if (EMap == null) {
                    EMap = ChatResourceManager.get().getDuiaGenseeEMap();
                }
                List<Pair<String, Drawable>> list = new ArrayList<>();
                for (Map.Entry<String, Drawable> entry : EMap.entrySet()) {
                    list.add(Pair.create(entry.getKey(), entry.getValue()));
                }
                if (view_chatinput != null && view_chatinput.getLl_emoji_layout() != null) {
                    //底部聊天的表情数据
                    view_chatinput.getLl_emoji_layout().bindEmojiData(list);
                }
                if (controlContainer != null) {
                    //底部聊天的点赞弹幕的表情数据
                    controlContainer.bindEmojiData(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-entry with a new intent redraws the play UI on the existing screen and builds nothing
        // new.
        getLivingKit().resetLivingPlayUI();
        LoggerHelper.e("onNewIntent>>[intent]>>", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Reacts to the outer pager: page 0 is the chat mode (mode 1) and page 1 is the course or
     * score mode (mode 2). Other positions change nothing. The small video window is shown or
     * hidden with an animation and set to GONE in the callback, so it is only removed once the
     * animation ends.
     */
    private void setFragmentViewShow(int position) {
        if (position == 0) {
            //正在聊天位置
            LVDataTransfer.getInstance().getDataBean().isChatPanel = true;
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 1;
            //显示粒子和微光动画
            if (mOther_anim_view != null) {
                mOther_anim_view.setVisibility(View.VISIBLE);
            }
            il_layout.setVisibility(View.VISIBLE);
            //ifZMGX 模式单独处理
            if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (subContainer != null) {
                    subContainer.hideView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            subContainer.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                if (subContainer != null) {
                    if (LVDataTransfer.getInstance().getLvData().containAction(64)) {
                        controlContainer.setToggleTypeView(0);
                        subContainer.showView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                subContainer.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        if (LivingUtils.isPortrait()) {
                            controlContainer.setToggleTypeView(0);
                            subContainer.showView(new LivingSubContainerView.animationListener() {
                                @Override
                                public void callback() {
                                    subContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            subContainer.hideView(new LivingSubContainerView.animationListener() {
                                @Override
                                public void callback() {
                                    subContainer.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }
            }
            //判断课程目录推荐动画是否需要开启
            if (!livingSharePreHelper.getCourseMenuAnimIsStart()) {
                view_chatinput.getBmc_layout().startCourseMenuAnim();
            }
        } else if (position == 1) {
            //正在看课程目录
            LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 2;
            il_layout.setVisibility(View.GONE);
            //ifZMGX 模式单独处理
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                // On the course or score page the small window is hidden only in portrait and only
                // outside ifZMGX mode.
                if (LivingUtils.isPortrait()) {
                    if (subContainer != null) {
                        subContainer.hideView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                subContainer.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
            //隐藏粒子和微光动画
            if (mOther_anim_view != null) {
                mOther_anim_view.setVisibility(View.GONE);
            }
            // Only the first app config entry is checked. Its function must mention course or
            // score for the right-slide guide to show, and course also makes the goods list
            // fragment visible.
            if (mDataBuilder.getLivingConfigEntity() != null && mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().size() > 0) {
                if (mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course") || (mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("score"))) {
                    GuideHelper guideHelper = new GuideHelper();
                    guideHelper.showRightSlide(this);
                    if ((mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course"))) {
                        //通知课程列表页面可见
                        try {
                            // The exception is caught and logged, so a failure in the visibility
                            // call does not break page switching.
                            if (mFragmentPageAdapter != null && mFragmentPageAdapter.getGoodsListFragment() != null)
                                mFragmentPageAdapter.getGoodsListFragment().setUserVisibleHint(true);
                        } catch (Exception e) {
                            Log.e("直播", "(直播 滑动到课程:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><直播，课程反射失败><><><><><><");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * The two most recent ACTION_UP times on the chat list, oldest first. Both start at 0, so the
     * first tap always counts as slow.
     */
    long[] mHits = new long[2];

    @Override
    public void initListener() {
        //监听touch
        mainContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the main video are forwarded to the overlay, and false is returned,
                // so the click listener on the same view still fires.
                controlContainer.exchangeOnTouch(v, event);
                return false;
            }
        });
        //监听click
        BindingClickHelper.bindClick(mainContainer, LivingActivity.this);
        //设置底部聊天的控制类
        setCallBack(livingPageTransmitClickCallback);
        //下拉刷新
        viewManager.getSrl_chat_content().setOnRefreshListener(onRefreshListener);
        // On the player's first start, unless fullScreenTag is set, the layout is toggled,
        // switched to full screen and run through the orientation handler. The tag is cleared in
        // every case, so a set tag skips exactly one start.
        getLivingKit().setPlayerStart(new LivingPlayerFirstStartImpl() {
            @Override
            public void playerFirstStart() {
                if (!LVDataTransfer.getInstance().getForeverData().fullScreenTag) {
                    LivingScreenToggleHelper.screenToggle(viewBuilder.getContainerControl(), viewBuilder.getContainerMain());
                    viewBuilder.getContainerControl().fullScreen();
                    //首次横竖屏切换
                    doConfigurationChangedControl();
                }
                LVDataTransfer.getInstance().getForeverData().fullScreenTag = false;
            }
        });
        mRoot.setShowContentListener(new LvRootStateLayout.IShowContentListener() {
            @Override
            public void showContentListener() {
                // The small window's drag bounds depend on the main container's final size, so
                // they are set when the root starts showing content.
                setDragRange();
            }
        });
        subContainer.setOnMoveListener(new LivingSubContainerView.onMoveListener() {
            @Override
            public void onMove(int dir) {
                // Direction 1 animates the teacher header with leftMove, and every other value
                // uses centerMove.
                if (dir == 1) {
                    leftMove();
                } else {
                    centerMove();
                }

            }
        });
        viewManager.getRv_chat_content().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() ==  MotionEvent.ACTION_UP) {
                    // The older time is shifted out and the new one stored. For example, ups at
                    // 1000 ms and 1250 ms differ by 250 ms, less than 300, and add the aura; ups
                    // at 1000 ms and 1400 ms differ by 400 ms and reset the input instead.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    //快速点击触发聊天区域的翩翩飞起与微光效果
                    if (mHits[mHits.length - 1] - mHits[0] < 300) {
                        mOther_anim_view.addAura();
                    } else {
                        view_chatinput.resetView();
                    }
                }
                // Returning false leaves the touch to the list, so scrolling and item taps still
                // work.
                return false;
            }
        });
        viewManager.addUnReadMessageListener(new UnReadMessageListener() {
            @Override
            public void OnUnRead(int unReadCount) {
                if (mOther_anim_view != null) {
                    // The unread badge follows the manager's count, and it is hidden again once
                    // the list reports reaching the bottom.
                    mOther_anim_view.showNewMsg(unReadCount);
                }
            }
        });
        view_chatinput.setKou(iv_kou1, iv_kou2);
        view_chatinput.bindSendListener(onSendListener);
        view_chatinput.getBmc_layout().setOnMicCallBack(onMicCallBack);
        mOther_anim_view.addOtherViewActionNewMsgListener(new LivingOtherAnimView.OtherViewActionNewMsgListener() {
            @Override
            public void onNewMsg() {
                if (viewManager != null && viewManager.getChatMessageAdapter() != null) {
                    // Tapping the new-message badge turns auto-scroll on, so the list moves to the
                    // newest message.
                    viewManager.getChatMessageAdapter().setIsAutoScroll(true,true);
                }
            }
        });
        viewManager.setIsChatScrollBottomListener(new ChatViewManager.ChatScrollBottomListener() {
            @Override
            public void chatScrollToBottom(boolean isBottom) {
                if (isBottom && mOther_anim_view != null) {
                    mOther_anim_view.hideNewMsg();
                }
            }
        });

        view_chatinput.setKeyBordLisenter(new DuiaKeyBordLisenter() {
            @Override
            public void showKB(float height) {
                // A bottom margin equal to the keyboard height keeps the shadow and the
                // quick-reply row just above the keyboard. The same LayoutParams object is given
                // to both views.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, (int) height);
                v_halfShadow.setLayoutParams(layoutParams);
                lin_kou.setLayoutParams(layoutParams);
                v_halfShadow.setVisibility(View.VISIBLE);
                lin_kou.setVisibility(View.VISIBLE);

                // While the keyboard is up, the animation view and all three guide bubbles are
                // hidden so they do not cover the input area.
                mOther_anim_view.setVisibility(View.GONE);
                ((PromptView) bottomChatView.findViewById(R.id.pv_guide_consult)).hide();
                ((PromptView) bottomChatView.findViewById(R.id.pv_guide_data)).hide();
                ((PromptView) bottomChatView.findViewById(R.id.pv_guide_gift)).hide();
            }

            @Override
            public void hideKB() {
                lin_kou.setVisibility(View.GONE);
                v_halfShadow.setVisibility(View.GONE);
                // On hide, the animation view comes back only in portrait and only while the outer
                // pager is on the chat page, where it belongs.
                if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (vp_bottom_layout.getCurrentItem() == 0) {
                        mOther_anim_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        view_chatinput.setEmjoyStatusLisenter(new EmjoyStatusCallBack() {
            @Override
            public void OpenEmjoyOrKey() {
                // Both pagers stop sliding while the emoji panel or keyboard is open, so a
                // sideways drag cannot change pages under the input.
                viewpager.setSlide(false);
                vp_bottom_layout.setSlide(false);
            }

            @Override
            public void CloseEmjoyAndKey() {
                viewpager.setSlide(true);
                vp_bottom_layout.setSlide(true);
            }

            @Override
            public void emjoyKey(boolean disShowEmoji, boolean disShowKey) {
                // After 10 ms, the small window adjusts to the bottom menu when either panel is
                // shown, giving the layout time to change first.
                if (disShowKey || disShowEmoji) {
                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 10L, new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable disposable) {

                        }
                    }, new Listeners.DelayListener() {
                        @Override
                        public void onDelay(Long aLong) {
                            if (subContainer != null)
                                subContainer.subViewForLitterPhone(view_chatinput.getBmc_layout());
                        }
                    });
                }
            }
        });
        controlContainer.setLivingChatControlCallBack(new LivingChatControlCallBack() {
            @Override
            public void onSpeak(TextView textView) {
                if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                    ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                    return;
                }
                if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                    ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_canotspeak));
                    return;
                }
                if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                    return;
                }
                if (UserFacade.isLoggedIn()) {
                    //已登陆
                    if (LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                        ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_forbid_speak));
                    } else {
                        if (LVDataTransfer.getInstance().getLvData().talkType == 0) {
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_talkType_nospeak));
                        } else {
                            view_chatinput.onSpeakFromControlView(textView);
                        }
                    }
                } else {
                    //未登录
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, getSupportFragmentManager(), "登录后发言", "咱们都是有身份的人");
                }

            }

            @Override
            public void onChatKou(int kouIndex) {
                // Quick replies pass the same checks in the same order as onSpeak before the
                // chosen index goes to the chat input.
                if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                    ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                    return;
                }
                if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                    ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_canotspeak));
                    return;
                }
                if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                    return;
                }

                if (UserFacade.isLoggedIn()) {
                    //已登陆
                    if (LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                        ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_forbid_speak));
                    } else {
                        if (LVDataTransfer.getInstance().getLvData().talkType == 0) {
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_talkType_nospeak));
                        } else {
                            view_chatinput.onChatKouFromControlView(kouIndex);
                        }
                    }
                } else {
                    //未登录
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, getSupportFragmentManager(), "登录后发言", "咱们都是有身份的人");
                }
            }

            @Override
            public void onChatEmoji(String emoji, Drawable drawable) {

                // An emoji whose insertion would make the text longer than MAXLENTH is dropped.
                // Otherwise it is inserted at the cursor and not appended at the end.
                if (controlContainer.getmLivingLSpeak().getText().length() + emoji.length() > ChatResourceManager.MAXLENTH) {
                    return;
                }

                controlContainer.getmLivingLSpeak().getText().insert(controlContainer.getmLivingLSpeak().getSelectionStart(), emoji);
            }
        });

        view_chatinput.getBmc_layout().setBottomPopCallBack(new BottomMenuControl.IBottomPopCallBack() {
            @Override
            public void function(int code) {
                // Bottom menu actions: 10 hides the consult guide and broadcasts a consultation
                // jump; 13 opens questions; 11 opens the course page; 14 opens share; 15 does
                // nothing; 16 opens the score page and broadcasts; 23 shows a data-login dialog
                // that depends on login state; 19 shares and then resets the rotation after 800
                // ms.
                if (code == 10) {
                    //关闭底部咨询的引导动画
                    bottomChatView.findViewById(R.id.pv_guide_consult).setVisibility(View.GONE);
                    LivingBroadcastElement.sendBroadcast(AppContext.getContext(), "duia.jump.CONSULTATION", "直播底部");
                } else if (code == 13) {
                    callBack.ClickQuestion();
                } else if (code == 11) {
                    //课程目录
                    LoggerHelper.e("function>>[function]>>课程", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    vp_bottom_layout.setCurrentItem(1, true);
                } else if (code == 14) {
                    controlContainer.showFunctionShare();
                } else if (code == 15) {
                    // 不处理
                } else if (code == 16) {
                    callBack.ClickScore();
                    LivingBroadcastElement.sendBroadcast(LivingActivity.this, "duia.living.SCORE", "live_broadcast", "vertical");
                } else if (code == 23) {
                    bottomChatView.findViewById(R.id.pv_guide_data).setVisibility(View.GONE);
                    if (UserFacade.isLoggedIn()) {
                        LivingDialogUtils.showZLLogin(getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
                    } else {
                        LivingDialogUtils.showZLLogin(getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
                    }
                } else if (code == 19) {
                    // 分享朋友圈
                    LivingShareView.onShare(controlContainer, "duia.share.FRIENDCIRCLE");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view_chatinput.getBmc_layout().startRotation(BottomMenuControl.RECOVER);
                        }
                    }, 800);

                }
            }
        });
        view_chatinput.getBmc_layout().getmEv_input_chat().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is checked. Each refusal removes focusability so the keyboard
                // does not open, and false is always returned so the text field still gets the
                // touch. There is no network check here, while the overlay's speak box below has
                // one.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                        ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_canotspeak));
                        setEditSpeakUnClick();
                        return false;
                    }
                    if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                        setEditSpeakUnClick();
                        return false;
                    }
                    if (LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                        ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_forbid_speak));
                        setEditSpeakUnClick();
                        return false;
                    } else {
                        if (LVDataTransfer.getInstance().getLvData().talkType == 0) {
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_talkType_nospeak));
                            setEditSpeakUnClick();
                            return false;
                        }
                    }
                    if (UserFacade.isLoggedIn()) {
                        //已登陆
                        setEditSpeakClickAvailable();
                    } else {
                        //未登录
                        setEditSpeakUnClick();
                        LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, getSupportFragmentManager(), "登录后发言", "咱们都是有身份的人");
                    }
                }
                return false;
            }
        });
        controlContainer.getmLivingLSpeak().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The overlay's speak box runs the same gate as the bottom input, with a network
                // check first. A logged-in user who passes every check gets focus and a cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                        ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                        setEditSpeakUnClick();
                        return false;
                    }
                    if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                        ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_canotspeak));
                        setEditSpeakUnClick();
                        return false;
                    }
                    if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                        setEditSpeakUnClick();
                        return false;
                    }
                    if (LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                        ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_forbid_speak));
                        setEditSpeakUnClick();
                        return false;
                    } else {
                        if (LVDataTransfer.getInstance().getLvData().talkType == 0) {
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_talkType_nospeak));
                            setEditSpeakUnClick();
                            return false;
                        }
                    }
                    if (UserFacade.isLoggedIn()) {
                        //已登陆
                        setEditSpeakClickAvailable();
                    } else {
                        //未登录
                        setEditSpeakUnClick();
                        LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, getSupportFragmentManager(), "登录后发言", "咱们都是有身份的人");
                    }
                }
                return false;
            }
        });

        controlContainer.getmLivingLSpeak().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key only hides the keyboard, and returning false lets the text view
                // still handle the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 隐藏软键盘
                    LoggerHelper.e("onEditorAction>>[v, actionId, event]>>输入完成", "", false, "直播DuiaChatFragment>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    keyBoardTools.hideKeyboard(controlContainer.getmLivingLSpeak());
                }
                return false;
            }
        });
        keyBoardTools.observeSoftKeyboard(LivingActivity.this, null, null, null, new KeyBoardTools.OnSoftKeyboardChangeListener() {
            @Override
            public void onKBEmojiChange(boolean isShown, boolean isShownBord) {
                // When the keyboard or emoji panel appears, the overlay's auto-hide timer stops
                // and the controls hide so they do not cover the input.
                if (isShown) {
                    controlContainer.stopTimer();
                    controlContainer.setLivingControlHide();
                }

            }
        });

        mRoot.setReloadListener(new LvRootStateLayout.IReloadListener() {
            @Override
            public void reloadListener() {
                //防止网络重试时候崩溃
                if (TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().liveId)) {
                    ToastUtils.showMessage("播放失败,请重新进入");
                    LoggerHelper.e("reloadListener>>[]>>", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    finish();
                } else {
                    presenter.init();
                    presenter.process();
                    presenter.start();
                }
            }
        });

        mRoot.setCloseRootViewListener(new LvRootStateLayout.ICloseRootViewListener() {
            @Override
            public void closeRootViewListener() {
                // Closing from the root state view follows the same exit path as back:
                // fromBackIntoLiving, then finish.
                fromBackIntoLiving();
                LoggerHelper.e("closeRootViewListener>>[]>>", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        });

    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // After a 500 ms delay the spinner stops, and a toast appears when refreshMore reports
            // there are no older messages to load.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewManager.getSrl_chat_content().setRefreshing(false);
                    if (!viewManager.refreshMore()){
                        ToastUtils.showMessage("没有更多数据可加载");
                    }
                }
            }, 500);
        }
    };


    /**
     * 底部聊天中最终发送消息按钮
     */
    private DuiaChatInputView.OnSendListener onSendListener = new DuiaChatInputView.OnSendListener() {
        @Override
        public void onSend(String sendStr, int emoji, ChatContract.ChatSendCallBack chatSendCallBack) {
            Logger.i("--->" + sendStr);
            // 检验发送的消息
            String checkMsg = ChatUtils.checkSendMSG(sendStr);
            if (!TextUtils.isEmpty(checkMsg)) {
                ToastUtils.showMessage(checkMsg);
                return;
            }
            if (!NetworkUtils2.isNetworkConnected()) {
                ToastUtils.showMessage("网络不给力，请检查网络设置");
                return;
            }
            DuiaChatMessage message = new DuiaChatMessage();
            message.setSendName(LVDataTransfer.getInstance().getLvData().username);
            message.setStrText(sendStr);
            message.setStrRich(sendStr);
            message.setUserRole("self");
            message.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
            mPresenter.sendMessage(LivingActivity.this, message, emoji, chatSendCallBack);
        }
    };


    /**
     * 问答和解题思路的点击回调
     */
    private LivingPageTransmitClickCallback livingPageTransmitClickCallback = new LivingPageTransmitClickCallback() {
        @Override
        public void ClickQuestion() {
            // With action 8 the question page is refused. When offline, an existing question view
            // is reused and a new one is built only if none exists. When online, a new one is
            // built unless one is already shown.
            if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_noquiz));
                return;
            }
            if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                if (postsView == null) {
                    postsView = new QuestionPostsView(LivingActivity.this);
                }
            } else if (postsView == null || !ToolUtils.instanceofQuestionView(living_score_rl)) {
                postsView = new QuestionPostsView(LivingActivity.this);
            }
            if (mOther_anim_view != null) {
                mOther_anim_view.stopAura();
            }
            // The view is added only when the score container does not already hold a question
            // view, so repeated taps do not stack views. The close callback plays the exit
            // animation and removes the view from the container.
            if (!ToolUtils.instanceofQuestionView(living_score_rl)) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                living_score_rl.addView(postsView, layoutParams);
                postsView.closeView(new LivingQuestionCloseCallBack() {
                    @Override
                    public void QuestionPostsClose() {
                        Animation animation = AnimationUtils.loadAnimation(LivingActivity.this, R.anim.v5_dialog_bottom_out);
                        postsView.startAnimation(animation);
                        postsView.setVisibility(View.GONE);
                        living_score_rl.removeView(postsView);
                    }
                });
                postsView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(LivingActivity.this, R.anim.v5_dialog_bottom_in);
                postsView.startAnimation(animation);
            }
        }

        @Override
        public void ClickScore() {
            vp_bottom_layout.setCurrentItem(1, true);
        }
    };


    public void setCallBack(
            LivingPageTransmitClickCallback livingPageTransmitClickCallback) {
        this.callBack = livingPageTransmitClickCallback;
    }

    @Override
    public ViewBuilder initViewBuilder() {
        //初始 数据构建类
        initDataBuilder();
        if (viewBuilder == null) {
            viewBuilder = new ViewBuilder();
            //主线区域，附线区域，控制区域
            viewBuilder.setContainerMain(mainContainer);
            viewBuilder.setViewMain(mainContainer);
            viewBuilder.setContainerSub(subContainer);
            viewBuilder.setContainerControl(controlContainer);
            //直播根layout
            viewBuilder.setmRoot(mRoot);
            //问卷
            viewBuilder.setQuestionPostsView(postsView);
            //底部的viewpager
            viewBuilder.setViewPager(vp_bottom_layout);
            //点赞 分享 问卷 礼物 奖章
            viewBuilder.setLivingPFunctionLayout(mFl_living_p_function_layout);
            //底部聊天 输入框，扣，礼物数量
            viewBuilder.setView_chatinput(view_chatinput);
            //单例保存view
            LVDataTransfer.getInstance().getDataBean().chatInputView = view_chatinput;
            //扣，阴影，在线人数
            viewBuilder.setIv_kou1(iv_kou1);
            viewBuilder.setIv_kou2(iv_kou2);
            viewBuilder.setLin_kou(lin_kou);
            viewBuilder.setV_halfShadow(v_halfShadow);
            viewBuilder.setTv_online_count(tv_online_count);
            //礼物
            viewBuilder.setGiftFunction(mTv_gift);
            //礼物数量
            viewBuilder.setGiftCountView(mTv_gift_count);
            //粒子和微光效果
            viewBuilder.setOtherAnimView(mOther_anim_view);
            // The overlay receives the same builder, so both share one set of view references.
            controlContainer.setViewBuilder(viewBuilder);
            viewBuilder.setSTKView(living_stk_rl);
        }
        return viewBuilder;
    }



    public DataBuilder initDataBuilder() {
        // Created lazily, so initViewBuilder and later callers get the same instance.
        if (mDataBuilder == null) {
            mDataBuilder = new DataBuilder();
        }
        return mDataBuilder;
    }


    @Override
    public void onHaveMessage(DuiaChatMessage message) {
        // Top-level messages take the same path as bottom chat messages.
        onBottomHaveMessage(message);

    }

    @Override
    public void onBottomHaveMessage(DuiaChatMessage message) {
        //没在聊天且竖屏模式下，不接受消息，单纯的容错
        if (!LVDataTransfer.getInstance().getDataBean().isChatPanel && LivingUtils.isPortrait()) {
            return;
        }
        try {
            messageListTemp.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清空列表
     */
    @Override
    public void clearDatas() {
        // The adapter is cleared on the main thread, and only when the manager exists.
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int id) {
                if (viewManager != null) {
                    viewManager.clearAdapterDatas();
                }
            }
        });
    }

    /**
     * 弹幕的定时器
     */
    DuiaLivingChatTimerLister livingChatTimerLister = new DuiaLivingChatTimerLister() {
        @Override
        public void timerCallBack() {

            if (messageListTemp.size() == 0) {
                return;
            }
            LoggerHelper.e("timerCallBack>>[]>>真实弹幕数量" + messageListTemp.size(), "", false, "直播DuiaChatFragment>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

            // When more than 100 messages are queued, only the newest 100 are moved on. For
            // example, with 250 queued, subList(150, 250) is copied, and the older 150 are dropped
            // by the removal below.
            List<DuiaChatMessage> snapshot = new ArrayList<>(messageListTemp);
            if (snapshot.size() > 100) {
                //防止奔溃控制长度
                messageListTempTemp.addAll(snapshot.subList(snapshot.size() - 100, snapshot.size()));
            } else {
                messageListTempTemp.addAll(snapshot);
            }

            // Each message is transformed and posted to the main thread on its own. There it is
            // added to the chat list, passed to the gift display and, when it qualifies, sent to
            // the danmaku layer.
            for (final DuiaChatMessage message : messageListTempTemp) {
                final DuiaChatMessage finalMessage = ChatUtils.chatTransform(message);
                BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int id) {
                        LoggerHelper.e("[message]>>" + finalMessage.toString(), "", false, "直播DuiaChatFragment>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        if (viewManager != null) {
                            viewManager.addMessage(finalMessage);
                        }
                        if (mPresenter != null) {
                            mPresenter.treatGiftShow(finalMessage,viewBuilder);
                        }
                        DanmuUtil.danmu(finalMessage, mDanmuControl);
                    }
                });
            }

            // The taken batch is removed from the queue and the delivery list is emptied after
            // every tick. A message reaches the views at most once, and anything beyond the
            // 100-message cap is discarded rather than carried over.
            messageListTemp.removeAll(snapshot);
            messageListTempTemp.clear();
        }
    };


    /**
     * bottome condrolcontainer 上麦回调
     */
    BottomMenuControl.onMicCallBack onMicCallBack = new BottomMenuControl.onMicCallBack() {
        @Override
        public void onUpMic(int miccode) {
            getLivingKit().onUpMic(miccode);
        }
    };

    @Override
    public DuiaLivingKitProxy getLivingKit() {
        if (presenter == null) {
            LoggerHelper.e("getLivingKit>>[]>>", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            finish();
            return null;
        }
        return presenter.getLivingKit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes reach here because the activity handles configuration itself. The
        // same handler also runs after the player's first start.
        doConfigurationChangedControl();
    }

    private void doConfigurationChangedControl() {
        // Re-lays out the overlay and main video, then changes the window for the new orientation.
        // Landscape removes any question view and, on notch screens, goes full screen with a black
        // navigation bar. Portrait restores the bar colour, clears full screen and resets the
        // small window. Failures in this part are only logged.
        LoggerHelper.e("onConfigurationChanged>>[newConfig]>>横竖屏切换，竖屏:" + LivingUtils.isPortrait(), "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (controlContainer != null) {
            LivingScreenToggleHelper.screenToggle(controlContainer, mainContainer);
            controlContainer.hideFunctionLayout();
        }
        try {
            if (!LivingUtils.isPortrait()) {
                //移除答题页
                if (ToolUtils.instanceofQuestionView(living_score_rl) && postsView != null) {
                    living_score_rl.removeView(postsView);
                }
                //横屏添加全屏标志，隐藏刘海高度标示view
                if (NotchUtils.hasNotchScreen(LivingActivity.this)) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    panel_view.setVisibility(View.GONE);
                    //填充为黑色
                    if (Build.VERSION.SDK_INT >= 21) {
                        getWindow().setNavigationBarColor(Color.BLACK);
                    }
                }
            } else if (LivingUtils.isPortrait()) {
                //竖屏去掉全屏标志然后显示view
                if (NotchUtils.hasNotchScreen(LivingActivity.this)) {
                    panel_view.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= 21) {
                        getWindow().setNavigationBarColor(navColor);
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                    //回到竖屏复位小窗口
                    subContainer.resetPos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The play UI is redrawn after the window flags change, and before the small window is
        // repositioned.
        getLivingKit().resetLivingPlayUI();
        //切换回竖屏时候,相关view唤起
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                // In portrait outside ifZMGX mode, the small window is reset once more after 200
                // ms, once the new layout has settled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ToolUtils.NonNull(subContainer)) {
                            subContainer.resetPos();
                        }
                    }
                }, 200);
            } else {
                //ifZMGX 模式下附线不显示
                subContainer.getView_living_container().removeAllViews();
                subContainer.removeAllViews();
                subContainer.setVisibility(View.GONE);
            }
        } else {
            //切换到横屏
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                subContainer.setLandscapeConfig();
            }
        }
    }

    private void setDragRange() {
        // Bounds apply only in portrait and are set after the main container lays out. Left is 0,
        // top is the main container's bottom, and right and bottom are the window size minus the
        // small window's size. For example, a 1080 px-wide window with a 360 px window gives a
        // maximum x of 720.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainContainer.post(new Runnable() {
                @Override
                public void run() {
                    subContainer.setBorder(0, mainContainer.getBottom(), DensityHelper.getWindow_W() - subContainer.getWidth(), DensityHelper.getWindow_H() - subContainer.getHeight());
                    subContainer.updateMoving();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The aura animation stops while the screen is paused.
        if (mOther_anim_view != null) {
            mOther_anim_view.stopAura();
        }
    }

    @Override
    protected void onDestroy() {
        LoggerHelper.e("onDestroy>>[我要销毁了...]>>", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        try {
            super.onDestroy();
            FloatWindowHelper.getInstance().removeWindow();
            //先释放control
            controlContainer.destroy();
            if (mOther_anim_view != null) {
                mOther_anim_view.onDestroy();
            }
            if (ToolUtils.instanceofQuestionView(living_score_rl)) {
                //移除答题页
                if (postsView != null) {
                    living_score_rl.removeView(postsView);
                }
            }

            //questionPostsView 置null
            LVDataTransfer.getInstance().resetQuestionPostsView();
            FunctionViewHelper.getInstance().destory();
            ChatResourceManager.get().destroy();
            unregisterReceiver(closeCourseList);
            //置空livingShow
            LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
            LoggerHelper.e("onDestroy>>[]>>直播", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            //终止弹幕定时器
            if (livingChatTimerTask != null) {
                // Cancelling the ticker here stops callbacks that would otherwise post into views
                // being destroyed.
                livingChatTimerTask.cancel();
                livingChatTimerTask = null;
            }
            if (view_chatinput != null) {
                //disposable destroy
                view_chatinput.toDestroy();
            }
            // The gift notice queue is a static field, so it is cleared explicitly to avoid
            // carrying entries into the next screen.
            LivingGiftNoticeManager.queue.clear();
            if (view_chatmessage != null) {
                //disposable destroy
                view_chatmessage.toDestroy();
            }
            if (mDanmuControl != null) {
                mDanmuControl.destroy();
            }
            if (view_chatinput != null) {
                view_chatinput.setEmjoyStatusLisenter(null);
                view_chatinput.setKeyBordLisenter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the main video toggle the overlay controls.
        if (v.getId() == R.id.view_container_main) {
            //mainContainer
            controlContainer.setOnControlRootClickListener();
        }
    }


    ContorlBackActionCallBack mBackActionCallBack = new ContorlBackActionCallBack() {
        // Back is handled in this order: close the function layout; close the emoji panel; if the
        // float window is enabled, the root status is 0 and the stream has not ended, shrink into
        // the float window; otherwise leave through fromBackIntoLiving and finish. Each earlier
        // case returns, so one press does one thing.
        @Override
        public void onBack() {
            // 如果功能view显示，则隐藏，返回
            if (mFl_living_p_function_layout.getFunctionLayoutIsShow()) {
                mFl_living_p_function_layout.hideFunctionLayout();
                return;
            }
            if (view_chatinput != null && view_chatinput.getLl_emoji_layout() != null && view_chatinput.getLl_emoji_layout().getVisibility() == View.VISIBLE) {
                view_chatinput.resetView();
                return;
            }
            if (LivingOnlineHelper.getLivingFloatWindowIsOpen() && !(mRoot.getViewStatus() != 0)) {
                LivingStateLayout mLivingStateLayout = (LivingStateLayout) controlContainer.getControlRootView();
                if (LivingStateLayout.CURRENT_STATE_VIEW != LivingStateLayout.LIVINGEND) {
                    showFloatWindow();
                    return;
                }
            }
            fromBackIntoLiving();
            LoggerHelper.e("onBack>>[]>>", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and handed to the overlay, which reaches mBackActionCallBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            controlContainer.onGoBackAciton();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        LVDataTransfer.getInstance().getDataBean().scoreCurrentTime = ToolUtils.getCurrentTime("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ToolUtils.IsInMultiWindowMode(this)) {
                LoggerHelper.e("initDataAfterView>>[]>>分屏", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        }
        // A pending launcher jump is consumed once: the host app's launch intent is started with
        // isFinish false and the flag is cleared.
        if (LVDataTransfer.getInstance().getDataBean().startlauncher) {
            //正在直播，点击桌面推送信息
            LVDataTransfer.getInstance().getDataBean().startlauncher = false;
            //返回hostApp
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.putExtra("isFinish", false);
            startActivity(intent);
            LivingJumpAppUtils.isFromBack = false;
        }

        // If the video is floating, the window is removed and its view is added back into the main
        // container, reversing showFloatWindow.
        if (FloatWindowHelper.getInstance().isAdd()) {
            FloatWindowHelper.getInstance().removeWindow();
            if (FloatWindowHelper.getInstance().getView() != null) {
                mainContainer.addView(FloatWindowHelper.getInstance().getView());
            }

        }
        try {
            LivingUtils.hiddenInput(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every resume after the first sets isActiveFromTheBackground, which fromBackIntoLiving
        // later reads to decide whether to relaunch the host app.
        if (!firstIntoLiving) {
            if (!LVDataTransfer.getInstance().getDataBean().isActiveFromTheBackground) {
                LVDataTransfer.getInstance().getDataBean().isActiveFromTheBackground = true;
                Log.e("ACTIVITY", "程序从后台唤醒");
            }
        } else {
            firstIntoLiving = false;
        }
        //从floatWindow或者后台回到直播，始终置为true
        LVDataTransfer.getInstance().getDataBean().livingIsShow = true;

        try {
            //去掉软键盘
            keyBoardTools.closeFouse(mRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A positive value means a login finished. With action 512 the consult and data buttons
        // are refreshed from the first config's function. A value of 1 also shows the data-login
        // success dialog. The value then drops to -1, so this runs once per login.
        if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic > 0) {
            //登录成功后回来，变化底部按钮
            if (mDataBuilder != null) {
                if (mDataBuilder.getLivingConfigEntity() != null && view_chatinput.getBmc_layout() != null && LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic > -1) {
                    if (LVDataTransfer.getInstance().getLvData().containAction(512)) {
                        controlContainer.hideFunctionConsultOrData();
                        view_chatinput.getBmc_layout().setActionData(mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().get(0).getFunction());
                    }
                }
            }
            if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic == 1) {
                LivingDialogUtils.showZLLogin(getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            }
            LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = -1;
        }

        //非 ifZMGX 模式下，老师名字区域居中
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            centerMove();
        }

        //竖屏且非 ifZMGX 模式下复位小窗口
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && !LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            if (subContainer != null) {
                subContainer.resetPos();
            }
        }
    }


    @Override
    public void onStop() {
        LoggerHelper.e("onStop>>[我要stop了...]>>", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        super.onStop();
    }

    private void fromBackIntoLiving() {
        // Relaunches the host app only once per flag: isNeedJumpInn is cleared, and the launch
        // happens only for screens resumed from the background, with isFinish true. livingIsShow
        // is cleared in every case.
        if (LVDataTransfer.getInstance().getDataBean().isNeedJumpInn) {
            LVDataTransfer.getInstance().getDataBean().isNeedJumpInn = false;
            if (LVDataTransfer.getInstance().getDataBean().isActiveFromTheBackground) {
                //返回hostApp
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.putExtra("isFinish", true);
                startActivity(intent);
                LivingJumpAppUtils.isFromBack = false;
            }
        }
        LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
    }


    /**
     * 显示浮窗
     */
    private void showFloatWindow() {
        // When applyFloatWindow returns true, the first child of the main container moves into the
        // float window. Its padding is cleared and its background is set to white, or to black
        // when isPPt is set. If permission is cancelled instead, the screen exits through
        // fromBackIntoLiving.
        if (FloatPermissionManager.getInstance().applyFloatWindow(LivingActivity.this, new FloatPermissionManager.OnCancelPermission() {
            @Override
            public void cancelPermission() {
                //取消权限
                fromBackIntoLiving();
                finish();
                LoggerHelper.e("cancelPermission>>[]>>取消权限后退出", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        })) {
            if (mainContainer.getChildAt(0) != null) {
                int pixPallding = mainContainer.getChildAt(0).getPaddingLeft();
                mainContainer.getChildAt(0).setPadding(0, 0, 0, 0);
                if (!LVDataTransfer.getInstance().getDataBean().isPPt) {
                    mainContainer.getChildAt(0).setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.white));
                } else {
                    mainContainer.getChildAt(0).setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.black));
                }
                FloatWindowHelper.getInstance().showWindow(mainContainer.getChildAt(0),
                        new FloatWindowHelper.OnFloatWindowCloseListener() {
                            @Override
                            public void onWindowClose() {
                                fromBackIntoLiving();
                                LoggerHelper.e("onWindowClose>>[]>>", "", false, "直播LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                finish();
                            }
                        });
                //浮窗适配在任何界面都能完整显示直播界面
                float w_scrale = (float) ScreenUtils.getScreenWidth(AppContext.getContext()) / UiCommonUtils.dpToPx(200);
                View view = FloatWindowHelper.getInstance().getViewContainer();
                int pixPadding = (int) (pixPallding / w_scrale);
                view.setPadding(pixPadding, 0, pixPadding, 0);
                fromBackIntoLiving();
                // The task moves to the back instead of finishing, so the activity stays alive
                // behind the float window, and onResume later takes the video back.
                moveTaskToBack(false);
            }
        }
    }

    /**
     * 字体居中动画
     */
    private void centerMove() {
        mLl_teacher_view.clearAnimation();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, LivingUtils.dip2px(AppContext.getContext(), 120));
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        mLl_teacher_view.setX(value);
                        mLl_teacher_view.requestLayout();
                    }
                });
        valueAnimator.start();
    }

    private void leftMove() {
        mLl_teacher_view.clearAnimation();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(LivingUtils.dip2px(AppContext.getContext(), 120), 0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        mLl_teacher_view.setX(value);
                        mLl_teacher_view.requestLayout();
                    }
                });
        valueAnimator.start();
    }

    /**
     * Makes the bottom text field unfocusable and hides its cursor, so a refused touch cannot open
     * the keyboard.
     */
    public void setEditSpeakUnClick() {
        view_chatinput.getBmc_layout().getmEv_input_chat().setCursorVisible(false);
        view_chatinput.getBmc_layout().getmEv_input_chat().setFocusable(false);
        view_chatinput.getBmc_layout().getmEv_input_chat().setFocusableInTouchMode(false);
    }

    /**
     * Restores focusability and the cursor, then requests focus, so the touch that passed the
     * checks can start typing.
     */
    public void setEditSpeakClickAvailable() {
        view_chatinput.getBmc_layout().getmEv_input_chat().setFocusable(true);
        view_chatinput.getBmc_layout().getmEv_input_chat().setCursorVisible(true);
        view_chatinput.getBmc_layout().getmEv_input_chat().setFocusableInTouchMode(true);
        view_chatinput.getBmc_layout().getmEv_input_chat().requestFocus();
    }
}
