/*
 * Mutable holder for one request's outcome: a state value from the FAIL, SUCCESS and LOADING
 * constants, a display name, a code and typed data. BaseHttpObserver keeps a single instance and
 * rewrites it for each report.
 */
package com.evdanix.qbank.network;

public class ResponseState<T> {
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    public static final int LOADING = 2;

    /**
     * The code stays 0 until setCode is called, which the observer does only on failure.
     */
    private int code;
    private T data;
    private int state;
    private String stateName;

    public ResponseState(int state, String stateName) {
        this.state = state;
        this.stateName = stateName;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
