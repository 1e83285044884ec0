package com.evdanix.tool_core.net;

import java.io.Serializable;

/**
 * The back end's answer envelope: state 0 is success, with the payload in resInfo; any other
 * state is a failure described by stateInfo.
 */
public class BaseModel<T> implements Serializable {

    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }

    @Override
    public String toString() {
        return "BaseModel{state=" + state + ", stateInfo='" + stateInfo + "', resInfo=" + resInfo + '}';
    }
}
