/*
 * Runs the playing screen's two loads on the IO scheduler and delivers their results to the
 * PlayView on the main thread. Each chain is bound to the passed activity's lifecycle, so a result
 * that arrives after that lifecycle ends is not delivered.
 */
package com.evdanix.duiba.luntan.voiceplay.presenter

import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.util.getBitmapByUrlAndCompress
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.voiceplay.event.ShareInfo2
import com.evdanix.duiba.luntan.voiceplay.view.PlayView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 电台播放界面的 presenter：取模糊背景图与分享文案，结果交给 view
 */
class VoicePlayPresenterImpl(private val view: PlayView, private val activity: RxAppCompatActivity) {

    /**
     * 下载并压缩背景图；失败时 view 收到 null
     */
    fun loadBlurredBitmap(voiceUrl: String, activity: RxAppCompatActivity) {
        // The bitmap is wrapped in a one-item list because fromCallable cannot emit null; this way
        // a null bitmap still reaches the view as it[0].
        Observable.fromCallable { listOf(getBitmapByUrlAndCompress(voiceUrl)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle<List<Bitmap?>>())
                .subscribe({ view.showBlurredBackground(it[0]) }, { view.showBlurredBackground(null) })
    }

    fun loadShareInfo(appType: Int, shareTypeId: Int, activity: RxAppCompatActivity) {
        // The reply wrapper goes to the view as it is. Errors go to showFailure, which PlayView
        // inherits from BaseView.
        ForumServices.keTangApi.findCommonShareList(appType, shareTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle<BaseModle<ShareInfo2>>())
                .subscribe({ view.showShareInfo(it) }, { view.showFailure(it) })
    }
}
