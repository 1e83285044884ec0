/*
 * Runs one live-class room on the CC live SDK (DWLive) for the IDuiaLivingKit contract. It builds
 * a video TextureView and a document DocView, logs the viewer into the room, and places the two
 * views in a main container and a floating sub container that the user can swap. Calls must come
 * in the order init, bind, process, startPlay: init creates the player and views, bind attaches
 * them and creates the mic manager, process wires the control bar and touch handling, and
 * startPlay logs in. After login the SDK receives the play params, the surface listener starts the
 * stream, and SDK callbacks feed chat, page, user-count, practice and end-of-stream events into
 * the UI through BindingClickHelper.runOnMainThread. Room state such as isLivingEnd, ifZMGX and
 * currentFragmentMode lives in the LVDataTransfer singleton and gates most user actions.
 */
package duia.living.sdk.living.play.playerkit;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.evdanix.common.UserFacade;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.google.gson.Gson;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.helper.common.FloatWindowHelper;
import duia.living.sdk.core.helper.common.LivingScreenToggleHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.tongji.LivingTimePollingUtils;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.core.view.control.living.LivingControlCallBack;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.stk.STKCoreHelper;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.play.bean.CCLoginMsgBean;
import duia.living.sdk.living.play.manager.LivingCCMicManager;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DuiaLivingCCKit implements IDuiaLivingKit {
    LayoutInflater inflater;
    /**
     * 初始化参数
     */
    private DWLive dwLive;
    /**
     * Created in init and handed both to the mic manager in bind and to DWLive in onLogin, so the
     * video stream and the mic flow drive the same player instance.
     */
    private DWLivePlayer player;
    /**
     * Inflated holder of the video TextureView and the two RTC renderers. resetPlayUI and
     * reversalPlayUI move this whole group between the main and sub containers.
     */
    private ViewGroup view_ccplayer;
    private TextureView cclive_playerView;
    /**
     * Inflated only to look up cclive_docView. init empties it, so afterwards it no longer parents
     * the doc view.
     */
    private ViewGroup view_ccdoc;
    /**
     * The document/whiteboard view. It starts in the main container (tag "TAG_DOC") and swaps
     * places with view_ccplayer.
     */
    private DocView cclive_docView;
    SurfaceViewRenderer localRender;
    SurfaceViewRenderer remoteRender;
    private Context context;
    int docHeight;
    int docWidth;
    /**
     * 连麦控制类
     */
    LivingCCMicManager livingCCMicManager;
    /**
     * 直播的UI
     */
    private ViewBuilder viewBuilder;
    /**
     * Created each time the TextureView's surface texture becomes available, and also pushed into
     * livingCCMicManager so mic handling and playback render to the same surface.
     */
    public Surface surface;
    /**
     * 暴露给外层页面的监听
     */
    private DuiaLivingListener livingListener;
    /**
     * Optional hook that is notified once video rendering starts
     * (MEDIA_INFO_VIDEO_RENDERING_START). It may be null, and the info listener checks for that.
     */
    LivingPlayerFirstStartImpl livingPlayerFirstStart;
    /**
     * Read in onSurfaceTextureAvailable. While it is true, a new surface is recorded but playback
     * is neither started nor re-targeted. This class assigns it nowhere else.
     */
    private boolean isOnResumeStart = false;
    /**
     * True between onPracticePublish and onPracticeClose. onPracticStatis forwards statistics to
     * the practice view only while it is set.
     */
    private boolean stkIsShow = false;

    /**
     * Must run first. It creates the player and views that bind, process and the surface listener
     * all dereference.
     */
    @Override
    public void init(Context context) {
        LoggerHelper.e(  "init>>[context]>>直播初始化","",false, "直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        dwLive = DWLive.getInstance();
        player = new DWLivePlayer(context);
        // Full volume on both channels. The three listeners must be registered before DWLive gets
        // the player in onLogin, or the early prepared, size and info events would be missed.
        player.setVolume(1.0f,1.0f);
        // 设置播放准备好后的监听
        player.setOnPreparedListener(onPreparedListener);
        player.setOnVideoSizeChangedListener(onVideoSizeChangedListener );
        // 设置播放状态信息监听
        player.setOnInfoListener(onInfoListener);
        view_ccplayer = (ViewGroup) inflater.inflate(R.layout.lv_layout_ccliving, null);
        view_ccdoc = (ViewGroup) inflater.inflate(R.layout.lv_layout_record_ccppt, null);
        cclive_playerView = (TextureView) view_ccplayer.findViewById(R.id.pc_live_play);
        // Playback cannot start here. onSurfaceTextureAvailable fires only after the TextureView
        // is attached to a window, which first happens when bind adds view_ccplayer to a
        // container.
        cclive_playerView.setSurfaceTextureListener(surfaceTextureListener);
        localRender = (SurfaceViewRenderer) view_ccplayer.findViewById(R.id.svr_remote_render);
        // The renderer fields are assigned from these two layout ids exactly as written and passed
        // in that order to livingCCMicManager.initRtc in bind.
        remoteRender = (SurfaceViewRenderer) view_ccplayer.findViewById(R.id.svr_local_render);
        cclive_docView = (DocView) view_ccdoc.findViewById(R.id.replay_docView);
        // Detaches cclive_docView from its inflated parent. An Android View can have only one
        // parent, and addView in bind would throw IllegalStateException if the doc view were still
        // attached here.
        view_ccdoc.removeAllViews();
    }

    /**
     * 结束释放直播
     */
    private void destroyPlayer() {
        // All teardown steps share one try block, so an exception in an early step (for example
        // player.stop) skips the timer, mic manager and DWLive cleanup that follow it.
        try {
            if (player != null) {
                // Order matters for the player: pause and stop the stream before release frees its
                // native resources.
                player.pause();
                player.stop();
                player.release();
            }
            if(viewBuilder!=null&&viewBuilder.getSTKView()!=null){
                viewBuilder.getSTKView().cancleTimer();
            }
            if (livingCCMicManager != null) {
                livingCCMicManager.onDestory();
            }
            if (dwLive != null) {
                dwLive.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requires init to have run, because it adds cclive_docView and view_ccplayer, which init
     * created. It also stores viewBuilder, which process, the touch handlers and every SDK UI
     * callback dereference.
     */
    @Override
    public void bind(ViewBuilder viewBuilder) {
        // The loading state stays up until the info listener sees buffering end or rendering start
        // and calls showContent.
        viewBuilder.getContainerControl().showLoading();//展示加载布局
        this.viewBuilder = viewBuilder;
        // The main container's tag records which view it holds, "TAG_DOC" or "TAG_VIDEO".
        // exchangeView, resetLivingPlayUI and the close button read it to decide the next layout.
        viewBuilder.getContainerMain().setTag("TAG_DOC");//容器里设置默认显示的内容是DOCVIew
        viewBuilder.getContainerMain().addView(cclive_docView);
        LoggerHelper.e(  "bind>>[viewBuilder]>>"+ viewBuilder.getContainerMain().getWidth()+">>"+ viewBuilder.getContainerMain().getHeight(),"",false, "直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        viewBuilder.getContainerSub().getView_living_container().addView(view_ccplayer);
        // The mic manager is created only once, so a second bind reuses it and only re-runs
        // initRtc with the new containers.
        if (livingCCMicManager==null){
            livingCCMicManager = new LivingCCMicManager();
        }
        livingCCMicManager.initRtc(context, localRender, remoteRender, cclive_playerView, player,viewBuilder,cclive_docView);
        LoggerHelper.e(  "bind>>[viewBuilder]>>数据绑定","",false, "直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
    }
    @Override
    public void bindListener(DuiaLivingListener livingListener) {
        this.livingListener = livingListener;
    }

    @Override
    public DuiaLivingListener getListener() {
        return livingListener;
    }

    @Override
    public Object getCore() {
        return dwLive;
    }

    /**
     * Must follow bind, since both steps read viewBuilder.
     */
    @Override
    public void process() {
        //设置控制栏的实现
        viewBuilder.getContainerControl().setActionCallBack(controlCallBack);
        initLivingAction();
    }

    /**
     * Builds LoginInfo from the room data in LVDataTransfer and starts an asynchronous login. The
     * result arrives in dwLiveLoginListener: onLogin hands DWLive the play params, and onException
     * closes the activity.
     */
    @Override
    public void startPlay() {
        // Marks the start time in the practice (STK) helper before login, so the recorded play
        // time includes login and buffering.
        STKCoreHelper.getInstance().setStartPlayTime();
        String customUa = getCustomUa();
        // A null or empty play_pass becomes "", so setViewerToken never receives null from this
        // path.
        String play_pass = TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().play_pass) ?
                "" : LVDataTransfer.getInstance().getLvData().play_pass;
        LoginInfo loginInfo = new LoginInfo();

        /**
         * 设置用户昵称
         */
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().username).equals("")) {
            loginInfo.setViewerName(ChatResourceManager.DEFAULTNICKNAME);
            LVDataTransfer.getInstance().getLvData().username = ChatResourceManager.DEFAULTNICKNAME;
        } else {
            if (LVDataTransfer.getInstance().getLvData().containAction(512)
                    && LVDataTransfer.getInstance().getLvData().username.contains(ChatResourceManager.VIP)==false) {
                loginInfo.setViewerName(LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP);
                LVDataTransfer.getInstance().getLvData().username = LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP;
            } else {
                loginInfo.setViewerName(LVDataTransfer.getInstance().getLvData().username);
            }
        }
        // With CC login type "2" the token is the DES-encrypted user id from getViewerToken. When
        // that is empty (user id 0 or -1), or for any other login type, play_pass is used instead.
        if("2".equals(LivingUtils.getCCLoginType(AppContext.getContext()))) {
            String viewerToken = getViewerToken();
            if(!TextUtils.isEmpty(viewerToken)) {
                loginInfo.setViewerToken(viewerToken);
            }else{
                loginInfo.setViewerToken(play_pass);
            }
        }else {
            loginInfo.setViewerToken(play_pass);
        }
        // Custom UA is the JSON built by getCustomUa (VIP flag, platform, live flag, device id,
        // app type), which the SDK carries with the viewer.
        loginInfo.setViewerCustomUa(customUa);
        loginInfo.setRoomId(LVDataTransfer.getInstance().getLvData().liveId);
        loginInfo.setUserId("YOUR_CC_USER_ID");
        // The login listener must be set before startLogin, since it is the only route by which
        // the play params are applied (in onLogin).
        dwLive.setDWLiveLoginParams(dwLiveLoginListener, loginInfo);
        dwLive.startLogin();
        LoggerHelper.e(  "startPlay>>[RoomId]>>开始播放", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Entry point for mic requests from outside the control bar. It uses the same guards as upMic:
     * no network shows a toast, action 8 in the room data shows a toast, and an ended live returns
     * silently. Then it dispatches on the action code.
     */
    @Override
    public void onUpMic(int action) {
        if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
            return;
        }
        if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_canotmic));
            return;
        }
        if (LVDataTransfer.getInstance().getDataBean().isLivingEnd==true){
            return;
        }
        if(UserFacade.isLoggedIn()){
            // Code 12 cancels with state HANDSUP, 17 applies, and 18 cancels with state MICING.
            // Any other code does nothing. Only the 17 branch null-checks the manager.
            if (action == 12) {
                livingCCMicManager.onCancelRtc(LivingCCMicManager.MICSTATE.HANDSUP);
            } else if (action== 17) {
                if (livingCCMicManager!=null){
                    livingCCMicManager.onApplyRtc();
                }
            } else if (action == 18) {
                livingCCMicManager.onCancelRtc(LivingCCMicManager.MICSTATE.MICING);
            }
        }else{
            // A logged-out user gets the login dialog instead. This needs context to be a
            // DActivity, which the cast enforces.
            LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_MIC, ((DActivity)context).getSupportFragmentManager(),"登录后上麦","老师才知道你的名字哦");
        }
    }

    @Override
    public void onStop() {
        LoggerHelper.e(  "onStop>>[]>>onstop", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onDestory() {
        // Releases the player, the practice timer, the mic manager and DWLive, in that order.
        destroyPlayer();
        LoggerHelper.e(  "onDestory>>[]>>页面销毁", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public void phoneBussy(String phoneState) {
        LoggerHelper.e(  "phoneBussy>>[]>>电话过来或者铃声响起:"+phoneState, "",false,"直播电话DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Phone and headset events are forwarded to the mic manager. The headset and bluetooth
        // handlers below write its flags directly instead of calling a method, so these calls need
        // bind to have created the manager.
        livingCCMicManager.setSpeakPhoneBussy();
    }

    @Override
    public void phoneIdle() {
        LoggerHelper.e(  "phoneIdle>>[]>>电话空闲", "",false,"直播电话DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingCCMicManager.setSpeakPhoneIdle();
    }

    @Override
    public void headsetDiscon() {
        LoggerHelper.e(  "headsetDiscon>>[]>>耳机断开", "",false,"直播耳机DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingCCMicManager.headsetAvailable=false;
    }

    @Override
    public void headsetcon() {
        livingCCMicManager.headsetAvailable=true;
        LoggerHelper.e(  "headsetcon>>[]>>耳机接入", "",false,"直播耳机DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void bluetoothDiscon() {
        LoggerHelper.e(  "bluetoothDiscon>>[]>>蓝牙耳机断开", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingCCMicManager.blutoothState=false;
    }

    @Override
    public void bluetoothCon() {
        LoggerHelper.e(  "bluetoothCon>>[]>>蓝牙耳机连接", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingCCMicManager.blutoothState=true;
    }

    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStart) {
        this.livingPlayerFirstStart = livingPlayerFirstStart;
    }

    /**
     * 初始化操作
     */
    private void initLivingAction() {
        // The sub container reacts only to ACTION_UP and returns false, so the event still reaches
        // other handlers. Once the live has ended, touches are ignored.
        viewBuilder.getContainerSub().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Double-tap detection over a two-slot window. The window shifts left and the
                    // newest up-time goes in the last slot. For example, ups at 1000 ms and 1200
                    // ms give 200 < 300, which swaps the views. Ups at 1000 ms and 1500 ms give
                    // 500, which only toggles the close button.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    if (mHits[mHits.length - 1] - mHits[0] < 300) {
                        exchangeView();
                    } else {
                        viewBuilder.getContainerSub().changeCloseState();
                    }
                }
                return false;
            }
        });
        // The close button animates the sub container away, then sets it GONE. The toggle button
        // then shows type 1 when video occupies the main container and type 2 otherwise, so the
        // user can bring the sub container back.
        viewBuilder.getContainerSub().getView_living_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBuilder.getContainerSub().hideView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getContainerSub().setVisibility(View.GONE);
                    }
                });
                if (viewBuilder.getContainerMain().getTag() == "TAG_VIDEO") {
                    viewBuilder.getContainerControl().setToggleTypeView(1);
                } else {
                    viewBuilder.getContainerControl().setToggleTypeView(2);
                }
            }
        });
    }

    /**
     * 切换播放的的UI控制
     */
    @Override
    public void resetLivingPlayUI() {
        // Re-applies the current layout instead of swapping it: a main container tagged "TAG_DOC"
        // stays doc-main, and anything else stays video-main. In the ifZMGX case, set in
        // onPrepared, only video-main is used and the sub container is left alone.
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            if ("TAG_DOC".equals(viewBuilder.getContainerMain().getTag())) {
                resetPlayUI();
            } else {
                reversalPlayUI();
            }
            //50或80时切换横屏不会显示抽屉
            if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode <= 1 || !LivingUtils.isPortrait()){
                // The sub container reappears in fragment mode 0 or 1, or in landscape. In
                // portrait with mode above 1 it stays hidden.
                viewBuilder.getContainerControl().setToggleTypeView(0);
                viewBuilder.getContainerSub().showView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            reversalPlayUI();
        }
    }

    /**
     * Swaps the views: a video-main layout becomes doc-main and the reverse. In portrait with
     * fragment mode above 1, the sub container is then hidden, matching the rule in
     * resetLivingPlayUI.
     */
    private void exchangeView() {
        if ("TAG_VIDEO".equals(viewBuilder.getContainerMain().getTag())) {
            resetPlayUI();
        } else {
            reversalPlayUI();
        }
        //50或80时切换横屏不会显示抽屉
        if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1 && LivingUtils.isPortrait()){
            LoggerHelper.e("exchangeView>>[]>>3","",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            viewBuilder.getContainerSub().hideView(new LivingSubContainerView.animationListener() {
                @Override
                public void callback() {
                    viewBuilder.getContainerSub().setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 还原成文档显示
     */
    public void resetPlayUI() {
        // Doc-main layout: the doc view goes to the main container and the player group to the sub
        // container. Exceptions are only printed, so a failed move can leave a view detached.
        try {
            if (ToolUtils.NonNull(viewBuilder)) {
                // The ratio control is shown only in doc-main. reversalPlayUI hides it.
                viewBuilder.getContainerControl().GenOrCCRatioIsShow(View.VISIBLE);
            }
            view_ccplayer.setPadding(0, 0, 0, 0);
            viewBuilder.getContainerMain().setTag("TAG_DOC");
            // Both views are detached from whatever parent they have before either is added,
            // because addView on a view that still has a parent throws.
            if (cclive_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cclive_docView.getParent()).removeView(cclive_docView);
            }
            if (view_ccplayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) view_ccplayer.getParent()).removeView(view_ccplayer);
            }
            cclive_docView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerMain().addView(cclive_docView);
            view_ccplayer.setVisibility(View.VISIBLE);
            viewBuilder.getContainerSub().getView_living_container().addView(view_ccplayer);
            // In portrait the slide is fitted inside its view. In landscape,
            // ToolUtils.setRatioStatus chooses the scaling, the same call the control bar's
            // onRatio uses.
            if (LivingUtils.isPortrait()) {
                cclive_docView.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                ToolUtils.setRatioStatus(context, cclive_docView.getImageView());
            }
            LoggerHelper.e("exchangeView>>[]>>" + cclive_docView.getWidth() + ".." + cclive_docView.getHeight(), "",false, "直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反切直播操作
     */
    public void reversalPlayUI() {
        // Video-main layout, the mirror of resetPlayUI: the player group goes to the main
        // container and the doc view to the sub container.
        try {
            if (ToolUtils.NonNull(viewBuilder)) {
                viewBuilder.getContainerControl().GenOrCCRatioIsShow(View.GONE);
            }
            viewBuilder.getContainerMain().setTag("TAG_VIDEO");
            if (view_ccplayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) view_ccplayer.getParent()).removeView(view_ccplayer);
            }
            if (cclive_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cclive_docView.getParent()).removeView(cclive_docView);
            }
            view_ccplayer.setVisibility(View.VISIBLE);
            viewBuilder.getContainerMain().addView(view_ccplayer);
            // Sizes the player group from the last non-zero size reported by onVideoSizeChanged.
            // Before the first report both values are 0.
            ToolUtils.changeCCVideoSize(mVideoWidth,mVideoHeight,view_ccplayer);
            cclive_docView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerSub().getView_living_container().addView(cclive_docView);
            // The doc view fills the small sub container with FIT_XY in both orientations.
            if (LivingUtils.isPortrait()) {
                cclive_docView.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                cclive_docView.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            }
            LoggerHelper.e("exchangeView>>[]>>" + cclive_docView.getWidth() + ".." + cclive_docView.getHeight(), "",false, "直播>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cc播放成功的回调，开始视频准备操作
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // Runs when the stream is prepared. It starts playback, marks success and resets
            // isLivingEnd to false; only onStreamEnd sets it to true. It also tells the mic
            // manager the player is ready.
            if (player != null) {
                player.start();
            }
            LVDataTransfer.getInstance().getDataBean().successPlay = true;
            livingCCMicManager.setPlayerOnPrepared(true);
            LVDataTransfer.getInstance().getDataBean().isLivingEnd = false;//这里变true是在直播结束是才变
            LoggerHelper.e(  "onPrepared>>[iMediaPlayer]>>准备成功" + iMediaPlayer.getCurrentPosition(), "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            // When the room template's pdf-view flag is anything other than "1", there is no
            // document panel. ifZMGX is set, both views are detached and the screen toggle helper
            // runs. Then the player group alone is sized and placed in the main container, and the
            // toggle button and sub container are hidden.
            if (dwLive != null && dwLive.getTemplateInfo() != null && !StringUtils.subStrNull(dwLive.getTemplateInfo().getPdfView()).equals("1")) {
                LVDataTransfer.getInstance().getDataBean().ifZMGX = true;
                try {
                    if (view_ccplayer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view_ccplayer.getParent()).removeView(view_ccplayer);
                    }
                    if (cclive_docView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) cclive_docView.getParent()).removeView(cclive_docView);
                    }
                    LivingScreenToggleHelper.screenToggle(viewBuilder.getContainerControl(), viewBuilder.getContainerMain());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoggerHelper.e(  "onPrepared>>[iMediaPlayer]>>桌面共享","", false,   "直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                ToolUtils.changeCCVideoSize(mVideoWidth,mVideoHeight,view_ccplayer);
                viewBuilder.getContainerMain().addView(view_ccplayer);
                viewBuilder.getContainerControl().getToggleView().setVisibility(View.GONE);
                viewBuilder.getContainerSub().hideView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getContainerSub().setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    /**
     * cc播放信息的回调，
     */
    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            // Maps player info codes to UI states. Buffering start shows loading. Buffering end
            // and first rendered frame both hide the placeholder and show content, and the first
            // frame also fires livingPlayerFirstStart. Returning false leaves the event unhandled.
            switch (i) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LoggerHelper.e(  "onInfo>>[iMediaPlayer, i, i1]>>缓存中", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    viewBuilder.getContainerControl().showLoading();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LoggerHelper.e(  "onInfo>>[iMediaPlayer, i, i1]>>缓存完毕","",false, "直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.GONE);
                    viewBuilder.getContainerControl().showContent();
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    LoggerHelper.e(  "onInfo>>[iMediaPlayer, i, i1]>>开始播放","",false, "直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    viewBuilder.getContainerControl().showContent();
                    viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.GONE);
                    if(livingPlayerFirstStart!=null){
                        livingPlayerFirstStart.playerFirstStart();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Last reported video size, stored as doubles for ToolUtils.changeCCVideoSize. They stay 0
     * until the first non-zero size arrives.
     */
    double mVideoWidth =  0;
    double mVideoHeight = 0;
    /**
     * Set to true on the first valid size report and never cleared in this class.
     */
    boolean isResetVideoSize = false;
    /**
     * 视频尺寸变化的回调
     */
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Zero-sized reports are dropped, so a transient 0x0 never overwrites a good size. For
            // example, a report of 1280x720 followed by 0x0 keeps 1280 and 720.
            if (width == 0 || height== 0) return;
            mVideoWidth = width;
            mVideoHeight = height;
            if (isResetVideoSize==false){
                isResetVideoSize = true;
            }
        }
    };

    /**
     * 设置渲染区域
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            LoggerHelper.e(  "onSurfaceTextureAvailable>>[surfaceTexture, width, height]>>000>>"+i+"height:"+i1, "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            // A new Surface is made each time the texture becomes available, which also happens
            // when the TextureView is re-attached after the views are swapped. The mic manager is
            // told first, so it always holds the current surface.
            surface = new Surface(surfaceTexture);
            livingCCMicManager.setCurrentSurface(surface);
            if (isOnResumeStart) {
                return;
            }
            LoggerHelper.e(  "onSurfaceTextureAvailable>>[surfaceTexture, width, height]>>111>>"+i+"height:"+i1, "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            // If the stream is already playing, for example after a view swap, only the output is
            // redirected. Otherwise DWLive.start begins pulling the stream onto this surface. That
            // path needs onLogin to have already given DWLive the player and listeners.
            if (player.isPlaying()) {
                player.setSurface(surface);
                LoggerHelper.e(  "onSurfaceTextureAvailable>>[surfaceTexture, width, height]>>222>>"+i+"height:"+i1, "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            } else {
                dwLive.start(surface);
                LoggerHelper.e(  "onSurfaceTextureAvailable>>[surfaceTexture, width, height]>>333>>"+i+"height:"+i1, "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning false tells the TextureView not to release the SurfaceTexture itself when
            // it is destroyed.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };
    /**
     * 点击事件
     */
    private ContorlActionCallBack controlCallBack = new LivingControlCallBack() {
        // The quiz panel is created anew on every onQuiz call. This field keeps only the latest
        // one.
        QuestionPostsView questionPostsView;

        @Override
        public void onQuiz() {
            // Same guards as the mic paths: no network shows a toast, action 8 shows the no-quiz
            // toast, and an ended live returns silently. The panel is then shown in the function
            // layout, and its close callback hides that layout again.
            if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_noquiz));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd==true){
                return;
            }
            questionPostsView=new QuestionPostsView(context);
            questionPostsView.closeView(new LivingQuestionCloseCallBack() {
                @Override
                public void QuestionPostsClose() {
                    viewBuilder.getContainerControl().hideFunctionLayout();
                }
            });
           viewBuilder.getContainerControl().showFunctionLayout(questionPostsView);
        }
        @Override
        public void onTeacherMark() {
            // Jumps the view pager to page index 1 with animation.
            viewBuilder.getViewPager().setCurrentItem(1,true);
        }

        @Override
        public void onData() {
            // Both branches show the same material dialog and differ only in the enum: logged-in
            // users get the OK variant and others are sent to log in.
            if (UserFacade.isLoggedIn()) {
                LivingDialogUtils.showZLLogin(((DActivity)context).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            } else {
                LivingDialogUtils.showZLLogin(((DActivity)context).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
            }
        }

        @Override
        public void onRatio(int type) {
            ToolUtils.setRatioStatus(context, cclive_docView.getImageView());
        }

        @Override
        public void onToggle() {
            // With the sub container visible, or in fragment mode above 1, the toggle swaps the
            // views. Otherwise, in mode 0 or 1 with the sub container hidden, it only brings the
            // sub container back, leaving the layout unchanged.
            if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                return;
            }
            if (viewBuilder.getContainerSub().getVisibility() == View.VISIBLE) {
                exchangeView();
            } else {
                if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1) {
                    exchangeView();
                } else {
                    viewBuilder.getContainerControl().setToggleTypeView(0);
                    viewBuilder.getContainerSub().showView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }

        @Override
        public void upMic() {
            if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(8)) {
                ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_other_canotmic));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd==true){
                return;
            }
            LoggerHelper.e(  "upMic>>[controlView]>>11111111111111", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (UserFacade.isLoggedIn()) {
                if (livingCCMicManager!=null){
                    livingCCMicManager.upMic();
                }
            } else {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_MIC, ((DActivity)context).getSupportFragmentManager(),"登录后上麦","老师才知道你的名字哦");
            }
        }

        @Override
        public void onClickContorl(boolean isShow) {
            // Only hiding the control bar has an effect here: the sub container's close button is
            // hidden with it.
            if (!isShow) {
                viewBuilder.getContainerSub().hideSubContainerClose();
            }
        }

        @Override
        public void onGift(LivingSendGiftEntity entity, ChatContract.ChatSendCallBack sendCallBack) {
            // Gifts go through the chat input view from viewBuilder when it exists, and otherwise
            // through the one stored in the shared data bean. If neither exists, nothing is sent.
            if (viewBuilder.getView_chatinput() != null && viewBuilder != null) {
                viewBuilder.getView_chatinput().sendGift(entity, sendCallBack);
            } else if (LVDataTransfer.getInstance().getDataBean().chatInputView != null) {
                LVDataTransfer.getInstance().getDataBean().chatInputView.sendGift(entity, sendCallBack);
            }
        }
    };

    /**
     * 跟展示内容相关的连续点击事件
     */
    long[] mHits = new long[2];

    /**
     * 登陆的监听
     */
    private DWLiveLoginListener dwLiveLoginListener = new DWLiveLoginListener() {
        @Override
        public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
            // Play params must be set before anything can play. This hands DWLive the data
            // listener, the doc view and the same player used everywhere else. The UI switch is
            // posted to the main thread.
            dwLive.setDWLivePlayParams(dwLiveListener, context, cclive_docView, player);
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    LoggerHelper.e("mianThreadCallBack>>[v1]>>登录成功", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (viewBuilder != null) {
                        if (viewBuilder.getContainerSub() != null) {
                            viewBuilder.getmRoot().showContent();
                            viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public void onException(final DWLiveException e) {
            // A failed login shows a toast, closes the activity and clears livingIsShow. The SDK
            // error, when present, is only logged.
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    if (e != null && e.getMessage() != null) {
                        LoggerHelper.e("mianThreadCallBack>>[v1]>>" + e.getMessage() + "errocode" + e.getErrorCode(), "",false,"回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    LoggerHelper.e("mianThreadCallBack>>[v1]>>登录失败", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    ToastUtils.showMessage("播放失败,请重新进入");
                    ((DActivity)context).finish();
                    LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
                }
            });
        }
    };
    private DWLiveListener dwLiveListener = new DWLiveListener() {
        @Override
        public void onQuestion(Question question) {
            LoggerHelper.e(  "onQuestion>>[question]>>", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());

        }

        @Override
        public void onPublishQuestion(String s) {
            LoggerHelper.e(  "onPublishQuestion>>[s]>>", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());

        }

        @Override
        public void onAnswer(Answer answer) {
            LoggerHelper.e(  "onAnswer>>[answer]>>", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());

        }

        @Override
        public void onLiveStatus(DWLive.PlayStatus playStatus) {
            // PREPARING means the room is not live yet, so the "no course" state is shown. Any
            // other status shows content. Both UI changes are posted to the main thread.
            if (playStatus == DWLive.PlayStatus.PREPARING) {
                LoggerHelper.e(  "onLiveStatus>>[playStatus]>>PREPARING", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int value) {
                        viewBuilder.getmRoot().showNotCourse();
                    }
                });
            } else {
                BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int value) {
                        LoggerHelper.e(  "onLiveStatus>>[playStatus]>>playing", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                        viewBuilder.getmRoot().showContent();
                    }
                });
            }
        }

        @Override
        public void onStreamEnd(boolean b) {
            LoggerHelper.e(  "onStreamEnd>>[b]>>直播结束", "",false,"直播DuiaLivingCCKit>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            // End of stream: the doc drawings are cleared, RTC is disallowed and the player is
            // stopped and reset in place. Then, on the main thread, isLivingEnd is set, which
            // makes the touch, toggle, quiz and mic handlers return early. The sub container is
            // emptied and shows its placeholder, the end screens are shown and the time polling is
            // cancelled.
            if (cclive_docView != null) {
                cclive_docView.clearDrawInfo();
            }
            livingCCMicManager.isAllowRtc=false;
            try {
                player. stop();
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    LVDataTransfer.getInstance().getDataBean().isLivingEnd = true;
                    viewBuilder.getContainerSub().getView_living_container().removeAllViews();
                    viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.VISIBLE);
                    viewBuilder.getContainerControl().showLivingEnd();
                    FloatWindowHelper.getInstance().showEnd();
                    LivingTimePollingUtils.cancel();
                }
            });
        }

        @Override
        public void onHistoryChatMessage(ArrayList<ChatMessage> arrayList) {
            LoggerHelper.e(  "onHistoryChatMessage>>[arrayList]>>" + (arrayList != null ? arrayList.size() : "chatlist is null"), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // History replaces the chat list. clearDatas runs first, then each message is
            // converted and marked as history. A null list leaves the current chat untouched.
            if (livingListener != null && arrayList != null) {
                livingListener.clearDatas();
                for (ChatMessage message : arrayList) {
                    DuiaChatMessage toDuiaMsg = new DuiaChatMessage();
                    toDuiaMsg.setViewerId(message.getUserId());
                    toDuiaMsg.setUserRole(message.getUserRole());
                    toDuiaMsg.setSendName(message.getUserName());
                    toDuiaMsg.setCCCustomUa(message.getUserCustomMark());
                    toDuiaMsg.setHeadImg(message.getAvatar());
                    toDuiaMsg.setStrText(message.getMessage());
                    toDuiaMsg.setStrRich(message.getMessage());
                    // Each converted message uses chat type 2, as the public, silenced and private
                    // handlers do.
                    toDuiaMsg.setChatType(2);
                    toDuiaMsg.setHistoryType(true);
                    livingListener.onHaveMessage(toDuiaMsg);
                }
            }
        }

        @Override
        public void onPublicChatMessage(ChatMessage chatMessage) {
            LoggerHelper.e(  "onPublicChatMessage>>message>>" + (chatMessage != null ? chatMessage.getUserId()+"聊天体:"+chatMessage.getMessage() : "chatMessage is null"), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // This log line reads chatMessage without the null check used on the line above.
            LoggerHelper.e(  "onPublicChatMessage>>[chatMessage]>>" + chatMessage.getUserName()+chatMessage.getUserCustomMark(), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // A live public message is converted the same way as history but without the history
            // flag, and it is appended to the chat list.
            if (livingListener!=null){
                DuiaChatMessage toDuiaMsg = new DuiaChatMessage();
                toDuiaMsg.setViewerId(chatMessage.getUserId());
                toDuiaMsg.setUserRole(chatMessage.getUserRole());
                toDuiaMsg.setSendName(chatMessage.getUserName());
                toDuiaMsg.setCCCustomUa(chatMessage.getUserCustomMark());
                toDuiaMsg.setHeadImg(chatMessage.getAvatar());
                toDuiaMsg.setStrText(chatMessage.getMessage());
                toDuiaMsg.setStrRich(chatMessage.getMessage());
                toDuiaMsg.setChatType(2);
                livingListener.onHaveMessage(toDuiaMsg);
            }
        }

        @Override
        public void onSilenceUserChatMessage(ChatMessage chatMessage) {
            LoggerHelper.e(  "onSilenceUserChatMessage>>[chatMessage]>>" + (chatMessage != null ? chatMessage.getMessage() : "chatMessage is null"), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Messages from silenced users are still forwarded into the chat list with the same
            // mapping.
            if (livingListener != null) {
                DuiaChatMessage toDuiaMsg = new DuiaChatMessage();
                toDuiaMsg.setViewerId(chatMessage.getUserId());
                toDuiaMsg.setUserRole(chatMessage.getUserRole());
                toDuiaMsg.setSendName(chatMessage.getUserName());
                toDuiaMsg.setCCCustomUa(chatMessage.getUserCustomMark());
                toDuiaMsg.setHeadImg(chatMessage.getAvatar());
                toDuiaMsg.setStrText(chatMessage.getMessage());
                toDuiaMsg.setStrRich(chatMessage.getMessage());
                toDuiaMsg.setChatType(2);
                livingListener.onHaveMessage(toDuiaMsg);
            }
        }

        @Override
        public void onPrivateQuestionChatMessage(ChatMessage chatMessage) {
            LoggerHelper.e(  "onPrivateQuestionChatMessage>>[chatMessage]>>" + (chatMessage != null ? chatMessage.getMessage() : "chatMessage is null"), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPrivateAnswerChatMessage(ChatMessage chatMessage) {
            LoggerHelper.e(  "onPrivateAnswerChatMessage>>[chatMessage]>>" + (chatMessage != null ? chatMessage.getMessage() : "chatMessage is null"), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPrivateChat(PrivateChatInfo privateChatInfo) {
            LoggerHelper.e(  "onPrivateChat>>[chatMessage]>>" + (privateChatInfo != null ? privateChatInfo.getFromUserRole() : "privateChatInfo is null"), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Private messages carry no custom mark or avatar, so both are set to "".
            if (livingListener != null) {
                DuiaChatMessage toDuiaMsg = new DuiaChatMessage();
                toDuiaMsg.setViewerId(privateChatInfo.getFromUserId());
                toDuiaMsg.setUserRole(privateChatInfo.getFromUserRole());
                toDuiaMsg.setSendName(privateChatInfo.getFromUserName());
                toDuiaMsg.setCCCustomUa("");
                toDuiaMsg.setHeadImg("");
                toDuiaMsg.setStrText(privateChatInfo.getMsg());
                toDuiaMsg.setStrRich(privateChatInfo.getMsg());
                toDuiaMsg.setChatType(2);
                livingListener.onHaveMessage(toDuiaMsg);
            }
        }

        @Override
        public void onPrivateChatSelf(PrivateChatInfo privateChatInfo) {
            LoggerHelper.e(  "onPrivateAnswerChatMessage>>[chatMessage]>>" + (privateChatInfo != null ? privateChatInfo.getFromUserRole() : "privateChatInfo is null"), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onUserCountMessage(final int i) {
            // The count is passed as the callback value. When room data lacks action 1 the label
            // shows the room signature. Otherwise it shows the count, with 0 counted as 1, times
            // peopleCountMultiple. For example, 0 viewers with a multiple of 3 shows "3人在线", and
            // 40 viewers with a multiple of 2 shows "80人在线".
            BindingClickHelper.runOnMainThread(i, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    if (viewBuilder.getTv_online_count() != null) {
                        LivingVodBean livingVodBean = LVDataTransfer.getInstance().getLvData();
                        if (!livingVodBean.containAction(1)) {
                            viewBuilder.getTv_online_count().setText(LVDataTransfer.getInstance().getLvData().liveRoomSignature);
                        } else {
                            viewBuilder.getTv_online_count().setText((i != 0 ? i : 1) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple + "人在线");
                        }
                    }
                }
            });
        }

        @Override
        public void onPageChange(String s, String s1, final int i, final int i1) {
            LoggerHelper.e(  "onPageChange>>[docId, docName, pageNum, docTotalPage]>>" + i + "//" + i1, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // The last argument is the document's total page count. A value of 0 means no slide
            // deck: isPPt becomes false and the doc background turns white. Otherwise isPPt is
            // true, the background turns black and the page label shows a 1-based index. For
            // example, page index 4 of 12 shows "5/12".
            if (i1 == 0) {
                LVDataTransfer.getInstance().getDataBean().isPPt = false;
            } else {
                LVDataTransfer.getInstance().getDataBean().isPPt = true;
            }
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    try {
                        // The floating window's background follows isPPt. A failure there is
                        // printed and does not stop the doc colour update.
                        FloatWindowHelper.getInstance().setFloatWindowBgColor(LVDataTransfer.getInstance().getDataBean().isPPt);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (i1 == 0) {
                        if (null != cclive_docView && null != cclive_docView.getImageView()) {
                            cclive_docView.getImageView().setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.white));
                        }
                    } else {
                        if (null != cclive_docView && null != cclive_docView.getImageView()) {
                            cclive_docView.getImageView().setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.black));
                        }
                        if(viewBuilder!=null&&viewBuilder.getContainerControl()!=null&&viewBuilder.getContainerControl().getPPTNumView() !=null) {
                            viewBuilder.getContainerControl().getPPTNumView().setText((i + 1) + "/" + i1);
                        }
                        // The first child of the main container, either the doc view or the player
                        // group, also gets the black background whenever a deck is shown.
                        if(viewBuilder!=null&&viewBuilder.getContainerMain()!=null&&viewBuilder.getContainerMain().getChildCount()>=1) {
                            viewBuilder.getContainerMain().getChildAt(0).setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.black));
                        }
                    }
                }
            });

        }

        @Override
        public void onNotification(String s) {
            LoggerHelper.e(  "onNotification>>[s]>>" + s, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> arrayList) {
            LoggerHelper.e(  "onHistoryBroadcastMsg>>[arrayList]>>" + arrayList, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onBroadcastMsg(String s) {
            LoggerHelper.e(  "onBroadcastMsg>>[s]>>" + s, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onInformation(String s) {
            LoggerHelper.e("onInformation>>[s]>>" + s, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    // Any information message from the room is shown as the forbidden-to-speak
                    // toast. The message text is only logged.
                    ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_forbid_speak));
                }
            });
        }

        @Override
        public void onException(DWLiveException e) {
            LoggerHelper.e(  "onException>>[e]>>" + e, "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onInitFinished(int i, List<QualityInfo> list) {
            LoggerHelper.e(  "onInitFinished>>[i, list]>>" + i + ">>" + (list != null ? list.size() : "chatMessage is null"), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onKickOut() {
            LoggerHelper.e(  "onKickOut>>[]>>", "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Being kicked out closes the activity, shows a toast and clears livingIsShow, the
            // same exit as a failed login.
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    ((DActivity)context).finish();
                    ToastUtils.showMessage("您已被踢出直播间");
                    LVDataTransfer.getInstance().getDataBean().livingIsShow = false;
                }
            });
        }

        @Override
        public void onLivePlayedTime(int i) {
            LoggerHelper.e(  "onLivePlayedTime>>[i]>>" + i, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onLivePlayedTimeException(Exception e) {
            LoggerHelper.e(  "onLivePlayedTimeException>>[e]>>" + e, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void isPlayedBack(boolean b) {
            LoggerHelper.e(  "isPlayedBack>>[b]>>" + b, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onStatisticsParams(Map<String, String> map) {
            LoggerHelper.e(  "onStatisticsParams>>[map]>>" + map, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onCustomMessage(String s) {
            LoggerHelper.e(  "onCustomMessage>>[s]>>" + s, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onBanStream(String s) {
            LoggerHelper.e(  "onBanStream>>[s]>>" + s, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onUnbanStream() {
            LoggerHelper.e(  "onUnbanStream>>[]>>", "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onStartLottery(String s) {
            LoggerHelper.e(  "onStartLottery>>[s]>>" + s, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onLotteryResult(boolean b, String s, String s1, String s2) {
            LoggerHelper.e(  "onLotteryResult>>[b, s, s1, s2]>>", "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onStopLottery(String s) {
        }

        @Override
        public void onVoteStart(int i, int i1) {
            LoggerHelper.e(  "onVoteStart>>[i, i1]>>" + i + ">>" + i1, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onVoteStop() {
            LoggerHelper.e(  "onVoteStop>>[]>>", "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onVoteResult(JSONObject jsonObject) {
            LoggerHelper.e(  "onVoteResult>>[jsonObject]>>" + jsonObject, "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onQuestionnairePublish(QuestionnaireInfo questionnaireInfo) {
            LoggerHelper.e(  "onQuestionnairePublish>>[questionnaireInfo]>>" + (questionnaireInfo != null ? questionnaireInfo.getTitle() : "questionnaireInfo is null"), "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onQuestionnaireStop(String s) {
        }

        @Override
        public void onExeternalQuestionnairePublish(String s, String s1) {
            LoggerHelper.e(  "onExeternalQuestionnairePublish>>[s, s1]>>", "", false,  "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onAnnouncement(boolean b, String s) {

        }

        @Override
        public void onRollCall(int i) {
        }

        /**
         * 随堂测
         */
        @Override
        public void onPracticePublish(final PracticeInfo practiceInfo) {
            // Practice events are posted to the main thread and forwarded to the practice view.
            // Publishing sets stkIsShow, so later statistics are shown.
            BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    stkIsShow=true;
                    viewBuilder.getSTKView().onPracticePublish(practiceInfo);
                }
            });
            LoggerHelper.e("onPracticePublish>>[practiceInfo]>>随堂测内容", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPracticeSubmitResult(final PracticeSubmitResultInfo practiceSubmitResultInfo) {
            // Submit results are forwarded whatever the value of stkIsShow.
            BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    viewBuilder.getSTKView().onPracticeSubmitResult(practiceSubmitResultInfo);
                }
            });
            LoggerHelper.e("onPracticeSubmitResult>>[practiceSubmitResultInfo]>>随堂测结果", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPracticStatis(final PracticeStatisInfo practiceStatisInfo) {
            BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    // Statistics that arrive after the practice was closed, or before one was
                    // published, are dropped.
                    if(stkIsShow) {
                        viewBuilder.getSTKView().onPracticStatis(practiceStatisInfo);
                    }
                }
            });
            LoggerHelper.e("onPracticStatis>>[practiceStatisInfo]>>随堂测排名信息", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPracticRanking(PracticeRankInfo practiceRanking) {

        }

        @Override
        public void onPracticeStop(final String practiceId) {
            BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    // Stop forwards to the view but leaves stkIsShow set, so statistics still
                    // display until onPracticeClose clears it.
                    viewBuilder.getSTKView().onPracticeStop(practiceId);
                    LoggerHelper.e("onPracticeStop>>[practiceId]>>收到停止随堂测", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            });
        }

        @Override
        public void onPracticeClose(final String practiceId) {
            BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int value) {
                    // Close clears stkIsShow before the view closes, so any later statistics are
                    // ignored.
                    stkIsShow=false;
                    viewBuilder.getSTKView().onPracticeClose(practiceId);
                    LoggerHelper.e("onPracticeClose>>[practiceId]>>收到关闭随堂测", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            });
        }
    };


    /**
     * Serialises a CCLoginMsgBean with Gson for LoginInfo's custom UA. The VIP flag is 1 when
     * action 512 is present and 0 otherwise, and platform is fixed at 1.
     */
    private String getCustomUa() {
        CCLoginMsgBean cCLoginMsgBean = new CCLoginMsgBean();
        LivingVodBean vodBean = LVDataTransfer.getInstance().getLvData();
        int isVip = vodBean.containAction(512) ? 1 : 0;

        // The live flag is "public" when action 1 is present, else "live" when action 2 is
        // present, else "". Action 1 wins if both are set.
        String livingFlag = vodBean.containAction(1) ?
                "public" :
                vodBean.containAction(2) ?
                        "live" : "";
        cCLoginMsgBean.setUserVip(isVip);
        cCLoginMsgBean.setPlatform(1);
        cCLoginMsgBean.setLiveFlag(livingFlag);
        cCLoginMsgBean.setImeiCode(UiCommonUtils.getUniqueId(AppContext.getContext()));
        cCLoginMsgBean.setAppType(LivingCreater.getInstance().appType);
        String customUa = new Gson().toJson(cCLoginMsgBean);
        return customUa;
    }

    /**
     * Returns "" for user id 0 or -1, which makes startPlay fall back to play_pass. Any other id
     * is turned into a string and DES-encrypted with ccKey by LivingUtils.
     */
    private String getViewerToken() {
        String token = "";
        int userId = LVDataTransfer.getInstance().getLvData().userID;
        if (userId != 0 && userId != -1) {
            token = LivingUtils.DESEncrypt(String.valueOf(userId), ccKey);
        }
        return token;
    }
    private static final String ccKey = "YOUR_CC_DES_KEY";

}
