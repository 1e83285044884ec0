/*
 * Extensions that run an Observable's upstream work on the RxJava io scheduler and deliver results
 * on the Android main thread, optionally also ending the subscription with an activity's
 * lifecycle.
 */
package com.evdanix.duiba.base_core.kt.ext

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.applySchedulers(): Observable<T> = this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.applySchedulersWithLifeCycle(rxAppCompatActivity: RxAppCompatActivity): Observable<T> =
    this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle<T>())
