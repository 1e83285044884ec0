package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/** Pays a server-signed order (Huabei instalments) through PayTask.payV2; the answer map goes to the handler as message 1. */
public class AlipayHelper {
    public void payAsync(final Activity activity, final Handler handler, final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
