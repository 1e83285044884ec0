package com.evdanix.video.bean;

/**
 * A cookie string the lesson pages were given, kept by id.
 */
public class CookieResulte {
    private long id;
    private String cookie;

    public CookieResulte() {
    }

    public CookieResulte(long id, String cookie) {
        this.id = id;
        this.cookie = cookie;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCookie() {
        return this.cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
