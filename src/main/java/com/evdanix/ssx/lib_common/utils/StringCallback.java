/*
 * A single-method callback taking a String, so a lambda can implement it.
 */
package com.evdanix.ssx.lib_common.utils;

public interface StringCallback {
    void onValue(String value);
}
