package com.evdanix.xntongji;

/**
 * The tracking service's answer; status 200 means the record was taken.
 */
public class ResponseBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
