package com.pysun.http;

/**
 * A back end's answer envelope. responseCode() is "code_success" when the answer succeeded and
 * "code_error" otherwise; getCode and getMsg tell the failure, getData holds the payload.
 */
public interface HttpResponse<T> {

    String CODE_SUCCESS = "code_success";

    String responseCode();

    String getCode();

    String getMsg();

    T getData();
}
