/*
 * Provides a clock aligned to the server. A request stores the gap between the server timestamp
 * and SystemClock.elapsedRealtime, and getCurrentTime adds that gap to the current
 * elapsedRealtime. Creating the instance fires the first request, and getCurrentTime starts
 * another while nothing is synced or in flight.
 */
package com.evdanix.tool_core.helper;

import android.os.SystemClock;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

public class ServerTime {

    public static ServerTime instance;

    private static volatile boolean synced;

    private static volatile boolean requesting;

    private static volatile long offsetMillis;

    public static ServerTime getInstance() {
        if (instance == null) {
            synchronized (ServerTime.class) {
                if (instance == null) {
                    instance = new ServerTime();
                    requestServerTime();
                }
            }
        }
        return instance;
    }

    public static void requestServerTime() {
        requesting = true;
        ReuseCoreApi.getSystemTime(new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object obj) {
                setOffset((TimestampEntity) obj);
            }

            @Override
            public void onError(Throwable e) {
                requesting = false;
            }

            @Override
            public void onException(BaseModel baseModel) {
                requesting = false;
            }

            public void setOffset(TimestampEntity data) {
                synced = true;
                // A server timestamp of 1,000,000 at elapsedRealtime 400 gives an offset of
                // 999,600, so 1,000 ms later getCurrentTime returns 1,001,000, whatever the device
                // clock says.
                offsetMillis = data.getTimestamp() - SystemClock.elapsedRealtime();
            }
        });
    }

    public static long getCurrentTime() {
        if (!synced && !requesting) {
            requestServerTime();
        }
        // Until a reply sets the offset it stays zero, and the device wall clock is returned
        // instead.
        if (offsetMillis == 0) {
            return System.currentTimeMillis();
        } else {
            return offsetMillis + SystemClock.elapsedRealtime();
        }
    }

}
