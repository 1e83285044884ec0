package duia.living.sdk.living.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.AppContext;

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

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        AppContext.getInstance().init(app);
        SignatureUtils.init(app, 1, "0A1B2C3D4E5F");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private LivingActivity openLiveClass() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).clearAllNetworks();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LivingVodBean bean = new LivingVodBean();
        bean.liveId = "room-7";
        bean.username = "student7";
        LivingVodHelper.jumpLivingSDK(app, bean);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), opened.getComponent().getClassName());
        LivingActivity living = Robolectric.buildActivity(LivingActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return living;
    }

    /** The texts shown under a view. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** The chat list's texts once one holds the text asked for: the chat timer hands messages on once a second. */
    private static String chatListShowing(LivingActivity living, String text) throws Exception {
        String shown = "";
        for (int i = 0; i < 50 && !shown.contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            View list = living.viewManager.getRv_chat_content();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1500);
            shown = texts(list).toString();
        }
        return shown;
    }

    @Test
    public void aChatMessageSentInTheLiveClassShowsInItsChatList() throws Exception {
        LivingActivity living = openLiveClass();
        BottomMenuControl menu = living.findViewById(R.id.bmc_layout);
        menu.getmEv_input_chat().setText("老师好");
        living.findViewById(R.id.iv_right_upsend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked by the back end's key-word check, sent to the CC room, and back from it into the list.
        String shown = chatListShowing(living, "老师好");
        assertTrue(shown, shown.contains("老师好"));
    }
}
