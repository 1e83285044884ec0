/*
 * Supplies server-aligned current time from one request. It stores the server timestamp minus the
 * device's elapsed time since boot, then adds elapsedRealtime back on each read. The result is not
 * affected by later changes to the device's wall clock. The offset and the synced flag are static,
 * so every caller shares one result.
 */
package com.evdanix.clockin.utils;

import android.os.SystemClock;

import com.evdanix.clockin.api.ClockInApis;
import com.evdanix.clockin.entity.ClockTimestamp;
import com.evdanix.duiba.base_core.http.BaseModle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 服务器同步时间
 *
 */
public class ServerTimeSync {
    private static ServerTimeSync instance;

    /**
     * Double-checked locking: only the first callers that find instance null take the lock, and
     * the inner check stops a second construction.
     */
    public static ServerTimeSync getInstance(){
        if(instance==null){
            synchronized (ServerTimeSync.class){
                if(instance==null){
                    instance=new ServerTimeSync();
                }
            }
        }
        return instance;
    }

    private static long offsetMillis;

    private static boolean timeSynced;

    /**
     * 异步请求服务器时间, 记录其与开机时长的差值.
     */
    public void syncServerTime(){
        // The request runs on the io scheduler and the result is applied on the main thread.
        ClockInApis.Companion.getKeTangHttpApi()
                .getTimestamp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModle<ClockTimestamp>>() {
                    @Override
                    public void accept(BaseModle<ClockTimestamp> result) throws Exception {
                        // An offset is recorded only when state is 0 and resInfo is present. Any
                        // other result or an error leaves timeSynced false, so the next now()
                        // requests again.
                        if(result!=null&&result.getState()==0&&result.getResInfo()!=null){
                            timeSynced=true;
                            // For example, a server timestamp of 1,000,000 at elapsedRealtime 200
                            // gives an offset of 999,800.
                            offsetMillis=result.getResInfo().getTimestamp()-SystemClock.elapsedRealtime();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Until a sync succeeds, each call starts another request. It returns the device clock while
     * the offset is still 0. Otherwise it returns the offset plus elapsed time; with an offset of
     * 999,800 and elapsed time 500, that is 1,000,300.
     */
    public long now(){
        if(!timeSynced){
            syncServerTime();
        }
        if(offsetMillis==0){
            return System.currentTimeMillis();
        }
        return offsetMillis+SystemClock.elapsedRealtime();
    }

}
