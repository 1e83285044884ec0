package com.bokecc.sskt.base.net;

public final class EasyUtils {
    private EasyUtils() {
    }

    /**
     * Called before the conference clients are built. The conference engine here opens no TLS
     * connection of its own, so there is no SSL context to set up, and the JVM's trust stays as it is.
     */
    public static void setUpINSECURESSLContext() {
    }
}
