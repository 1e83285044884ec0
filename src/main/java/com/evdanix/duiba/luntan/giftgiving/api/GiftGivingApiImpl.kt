/*
 * Implements the gift-giving requests on top of the forum HTTP service. Each method takes the
 * service's Observable, runs the request on the io scheduler and delivers results on the Android
 * main thread. It then subscribes a matching observer that forwards outcomes to the listener, and
 * returns the same chain. Callers get results through the listener. The returned Observable
 * already has this one subscription, so subscribing to it again starts a separate subscription.
 */
package com.evdanix.duiba.luntan.giftgiving.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral

import io.reactivex.Observable

class GiftGivingApiImpl : GiftGivingApi {

    override fun getGoodsList(uid: Long, type: Int, mid: Long, len: Int, listenner: OnHttpResponseListenner2<List<GoodsDetail>>?): Observable<BaseModle<List<GoodsDetail>>> {
        val call = ForumServices.forumHttpApi.getGoodsList(uid, type, mid, len)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // The goods-list observer keeps the query arguments so it can look up a cached response on
        // failure.
        call.subscribe(GoodsListObserver(listenner, uid, type, mid, len))
        return call
    }

    override fun getUserIntegral(uid: Long, listenner: OnHttpResponseListenner2<UserIntegral>?): Observable<BaseModle<UserIntegral>> {
        val call = ForumServices.forumHttpApi.getUserIntegral(uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        call.subscribe(UserIntegralObserver(listenner))
        return call
    }

    override fun rewardsTopic(uid: Long, tid: Long, gid: Long, listenner: OnHttpResponseListenner2<Int>?): Observable<BaseModle<Int>> {
        val call = ForumServices.forumHttpApi.rewardsTopic(uid, tid, gid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        call.subscribe(RewardsTopicObserver(listenner))
        return call
    }

}
