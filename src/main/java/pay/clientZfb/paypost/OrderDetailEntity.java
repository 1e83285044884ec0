/*
 * Getters only: nothing shown sets orderId, comId or price. Being Serializable lets the entity go
 * into a Bundle or Intent extra.
 */
package pay.clientZfb.paypost;

import java.io.Serializable;

/** A created book order. */
public class OrderDetailEntity implements Serializable {
    private String orderId;
    private int comId;
    private String price;

    public String getOrderId() {
        return orderId;
    }

    public int getComId() {
        return comId;
    }

    public String getPrice() {
        return price;
    }
}
