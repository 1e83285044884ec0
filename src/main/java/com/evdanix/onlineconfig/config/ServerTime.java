/*
 * Keeps a clock aligned with the server by storing the difference between a server timestamp and
 * SystemClock.elapsedRealtime. now() starts a background sync whenever it runs while the clock is
 * neither synced nor syncing. Until an offset is known, now() returns the device's wall-clock
 * time. The request runs on an io thread and its result is handled on the main thread. A failure
 * only clears syncing, so the next call to now() retries.
 */
package com.evdanix.onlineconfig.config;

import android.os.SystemClock;

import com.evdanix.onlineconfig.bean.Timestamp;
import com.evdanix.onlineconfig.retrofit.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ServerTime {
    private static volatile boolean synced = false;
    private static volatile boolean syncing = false;
    private static volatile long offsetMillis = 0;

    public static void sync() {
        syncing = true;
        ApiClient.getApi().getTimestamp()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Timestamp>() {
                    @Override
                    public void accept(Timestamp timestamp) throws Exception {
                        handleTimestamp(timestamp);
                    }

                    public void handleTimestamp(Timestamp ts) {
                        syncing = false;
                        // The offset is taken only from a response with state 0 and a non-null
                        // resInfo; any other response leaves the clock unsynced.
                        if (ts != null && ts.getState() == 0 && ts.getResInfo() != null) {
                            synced = true;
                            // Example: a server time of 1,000,000 ms read at elapsedRealtime 400
                            // gives an offset of 999,600, so at elapsedRealtime 1,400 now()
                            // returns 1,001,000. elapsedRealtime does not change when the wall
                            // clock is set, so the result ignores device clock changes.
                            offsetMillis = ts.getResInfo().getTimestamp() - SystemClock.elapsedRealtime();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable te) {
                        syncing = false;
                    }
                });
    }

    public static long now() {
        if (!synced && !syncing) {
            sync();
        }
        // An offset of exactly 0 is treated as not yet synced.
        if (offsetMillis == 0) {
            return System.currentTimeMillis();
        } else {
            return offsetMillis + SystemClock.elapsedRealtime();
        }
    }
}
