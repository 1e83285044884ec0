/*
 * Serializable holder for two signature strings, a plain Alipay one and an Hb one, which
 * getZFBPayInfo and getZFBHbPayInfo in PayModel pass to their callbacks as received.
 */
package pay.clientZfb.paypost;

import java.io.Serializable;

/**
 * 用来保存支付宝签名
 */

@SuppressWarnings("unused")
public class AlipayEntity implements Serializable {

    private String aliPaySignature;
    private String aliHbPaySignature;

    public String getAliPaySignature() {
        return aliPaySignature;
    }
    public void setAliPaySignature(String aliPaySignature) {
        this.aliPaySignature = aliPaySignature;
    }
    public String getAliHbPaySignature() {
        return aliHbPaySignature;
    }
    public void setAliHbPaySignature(String aliHbPaySignature) {
        this.aliHbPaySignature = aliHbPaySignature;
    }
}
