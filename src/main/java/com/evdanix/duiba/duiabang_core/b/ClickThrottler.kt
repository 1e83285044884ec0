/*
 * Binds a view's clicks through RxBinding with a 2-second throttleFirst window, so only the first
 * tap in each window reaches the callback. For example, taps at 0 s, 1 s and 2.5 s fire at 0 s and
 * 2.5 s.
 */
package com.evdanix.duiba.duiabang_core.b

import android.view.View

import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.duiabang_core.baseui.ClickCallback
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

object ClickThrottler {

    /**
     * 设置指定时间内不能点击两次
     *
     * @param callback 点击回调
     */
    fun setThrottledClick(view: View?, callback: ClickCallback?) {
        // A null view is ignored, but a null callback still subscribes and drops every click.
        if(view == null) return

        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Consumer<Any> { callback?.click(view) },
                        Consumer<Throwable> { throwable ->
                            Log.printErrStackTrace("ClickView", throwable, "UTF-8", "")
                            // 非正式包时直接抛出异常
                            if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE)
                                // Errors are always logged, and are rethrown in every build whose
                                // APK_LEVEL is not release.
                                throw throwable
                        })
    }
}
