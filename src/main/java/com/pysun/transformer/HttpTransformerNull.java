package com.pysun.transformer;

import com.pysun.http.ApiException2;
import com.pysun.http.HttpResponse;
import com.pysun.rx.SchedulerTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Keeps the envelope, also when it has no data: a failed answer becomes an ApiException2 with its
 * code and message. Works on an io thread and delivers on the main thread.
 */
public class HttpTransformerNull<T> implements ObservableTransformer<HttpResponse<T>, HttpResponse<T>> {

    @Override
    public ObservableSource<HttpResponse<T>> apply(Observable<HttpResponse<T>> upstream) {
        return upstream.flatMap(response -> HttpResponse.CODE_SUCCESS.equals(response.responseCode())
                        ? Observable.just(response)
                        : Observable.<HttpResponse<T>>error(new ApiException2(response.getCode(), response.getMsg())))
                .compose(new SchedulerTransformer<HttpResponse<T>>());
    }
}
