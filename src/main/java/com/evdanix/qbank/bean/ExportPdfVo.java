/*
 * Mutable data holder with a no-argument constructor and one getter and setter per field. It does
 * no validation or conversion, so each value comes back exactly as stored. Fields that are never
 * set keep Java defaults: null for the strings and 0 for the numbers.
 */
package com.evdanix.qbank.bean;

public class ExportPdfVo {

    private String name;
    private long subId;
    private int code;
    private String msg;
    /**
     * startDateTime and endDateTime are plain longs with no unit or ordering check. A start later
     * than the end is stored as given.
     */
    private long startDateTime;
    private long endDateTime;
    private String url;
    private String userPaperId;
    private long userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSubId() {
        return subId;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
