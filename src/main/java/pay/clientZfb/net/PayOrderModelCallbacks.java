package pay.clientZfb.net;

import io.reactivex.disposables.Disposable;

/** What the order request tells its caller: the order, the server's refusal, a transport error, and its Disposable. */
public interface PayOrderModelCallbacks<T> {
    void onSuccess(T t);

    void onError(Throwable e);

    void onException(PayOrderModel model);

    void onSubscribe(Disposable d);
}
