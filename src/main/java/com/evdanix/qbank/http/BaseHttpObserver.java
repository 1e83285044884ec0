/*
 * Receives RxJava results wrapping an OldQbankBaseModle envelope, passes successful payloads to
 * onSuccess and sends every failure through dispatchFailure. Status 200 counts as success; any
 * other status, an HTTP error, a timeout or another throwable becomes a code and message. With an
 * ObserverView, loading shows at construction and hides on the next item, on error and on
 * completion. errorStatus and errorMessage are per-instance state that onError and parseHttpError
 * write before dispatch.
 */
package com.evdanix.qbank.http;

import com.evdanix.qbank.bean.OldQbankBaseModle;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 默认Observer
 * 可选的loading展示由ObserverView实现
 */
public abstract class BaseHttpObserver<T> implements Observer<OldQbankBaseModle<T>>{
    private static Gson gson = new Gson();
    public final int successCode = 200;
    public final int defaultErrorCode = 1002;
    public final int networkErrorCode = 1001;
    public final int loginExpiredCode = 10011;
    public final int serverErrorCode = 1003;
    public final int paramErrorCode = 1004;
    public final int forbiddenCode = 1005;
    public final int dataErrorCode = 1007;

    /**
     * These carry over between onError calls, so a throwable that is neither an HttpException nor
     * a timeout is reported with whatever values they already hold.
     */
    private int errorStatus = defaultErrorCode;
    private String errorMessage = "未知的错误！";

    private ObserverView view;

    /**
     * 不需要loading展示
     */
    public BaseHttpObserver(){
    }

    /**
     * @param view
     * 需要loading展示
     */
    public BaseHttpObserver(ObserverView view){
        this.view = view;
        // Loading starts when the observer is built, not on subscribe, so the view must be
        // non-null here.
        view.showLoading();
    }


    @Override
    public final void onComplete() {
        if(view != null){
            view.hideLoading();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(OldQbankBaseModle<T> t) {
        handleResponse(t);
    }

    public final void handleResponse(OldQbankBaseModle<T> response) {
        if(view != null){
            view.hideLoading();
        }
        // Any other status goes to handleFailure with the envelope's exception text as the message
        // and its sso_url.
        if (response != null && response.getStatus() == successCode) {
            onSuccess(response.getData());
        } else {
            handleFailure(response.getStatus(), response.getException(), response.getSso_url());
        }
    }

    @Override
    public final void onError(Throwable e) {
        Log.e("QBankLog", "Error: "+e.getMessage());
        if(view != null){
            view.hideLoading();
        }
        if (e instanceof HttpException) {
            // 处理请求结果异常
            HttpException httpException = (HttpException) e;
            // These HTTP code and message values are provisional; parseHttpError overwrites them
            // from the error body.
            errorStatus = httpException.code();
            errorMessage = httpException.getMessage();
            parseHttpError(httpException);
        } else if (e instanceof SocketTimeoutException) {
            errorStatus = defaultErrorCode;
            errorMessage = "服务器响应超时";
        }
        handleFailure(errorStatus, errorMessage, "");
    }

    /**
     * 处理失败请求
     */
    private void handleFailure(int errCode, String errMsg, String ssoUrl) {
        Log.e("QBankLog", "HttpFailure: Code:" + errCode + "--Message:" + errMsg);
        dispatchFailure(errCode, errMsg, ssoUrl);
    }

    /**
     * 分发失败情况,具体逻辑可以重写
     */
    public void dispatchFailure(int errCode, String errMsg, String ssoUrl){
        // By default only 1001, 1002 and 1003 notify the view of a network error; codes such as
        // 10011 or 1004 do nothing unless a subclass overrides this.
        switch (errCode) {
            case networkErrorCode:
            case defaultErrorCode:
            case serverErrorCode:
                if (view != null){
                    view.onNetworkError();
                }
                break;
        }
    }

    /**
     * 请求成功
     */
    public abstract void onSuccess(T data);

    private void parseHttpError(final HttpException exception){
        String errBody;
        try {
            errBody = exception.response().errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable body becomes empty text, which Gson parses to null, so the default
            // code and request-failed message are used.
            errBody = "";
        }
        try{
            OldQbankBaseModle t = gson.fromJson(errBody, OldQbankBaseModle.class);
            if(t != null){
                errorStatus = t.getStatus();
                errorMessage = t.getException();
            }else{
                errorStatus = defaultErrorCode;
                errorMessage = "HttpObserver:请求失败";
            }
        }catch (Exception e){
            errorStatus = defaultErrorCode;
            errorMessage = "HttpObserver:Json信息异常";
            e.printStackTrace();
        }
    }
}
