/*
 * Gathers the school and course data requests into one repository of Observables, split across
 * KKeTangApiProvider and SchApiProvider. Nearly every method fetches the API, calls one endpoint
 * and composes HttpTransformer to yield the unwrapped payload. requestPayment and requestRefund
 * use HttpTransformerNull instead and return the HttpResponse itself. getDistricts alone skips the
 * transformers and maps the raw body through the nested DistrictResponseParser, which yields
 * DistrictBean objects or an empty list.
 */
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

class SchoolDataRepository {
    /**
     * Methods switch between the two providers throughout, and each calls its provider's getApi()
     * on every request, so check the provider before moving a method.
     */
    fun getBigMainBeans(productId: Int): Observable<List<BigMainBean>> =
        KKeTangApiProvider.getApi().getMainPage(productId).compose(HttpTransformer())

    fun getPublicClasses(productId: Int, page: Int): Observable<List<PubicClassBean>> =
        KKeTangApiProvider.getApi().getTodayLive(productId, page).compose(HttpTransformer())

    fun getPublicClassesByPage(productId: Int, appClientId: Int, page: Int): Observable<List<PubicClassBean>> =
        KKeTangApiProvider.getApi().getRecentLive(productId, appClientId, page).compose(HttpTransformer())

    fun getMockConfig(productId: Int): Observable<MockConfig> =
        KKeTangApiProvider.getApi().getMockState(productId).compose(HttpTransformer())

    /**
     * Calls the recordBannerClick endpoint and yields its unwrapped String payload.
     */
    fun getKeTangInfo(productId: Long): Observable<String> =
        KKeTangApiProvider.getApi().recordBannerClick(productId).compose(HttpTransformer())

    /**
     * The fourth argument to getBannerList is fixed at 1; only productType, productId and skuId
     * come from callers.
     */
    fun getAdvertisingList(
        productType: Int,
        productId: Int,
        skuId: Int
    ): Observable<List<AdvertisingVo>> = KKeTangApiProvider.getApi().getBannerList(
        productType,
        productId,
        skuId,
        1
    ).compose(HttpTransformer())

    fun getVideoCourses(productId: Int, appClientId: Int): Observable<List<VideoCourses>> =
        KKeTangApiProvider.getApi().getVideoCourses(productId, appClientId).compose(HttpTransformer())

    /**
     * The endpoint yields a raw ResponseBody, so no transformer applies; the shared
     * DistrictResponseParser.PARSER does all decoding inside map.
     */
    fun getDistricts(): Observable<List<DistrictBean>> =
        SchApiProvider.getApi().getDistricts(
            "YOUR_AMAP_KEY",
            "100000",
            "3",
            "base",
            "json",
        ).map(DistrictResponseParser.PARSER)

    /**
     * Every text field is nullable and goes to modifyAddress as given and in the same order, so a
     * null here reaches the API call unchanged.
     */
    fun submitRegistration(
        skuId: Long,
        userName: String?,
        phone: String?,
        wxNum: String?,
        qqNum: String?,
        prov: String?,
        city: String?,
        beizhu: String?,
        redeemCode: String?,
        sourceType: String?,
    ): Observable<String> =
        SchApiProvider.getApi().modifyAddress(skuId, userName, phone, wxNum, qqNum, prov, city, beizhu, redeemCode, sourceType)
            .compose(HttpTransformer())

    fun getOneDayTrain(sourceType: Int, skuId: Long): Observable<SchOneDayTrainHttpBean> =
        SchApiProvider.getApi().getOneDayTrainData(sourceType, skuId).compose(HttpTransformer())

    fun getHomeShowData(sourceType: Int, skuId: Long): Observable<SchHomeShowDataBean> =
        SchApiProvider.getApi().getHomeShowData(sourceType, skuId).compose(HttpTransformer())

    fun getAddress(sourceType: Long): Observable<SchAddressHttpBean> =
        SchApiProvider.getApi().getAddress(sourceType).compose(HttpTransformer())

    fun getSchoolText(skuId: Long): Observable<String> =
        SchApiProvider.getApi().getPullNewEncryCode(skuId).compose(HttpTransformer())

    fun getUserInfo(skuId: Int, sourceType: Long): Observable<SchUserInfoHttpBean> =
        SchApiProvider.getApi().getUserPersonalInfo(skuId, sourceType).compose(HttpTransformer())

    fun getPullNewCategory(skuId: Int, productId: Long): Observable<SchPullNewCateBean> =
        SchApiProvider.getApi().getPullNewCompleteCate(skuId, productId).compose(HttpTransformer())

    /**
     * Calls confirmPushStatus and yields an untyped Gson JsonObject, so callers read its fields by
     * key.
     */
    fun getRawJson(sourceType: Long): Observable<JsonObject> =
        SchApiProvider.getApi().confirmPushStatus(sourceType).compose(HttpTransformer())

    /**
     * Backed by the login endpoint with skuId and appClientId; the result is likewise an untyped
     * JsonObject.
     */
    fun getJsonByIds(skuId: Long, appClientId: Long): Observable<JsonObject> =
        SchApiProvider.getApi().login(skuId, appClientId).compose(HttpTransformer())

    fun getKeTangCount(productId: Int, appClientId: Int, skuId: Int): Observable<Int> =
        KKeTangApiProvider.getApi().getSubscribeNum(productId, appClientId, skuId).compose(HttpTransformer())

    fun getBonusDetail(skuId: Long, productType: Int): Observable<SchBonusDetailedHttpBean> =
        SchApiProvider.getApi().getBonusDetail(skuId, productType).compose(HttpTransformer())

    fun getCouponList(skuId: Long, productType: Int): Observable<SchCouponListHttpBean> =
        SchApiProvider.getApi().getCouponListByUserId(skuId, productType).compose(HttpTransformer())

    /**
     * Calls exchangeCoupon; HttpTransformerNull returns the full HttpResponse for callers to
     * inspect themselves.
     */
    fun requestPayment(skuId: Long, productId: Int, couponId: Long): Observable<HttpResponse<String>> =
        SchApiProvider.getApi().exchangeCoupon(skuId, productId, couponId).compose(HttpTransformerNull())

    fun getBonus(skuId: Long, productId: Int): Observable<SchBonusHttpBean> =
        SchApiProvider.getApi().getBonusInfo(skuId, productId).compose(HttpTransformer())

    fun getCouponDetails(skuId: Long, couponId: Int, productType: Int): Observable<List<SchCouponDetailHttpBean>> =
        SchApiProvider.getApi().getCouponList(skuId, couponId, productType).compose(HttpTransformer())

    fun getContinueDays(productId: Int, skuId: Int): Observable<SchContinueDayBean> =
        SchApiProvider.getApi().getContinuousDays(productId, skuId).compose(HttpTransformer())

    /**
     * page and size go straight to the endpoint; no bounds are applied here.
     */
    fun getUserRankList(productId: Int, skuId: Int, page: Int, size: Int): Observable<List<UserInfoRankBean>> =
        SchApiProvider.getApi().getRankingList(productId, skuId, page, size).compose(HttpTransformer())

    fun getUserRank(productId: Int, skuId: Int, page: Int): Observable<UserInfoRankBean> =
        SchApiProvider.getApi().getUserRankingInfo(productId, skuId, page).compose(HttpTransformer())

    fun getGoodsList(skuId: Int, page: Int): Observable<List<GoodsBean>> =
        KKeTangApiProvider.getApi().getGoodsByCourseType(skuId, page).compose(HttpTransformer())

    /**
     * Calls confirmWxBindPush; couponId is an Int here, while requestPayment takes it as a Long.
     */
    fun getSchoolDetail(skuId: Long, couponId: Int): Observable<String> =
        SchApiProvider.getApi().confirmWxBindPush(skuId, couponId).compose(HttpTransformer())

    fun getProgress(skuId: Long, sourceType: Int): Observable<Int> =
        SchApiProvider.getApi().getWxBindPush(skuId, sourceType).compose(HttpTransformer())

    fun getCountForUser(skuId: Long): Observable<Int> =
        SchApiProvider.getApi().getPullNewPersonNum(skuId).compose(HttpTransformer())

    /**
     * Calls getRenewalOpportunity and, like requestPayment, keeps the HttpResponse wrapper.
     */
    fun requestRefund(skuId: Long, productType: Int): Observable<HttpResponse<String>> =
        SchApiProvider.getApi().getRenewalOpportunity(skuId, productType).compose(HttpTransformerNull())

    /**
     * Same SchWithdrawInfoBean list type as SchoolCashRepository.getWithdrawInfoList, but fetched
     * from getTotalWithdrawInfo rather than the last-month endpoint.
     */
    fun getWithdrawList(skuId: Int): Observable<List<SchWithdrawInfoBean>> =
        SchApiProvider.getApi().getTotalWithdrawInfo(skuId).compose(HttpTransformer())

    // Reads the nested district list; yields an empty list unless the service reports success.
    private class DistrictResponseParser : Function<ResponseBody, List<DistrictBean>> {
        // Runs once per emitted body; since the class holds no fields, the single PARSER instance
        // can serve every getDistricts call.
        override fun apply(responseBody: ResponseBody): List<DistrictBean> {
            // string() reads the whole body into memory and consumes it, so it cannot be read a
            // second time.
            val rawJson = responseBody.string()
            val rootObject = JSONObject(rawJson)
            // optInt yields 0 for a missing key, so both fields must be present: status 1 with
            // infocode 10000 parses, while status 1 with infocode 10001, or a body without status,
            // falls through to the empty list.
            if (rootObject.optInt("status") == 1 && rootObject.optInt("infocode") == 10000) {
                val districts = rootObject.optJSONArray("districts")
                // Takes the first top-level district and reads its own districts array with
                // optString, which renders it back to JSON text; a single root entry whose inner
                // array holds two objects gives Gson the text of those two objects.
                val districtsJson = districts.optJSONObject(0).optString("districts")
                // The anonymous TypeToken subclass captures List<DistrictBean> so Gson builds
                // typed elements; a new Gson instance is created on each call.
                return GsonBuilder().create().fromJson(
                    districtsJson,
                    object : TypeToken<List<DistrictBean>>() {}.type
                )
            }
            // A non-success response reaches subscribers as a new empty list, not as an error.
            return ArrayList()
        }

        companion object {
            /**
             * Shared instance passed to map in getDistricts, so requests do not each create a
             * parser.
             */
            val PARSER = DistrictResponseParser()
        }
    }
}
