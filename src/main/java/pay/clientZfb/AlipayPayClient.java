/*
 * Builds a mobile payment order string, signs it and runs it through the Alipay SDK. The
 * ten-argument constructor stores the activity, handler, order number, keys and notify URL, sets
 * the partner and seller values for the channel, then calls pay2 at once. pay2 joins
 * buildOrderInfo, the signature from signContent and getSignType into one string and hands it to
 * PayTask on a new thread, and the SDK's result string comes back to the handler as a Message.
 * payAsync runs an already signed string the same way.
 */
package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayPayClient {
    /**
     * Static, so every later order this class builds uses the value written by the most recent
     * duia or ruhang construction; other channels leave both fields as they were.
     */
    public static String appId = "YOUR_PARTNER_ID";
    public   static  String sellerEmail = "seller@school.example";

    /**
     * Static even though the constructor writes it through this, so one instance's key replaces
     * the key that every other instance signs with.
     */
    public static String privateKey ="";

    public static String publicKey = "";

    private Handler handler;
    private Activity activity;
    private String outTradeNo;


    private String notifyUrl = "http://api.school.example/";

    /**
     * Leaves activity, handler and order number unset; payAsync needs none of them because it
     * takes its own activity, handler and signed string.
     */
    public AlipayPayClient() {
    }





    public AlipayPayClient(Activity activity, PayType.Channel channel,   Handler handler, String privateKey, String publicKey , String subject,
                           String body, String totalFee, String outTradeNo, String notifyUrl) {
        this.activity = activity;
        this.outTradeNo = outTradeNo;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.notifyUrl = notifyUrl;
        this.handler = handler;
        if(channel == PayType.Channel.duia){
            sellerEmail = "merchant@school.example";
            appId = "YOUR_MAIN_PARTNER_ID";
        }else if(channel == PayType.Channel.ruhang){
            appId = "YOUR_PARTNER_ID";
            sellerEmail = "seller@school.example";

        }



        // Runs last because pay2 reads the order number, notify URL, private key, activity and
        // handler assigned above.
        pay2(subject, body, totalFee);
    }

    /**
     * 支付宝支付
     *
     * @param subject
     * @param body
     * @param totalFee
     */
    public void pay2(String subject, String body, String totalFee) {
        // 订单信息
        String orderInfo = buildOrderInfo(subject, body, totalFee);

        // 对订单做RSA 签名
        String sign = signContent(orderInfo);
        // UTF-8 is a charset every Java platform must support, so the catch is not reached in
        // practice.
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 仅需对sign 做URL编码
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();
        // PayTask.pay returns its result string directly, so it blocks until the payment flow
        // ends; that is why it runs on a separate thread and the result travels back through the
        // handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {


                PayTask alipay = new PayTask(activity);

                String result = alipay.pay(payInfo, true);
                // 异步返回结果
                Message msg = new Message();
                // what is 1 for every result from both pay2 and payAsync, so the handler must read
                // the outcome from the result string in obj.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 构造支付订单参数列表
     *
     * @param subject
     * @param body
     * @param totalFee
     * @return
     */
    public String buildOrderInfo(String subject, String body, String totalFee) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + appId + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + sellerEmail + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + totalFee + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=" + "\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=" + "\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=" + "\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // Values go in raw between double quotes: subject Book, body Intro and totalFee 0.01 give
        // ...&subject="Book"&body="Intro"&total_fee="0.01"&...; this exact string is what gets
        // signed, so it must reach PayTask unchanged.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String signContent(String content) {
        // Passes on null when RsaSigner fails, for example when the key does not parse.
        return RsaSigner.sign(content, privateKey);
    }

    /**
     * 支付
     *
     * @param activity
     * @param handler
     * @param payInfo
     */
    public void payAsync(final Activity activity, final Handler handler, final String payInfo) {
        // Same thread-and-message flow as pay2, but payInfo must already carry its sign and
        // sign_type parts.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended after the signature is computed, so sign_type lies outside the signed content.
        return "sign_type=" + "\"RSA\"";
    }
}
