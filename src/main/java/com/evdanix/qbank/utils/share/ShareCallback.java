/*
 * Reports the outcome of saving a view image: a path on success, or a failure with no detail.
 */
package com.evdanix.qbank.utils.share;

public interface ShareCallback {
    void onSaved(String filePath);

    void onFailed();
}
