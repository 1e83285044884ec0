/*
 * View model that passes the current-bean check to a private checker it creates once per instance
 * and returns that Single unchanged.
 */
package com.evdanix.app.net.main.viewmodel

import android.content.Context

import com.evdanix.app.net.main.startup.BigMainBeanChecker
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel

import io.reactivex.Single

class SplashViewModel : BaseViewModel() {
    private val checker = BigMainBeanChecker()
    fun checkBigMain(context: Context): Single<Boolean> {
        return checker.hasBigMainBean(context)
    }
}
