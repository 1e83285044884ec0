/*
 * Exposes the signed-in user's id, name, avatar URL and access through UserFacade, returning "" in
 * place of a null name or URL.
 */
package com.evdanix.qbank.api

import android.util.Log
import com.evdanix.common.UserFacade

object QbankUserInfo {
    fun getUserId(): Long {
        return UserFacade.getUserId()
    }

    fun getUserName(): String {
        val userName: String? = UserFacade.getUserName()
        return userName ?: ""
    }

    fun getUserAvatarUrl(): String {
        val serverImageAddress: String? = UserFacade.getAvatarUrl()
        return serverImageAddress ?: ""
    }

    /**
     * The result comes only from hasPermission on the truncated stored sku id. isSkuVip() is
     * only logged.
     */
    fun isVip(): Boolean {
        val userVip: Boolean = UserFacade.isSkuVip()
        // Logs a stack frame's line number next to the isSkuVip value.
        val stackTraceElement = Thread.currentThread().stackTrace[2]
        val lineNumber = stackTraceElement.lineNumber
        Log.e("UserInfo","(getUserVip:$lineNumber) UserIsVip=$userVip")
        val courseId=QbankSettings.getSkuId()
        return UserFacade.hasPermission(courseId.toLong())
    }
}
