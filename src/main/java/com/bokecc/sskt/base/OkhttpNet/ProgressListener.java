/*
 * Receives transfer progress: a start with the total, running byte updates, then a finish.
 */
package com.bokecc.sskt.base.OkhttpNet;

public interface ProgressListener {

    void onProgressStart(long total);

    void onProgressChanged(long done,long total);

    void onProgressFinish();
}
