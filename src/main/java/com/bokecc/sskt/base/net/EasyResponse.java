package com.bokecc.sskt.base.net;

/**
 * A finished response: the body is read once, so string() can be called any number of times.
 */
public class EasyResponse {
    private final int code;
    private final String body;
    private final String url;

    EasyResponse(int code, String body, String url) {
        this.code = code;
        this.body = body;
        this.url = url;
    }

    public int code() {
        return code;
    }

    public String string() {
        return body;
    }

    public String url() {
        return url;
    }
}
