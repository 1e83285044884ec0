/*
 * Reads and writes qbank settings through PreferenceFacade and AppInfoFacade, always against the
 * application taken from AppContextHolder. Subject id and name are stored under the current sku
 * id, and the name is also keyed by the subject id. Changing either one therefore switches which
 * stored entries are read. Nullable facade strings are returned as "".
 */
package com.evdanix.qbank.api

import com.evdanix.common.AppInfoFacade
import com.evdanix.common.PreferenceFacade
import com.evdanix.qbank.utils.AppContextHolder

object QbankSettings {
     /**
      * Any app id other than the two listed gives "release".
      */
     fun getEnvironment(): String {
       return when(AppInfoFacade.getAppId()) {
            127474 -> "test"
            193010 -> "rdtest"
            else -> "release"
        }
    }
    /**
     * Reads the subject id stored for the current sku id, so switching sku changes the result.
     */
    fun getSubjectId(): Long {
        return PreferenceFacade.getTikuSubjectId(
            AppContextHolder.getApplication(),
            PreferenceFacade.getSkuId(AppContextHolder.getApplication()))
    }

    fun setSubjectId(value: Long) {
        PreferenceFacade.setTikuSubjectId(AppContextHolder.getApplication(),
            PreferenceFacade.getSkuId(AppContextHolder.getApplication()), value)
    }

    /**
     * Keyed by the current getSubjectId(), so a different value from setSubjectId makes this
     * read another entry. A missing entry gives "".
     */
    fun getSubjectName(): String {
        val subjectName=PreferenceFacade.getTikuSubjectName(AppContextHolder.getApplication(),
            PreferenceFacade.getSkuId(AppContextHolder.getApplication()), getSubjectId())
        return subjectName ?: ""
    }

    /**
     * Writes under the current getSubjectId(), so call setSubjectId first if the label belongs
     * to a new value.
     */
    fun setSubjectName(value: String) {
        PreferenceFacade.setTikuSubject(AppContextHolder.getApplication(),
            PreferenceFacade.getSkuId(AppContextHolder.getApplication()), getSubjectId(),value)
    }

    /**
     * Converts the stored sku id with toInt(). QbankUserInfo.isVip passes this value back to
     * hasPermission.
     */
    fun getSkuId(): Int {
        return PreferenceFacade.getSkuId(AppContextHolder.getApplication()).toInt()
    }

    fun getSkuName(): String {
        val skuName=PreferenceFacade.getSkuName(AppContextHolder.getApplication())
        return skuName ?: ""
    }
    fun getAppType(): Int {
        return AppInfoFacade.getAppType()
    }

    fun getAppChannel(): String {
        val appChannel=AppInfoFacade.getChannelName()
        return appChannel ?: ""
    }
    fun getAppVersionName(): String {
        val appVersionName= AppInfoFacade.getToken()
        return appVersionName ?: ""
    }

    fun isSkuZx(): Boolean {
        return PreferenceFacade.isSkuZx(AppContextHolder.getApplication())
    }
}
