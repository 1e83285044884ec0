/*
 * Turns headset broadcasts into connect or disconnect calls on the live player proxy. A Bluetooth
 * headset connection change is read from the profile state extra. Any other action that carries a
 * "state" extra, such as Android's wired headset plug broadcast, counts 1 as plugged in and any
 * other value as unplugged.
 */
package duia.living.sdk.living.play.manager.receiver;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;

/** A wired or Bluetooth headset came or went: the live player is told. */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    DuiaLivingKitProxy mProxy;

    public HeadsetPlugReceiver(DuiaLivingKitProxy mProxy) {
        this.mProxy = mProxy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a proxy or an action there is nothing to route, so the broadcast is dropped.
        if (mProxy == null || intent.getAction() == null) {
            return;
        }
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            // A missing extra counts as disconnected. In-between states such as connecting are
            // ignored.
            if (state == BluetoothProfile.STATE_CONNECTED) {
                mProxy.headsetConnect();
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                mProxy.headsetDisconnect();
            }
        } else if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 1) {
                mProxy.headsetConnect();
            } else {
                mProxy.headsetDisconnect();
            }
        }
    }
}
