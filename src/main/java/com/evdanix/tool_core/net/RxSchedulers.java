package com.evdanix.tool_core.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Requests run on an io thread and deliver on the main thread. */
public class RxSchedulers {

    public static <T> ObservableTransformer<BaseModel<T>, BaseModel<T>> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
