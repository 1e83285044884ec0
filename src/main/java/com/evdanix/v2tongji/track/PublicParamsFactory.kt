/*
 * Builds the shared parameter object for tracking calls and flattens it into a string map sorted
 * by key. buildParams reads global sku, app type, channel, user and device values and fills an
 * AiServerPublicParams. It returns null if any step throws. buildFlexibleParams only fixes the
 * scene and position. toMap turns the object into text pairs ordered alphabetically by key, so the
 * same fields always come out in the same order.
 */
package com.evdanix.v2tongji.track

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ChannelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.xntongji.XnTongjiUtils
import java.util.Comparator
import java.util.TreeMap

class PublicParamsFactory {
    companion object {
        fun buildParams(
            action: String,
            aiServerPublicParmasScene: String,
            aiServerPublicParmasPosition: String,
            serialNumber: String?
        ): AiServerPublicParams? {
            // Any exception from the global helpers or the device lookups is caught below, so
            // callers must handle a null result rather than a crash.
            try {
                val aiServerPublicParams = AiServerPublicParams()
                aiServerPublicParams.skuCode = SkuHelper.SKU_ID_CURRENT
                aiServerPublicParams.appType = AppTypeHelper.APP_TYPE
                var channel = ChannelHelper().getChannel(
                    ApplicationHelper.mAppContext
                )
                // A channel read as debug is replaced only in the release API environment. Other
                // environments keep the channel exactly as read.
                if (channel != null && ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE && channel == "debug") {
                    channel = "wandoujia"
                }
                aiServerPublicParams.channel = channel
                aiServerPublicParams.scene = aiServerPublicParmasScene
                aiServerPublicParams.position = aiServerPublicParmasPosition
                aiServerPublicParams.action = action
                aiServerPublicParams.deviceId =
                    XnTongjiUtils.getDeciceId(ApplicationHelper.mAppContext)
                aiServerPublicParams.serialNumber = serialNumber
                aiServerPublicParams.userId = UserHelper.CRMUserId
                aiServerPublicParams.idfaOrImei =
                    XnTongjiUtils.getIMEI(ApplicationHelper.mAppContext)
                aiServerPublicParams.version = getAppVersionName(ApplicationHelper.mAppContext)
                // True for every APK level except release.
                aiServerPublicParams.isDebug =
                    ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE
                // extendParam stays null here, and toMap never writes it, so it never reaches the
                // sorted map.
                aiServerPublicParams.extendParam = null
                return aiServerPublicParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 创建场景为 other、位置为 flexible 的公共参数
         */
        fun buildFlexibleParams(
            action: String,
            extraParamJsonObject: String?
        ): AiServerPublicParams? {
            // The second argument fills the serialNumber slot of buildParams, not extendParam.
            return buildParams(
                action,
                "other",
                "flexible",
                extraParamJsonObject
            )
        }

        /**
         * Uses plain String order, so the TreeMap in toMap lists keys alphabetically: action comes
         * before appType, which comes before channel.
         */
        private object KeyComparator : Comparator<String> {
            override fun compare(k1: String, k2: String): Int {
                return k1.compareTo(k2)
            }
        }

        /**
         * Falls back to 1.0.0 only when the package lookup fails. A found package returns its
         * versionName as given.
         */
        fun getAppVersionName(context: Context): String {
            val pm = context.packageManager
            val pi: PackageInfo = try {
                pm.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return "1.0.0"
            }
            val version = pi.versionName
            return version
        }

        /**
         * A null params gives an empty map. Null Int fields become the text null through toString,
         * while null string fields become empty strings.
         */
        fun toMap(params: AiServerPublicParams?): MutableMap<String, String> {
            val map = TreeMap<String, String>(KeyComparator)
            if (params != null) {
                map["skuCode"] = params.skuCode.toString()
                map["appType"] = params.appType.toString()
                map["platform"] = params.platform.toString()
                map["channel"] = params.channel ?: ""
                map["scene"] = params.scene ?: ""
                map["position"] = params.position ?: ""
                map["action"] = params.action ?: ""
                map["deviceId"] = params.deviceId ?: ""
                map["serialNumber"] = params.serialNumber ?: ""
                map["userId"] = params.userId ?: ""
                map["idfaOrImei"] = params.idfaOrImei ?: ""
                map["version"] = params.version ?: ""
                // Stored under the key debug, not isDebug, matching the name that toString prints.
                map["debug"] = params.isDebug.toString()
            }

            return map
        }
    }
}
