package com.evdanix.qbank.bean;

/**
 * Reply of the question-bank service: code 200 on success, msg, the result, and sso_url when the sign-in has expired.
 */
public class BaseModle<T> {
    private int code;
    private String msg;
    private String sso_url;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSso_url() {
        return sso_url;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
