/*
 * Turns a connectivity broadcast into a single callback call, netStatus(wifi, mobile), telling
 * whether Wi-Fi and mobile data are connected. Before Lollipop it asks ConnectivityManager for the
 * Wi-Fi and mobile NetworkInfo by type. From Lollipop on it walks getAllNetworks() and reads each
 * network's type name. The callback must be set with setCallback before broadcasts arrive, or
 * nothing is reported.
 */
package duia.living.sdk.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import duia.living.sdk.core.view.control.NetWorkStatusCallback;

/**
 * @Description: 判断网络状态
 */
public class NetWorkStateReceiver extends BroadcastReceiver {


    private static final String TAG = "message";
    /**
     * Stays null until setCallback runs; onReceive returns at once while it is null.
     */
    NetWorkStatusCallback netWorkStatusCallback;

    public void setCallback(NetWorkStatusCallback netWorkStatusCallback) {
        this.netWorkStatusCallback = netWorkStatusCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (netWorkStatusCallback == null) return;
        // The two branches detect the same two flags in different ways: by network type before
        // Lollipop, and by enumerating Network objects after.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //判断联网方式
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return;
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // If wifi has no info, the method returns without calling the callback at all. Missing
            // mobile info counts as mobile not connected.
            if (wifiNetworkInfo == null) return;
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean mobileConnected = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
            if (wifiNetworkInfo.isConnected() && mobileConnected) {
                //wifi&4G
                netWorkStatusCallback.netStatus(true, true);
            } else if (wifiNetworkInfo.isConnected() && (!mobileConnected)) {
                //wifi
                netWorkStatusCallback.netStatus(true, false);
            } else if ((!wifiNetworkInfo.isConnected()) && mobileConnected) {
                //4G
                netWorkStatusCallback.netStatus(false, true);
            } else {
                // 无网
                netWorkStatusCallback.netStatus(false, false);
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return;
            Network[] allNetworks = connectivityManager.getAllNetworks();
            // An empty network list is reported as (false, false) right away, with no loop.
            if (allNetworks.length <= 0){
                //无网
                netWorkStatusCallback.netStatus(false, false);
                return;
            }
            boolean _wifi = false;
            boolean _4G = false;
            // Each matching network overwrites its flag, so the last WIFI or MOBILE entry decides.
            // For example, if the list holds MOBILE connected and then MOBILE disconnected, _4G
            // ends false.
            for (Network network : allNetworks){
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                // One network with no info ends the whole call, so no status is reported for this
                // broadcast, even if earlier networks were seen.
                if (networkInfo == null) return;
                Log.e(TAG, networkInfo.getTypeName() + "  -  " + networkInfo.isConnected());
                // Only the exact type names "WIFI" and "MOBILE" count; any other type leaves both
                // flags unchanged.
                if (networkInfo.getTypeName().equals("WIFI")){
                    _wifi = networkInfo.isConnected();
                } else if (networkInfo.getTypeName().equals("MOBILE")){
                    _4G = networkInfo.isConnected();
                }
            }
            //是否有网
            if (_wifi && _4G){
                //WIFI AND 4G
                netWorkStatusCallback.netStatus(true, true);
            } else if (_wifi && !_4G){
                //WIFI
                netWorkStatusCallback.netStatus(true, false);
            } else if (!_wifi && _4G){
                //4G
                netWorkStatusCallback.netStatus(false, true);
            }else if (!_wifi && !_4G){
                // 无网
                netWorkStatusCallback.netStatus(false, false);
            }
        }
    }
}
