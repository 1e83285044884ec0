/*
 * Runs CC live co-hosting ("mic") for a viewer. It wires two WebRTC renderers into the DWLive
 * singleton, applies for or cancels a mic slot based on the button state, and swaps between the
 * normal player view and the remote render when the host connects or drops the call. initRtc must
 * run first, because it stores the context, views, player and view builder that the other methods
 * dereference. The listener posts its UI work to the main thread. isAllowRtc, isRtc and isSpeaking
 * are the shared state: hideSpeak resets them, and during a call a one-second timer watches the
 * network and ends the call after ten seconds offline.
 */
package duia.living.sdk.living.play.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bokecc.sdk.mobile.live.rtc.AppRTCAudioManager;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.rtc.RtcClient;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.helper.common.LivingPermissionsHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;

/**
 * Description :直播cc连麦功能
 */

public class LivingCCMicManager {

    public static final boolean RTC_AUDIO = false;//是否纯音频

    /**
     * Written only by onAllowSpeakStatus; onApplyRtc refuses to apply while it is false.
     */
    public boolean isAllowRtc = false;//是否允许连麦
    Context context;
    DWLive dwLive;
    DWLivePlayer player;
    boolean isPrepared = false;
    /**
     * Set true once permissions are granted and the connect request is sent; cleared by hideSpeak
     * or when the host forbids mic.
     */
    public boolean isRtc = false;//用于是否在申请连麦和已经同意连麦中
    /**
     * Set true in onEnterSpeak and cleared by hideSpeak or a host forbid. Several callbacks return
     * early on it to avoid entering or resetting a call twice.
     */
    public boolean isSpeaking = false;//是否正在连麦中
    SurfaceViewRenderer localRender, remoteRender;
    TextureView cclive_playerView;
    DocView cclive_docView;
    Surface surface;
    /**
     * Both flags are only read here, in onApplyRtc, so whoever owns them must keep them current.
     */
    public boolean headsetAvailable = false;//耳机是否可用
    public boolean blutoothState = false;//蓝牙连接状态

    AppRTCAudioManager mAudioManager;
    ViewBuilder viewBuilder;//连麦方式改变UI
    /**
     * onCancelRtc treats only MICING specially, with a confirmation dialog; HANDSUP and
     * HEADSETDISCON cancel at once.
     */
    public enum MICSTATE{
        MICING,//连麦中
        HANDSUP,//申请按钮中
        HEADSETDISCON//耳机断开
    }

    /**
     * 初始化
     */
    public void initRtc(Context context, SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender, TextureView cclive_playerView, DWLivePlayer player, ViewBuilder viewBuilder, DocView cclive_docView) {
        this.context = context;
        this.localRender = localRender;
        this.remoteRender = remoteRender;
        this.cclive_playerView = cclive_playerView;
        this.player = player;
        this.cclive_docView = cclive_docView;
        this.viewBuilder = viewBuilder;

        dwLive = DWLive.getInstance();
        try {
            // EglBase.create is invoked by reflection. On any failure the stack trace is printed
            // and both renderers stay uninitialised, but the code below still runs.
            Class eglBaseClass = Class.forName("org.webrtc.EglBase");
            Method create = eglBaseClass.getDeclaredMethod("create");
            EglBase rootEglBase = (EglBase) create.invoke(eglBaseClass);
            localRender.init(rootEglBase.getEglBaseContext(), null);
            remoteRender.init(rootEglBase.getEglBaseContext(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localRender.setMirror(true);
        localRender.setZOrderMediaOverlay(true);

        //初始化rtc参数
        if (dwLive != null) {
            // The listener and renderers are handed to DWLive only if the singleton exists;
            // otherwise no mic callbacks arrive.
            dwLive.setRtcClientParameters(rtcClientListener, localRender, remoteRender);
        }
    }

    /**
     * 根据连麦按钮状态申请或取消连麦
     */
    public void upMic(){
        // Tag values follow the setMicIcon calls in this class: 20 is idle (apply), 22 is waiting
        // after applying (cancel without confirm), 21 is in a call (cancel with confirm). The tag
        // must be set, and any other value does nothing.
        if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(20)){
            onApplyRtc();
        }else if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(22)){
            onCancelRtc(MICSTATE.HANDSUP);
        }else if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(21)){
            onCancelRtc(MICSTATE.MICING);
        }
    }
    /**
     * {@link RtcClient.RtcClientListener } rtc监听接口
     */
    private RtcClient.RtcClientListener rtcClientListener = new RtcClient.RtcClientListener() {
        @Override
        public void onAllowSpeakStatus(final boolean isAllowSpeak) {//主播允许或禁止连麦
            // Stored at once on the callback's thread, so onApplyRtc sees the new value before the
            // posted UI work runs.
            isAllowRtc = isAllowSpeak;

            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int type) {
                    // When mic is allowed during a call, the view is left untouched; when allowed
                    // outside a call, only the renderers are hidden.
                    if(isAllowSpeak) {//允许连麦状态
                        if(isSpeaking) {
                           return;
                        }
                    }
                    if (localRender != null) {
                        localRender.setVisibility(View.GONE);
                    }
                    if (remoteRender != null) {
                        remoteRender.setVisibility(View.GONE);
                    }
                    // On a forbid, the camera and the network timer are stopped only if an
                    // application or call was active, but the flags and the player view are always
                    // reset.
                    if (!isAllowSpeak) {
                        if (isRtc || isSpeaking) {
                            dwLive.closeCamera();
                            stopCmTimer();
                        }
                        isSpeaking = false;
                        isRtc=false;
                        cclive_playerView.setVisibility(View.VISIBLE);
                        reloadVideo();
                    }
                }
            });
        }

        // Expects "WxH". For example, "1280x720" gives 1.777…, which falls in the 16:9 band, so
        // the stored size becomes 1600x1000. Any other ratio leaves mVideoSizes as it was, which
        // is zero until first set.
        private void processRemoteVideoSize(String rtcVideoSize) {
            String[] vs = rtcVideoSize.split("x");
            int remoteVr = Integer.parseInt(vs[0]);//获取视频的宽
            int remoteVc = Integer.parseInt(vs[1]);//获取视频的长

            double vr = (double) remoteVr / (double) remoteVc;

            if (vr > 1.76 && vr < 1.79) {//16:9
                mVideoSizes[0] = 1600;
                mVideoSizes[1] = 1000;
            }
        }

        @Override //开始连麦
        public void onEnterSpeak(final String rtcVideoSize) {
            // Runs before posting, so mVideoSizes is updated before getRemoteRenderSizeParams
            // reads it on the main thread.
            processRemoteVideoSize(rtcVideoSize);
            BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int type) {
                    // Guards against a repeated enter callback rebuilding the audio manager and
                    // restarting the timer.
                    if(isSpeaking){
                        return;
                    }
                    // The normal stream is stopped so that only the remote render is visible and
                    // audible during the call.
                    player.pause();
                    player.stop();
                    cclive_playerView.setVisibility(View.INVISIBLE);
                    localRender.setVisibility(View.INVISIBLE);
                    remoteRender.setVisibility(View.VISIBLE);
                    remoteRender.setLayoutParams(getRemoteRenderSizeParams());
                    viewBuilder.getContainerControl().setMicIcon(21);
                    viewBuilder.getView_chatinput().getBmc_layout().setMicINGIcon();
                    // A new audio manager is created for each call; onDisconnectSpeak,
                    // onSpeakError and hideSpeak close it.
                    mAudioManager=AppRTCAudioManager.create(AppContext.getContext(),null);
                    mAudioManager.init();
                    isSpeaking=true;
                    DWLive.getInstance().setDefaultPlayMode(DWLive.PlayMode.VIDEO);
                    dwLive.removeLocalRender();//移除本地渲染
                    startCmTimer();//启动cc连麦定时器

                }
            });
        }

        @Override //结束连麦
        public void onDisconnectSpeak() {
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int type) {
                    if (mAudioManager != null) {
                        mAudioManager.close();
                    }
                    // Posted onto the main thread like the other callbacks, because hideSpeak
                    // changes views.
                    hideSpeak();
                }
            });
        }

        @Override //开启摄像头成功失败
        public void onCameraOpen(int code, int errorType) {

        }

        @Override //连麦失败
        public void onSpeakError(final Exception e) {
            BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {

                @Override
                public void mianThreadCallBack(int type) {
                    // The exception message is shown to the user before the call state is reset.
                    Toast.makeText(AppContext.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    if (mAudioManager != null) {
                        mAudioManager.close();
                    }
                    hideSpeak();
                }
            });
        }
    };

    private void reloadVideo(){
        // Restarts the stream on the stored surface only when it is not already playing and the
        // player reported prepared. Failures are printed and swallowed.
        if (!player.isPlaying() && isPrepared) {
            try {
                cclive_docView.refreshDrawableState();
                dwLive.restartVideo(surface);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DWLiveException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remote video size in pixels, filled by processRemoteVideoSize; a zero entry makes the layout
     * fall back to 600x400.
     */
    private int[] mVideoSizes = new int[2];
    /** * 计算远端视频渲染展示大小 */
    private RelativeLayout.LayoutParams getRemoteRenderSizeParams() {
        int maxW = 0;
        int maxH = 0;
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // In portrait the remote view gets a third of the screen height; in landscape it gets the
        // whole screen.
        if (LivingUtils.isPortrait()) {
            maxW = wm.getDefaultDisplay().getWidth();
            maxH = wm.getDefaultDisplay().getHeight() / 3;
        } else {
            maxW = wm.getDefaultDisplay().getWidth();
            maxH = wm.getDefaultDisplay().getHeight();
        }
        int vW = mVideoSizes[0];
        int vH = mVideoSizes[1];
        if (vW == 0) {
            vW = 600;
        }
        if (vH == 0) {
            vH = 400;
        }
        // The first pass scales down to fit. For example, with a 1080x1920 portrait screen,
        // maxW=1080 and maxH=640; for 1600x1000, scale=max(1.48,1.5625)=1.5625, giving 1024x640.
        float scale = Math.max((float) vW / (float) maxW, (float) vH / (float) maxH);
        int w = (int) Math.ceil(vW / scale);
        int h = (int) Math.ceil(vH / scale);
        // A video that already fits is scaled up instead. For example, the default 600x400 in
        // 1080x640 gives scale=min(1.8,1.6)=1.6, giving 960x640. Either way the aspect ratio is
        // kept and one side fills the space.
        if (vW <= maxW && vH <= maxH) {
            scale = Math.min((float) maxW / (float) vW, (float) maxH / (float) vH);
            w = (int) Math.ceil(vW * scale);
            h = (int) Math.ceil(vH * scale);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    /**
     * A single Timer thread is created lazily and reused; both the polling task and the ten-second
     * task run on it.
     */
    private Timer cmTimer;
    private TimerTask cmTimerTask;
    private TimerTask cm10sTimerTask;

    private void startCmTimer() {//网络断开判定timer
        // The previous polling task is cancelled first, so at most one task polls once per second,
        // starting immediately.
        if (cmTimer == null) {
            cmTimer = new Timer();
        }
        if (cmTimerTask != null) {
            cmTimerTask.cancel();
        }
        cmTimerTask = new TimerTask() {
            @Override
            public void run() {
                BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {

                    @Override
                    public void mianThreadCallBack(int type) {
                        // Offline starts the ten-second countdown, which is a no-op if one is
                        // already pending; being back online cancels it.
                        if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {//当前网络连接断开
                            start10sTimerTask();
                        } else {
                            cancel10sTimerTask();
                        }
                    }
                });
            }
        };
        cmTimer.schedule(cmTimerTask, 0, 1000);
    }

    private void stopCmTimer() {
        // Only the polling task is cancelled; cmTimer stays alive for the next startCmTimer and
        // for any pending ten-second task.
        if (cmTimerTask != null) {
            cmTimerTask.cancel();
        }
    }

    private void start10sTimerTask() { //网络断开10s后断开连麦
        // Returning while a countdown is pending keeps the one-second poll from resetting it, so
        // it fires ten seconds after the first offline check.
        if (cm10sTimerTask != null) {
            return;
        }
        cm10sTimerTask = new TimerTask() {
            @Override
            public void run() {
                BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int type) {
                        // Ends the call on the server, resets local state, and stops both tasks
                        // before telling the user the network is down.
                        dwLive.disConnectSpeak();
                        hideSpeak();
                        stopCmTimer();
                        cancel10sTimerTask();
                        showNoNetworkView();
                    }
                });
            }
        };
        cmTimer.schedule(cm10sTimerTask, 10000);
    }

    private void cancel10sTimerTask() {
        if (cm10sTimerTask != null) {
            cm10sTimerTask.cancel();
            // Nulled as well as cancelled, so start10sTimerTask can schedule a fresh countdown
            // later.
            cm10sTimerTask = null;
        }
    }

    private void hideSpeak() {
        // The camera, renderers, flags, timer and stream reload are reset only if an application
        // or call was active. The audio manager is closed and the mic icon returned to 20 in every
        // case.
        if (isRtc||isSpeaking) {
            dwLive.closeCamera();
            if (localRender != null) {
                localRender.setVisibility(View.GONE);
          } if (remoteRender != null) {
                remoteRender.setVisibility(View.GONE);
            }
            cclive_playerView.setVisibility(View.VISIBLE);
            isRtc=false;
            isSpeaking=false;
            stopCmTimer();
            reloadVideo();
        }
        if(mAudioManager != null) {
            mAudioManager.close();
        }
        if(viewBuilder.getView_chatinput() !=null){
            viewBuilder.getContainerControl().setMicIcon(20);
            if(viewBuilder.getView_chatinput().getBmc_layout() !=null ){
                viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
            }
        }
    }

    public void showNoNetworkView() {
        // Closes the camera on the calling thread; only the toast is posted to the main thread.
        DWLive.getInstance().closeCamera();
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {


            @Override
            public void mianThreadCallBack(int type) {
                ToastUtils.showMessage("当前网络连接断开");
            }
        });
    }

    /**
     * 申请连麦
     */
    public void onApplyRtc() {
        // Checks run in order: network, host permission, an active call (which turns the tap into
        // a cancel), the Bluetooth flag, the live Bluetooth headset state, then the wired headset.
        // The first failing check shows its message and stops.
        if (!LivingUtils.hasNetWorkConection(AppContext.getContext())) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
            return;
        } else if (!isAllowRtc) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_unablemic));
            return;
        }else if(isSpeaking){//如果正在连麦中，那么就取消连麦
            onCancelRtc(MICSTATE.MICING);
            return;
        }
        if(blutoothState){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_bluetoothnomic));
            return;
        }
        // Connecting, connected or disconnecting headsets all block the request.
        if(BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET) != BluetoothProfile.STATE_DISCONNECTED){//蓝牙耳机未断开
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_bluetoothnomic));
            return;
        }
        if(!headsetAvailable){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_showheadset));
            return;
        }
        LivingPermissionsHelper livingPermissionsHelper = new LivingPermissionsHelper();
        // context must be a DActivity. Nothing changes unless all permissions are granted.
        livingPermissionsHelper.checkHandupPermission((DActivity) context, new  LivingPermissionsHelper.LivingHandsUpPermission() {
            @Override
            public void ownAllPermission() {
                if(viewBuilder.getContainerControl()!=null){
                    viewBuilder.getContainerControl().setMicIcon(22);
                }
                if(viewBuilder.getView_chatinput() !=null){
                    viewBuilder.getView_chatinput().getBmc_layout().setMicHandsup();
                }
                ToastUtils.showMessage("申请成功，请等待老师连麦");
                // isRtc is set before the connect request, so a forbid or hideSpeak arriving
                // afterwards also closes the camera.
                isRtc = true;
                dwLive.startRtcConnect();
            }
        });

    }


    /**
     * 取消连麦
     */
    public void onCancelRtc(MICSTATE micstate) {
        // Leaving an active call asks for confirmation, and the left button just dismisses. Any
        // other state withdraws the application immediately.
        if(micstate==MICSTATE.MICING){
            LivingPublicDialog.getInstance()
                    .setContent("确认下麦吗？")
                    .setRightButton("确定", new PublicDialogRightBtnCallBack() {
                        @Override
                        public void rightButtonClick() {
                            dwLive.disConnectApplySpeak();
                            hideSpeak();
                        }
                    }).setLeftButton("取消", new PublicDialogLeftBtnCallBack() {
                @Override
                public void leftButtnClick() {

                }
            }).show(((DActivity)context).getSupportFragmentManager(),null);
        }else{
            dwLive.disConnectApplySpeak();
            hideSpeak();
        }

    }
    /**
     * Gates reloadVideo, which never restarts the stream until this is set true.
     */
    public void setPlayerOnPrepared(boolean isPrepared){
        this.isPrepared = isPrepared;
    }

    public void onDestory() {
        // Renderer release failures are caught so that both timer tasks below are still cancelled.
        try {
            if(isSpeaking){
                dwLive.closeCamera();
            }
            localRender.release();
            remoteRender.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancel10sTimerTask();
        stopCmTimer();
    }
    public void setCurrentSurface(Surface surface){
        this.surface = surface;
    }
    public void setSpeakPhoneBussy( ) {
        // On an incoming or active phone call, the stream is paused and the speakerphone turned
        // off only while an audio manager exists. Any mic call in progress is ended regardless.
        if(mAudioManager !=null) {
            try {
                if(player!=null&&player.isPlaying()) {
                    player.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mAudioManager . setSpeakerphoneOn( false); } if(isSpeaking) {hideSpeak();}
        }
    public void setSpeakPhoneIdle( ) {
        // When the phone goes idle, playback and the speakerphone are restored only if an audio
        // manager was created by a call.
        if(mAudioManager !=null) {
            try {
                if(player!=null) {
                    player.start();
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioManager.setSpeakerphoneOn(true);
        }
    }

}
