/*
 * Holds one daily-training entry whose fields are all set through setters. Its kind, image
 * resource id and count are ints, and its title and description are texts.
 */
package com.evdanix.app.net.school.bean;

/**
 * One daily-training entry: its kind, picture, texts, how many finished it and its state (1 open, 2 done).
 */
public class SchOneDayTrainBean {
    private int type;
    private int imgres;
    private String title;
    private String describe;
    /**
     * num starts at 0 until setNum gives it the count of users who finished.
     */
    private int num;
    /**
     * status starts at 0, which is neither 1 (open) nor 2 (done), until setStatus is called with
     * one of those.
     */
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgres() {
        return imgres;
    }

    public void setImgres(int imgres) {
        this.imgres = imgres;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
