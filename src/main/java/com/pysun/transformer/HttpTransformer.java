package com.pysun.transformer;

import com.pysun.http.ApiException2;
import com.pysun.http.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps the envelope to its data: a failed answer becomes an ApiException2 with its code and
 * message, a successful one without data an ApiException2 with code "code_data_null". Works on an
 * io thread and delivers on the main thread.
 */
public class HttpTransformer<T> implements ObservableTransformer<HttpResponse<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<HttpResponse<T>> upstream) {
        return upstream.compose(new HttpTransformerNull<T>()).flatMap(response -> response.getData() != null
                ? Observable.just(response.getData())
                : Observable.<T>error(new ApiException2(ApiException2.CODE_DATA_NULL, response.getMsg())));
    }
}
