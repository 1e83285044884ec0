/*
 * Builds the playback control overlay for recorded lessons. It inflates the control layout and
 * wires every button through onClick to a command object; all the commands share one
 * RecordControlAction. The two seek bars report drags to RecordSubject and to the callback, which
 * is cast to RecordControlCallBack. Touches arrive only through exchangeOnTouch, which handles
 * tap, double tap and release-to-seek itself and passes each event to a GestureDetector whose
 * onScroll picks progress, volume or brightness from the first scroll. Orientation changes, from a
 * ComponentCallbacks registered in setActionCallBack or from FullScreen, swap the portrait bottom
 * bar for the landscape one and copy play-state tag, seek position and time text across; string
 * tags on the icons and mPlayEndViewIsShow are the state these paths share, so setActionCallBack
 * must run before any drag or touch.
 */
package duia.living.sdk.core.view.control.record;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.guide.NewbieGuide;
import duia.living.sdk.core.guide.core.Controller;
import duia.living.sdk.core.guide.listener.OnGuideChangedListener;
import duia.living.sdk.core.guide.listener.OnLayoutInflatedListener;
import duia.living.sdk.core.guide.model.GuidePage;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingStatusBarHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LightnessControl;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.core.view.control.ControlBackConmmand;
import duia.living.sdk.core.view.control.ControlConsultConmmand;
import duia.living.sdk.core.view.control.ControlDanmakuConmmand;
import duia.living.sdk.core.view.control.ControlFullScreenConmmand;
import duia.living.sdk.core.view.control.ControlQuizCommand;
import duia.living.sdk.core.view.control.ControlRatioCommand;
import duia.living.sdk.core.view.control.ControlShareConmmand;
import duia.living.sdk.core.view.control.ControlToggleConmmand;
import duia.living.sdk.core.view.control.LivingStateLayout;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;
import duia.living.sdk.core.view.control.record.controlcommand.ControlBeisuConmmand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlDaGangCommand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlPlayOnBackConmmand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlPlayOrPauseConmmand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlSuiTangKaoCommand;

import master.flame.danmaku.ui.widget.DanmakuView;

/*
 * 录播的控制view：按钮、进度条，以及手势调节进度、音量、亮度
 */

public class RecordControlView extends RelativeLayout implements RecordControlViewImpl, GestureDetector.OnGestureListener,Listeners.ClickListener {
    /**
     * Returns the portrait full-screen button; its icon is rewritten on every orientation switch
     * in the rotation listener and in FullScreen, so an icon set from outside lasts only until the
     * next rotation.
     */
    public ImageView getRecord_full_screen() {
        return mRecord_full_screen;
    }

    BaseViewBuilder mViewBuilder;
    /**
     * Only stores the builder; nothing else in this class reads mViewBuilder apart from
     * getViewBuilder.
     */
    @Override
    public void setViewBuilder(BaseViewBuilder viewBuilder) {
        mViewBuilder=viewBuilder;
    }

    @Override
    public BaseViewBuilder getViewBuilder() {
        return mViewBuilder;
    }

    /**
     * Context given to the constructor and used to inflate the layout; getActivity casts
     * getContext() to DActivity, so the guide, status bar and brightness paths need this view to
     * be created with such an activity.
     */
    Context context;
    /**
     * State layout that swaps between loading, net failure, beisu, play-end and normal content;
     * setShowOrHide and the double-tap handling check its current state before acting.
     */
    private LivingStateLayout mRecordRootView;// 根布局
    /**
     * The control part apart from the loading and play-end views; setShowOrHide fades it in and
     * out, and the countdown timer hides it five seconds after it was last shown.
     */
    private RelativeLayout mRl_record__others;// 控制view的 除开加载view，播放结束view其余的控制部分
    private ImageView mRecord_back;// 返回按钮
    private ImageView mRecord_full_screen;// 全屏/半屏切换
    private ImageView mRecord_toggle;// 切换摄像机
    private ImageView mRecord_playonback;// 播放结束 view中的 回放按钮
    private ImageView mRecord_share;// 分享
    private ImageView mRecord_danmaku;// 发送弹幕
    private DanmakuView mRecord_danmakuView; // 弹幕控件
    /**
     * Page-number label whose RelativeLayout rules are rewritten on each rotation: centred in
     * portrait, placed right of the back button in landscape.
     */
    private TextView mTv_record_ppt_num;// ppt 页码
    private ImageView mIv_record_beisu;// 倍速按钮
    private ImageView mIv_record_p_playorpause;// 播放暂停
    /**
     * Portrait seek bar; its progress and max are copied to and from mL_seekbar on rotation, and
     * both bars get the same listener logic in build.
     */
    private SeekBar mRecord_p_seekbar;// seekbar
    private LinearLayout mLl_record_p_bottom;// 竖屏布局
    private ImageView mIv_record_consult_or_data; // 咨询 资料下载
    private FrameLayout mFl_record_l_bottom;// 横屏布局
    private ImageView mL_playorpause; // 横屏播放/暂停
    /**
     * Landscape counterpart of mRecord_p_seekbar, with the same listener behaviour.
     */
    private SeekBar mL_seekbar;// 横屏进度条

    private ImageView mRecord_l_toggle;// 横屏切换摄像机
    private ImageView mL_full_screen;// 横屏全屏切换
    /**
     * Overlay showing "position / total" during a horizontal swipe; it is hidden again on every
     * ACTION_UP and in playSeting.
     */
    private RelativeLayout gesture_progress_layout;// 手势进度阐述
    private TextView mTvGetureProgressTime;// 手势播放进度时间

    /**
     * The dagang, quiz, suitangkao and ratio icons only show in landscape; dagang and quiz are
     * shown on a landscape switch unless their string tag is "hide", and since getTag().equals is
     * called, the tag must already be set by the layout or a show method before the first
     * rotation.
     */
    private ImageView mIv_record_dagang; // 大纲
    private ImageView mIv_record_quiz; // 随堂测
    private ImageView iv_record_suitangkao;//随堂考
    private ImageView iv_record_ratio;// 回顾点
    // 弹窗所需要的伪横屏的view
    private FrameLayout mFl_record_l_function_layout;
    // 调节音量、亮度的布局
    private RelativeLayout gesture_volume_layout, gesture_light_layout;
    // 调节音量的控件
    private ImageView gesture_iv_player_volume;
    private TextView geture_tv_volume_percentage, geture_tv_light_percentage;
    /**
     * Both bars take a 0 to 100 percentage computed in onScroll.
     */
    private ProgressBar pb_light, pb_voice;


    // 需要的变量：播放的命令，拖动到哪里的命令，切换摄像机的命令，弹幕发送命令,全屏与半屏的切换命令

    private ControlShareConmmand mShareConmmand;
    /**
     * Command run by both full-screen buttons; like every command field here it is built in build
     * on the shared recordControlAction and executed with this view as argument.
     */
    ControlFullScreenConmmand controlFullScreenConmmand;
    /**
     * Set by setActionCallBack; the seek bar listeners, playSeting, showBeisu and
     * setDoubleClickRecordStateIcon cast it to RecordControlCallBack, so it must implement that
     * interface and be set before the user can touch the controls.
     */
    ContorlActionCallBack mCallback;
    private ControlToggleConmmand mToggleConmmand;
    private ControlDanmakuConmmand mDanmakuConmmand;
    private ControlBackConmmand mBackConmmand;
    private ControlBeisuConmmand mBeisuConmmand;
    private ControlPlayOrPauseConmmand mPlayOrPauseConmmand;
    private ControlPlayOnBackConmmand mPlayOnBackConmmand;
    private ControlDaGangCommand mDaGangCommand;
    private ControlQuizCommand mQuizCommand;
    private ControlSuiTangKaoCommand mSuiTangKaoCommand;
    private ControlRatioCommand mRatioCommand;

    /**
     * Run only when the consult-or-data icon carries "consult" under VIEW_FUNTION_TAG; the "datum"
     * case calls the callback's onData instead.
     */
    private ControlConsultConmmand mConsultConmmand;
    // 记录最近两次抬起的时间，用于判断双击
    private long[] mHits = new long[2];

    // 触摸按下与抬起的坐标
    float xDown, xUp, yDown, yUp;

    // record 的所有操作入口
    RecordControlAction recordControlAction;

    // 所有ui改变的统一入口path
    final RecordSubject mRecordSubject = RecordSubject.getRecordSubject();

    /**
     * Attached to mRecordSubject in build and detached in onDetachedFromWindow; since build runs
     * only from the constructors, a view re-added after detaching is not attached again.
     */
    RecordPlayObserver mPlayObserver=new RecordPlayObserver();
    // 录播的播放状态view
    RecordStatusView mRecordStatusView = new RecordStatusView(AppContext.getContext());


    // 功能类型（咨询/资料）tag 的 key
    public int VIEW_FUNTION_TAG = R.id.control_function;
    // 控制栏自动隐藏的倒计时
    private CountDownTimer mDownTimer;

    // 音量调节
    private AudioManager audiomanager;// 音量管理
    /**
     * Music-stream range read once in build when the AudioManager exists; currentVolume is re-read
     * on each volume scroll, so changes made with the hardware keys between gestures are picked
     * up.
     */
    private int maxVolume, currentVolume;  // 本机最大音量 当前音量


    /**
     * Minimum per-event scroll delta, in dp converted with UiCommonUtils.dpToPx, before a progress
     * step is taken; a smaller delta leaves the position unchanged, though the overlay text is
     * still refreshed.
     */
    private static final float STEP_PROGRESS = 2f;// 设定进度滑动时的步长，避免每次滑动都改变，导致改变过快
    /**
     * Same threshold for volume; each event that passes it moves the volume by exactly one index,
     * whatever the size of the delta.
     */
    private static final float STEP_VOLUME = 2f;// 协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
    /**
     * Same threshold for a brightness step of 10 on the 0 to 255 scale.
     */
    private static final float STEP_LIGHT = 2f;// 协调亮度滑动时的步长，避免每次滑动都改变，导致改变过快


    /**
     * Values stored in GESTURE_FLAG; 0 means no mode chosen, which is the state after every
     * release.
     */
    private final static int GESTURE_MODIFY_PROGRESS = 1;// 改变「进度」
    private final static int GESTURE_MODIFY_VOLUME = 2;  // 改变声音
    private final static int GESTURE_MODIFY_BRIGHTNESS = 3;//改变「亮度」


    /**
     * Receives only the events forwarded by exchangeOnTouch; this class does not feed it from its
     * own touch methods.
     */
    private GestureDetector gestureDetector;

    /**
     * Chosen on the first scroll of a touch and kept until ACTION_UP resets it, so a swipe that
     * turns from sideways to vertical keeps adjusting progress.
     */
    private int GESTURE_FLAG = 0;// 1,改变进度，2，改变声音，3改变亮度
    /**
     * Set in onDown and cleared at the end of each onScroll, so only the first scroll event of a
     * touch picks the mode.
     */
    private boolean firstScroll = false;// 每次触摸屏幕后，第一次scroll的标志

    /**
     * Duration in whole seconds from setRecordPlayPos; a value of 0 or less blocks progress
     * swiping, and playSeting skips the seek when it equals 100.
     */
    private int videoTotalTime;
    /**
     * Latest reported play position in whole seconds; onDown copies it into mCurrentPlayPos so a
     * swipe starts from where playback was at the press.
     */
    private int changeingplayPos;
    /**
     * Working position in seconds for the current swipe, moved in 6-second steps by onScroll and
     * sent as milliseconds by playSeting.
     */
    private int mCurrentPlayPos;
    /**
     * Created on the first setActionCallBack and registered on the application context; destroy
     * unregisters it and sets it back to null.
     */
    private ComponentCallbacks componentCallbacks;
    /**
     * Guide controllers are kept so a switch back to portrait can remove any guide still on
     * screen.
     */
    private Controller mRecordDanmuGuide;// 弹幕引导的变量
    private Controller mPPTModeGuide;// 是否是PPT模式引导变量

    /**
     * Set by showRecordPlayEndView and cleared by hideRecordPlayEndView; while true, taps and
     * double taps are ignored and the portrait toggle button does nothing.
     */
    public boolean mPlayEndViewIsShow;//播放结束 view当前是否已经展示 出来

    /**
     * Only stored and returned here.
     */
    ContorlBackActionCallBack mBackActionCallBack;// 返回按钮冲突设置

    /**
     * All three constructors keep the context and run build, so every view field is bound once
     * construction returns.
     */
    public RecordControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        build();
    }

    public RecordControlView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        build();
    }

    public RecordControlView(Context context) {
        super(context);
        this.context = context;
        build();
    }

    private void build() {
        // getSystemService can return null, in which case maxVolume and currentVolume stay 0.
        audiomanager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audiomanager != null) {
            maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Inflating with this as root attaches the layout's children to this RelativeLayout, which
        // the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.lv_layout_control_recordview, this);
        mRecord_back = (ImageView) findViewById(R.id.record_back);
        mRecord_full_screen = (ImageView) findViewById(R.id.record_full_screen);
        mRecord_toggle = (ImageView) findViewById(R.id.record_toggle);
        mRecord_playonback = (ImageView) findViewById(R.id.record_playonback);
        mRecord_share = (ImageView) findViewById(R.id.record_share);
        mRecord_danmaku = (ImageView) findViewById(R.id.record_danmaku);
        mRecordRootView = (LivingStateLayout) findViewById(R.id.rl_record_rootView);
        mRl_record__others = (RelativeLayout) findViewById(R.id.rl_record__others);
        mTv_record_ppt_num = (TextView) findViewById(R.id.tv_record_ppt_num);

        mIv_record_beisu = (ImageView) findViewById(R.id.iv_record_beisu);

        mIv_record_p_playorpause = (ImageView) findViewById(R.id.iv_record_playorpause);

        mRecord_p_seekbar = (SeekBar) findViewById(R.id.record_seekbar);

        mLl_record_p_bottom = (LinearLayout) findViewById(R.id.ll_record_p_bottom);

        mIv_record_consult_or_data = (ImageView) findViewById(R.id.iv_record_consult_or_data);

        mFl_record_l_bottom = (FrameLayout) findViewById(R.id.fl_record_l_bottom);

        mL_playorpause = (ImageView) findViewById(R.id.iv_record_l_playorpause);

        mL_seekbar = (SeekBar) findViewById(R.id.record_l_seekbar);

        mRecord_l_toggle = (ImageView) findViewById(R.id.record_l_toggle);

        mL_full_screen = (ImageView) findViewById(R.id.record_l_full_screen);

        gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        mTvGetureProgressTime = (TextView) findViewById(R.id.tv_geture_progress_time);

        mIv_record_dagang = (ImageView) findViewById(R.id.iv_record_dagang);
        mIv_record_quiz = (ImageView) findViewById(R.id.iv_record_quiz);
        iv_record_suitangkao= (ImageView) findViewById(R.id.iv_record_suitangkao);
        iv_record_ratio = (ImageView) findViewById(R.id.iv_record_ratio);

        mRecord_danmakuView = (DanmakuView) findViewById(R.id.record_danmakuView);
        // 功能切换的layout
        mFl_record_l_function_layout = (FrameLayout) findViewById(R.id.fl_record_l_function_layout);

        // 手势滑动的
        gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        gesture_light_layout = (RelativeLayout) findViewById(R.id.gesture_light_layout);

        geture_tv_light_percentage = (TextView) findViewById(R.id.geture_tv_light_percentage);
        gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        pb_light = (ProgressBar) findViewById(R.id.pb_light);
        pb_voice = (ProgressBar) findViewById(R.id.pb_voice);


        ((LivingStateLayout) getControlRootView()).setStatusView(mRecordStatusView);

        // Gives the status view a back reference so its panels, such as the beisu panel, can reach
        // this control view.
        mRecordStatusView.setControlView(this);

        // Each bound view's click arrives in onClick below, which dispatches on the view id.
        BindingClickHelper.bindClick(mRecord_back, this);
        BindingClickHelper.bindClick(mRecord_full_screen, this);
        BindingClickHelper.bindClick(mRecord_toggle, this);
        BindingClickHelper.bindClick(mRecord_playonback, this);
        BindingClickHelper.bindClick(mRecord_share, this);
        BindingClickHelper.bindClick(mRecord_danmaku, this);
        BindingClickHelper.bindClick(mIv_record_beisu, this);
        BindingClickHelper.bindClick(mIv_record_p_playorpause, this);
        BindingClickHelper.bindClick(mIv_record_consult_or_data, this);

        BindingClickHelper.bindClick(mL_playorpause, this);
        BindingClickHelper.bindClick(mRecord_l_toggle, this);
        BindingClickHelper.bindClick(mL_full_screen, this);

        BindingClickHelper.bindClick(mIv_record_dagang, this);
        BindingClickHelper.bindClick(mIv_record_quiz, this);
        BindingClickHelper.bindClick(iv_record_ratio, this);
        BindingClickHelper.bindClick(iv_record_suitangkao, this);

        // Binding the function container itself makes a tap on its empty area close it through
        // hideFunctionLayout.
        BindingClickHelper.bindClick(mFl_record_l_function_layout, this);

        // 添加观察者，用于控制播放器，以及播放器自己状态改变时l，控制ui变化
        mRecordSubject.attach(mPlayObserver);
        // 设置拖动条的 scrollListenner
        mRecord_p_seekbar.setProgress(0);// init 进度为 0
        // While the user drags, each progress change goes to onChangeProgress; on release the
        // position goes first to mRecordSubject and then to onSeekBarStopTouch.
        mRecord_p_seekbar
                .setOnSeekBarChangeListener(new RecordSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        RecordControlView.this.mRecordSubject.setSeekBarPos(
                                RecordControlView.this, seekBar.getProgress());
                        ((RecordControlCallBack) mCallback)
                                .onSeekBarStopTouch(seekBar.getProgress());

                    }


                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        super.onProgressChanged(seekBar, progress, fromUser);
                        // The fromUser check keeps programmatic setProgress calls, such as the
                        // copy between bars on rotation, from reaching the callback.
                        if (fromUser)
                            ((RecordControlCallBack) mCallback).onChangeProgress(progress);
                    }
                });
        // Same listener logic as the portrait bar, so a drag on either bar reaches the subject and
        // the callback the same way.
        mL_seekbar
                .setOnSeekBarChangeListener(new RecordSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        RecordControlView.this.mRecordSubject.setSeekBarPos(
                                RecordControlView.this, seekBar.getProgress());
                        ((RecordControlCallBack) mCallback)
                                .onSeekBarStopTouch(seekBar.getProgress());

                    }


                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        super.onProgressChanged(seekBar, progress, fromUser);
                        if (fromUser)
                            ((RecordControlCallBack) mCallback).onChangeProgress(progress);
                    }
                });


        // One RecordControlAction is shared by every command below; each command's execute gets
        // this view as its argument.
        recordControlAction = new RecordControlAction();
        mShareConmmand = new ControlShareConmmand(recordControlAction);
        controlFullScreenConmmand = new ControlFullScreenConmmand(recordControlAction);
        mToggleConmmand = new ControlToggleConmmand(recordControlAction);
        mBackConmmand = new ControlBackConmmand(recordControlAction);
        mDanmakuConmmand = new ControlDanmakuConmmand(recordControlAction);
        mBeisuConmmand = new ControlBeisuConmmand(recordControlAction);
        mPlayOrPauseConmmand = new ControlPlayOrPauseConmmand(recordControlAction);
        mPlayOnBackConmmand = new ControlPlayOnBackConmmand(recordControlAction);
        mConsultConmmand = new ControlConsultConmmand(recordControlAction);
        mDaGangCommand = new ControlDaGangCommand(recordControlAction);
        mQuizCommand = new ControlQuizCommand(recordControlAction);
        mSuiTangKaoCommand= new ControlSuiTangKaoCommand(recordControlAction);
        mRatioCommand = new ControlRatioCommand(recordControlAction);

        // 5秒没操作 底部自动隐藏的timer封装
        startTimer();
        // 监测手势触屏的改变
        // 做这一步的操作，主要是通过手势，将滑动的距离转换成seek的进度的停留位置
        gestureDetector = new GestureDetector(AppContext.getContext(), this);
        // Long press is enabled, but onLongPress has an empty body.
        gestureDetector.setIsLongpressEnabled(true);
        // 按配置隐藏分享按钮
        if (LVDataTransfer.getInstance().getLvData().containAction(131072)) {
            // Hidden when the action set from LVDataTransfer contains 131072; nothing in this
            // class shows it again.
            mRecord_share.setVisibility(View.GONE);
        }

    }

    /**
     * 大纲
     */
    public void showFunctionDaGang() {
        // 更新资料下载，大纲等的显示，首先更新显示某一个，其他也会相应跟着改变
        // ----转变为竖屏时看到的部分显示----------------
        mIv_record_dagang.setTag("show");
    }

    /*
     * 咨询或资料下载
     */
    public void showFunctionConsultOrData(String function) {
        // ------转变为竖屏时看到的部分显示--------------

        mIv_record_consult_or_data.setTag("show");
        // Two tags on one view: the plain "show" tag is what the landscape switch reads for
        // visibility, and the tag keyed by VIEW_FUNTION_TAG keeps the function name that onClick
        // reads to choose consult or data.
        mIv_record_consult_or_data.setTag(VIEW_FUNTION_TAG, function);

        // function must be non-null; a value other than "consult" or "datum" keeps the old icon
        // and makes a later click do nothing.
        if (function.equals("consult")) {
            mIv_record_consult_or_data.setImageResource(R.drawable.lv_icon_living_menu_consult);
        } else if (function.equals("datum")) {
            mIv_record_consult_or_data.setImageResource(R.drawable.dialog_new_comming_zl);
        }

    }

    /*
     * 随堂测
     */
    public void showFunctionQuiz() {
        // ------转变为竖屏时看到的部分显示--------------

        mIv_record_quiz.setTag("show");
    }

    /*
     * 隐藏咨询或资料下载
     */
    public void hideFunctionConsultOrData() {
        // 更新资料下载，大纲等的显示，首先更新显示某一个，其他也会相应跟着改变
        // ----转变为竖屏时看到的部分显示----------------
        mIv_record_consult_or_data.setTag("hide");
        // The "hide" tag keeps the icon hidden on later landscape switches, while GONE hides it at
        // once.
        mIv_record_consult_or_data.setVisibility(View.GONE);
    }

    @Override
    public void showFunctionLayout(View view) {
        // 先将view从原来的parent中移除，保证不会重复添加，然后添加到这次的view中
        ViewGroup parent = (ViewGroup) view.getParent();
        // removeAllViews clears every child of the old parent, not only view; detaching is needed
        // because addView throws IllegalStateException for a child that still has a parent.
        if (parent != null) {
            parent.removeAllViews();
        }
        // Any running animation on the container is dropped so the slide-in starts from its first
        // frame.
        mFl_record_l_function_layout.clearAnimation();
        mFl_record_l_function_layout.startAnimation(AnimationUtils.loadAnimation(
                AppContext.getContext(), R.anim.v5_dialog_right_in));
        mFl_record_l_function_layout.setVisibility(View.VISIBLE);
        // Emptying the container first keeps it at one child, the view just passed in.
        mFl_record_l_function_layout.removeAllViews();

        mFl_record_l_function_layout.addView(view);
    }

    /**
     * Visibility and children change only when the slide-out ends, so getFunctionLayoutIsShow
     * still returns true while the animation runs.
     */
    @Override
    public void hideFunctionLayout() {
        mFl_record_l_function_layout.clearAnimation();

        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(),
                R.anim.v5_dialog_right_out);
        mFl_record_l_function_layout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding and emptying after the animation lets the content stay on screen during
                // the slide-out.
                mFl_record_l_function_layout.setVisibility(View.GONE);
                mFl_record_l_function_layout.removeAllViews();

            }

        });
    }

    /**
     * 设置返回按钮的回调
     *
     * @param callBack
     */
    @Override
    public void setBackActionCallBack(ContorlBackActionCallBack callBack) {
        this.mBackActionCallBack = callBack;
    }

    @Override
    public ContorlBackActionCallBack getBackActionCallBack() {
        return this.mBackActionCallBack;
    }

    /**
     * True only while the function container is VISIBLE; it turns false once hideFunctionLayout's
     * animation has ended.
     */
    public boolean getFunctionLayoutIsShow() {
        return mFl_record_l_function_layout.getVisibility() == View.VISIBLE;
    }

    public void showFunctionShare() {

        // Runs the same share command as the share button click.
        if (mShareConmmand != null) {
            mShareConmmand.execute(RecordControlView.this);
        }
    }

    @Override
    public ImageView getDanmakuIcon() {
        return mRecord_danmaku;
    }

    @Override
    public DanmakuView getDanmakuView() {
        return mRecord_danmakuView;
    }
    // -------------------------对状态view的显示采用的单独类 解耦合------------------------------------------------------------
    @Override
    public void showLoading() {
        // The status bar is hidden before the loading view shows; showContent does not bring it
        // back.
        LivingStatusBarHelper.hideStatusBar(getActivity());
        ((LivingStateLayout) getControlRootView()).showRecordLoading();
    }

    @Override
    public void showContent() {
        ((LivingStateLayout) getControlRootView()).showContent();
    }

    @Override
    public void showNetError() {
        // Same status bar handling as showLoading, followed by the net-failure view.
        LivingStatusBarHelper.hideStatusBar(getActivity());
        ((LivingStateLayout) getControlRootView()).showRecordNetFailure();
    }

    @Override
    public void showBeisu() {
        // initBeisuState runs before the panel shows, so its selection matches the current speed
        // state.
        mRecordStatusView.initBeisuState();
        ((LivingStateLayout) getControlView().getControlRootView()).showRecordBeisu();
        // A new listener replaces the old one on each call; a speed choice goes to changeBeisu,
        // returns to content and sets a transparent status bar on the root view's context, which
        // is cast to DActivity.
        mRecordStatusView.setBeisuClickLister(new RecordStatusView.onBeisuClickLister() {
            @Override
            public void onBeisuClick(float f) {
                ((RecordControlCallBack) getActionCallBack()).changeBeisu(f);
                ((LivingStateLayout) getControlRootView()).showContent();
                LivingStatusBarHelper.TransparentStatusBar(
                        (DActivity) getControlView().getControlRootView().getContext());
            }
        });
        // Tapping the panel background returns to content without changing speed.
        mRecordStatusView.getRecordBeisuView().findViewById(R.id.rl_p_beisu_root).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContent();
                    }
                });


    }

    @Override
    public void resetBeisu() {
        // Resets the shared static speed to 1 before the panel state is rebuilt, so the next
        // showBeisu starts from normal speed.
        LivingConstant.current_speed=1f;
        mRecordStatusView.initBeisuState();
    }

    /**
     * The flag is set before the view switch, so taps are blocked as soon as the end view is
     * requested.
     */
    @Override
    public void showRecordPlayEndView() {
        //首页播放结束页面展示标志
        mPlayEndViewIsShow = true;
        ((LivingStateLayout) getControlRootView()).showRecordPlayEnd();
    }

    @Override
    public void hideRecordPlayEndView() {
        // Guarded so the frequent calls from setPlayStateIcon("play") do not call showContent,
        // which would replace a loading or net-failure view shown at that moment.
        if (mPlayEndViewIsShow) {
            mPlayEndViewIsShow = false;
            showContent();
        }
    }

    @Override
    public TextView getPPTNumView() {
        return mTv_record_ppt_num;
    }

    @Override
    public void onGoBackAciton() {
        // Same command the back button click runs.
        mBackConmmand.execute(getControlView());
    }

    @Override
    public void onConsultAciton() {
        if (mConsultConmmand != null) {
            mConsultConmmand.execute(getControlView());
        }
    }

    @Override
    public ImageView getToggleView() {
        return mRecord_toggle;
    }

    @Override
    public ImageView getShareView() {
        return mRecord_share;
    }

    @Override
    public ImageView getPlayOnBackView() {
        return mRecord_playonback;
    }

    @Override
    public ImageView get_L_PlayOrPauseView() {
        return mL_playorpause;
    }


    @Override
    public ImageView get_P_PlayOrPauseView() {
        return mIv_record_p_playorpause;
    }

    @Override
    public SeekBar get_L_SeekBarView() {
        return mL_seekbar;
    }

    @Override
    public SeekBar get_P_SeekBarView() {
        return mRecord_p_seekbar;
    }

    /**
     * These time views are looked up by id on each call instead of being kept in fields.
     */
    @Override
    public TextView get_P_CurrentTimeView() {
        return (TextView) findViewById(R.id.tv_record_current);
    }

    @Override
    public TextView get_P_SumTimeView() {
        return (TextView) findViewById(R.id.tv_record_sumtime);
    }

    @Override
    public TextView get_l_CurrentOrSumTimeView() {
        return (TextView) findViewById(R.id.tv_record_l_current_sum);
    }


    @Override
    public ViewGroup getControlRootView() {
        return mRecordRootView;
    }

    /**
     * 得到当前view 最外层
     *
     * @return
     */
    @Override
    public RecordControlView getControlView() {
        return this;
    }

    /**
     * 绑定内部的一些常用的view与 contorl 命令类
     */

    @Override
    public void setActionCallBack(
            final ContorlActionCallBack callBack) {
        // The callback is replaced on every call, but the rotation listener is built only once and
        // captures this view, not the callback.
        this.mCallback = callBack;
        // 注册system 的 configurationChaged类 每次发生旋转，屏幕改动时，监听后回掉切换回来的view
        // 做一些重设view的操作
        if (componentCallbacks == null) {
            // Rotation listener on the application context; its two branches repeat the steps of
            // FullScreen.
            componentCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration config) {
                    // Portrait branch: closes guides, hides danmaku, the ratio icon and the
                    // landscape-only side icons, and swaps in the portrait bottom bar.
                    if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // 移除 引导
                        if (mRecordDanmuGuide != null) {
                            mRecordDanmuGuide.remove();
                        }
                        if (mPPTModeGuide != null) {
                            mPPTModeGuide.remove();
                        }

                        getDanmakuView().hide();
                        GenOrCCRatioIsShow(View.GONE);
                        mRecord_full_screen.setImageResource(R.drawable.lv_icon_living_full_screen);
                        mRecord_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
                        mIv_record_consult_or_data.setVisibility(View.GONE);
                        mRecord_danmaku.setVisibility(View.GONE);
                        iv_record_suitangkao.setVisibility(View.GONE);
                        mIv_record_dagang.setVisibility(View.GONE);
                        mIv_record_quiz.setVisibility(View.GONE);
                        mLl_record_p_bottom.setVisibility(View.VISIBLE);
                        mFl_record_l_bottom.setVisibility(View.GONE);

                        // setPlayStateIcon only updates the button of the current orientation, so
                        // the state is copied from the landscape button here; its tag must be
                        // non-null for equals.
                        mIv_record_p_playorpause.setTag(mL_playorpause.getTag());
                        if (mIv_record_p_playorpause.getTag().equals("play")) {
                            mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_play_state);
                        } else if (mIv_record_p_playorpause.getTag().equals("replay")) {
                            mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_replay);
                        } else if (mIv_record_p_playorpause.getTag().equals("pause")) {
                            mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_pause_state);
                        }

                        // Progress and max come from the landscape bar so the portrait bar resumes
                        // at the same spot.
                        mRecord_p_seekbar.setProgress(mL_seekbar.getProgress());
                        mRecord_p_seekbar.setMax(mL_seekbar.getMax());

                        // The landscape text is "current/sum" as last written by the landscape
                        // branch, so the part before the first '/' is the current time; the length
                        // check covers text such as "/" for which split returns an empty array.
                        String s[] = (get_l_CurrentOrSumTimeView().getText().toString().split("/"));
                        if (s.length > 0) {
                            get_P_CurrentTimeView().setText(s[0].toString());
                        }

                        // 将 ppt num 居中
                        RelativeLayout.LayoutParams params = (LayoutParams) mTv_record_ppt_num.getLayoutParams();
                        // An anchor of 0 removes the RIGHT_OF rule set for landscape, so the label
                        // can centre.
                        params.addRule(RelativeLayout.RIGHT_OF, 0);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        mTv_record_ppt_num.setLayoutParams(params);
                    } else {
                        // Landscape branch: applies the ratio rules, shows first-time guides,
                        // restores side icons from their tags, swaps in the landscape bottom bar
                        // and copies play state and progress over.
                        GenOrCCRatioIsShow(View.VISIBLE);

                        //-------------------------新用户引导-----------------------------------
                        //判断是否可以展示边边上的view，是的话，显示回顾点的提示
                        if (iv_record_ratio.getVisibility() == View.VISIBLE) {
                            // 旋正后界面的回顾点的引导
                            mPPTModeGuide = NewbieGuide.with(getActivity())
                                    .setLabel("duia_living_guidePPT")
                                    .setShowCounts(1)
                                    .addGuidePage(GuidePage.newInstance()
                                            .setLayoutRes(R.layout.lv_layout_guide_ppt_mode)
                                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                                // When the consult-or-data icon is flagged "show",
                                                // the guide swaps its image for the variant that
                                                // shows the side icon.
                                                @Override
                                                public void onLayoutInflated(View view, final Controller controller) {
                                                    //判断是否有边边上的隐藏的iv显示，有的话显示，否则不显示
                                                    if (mIv_record_consult_or_data.getTag().equals("show")) {
                                                        view.findViewById(R.id.iv_guide_ppt).setVisibility(View.GONE);
                                                        view.findViewById(R.id.iv_guide_ppt_view_show).setVisibility(View.VISIBLE);
                                                    }

                                                }
                                            }))
                                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                                        @Override
                                        public void onShowed(Controller controller) {

                                        }

                                        @Override
                                        public void onRemoved(Controller controller) {
                                            //如果不是竖屏则，是横屏；显示弹幕的引导
                                            if (!LivingUtils.isPortrait()) {
                                                // Rotating back to portrait removes the guide, which
                                                // also lands here, so the danmaku guide is shown
                                                // only if the screen is still landscape.
                                                mRecordDanmuGuide =
                                                        NewbieGuide.with(getActivity())
                                                                .setLabel("duia_living_guideDanmu")
                                                                .setShowCounts(1)
                                                                .addGuidePage(GuidePage.newInstance()
                                                                        .setLayoutRes(R.layout.lv_layout_guide_record_danmu))
                                                                .show();
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            // 弹幕引导
                            mRecordDanmuGuide = NewbieGuide.with(getActivity())
                                    .setLabel("duia_living_guideDanmu")
                                    .setShowCounts(1)
                                    .addGuidePage(GuidePage.newInstance()
                                            .setLayoutRes(R.layout.lv_layout_guide_record_danmu
                                            ))
                                    .show();
                        }
                        // 设置弹幕显示
                        if (mRecord_danmaku.getTag().equals("hide")) {
                            // The danmaku icon's tag decides whether danmaku is shown; it must be
                            // set before rotation since equals is called on it.
                            getDanmakuView().hide();
                        } else {
                            getDanmakuView().show();
                        }
                        mRecord_full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);
                        // 满足这些条件时不显示横屏切换按钮
                        if (LVDataTransfer.getInstance().getDataBean().ifZMGX || LVDataTransfer.getInstance().getLvData().containAction(32)
                                || LVDataTransfer.getInstance().getLvData().containAction(128)) {
                            // Hidden when the data bean's ifZMGX is true or the action set
                            // contains 32 or 128.
                            mRecord_l_toggle.setVisibility(View.GONE);
                        } else {
                            mRecord_l_toggle.setVisibility(View.VISIBLE);
                            mRecord_l_toggle.setImageResource(R.drawable.lv_icon_living_l_toggle);
                        }
                        // 竖屏有的功能，全屏时也需要有
                        mRecord_danmaku.setVisibility(View.VISIBLE);
                        // setSTKShowOrHide has an empty body, so the suitangkao icon keeps its
                        // earlier visibility.
                        setSTKShowOrHide();
                        // Shown only if flagged "show" and the action set lacks 512.
                        if (mIv_record_consult_or_data.getTag().equals("show")&&!LVDataTransfer.getInstance().getLvData().containAction(512)) {
                            mIv_record_consult_or_data.setVisibility(View.VISIBLE);
                        } else {
                            mIv_record_consult_or_data.setVisibility(View.GONE);
                        }
                        // Any tag other than "hide" shows the icon, "show" included.
                        if (mIv_record_dagang.getTag().equals("hide")) {
                            mIv_record_dagang.setVisibility(View.GONE);
                        } else {
                            mIv_record_dagang.setVisibility(View.VISIBLE);
                        }
                        if (mIv_record_quiz.getTag().equals("hide")) {
                            mIv_record_quiz.setVisibility(View.GONE);
                        } else {
                            mIv_record_quiz.setVisibility(View.VISIBLE);
                        }
                        // 竖屏底部隐藏显示
                        mLl_record_p_bottom.setVisibility(View.GONE);
                        mFl_record_l_bottom.setVisibility(View.VISIBLE);
                        // Copies the play state from the portrait button, mirroring the portrait
                        // branch.
                        mL_playorpause.setTag(mIv_record_p_playorpause.getTag());

                        if (mL_playorpause.getTag().equals("play")) {
                            mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_play_state);
                        } else if (mL_playorpause.getTag().equals("replay")) {
                            mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_replay);
                        } else if (mL_playorpause.getTag().equals("pause")) {
                            mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_pause_state);
                        }
                        // This text is replaced a few lines below with the current time first.
                        get_l_CurrentOrSumTimeView().setText(get_P_SumTimeView().getText().toString() + "/" + get_P_CurrentTimeView().getText().toString());
                        // Raw pixel padding, not dp.
                        mL_seekbar.setPadding(20, 0, 20, 0);//设置padding，与prograssbar同步
                        mL_full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);
                        // 同步进度条
                        mL_seekbar.setProgress(mRecord_p_seekbar.getProgress());
                        // Progress and max are copied from the portrait bar.
                        mL_seekbar.setMax(mRecord_p_seekbar.getMax());
                        ((TextView) findViewById(R.id.tv_record_l_current_sum)).setText(((TextView) findViewById(R.id.tv_record_current)).getText() + "/" + ((TextView) findViewById(R.id.tv_record_sumtime)).getText());
                        // 将 ppt num 居右对齐 返回的后面
                        RelativeLayout.LayoutParams params = (LayoutParams) mTv_record_ppt_num.getLayoutParams();
                        // Places the label right of the back button with a 10-pixel left margin;
                        // CENTER_VERTICAL keeps it in line.
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.record_back);
                        params.setMargins(10, 0, 0, 0);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        mTv_record_ppt_num.setLayoutParams(params);

                    }

                }

                @Override
                public void onLowMemory() {

                }
            };
        }
        // Registration happens on every call, including repeat calls with the same
        // componentCallbacks object; destroy unregisters it once.
        AppContext.getContext().registerComponentCallbacks(componentCallbacks);
    }

    @Override
    public ContorlActionCallBack getActionCallBack() {
        return this.mCallback;
    }

    /**
     * Only the toggle button of the current orientation changes: 2 sets the video icon, 1 the ppt
     * icon, 0 the plain icon, and any other value keeps the current one.
     */
    @Override
    public void setToggleTypeView(int status) {
        // 只是为了 设置切换的 view 显示
        if ((AppContext.getContext().getResources().getConfiguration()).orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mRecord_toggle != null) {
                if (status == 2) { // video
                    mRecord_toggle.setImageResource(R.drawable.lv_icon_living_p_video);
                } else if (status == 1) {// ppt
                    mRecord_toggle.setImageResource(R.drawable.lv_icon_living_p_ppt);
                } else if (status == 0) { // 图标
                    mRecord_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
                }
            }
        } else {
            if (mRecord_l_toggle != null) {
                if (status == 2) { // video
                    mRecord_l_toggle.setImageResource(R.drawable.lv_icon_living_l_video);
                } else if (status == 1) {// ppt
                    mRecord_l_toggle.setImageResource(R.drawable.lv_icon_living_l_ppt);
                } else if (status == 0) { // 图标
                    mRecord_l_toggle.setImageResource(R.drawable.lv_icon_living_l_toggle);
                }
            }

        }
    }

    /**
     * Dispatches by view id; portrait and landscape buttons with the same role run the same
     * command.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.record_back == i) {
            mBackConmmand.execute(getControlView());
        } else if (R.id.record_full_screen == i) {// 旋转屏幕

            controlFullScreenConmmand.execute(getControlView());

        } else if (R.id.record_toggle == i) {
            // The portrait toggle is ignored while the play-end view shows; the landscape toggle
            // below has no such check.
            if (!mPlayEndViewIsShow)
                mToggleConmmand.execute(getControlView());
        } else if (R.id.record_share == i) {// 分享
            mShareConmmand.execute(getControlView());
        } else if (R.id.record_danmaku == i) {

            mDanmakuConmmand.execute(getControlView());
        } else if (R.id.iv_record_beisu == i) {

            // setShowOrHide toggles the control bar, so in content state a shown bar fades out
            // before the beisu panel opens.
            setShowOrHide();
            mBeisuConmmand.execute(getControlView());
        } else if (R.id.iv_record_playorpause == i) {

            mPlayOrPauseConmmand.execute(getControlView());
        } else if (R.id.iv_record_ratio == i) {

            mRatioCommand.execute(getControlView());
        } else if (R.id.record_playonback == i) {

            mPlayOnBackConmmand.execute(getControlView());
        } else if (R.id.iv_record_l_playorpause == i) {

            mPlayOrPauseConmmand.execute(getControlView());
        } else if (R.id.record_l_toggle == i) {

            mToggleConmmand.execute(getControlView());
        } else if (R.id.record_l_full_screen == i) {

            controlFullScreenConmmand.execute(getControlView());
        } else if (R.id.iv_record_dagang == i) {
            // Same bar toggle before the dagang command.
            setShowOrHide();
            mDaGangCommand.execute(getControlView());
        } else if (R.id.iv_record_quiz == i) {// 随堂测

            mQuizCommand.execute(getControlView());
        } else if (R.id.iv_record_suitangkao == i) {// 随堂考

            mSuiTangKaoCommand.execute(getControlView());
        } else if (R.id.fl_record_l_function_layout == i) {// 隐藏菜单
            hideFunctionLayout();
        } else if (R.id.iv_record_consult_or_data == i) {// 资料还是咨询的点击事件的区分

            // The keyed tag was set by showFunctionConsultOrData: "consult" runs the command,
            // "datum" calls onData, and any other value does nothing.
            if (mIv_record_consult_or_data.getTag(VIEW_FUNTION_TAG).equals("consult")) {
                // 窗口，item 等的点击事件由窗口内部去响应
                mConsultConmmand.execute(getControlView());
            } else if (mIv_record_consult_or_data.getTag(VIEW_FUNTION_TAG)
                    .equals("datum")) {
                getActionCallBack().onData();
            }
        }
    }

    public void setShowOrHide() {
        // Acts only in the content state, so taps during loading, beisu or net-failure views leave
        // the bar alone.
        if (mRecordRootView.getCurrentStateView() == LivingStateLayout.CONTENT) {
            mRl_record__others.clearAnimation();
            if (mRl_record__others.getVisibility() == View.VISIBLE) {
                // The auto-hide timer is stopped before the fade-out so it cannot fire during the
                // fade.
                stopTimer();
                // 渐隐后隐藏
                mRl_record__others.animate().alpha(0.0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        LivingStatusBarHelper.hideStatusBar(getActivity());
                        mRl_record__others.setVisibility(View.GONE);
                    }
                }).start();
            } else if (mRl_record__others.getVisibility() == View.GONE) {
                // After a fade-out alpha is 0, so this animates from 0 to 1; after the timer's
                // hide alpha is still 1, so no fade is visible.
                mRl_record__others.animate().alpha(1.0f).setDuration(300).start();
                LivingStatusBarHelper.TransparentStatusBar(getActivity());
                mRl_record__others.setVisibility(View.VISIBLE);
                // Each time the bar appears, the 5-second hide countdown starts again.
                startTimer();

            }
        }

    }

    // 5秒没操作 底部自动消失
    private void startTimer() {
        stopTimer();
        // 5000 ms with 1000 ms ticks; ticks do nothing and only onFinish acts, and calling
        // stopTimer first keeps one countdown at a time.
        mDownTimer = new CountDownTimer(5 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Hides without a fade, so alpha stays 1 for the next show.
                if (mRl_record__others.getVisibility() == View.VISIBLE) {
                    mRl_record__others.setVisibility(View.GONE);
                    LivingStatusBarHelper.hideStatusBar(getActivity());
                }
            }
        };

        mDownTimer.start();
    }

    private void stopTimer() {
        // The null check covers the call from startTimer during build, before any timer exists.
        if (mDownTimer != null)
            mDownTimer.cancel();
    }



    public void setDoubleClickRecordStateIcon(Boolean isPause) {
        // isPause must be non-null because it is unboxed for the comparison; the pause path sets
        // the icon, calls onPause and shows a toast.
        if (isPause == true) {
            setPlayStateIcon("pause");
            ((RecordControlCallBack) getActionCallBack()).onPause();
            ToastUtils.showMessage("已暂停");
        } else {
            // setPlayStateIcon("play") already clears the play-end view, so the
            // hideRecordPlayEndView call after it finds the flag false and does nothing.
            setPlayStateIcon("play");
            ((RecordControlCallBack) getActionCallBack()).onPlay();
            hideRecordPlayEndView();
        }
    }

    // result: "play" / "pause" / "replay"
    public void setPlayStateIcon(String result) {
        // 判断当前展示什么图标上面的播放按钮
        int currentOrentation = (AppContext.getContext().getResources().getConfiguration()).orientation;
        // Only the play button of the current orientation gets the new icon and tag; the other one
        // is synced on the next rotation.
        if (currentOrentation == Configuration.ORIENTATION_PORTRAIT) {
            ImageView tmp = get_P_PlayOrPauseView();
            if (null != tmp) {
                // result must be non-null; anything other than "pause" or "replay" is handled as
                // "play".
                if (result.equals("pause")) {
                    tmp.setImageResource(R.drawable.lv_icon_record_p_pause_state);
                    tmp.setTag("pause");

                } else if (result.equals("replay")) {
                    // "replay" also shows the play-end view, which sets mPlayEndViewIsShow and so
                    // blocks taps.
                    tmp.setImageResource(R.drawable.lv_icon_record_p_replay);
                    tmp.setTag("replay");
                    // 显示播放完成的 imageView 与 回放 按钮
                    this.showRecordPlayEndView();
                } else {
                    tmp.setImageResource(R.drawable.lv_icon_record_p_play_state);
                    tmp.setTag("play");
                    // 播放过程中隐藏播放结束的View
                    this.hideRecordPlayEndView();
                }
            }
        } else {
            ImageView tmp = get_L_PlayOrPauseView();
            if (null != tmp) {
                if (result.equals("pause")) {
                    tmp.setImageResource(R.drawable.lv_icon_record_l_pause_state);
                    tmp.setTag("pause");
                } else if (result.equals("replay")) {
                    tmp.setImageResource(R.drawable.lv_icon_record_l_replay);
                    tmp.setTag("replay");
                    // 显示播放完成的 imageView 与 回放 按钮
                    this.showRecordPlayEndView();
                } else {
                    tmp.setImageResource(R.drawable.lv_icon_record_l_play_state);
                    tmp.setTag("play");
                    // 播放过程中隐藏播放结束的View
                    this.hideRecordPlayEndView();
                }
            }
        }
    }

    public String getCurrentPlayState() {
        // 判断当前展示什么图标上面的播放按钮
        int currentOrentation = (AppContext.getContext().getResources().getConfiguration()).orientation;
        // Reads the tag of the current orientation's play button; toString throws if no tag has
        // been set by the layout or setPlayStateIcon.
        if (currentOrentation == Configuration.ORIENTATION_PORTRAIT)
            return get_P_PlayOrPauseView().getTag().toString();
        else
            return get_L_PlayOrPauseView().getTag().toString();
    }

    public Activity getActivity() {
        // getContext() must be a DActivity, or the cast throws ClassCastException.
        return (DActivity) getContext();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the attach done in build.
        if (mRecordSubject != null && mPlayObserver != null) {
            // 解绑播放状态的观察者
            mRecordSubject.detach(mPlayObserver);
        }
    }

    @Override
    public void setRecordPlayPos(int currentPost, int total) {
        // 毫秒转为秒
        this.changeingplayPos = currentPost / 1000;
        // Integer division drops the remainder: 65432 ms and 125999 ms become 65 and 125 seconds.
        this.videoTotalTime = total / 1000;
    }

    /**
     * 处理触摸：横向滑动后抬起时跳转进度，双击回调，单击显示/隐藏控制栏
     *
     * @param event
     * @return 手势检测的处理结果
     */
    public boolean exchangeOnTouch(View c, MotionEvent event) {
        // The release is handled first: a possible seek, then tap or double-tap logic, then
        // clearing of every gesture overlay.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The timer is stopped on every release; it restarts only if setShowOrHide below shows
            // the bar.
            stopTimer();
            xUp = event.getX();
            yUp = event.getY();
            // Example: down at (100, 200) and up at (160, 220) gives dx 60 > 10 and dy 20 < 60, so
            // the swipe counts as horizontal and seeks; the release still falls through to the tap
            // logic below.
            if (Math.abs(xUp - xDown) > 10 && Math.abs(yUp - yDown) < Math.abs(xUp - xDown)) {
                playSeting();
            }
            GESTURE_FLAG = 0;
            gesture_progress_layout.setVisibility(View.GONE);

            // mHits holds the last two release times; shifting left and writing the newest at the
            // end leaves mHits[0] as the previous release. Releases at 1000 ms and 1250 ms give
            // 250 < 300, a double tap; both slots start at 0, so the very first release is a
            // single tap.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // A double tap sends onClickContorl(true) unless the root shows loading.
            if (mHits[mHits.length - 1] - mHits[0] < 300 && !mPlayEndViewIsShow) {
                // 双击暂停
                if (mCallback != null) {
                    try {
                        // If reading the state layout throws, the catch still reports the double
                        // tap.
                        if (((LivingStateLayout) getControlRootView()).CURRENT_STATE_VIEW
                                != ((LivingStateLayout) getControlRootView()).LOADING) {
                            mCallback.onClickContorl(true);
                        }
                    } catch (Exception e) {
                        mCallback.onClickContorl(true);
                        e.printStackTrace();
                    }
                }
            } else if (!mPlayEndViewIsShow) {
                // A single tap toggles the bar and reports onClickContorl(false).
                setShowOrHide();
                if (mCallback != null) {
                    mCallback.onClickContorl(false);
                }
            }
            // This second reset also clears the volume and brightness overlays.
            GESTURE_FLAG = 0;
            gesture_volume_layout.setVisibility(View.GONE);
            gesture_progress_layout.setVisibility(View.GONE);
            gesture_light_layout.setVisibility(View.GONE);
        }
        // Down coordinates are stored for the horizontal check on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            xDown = event.getX();
            yDown = event.getY();

        }
        // Every event, DOWN and UP included, also goes to the detector, and its result is returned
        // to the caller.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 手势调整进度结束后，跳转到手势选定的播放位置
     */

    private void playSeting() {

        // Runs for any mostly horizontal release, even when the swipe began in the top or bottom
        // 60 dp band and progress mode was never chosen; then mCurrentPlayPos still holds the
        // position copied in onDown.
        GESTURE_FLAG = 0;
        gesture_progress_layout.setVisibility(View.GONE);
        // Seconds become milliseconds, so 125 becomes 125000; no seek is made when videoTotalTime
        // equals 100.
        if (videoTotalTime != 100) {
            ((RecordControlCallBack) mCallback).onSeekBarStopTouch(mCurrentPlayPos * 1000);
        }
    }

    // 一次手势从down开始，到up结束
    // 第一次scroll时根据滑动方向和按下的位置决定调节进度、音量还是屏幕亮度
    // 进度以秒为单位调整，抬起时换算成毫秒跳转

    /**
     * Notified when a tap occurs with the down {@link MotionEvent} that
     * triggered it.
     * <p>
     * This will be triggered immediately for every down event. All other events
     * should be preceeded by this.
     *
     * @param e
     *            The down motion event.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Arms mode selection for this touch and copies the last reported position as the start of
        // the swipe.
        firstScroll = true;
        // 把开始滑动时当前的进度给记录住
        mCurrentPlayPos = changeingplayPos;
        // Returning true makes exchangeOnTouch report the DOWN event as handled.
        return true;
    }

    /**
     * Notified when a scroll occurs with the initial on down {@link MotionEvent}
     * and the current move {@link MotionEvent}. The distance in x and y is also
     * supplied for convenience.
     *
     * @param e1
     *            The first down motion event that started the scrolling.
     * @param e2
     *            The move motion event that triggered the current onScroll.
     * @param distanceX
     *            The distance along the X axis that has been scrolled since the
     *            last call to onScroll. This is NOT the distance between
     *            {@code e1} and {@code e2}.
     * @param distanceY
     *            The distance along the Y axis that has been scrolled since the
     *            last call to onScroll. This is NOT the distance between
     *            {@code e1} and {@code e2}.
     * @return true if the event is consumed, false if the event should continue
     *         to propagate up the view hierarchy.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // distanceX and distanceY are the change since the previous event, so the mode comes from
        // the first step of movement.
        if (firstScroll) {// 以触摸屏幕后的第一次滑动为标准，避免在每次触屏后第一次的scroll的事件的误处理
            // 横向的距离变化大则调整进度，纵向的变化大则调整音量或亮度
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                // 判断进度的手势屏蔽区域
                int gesturePointY = (int) e1.getY();
                int viewHeght = getHeight();
                // A horizontal swipe picks progress only if it started more than 60 dp from the
                // top and bottom; with 60 dp as 180 px on a 1000 px tall view, starts between 180
                // and 820 qualify, and other starts choose no mode.
                if (gesturePointY > UiCommonUtils.dpToPx(60) && gesturePointY < (viewHeght - UiCommonUtils.dpToPx(60))) {// 屏蔽顶部和底部

                    // An IllegalStateException from the visibility changes is caught and printed.
                    try {
                        gesture_volume_layout.setVisibility(View.GONE);
                        gesture_light_layout.setVisibility(View.GONE);
                        gesture_progress_layout.setVisibility(View.VISIBLE);
                        GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                    } catch (IllegalStateException se) {
                        se.printStackTrace();
                    }

                }
            } else {
                // 屏幕右半边调节音量，左半边调节亮度
                int gesturePointX = (int) e1.getX();
                // Half of the screen width, not of this view: on a 1080 px wide screen a start x
                // above 540 picks volume, otherwise brightness; x comes from the down event in
                // view coordinates.
                int viewWidght = ScreenUtils.getScreenWidth(getContext()) / 2;
                if (gesturePointX > viewWidght) {
                    gesture_volume_layout.setVisibility(View.VISIBLE);
                    gesture_light_layout.setVisibility(View.GONE);
                    gesture_progress_layout.setVisibility(View.GONE);
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                } else {
                    gesture_volume_layout.setVisibility(View.GONE);
                    gesture_light_layout.setVisibility(View.VISIBLE);
                    gesture_progress_layout.setVisibility(View.GONE);
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;
                }
            }
        }
        // 之后的scroll事件都按第一次scroll确定的类型处理，直到离开屏幕
        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
            // distanceX 为上一位置减当前位置，正的表示左移动，负的表示右移动
            try {
                // Each event must move more sideways than up or down to take a step.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {// 横向移动大于纵向移动

                    if (videoTotalTime > 0) {// 视频总时间大于0时才允许滑动改变进度

                        // distanceX is previous minus current x, so a positive value means the
                        // finger moved left: rewind 6 seconds while the position is above 10. From
                        // 8 s nothing changes; from 14 s it goes to 8 s.
                        if (distanceX >= UiCommonUtils.dpToPx(STEP_PROGRESS)) {// 快退，用步长控制改变速度，可微调
                            if (mCurrentPlayPos > 10) {
                                mCurrentPlayPos = mCurrentPlayPos - 1 * 6;// 每次减6秒
                            }
                        } else if (distanceX <= -UiCommonUtils.dpToPx(STEP_PROGRESS)) {// 快进
                            // Forward 6 seconds only while more than 10 seconds from the end: with
                            // 600 s total, 589 goes to 595 and 590 stays.
                            if (mCurrentPlayPos < (videoTotalTime - 10))
                                mCurrentPlayPos = mCurrentPlayPos + 1 * 6;// 每次加6秒
                        }
                    }
                }
                // Refreshed on every progress event, even those below the step threshold.
                mTvGetureProgressTime.setText(TimeUtils.getTimeStr(mCurrentPlayPos) + " / "
                        + TimeUtils.getTimeStr(videoTotalTime));
            } catch (IllegalStateException se) {
                se.printStackTrace();
            }

        } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {// 音量大小
            // 获取当前音量，依据滑动的距离来调整增大还是调小音量
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // distanceY positive means the finger moved up, which raises the volume one index;
            // moving down lowers it by one.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
                if (distanceY >= UiCommonUtils.dpToPx(STEP_VOLUME)) {// 增大音量
                    if (currentVolume < maxVolume) {// 音量没有达到最大音量时，逐格增大音量
                        currentVolume++;
                    }
                    // The normal icon is restored on any raise, replacing the silence icon.
                    gesture_iv_player_volume.setImageResource(R.drawable.living_ssx_player_volume);
                } else if (distanceY <= -UiCommonUtils.dpToPx(STEP_VOLUME)) {// 减小音量
                    if (currentVolume > 0) {
                        currentVolume--;
                        // The silence icon appears only when a step down reaches 0.
                        if (currentVolume == 0) {// 静音，设定静音独有的图片
                            gesture_iv_player_volume.setImageResource(R.drawable.living_ssx_player_silence);
                        }
                    }
                }
                // Percentage of the stream's maximum, truncated: 7 of 15 gives 700 / 15 = 46.
                int percentage = (currentVolume * 100) / maxVolume;
                geture_tv_volume_percentage.setText(percentage + "%");
                pb_voice.setProgress(percentage);
                // Flag 0 applies the volume without showing the system volume UI.
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHTNESS) {// 亮度
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
                // Brightness is read through LightnessControl on the 0 to 255 scale and changes by
                // 10 per qualifying event.
                int instanceLight = LightnessControl.GetLightness((Activity) getContext());
                if (instanceLight >= 0 && instanceLight <= 255) {
                    if (distanceY >= UiCommonUtils.dpToPx(STEP_LIGHT)) {// 增加亮度
                        // Above 245 a step up clamps to 255: 250 becomes 255, while 240 becomes
                        // 250.
                        if (instanceLight > 245) {// 亮度值 达到最大,最小0-255
                            LightnessControl.SetLightness((Activity) getContext(), 255);
                        } else {
                            LightnessControl.SetLightness((Activity) getContext(), instanceLight + 10);
                        }
                    } else if (distanceY <= -UiCommonUtils.dpToPx(STEP_LIGHT)) {
                        // Below 10 a step down clamps to 0: 5 becomes 0, while 30 becomes 20.
                        if (instanceLight < 10) {
                            LightnessControl.SetLightness((Activity) getContext(), 0);
                        } else {
                            LightnessControl.SetLightness((Activity) getContext(), instanceLight - 10);
                        }
                    }
                } else {
                    // An out-of-range reading is pulled to the nearest bound instead of being
                    // stepped.
                    if (instanceLight < 0) {
                        LightnessControl.SetLightness((Activity) getContext(), 0);
                    } else {
                        LightnessControl.SetLightness((Activity) getContext(), 255);
                    }
                }
                // Read back after setting so the bar shows the applied value: 128 gives 12800 /
                // 255 = 50.
                int percentage = (LightnessControl.GetLightness((Activity) getContext()) * 100) / 255;
                pb_light.setProgress(percentage);
                geture_tv_light_percentage.setText(percentage + "%");
            }
        }
        // Cleared on every event, so later scrolls of this touch keep the chosen mode.
        firstScroll = false;
        return false;
    }

    /**
     * Notified when a long press occurs with the initial on down
     * {@link MotionEvent} that trigged it.
     *
     * @param e
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Notified when a fling event occurs. This implementation always returns
     * false.
     *
     * @param e1
     *            The first down motion event that started the fling.
     * @param e2
     *            The move motion event that triggered the current onFling.
     * @param velocityX
     *            The velocity of this fling measured in pixels per second along
     *            the x axis.
     * @param velocityY
     *            The velocity of this fling measured in pixels per second along
     *            the y axis.
     * @return true if the event is consumed, false if the event should continue
     *         to propagate up the view hierarchy.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Notified when a tap occurs with the up {@link MotionEvent} that triggered
     * it. This implementation always returns false.
     *
     * @param e
     *            The up motion event that completed the first tap
     * @return true if the event is consumed, false if the event should continue
     *         to propagate up the view hierarchy.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are handled from ACTION_UP in exchangeOnTouch, not here.
        return false;
    }

    public void destroy() {
        if (componentCallbacks != null) {
            // Nulling the field lets a later setActionCallBack build and register a new listener.
            AppContext.getContext().unregisterComponentCallbacks(componentCallbacks);
            componentCallbacks = null;
        }
    }

    // 回顾点按钮的显示：竖屏不显示，横屏按配置决定
    public void GenOrCCRatioIsShow(int vGone) {
        // Portrait always hides the ratio icon, whatever vGone is.
        if (LivingUtils.isPortrait()) {
            // 竖屏不显示回顾点
            iv_record_ratio.setVisibility(android.view.View.GONE);

        } else {
            // When ifZMGX is true the icon keeps its current visibility.
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                // Without action 64 or 256 the icon is hidden; with either one it takes vGone.
                if (!LVDataTransfer.getInstance().getLvData().containAction(64)
                        && !LVDataTransfer.getInstance().getLvData().containAction(256)) {
                    iv_record_ratio.setVisibility(android.view.View.GONE);
                } else {
                    iv_record_ratio.setVisibility(vGone);
                }
            }
        }
    }

    // 旋转执行的操作
    public void FullScreen() {

        // Same two branches as the rotation listener in setActionCallBack, here chosen by
        // ScreenUtils.isOrientation; a change to either branch has to be made in both places.
        if (ScreenUtils.isOrientation()) {// 竖屏幕
            // 移除 引导
            if (mRecordDanmuGuide != null) {
                mRecordDanmuGuide.remove();
            }
            if (mPPTModeGuide != null) {
                mPPTModeGuide.remove();
            }
            // In portrait danmaku is hidden whatever its icon's tag says.
            getDanmakuView().hide();
            GenOrCCRatioIsShow(View.GONE);
            mRecord_full_screen.setImageResource(R.drawable.lv_icon_living_full_screen);
            mRecord_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
            mIv_record_consult_or_data.setVisibility(View.GONE);
            mRecord_danmaku.setVisibility(View.GONE);
            iv_record_suitangkao.setVisibility(View.GONE);
            mIv_record_dagang.setVisibility(View.GONE);
            mIv_record_quiz.setVisibility(View.GONE);
            mLl_record_p_bottom.setVisibility(View.VISIBLE);
            mFl_record_l_bottom.setVisibility(View.GONE);

            // Play-state copy from the landscape button, as in the rotation listener.
            mIv_record_p_playorpause.setTag(mL_playorpause.getTag());
            if (mIv_record_p_playorpause.getTag().equals("play")) {
                mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_play_state);
            } else if (mIv_record_p_playorpause.getTag().equals("replay")) {
                mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_replay);
            } else if (mIv_record_p_playorpause.getTag().equals("pause")) {
                mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_pause_state);
            }

            // The portrait bar takes progress, then max, from the landscape bar.
            mRecord_p_seekbar.setProgress(mL_seekbar.getProgress());
            mRecord_p_seekbar.setMax(mL_seekbar.getMax());

            // The current time is the part before the first '/' of the landscape text.
            String s[] = (get_l_CurrentOrSumTimeView().getText().toString().split("/"));
            if (s.length > 0) {
                get_P_CurrentTimeView().setText(s[0].toString());
            }

            // 将 ppt num 居中
            RelativeLayout.LayoutParams params = (LayoutParams) mTv_record_ppt_num.getLayoutParams();
            // Anchor 0 clears the landscape RIGHT_OF rule.
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTv_record_ppt_num.setLayoutParams(params);
        } else {
            // In landscape the ratio icon follows the action rules with VISIBLE as the wanted
            // state.
            GenOrCCRatioIsShow(View.VISIBLE);

            //-------------------------新用户引导-----------------------------------
            //判断是否可以展示边边上的view，是的话，显示回顾点的提示
            if (iv_record_ratio.getVisibility() == View.VISIBLE) {
                // 旋正后界面的回顾点的引导
                mPPTModeGuide = NewbieGuide.with(getActivity())
                        .setLabel("duia_living_guidePPT")
                        .setShowCounts(1)
                        .addGuidePage(GuidePage.newInstance()
                                .setLayoutRes(R.layout.lv_layout_guide_ppt_mode)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, final Controller controller) {
                                        //判断是否有边边上的隐藏的iv显示，有的话显示，否则不显示
                                        if (mIv_record_consult_or_data.getTag().equals("show")) {
                                            view.findViewById(R.id.iv_guide_ppt).setVisibility(View.GONE);
                                            view.findViewById(R.id.iv_guide_ppt_view_show).setVisibility(View.VISIBLE);
                                        }

                                    }
                                }))
                        .setOnGuideChangedListener(new OnGuideChangedListener() {
                            @Override
                            public void onShowed(Controller controller) {

                            }

                            @Override
                            public void onRemoved(Controller controller) {
                                //如果不是竖屏则，是横屏；显示弹幕的引导
                                if (!LivingUtils.isPortrait()) {
                                    // The danmaku guide follows only if the screen is still
                                    // landscape when the guide is removed.
                                    mRecordDanmuGuide =
                                            NewbieGuide.with(getActivity())
                                                    .setLabel("duia_living_guideDanmu")
                                                    .setShowCounts(1)
                                                    .addGuidePage(GuidePage.newInstance()
                                                            .setLayoutRes(R.layout.lv_layout_guide_record_danmu))
                                                    .show();
                                }
                            }
                        })
                        .show();
            } else {
                // 弹幕引导
                mRecordDanmuGuide = NewbieGuide.with(getActivity())
                        .setLabel("duia_living_guideDanmu")
                        .setShowCounts(1)
                        .addGuidePage(GuidePage.newInstance()
                                .setLayoutRes(R.layout.lv_layout_guide_record_danmu
                                ))
                        .show();
            }
            // 设置弹幕显示
            if (mRecord_danmaku.getTag().equals("hide")) {
                getDanmakuView().hide();
            } else {
                getDanmakuView().show();
            }
            mRecord_full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);
            // 满足这些条件时不显示横屏切换按钮
            if (LVDataTransfer.getInstance().getDataBean().ifZMGX || LVDataTransfer.getInstance().getLvData().containAction(32)
                    || LVDataTransfer.getInstance().getLvData().containAction(128)) {
                // Same hiding condition as in the rotation listener.
                mRecord_l_toggle.setVisibility(View.GONE);
            } else {
                mRecord_l_toggle.setVisibility(View.VISIBLE);
                mRecord_l_toggle.setImageResource(R.drawable.lv_icon_living_l_toggle);
            }
            // 竖屏有的功能，全屏时也需要有
            mRecord_danmaku.setVisibility(View.VISIBLE);
            // Empty body, so the suitangkao icon is left as it was.
            setSTKShowOrHide();
            // Shown only with the "show" tag and without action 512.
            if (mIv_record_consult_or_data.getTag().equals("show") && !LVDataTransfer.getInstance().getLvData().containAction(512)) {
                mIv_record_consult_or_data.setVisibility(View.VISIBLE);
            } else {
                mIv_record_consult_or_data.setVisibility(View.GONE);
            }
            if (mIv_record_dagang.getTag().equals("hide")) {
                mIv_record_dagang.setVisibility(View.GONE);
            } else {
                mIv_record_dagang.setVisibility(View.VISIBLE);
            }
            if (mIv_record_quiz.getTag().equals("hide")) {
                mIv_record_quiz.setVisibility(View.GONE);
            } else {
                mIv_record_quiz.setVisibility(View.VISIBLE);
            }
            // 竖屏底部隐藏显示
            mLl_record_p_bottom.setVisibility(View.GONE);
            mFl_record_l_bottom.setVisibility(View.VISIBLE);
            // Play-state copy from the portrait button.
            mL_playorpause.setTag(mIv_record_p_playorpause.getTag());

            if (mL_playorpause.getTag().equals("play")) {
                mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_play_state);
            } else if (mL_playorpause.getTag().equals("replay")) {
                mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_replay);
            } else if (mL_playorpause.getTag().equals("pause")) {
                mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_pause_state);
            }
            // Replaced below by the current-first text.
            get_l_CurrentOrSumTimeView().setText(get_P_SumTimeView().getText().toString() + "/" + get_P_CurrentTimeView().getText().toString());
            mL_seekbar.setPadding(20, 0, 20, 0);//设置padding，与prograssbar同步
            mL_full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);
            // 同步进度条
            mL_seekbar.setProgress(mRecord_p_seekbar.getProgress());
            // The landscape bar takes progress, then max, from the portrait bar.
            mL_seekbar.setMax(mRecord_p_seekbar.getMax());
            ((TextView) findViewById(R.id.tv_record_l_current_sum)).setText(((TextView) findViewById(R.id.tv_record_current)).getText() + "/" + ((TextView) findViewById(R.id.tv_record_sumtime)).getText());
            // 将 ppt num 居右对齐 返回的后面
            RelativeLayout.LayoutParams params = (LayoutParams) mTv_record_ppt_num.getLayoutParams();
            // Right of the back button with a 10-pixel left margin.
            params.addRule(RelativeLayout.RIGHT_OF, R.id.record_back);
            params.setMargins(10, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mTv_record_ppt_num.setLayoutParams(params);
        }
    }

    // 随堂考按钮的显示目前不做处理
    private void setSTKShowOrHide() {
    }
}
