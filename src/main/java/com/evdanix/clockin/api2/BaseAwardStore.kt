/*
 * Stores awards won by a clock-in in SharedPreferences so they can be shown later, and lets
 * callers read them back or clear them. fetchAward runs the clock-in award request through
 * ClockInApi and passes every callback straight to the caller. After a success with a positive
 * award id, it appends that award to the stored list. Awards are kept per SKU and user as one
 * string of JSON objects, each followed by "###". getLocalAwards splits that string apart and
 * discardAward deletes it whole.
 */
package com.evdanix.clockin.api2

import android.content.Context
import android.text.TextUtils
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable

/**
 * 打卡后保存获得的奖励，并提供读取与删除
 */
class BaseAwardStore : BaseAwardApi {
    override fun fetchAward(
        skuId: Int,
        usedId: Long,
        onHttpResponseListenner2: OnHttpResponseListenner2<BaseModle<BaseAward>>
    ) {
        //打卡获得奖励时保存到本地
        ClockInApi().getAwardList(skuId, usedId.toInt(), object :
            OnHttpResponseListenner2<BaseModle<BaseAward>> {
            override fun onFailure(modle: BaseModle<BaseAward>?, throwable: Throwable) {
                onHttpResponseListenner2.onFailure(modle, throwable)
            }

            override fun onSuccsess(modle: BaseModle<BaseAward>?) {
                // The caller is told first, so the award is written only after the caller's
                // onSuccsess returns; reading getLocalAwards inside that callback will not yet
                // show it.
                onHttpResponseListenner2.onSuccsess(modle)
                val baseAward = modle?.resInfo
                // This local shadows the skuId parameter, so the award is stored under the current
                // global SKU rather than the one passed to fetchAward.
                val skuId: Int = SkuHelper.SKU_ID_CURRENT
                if (null != baseAward && baseAward.id > 0) {
                    Log.d("ClockDialogFragmentModule", "本次打卡获得了奖励")
                    saveAward(baseAward, skuId)
                }
            }

            override fun onSubscribe(disposable: Disposable) {
                onHttpResponseListenner2.onSubscribe(disposable)
            }
        })
    }

    /**
     * Reads the existing value and writes back old text, new JSON and "###"; after two saves the
     * value has the form "{a}###{b}###".
     */
    fun saveAward(baseAward: BaseAward?, skuId: Int) {
        val gson = Gson()
        val baseAwardString = gson.toJson(baseAward)
        val userId = UserHelper.USERID
        with(
            ApplicationHelper.mAppContext.getSharedPreferences(
                "clock_shared",
                Context.MODE_PRIVATE
            )
        ) {
            val allBaseAwardString =
                this.getString("acquired_and_not_alert_user_award__${skuId}_${userId}", "")
            StringBuilder()
                .apply {
                    if (!TextUtils.isEmpty(allBaseAwardString)) {
                        this.append(allBaseAwardString)
                    }
                }
                .append(baseAwardString)
                .append("###")
                .also {
                    this.edit()
                        .putString(
                            "acquired_and_not_alert_user_award__${skuId}_${userId}",
                            it.toString()
                        )
                        .apply()
                }
        }
    }

    override fun getLocalAwards(skuId: Int): MutableList<BaseAward>? {
        val userId = UserHelper.USERID
        val sharedPreferences =
            ApplicationHelper.mAppContext.getSharedPreferences(
                "clock_shared",
                Context.MODE_PRIVATE
            )
        //把头尾的###过滤
        val string =
            sharedPreferences.getString("acquired_and_not_alert_user_award__${skuId}_${userId}", "")
        // Returns null rather than an empty list when nothing has been stored for this SKU and
        // user.
        if (TextUtils.isEmpty(string)) return null
        // The trailing "###" leaves an empty last piece, which the isEmpty check below skips.
        val notAlertArr = string!!.split("###")
        val notAlertList = mutableListOf<BaseAward>()
        for (notAlert in notAlertArr) {
            if (!TextUtils.isEmpty(notAlert)) {
                val baseAward = Gson().fromJson(notAlert, BaseAward::class.java)
                notAlertList.add(baseAward)
            }
        }
        return notAlertList
    }

    /**
     * 删除本地保存的所有未提示的奖励
     */
    override fun discardAward(skuId: Int
    ) {
        val userId = UserHelper.USERID
        with(
            ApplicationHelper.mAppContext.getSharedPreferences(
                "clock_shared",
                Context.MODE_PRIVATE
            )
        ) {
            edit().remove("acquired_and_not_alert_user_award__${skuId}_${userId}").apply()
        }
    }

    fun saveLastDialogDate(dateStr: String) {
        var sp =
            ApplicationHelper.mAppContext.getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        // This key puts the user id before the SKU id, the reverse order of the award key.
        var userId: Int = UserHelper.USERID
        var skuId: Int = SkuHelper.SKU_ID_CURRENT
        sp.edit().putString("last_create_clock_dialog_date_${userId}_${skuId}", dateStr).apply()
    }

}
