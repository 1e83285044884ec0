/*
 * Filled by OKHttpOptionsBuilder and read by EasyOKHttp.createCall through package access. The
 * maps are stored as given, not copied. build returns the builder's single instance, so later
 * builder calls also change options already built.
 */
package com.bokecc.sskt.base.net;

import java.util.Map;

/**
 * The path, form parameters and extra headers of one request.
 */
public class EasyOptions {
    String path;
    Map<String, Object> params;
    Map<String, String> headers;

    public static class OKHttpOptionsBuilder {
        private final EasyOptions options = new EasyOptions();

        public OKHttpOptionsBuilder path(String path) {
            options.path = path;
            return this;
        }

        public OKHttpOptionsBuilder params(Map<String, Object> params) {
            options.params = params;
            return this;
        }

        public OKHttpOptionsBuilder header(Map<String, String> headers) {
            options.headers = headers;
            return this;
        }

        public EasyOptions build() {
            return options;
        }
    }
}
