/*
 * The fields have no setters, and state starts at -1, so an answer that sets no state reads as -1.
 */
package com.example.welcome_banner;

/**
 * 接口返回的外层：状态码、状态说明和数据
 */
public class BaseModle<T> {
    private int state = -1;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }
}
