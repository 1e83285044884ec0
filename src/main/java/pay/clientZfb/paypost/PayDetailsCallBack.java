package pay.clientZfb.paypost;

import pay.clientZfb.net.BaseModel;

/** What PayPresenter tells the page after looking up how an order is paid. */
public interface PayDetailsCallBack {
    void callwxPay(String payjson);

    void successCallZfbPay(PayListEntity payListEntity);

    void faileCallZfbPay(PayListEntity payListEntity);

    void postErro(Throwable e);

    void postException(BaseModel data);
}
