/*
 * Drives playback of a recorded class. It inflates a video view and a document view, puts one in
 * the main container and the other in a floating secondary container, and swaps them on demand.
 * The caller is expected to run init, then bind (which builds the views and the VodSite), then
 * process (which loads offline chat), then startPlay. startPlay either plays a local file at once
 * or asks VodSite for a vod id, and onVodObject then starts the VODPlayer. Player callbacks feed
 * position, outline, chat timeline and loading or error states into shared fields and the views.
 * Most of that UI work is posted through BindingClickHelper.runOnMainThread.
 */
package duia.living.sdk.record.play.playerkit;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdanix.common.UserFacade;
import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.PageInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.ChatUtils;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.LivingInitializer;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.view.control.record.RecordPlayObserver;
import duia.living.sdk.core.view.control.record.RecordSubject;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.chat.entity.VodChatMessage;
import duia.living.sdk.record.chat.kit.RecordChatTimeLinkerKit;
import duia.living.sdk.record.chat.presenter.RecordGenseeChatPresenter;
import duia.living.sdk.record.dg.entity.ChapterInfo;
import duia.living.sdk.record.dg.widget.RecordDGView;
import duia.living.sdk.record.play.contract.Contract;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于初始化播放器相关
 */

public class DuiaRecordGenseeKit implements ChatContract.view, IDuiaRecordGenseeKit {
    /**
     * Set in initView from the application context and used there only, to inflate the two
     * layouts.
     */
    private LayoutInflater inflater;
    //回放view封装类
    RecordViewBuilder viewBuilder;
    //回放数据封装类
    RecordDataBuilder recordDataBuilder;
    /**
     * Created in process via initOthers; it answers through chatDataOK or chatDataFaile on this
     * object.
     */
    RecordGenseeChatPresenter presenter;
    RelativeLayout cast_record_rl;

    /**
     * Created lazily by the first startPlay, so it is null before that; seekTo, changeBeisu,
     * onPause, onResume and onDestroy check it before use.
     */
    private VODPlayer mVodPlayer;
    /**
     * Built in initPlayer. Its onVodListener turns initParam into a vod id on the online path of
     * startPlay.
     */
    private VodSite vodSite;
    private InitParam initParam;


    /**
     * Playback position in milliseconds. onPosition writes it while playing, and seekTo, seekto
     * and replayVideo write it on seeks. onInit reads it to seek back to where playback should
     * resume.
     */
    int currentPosition;
    /**
     * Total duration in milliseconds, taken from onInit. The seek bars get it divided by 1000, so
     * their units are seconds.
     */
    int videoTotalTime;
    RecordControlView controlView;

    //回放布局
    GSVideoView replay_videoView;
    GSDocViewGx replay_docView;
    LinearLayout cast_record_ppt_lin;

    private RecordDGView mRecordDGView;

    //是否适配宽高
    boolean isResetVideoSize = false;

    boolean isDoubleClicked = false;
    /**
     * Holds the uptimeMillis of the last two touches on the secondary container. The touch
     * listener shifts it left by one and compares the first slot with the last to detect a double
     * tap.
     */
    long[] mHits = new long[2];

    /**
     * Current speed. changeBeisu maps only the rates 1, 1.25, 1.5 and 2, so any other rate leaves
     * the previous value in place.
     */
    PlaySpeed ps = PlaySpeed.SPEED_NORMAL;
    //生成好的聊天实体类
    ArrayList<DuiaChatMessage> chatEntities = new ArrayList<>();
    //转移后的数据 来源于真实数据实体中
    ArrayList<String> list_chatTime = new ArrayList<>();
    //用来缓存真实数据
    public ArrayList<VodChatMessage> list_chatTempData;

    /**
     * One outline entry per document page, rebuilt by dgInit. The same list instance is handed to
     * the builder's outline view and to the function-layout outline in onDaGang.
     */
    public List<ChapterInfo> chapterList = new ArrayList<>();


    /**
     * 视频的宽高
     */
    double mVideoWidth = (double) 0, mVideoHeight = (double) 0;


    /**
     * Runs the SDK's global initialisation only when LivingCreater's isShouldGenseeInit flag is
     * set.
     */
    @Override
    public void init() {
        if (LivingCreater.getInstance().isShouldGenseeInit) {
            LivingInitializer.doGenseeInit(AppContext.getContext());
        }
    }

    /**
     * The builders are stored before initView and initPlayer run, because initView reads
     * viewBuilder throughout; calling it earlier would fail on a null builder.
     */
    @Override
    public void bind(RecordViewBuilder builder, RecordDataBuilder dataBuilder) {
        this.viewBuilder = builder;
        this.recordDataBuilder = dataBuilder;

        initView();
        initPlayer();
    }

    @Override
    public void process() {
        initOthers();
    }

    /**
     * Position 0 is the restart path. It puts the document back in the main container, shows the
     * controls, hides the placeholder and reapplies the ZMGX layout. Any other position only
     * stores it and seeks.
     */
    @Override
    public void replayVideo(int position) {
        currentPosition = position;
        if (position == 0) {
            resetPlayUI();
            viewBuilder.getControlView().showContent();
            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);

            /**
             * 虚拟观信重置UI
             */
            resetZMGXUI();
        }
        seekTo(position);
    }

    @Override
    public void resetLivingPlayUI() {

        // In ZMGX mode this only calls reversalPlayUI, keeping the video in the main container.
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            porResetSmall();
            // Reapplies the arrangement the tag records instead of swapping it. TAG_DOC reruns
            // resetPlayUI, and anything else reruns reversalPlayUI; both re-parent the two views.
            if ("TAG_DOC".equals(viewBuilder.getRecord_topContainl().getTag())) {
                resetPlayUI();

            } else {
                reversalPlayUI();
            }

            /**
             * 如果为竖屏模式 左右直接 切换到全屏，故不在重置播放器主布局缩小
             */
            if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1 && LivingUtils.isPortrait()) {

            } else {
                if (LivingUtils.isPortrait()) {
                    viewBuilder.getRecord_secondaryContain().resetPos();
                    viewBuilder.getControlView().setToggleTypeView(0);

                    viewBuilder.getRecord_secondaryContain().showView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    landscapeResetSmall();
                }
            }
        } else {
            reversalPlayUI();
        }

    }

    /**
     * Optional hook. onInit calls playerFirstStart on it only when it is set.
     */
    LivingPlayerFirstStartImpl livingPlayerFirstStart;

    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl firstStart) {
        this.livingPlayerFirstStart = firstStart;
    }

    private void initOthers() {
        presenter = new RecordGenseeChatPresenter(this);
        presenter.getOffLineChatData();
    }


    private void initView() {
        inflater = LayoutInflater.from(AppContext.getContext());

        //回放初始化
        cast_record_rl = (RelativeLayout) inflater.inflate(R.layout.lv_layout_castrecord, null);
        // Both layouts are inflated without a parent just to reach the SDK views inside them. The
        // removeAllViews calls below detach those views so they can be added to the builder's
        // containers, since Android refuses to add a view that already has a parent.
        cast_record_ppt_lin = (LinearLayout) inflater.inflate(R.layout.lv_layout_castppt, null);

        replay_videoView = (GSVideoView) cast_record_rl.findViewById(R.id.cast_videoView);
        replay_docView = (GSDocViewGx) cast_record_ppt_lin.findViewById(R.id.cast_docView);

        // Gives the video view the lv_icon_playerbg bitmap to render.
        replay_videoView.renderDrawble(BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.lv_icon_playerbg), true);


        /**
         * 移除view
         */
        cast_record_rl.removeAllViews();
        cast_record_ppt_lin.removeAllViews();

        // Starting arrangement: the document is in the main container, tagged TAG_DOC, and the
        // video is in the secondary container. exchangeView and resetLivingPlayUI read this tag to
        // learn the current arrangement.
        viewBuilder.getRecord_topContainl().setTag("TAG_DOC");
        viewBuilder.getRecord_topContainl().addView(replay_docView);


        viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_videoView);

        controlView = viewBuilder.getControlView();
        if (controlView != null)
            controlView.setActionCallBack(controlCallBack);


        // Closing the floating container hides it with an animation. It then sets toggle type 1
        // when video is in the main container and 2 otherwise, so the control view's toggle can
        // bring the hidden view back.
        viewBuilder.getRecord_secondaryContain().getView_living_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewBuilder.getRecord_secondaryContain().hideView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                    }
                });
                if (viewBuilder.getRecord_topContainl().getTag() == "TAG_VIDEO") {
                    viewBuilder.getControlView().setToggleTypeView(1);
                } else {
                    viewBuilder.getControlView().setToggleTypeView(2);
                }

            }
        });


        // Calls setTouchforbidden(true) on the document view once, right after inflation.
        replay_docView.setTouchforbidden(true);

        // Touches are ignored while the end screen is shown. Otherwise two touches within 300 ms
        // swap the views, and a slower touch toggles the close button. For example, touches at
        // 1000 and 1250 ms give 250, which swaps; a next touch at 1700 gives 450, which toggles
        // close. Returning false leaves the event unconsumed by this listener.
        viewBuilder.getRecord_secondaryContain().getView_living_container().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!viewBuilder.getControlView().mPlayEndViewIsShow) {
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    // 为数组最后一位赋值
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    // 判断间隔事件内点击的次数是否等于双击次数
                    if (mHits[mHits.length - 1] - mHits[0] < 300) { // 双击后处理
                        // A swap needs isonPlayResume, which only onPlayResume sets; before that,
                        // a double tap does nothing.
                        if (isonPlayResume) {
                            exchangeView();
                        }

                    } else {
                        viewBuilder.getRecord_secondaryContain().changeCloseState();
                    }
                }
                return false;
            }
        });

        // ZMGX mode is switched on when the remote config value SKU_zmgx contains "gx" + skuID +
        // "|". The trailing pipe stops prefix matches: sku 12 matches "gx12|" but not "gx123|".
        // This code only ever sets the flag to true.
        if (StringUtils.subStrNull(ConfigManager.getInstance().getConfigValue(AppContext.getContext(), "SKU_zmgx")).contains("gx" + LVDataTransfer.getInstance().getLvData().skuID + "|")) {
            LVDataTransfer.getInstance().getDataBean().ifZMGX = true;
        }

        resetZMGXUI();
    }

    /**
     * Does nothing unless ZMGX mode is on. In that mode it empties all three containers, puts only
     * the video in the main one, and after the hide animation hides the secondary container and
     * the toggle control.
     */
    private void resetZMGXUI() {
        if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
            viewBuilder.getRecord_secondaryContain().removeAllViews();
            viewBuilder.getRecord_topContainl().removeAllViews();

            viewBuilder.getRecord_topContainl().addView(replay_videoView);

            viewBuilder.getRecord_secondaryContain().hideView(new LivingSubContainerView.animationListener() {
                @Override
                public void callback() {
                    viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.GONE);
                    viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);

                    viewBuilder.getControlView().getToggleView().setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Builds the parameters that startPlay hands to VodSite.getVodObject on the online path. The
     * live id is the vodPlayUrl from LVDataTransfer, and the service type is ST_CASTLINE.
     */
    private void initRecordParam() {
        initParam = new InitParam();
        initParam.setDomain("training.example");
        initParam.setLiveId(LVDataTransfer.getInstance().getLvData().vodPlayUrl);
        initParam.setLoginAccount("admin@training.example");
        initParam.setLoginPwd("LOGIN_PASSWORD_PLACEHOLDER");
        initParam.setVodPwd("");
        // If subStrNull yields an empty username, ChatResourceManager.DEFAULTNICKNAME is used as
        // the nickname instead.
        String nickName = StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().username).equals("") ? ChatResourceManager.DEFAULTNICKNAME : LVDataTransfer.getInstance().getLvData().username;
        initParam.setNickName(nickName);
        initParam.setServiceType(ServiceType.ST_CASTLINE);
    }

    /**
     * 回放播放控制
     */
    RecordSubject mSubject;


    /**
     * Attaches recordPlayControl to the shared RecordSubject, and onDestroy detaches it. It also
     * builds the parameters and the VodSite with its listener, but does not create the player.
     */
    private void initPlayer() {
        mSubject = RecordSubject.getRecordSubject();
        mSubject.attach(recordPlayControl);
        initRecordParam();

        vodSite = new VodSite(AppContext.getContext());
        vodSite.setVodListener(onVodListener);
    }

    /**
     * Creates and wires the player on the first call only. With action flag 128, it plays the
     * local filePath straight away. Otherwise it requests the vod object and shows loading; actual
     * playback then begins in onVodObject.
     */
    @Override
    public void startPlay() {
        if (mVodPlayer == null) {
            mVodPlayer = new VODPlayer();

            // The document is sized to fill in portrait and to adapt its height in landscape, the
            // same rule resetPlayUI uses.
            if (LivingUtils.isPortrait()){
                replay_docView.showFillView();
            }else{
                replay_docView.showAdaptViewHeight();
            }

            mVodPlayer.setGSVideoView(replay_videoView);
            mVodPlayer.setGSDocViewGx(replay_docView);
        }

        if (LVDataTransfer.getInstance().getLvData().containAction(128)) {
            mVodPlayer.play(LVDataTransfer.getInstance().getLvData().filePath, onVodPlayListener, "", false);
        } else {
            vodSite.getVodObject(initParam);
            viewBuilder.getControlView().showLoading();
        }
    }

    @Override
    public void onConfigurationChanged() {
        // Only in portrait outside ZMGX mode, the floating container's position is reset 200 ms
        // later. The Handler is bound to the looper of the calling thread.
        if (LivingUtils.isPortrait() && !LVDataTransfer.getInstance().getDataBean().ifZMGX){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewBuilder.getRecord_secondaryContain() != null) {
                        viewBuilder.getRecord_secondaryContain().resetPos();
                    }
                }
            }, 200);
        }
    }

    /**
     * Public entry for seeking; seekTo stores the position again and does the actual work.
     */
    @Override
    public void seekto(int position) {
        currentPosition = position;
        seekTo(currentPosition);
    }

    /**
     * Hides the floating container, its inner container and that container's first child. Each
     * level is null-checked, so a missing level simply stops the chain.
     */
    private void landscapeResetSmall() {
        if (viewBuilder.getRecord_secondaryContain() == null) {
            return;
        }
        viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
        if (viewBuilder.getRecord_secondaryContain().getView_living_container() != null) {
            viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.GONE);
            if (viewBuilder.getRecord_secondaryContain().getView_living_container().getChildAt(0) != null) {
                viewBuilder.getRecord_secondaryContain().getView_living_container().getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of landscapeResetSmall: makes the same three levels visible, with the same null
     * checks.
     */
    private void porResetSmall() {
        if (viewBuilder.getRecord_secondaryContain() == null) {
            return;
        }
        viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
        if (viewBuilder.getRecord_secondaryContain().getView_living_container() != null) {
            viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.VISIBLE);
            if (viewBuilder.getRecord_secondaryContain().getView_living_container().getChildAt(0) != null) {
                viewBuilder.getRecord_secondaryContain().getView_living_container().getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 回放控制View响应回调
     */
    RecordControlCallBack controlCallBack = new RecordControlCallBack() {

        // A new QuestionPostsView is created on every successful onQuiz, not reused.
        QuestionPostsView mQuestionPostsView;
        // Flipped on each double tap reported by the control view and used only to choose the
        // state icon; it is not read from the player.
        boolean isPlay = false;

        // Play and pause from the controls go straight to setPlayerStatus.
        @Override
        public void onPlay() {
            setPlayerStatus(true);
        }

        @Override
        public void onPause() {
            setPlayerStatus(false);

        }

        @Override
        public void onToggle() {
            // If the floating container is visible, the views are swapped. If it is hidden and
            // fragment mode is above 1, they are also swapped. Otherwise the hidden container is
            // shown again with toggle type 0 and no swap.
            if (viewBuilder.getRecord_secondaryContain().getVisibility() == View.VISIBLE) {
                exchangeView();
            } else {

                if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1) {
                    exchangeView();
                } else {
                    viewBuilder.getControlView().setToggleTypeView(0);

                    viewBuilder.getRecord_secondaryContain().showView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }

        @Override
        public void onSeekBarStopTouch(int currentPlayTime) {
            // A seek is refused with a toast only when there is no network and playback is not
            // local (action flag 128).
            if (!LivingUtils.hasNetWorkConection(AppContext.getContext()) && !LVDataTransfer.getInstance().getLvData().containAction(128)) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
            } else {
                seekTo(currentPlayTime);
            }
        }


        @Override
        public void onChangeProgress(int i) {

            // Rounds the progress to whole seconds: i = 12345 gives round(12.345) = 12, so 12000
            // ms.
            int progressMs = Integer.parseInt(String.valueOf(Math.round(i / 1000d) * 1000));
            String cTime;
            int allTime = Integer.parseInt(String.valueOf(getTotalDuration()));

            // Within one second of the end, the label shows the total time. With a total of 600000
            // and progressMs = 599000, the label reads the full duration.
            int gapToEnd = Math.abs(allTime - progressMs);
            if (gapToEnd < 1000) {
                progressMs = allTime;
            }
            // TimeUtils.getTime is given seconds here and below, hence the division by 1000.
            cTime = TimeUtils.getTime(progressMs / 1000);

            controlView.get_P_CurrentTimeView().setText(cTime);
            String allTim = TimeUtils.getTime(allTime / 1000);
            String cAllTime = cTime + "/" + allTim;
            controlView.get_l_CurrentOrSumTimeView().setText(cAllTime);

        }

        @Override
        public void onSuiTangKao() {

        }

        @Override
        public void onRatio(int ratio) {
        }

        // The exact float comparisons work because 1, 1.25, 1.5 and 2 are all exactly
        // representable.
        @Override
        public void changeBeisu(float beisu) {
            if (beisu == 1) {
                ps = PlaySpeed.SPEED_NORMAL;
            }
            if (beisu == 1.25f) {
                ps = PlaySpeed.SPEED_125;
            }
            if (beisu == 1.5f) {
                ps = PlaySpeed.SPEED_150;
            }

            if (beisu == 2){
                ps = PlaySpeed.SPEED_200;
            }

            // With no player yet, the speed is only stored in ps and not pushed to any player.
            if (mVodPlayer != null){
                mVodPlayer.setSpeed(ps, null);
            }
        }

        @Override
        public void onDaGang() {
            // One outline view is created lazily and reused. Its background and data are set again
            // on every open.
            if (mRecordDGView == null){
                mRecordDGView = new RecordDGView(AppContext.getContext());
            }

                mRecordDGView.findViewById(R.id.dg_layout).setBackgroundColor(Color.parseColor("#33252525"));


            mRecordDGView.showDG();
            mRecordDGView.setData(chapterList, new RecordDGView.IOnDGItemClickListener() {
                @Override
                public void OnDGItemClickListener(int position) {
                    // While the end screen is showing, a chosen page goes through replayVideo, so
                    // page 0 also resets the layout; otherwise it only seeks. In both cases the
                    // control icon is set to play.
                    if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                        replayVideo(position);
                    } else {
                        seekTo(position);
                    }
                    viewBuilder.getControlView().setPlayStateIcon("play");
                }
            });

            viewBuilder.getControlView().showFunctionLayout(mRecordDGView);
        }

        @Override
        public void onReplay() {
            replayVideo(0);
        }

        @Override
        public void onData() {
            // Shows the same dialog in either case and only changes the variant by login state.
            // The root's context must be a DActivity, or the cast fails.
            if (UserFacade.isLoggedIn()) {
                LivingDialogUtils.showZLLogin(((DActivity) viewBuilder.getRoot().getContext()).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            } else {
                LivingDialogUtils.showZLLogin(((DActivity) viewBuilder.getRoot().getContext()).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
            }
        }

        @Override
        public void onQuiz() {
            // Needs network. Action flag 8 blocks quizzes with a toast; otherwise a fresh question
            // view opens in the function layout.
            if (LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                    ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_noquiz));
                } else {
                    mQuestionPostsView = new QuestionPostsView(viewBuilder.getRoot().getContext());
                    viewBuilder.getControlView().showFunctionLayout(mQuestionPostsView);
                }
            } else {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
            }
        }

        @Override
        public void onPlayOnBack() {
            //可以后台播放
            if (controlView.getPlayOnBackView().getTag() != null && controlView.getPlayOnBackView().getTag().equals("playOnBack")) {
                controlView.getPlayOnBackView().setTag("noPlayOnBack");
                playOnBack = false;

                controlView.getPlayOnBackView().setImageResource(R.drawable.lv_icon_function_playonback);
                ToastUtils.showMessage("后台播放已关闭");

            } else {
                controlView.getPlayOnBackView().setTag("playOnBack");
                playOnBack = true;
                controlView.getPlayOnBackView().setImageResource(R.drawable.lv_icon_function_playonback_g);
                ToastUtils.showMessage("后台播放已打开");

            }

        }

        @Override
        public void onClickContorl(boolean isShow) {
            // isShow true means a double tap: isPlay is flipped and the icon updated. false only
            // hides the floating container's close button.
            if (isShow) {//双击
                Log.e("回放", "DuiaRecordCastKit>>RecordControlCallBack>>onDoubleClick");
                if (isPlay) {
                    isPlay = false;
                } else {
                    isPlay = true;
                }
                viewBuilder.getControlView().setDoubleClickRecordStateIcon(isPlay);

            }
            if (!isShow) {
                viewBuilder.getRecord_secondaryContain().hideSubContainerClose();
            }
        }


    };
    //播放监听
    VODPlayer.OnVodPlayListener onVodPlayListener = new VODPlayer.OnVodPlayListener() {
        @Override
        public void onInit(int i, boolean b, int i1, List<DocInfo> list) {
            // The outline is rebuilt from the initial document list before the duration is known.
            dgInit(list);

            if (livingPlayerFirstStart != null) {
                livingPlayerFirstStart.playerFirstStart();

            }
            // i1 is the total duration in milliseconds; the seek bars are given whole seconds.
            videoTotalTime = i1;
            viewBuilder.getControlView().get_P_SeekBarView().setMax(videoTotalTime / 1000);
            viewBuilder.getControlView().get_L_SeekBarView().setMax(videoTotalTime / 1000);

            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int position) {
                    // A saved position within 3 s of the end restarts from 0. For example, total
                    // 600000 and position 598500 give a gap of 1500, which is under 3000, so
                    // playback seeks to 0.
                    if (Math.abs(currentPosition-videoTotalTime)<3*1000){
                        currentPosition = 0;
                    }
                    viewBuilder.getRoot().showContent();
                    viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                    mVodPlayer.seekTo(currentPosition);

                }
            });

            // The flag is also set in onVodObject, so both the online and the local path mark
            // normal playback.
            LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying = true;

        }

        @Override
        public void onPlayStop() {
            Log.e("回放", "DuiaRecordCastKit>>onPlayStop>>");

            /**
             * 结束播放时 移除副播放器所有view
             */
            if (viewBuilder.getRecord_secondaryContain() != null) {
                // Stopping empties the floating container. resetPlayUI and reversalPlayUI can add
                // the views again later, because they remove a view from its parent before adding
                // it.
                viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
            }


        }

        @Override
        public void onPlayPause() {
            Log.e("回放", "DuiaRecordCastKit>>onPlayPause>>");

            // Only a pause that happens while the end screen shows clears the floating container;
            // ordinary pauses leave it alone.
            if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                Log.e("回放", "DuiaRecordCastKit>>onPlayPause>>1111");

                /**
                 * 结束播放时 移除副播放器所有view
                 */
                if (viewBuilder.getRecord_secondaryContain() != null) {
                    viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
                    Log.e("回放", "DuiaRecordCastKit>>onPlayPause>>2222");
                }
            }

        }

        @Override
        public void onPlayResume() {
            // Enables double-tap swapping in the touch listener; nothing here resets it.
            isonPlayResume = true;
            Log.e("回放", "DuiaRecordCastKit>>onPlayResume>>");

        }

        @Override
        public void onPosition(int i) {
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int position) {
                    // While the end screen shows, position updates only keep the placeholder
                    // visible; progress and chat are not updated.
                    if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                        if (viewBuilder.getRecord_secondaryContain() != null && viewBuilder.getRecord_secondaryContain().getView_living_placeholder().getVisibility() != View.VISIBLE) {
                            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
                        }
                    }else{
                        // currentPosition keeps the raw position, while playPosition is only for
                        // display.
                        currentPosition = i;

                        // 接近结尾时按总时长显示进度
                        int playPosition = i;
                        int timeToEnd = videoTotalTime - playPosition;
                        // Within 2 s of the end, the display jumps to the total and the
                        // placeholder appears. For example, total 600000 and i = 598700 give a gap
                        // of 1300, which is under 2000, so the display shows 600000.
                        if (Math.abs(timeToEnd) < 2*1000) {
                            playPosition = videoTotalTime;

                            if (viewBuilder.getRecord_secondaryContain() != null && viewBuilder.getRecord_secondaryContain().getView_living_placeholder().getVisibility() != View.VISIBLE) {
                                viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
                            }
                        }

                    String strPosition = TimeUtils.getTime(playPosition / 1000);
                    String sT = TimeUtils.getTime(videoTotalTime / 1000);
                    // RecordSubject pushes progress in milliseconds and the formatted labels to
                    // the control view.
                    mSubject.setRecordState(controlView, playPosition, videoTotalTime, strPosition, sT);
                    // The chat timeline is aligned to the raw position i, not to the clamped
                    // display value.
                    RecordChatTimeLinkerKit.linkChatMessage(i, Contract.PlayModel.PLAY_COMMON, recordDataBuilder, chatEntities, list_chatTime);
                    }


                }
            });
        }

        @Override
        public void onPageSize(int i, int i1, int i2) {
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int position) {
                    // The builder's outline view receives the first argument of onPageSize.
                    viewBuilder.getDGView().onPageChanges(i);
                }
            });
            Log.e("回放", "DuiaRecordCastKit>>onPageSize>>i:" + i + ">>i1:" + i1 + ">>i2:" + i2);
        }

        @Override
        public void onVideoSize(int i, int i1, int i2) {
            Log.e("回放", "DuiaRecordCastKit>>onPageSize>>i:" + i + ">>i1:" + i1 + ">>i2:" + i2);

            // Width and height are stored only when the second and third arguments are both
            // non-zero. mVideoWidth takes the first argument and mVideoHeight the second.
            if (i1 != 0 && i2 != 0) {
                mVideoWidth = (double) i;
                mVideoHeight = (double) i1;

                if (!isResetVideoSize) {
                    isResetVideoSize = true;
                }
            }
        }

        @Override
        public void onVideoStart() {
            Log.e("回放", "DuiaRecordCastKit>>onVideoStart>>111");

        }

        @Override
        public void onAudioLevel(int i) {
        }

        @Override
        public void onBroadCastMsg(List<BroadCastMsg> list) {

        }

        @Override
        public void onChat(List<ChatMsg> list) {
            Log.e("回放", "DuiaRecordCastKit>>onChat>>list:" + (list != null ? list.size() : 0));
        }

        @Override
        public void onDocInfo(List<DocInfo> list) {
            // Later document lists rebuild the outline in the same way onInit does.
            dgInit(list);
        }

        @Override
        public void onError(int i) {
            // Errors are only logged. Element 2 of the stack trace is the frame that called this
            // callback, and its line number goes into the log tag.
            LoggerHelper.e("onError>>[i]>>" + i, "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        }

        @Override
        public void onLayoutSet(int i, int i1) {

        }

        @Override
        public void onCaching(boolean b) {
            Log.e("回放", "DuiaRecordCastKit>>onCaching>>b:" + b);
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int position) {
                    // Buffering shows a loading state if the network is available or action flag
                    // 256 is set, and a network error otherwise. When buffering ends, the content
                    // is shown and the placeholder hidden.
                    if (b) {
                        if (UiCommonUtils.isNetworkAvailable()||LVDataTransfer.getInstance().getLvData().containAction(256)){
                            viewBuilder.getControlView().showLoading();
                        }else{
                            viewBuilder.getControlView().showNetError();
                        }
                    } else {
                        viewBuilder.getControlView().showContent();
                        viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onSeek(int i) {
        }

        @Override
        public void onChatCensor(String s, String s1) {

        }

        @Override
        public void onRecordInfo(long l, long l1, long l2) {

        }
    };

    /**
     * Flattens the pages of every document into chapterList, using each page's timestamp and title
     * with play state 1. The list is cleared only when the new input is non-empty, so a null or
     * empty list keeps the previous outline.
     */
    private void dgInit(List<DocInfo> list) {

        Log.e("回放", "DuiaRecordCastKit>>onDocInfo>>list:" + (list != null ? list.size() : 0));
        /**
         * 初始化大纲
         */
        if (list != null && list.size()>0){
            chapterList.clear();

            for (DocInfo docInfo : list) {
                List<PageInfo> content = docInfo.getPages();
                if (content != null && content.size()>0){
                    for (int i = 0; i < content.size(); i++) {
                        PageInfo pageInfo = content.get(i);

                        ChapterInfo chapterInfo = new ChapterInfo();
                        chapterInfo.setPageTimeStamp(pageInfo.getTimeStamp());
                        chapterInfo.setPageTitle(pageInfo.getTitle());
                        chapterInfo.setPlayState(1);

                        chapterList.add(chapterInfo);

                    }
                }
            }

            // Binding is posted to the main thread. Clicks in this outline always seek, unlike the
            // one in onDaGang, which replays when the end screen is up.
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int position) {
                    if (viewBuilder.getDGView() != null) {
                        viewBuilder.getDGView().setData(chapterList, new RecordDGView.IOnDGItemClickListener() {
                            @Override
                            public void OnDGItemClickListener(int position) {
                                seekTo(position);
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Stores the position in every case, so with no player onInit later seeks there. With a
     * player, a target more than 1 s from the end seeks and resumes. A target within 1 s pauses
     * and shows the placeholder; for example, total 600000 and position 599500 give a gap of 500,
     * so playback pauses. The chat is then realigned in seek mode.
     */
    private void seekTo(int position) {
        currentPosition = position;
        if (mVodPlayer != null) {
            if (Math.abs(videoTotalTime-position) > 1000) {
                mVodPlayer.seekTo(position);
                mVodPlayer.resume();
            } else {
                LoggerHelper.e("seekTo>>[position]>>" + videoTotalTime + ">>position:" + position, "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                mVodPlayer.pause();
                if (viewBuilder.getRecord_secondaryContain() != null && viewBuilder.getRecord_secondaryContain().getView_living_placeholder().getVisibility() != View.VISIBLE) {
                    viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
                }
            }
            RecordChatTimeLinkerKit.linkChatMessage(position, Contract.PlayModel.PLAY_SEEKTOUCH, recordDataBuilder, chatEntities, list_chatTime);
        }


    }


    /**
     * An observer with no overrides; it exists so initPlayer can attach it and onDestroy can
     * detach it from RecordSubject.
     */
    RecordPlayObserver recordPlayControl = new RecordPlayObserver() {
    };

    @Override
    public void chatDataOK(Object obj) {
        // chatEntities is cleared before the empty check. list_chatTime is replaced only after it,
        // so empty or null data leaves the old time list in place.
        chatEntities.clear();
        // The presenter's data must be an ArrayList of VodChatMessage, or this cast throws.
        list_chatTempData = (ArrayList<VodChatMessage>) obj;
        if (list_chatTempData == null || list_chatTempData.size() == 0) {
            return;
        }

        list_chatTime = new ArrayList<>();

        // The conversion runs on a new thread. Each message adds its time to list_chatTime and a
        // converted entry, chat type -1, passed through ChatUtils.chatTransform, to chatEntities.
        // Failures are only printed.
        Observable.just(list_chatTempData)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<ArrayList<VodChatMessage>>() {
                    @Override
                    public void accept(ArrayList<VodChatMessage> vodChatMessages) throws Exception {
                        DuiaChatMessage duiaChatMessage;
                        for (VodChatMessage vodChatMessage : vodChatMessages) {
                            list_chatTime.add(vodChatMessage.getTime());
                            duiaChatMessage = new DuiaChatMessage();
                            duiaChatMessage.setSendName(vodChatMessage.getSender());
                            duiaChatMessage.setChatType(-1);
                            duiaChatMessage.setStrRich(vodChatMessage.getMsg());
                            duiaChatMessage.setSendTime(vodChatMessage.getTime());
                            duiaChatMessage.setHeadImg(vodChatMessage.getSendHeadImg());
                            duiaChatMessage = ChatUtils.chatTransform(duiaChatMessage);

                            chatEntities.add(duiaChatMessage);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }

    @Override
    public void chatDataFaile(Object data, int faileType) {
        // Only failure type 1 (chat) is logged; other types are ignored.
        if (1 == faileType) {//聊天
            LoggerHelper.e("chatDataFaile>>[o, faileType]>>聊天记录获取失败", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    //外部播放支持播放完成后后台支持
    boolean playOnBack = false;
    //检测调用过resume
    boolean isonPlayResume = false;

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        //为点播播放完成禁止重播后台播放功能
        if (viewBuilder.getControlView().mPlayEndViewIsShow ||viewBuilder.getControlView().getCurrentPlayState().equals("pause")){
            if (viewBuilder == null) {
                return;
            }

        }else{
            // With background playback on, onPause never paused the player, so there is nothing to
            // resume.
            if (!playOnBack) {
                if (mVodPlayer != null) {
                    mVodPlayer.resume();
                }
            }
        }

    }

    @Override
    public void onPause() {
        // With background playback on, leaving the screen keeps the player running. Otherwise the
        // player pauses and the control view is set back to content.
        if (!playOnBack) {
            if (mVodPlayer != null) {
                mVodPlayer.pause();
                viewBuilder.getControlView().showContent();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Detaches the observer first, then stops and releases the player, then empties both
        // containers.
        if (mSubject != null) {
            mSubject.detach(recordPlayControl);
        }

        if (mVodPlayer != null) {
            mVodPlayer.stop();
        }

        if (mVodPlayer != null) {
            mVodPlayer.release();
        }
        LoggerHelper.e("onDestroy>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());


        if (viewBuilder.getRecord_topContainl() != null) {
            viewBuilder.getRecord_topContainl().removeAllViews();
        }
        if (viewBuilder.getRecord_secondaryContain() != null) {
            viewBuilder.getRecord_secondaryContain().removeAllViews();
        }
    }


    private void exchangeView() {

        // Uses the main container's tag to decide the swap direction: TAG_VIDEO puts the document
        // on top, and anything else puts the video on top.
        if ("TAG_VIDEO".equals(viewBuilder.getRecord_topContainl().getTag())) {
            resetPlayUI();
        } else {
            reversalPlayUI();
        }
        // In portrait with fragment mode above 1, the floating container is hidden after the swap.
        if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1 && LivingUtils.isPortrait()) {

            viewBuilder.getRecord_secondaryContain().hideView(new LivingSubContainerView.animationListener() {
                @Override
                public void callback() {
                    viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 文档放到主布局，视频放到副布局
     */
    public void resetPlayUI() {
        try {
            viewBuilder.getRecord_topContainl().setTag("TAG_DOC");
            // Both views are removed from whatever parent they have first, because addView rejects
            // a view that already has a parent. Any exception is only printed, which can leave the
            // layout half moved.
            if (replay_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_docView.getParent()).removeView(replay_docView);
            }
            if (replay_videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_videoView.getParent()).removeView(replay_videoView);
            }
            replay_docView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_topContainl().addView(replay_docView);

            if (LivingUtils.isPortrait()){
                replay_docView.showFillView();
            }else{
                replay_docView.showAdaptViewHeight();
            }

            replay_videoView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_videoView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频放到主布局，文档放到副布局
     */
    public void reversalPlayUI() {
        try {
            // Mirror of resetPlayUI with the roles reversed. The document in the small container
            // always uses adapt-height sizing, whatever the orientation.
            viewBuilder.getRecord_topContainl().setTag("TAG_VIDEO");
            if (replay_videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_videoView.getParent()).removeView(replay_videoView);
            }
            if (replay_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_docView.getParent()).removeView(replay_docView);
            }
            replay_videoView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_topContainl().addView(replay_videoView);

            replay_docView.showAdaptViewHeight();
            replay_docView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_docView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置播放器状态
     *
     * @param isPlay 是否播放
     */
    public void setPlayerStatus(boolean isPlay) {
        // Calls resume or pause on mVodPlayer.
        if (isPlay) {
            mVodPlayer.resume();
        } else {
            mVodPlayer.pause();
        }
    }

    /**
     *
     * @return 当前时间
     */
    @Override
    public int getCurrentPosition() {
        // Milliseconds, as last stored by a seek or a position update.
        return currentPosition;
    }

    /**
     * 获取 回放总时间
     *
     * @return int 总播放时间
     */
    @Override
    public int getTotalDuration() {
        return videoTotalTime;
    }

    /**
     * Maps SDK error codes to Chinese messages; any code not listed yields an empty string.
     */
    private String getErrMsg(int err) {
        String errMsg = "";
        switch (err) {
            case -103:
                errMsg = "站点不可用";
                break;
            case -201:
                errMsg = "请先调用getVodObject";
                break;
            case -101:
                errMsg = "超时";
                break;
            case -100:
                errMsg = "domain 不正确";
                break;
            case -105:
                errMsg = "数据过期";
                break;
            case -107:
                errMsg = "请检查参数";
                break;
            case -106:
                errMsg = "请检查填写的serviceType";
                break;
            case -104:
                errMsg = "无网络请检查网络连接";
                break;
            case 14:
                errMsg = "调用getVodObject失败";
                break;
            case 15:
                errMsg = "点播编号不存在或点播不存在";
                break;
            case 17:
                errMsg = "登录帐号或登录密码错误";
                break;
            case 16:
                errMsg = "点播密码错误";
                break;
            case 18:
                errMsg = "不支持移动设备";
                break;
            default:
                break;
        }
        return errMsg;
    }

     VodSite.OnVodListener onVodListener = new VodSite.OnVodListener() {
        @Override
        public void onVodObject(final String vodId) {
            Log.e("回放", "DuiaRecordCastKit>>onVodObject>>vodId:" + vodId);
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int position) {
                    LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying = true;
                    mVodPlayer.play(vodId, onVodPlayListener, "", false);

                }
            });


        }

        @Override
        public void onVodDetail(VodObject vodObject) {
            Log.e("回放", "DuiaRecordCastKit>>onVodDetail>>");

        }

        @Override
        public void onChatHistory(String vodId, List<ChatMsg> list, int i, boolean b) {
            Log.e("回放", "DuiaRecordCastKit>>onChatHistory>>s:" + vodId);
            Log.e("回放", "DuiaRecordCastKit>>onChatHistory>>list:" + (list != null ? list.size() : 0));

        }

        @Override
        public void onQaHistory(String vodId, List<QAMsg> list, int i, boolean b) {
            Log.e("回放", "DuiaRecordCastKit>>onQaHistory>>s:" + vodId);
            Log.e("回放", "DuiaRecordCastKit>>onQaHistory>>list:" + (list != null ? list.size() : 0));
        }

        @Override
        public void onVodErr(final int errCode) {
            Log.e("回放", "DuiaRecordCastKit>>onVodErr>>errCode:" + errCode);
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int position) {
                    getErrMsg(errCode);
                    // -104 shows the network error view and -101 the poor-network view. Every
                    // other code falls through to showRecordCreate.
                    if (errCode == -104) {
                        viewBuilder.getRoot().showNetError();
                    } else if (errCode == -101) {
                        viewBuilder.getRoot().showNetBad();
                    } else {
                        viewBuilder.getRoot().showRecordCreate();
                    }
                }
            });
        }

    };
}
