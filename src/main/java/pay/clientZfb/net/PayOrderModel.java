package pay.clientZfb.net;

import java.io.Serializable;

/** The order service's answer envelope: code 200 is success, with the payload in data. */
public class PayOrderModel<T> implements Serializable {
    public int code;
    public String msg;
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PayOrderModel{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
