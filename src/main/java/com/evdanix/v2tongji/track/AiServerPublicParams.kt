/*
 * Holds the shared fields sent with each tracking report: product, app, channel, page context,
 * device, user and build. Every field is mutable and may be left unset. Only the platform value is
 * fixed.
 */
package com.evdanix.v2tongji.track

import org.json.JSONObject

class AiServerPublicParams{
    var skuCode: Int? = null
    var appType: Int? = null
    var channel: String? = null
    var scene: String? = null
    var position: String? = null
    var action: String? = null
    var deviceId: String? = null
    var serialNumber: String? = null
    var userId: String? = null
    var idfaOrImei: String? = null
    var version: String? = null
    var isDebug: Boolean = false
    var extendParam: JSONObject? = null
    /**
     * Fixed at 1 and read-only, so every report carries the same platform code.
     */
    val platform = 1

    override fun toString(): String {
        return "AiServerPublicParmas(skuCode=$skuCode, appType=$appType, platform=$platform, channel=$channel, scene=$scene" +
                ", position=$position, action=$action, deviceId=$deviceId, serialNumber=$serialNumber, userId=$userId, idfaOrImei=$idfaOrImei" +
                ", debug=$isDebug, extendParam=$extendParam)"
    }
}
