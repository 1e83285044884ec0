package com.evdanix.qbank.api

import com.evdanix.common.AppInfoFacade
import com.evdanix.common.PreferenceFacade
import com.evdanix.qbank.utils.AppContextHolder

object QbankSettings {
     /**
      * Any app id other than the two listed yields "release".
      */
     fun getEnvironment(): String {
       return when(AppInfoFacade.getAppId()) {
            127474 -> "test"
            193010 -> "rdtest"
            else -> "release"
        }
    }
    fun getStoredLong(): Long {
        return PreferenceFacade.getTikuSubjectId(
            AppContextHolder.getApplication(),
            PreferenceFacade.getSkuId(AppContextHolder.getApplication()))
    }

    fun setStoredLong(value: Long) {
        PreferenceFacade.setTikuSubjectId(AppContextHolder.getApplication(),
            PreferenceFacade.getSkuId(AppContextHolder.getApplication()), value)
    }

    /**
     * Keyed by the current getStoredLong(), so a different value from setStoredLong makes this
     * read another entry. A missing entry gives "".
     */
    fun getStoredString(): String {
        val storedString=PreferenceFacade.getTikuSubjectName(AppContextHolder.getApplication(),
            PreferenceFacade.getSkuId(AppContextHolder.getApplication()), getStoredLong())
        return storedString ?: ""
    }

    /**
     * Writes under the current getStoredLong(), so call setStoredLong first if the label belongs
     * to a new value.
     */
    fun setStoredString(value: String) {
        PreferenceFacade.setTikuSubject(AppContextHolder.getApplication(),
            PreferenceFacade.getSkuId(AppContextHolder.getApplication()), getStoredLong(),value)
    }

    fun getStoredInt(): Int {
        // toInt() keeps only the low 32 bits of the Long. For example, 4294967297 becomes 1.
        return PreferenceFacade.getSkuId(AppContextHolder.getApplication()).toInt()
    }

    fun getStoredToken(): String {
        val storedToken=PreferenceFacade.getSkuName(AppContextHolder.getApplication())
        return storedToken ?: ""
    }
    fun getAppVersionCode(): Int {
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

    fun isStoredFlag(): Boolean {
        return PreferenceFacade.isSkuZx(AppContextHolder.getApplication())
    }
}
