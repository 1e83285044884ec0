/*
 * Chooses one IDuiaLivingKit implementation when constructed and then forwards every setup,
 * lifecycle, phone, headset and bluetooth call to it unchanged. If the shared live data contains
 * action 32, the Gensee kit is chosen; otherwise the CC kit is. The constructor reads the shared
 * live data, so that data has to be in place before a proxy is created. The kit is chosen once, so
 * later changes to the live data do not switch kits on an existing proxy.
 */
package duia.living.sdk.living.play.playerkit;

import android.content.Context;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

public class DuiaLivingKitProxy {

    /**
     * Only assigned in the constructor, so every forwarded call reaches the same kit instance.
     */
    private  IDuiaLivingKit livingKit;

    public DuiaLivingKitProxy() {
        // 32: 展示互动（Gensee）播放类型
        if (LVDataTransfer.getInstance().getLvData().containAction(32)){
            livingKit = new DuiaLivingGenseeKit();
        }else {
            livingKit = new DuiaLivingCCKit();
        }
    }

    public void init(Context context){
        livingKit.init(context);
    }

    public void bind(ViewBuilder viewBuilder){
        livingKit.bind(viewBuilder);
    }

    public void bindListener(DuiaLivingListener duiaLivingListener){
        livingKit.bindListener(duiaLivingListener);
    }
    public DuiaLivingListener getListener(){
        return livingKit.getListener();
    }

    /**
     * Typed as Object, so callers must cast the result to whatever the selected kit returns.
     */
    public Object getCore(){
        return livingKit.getCore();
    }

    public void process(){
        livingKit.process();
    }

    public void startPlay(){
        livingKit.startPlay();
    }

    public void onUpMic(int bacePadding) {
        livingKit.onUpMic(bacePadding);
    }

    public void onConfigurationChanged() {
        livingKit.onConfigurationChanged();
    }

    public void onResume() {
        livingKit.onResume();
    }

    public void onPause() {
        livingKit.onPause();
    }

    public void onStop() {
        livingKit.onStop();
    }

    public void onDestory() {
        livingKit.onDestory();
    }

    /**
     * The proxy's method names differ from the kit's (receiverPhoneBussy calls phoneBussy,
     * headsetDisconnect calls headsetDiscon, and so on); arguments pass through untouched.
     */
    public void receiverPhoneBussy(String type) {
        livingKit.phoneBussy(type);
    }

    public void receiverPhoneIdle() {
        livingKit.phoneIdle();
    }

    public void headsetDisconnect() {
        livingKit.headsetDiscon();
    }

    public void headsetConnect() {
        livingKit.headsetcon();
    }

    public void bluetoothDisconnect() {
        livingKit.bluetoothDiscon();
    }

    public void bluetoothConnect() {
        livingKit.bluetoothCon();
    }

    public void resetLivingPlayUI() {
        livingKit.resetLivingPlayUI();
    }

    /**
     * Forwards to setLivingPlayerFirstStartImpl under a different name.
     */
    public void setPlayerStart(LivingPlayerFirstStartImpl livingPlayerIpml) {
        livingKit.setLivingPlayerFirstStartImpl(livingPlayerIpml);
    }
}
