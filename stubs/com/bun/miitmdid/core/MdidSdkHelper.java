// Stands in for the MSA OAID SDK (com.bun.miitmdid, not served): the JVM host is no supported device, so InitSdk answers 1008612.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** The SDK's "unsupported device" code; the listener is not called. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return 1008612;
    }
}
