/*
 * Plain mutable bean for a PDF export, with ids, a time range and a paper name and id in one group
 * and code, msg and url in another; no setter checks anything.
 */
package com.evdanix.qbank_transfer.bean;

public class ExportPdfVo {

    private long subId;
    private long userId;
    /**
     * startDateTime and endDateTime are stored as given, and nothing checks that start comes
     * before end or what unit they use.
     */
    private long startDateTime;
    private long endDateTime;
    //试卷名
    private String name;
    //试卷id
    private String userPaperId;



    /**
     * Until they are set, code reads 0 and msg and url read null, so an unset code cannot be told
     * apart from an explicit 0.
     */
    private int code;
    private String msg;
    private String url;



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

    /**
     * The paper id is a String, while subId and userId are longs.
     */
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
