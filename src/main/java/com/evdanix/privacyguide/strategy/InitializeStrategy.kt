/*
 * Declares what an implementation supplies: a replaceable checker, init with the Application,
 * showing the guide on a FragmentActivity, and start; isStarted can only be read.
 */
package com.evdanix.privacyguide.strategy

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.evdanix.privacyguide.check.PrivacyCheck

/**
 * 初始化策略：何时需要隐私引导、如何展示引导、同意后如何启动各模块
 */
interface InitializeStrategy {

    /** 隐私检查策略 */
    var checker: PrivacyCheck

    /** 各模块是否已启动 */
    val isStarted: Boolean

    fun init(application: Application)

    fun showPrivacyFragment(activity: FragmentActivity)

    /** 开始各个模块的启动 */
    fun start()
}
