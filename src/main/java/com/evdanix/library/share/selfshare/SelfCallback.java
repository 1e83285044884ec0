/*
 * Callback run with the clicked grid position for platforms that are marked to use a self
 * callback.
 */
package com.evdanix.library.share.selfshare;

import java.io.Serializable;

public interface SelfCallback extends Serializable {
    public abstract void callBack(int position);
}
