package pay.clientZfb.paypost;

import java.io.Serializable;

/** A paid order's state: the order id is set only once the order is paid. */
public class PayStateEntity implements Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
