/*
 * Callback that receives the bytes read so far, the expected total, and whether the stream has
 * ended.
 */
package com.evdanix.video.rxdownload.api.progress;

public interface ProgressListener2 {
    void onProgress(long progress, long total, boolean done);
}
