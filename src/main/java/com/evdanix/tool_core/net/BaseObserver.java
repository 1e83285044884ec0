package com.evdanix.tool_core.net;

import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps the BaseModel envelope: state 0 goes to onSuccess with resInfo, any other state to
 * onException with the whole model. The default handling of failures only logs them.
 */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {

    private static final String TAG = "BaseObserver";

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

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError " + Log.getStackTraceString(e));
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected void onException(BaseModel model) {
        Log.e(TAG, "onException state=" + model.getState() + " stateInfo=" + model.getStateInfo());
    }
}
