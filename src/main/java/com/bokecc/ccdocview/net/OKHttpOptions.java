/*
 * Holds request settings (URL, post type, method and parameters), with post type 1 and method 0 by
 * default; copy and clone both build a new instance through the private constructor.
 */
package com.bokecc.ccdocview.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class OKHttpOptions {

    private String url;
    private @PostType int postType = 1;
    private @Method int method = 0;
    private Map<String, Object> params;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    private OKHttpOptions(String url) {
        this.url = url;
    }

    public OKHttpOptions copy() {
        OKHttpOptions options = new OKHttpOptions(this.url);
        options.postType = this.postType;
        options.method = this.method;
        // Only the map reference is copied, so the copy and the original share one parameter map.
        options.params = this.params;
        return options;
    }

    /**
     * Source-retention markers only: they tag the int fields but are dropped after compilation and
     * restrict no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PostType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
    }
}
