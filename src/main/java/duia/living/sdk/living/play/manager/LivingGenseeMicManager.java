/*
 * Drives the student side of a Gensee live-class microphone: raising a hand, being invited onto or
 * kicked off the mic, confirming stepping down, and reacting to the player's mic acknowledgements.
 * Each path calls the Player, then sets the control-bar and chat-input mic icons and the
 * isHandsUp/isSpeaking flags together so they stay in step. handsup, upMic and downMic need
 * context to be a DActivity, because the permission check and the confirm dialog cast it. The
 * media type of an invitation is stored and reused when that invitation is acknowledged in
 * onMicNotify.
 */
package duia.living.sdk.living.play.manager;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gensee.player.Player;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.helper.common.LivingPermissionsHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**管理直播发送Mic状态（上下麦逻辑、断开耳机逻辑）
 */
public class LivingGenseeMicManager {
    public boolean isHandsUp=false;//是否正在举手
    public boolean isSpeaking=false;//是否正在说话
    /**
     * handsup reads headsetAvailable and blutoothState as gates, but this class never writes
     * either one, so whatever owns them must keep them current.
     */
    public  boolean headsetAvailable=false;//外接耳机是否可用
    public boolean blutoothState=false;//是否正在进行蓝牙通话
    Context context;
    ViewBuilder viewBuilder;
    Player player;
    private AlertDialog dialog;
    public LivingGenseeMicManager(Context context,Player player,ViewBuilder viewBuilder) {
        this.context=context;
        this.player=player;
        this.viewBuilder=viewBuilder;
    }

    /**
     * Dispatches the mic button on the mic_type tag of the up-mic view, using the same codes this
     * class passes to setMicIcon: 20 (down) asks to raise a hand, 22 (hand raised) withdraws at
     * once, and 21 (speaking) asks for confirmation before leaving. The tag must be non-null since
     * equals is called on it, and any other value falls through and does nothing.
     */
    public void upMic(){
        if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(20)){
            handsup();
        }else if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(22)
                ){
            downMic(MICSTATE.HANDSUP);
        }else if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(21)
                ){
            downMic(MICSTATE.MICING);
        }
    }

    /**助教发起音视频邀请
     * @param mediaType 邀请的媒体类型
     * @param need false:被踢下麦 true:允许上麦
     */
    public void onInvite(int mediaType, boolean need) {
        postInvite(mediaType,need);
    }

    /**
     * Holds the media type of the last invitation with need true, and onMicNotify echoes it back
     * in inviteAck. A kick (need false) leaves the old value in place.
     */
    private int inviteMediaType=0;
    private void postInvite(int mediaType, boolean need) {
        if(need){
            inviteMediaType=mediaType;
            accept(true);
        }else{
         accept(false);
        }
    }
    /**
     * Opens or closes the mic through the player, then mirrors the result in both icons and the
     * flags. Closing also clears isHandsUp, while opening leaves it unchanged.
     */
    private void accept(boolean open) {
        player.openMic(AppContext.getContext(),open, null);
        if(open){
            viewBuilder.getContainerControl().setMicIcon(21);
            viewBuilder.getView_chatinput().getBmc_layout().setMicINGIcon();
            isSpeaking=true;
        }else{
            viewBuilder.getContainerControl().setMicIcon(20);
            viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
            isHandsUp=false;
            isSpeaking=false;
        }
    }

    /**麦克风通知回调，成功上麦 or 麦克风打开失败
     * @param AckState value: 1:麦克风打开成功 2：拒绝 3:打开麦克风硬件失败
     */
    public void onMicNotify(int AckState) {
        // Codes other than 1, 2 and 3 are ignored and send no acknowledgement.
        switch (AckState){
            case 1://上麦状态
                // Observable.just emits on subscribe, and subscribeOn(mainThread) moves that
                // subscription to the main thread. The view updates therefore run there, possibly
                // after the inviteAck below has already gone out.
                Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        viewBuilder.getContainerControl().setMicIcon(21);
                        viewBuilder.getView_chatinput().getBmc_layout().setMicINGIcon();
                        isSpeaking=true;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
                player.inviteAck(inviteMediaType, true,null);
                break;
            case 2:
                // On a refusal, the hand is lowered and the UI reset on the main thread, and the
                // invitation is declined.
                BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int btnID) {
                        player.handUp(false,null);
                        viewBuilder.getContainerControl().setMicIcon(20);
                        viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
                        isHandsUp=false;
                        isSpeaking=false;
                    }
                });
                player.inviteAck(inviteMediaType, false,null);
                break;
            case 3:
                // On a hardware failure, the UI is reset on the main thread while the mic is
                // closed and the invitation declined right away.
                Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        ToastUtils.showMessage("麦克风打开失败，请重试并允许程序打开麦克风");
                        viewBuilder.getContainerControl().setMicIcon(20);
                        viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
                        isHandsUp=false;
                        isSpeaking=false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
                player.openMic(AppContext.getContext(),false, null);
                player.inviteAck(inviteMediaType, false,null);
                break;
        }
    }


    /**
     * 上麦申请
     */
    public void handsup() {

        // The checks run in this order, and the first failure shows a toast and stops: no network;
        // already speaking, which turns into a leave-mic request with confirmation; a flagged
        // Bluetooth call; a Bluetooth headset not fully disconnected; no wired headset.
        if(!LivingUtils.hasNetWorkConection(AppContext.getContext())){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.net_error_tip));
            return;
        }
        if(isSpeaking){
            downMic(MICSTATE.MICING);
            return;
        }

        if (blutoothState) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_bluetoothnomic));
            return;
        }
        // Only STATE_DISCONNECTED (or no Bluetooth adapter) passes, so a headset that is
        // connecting or disconnecting also blocks raising the hand.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) != BluetoothHeadset.STATE_DISCONNECTED) {
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_bluetoothnomic));
            return;
        }
        if(!headsetAvailable){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_showheadset));
            return;
        }

        //检查上麦权限
        LivingPermissionsHelper livingPermissionsHelper = new LivingPermissionsHelper();
        // The hand is raised only in ownAllPermission, so nothing changes here unless every
        // permission is granted. context must be a DActivity or the cast fails.
        livingPermissionsHelper.checkHandupPermission((DActivity) context, new LivingPermissionsHelper.LivingHandsUpPermission() {
            @Override
            public void ownAllPermission() {
                //允许举手
                player.handUp(true, null);
                // 22 is the hand-raised code, which upMic treats as a request to withdraw without
                // a dialog.
                viewBuilder.getContainerControl().setMicIcon(22);
                viewBuilder.getView_chatinput().getBmc_layout().setMicHandsup();
                isHandsUp=true;
                ToastUtils.showMessage("申请成功，请等待老师连麦");
            }
        });
    }


    /**下麦--手举弹窗
     */

    public void downMic(final MICSTATE state) {

        // Only MICING asks first: the flags and icons change only when the user taps 确定, and 取消
        // leaves everything as it was.
        if(state==MICSTATE.MICING){
            LivingPublicDialog.getInstance().setContent("确认下麦吗？").setRightButton("确定", new PublicDialogRightBtnCallBack() {
                @Override
                public void rightButtonClick() {
                    player.handUp(false, null);
                    viewBuilder.getContainerControl().setMicIcon(20);
                    viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
                    isHandsUp=false;
                    isSpeaking=false;
                }
            }).setLeftButton("取消", new PublicDialogLeftBtnCallBack() {
                @Override
                public void leftButtnClick() {

                }
            }).show(((DActivity) context).getSupportFragmentManager(), null);
        }else {
            // HANDSUP and HEADSETDISCON both lower the hand and reset the UI with no prompt.
            player.handUp(false, null);
            viewBuilder.getContainerControl().setMicIcon(20);
            viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
            isHandsUp=false;
            isSpeaking=false;
        }




    }


    /**设置系统扬声器忙
     *
     */
    public void setSpeakPhoneBussy() {
        // Does nothing when player is null, and setSpeakPhoneIdle below does the same.
        if(player!=null){
            player.audioSet(true);
        }
    }

    /**设置系统扬声器闲
     *
     */
    public void setSpeakPhoneIdle() {
        if(player!=null){
            player.audioSet(false);
        }
    }

    /**连麦状态
     *
     */
    public enum MICSTATE{
        /**正在说话 */
        MICING,
        /**正在举手 */
        HANDSUP,
        /**关闭麦克风（耳机断开） */
        HEADSETDISCON
    }

}
