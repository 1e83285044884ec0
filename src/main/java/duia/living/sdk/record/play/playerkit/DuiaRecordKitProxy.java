/*
 * Picks one of two record-playback kits once, when constructed, from action flags in the shared
 * LVDataTransfer data, and forwards every IDuiaRecordKit call to it through getRecordKit. Flags 64
 * or 256 choose DuiaRecordCCKit. Otherwise flags 32 or 128 choose DuiaRecordGenseeKit. If no flag
 * matches, the field stays null until the first forwarded call, where getRecordKit falls back to a
 * CC kit.
 */
package duia.living.sdk.record.play.playerkit;

import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;

public class DuiaRecordKitProxy implements IDuiaRecordKit {

    /**
     * Set once in the constructor. It is reassigned only by the fallback in getRecordKit.
     */
    IDuiaRecordKit duiaRecordKit;

    public DuiaRecordKitProxy(){
        // The CC flags are tested first, so when both a CC flag (64 or 256) and a Gensee flag (32
        // or 128) are set, the CC kit wins.
        if (LVDataTransfer.getInstance().getLvData().containAction(64)||LVDataTransfer.getInstance().getLvData().containAction(256)){
            duiaRecordKit=new DuiaRecordCCKit();
        }else if (LVDataTransfer.getInstance().getLvData().containAction(32)||LVDataTransfer.getInstance().getLvData().containAction(128)){
            duiaRecordKit=new DuiaRecordGenseeKit();
        }
    }

  public IDuiaRecordKit getRecordKit(){
        // Once a kit exists, every forwarded call takes this branch and reuses the same instance.
        if (duiaRecordKit!=null){
            return  duiaRecordKit;
        }else {
            if (duiaRecordKit==null){
                try {
                    // The fallback first tells the user playback failed and closes the record
                    // activity. It then still creates a CC kit, so the call that triggered it has
                    // an object to forward to.
                    ToastUtils.showMessage("播放失败,请重新进入");
                    // Index 2 of the current thread's stack trace is the method that called
                    // getRecordKit, so the log records the caller's line.
                    LoggerHelper.e("accept>>[integer]>>播放失败 code : 43", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    LivingJumpAppUtils.shutRecordActivity();
                    duiaRecordKit=new DuiaRecordCCKit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return duiaRecordKit;
    }


    @Override
    public void onResume() {
        getRecordKit().onResume();
    }

    @Override
    public void onPause() {
        getRecordKit().onPause();

    }

    @Override
    public void onStop() {
        getRecordKit().onStop();

    }

    @Override
    public void onDestroy() {
        getRecordKit().onDestroy();
    }

    @Override
    public void startPlay() {
        getRecordKit().startPlay();
    }

    @Override
    public void onConfigurationChanged() {
        getRecordKit().onConfigurationChanged();
    }

    @Override
    public void seekto(int pos) {
        getRecordKit().seekto(pos);
    }

    @Override
    public void init() {
        getRecordKit().init();
    }

    @Override
    public void bind(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder) {
        getRecordKit().bind(viewBuilder,dataBuilder);
    }

    @Override
    public void process() {
        getRecordKit().process();
    }

    @Override
    public void replayVideo(int second) {
        getRecordKit().replayVideo(second);
    }

    @Override
    public void resetLivingPlayUI() {
        getRecordKit().resetLivingPlayUI();
    }

    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStartImpl) {
        getRecordKit().setLivingPlayerFirstStartImpl(livingPlayerFirstStartImpl);
    }

    /**
     * Goes through getRecordKit, so a caller asking for the raw kit can trigger the same fallback
     * as a forwarded call.
     */
    public IDuiaRecordKit getIDuiaRecordKit() {
        return getRecordKit();
    }
}
