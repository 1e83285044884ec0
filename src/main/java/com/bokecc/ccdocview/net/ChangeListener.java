/*
 * Callback interface whose implementers receive onChanged, which takes no arguments, when
 * notified.
 */
package com.bokecc.ccdocview.net;

public interface ChangeListener {
    void onChanged();
}
