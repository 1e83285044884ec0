/*
 * Registers broadcast receivers on the application context for wired headset plugging, Bluetooth
 * headset connection changes and phone call state, and hands each receiver the shared player proxy
 * so it can react on the live player. init registers both groups and release unregisters them and
 * clears the fields. release is meant to follow init, because a receiver registered on the
 * application context keeps receiving until it is unregistered.
 */
package duia.living.sdk.living.play.manager;

import android.bluetooth.BluetoothHeadset;
import android.content.IntentFilter;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.living.play.manager.receiver.HeadsetPlugReceiver;
import duia.living.sdk.living.play.manager.receiver.PhoneBroadcastReceiver;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

/**
 * Description :直播处理耳机电话等事务的管理类
 */

public class LivingAudioPhoneReceiverManager {

    public DuiaLivingKitProxy mProxy;
    public ViewBuilder viewBuilder;
    HeadsetPlugReceiver headsetPlugReceiver;
    PhoneBroadcastReceiver phoneBroadcastReceiver;

    public LivingAudioPhoneReceiverManager(ViewBuilder viewBuilder, DuiaLivingKitProxy proxy) {
        mProxy = proxy;
        this.viewBuilder = viewBuilder;
    }
    /**
     * 初始化注册
     */
    public void init() {
        registerHeadsetPlugReceiver();
        registerPhoneComming();
    }

    /**
     * 耳机插拔广播
     */
    private void registerHeadsetPlugReceiver() {
        // One receiver instance is registered twice, once per filter, so the single
        // unregisterReceiver call in release removes both registrations.
        headsetPlugReceiver = new HeadsetPlugReceiver(mProxy);
        IntentFilter filter = new IntentFilter();
        // 声明拦截“ACTION_HEADSET_PLUG”(索引值和耳机插拔事件相关)的广播
        filter.addAction("android.intent.action.HEADSET_PLUG");
        //注册广播接收器
        AppContext.getContext().registerReceiver(headsetPlugReceiver, filter);

        IntentFilter filter2 = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        AppContext.getContext().registerReceiver(headsetPlugReceiver, filter2);
    }

    /**
     * 监听电话广播
     */
    public void registerPhoneComming(){
        // Stack frame index 2 is the caller of this method, so the log records the line that asked
        // for registration.
        LoggerHelper.e("registerPhoneComming>>[]>>注册电话监听","",false,"直播>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        IntentFilter filter = new IntentFilter();
        // 注册电话的状态广播
        filter.addAction("android.intent.action.PHONE_STATE");
        // 注册电话去电的广播（设置优先权，防止拦截后无法被接收）
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        // Maximum priority puts this receiver as early as possible in the delivery order of these
        // broadcasts.
        filter.setPriority(Integer.MAX_VALUE);
        phoneBroadcastReceiver = new PhoneBroadcastReceiver(mProxy);
        AppContext.getContext().registerReceiver(phoneBroadcastReceiver, filter);

    }

    /**
     * 注销广播
     */
    public void release() {
        // Each field is nulled after unregistering, so a second release, or a release without
        // init, does nothing instead of unregistering twice.
        if (headsetPlugReceiver != null) {
            AppContext.getContext().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        if (phoneBroadcastReceiver != null) {
            AppContext.getContext().unregisterReceiver(phoneBroadcastReceiver);
            // The receiver gets its own release call after it is unregistered, so it can drop
            // whatever it set up on the context.
            phoneBroadcastReceiver.release(AppContext.getContext());
            phoneBroadcastReceiver = null;
        }
    }

}
