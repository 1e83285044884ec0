package com.evdanix.mock.other;

/**
 * Told when a courseware download record has been saved.
 */
public interface DownCallBack {
    void onSuccess();
}
