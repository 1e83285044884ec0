// Stands in for the MSA OAID SDK (com.bun.miitmdid, not served): the JVM host is no supported device, so InitSdk answers 1008612.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
