package pay.clientZfb.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pay requests run on an io thread and deliver on the main thread. The callers name the payload type
 * for both envelopes (BaseModel and PayOrderModel), so the transformer is raw.
 */
public class RxSchedulers {
    @SuppressWarnings("rawtypes")
    public static <T> ObservableTransformer compose() {
        return (ObservableTransformer<Object, Object>) upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
