/*
 * Runs a callback repeatedly on the Android main thread at a fixed millisecond period, with the
 * first call one full period after subscribing. Callers stop it by disposing the returned
 * Disposable. A stream error ends the stream and is logged under "timer".
 */
package com.evdanix.duiba.luntan.voiceplay

import com.tencent.mars.xlog.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object IntervalTimer {

    /**
     * 每隔一段时间刷新数据
     *
     * @param interval 时间，单位毫秒
     * @param update 函数
     * @return Disposable
     */
    fun scheduleUpdates(interval: Long, update: () -> Unit): Disposable =
            Observable.interval(interval, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ update() }, TimerErrorLogger)


    /**
     * Error consumer passed to subscribe. It handles a stream error here by logging its message,
     * rather than leaving it without an error handler.
     */
    private object TimerErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) = logError(error)

        private fun logError(error: Throwable) = Log.e("timer", error.message)
    }
}
