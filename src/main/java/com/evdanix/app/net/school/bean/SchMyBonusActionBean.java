/*
 * Holds one bonus action whose fields are all set through setters, so a caller can build the
 * action in code one field at a time. A new bean has type 0, imgurl 0, null texts and online
 * false.
 */
package com.evdanix.app.net.school.bean;

/**
 * One way to use the bonus on the bonus page; only online ones can be opened.
 */
public class SchMyBonusActionBean {
    private int type;
    /**
     * imgurl holds an int, not a text, and it starts at 0 until setImgurl is called.
     */
    private int imgurl;
    private String title;
    private String secondtitle;
    private String btndescribe;
    /**
     * online starts false, so an action counts as offline until setOnline(true) is called on it.
     */
    private boolean online;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgurl() {
        return imgurl;
    }

    public void setImgurl(int imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondtitle() {
        return secondtitle;
    }

    public void setSecondtitle(String secondtitle) {
        this.secondtitle = secondtitle;
    }

    public String getBtndescribe() {
        return btndescribe;
    }

    public void setBtndescribe(String btndescribe) {
        this.btndescribe = btndescribe;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
