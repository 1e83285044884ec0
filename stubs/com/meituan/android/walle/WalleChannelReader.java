package com.meituan.android.walle;

import android.content.Context;

/**
 * Stands in for Walle's WalleChannelReader (com.meituan.android.walle:library), which reads the
 * channel written into the APK signing block. A build made here carries no such block, so there is
 * no channel: null, as Walle answers for an unmarked APK.
 */
public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
