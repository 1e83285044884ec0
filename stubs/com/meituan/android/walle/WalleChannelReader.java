// Stands in for Walle's channel reader (com.meituan.android.walle, not served): the channel is
// written into a signed APK's signing block, and the JVM host runs from no APK, so there is none.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
