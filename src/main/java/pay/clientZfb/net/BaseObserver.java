/*
 * Subclasses implement only onSuccess. Errors and non-zero states fall back to logging unless
 * overridden, and onSubscribe and onComplete do nothing.
 */
package pay.clientZfb.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Unwraps BaseModel: state 0 goes to onSuccess with resInfo, any other state to onException; failures are logged. */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {
    private static final String TAG = "DUIA";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (model.getState() == 0) {
            onSuccess(model.getResInfo());
        } else {
            onException(model);
        }
    }

    protected abstract void onSuccess(T t);

    /**
     * Overriding replaces the log; by default, the whole envelope is printed under the DUIA tag.
     */
    protected void onException(BaseModel model) {
        Log.e(TAG, "onException:" + model);
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError:" + e);
    }

    @Override
    public void onComplete() {
    }
}
