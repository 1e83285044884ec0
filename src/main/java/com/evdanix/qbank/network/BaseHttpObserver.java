/*
 * Adapts an RxJava stream of BaseModle responses into calls to the abstract onStateChanged, always
 * passing the same mutable ResponseState. The constructor reports LOADING at once. onNext reports
 * SUCCESS with the result for code 200; for any other code it reports FAIL, keeping the result
 * only for 550. onError turns HTTP errors and timeouts into a code and message, then reports FAIL
 * with null data.
 */
package com.evdanix.qbank.network;

import com.evdanix.qbank.bean.BaseModle;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class BaseHttpObserver<T> implements Observer<BaseModle<T>> {
    private int code = -10000;
    private String errorMessage = "未知的错误！";
    /**
     * One instance is mutated and re-sent for every report, so a receiver that keeps the reference
     * sees later changes.
     */
    ResponseState state = new ResponseState(2, "LOADING");


    public BaseHttpObserver() {
        state.setData(null);
        // This runs inside the superclass constructor, before any subclass field initializers, so
        // an override must not rely on its own fields here.
        onStateChanged(state);
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseModle<T> modle) {
        handleResponse(modle);
    }

    //处理接口返回数据
    public final void handleResponse(BaseModle<T> modle) {
        // Success leaves the state's code untouched, which is 0 on a fresh observer.
        if (modle != null && modle.getCode() == 200) {
            state.setState(1);
            state.setStateName("SUCCESS");
            state.setData(modle.getResult());
            onStateChanged(state);
        } else if (modle != null && modle.getCode() == 550) {
            emitState(modle.getCode(), modle.getMsg(), modle.getSso_url(), modle.getResult());
        } else {
            T t = null;
            emitState(modle.getCode(), modle.getMsg(), modle.getSso_url(), t);
        }
    }

    private void emitState(int code, String msg, String sso_url, T data) {
        state.setData(data);
        state.setState(0);
        // The name is the message and the SSO URL joined by three dashes; a timeout has an empty
        // URL, so it gives 服务器响应超时---.
        state.setStateName(msg + "---" + sso_url);
        state.setCode(code);
        onStateChanged(state);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // parseHttpError always replaces this code and message, using the error body when it
            // parses to a BaseModle and -10000 with a fixed text otherwise.
            code = httpException.code();
            errorMessage = httpException.getMessage();
            parseHttpError(httpException);
        } else if (e instanceof SocketTimeoutException) {
            code = -10000;
            errorMessage = "服务器响应超时";
        }
        T t = null;
        emitState(code, errorMessage, "", t);

    }

    /**
     * 解析Http类型异常信息
     *
     * @param e 异常
     */
    private final void parseHttpError(HttpException e) {
        // If reading fails, the body stays empty; Gson returns null for empty input, which takes
        // the else branch below.
        String body = "";
        try {
            body = e.response().errorBody().string();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            BaseModle bean = new Gson().fromJson(body, BaseModle.class);
            if (bean != null) {
                this.code = bean.getCode();
                this.errorMessage = bean.getMsg();
            } else {
                this.code = -10000;
                this.errorMessage = "HttpObserver:请求失败";
            }
        } catch (Exception e2) {
            this.code = -10000;
            this.errorMessage = "HttpObserver:Json信息异常";
            e2.printStackTrace();
        }
    }


    public abstract void onStateChanged(ResponseState<T> state);
}
