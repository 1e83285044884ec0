/*
 * Checks that NetWorkStateReceiver, once registered for connectivity broadcasts, tells its
 * callback whether wifi and mobile are up at each broadcast. Each answer is recorded as
 * "wifi/mobile". The test first shows a disconnected wifi network and a connected mobile one, then
 * none at all.
 */
package duia.living.sdk.core.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetWorkStateReceiverTest {
    @Test
    public void aConnectivityBroadcastTellsTheLiveRoomWhichNetworksAreUp() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default networks are removed, so the receiver sees only the two added
        // below.
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(2), network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
        final List<String> states = new ArrayList<>();
        NetWorkStateReceiver receiver = new NetWorkStateReceiver();
        receiver.setCallback((wifi, mobile) -> states.add(wifi + "/" + mobile));
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so idling runs the callback before the
        // networks are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).clearAllNetworks();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        context.unregisterReceiver(receiver);

        // The first broadcast gives wifi down and mobile up ("false/true"). The second, with no
        // networks, gives "false/false".
        assertEquals("[false/true, false/false]", states.toString());
    }

    private static NetworkInfo network(int type, String typeName, boolean connected) {
        // Both the detailed and plain state follow connected, and the network is marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance takes no type name, so the field is set to the name getTypeName reports.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }
}
