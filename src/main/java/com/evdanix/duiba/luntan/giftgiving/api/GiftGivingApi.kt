package com.evdanix.duiba.luntan.giftgiving.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral

import io.reactivex.Observable

/**
 * Each method takes a nullable listener for callbacks and also returns an Observable of the
 * wrapped response, so callers may use either.
 */
interface GiftGivingApi {

    /**
     * * 功能描述：查询商品列表
     *
     * @param uid
     * @param type 商品类型
     * @param mid  查询value值
     * @param len  查询数量
     */
    fun getGoodsList(uid: Long, type: Int, mid: Long, len: Int, listenner: OnHttpResponseListenner2<List<GoodsDetail>>?): Observable<BaseModle<List<GoodsDetail>>>

    /**
     * 功能描述：查询用户积分
     *
     * @param uid
     */
    fun getUserIntegral(uid: Long, listenner: OnHttpResponseListenner2<UserIntegral>?): Observable<BaseModle<UserIntegral>>


    /**
     * * 功能描述：打赏帖子
     *
     * @param uid
     * @param tid      打赏帖子的id
     * @param gid      打赏的商品id
     */
    fun rewardsTopic(uid: Long, tid: Long, gid: Long, listenner: OnHttpResponseListenner2<Int>?): Observable<BaseModle<Int>>

}
