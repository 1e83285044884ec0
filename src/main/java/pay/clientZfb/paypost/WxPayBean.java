/*
 * Getters only, with no setters or constructor, so the fields keep the names they have here,
 * snake_case included. timestamp is the only long; every other field is a String.
 */
package pay.clientZfb.paypost;

import java.io.Serializable;

/** The WeChat pay package the server signed for an order. */
public class WxPayBean implements Serializable {
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
