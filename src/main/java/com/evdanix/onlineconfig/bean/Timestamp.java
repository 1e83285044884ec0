/*
 * Read-only reply holding an int state and a nested info object that carries one long timestamp;
 * no field has a setter.
 */
package com.evdanix.onlineconfig.bean;

/**
 * 服务器时间接口的返回
 */
public class Timestamp {
    private int state;
    private ResInfo resInfo;

    public int getState() {
        return state;
    }

    public ResInfo getResInfo() {
        return resInfo;
    }

    public static class ResInfo {
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }
    }
}
