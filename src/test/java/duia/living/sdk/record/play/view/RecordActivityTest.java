package duia.living.sdk.record.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.SeekBar;

import com.evdanix.tool_core.helper.AppContext;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        // What the Application does at start.
        AppContext.getInstance().init(app);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void aReplayPlaysPausesSeeksAndChangesSpeed() throws Exception {
        // A downloaded Gensee replay (action 128 plays its file).
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.filePath = "replay-7";
        bean.setAction(128);
        LivingVodHelper.jumpLivingHuiFang(app, bean);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), opened.getComponent().getClassName());
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).clearAllNetworks();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Object kit = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(record, "getPresenter"), "getProxyKit");
        VODPlayer player = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(kit, "getRecordKit"), "mVodPlayer");
        assertTrue(player.isPlaying());

        record.findViewById(R.id.iv_record_playorpause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        Thread.sleep(1100); // a second tap within 1 s of the first is dropped (throttled clicks)
        record.findViewById(R.id.iv_record_playorpause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // Dragging the seek bar to 10 minutes seeks there.
        SeekBar seekBar = record.findViewById(R.id.record_seekbar);
        seekBar.setProgress(600000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(600000, player.getPosition());

        // The speed panel's 1.5x.
        record.findViewById(R.id.iv_record_beisu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        record.findViewById(R.id.tv_record_150_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaySpeed.SPEED_150, player.getSpeed());
    }
}
