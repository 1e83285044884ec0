package com.evdanix.qbank.bean;

/**
 * Reply of the older question-bank service (recite): status 200 on success, the data, exception and sso_url.
 */
public class OldQbankBaseModle<T> {
    private int status;
    private String exception;
    private String sso_url;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getException() {
        return exception;
    }

    public String getSso_url() {
        return sso_url;
    }

    public T getData() {
        return data;
    }
}
