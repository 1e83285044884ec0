/*
 * Public-field response holder for an int code, shown as 200 in the sample, and a message string
 * meg.
 */
package com.evdanix.app.duiacommon.bean;

public class WechatBean {
    /**
     * code : 200
     */

    public int code;
    public String meg;
}
