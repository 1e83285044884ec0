/*
 * A callback that reports a failure with an integer code and a message.
 */
package com.evdanix.videotransfer.listener;

public interface FailureCallback {
    void onFailure(int errorCode, String errorMessage);

}
