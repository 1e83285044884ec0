/*
 * Listens for incoming SMS broadcasts and rebuilds each message from its PDU bytes. For any body
 * that contains a fixed marker text, it extracts a six-character code and posts it as a sticky
 * SMSContent event through EventBusHelper. Any exception while reading the broadcast is caught and
 * only printed.
 */
package duia.duiaapp.login.ui.userlogin.login.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.tool_core.helper.EventBusHelper;

import duia.duiaapp.login.core.model.SMSContent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage smsMessage;
            String messageBody;
            // Each PDU is decoded on its own, so a message split into several parts is checked
            // part by part and can post more than once.
            for (Object pdu1 : pdus) {
                byte[] pdu = (byte[]) pdu1;
                smsMessage = android.telephony.SmsMessage.createFromPdu(pdu);
                smsMessage.getDisplayOriginatingAddress();
                messageBody = smsMessage.getMessageBody();
                //验证码
                if (!TextUtils.isEmpty(messageBody) && messageBody.contains("示例学堂")) {
                    SMSContent smsContent = new SMSContent(extractVerificationCode(messageBody));
                    EventBusHelper.postSticky(smsContent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String extractVerificationCode(String patternText) {
        Pattern pattern = Pattern.compile("[0-9\\.]+");
        Matcher matcher = pattern.matcher(patternText);
        String result = "";
        // Scans runs of digits and dots and keeps the last run that is exactly six characters
        // long. For "code 482913, valid 5 min" the runs are 482913 and 5, giving 482913. With no
        // such run the result is the empty string, and that is still posted.
        while (matcher.find()) {
            if (matcher.group().length() == 6) {
                Log.e("短信", matcher.group());
                result = matcher.group();
            }
        }
        return result;
    }
}
