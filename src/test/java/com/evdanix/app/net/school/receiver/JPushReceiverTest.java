package com.evdanix.app.net.school.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.app.net.school.ui.dialog.RedPacketActivityDialog;
import com.evdanix.app.net.school.ui.web.WebMessageShowActivity;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The pushes JPush hands the app's receiver, and the screens they open with what they carry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JPushReceiverTest extends SchoolTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String action, String extra) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An award push while the app is up shows the red packet with the money it brings, seen over the packet. */
    @Test
    public void anAwardPushShowsTheRedPacketWithItsMoney() throws Exception {
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":\"wxAwardPush\",\"money\":2.5}");
        RedPacketActivityDialog packet = opened(RedPacketActivityDialog.class);
        ImageView gif = packet.findViewById(R.id.sch_red_packet);
        TextView gold = packet.findViewById(R.id.sch_text);
        String shown = app.getString(R.string.sch_gold_total, 2.5);
        // The amount shows once the packet's gif has played once (frames 100 ms apart, loaded on Glide's threads).
        // Robolectric's windows stay GONE, so the gif is shown as a visible window shows it.
        for (int i = 0; i < 100 && !shown.equals(gold.getText().toString()); i++) {
            Thread.sleep(50);
            if (gif.getDrawable() != null) gif.getDrawable().setVisible(true, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(shown, gold.getText().toString());
        OnScreen.assertSeen(gold);
    }

    /** A custom message of no award kind (here one with no type) shows no red packet. */
    @Test
    public void aMessageWithNoTypeShowsNoRedPacket() {
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"title\":\"开课通知\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A tapped message notification opens the message's page, with its title and at its id. */
    @Test
    public void aTappedMessageNotificationShowsItsPage() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"1\",\"id\":42,\"sku\":1,\"title\":\"开课通知\"}");
        WebMessageShowActivity page = opened(WebMessageShowActivity.class);
        assertEquals("开课通知", ((TextView) page.findViewById(R.id.sch_bar_title)).getText().toString());
        WebView web = page.findViewById(R.id.sch_web_activity_content);
        assertEquals("https://ketang.api.evdanix.com//appJpushMessage/view/?id=42", shadowOf(web).getLastLoadedUrl());
    }
}
