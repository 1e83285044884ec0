package pay.clientZfb.paypost;

/** Receives the Alipay order string the server signed. */
public interface ZfbSignInfoCallBack {
    void success(String signInfo);
}
