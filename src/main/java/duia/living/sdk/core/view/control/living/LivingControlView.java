/*
 * Builds the control overlay drawn over a live-stream player: it inflates one layout, looks up its
 * buttons, routes their clicks through onClick, and forwards most actions to command objects.
 * Every command is built around one shared LivingControlAction and receives this view when it
 * runs. A five-second CountDownTimer hides the overlay layer, and each show or hide of that layer
 * restarts or stops it. The code keeps the portrait and landscape layouts in step in two places:
 * fullScreen, and a ComponentCallbacks object that setActionCallBack registers and destroy
 * unregisters. Touch events reach exchangeOnTouch and then a GestureDetector, and the first scroll
 * of each touch picks the mode: progress, volume or brightness.
 */
package duia.living.sdk.core.view.control.living;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.evdanix.common.UserFacade;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.dialog.LivingEmojiPopup;
import duia.living.sdk.core.guide.NewbieGuide;
import duia.living.sdk.core.guide.core.Controller;
import duia.living.sdk.core.guide.listener.OnGuideChangedListener;
import duia.living.sdk.core.guide.listener.OnLayoutInflatedListener;
import duia.living.sdk.core.guide.model.GuidePage;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingStatusBarHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LightnessControl;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.core.view.control.ControlBackConmmand;
import duia.living.sdk.core.view.control.ControlConsultConmmand;
import duia.living.sdk.core.view.control.ControlDanmakuConmmand;
import duia.living.sdk.core.view.control.ControlFullScreenConmmand;
import duia.living.sdk.core.view.control.ControlGiftCommand;
import duia.living.sdk.core.view.control.ControlMicCommand;
import duia.living.sdk.core.view.control.ControlQuizCommand;
import duia.living.sdk.core.view.control.ControlRatioCommand;
import duia.living.sdk.core.view.control.ControlShareConmmand;
import duia.living.sdk.core.view.control.ControlToggleConmmand;
import duia.living.sdk.core.view.control.LivingStateLayout;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import pay.common.AppContextHolder;

/**
 * 功能：直播控制层
 * 包含了 聊天 礼物 弹幕 ratio change 音量亮度 等控制按钮
 */
public class LivingControlView extends RelativeLayout implements GestureDetector.OnGestureListener, Listeners.ClickListener, LivingControlViewImpl {
    /**
     * Orientation button; clicks run controlFullScreenConmmand, and its image is swapped between
     * the full-screen and landscape icons by fullScreen and the orientation callback.
     */
    ImageView full_screen;
    /**
     * Holds the uptime in milliseconds of the last two taps on the control root, oldest first;
     * setOnControlRootClickListener shifts it and compares the two ends to detect a double tap.
     */
    private long[] mHits = new long[2];             //记录最近两次点击控制层的时间，用于判断双击
    ImageView living_back;
    private ImageView mLiving_danmaku;
    private ImageView mLiving_share;
    private ImageView mLiving_toggle;
    /**
     * The PPT page counter's layout rules are rewritten on each orientation change: centred in
     * portrait, placed right of the back button in landscape.
     */
    private TextView mTv_living_ppt_num, mTv_send_chat;
    /**
     * Chat input. Focus stops the auto-hide timer so the layer stays while typing, and it is also
     * the anchor view for the emoji popup.
     */
    private EditText mLivingLSpeak;
    /**
     * The layer that the timer, setLivingControlShowOrHide and setLivingControlHide show and hide.
     */
    private RelativeLayout mLivingcontrolOthers;
    private RelativeLayout mLiving_contro_bottom_layout;
    /**
     * The root view is cast to LivingStateLayout by every state method, so the layout must declare
     * that type for this id; the second frame hosts the slide-in function panel.
     */
    private FrameLayout mRl_livingcontrol_rootview, mFl_living_l_function_layout;
    private DanmakuView mLiving_danmakuView;
    /**
     * All of these command objects share the single livingControlAction created in build.
     */
    private ControlGiftCommand mCommand;
    private ControlShareConmmand mShareConmmand;
    ControlFullScreenConmmand controlFullScreenConmmand;
    private ControlToggleConmmand mToggleConmmand;
    private ControlDanmakuConmmand mDanmakuConmmand;
    ControlBackConmmand backConmmand;
    private ControlConsultConmmand mConsultConmmand;
    private ControlQuizCommand mQuizCommand;
    private ControlRatioCommand mRatioCommand;
    ControlMicCommand controlMicCommand;
    private ImageView mIv_kou1_face, mIv_kou2_face, mIv_right_upemoji, mIv_living_gift, mIv_living_upmic, mIv_living_consult_or_data;
    private ImageView mIv_living_ratio, mIv_living_quiz;
    /**
     * At most one countdown is live, because startTimer cancels the previous one before creating a
     * new one.
     */
    private CountDownTimer mDownTimer;
    /**
     * Key for a second tag on the consult/data icon, which holds "consult" or "datum", separate
     * from its plain "show"/"hide" tag.
     */
    public int VIEW_FUNTION_TAG = R.id.control_function;
    ContorlBackActionCallBack mBackActionCallBack;
    ContorlActionCallBack mCallback;
    /**
     * Created on the first allowed emoji click using the list and chat callback held at that
     * moment, then reused. Later calls to bindEmojiData or setLivingChatControlCallBack do not
     * rebuild it.
     */
    LivingEmojiPopup mPopup;
    /**
     * Created with the application context when the field is initialised, before build runs; build
     * hands it to the root state layout and links it back to this view.
     */
    LivingStatusView mLivingStatusView = new LivingStatusView(AppContextHolder.getAppContext());
    List<Pair<String, Drawable>> list;//表情的数据
    private LivingChatControlCallBack mChatControlCallBack; //在发送消息的点击事件回调
    Context context;
    /**
     * Created once in setActionCallBack and registered on the application context, so it keeps
     * receiving configuration changes until destroy unregisters it.
     */
    ComponentCallbacks mComponentCallbacks;
    /**
     * Kept so both guides can be removed when the screen goes back to portrait.
     */
    private Controller mDanmuGuide, mPPTModeGuide;
    LivingControlAction livingControlAction;
    private ProgressBar pb_light, pb_voice;
    /**
     * Fed only through exchangeOnTouch; this class is its listener, so onDown and onScroll below
     * drive the gesture handling.
     */
    private GestureDetector gestureDetector; // 用户包装是否获取到用户的动作


    private ImageView gesture_iv_player_volume;// 音量图标

    /**
     * The smallest vertical distance in dp, converted with dpToPx, that one scroll event must
     * cover before the volume moves by one unit; the brightness step works the same way with steps
     * of 10.
     */
    private static final float STEP_VOLUME = 2f;// 音量调节的梯度
    private static final float STEP_LIGHT = 2f;// 亮度调节的梯度
    private static final float STEP_PROGRESS = 2f;// 快进，快退的梯度

    /**
     * Set by the first onScroll of a touch and reset to 0 on ACTION_UP; the scroll events that
     * follow look at it to know what to adjust.
     */
    private int GESTURE_FLAG = 0;// 1,调节进度，2，调节音量,3.调节亮度

    // 手势姿态常量
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHTNESS = 3;

    private RelativeLayout gesture_volume_layout;// 音量布局
    private RelativeLayout gesture_light_layout;// 亮度布局

    private TextView geture_tv_volume_percentage;// 音量百分比
    private TextView geture_tv_light_percentage;// 亮度百分比

    private AudioManager audiomanager;// 音频
    /**
     * Read once in build; the volume branch of onScroll reads currentVolume again before each
     * change, so volume changed elsewhere is picked up.
     */
    private int maxVolume, currentVolume;// 最大音量 和 当前音量
    /**
     * The down and up coordinates are recorded by exchangeOnTouch.
     */
    float xDown, yDown, xUp, yUp;
    /**
     * Set true in onDown and cleared at the end of every onScroll, so only the first scroll event
     * after touching down chooses GESTURE_FLAG.
     */
    private boolean firstScroll = false;


    /**
     * All three constructors store the context and run build, so views, commands and the timer
     * exist as soon as the view is constructed.
     */
    public LivingControlView(Context context) {
        super(context);
        this.context = context;
        build();
    }

    public LivingControlView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        build();
    }

    public LivingControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        build();
    }


    /**
     * Order matters here: the layout must be inflated before the findViewById calls, the views
     * must exist before clicks are bound and before the status view is attached, and the commands
     * must exist before the timer and listeners can fire. If AudioManager is unavailable,
     * maxVolume and currentVolume stay 0.
     */
    private void build() {
        audiomanager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audiomanager != null) {
            maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Inflating with this as the parent attaches the layout's views directly under this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.lv_layout_contro_livingview, this);
        full_screen = (ImageView) findViewById(R.id.living_full_screen);
        living_back = (ImageView) findViewById(R.id.living_back);
        mLiving_toggle = (ImageView) findViewById(R.id.living_toggle);
        mLiving_danmaku = (ImageView) findViewById(R.id.iv_living_danmaku);
        mRl_livingcontrol_rootview = (FrameLayout) findViewById(R.id.rl_livingcontrol_rootview);
        mLivingcontrolOthers = (RelativeLayout) findViewById(R.id.rl_livingcontrol_others);
        mLiving_share = (ImageView) findViewById(R.id.living_share);
        mTv_living_ppt_num = (TextView) findViewById(R.id.tv_living_ppt_num);
        mLivingLSpeak = (EditText) findViewById(R.id.et_living_l_speak);
        mIv_living_gift = (ImageView) findViewById(R.id.iv_living_gift_funtion);
        mIv_living_upmic = (ImageView) findViewById(R.id.iv_living_upmic);
        mIv_living_consult_or_data = (ImageView) findViewById(R.id.iv_living_consult_or_data);
        mIv_living_ratio = (ImageView) findViewById(R.id.iv_living_ratio);
        mIv_living_quiz = (ImageView) findViewById(R.id.iv_living_quiz);
        mIv_right_upemoji = (ImageView) findViewById(R.id.iv_control_right_upemoji);
        mTv_send_chat = (TextView) findViewById(R.id.tv_send_chat);
        mLiving_contro_bottom_layout = (RelativeLayout) findViewById(R.id.living_contro_bottom_layout);
        mIv_kou1_face = (ImageView) findViewById(R.id.iv_control_kou1_face);
        mIv_kou2_face = (ImageView) findViewById(R.id.iv_control_kou2_face);
        mLiving_danmakuView = (DanmakuView) findViewById(R.id.living_danmakuView);
        mFl_living_l_function_layout = (FrameLayout) findViewById(R.id.fl_living_l_function_layout);

        // 初始化 手势 音量布局
        gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        gesture_light_layout = (RelativeLayout) findViewById(R.id.gesture_light_layout);

        geture_tv_light_percentage = (TextView) findViewById(R.id.geture_tv_light_percentage);
        gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        pb_light = (ProgressBar) findViewById(R.id.pb_light);
        pb_voice = (ProgressBar) findViewById(R.id.pb_voice);

        // Each bound view reports to onClick on this instance, which tells them apart by view id.
        BindingClickHelper.bindClick(mTv_send_chat, (this));
        BindingClickHelper.bindClick(mIv_right_upemoji, (this));
        BindingClickHelper.bindClick(mIv_kou1_face, (this));
        BindingClickHelper.bindClick(mIv_kou2_face, (this));
        BindingClickHelper.bindClick(mIv_right_upemoji, (this));
        BindingClickHelper.bindClick(full_screen, (this));
        BindingClickHelper.bindClick(living_back, (this));
        BindingClickHelper.bindClick(mLiving_toggle, (this));
        BindingClickHelper.bindClick(mLiving_danmaku, (this));
        BindingClickHelper.bindClick(mLiving_share, (this));
        BindingClickHelper.bindClick(mLivingLSpeak, (this));
        BindingClickHelper.bindClick(mIv_living_gift, (this));
        BindingClickHelper.bindClick(mIv_living_upmic, (this));
        BindingClickHelper.bindClick(mIv_living_ratio, (this));
        BindingClickHelper.bindClick(mIv_living_consult_or_data, (this));
        BindingClickHelper.bindClick(mIv_living_quiz, (this));
        BindingClickHelper.bindClick(mFl_living_l_function_layout, (this));

        ((LivingStateLayout) getControlRootView()).setStatusView(mLivingStatusView);
        mLivingStatusView.setControlView(this);

        // A single receiver object, passed to every command below.
        livingControlAction = new LivingControlAction();

        controlMicCommand = new ControlMicCommand(livingControlAction);

        controlFullScreenConmmand = new ControlFullScreenConmmand(livingControlAction);

        backConmmand = new ControlBackConmmand(livingControlAction);

        mToggleConmmand = new ControlToggleConmmand(livingControlAction);

        mDanmakuConmmand = new ControlDanmakuConmmand(livingControlAction);

        mShareConmmand = new ControlShareConmmand(livingControlAction);

        mCommand = new ControlGiftCommand(livingControlAction);

        mConsultConmmand = new ControlConsultConmmand(livingControlAction);

        mQuizCommand = new ControlQuizCommand(livingControlAction);

        mRatioCommand = new ControlRatioCommand(livingControlAction);
        // Starting the countdown here hides the control layer five seconds after creation unless
        // something stops or restarts it.
        startTimer();
        //初始化GestureDetector，传入上下文Context以及刚刚定义的手势监听器OnGestureListener
        gestureDetector = new GestureDetector(AppContextHolder.getAppContext(), this);
        //解决长按屏幕后无法拖动的现象
        gestureDetector.setIsLongpressEnabled(true);
        // Sets the starting mic state, which also writes the shared
        // LivingConstant.MIC_CURRENT_TYPE value (see setMicIcon).
        setMicIcon(20);

        // While the chat input has focus the layer must not auto-hide; losing focus starts a fresh
        // five-second countdown.
        mLivingLSpeak.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stopTimer();
                } else {
                    startTimer();
                }
            }
        });
        // When the transfer data's action set contains 131072, the share button is removed for the
        // whole session.
        if (LVDataTransfer.getInstance().getLvData().containAction(131072)) {
            mLiving_share.setVisibility(GONE);
        }
    }


    /**
     * Only marks the quiz icon; it becomes visible on the next landscape layout pass in fullScreen
     * or the orientation callback, which read this tag.
     */
    public void showFunctionQuiz() {
        mIv_living_quiz.setTag("show");
    }

    /**
     * Like showFunctionQuiz: only the tag changes now, and visibility follows on the next
     * landscape layout pass.
     */
    public void showFunctionGift() {
        mIv_living_gift.setTag("show");
    }

    /**
     * Sets both tags. Only "consult" and "datum" change the image; any other non-null value is
     * stored but keeps the current image. A null tag throws, because equals is called on it.
     */
    public void showFunctionConsultOrData(String tag) {

        mIv_living_consult_or_data.setTag("show");
        mIv_living_consult_or_data.setTag(VIEW_FUNTION_TAG, tag);
        if (tag.equals("consult")) {
            mIv_living_consult_or_data.setImageResource(R.drawable.lv_icon_living_menu_consult);
        } else if (tag.equals("datum")) {
            mIv_living_consult_or_data.setImageResource(R.drawable.dialog_new_comming_zl);
        }
    }

    /**
     * Unlike the show methods, this hides the icon immediately as well as marking it, so later
     * landscape passes keep it hidden.
     */
    public void hideFunctionConsultOrData() {
        mIv_living_consult_or_data.setTag("hide");
        mIv_living_consult_or_data.setVisibility(GONE);
    }

    /**
     * Shows the given view inside the function panel with the slide-in animation, after detaching
     * it from any previous parent.
     */
    @Override
    public void showFunctionLayout(View view) {
        // A view cannot be added while it still has a parent, so all children of its current
        // parent are removed first; any siblings there are removed as well.
        ViewGroup pareView = (ViewGroup) view.getParent();
        if (pareView != null) {
            pareView.removeAllViews();
        }
        mFl_living_l_function_layout.clearAnimation();
        mFl_living_l_function_layout.startAnimation(AnimationUtils.loadAnimation(AppContextHolder.getAppContext(), R.anim.v5_dialog_right_in));
        mFl_living_l_function_layout.setVisibility(VISIBLE);
        mFl_living_l_function_layout.removeAllViews();
        mFl_living_l_function_layout.addView(view);

    }

    @Override
    public void hideFunctionLayout() {
        mFl_living_l_function_layout.clearAnimation();
        Animation loadAnimation = AnimationUtils.loadAnimation(AppContextHolder.getAppContext(), R.anim.v5_dialog_right_out);
        mFl_living_l_function_layout.startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFl_living_l_function_layout.setVisibility(GONE);
                mFl_living_l_function_layout.removeAllViews();
            }
        });

    }

    /**
     * Returns true whenever the panel is VISIBLE, including while hideFunctionLayout's animation
     * is still running.
     */
    public boolean getFunctionLayoutIsShow() {
        return mFl_living_l_function_layout.getVisibility() == VISIBLE ? true : false;
    }


    /**
     * Runs the share command with this view, the same command the share button uses, but without
     * toggling the control layer first.
     */
    public void showFunctionShare() {
        if (mShareConmmand != null) {
            mShareConmmand.execute(this);
        }
    }


    /**
     * Only marks the mic icon; the landscape layout pass turns the tag into visibility.
     */
    public void showFunctionMIC() {
        mIv_living_upmic.setTag("show");
    }

    @Override
    public ImageView getUpMic() {
        return mIv_living_upmic;
    }

    @Override
    public ImageView getToggleView() {
        return mLiving_toggle;
    }

    /**
     * Stores the builder in the field declared further down, which getViewBuilder returns.
     */
    @Override
    public void setViewBuilder(BaseViewBuilder builder) {
        this.view = builder;
    }

    @Override
    public BaseViewBuilder getViewBuilder() {
        return view;
    }

    @Override
    public ImageView getShareView() {
        return mLiving_share;
    }

    @Override
    public ImageView getGift() {
        return mIv_living_gift;
    }

    BaseViewBuilder view;


    @Override
    public void showLivingEnd() {
        ((LivingStateLayout) getControlRootView()).showLivingEnd();

    }


    @Override
    public void showLoading() {
        LivingStatusBarHelper.hideStatusBar(getActivity());
        ((LivingStateLayout) getControlRootView()).showLivingLoading();

    }

    @Override
    public void showContent() {
        ((LivingStateLayout) getControlRootView()).showContent();

    }

    @Override
    public void showNetError() {
        LivingStatusBarHelper.hideStatusBar(getActivity());
        ((LivingStateLayout) getControlRootView()).showLivingNetFailure();

    }


    @Override
    public TextView getPPTNumView() {
        return mTv_living_ppt_num;
    }

    @Override
    public void onGoBackAciton() {
        if (backConmmand != null) {
            backConmmand.execute(getControlView());
        }
    }

    @Override
    public void onConsultAciton() {
        if (mConsultConmmand != null) {
            mConsultConmmand.execute(getControlView());
        }
    }

    @Override
    public ImageView getDanmakuIcon() {
        return mLiving_danmaku;
    }


    @Override
    public DanmakuView getDanmakuView() {
        return mLiving_danmakuView;
    }

    @Override
    public ViewGroup getControlRootView() {
        return mRl_livingcontrol_rootview;
    }


    public void setLivingChatControlCallBack(LivingChatControlCallBack livingChatControlCallBack) {
        this.mChatControlCallBack = livingChatControlCallBack;
    }

    @Override
    public void setBackActionCallBack(ContorlBackActionCallBack callback) {
        this.mBackActionCallBack = callback;
    }

    @Override
    public ContorlBackActionCallBack getBackActionCallBack() {
        return mBackActionCallBack;
    }

    @Override
    public ContorlActionCallBack getActionCallBack() {
        return mCallback;
    }

    @Override
    public void setToggleTypeView(int type) {
        Configuration configuration = AppContextHolder.getAppContext().getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mLiving_toggle != null) {
                if (type == 2) {
                    mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_video);
                } else if (type == 1) {
                    mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_ppt);
                } else if (type == 0) {
                    mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
                }
            }
        } else {
            if (mLiving_toggle != null) {
                if (type == 2) {
                    mLiving_toggle.setImageResource(R.drawable.lv_icon_living_l_video);
                } else if (type == 1) {
                    mLiving_toggle.setImageResource(R.drawable.lv_icon_living_l_ppt);
                } else if (type == 0) {
                    mLiving_toggle.setImageResource(R.drawable.lv_icon_living_l_toggle);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (R.id.living_full_screen == i) {//横竖屏

            controlFullScreenConmmand.execute(getControlView());

        } else if (R.id.living_back == i) {

            backConmmand.execute(getControlView());

        } else if (R.id.living_toggle == i) {
            mToggleConmmand.execute(getControlView());
        } else if (R.id.iv_living_danmaku == i) {
            mDanmakuConmmand.execute(getControlView());
        } else if (R.id.living_share == i) {
            // The control layer is toggled before the share command runs; the gift and quiz
            // branches follow the same order.
            setLivingControlShowOrHide();
            mShareConmmand.execute(getControlView());
        } else if (R.id.iv_control_right_upemoji == i) { //表情
            // The emoji branch stops at the first failed check, in this order: no network, action
            // flag 8, stream ended, not logged in, room muted, talkType 0. Each failure shows a
            // toast, except that an ended stream returns silently and a missing login opens the
            // login dialog.
            if (!LivingUtils.hasNetWorkConection(AppContextHolder.getAppContext())) {
                ToastUtils.showMessage(AppContextHolder.getAppContext().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                ToastUtils.showMessage(AppContextHolder.getAppContext().getResources().getString(R.string.toast_other_canotspeak));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                return;
            }
            if (UserFacade.isLoggedIn()) {
                if (LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                    ToastUtils.showMessage(AppContextHolder.getAppContext().getResources().getString(R.string.toast_forbid_speak));
                    return;
                }
                if (LVDataTransfer.getInstance().getLvData().talkType == 0) {
                    ToastUtils.showMessage(AppContextHolder.getAppContext().getResources().getString(R.string.toast_talkType_nospeak));
                    return;
                }
                // A second tap on the emoji button while the popup is open closes it instead of
                // showing it again.
                if (mPopup != null && mPopup.isShowing()) {
                    mPopup.dismiss();
                } else {
                    if (mPopup == null) {
                        mPopup = new LivingEmojiPopup(getActivity(), list, mChatControlCallBack);
                    }
                    //显示窗口
                    mPopup.showAtLocation(mLivingLSpeak,
                            Gravity.LEFT | Gravity.TOP, UiCommonUtils.dpToPx(78),
                            ScreenUtils.getScreenHeight(AppContextHolder.getAppContext()) - UiCommonUtils.dpToPx(100)); //设置layout在PopupWindow中显示的位置

                    // Only if the popup actually appeared: the timer is stopped so the layer stays
                    // up, the two kou icons are hidden, and the layer and transparent status bar
                    // are forced on.
                    if (mPopup.isShowing()) {
                        stopTimer();
                        mIv_kou1_face.setVisibility(GONE);
                        mIv_kou2_face.setVisibility(GONE);
                        mLivingcontrolOthers.setVisibility(VISIBLE);
                        LivingStatusBarHelper.TransparentStatusBar(getActivity());
                    }
                    // Set each time the popup is shown. On dismiss the kou icons come back and a
                    // new five-second countdown begins.
                    mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIv_kou1_face.setVisibility(VISIBLE);
                            mIv_kou2_face.setVisibility(VISIBLE);
                            startTimer();

                        }
                    });
                }
            } else {
                // The cast requires the view's context to be a DActivity; another context type
                // throws ClassCastException.
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, ((DActivity) context).getSupportFragmentManager(), "登录后发言", "老师才知道你的名字哦");
            }
        } else if (R.id.iv_living_upmic == i) {
            controlMicCommand.execute(getControlView());
        } else if (R.id.iv_living_ratio == i) {//ppt改变比例
            mRatioCommand.execute(getControlView());
        } else if (R.id.iv_living_gift_funtion == i) {//礼物

            // The gift checks run in the same order as the emoji checks, with gift-specific
            // toasts. On success the layer is toggled and the gift command runs.
            if (!LivingUtils.hasNetWorkConection(AppContextHolder.getAppContext())) {
                ToastUtils.showMessage(AppContextHolder.getAppContext().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                ToastUtils.showMessage(AppContextHolder.getAppContext().getResources().getString(R.string.toast_other_canotsendgift));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                return;
            }
            if (UserFacade.isLoggedIn()) {
                if (LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                    ToastUtils.showMessage(AppContextHolder.getAppContext().getResources().getString(R.string.toast_forbid_sendgift));
                    return;
                }
                setLivingControlShowOrHide();
                mCommand.execute(getControlView());
            } else {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, ((DActivity) context).getSupportFragmentManager(), "登录后发礼物", "老师才知道你的名字哦");
            }
        } else if (R.id.tv_send_chat == i) {//发送聊天

            // Hands over the EditText itself, so the callback reads and clears the text; nothing
            // happens if no chat callback is set.
            if (mChatControlCallBack != null) {
                mChatControlCallBack.onSpeak(getmLivingLSpeak());
            }

        } else if (R.id.iv_control_kou1_face == i) {
            // The kou buttons pass 1 or 2 to the chat callback so it can tell which one was
            // tapped.
            if (mChatControlCallBack != null) {
                mChatControlCallBack.onChatKou(1);
            }
        } else if (R.id.iv_control_kou2_face == i) {
            if (mChatControlCallBack != null) {
                mChatControlCallBack.onChatKou(2);
            }
        } else if (R.id.iv_living_quiz == i) {
            setLivingControlShowOrHide();
            mQuizCommand.execute(getControlView());
        } else if (R.id.fl_living_l_function_layout == i) {
            // Tapping the function panel's container closes the panel with its exit animation.
            hideFunctionLayout();

        } else if (R.id.iv_living_consult_or_data == i) {
            // Reads the keyed tag set by showFunctionConsultOrData, so that method must have run
            // before this icon can be clicked. "consult" runs the consult command; "datum" calls
            // onData on the action callback, which must already be set.
            if (mIv_living_consult_or_data.getTag(VIEW_FUNTION_TAG).equals("consult")) {
                mConsultConmmand.execute(this);
            } else if (mIv_living_consult_or_data.getTag(VIEW_FUNTION_TAG).equals("datum")) {
                getActionCallBack().onData();
            }

        }
    }

    /**
     * Acts only while the state layout shows CONTENT. Hiding stops the timer and fades the layer
     * to transparent over 300ms, then sets it GONE and hides the status bar. Showing sets it
     * VISIBLE at once, fades it back in, makes the status bar transparent and restarts the
     * countdown.
     */
    public void setLivingControlShowOrHide() {
        if (((LivingStateLayout) getControlRootView()).getCurrentStateView() == LivingStateLayout.CONTENT) {
            mLivingcontrolOthers.clearAnimation();
            if (mLivingcontrolOthers.getVisibility() == VISIBLE) {
                stopTimer();
                mLivingcontrolOthers.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        LivingStatusBarHelper.hideStatusBar(getActivity());
                        mLivingcontrolOthers.setVisibility(GONE);
                    }
                }).start();
            } else if (mLivingcontrolOthers.getVisibility() == GONE) {
                mLivingcontrolOthers.animate().alpha(1f).setDuration(300).start();
                mLivingcontrolOthers.setVisibility(VISIBLE);
                LivingStatusBarHelper.TransparentStatusBar(getActivity());
                startTimer();
            }
        }
    }

    /**
     * Hides the layer at once, with no animation, and leaves any running countdown alone.
     */
    public void setLivingControlHide() {
        if (mLivingcontrolOthers != null) {
            mLivingcontrolOthers.setVisibility(GONE);
            LivingStatusBarHelper.hideStatusBar(getActivity());
        }
    }

    /**
     * A single five-second countdown whose ticks do nothing; onFinish hides the layer only if it
     * is still visible. Cancelling first makes each call restart the window: a start at 0s
     * followed by another at 3s hides the layer at 8s, not at 5s.
     */
    private void startTimer() {
        stopTimer();
        mDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mLivingcontrolOthers.getVisibility() == VISIBLE) {
                    mLivingcontrolOthers.setVisibility(GONE);
                    LivingStatusBarHelper.hideStatusBar(getActivity());
                }
            }
        };
        mDownTimer.start();
    }

    /**
     * Cancels the current countdown if there is one; the reference is kept, and startTimer
     * replaces it.
     */
    public void stopTimer() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
    }

    /**
     * Assumes the context is a DActivity; any other context throws ClassCastException here and in
     * every caller.
     */
    public Activity getActivity() {
        return (DActivity) getContext();
    }

    @Override
    public void setActionCallBack(ContorlActionCallBack callback) {
        mCallback = callback;
        //如果还没有创建配置变化的监听
        if (mComponentCallbacks == null) {
            mComponentCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // The portrait branch matches fullScreen's portrait branch: it removes the
                    // guides, stops showing danmaku, restores the toggle unless ifZMGX is set,
                    // hides the ratio button through GenOrCCRatioIsShow, and hides every chat,
                    // gift, mic, quiz and consult control.
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (mDanmuGuide != null) {
                            mDanmuGuide.remove();
                        }
                        if (mPPTModeGuide != null) {
                            mPPTModeGuide.remove();
                        }
                        mLiving_danmakuView.hide();
                        full_screen.setImageResource(R.drawable.lv_icon_living_full_screen);

                        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                            mLiving_toggle.setVisibility(VISIBLE);
                            mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
                        }
                        GenOrCCRatioIsShow(GONE);

                        mIv_living_consult_or_data.setVisibility(GONE);
                        mLiving_danmaku.setVisibility(GONE);
                        mIv_right_upemoji.setVisibility(GONE);
                        mIv_kou1_face.setVisibility(GONE);
                        mIv_kou2_face.setVisibility(GONE);
                        mTv_send_chat.setVisibility(GONE);
                        mIv_living_gift.setVisibility(GONE);
                        mIv_living_upmic.setVisibility(GONE);
                        mLivingLSpeak.setVisibility(GONE);
                        mIv_living_quiz.setVisibility(GONE);
                        // Passing 0 as the anchor for RIGHT_OF clears the landscape rule, so the
                        // counter is centred instead.
                        RelativeLayout.LayoutParams pptParam = (RelativeLayout.LayoutParams) mTv_living_ppt_num.getLayoutParams();
                        pptParam.addRule(RIGHT_OF, 0);
                        pptParam.addRule(CENTER_VERTICAL);
                        pptParam.addRule(CENTER_HORIZONTAL);
                        mTv_living_ppt_num.setLayoutParams(pptParam);
                    } else {
                        // When the ratio button is visible, the PPT-mode guide is shown first, and
                        // when it is removed the danmaku guide follows if the screen is still
                        // landscape. Otherwise only the danmaku guide is shown. Both pass a label
                        // and a show count of 1 to NewbieGuide.
                        if (mIv_living_ratio.getVisibility() == VISIBLE) {
                            mPPTModeGuide = NewbieGuide.with(getActivity())
                                    .setLabel("duia_living_guidePPT")
                                    .setShowCounts(1)
                                    .addGuidePage(GuidePage.newInstance()
                                            .setLayoutRes(R.layout.lv_layout_guide_ppt_mode)
                                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                @Override
                                                public void onLayoutInflated(View view, Controller controller) {
                                                    // If the consult/data icon is tagged "show", the
                                                    // guide switches to its alternate image. The plain
                                                    // tag must already be set, because equals is called
                                                    // on it.
                                                    if (mIv_living_consult_or_data.getTag().equals("show")) {
                                                        view.findViewById(R.id.iv_guide_ppt).setVisibility(GONE);
                                                        view.findViewById(R.id.iv_guide_ppt_view_show).setVisibility(VISIBLE);
                                                    }
                                                }
                                            }))
                                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                                        @Override
                                        public void onShowed(Controller controller) {

                                        }

                                        @Override
                                        public void onRemoved(Controller controller) {
                                            if (!LivingUtils.isPortrait()) {
                                                mDanmuGuide = NewbieGuide.with(getActivity())
                                                        .setLabel("duia_living_guideDanmu")
                                                        .setShowCounts(1)
                                                        .addGuidePage(GuidePage.newInstance()
                                                                .setLayoutRes(R.layout.lv_layout_guide_danmu)
                                                        )
                                                        .show();
                                            }
                                        }
                                    }).show();
                        } else {

                            mDanmuGuide = NewbieGuide.with(getActivity())
                                    .setLabel("duia_living_guideDanmu")
                                    .setShowCounts(1)
                                    .addGuidePage(GuidePage.newInstance()
                                            .setLayoutRes(R.layout.lv_layout_guide_danmu)
                                    )
                                    .show();

                        }
                        // The danmaku icon's plain tag decides whether the danmaku view is shown
                        // again in landscape.
                        if (mLiving_danmaku.getTag().equals("hide")) {
                            mLiving_danmakuView.hide();
                        } else {
                            mLiving_danmakuView.show();
                        }
                        mIv_kou1_face.setVisibility(VISIBLE);
                        mIv_kou2_face.setVisibility(VISIBLE);
                        full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);
                        // The toggle is hidden when ifZMGX is set or the action set contains 32 or
                        // 128; otherwise it shows the landscape toggle icon.
                        if (LVDataTransfer.getInstance().getDataBean().ifZMGX || LVDataTransfer.getInstance().getLvData().containAction(32) || LVDataTransfer.getInstance().getLvData().containAction(128)) {
                            mLiving_toggle.setVisibility(GONE);
                        } else {
                            mLiving_toggle.setVisibility(VISIBLE);
                            mLiving_toggle.setImageResource(R.drawable.lv_icon_living_l_toggle);
                        }
                        mLiving_danmaku.setVisibility(VISIBLE);
                        mTv_send_chat.setVisibility(VISIBLE);
                        mIv_right_upemoji.setVisibility(VISIBLE);
                        // The consult/data icon appears only if it is tagged "show" and the action
                        // set lacks 512.
                        if (mIv_living_consult_or_data.getTag().equals("show") && !LVDataTransfer.getInstance().getLvData().containAction(512)) {
                            mIv_living_consult_or_data.setVisibility(VISIBLE);
                        } else {
                            mIv_living_consult_or_data.setVisibility(GONE);
                        }
                        // The same danmaku tag also decides whether the chat input row animates in
                        // or out.
                        if (mLiving_danmaku.getTag().equals("show")) {
                            onDanmuShow();
                        } else {
                            onDanmuHide();
                        }
                        // The quiz, gift and mic icons appear unless their tag is exactly "hide";
                        // each needs a non-null tag.
                        if (mIv_living_quiz.getTag().equals("hide")) {
                            mIv_living_quiz.setVisibility(GONE);
                        } else {
                            mIv_living_quiz.setVisibility(VISIBLE);
                        }
                        if (mIv_living_gift.getTag().equals("hide")) {
                            mIv_living_gift.setVisibility(GONE);
                        } else {
                            mIv_living_gift.setVisibility(VISIBLE);
                        }
                        if (mIv_living_upmic.getTag().equals("hide")) {
                            mIv_living_upmic.setVisibility(GONE);
                        } else {
                            mIv_living_upmic.setVisibility(VISIBLE);
                        }
                        mLivingLSpeak.setVisibility(VISIBLE);
                        // In landscape the counter sits right of the back button with a 10px left
                        // margin; the margin is in pixels, not dp.
                        RelativeLayout.LayoutParams pptParam = (RelativeLayout.LayoutParams) mTv_living_ppt_num.getLayoutParams();
                        pptParam.addRule(RIGHT_OF, R.id.living_back);
                        pptParam.setMargins(10, 0, 0, 0);
                        pptParam.addRule(CENTER_VERTICAL);
                        mTv_living_ppt_num.setLayoutParams(pptParam);
                    }
                }

                @Override
                public void onLowMemory() {

                }
            };
        }

        // Registered on the application context, so it outlives this view until destroy is called.
        AppContextHolder.getAppContext().registerComponentCallbacks(mComponentCallbacks);

    }

    /**
     * Runs a 200ms horizontal scale animation on the chat input; only when it ends are the input,
     * both kou icons, the emoji button and the send button set GONE.
     */
    public void onDanmuHide() {
        getmLivingLSpeak().animate().scaleXBy(1f).scaleX(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                getmLivingLSpeak().setVisibility(GONE);
                mIv_kou1_face.setVisibility(GONE);
                mIv_kou2_face.setVisibility(GONE);
                mIv_right_upemoji.setVisibility(GONE);
                mTv_send_chat.setVisibility(GONE);
            }
        }).start();

    }

    /**
     * The opposite of onDanmuHide: the input scales back to full width, and the same five controls
     * become VISIBLE when the animation ends.
     */
    public void onDanmuShow() {
        getmLivingLSpeak().animate().scaleXBy(0f).scaleX(1f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                getmLivingLSpeak().setVisibility(VISIBLE);
                mIv_kou1_face.setVisibility(VISIBLE);
                mIv_kou2_face.setVisibility(VISIBLE);
                mIv_right_upemoji.setVisibility(VISIBLE);
                mTv_send_chat.setVisibility(VISIBLE);
            }
        }).start();
    }

    /**
     * The tag and the shared constant are written before the icon changes, so any type is
     * recorded. Only 20, 21 and 22 change the drawable; other values keep the previous image.
     */
    public void setMicIcon(int type) {
        getUpMic().setTag(R.id.mic_type, type);
        LivingConstant.MIC_CURRENT_TYPE = type;
        if (type == 20) {
            getUpMic().setImageDrawable(AppContextHolder.getAppContext().getResources().getDrawable(R.drawable.lv_icon_living_up_mic));
        } else if (type == 22) {
            getUpMic().setImageDrawable(AppContextHolder.getAppContext().getResources().getDrawable(R.drawable.lv_icon_living_handsup_mic));
        } else if (type == 21) {
            getUpMic().setImageDrawable(AppContextHolder.getAppContext().getResources().getDrawable(R.drawable.lv_icon_living_ing_mic));
        }
    }

    public EditText getmLivingLSpeak() {
        return mLivingLSpeak;
    }

    /**
     * Must be called before the first emoji click, because the popup takes the list only when it
     * is created.
     */
    public void bindEmojiData(List<Pair<String, Drawable>> list) {
        this.list = list;
    }

    /**
     * Unregisters the configuration listener and clears it, so a later setActionCallBack creates
     * and registers a fresh one.
     */
    public void destroy() {
        if (mComponentCallbacks != null) {
            AppContextHolder.getAppContext().unregisterComponentCallbacks(mComponentCallbacks);
            mComponentCallbacks = null;
        }

    }

    /**
     * Hides the keyboard, shifts the last two tap times left and appends the current uptime. If
     * the two taps are under 300ms apart, only onClickContorl(true) is sent. Otherwise
     * onClickContorl(false) is sent and the layer is toggled. For example, taps at 5000 and 5200
     * give 200, a double tap; a third tap at 5400 counts as another double tap; taps at 5000 and
     * 5600 give a single tap.
     */
    public void setOnControlRootClickListener() {
        UiCommonUtils.hideInputMethod(getActivity());
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实现数组向前移位1位

        mHits[mHits.length - 1] = SystemClock.uptimeMillis();

        //实现数组最后一位赋值为开机时间或者毫秒数
        //300毫秒内的两次点击视为双击
        if (mHits[mHits.length - 1] - mHits[0] < 300) {
            if (mCallback != null) {
                mCallback.onClickContorl(true);
            }
        } else {
            if (mCallback != null) {
                mCallback.onClickContorl(false);
            }
            setLivingControlShowOrHide();
        }
    }

    /**
     * Portrait always hides the ratio button. In landscape without ifZMGX, it takes isShow only if
     * the action set has 64 or 256, and is hidden otherwise. In landscape with ifZMGX it is left
     * as it was.
     */
    public void GenOrCCRatioIsShow(int isShow) {
        if (!LivingUtils.isPortrait()) {//横屏时才可能显示ppt模式切换
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (!LVDataTransfer.getInstance().getLvData().containAction(64) && !LVDataTransfer.getInstance().getLvData().containAction(256)) {
                    mIv_living_ratio.setVisibility(GONE);
                } else {
                    mIv_living_ratio.setVisibility(isShow);
                }
            }
        } else {
            mIv_living_ratio.setVisibility(GONE);
        }
    }

    /**
     * 全屏的工作
     */
    public void fullScreen() {
        // Applies the layout for the orientation in effect now, with the same steps as the
        // configuration callback: the portrait branch removes the guides and chat controls, and
        // the landscape branch shows the guides and restores icons from their tags.
        if (LivingUtils.isPortrait()) {
            if (mDanmuGuide != null) {

                mDanmuGuide.remove();
            }
            if (mPPTModeGuide != null) {
                mPPTModeGuide.remove();
            }
            mLiving_danmakuView.hide();
            full_screen.setImageResource(R.drawable.lv_icon_living_full_screen);
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                mLiving_toggle.setVisibility(VISIBLE);
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
            }
            GenOrCCRatioIsShow(GONE);
            mIv_living_consult_or_data.setVisibility(GONE);
            mLiving_danmaku.setVisibility(GONE);
            mIv_right_upemoji.setVisibility(GONE);
            mIv_kou1_face.setVisibility(GONE);
            mIv_kou2_face.setVisibility(GONE);
            mTv_send_chat.setVisibility(GONE);
            mIv_living_gift.setVisibility(GONE);
            mIv_living_upmic.setVisibility(GONE);
            mLivingLSpeak.setVisibility(GONE);
            mIv_living_quiz.setVisibility(GONE);
            RelativeLayout.LayoutParams pptParam = (RelativeLayout.LayoutParams) mTv_living_ppt_num.getLayoutParams();
            pptParam.addRule(RIGHT_OF, 0);
            pptParam.addRule(CENTER_VERTICAL);
            pptParam.addRule(CENTER_HORIZONTAL);
            mTv_living_ppt_num.setLayoutParams(pptParam);
        } else {
            if (mIv_living_ratio.getVisibility() == VISIBLE) {
                // The PPT guide chains to the danmaku guide through onRemoved, which checks again
                // that the screen is still landscape before showing it.
                mPPTModeGuide = NewbieGuide.with(getActivity())
                        .setLabel("duia_living_guidePPT")
                        .setShowCounts(1)
                        .addGuidePage(GuidePage.newInstance()
                                .setLayoutRes(R.layout.lv_layout_guide_ppt_mode)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        if (mIv_living_consult_or_data.getTag().equals("show")) {
                                            view.findViewById(R.id.iv_guide_ppt).setVisibility(GONE);
                                            view.findViewById(R.id.iv_guide_ppt_view_show).setVisibility(VISIBLE);
                                        }
                                    }
                                }))
                        .setOnGuideChangedListener(new OnGuideChangedListener() {
                            @Override
                            public void onShowed(Controller controller) {

                            }

                            @Override
                            public void onRemoved(Controller controller) {
                                if (!LivingUtils.isPortrait()) {
                                    mDanmuGuide = NewbieGuide.with(getActivity())
                                            .setLabel("duia_living_guideDanmu")
                                            .setShowCounts(1)

                                            .addGuidePage(GuidePage.newInstance()
                                                    .setLayoutRes(R.layout.lv_layout_guide_danmu)
                                            )
                                            .show();
                                }
                            }
                        }).show();
            } else {

                mDanmuGuide = NewbieGuide.with(getActivity())
                        .setLabel("duia_living_guideDanmu")
                        .setShowCounts(1)
                        .addGuidePage(GuidePage.newInstance()
                                .setLayoutRes(R.layout.lv_layout_guide_danmu)
                        )
                        .show();

            }
            // Each restored control reads its plain tag here, so every icon must carry a tag from
            // the layout or from the show/hide methods before the first landscape pass.
            if (mLiving_danmaku.getTag().equals("hide")) {
                mLiving_danmakuView.hide();
            } else {
                mLiving_danmakuView.show();
            }
            mIv_kou1_face.setVisibility(VISIBLE);
            mIv_kou2_face.setVisibility(VISIBLE);
            full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);
            if (LVDataTransfer.getInstance().getDataBean().ifZMGX || LVDataTransfer.getInstance().getLvData().containAction(32) || LVDataTransfer.getInstance().getLvData().containAction(128)) {
                mLiving_toggle.setVisibility(GONE);
            } else {
                mLiving_toggle.setVisibility(VISIBLE);
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_l_toggle);
            }
            mLiving_danmaku.setVisibility(VISIBLE);
            mTv_send_chat.setVisibility(VISIBLE);
            mIv_right_upemoji.setVisibility(VISIBLE);
            if (mIv_living_consult_or_data.getTag().equals("show") && !LVDataTransfer.getInstance().getLvData().containAction(512)) {
                mIv_living_consult_or_data.setVisibility(VISIBLE);
            } else {
                mIv_living_consult_or_data.setVisibility(GONE);
            }
            if (mLiving_danmaku.getTag().equals("show")) {
                onDanmuShow();
            } else {
                onDanmuHide();
            }
            if (mIv_living_quiz.getTag().equals("hide")) {
                mIv_living_quiz.setVisibility(GONE);
            } else {
                mIv_living_quiz.setVisibility(VISIBLE);
            }
            if (mIv_living_gift.getTag().equals("hide")) {
                mIv_living_gift.setVisibility(GONE);
            } else {
                mIv_living_gift.setVisibility(VISIBLE);
            }
            if (mIv_living_upmic.getTag().equals("hide")) {
                mIv_living_upmic.setVisibility(GONE);
            } else {
                mIv_living_upmic.setVisibility(VISIBLE);
            }

            mLivingLSpeak.setVisibility(VISIBLE);
            // The counter is anchored right of the back button with a 10px margin, reversing the
            // centred portrait rules.
            RelativeLayout.LayoutParams pptParam = (RelativeLayout.LayoutParams) mTv_living_ppt_num.getLayoutParams();
            pptParam.addRule(RIGHT_OF, R.id.living_back);
            pptParam.setMargins(10, 0, 0, 0);
            pptParam.addRule(CENTER_VERTICAL);
            mTv_living_ppt_num.setLayoutParams(pptParam);
        }
    }




    /**
     * Marks the start of a touch so the next onScroll picks the gesture mode, and returns false so
     * DOWN is reported as not consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        firstScroll = true;// 设定是触摸屏幕后第一次scroll的标志
        return false;
    }

    /**
     * Meant to receive raw touch events from outside. On ACTION_UP it stops the auto-hide timer,
     * records the lift point, clears the gesture mode and hides both overlays. On ACTION_DOWN it
     * records the start point. Every event then goes to the detector.
     */
    public boolean exchangeOnTouch(View view, MotionEvent event) {
        // 手势结束
        if (event.getAction() == MotionEvent.ACTION_UP) {
            stopTimer();
            xUp = event.getX();
            yUp = event.getY();
            GESTURE_FLAG = 0;// 手指抬起后重置姿态
            GESTURE_FLAG = 0;
            gesture_volume_layout.setVisibility(View.GONE);
            gesture_light_layout.setVisibility(GONE);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            xDown = event.getX();
            yDown = event.getY();
        }
        // Returns whatever the detector reports; every listener method in this class returns false
        // or nothing.
        return gestureDetector.onTouchEvent(event);
    }


    /*** 滑动的时候，做声音和亮度进度条的更新*/
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only the first scroll event picks the mode. A mostly horizontal move that starts more
        // than 60dp from both the top and the bottom selects progress and hides both overlays. A
        // mostly vertical move on the right half of the screen selects volume, and on the left
        // half selects brightness. A horizontal move outside that band leaves the flag unchanged.
        if (firstScroll) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                int e1Y = (int) e1.getY();
                int viewHeight = getHeight();
                if (e1Y > UiCommonUtils.dpToPx(60) && e1Y < (viewHeight - UiCommonUtils.dpToPx(60))) {
                    try {
                        gesture_volume_layout.setVisibility(View.GONE);
                        gesture_light_layout.setVisibility(View.GONE);
                        GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 右边调节音量
                if ((int) e1.getX() > ScreenUtils.getScreenWidth(getContext()) / 2) {
                    gesture_volume_layout.setVisibility(View.VISIBLE);
                    gesture_light_layout.setVisibility(View.GONE);
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                } else {// 左边调节亮度
                    gesture_volume_layout.setVisibility(View.GONE);
                    gesture_light_layout.setVisibility(View.VISIBLE);
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;
                }
            }
        } else {
            // 如果每次触摸屏幕后第一次scroll是调节音量，那之后的scroll事件都处理音量进度
            if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                // Each event after the first adjusts the volume only when the move is mostly
                // vertical.
                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 只处理纵向滑动
                    // GestureDetector reports distanceY as the previous y minus the current y, so
                    // a positive value means the finger moved up. At density 3 the 2dp step is
                    // 6px. Each event past the step changes the volume by exactly one unit,
                    // clamped between 0 and maxVolume.
                    if (distanceY >= UiCommonUtils.dpToPx(STEP_VOLUME)) {// 向上滑动
                        if (currentVolume < maxVolume) {// 为避免调节过快，distanceY  应大于一个设定值
                            currentVolume++;
                        }
                        gesture_iv_player_volume.setImageResource(R.drawable.living_ssx_player_volume);
                    } else if (distanceY <= -UiCommonUtils.dpToPx(STEP_VOLUME)) {// 向下滑动
                        if (currentVolume > 0) {
                            currentVolume--;
                            if (currentVolume == 0) {// 静音，设定静音独有的图片
                                gesture_iv_player_volume.setImageResource(R.drawable.living_ssx_player_silence);
                            }
                        }
                    }
                    // Integer percent of the maximum: with maxVolume 15 and currentVolume 8, 800 /
                    // 15 gives 53.
                    int percentage = (currentVolume * 100) / maxVolume;
                    geture_tv_volume_percentage.setText(percentage + "%");
                    pb_voice.setProgress(percentage);
                    // Flags 0 applies the new volume without showing the system volume UI.
                    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHTNESS) {// 亮度
                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 只处理纵向滑动
                    // Brightness moves in steps of 10 on a 0–255 scale. Up past the step adds 10,
                    // down subtracts 10, and both ends clamp to 0 or 255. If the current reading
                    // is outside 0–255, it is set to the nearer bound instead.
                    int currentLight = LightnessControl.GetLightness((Activity) getContext());// 获得当前亮度
                    if (currentLight >= 0 && currentLight <= 255) {
                        if (distanceY >= UiCommonUtils.dpToPx(STEP_LIGHT)) {// 为避免调节过快，distanceY应大于一个设定值
                            // Readings above 245 jump straight to 255, so the value never goes
                            // past the maximum.
                            if (currentLight > (255 - 10)) {
                                LightnessControl.SetLightness((Activity) getContext(), 255);
                            } else {
                                LightnessControl.SetLightness((Activity) getContext(), currentLight + 10);
                            }
                        } else if (distanceY <= -UiCommonUtils.dpToPx(STEP_LIGHT)) {// 否则减小
                            if (currentLight < 10) {
                                LightnessControl.SetLightness((Activity) getContext(), 0);
                            } else {
                                LightnessControl.SetLightness((Activity) getContext(), currentLight - 10);
                            }
                        }
                    } else if (currentLight < 0) {
                        LightnessControl.SetLightness((Activity) getContext(), 0);
                    } else {
                        LightnessControl.SetLightness((Activity) getContext(), 255);
                    }
                    // The percentage comes from reading the brightness back after the change: for
                    // example 130 gives 13000 / 255 = 50.
                    int percentage = (LightnessControl.GetLightness((Activity) getContext()) * 100) / 255;
                    pb_light.setProgress(percentage);
                    geture_tv_light_percentage.setText(percentage + "%");
                }
            }
        }
        // Cleared after every scroll event, including the first, so later events follow the mode
        // already chosen.
        firstScroll = false;
        return false;
    }

    /*** 手指按下还没有松开*/
    @Override
    public void onShowPress(MotionEvent e) {

    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /*** 快速滑动(down事件瞬间滑到up)*/
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public LivingControlView getControlView() {
        return this;
    }
}
