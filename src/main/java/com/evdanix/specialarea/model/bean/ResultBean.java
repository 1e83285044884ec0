package com.evdanix.specialarea.model.bean;

import java.io.Serializable;

/** The special area's answer envelope; state 0 is success. */
public class ResultBean<T> implements Serializable {

    private int state;

    public int getState() {
        return state;
    }
}
