package pay.clientZfb.paypost;

import java.io.Serializable;

/** How an order is to be paid: pay type, pay number, price and the server's signature over them. */
public class PayListEntity implements Serializable {
    private String payType;
    private String payNum;
    private String price;
    private String signature;
    private String programName;

    public String getPayType() {
        return payType;
    }

    public String getPayNum() {
        return payNum;
    }

    public String getPrice() {
        return price;
    }

    public String getSignature() {
        return signature;
    }

    public String getProgramName() {
        return programName;
    }
}
