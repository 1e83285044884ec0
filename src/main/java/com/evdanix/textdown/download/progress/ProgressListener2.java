/*
 * Receives the bytes read so far, the total length and an end flag.
 */
package com.evdanix.textdown.download.progress;

public interface ProgressListener2 {

    void onProgress(long progress, long total, boolean done);

}
