package pay.clientZfb;

/** The company that receives a payment: picks the Alipay partner in AlipayPayClient. */
public class PayType {
    public enum Channel {
        duia, ruhang
    }
}
