package com.evdanix.app.net.school.repo

import com.evdanix.app.duiacommon.bean.AdvertisingVo
import com.evdanix.app.duiacommon.bean.BigMainBean
import com.evdanix.app.duiacommon.bean.DistrictBean
import com.evdanix.app.duiacommon.bean.GoodsBean
import com.evdanix.app.duiacommon.bean.MockConfig
import com.evdanix.app.duiacommon.bean.PubicClassBean
import com.evdanix.app.duiacommon.bean.VideoCourses
import com.evdanix.app.net.school.api.KKeTangApiProvider
import com.evdanix.app.net.school.api.SchApiProvider
import com.evdanix.app.net.school.bean.SchAddressHttpBean
import com.evdanix.app.net.school.bean.SchBonusDetailedHttpBean
import com.evdanix.app.net.school.bean.SchBonusHttpBean
import com.evdanix.app.net.school.bean.SchContinueDayBean
import com.evdanix.app.net.school.bean.SchCouponDetailHttpBean
import com.evdanix.app.net.school.bean.SchCouponListHttpBean
import com.evdanix.app.net.school.bean.SchHomeShowDataBean
import com.evdanix.app.net.school.bean.SchOneDayTrainHttpBean
import com.evdanix.app.net.school.bean.SchPullNewCateBean
import com.evdanix.app.net.school.bean.SchUserInfoHttpBean
import com.evdanix.app.net.school.bean.SchWithdrawInfoBean
import com.evdanix.app.net.school.bean.UserInfoRankBean
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.pysun.http.HttpResponse
import com.pysun.transformer.HttpTransformer
import com.pysun.transformer.HttpTransformerNull

import io.reactivex.Observable
import io.reactivex.functions.Function

import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * Calls are split between KKeTangApiProvider and SchApiProvider; each method's provider decides
 * which service it reaches.
 */
class SchoolDataRepository {
    /**
     * This passes false to HttpTransformer, unlike most calls here, so keep the argument when
     * changing it.
     */
    fun getBigMainBeans(productId: Int): Observable<List<BigMainBean>> =
        KKeTangApiProvider.api.getBigMainBeans(productId).compose(HttpTransformer(false))

    fun getPublicClasses(productId: Int, page: Int): Observable<List<PubicClassBean>> =
        KKeTangApiProvider.api.getPublicClasses(productId, page).compose(HttpTransformer())

    fun getPublicClassesByPage(productId: Int, appClientId: Int, page: Int): Observable<List<PubicClassBean>> =
        KKeTangApiProvider.api.getPublicClassesByPage(productId, appClientId, page).compose(HttpTransformer())

    fun getMockConfig(productId: Int): Observable<MockConfig> =
        KKeTangApiProvider.api.getMockConfig(productId).compose(HttpTransformer())

    fun getKeTangInfo(productId: Long): Observable<String> =
        KKeTangApiProvider.api.getKeTangInfo(productId).compose(HttpTransformer())

    /**
     * The fourth argument is always 1, so callers cannot choose it.
     */
    fun getAdvertisingList(
        productType: Int,
        productId: Int,
        skuId: Int
    ): Observable<List<AdvertisingVo>> = KKeTangApiProvider.api.getAdvertisingList(
        productType,
        productId,
        skuId,
        1
    ).compose(HttpTransformer(false))

    fun getVideoCourses(productId: Int, appClientId: Int): Observable<List<VideoCourses>> =
        KKeTangApiProvider.api.getVideoCourses(productId, appClientId).compose(HttpTransformer())

    /**
     * No HttpTransformer is used here; the raw body goes to DistrictResponseParser, and a
     * malformed body reaches subscribers as onError from the JSONObject parse.
     */
    fun getDistricts(): Observable<List<DistrictBean>> =
        SchApiProvider.api.getDistricts(
            "YOUR_AMAP_KEY",
            "100000",
            "3",
            "base",
            "json",
        ).map(DistrictResponseParser.PARSER)

    fun submitRegistration(
        skuId: Long,
        userName: String,
        phone: String,
        wxNum: String,
        qqNum: String,
        prov: String,
        city: String,
        beizhu: String,
        redeemCode: String,
        sourceType: String,
    ): Observable<String> =
        SchApiProvider.api.submitRegistration(skuId, userName, phone, wxNum, qqNum, prov, city, beizhu, redeemCode, sourceType)
            .compose(HttpTransformer())

    fun getOneDayTrain(sourceType: Int, skuId: Long): Observable<SchOneDayTrainHttpBean> =
        SchApiProvider.api.getOneDayTrain(sourceType, skuId).compose(HttpTransformer())

    fun getHomeShowData(sourceType: Int, skuId: Long): Observable<SchHomeShowDataBean> =
        SchApiProvider.api.getHomeShowData(sourceType, skuId).compose(HttpTransformer())

    fun getAddress(sourceType: Long): Observable<SchAddressHttpBean> =
        SchApiProvider.api.getAddress(sourceType).compose(HttpTransformer())

    fun getSchoolText(skuId: Long): Observable<String> =
        SchApiProvider.api.getSchoolText(skuId).compose(HttpTransformer())

    fun getUserInfo(skuId: Int, sourceType: Long): Observable<SchUserInfoHttpBean> =
        SchApiProvider.api.getUserInfo(skuId, sourceType).compose(HttpTransformer())

    fun getPullNewCategory(skuId: Int, productId: Long): Observable<SchPullNewCateBean> =
        SchApiProvider.api.getPullNewCategory(skuId, productId).compose(HttpTransformer())

    fun getRawJson(sourceType: Long): Observable<JsonObject> =
        SchApiProvider.api.getRawJson(sourceType).compose(HttpTransformer())

    fun getJsonByIds(skuId: Long, appClientId: Long): Observable<JsonObject> =
        SchApiProvider.api.getJsonByIds(skuId, appClientId).compose(HttpTransformer())

    fun getKeTangCount(productId: Int, appClientId: Int, skuId: Int): Observable<Int> =
        KKeTangApiProvider.api.getKeTangCount(productId, appClientId, skuId).compose(HttpTransformer())

    fun getBonusDetail(skuId: Long, productType: Int): Observable<SchBonusDetailedHttpBean> =
        SchApiProvider.api.getBonusDetail(skuId, productType).compose(HttpTransformer())

    fun getCouponList(skuId: Long, productType: Int): Observable<SchCouponListHttpBean> =
        SchApiProvider.api.getCouponList(skuId, productType).compose(HttpTransformer())

    /**
     * This keeps the HttpResponse wrapper through HttpTransformerNull, so the caller checks the
     * envelope itself.
     */
    fun requestPayment(skuId: Long, productId: Int, couponId: Long): Observable<HttpResponse<String>> =
        SchApiProvider.api.requestPayment(skuId, productId, couponId).compose(HttpTransformerNull())

    fun getBonus(skuId: Long, productId: Int): Observable<SchBonusHttpBean> =
        SchApiProvider.api.getBonus(skuId, productId).compose(HttpTransformer())

    fun getCouponDetails(skuId: Long, couponId: Int, productType: Int): Observable<List<SchCouponDetailHttpBean>> =
        SchApiProvider.api.getCouponDetails(skuId, couponId, productType).compose(HttpTransformer())

    fun getContinueDays(productId: Int, skuId: Int): Observable<SchContinueDayBean> =
        SchApiProvider.api.getContinueDays(productId, skuId).compose(HttpTransformer())

    fun getUserRankList(productId: Int, skuId: Int, page: Int, size: Int): Observable<List<UserInfoRankBean>> =
        SchApiProvider.api.getUserRankList(productId, skuId, page, size).compose(HttpTransformer())

    fun getUserRank(productId: Int, skuId: Int, page: Int): Observable<UserInfoRankBean> =
        SchApiProvider.api.getUserRank(productId, skuId, page).compose(HttpTransformer())

    fun getGoodsList(skuId: Int, page: Int): Observable<List<GoodsBean>> =
        KKeTangApiProvider.api.getGoodsList(skuId, page).compose(HttpTransformer())

    fun getSchoolDetail(skuId: Long, couponId: Int): Observable<String> =
        SchApiProvider.api.getSchoolDetail(skuId, couponId).compose(HttpTransformer())

    fun getProgress(skuId: Long, sourceType: Int): Observable<Int> =
        SchApiProvider.api.getProgress(skuId, sourceType).compose(HttpTransformer())

    fun getCountForUser(skuId: Long): Observable<Int> =
        SchApiProvider.api.getCountForUser(skuId).compose(HttpTransformer())

    /**
     * This keeps the HttpResponse wrapper, like requestPayment, so the caller checks the envelope.
     */
    fun requestRefund(skuId: Long, productType: Int): Observable<HttpResponse<String>> =
        SchApiProvider.api.requestRefund(skuId, productType).compose(HttpTransformerNull())

    fun getWithdrawList(skuId: Int): Observable<List<SchWithdrawInfoBean>> =
        SchApiProvider.api.getWithdrawList(skuId).compose(HttpTransformer())

    // Reads the nested district list; yields an empty list unless the service reports success.
    private class DistrictResponseParser : Function<ResponseBody, List<DistrictBean>> {
        override fun apply(responseBody: ResponseBody): List<DistrictBean> {
            // string() reads the whole body and consumes it, so it can be read only once per
            // response.
            val rawJson = responseBody.string()
            val rootObject = JSONObject(rawJson)
            // Both checks must pass, and optInt gives 0 for a missing key, so a reply without
            // status or infocode falls through to the empty list.
            if (rootObject.optInt("status") == 1 && rootObject.optInt("infocode") == 10000) {
                val districts = rootObject.optJSONArray("districts")
                // Only the first top-level entry is used. Its nested "districts" array is taken as
                // JSON text so that Gson can map it.
                val districtsJson = districts.optJSONObject(0).optString("districts")
                // A new Gson instance is built on each call, and the TypeToken keeps the List
                // element type for deserialization.
                return GsonBuilder().create().fromJson(
                    districtsJson,
                    object : TypeToken<List<DistrictBean>>() {}.type
                )
            }
            // On a non-success status, subscribers get an empty list, not an error, so "no
            // districts" and "rejected" look the same.
            return ArrayList()
        }

        companion object {
            /**
             * The parser holds no state, so one shared instance serves every getDistricts call.
             */
            val PARSER = DistrictResponseParser()
        }
    }
}
