/*
 * Holds how many bytes of a download are done and its total size, as read by progress listeners.
 */
package com.evdanix.video.download.progress;

public class ProgressEvent {

    long done;
    long total;

    public long getDone() {
        return done;
    }

    public long getTotal() {
        return total;
    }
}
