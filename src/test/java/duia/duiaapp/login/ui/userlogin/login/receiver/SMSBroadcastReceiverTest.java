/*
 * Builds a raw SMS-DELIVER PDU holding a verification-code text and broadcasts it as an incoming
 * SMS. The test then checks that the six-digit code reaches the sticky SMSContent event on the
 * default EventBus.
 */
package duia.duiaapp.login.ui.userlogin.login.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import duia.duiaapp.login.core.model.SMSContent;

@RunWith(RobolectricTestRunner.class)
public class SMSBroadcastReceiverTest {

    /** A GSM SMS-DELIVER PDU from 10690000 carrying the text in UCS-2. */
    private static byte[] deliverPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // UTF-16BE gives two bytes per character, matching the UCS-2 coding declared below; for
        // example, "482913" alone would be 12 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(0x00);                                         // no service centre
        pdu.write(0x04);                                         // SMS-DELIVER
        pdu.writeBytes(new byte[]{0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00}); // sender
        pdu.write(0x00);                                         // protocol
        pdu.write(0x08);                                         // UCS-2
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x41, 0x21, 0x43, 0x00, 0x00}); // time stamp
        // write keeps only the low eight bits, so this length byte holds for texts of at most 127
        // UTF-16 units.
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    @Test
    public void anIncomingCodeSmsHandsItsSixDigitCodeToTheCodeScreens() {
        // Clears sticky events so a leftover SMSContent from another test cannot satisfy the
        // assertion.
        EventBus.getDefault().removeAllStickyEvents();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu("【示例学堂】您的验证码是 482913，5分钟内有效")});
        sms.putExtra("format", "3gpp");

        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Runs queued main-thread work so the broadcast is handled before the sticky event is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // getStickyEvent returns null when nothing was posted, which makes the next line throw.
        SMSContent content = EventBus.getDefault().getStickyEvent(SMSContent.class);
        assertEquals("482913", content.dynamicCode);
    }
}
