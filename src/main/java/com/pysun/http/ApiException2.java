package com.pysun.http;

/** A failed envelope as an error: the back end's code and message. */
public class ApiException2 extends RuntimeException {

    /** The code given when a successful answer carries no data. */
    public static final String CODE_DATA_NULL = "code_data_null";

    private final String code;

    public ApiException2(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
