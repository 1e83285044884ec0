/*
 * Process-wide holder of an initialization strategy that decides, per host activity, whether to
 * show the privacy prompt or the host's own content. Without init, showIfNeeded always takes the
 * host path.
 */
package com.evdanix.privacyguide

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.evdanix.privacyguide.init.GuideBuilder
import com.evdanix.privacyguide.strategy.InitializeStrategy

public class PrivacyGuide private constructor() {

    /**
     * 初始化策略
     * */
    @JvmField
    public var initializer: InitializeStrategy? = null

    /**
     * 初始化
     */
    public fun init(
        application: Application,
        initializer: InitializeStrategy
    ) {
        this.initializer = initializer

        initializer.init(application)
    }

    /**
     * 初始化，使用默认的初始化策略
     */
    public fun init(application: Application) {
        init(application, GuideBuilder().build())
    }


    /**
     * 检测是否满足启动条件
     *
     * 满足条件则启动弹窗，否则则展示内容
     *
     * @param activity 主页
     */
    public fun showIfNeeded(activity: FragmentActivity) {
        // The prompt shows only while a strategy exists and its isStarted is not true. Otherwise
        // an activity implementing PrivacyGuideHost gets showGuide, and any other activity gets
        // nothing.
        if (initializer != null && initializer?.isStarted != true) {
            initializer?.showPrivacyFragment(activity)
        } else if (activity is PrivacyGuideHost) {
            activity.showGuide()
        }
    }

    internal companion object {

        private val instanceLazy = lazy { PrivacyGuide() }

        @JvmStatic
        val instance: PrivacyGuide
            get() = instanceLazy.value

        /**
         * 判断 intent 是否携带放行的 key
         *
         * 非对外的接口
         *
         * @hide
         */
        @JvmStatic
        internal fun hasPassedKey(intent: Intent?): Boolean {
            val passKey = "PrivacyGuide_PASS_KEY"

            // Passes only when the string extra under the key equals the key itself; a null intent
            // or an absent extra fails.
            if (intent?.getStringExtra(passKey) != passKey) {
                return false
            }

            return true
        }
    }
}
