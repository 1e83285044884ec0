/*
 * Turns phone call states into live-player notices. When the broadcast arrives for anything but an
 * outgoing call, it registers a call-state listener that reports ringing and off-hook to the proxy
 * as busy, and idle as free. Outgoing calls are only logged.
 */
package duia.living.sdk.living.play.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;

/**电话状态Receiver
 *    @Description:  电话状态广播接收接
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {

    DuiaLivingKitProxy mProxy;

    public PhoneBroadcastReceiver(DuiaLivingKitProxy mProxy) {

        this.mProxy=mProxy;
    }

    // 来电监听
    PhoneStateListener phoneListener=new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch(state){

                // Ringing and off-hook both report busy with the same number, so the proxy can be
                // told twice for one answered call.
                case TelephonyManager.CALL_STATE_RINGING:  //响铃

                    LoggerHelper.e("onCallStateChanged>>[state, incomingNumber]>>"+"响铃:来电号码"+incomingNumber,"",false,"直播>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mProxy.receiverPhoneBussy(incomingNumber);
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:  //接听

                    LoggerHelper.e("onCallStateChanged>>[state, incomingNumber]>>"+"接听:接听号码"+incomingNumber,"",false,"直播>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mProxy.receiverPhoneBussy(incomingNumber);
                    break;

                case TelephonyManager.CALL_STATE_IDLE:  //挂断

                    LoggerHelper.e("onCallStateChanged>>[state, incomingNumber]>>"+"挂断:"+incomingNumber,"",false,"直播>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mProxy.receiverPhoneIdle();
                    break;

            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than the outgoing-call one, including a repeated broadcast, registers
        // the same listener object again. The action must be non-null, since equals is called on
        // it.
        if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){   //拨号

            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

            LoggerHelper.e("onReceive>>[context, intent]>>"+"call OUT:"+phoneNumber,"",false,"直播>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());

        }else{   //来电
            //设置一个监听器
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The registration outlives this onReceive call, and the listener keeps reporting to
            // mProxy until it is unregistered.
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /** Stops the call-state listener that onReceive registered, so a closed room hears no more calls. */
    public void release(Context context) {
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }



}
