/*
 * Holds back module startup until the privacy check passes. If the checker returns false, init
 * starts at once. Otherwise it registers an activity callback that replaces each new activity that
 * is not whitelisted with the launcher activity. start unregisters that callback and runs
 * dispatcher.init at most once. showPrivacyFragment attaches the fragment that shows the guide
 * dialog.
 */
package com.evdanix.privacyguide.init

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.evdanix.privacyguide.PrivacyGuideModules
import com.evdanix.privacyguide.check.PrivacyCheck
import com.evdanix.privacyguide.dispatch.Initializer
import com.evdanix.privacyguide.dispatch.ModuleInitializer
import com.evdanix.privacyguide.strategy.InitializeStrategy
import com.evdanix.privacyguide.tools.EmptyActivityLifecycleCallbacks
import com.evdanix.privacyguide.tools.PrivacyFragment
import com.evdanix.privacyguide.whitelist.WhiteList

/**
 * 隐私协议处理对象
 */
class PrivacyGuideInitializer : InitializeStrategy {

    /**
     * 隐私检查策略
     */
    override var checker: PrivacyCheck = PrivacyGuideModules.createGuideStrategy()

    /**
     * Set by the first start call and never cleared, so every later start returns early.
     */
    override var isStarted = false
        private set

    /**
     * Null means no activity is exempt from the redirect; GuideBuilder.build fills it.
     */
    var whiteList: WhiteList? = null

    private var application: Application? = null

    private var dispatcher: Initializer? = ModuleInitializer()

    /**
     * One stored instance, so the object registered in init is the one removed by start and by the
     * callback itself.
     */
    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : EmptyActivityLifecycleCallbacks() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // run is inline, so this return leaves onActivityCreated and a whitelisted activity
            // opens normally.
            whiteList?.run {
                if (matches(activity)) {
                    return
                }
            }

            // While the guide is still required, any other activity except the runtime-named class
            // is replaced by that class and closed; once the check passes, the callback removes itself.
            if (checker.check()) {
                val launcher = com.blankj.utilcode.util.ActivityUtils.getLauncherActivity()
                // Comparing class names keeps the launcher activity itself from being restarted
                // each time it is created.
                if (activity.javaClass.name != launcher) {
                    activity.startActivity(Intent(activity, Class.forName(launcher)))
                    activity.finish()
                }
            } else {
                // Once the check returns false the callback stops watching, even if start has not
                // run yet.
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    companion object {}

    override fun init(application: Application) {
        this.application = application
        if (checker.check()) {
            registerCallbacks(application)
        } else {
            start()
        }
    }

    override fun showPrivacyFragment(activity:FragmentActivity){
        var privacyFragment = PrivacyFragment()
        val fList = activity.supportFragmentManager.fragments
        // If the activity's manager already holds a PrivacyFragment, nothing is added.
        var curFragment = fList.firstOrNull { it is PrivacyFragment }
        if (curFragment == null){
            // Added without a container, so the fragment takes no place in the layout and only
            // hosts the dialog.
            activity.supportFragmentManager
                .beginTransaction().add(privacyFragment,PrivacyFragment::class.java.simpleName)
                .show(privacyFragment).commit()
        }

    }

    private fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * 开始各个模块的启动
     */
    @Synchronized
    override fun start() {
        val start = System.currentTimeMillis()
        Log.d("PGInitializer", "Invoke start at $start")
        // Timing is logged before this test, so a repeated call logs its start line and returns
        // without the end lines.
        if (isStarted) {
            return
        }
        isStarted = true
        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // application is set only by init, so a start before init skips the dispatcher.
        application?.run {
            dispatcher?.init(this)
        }
        val end = System.currentTimeMillis()
        Log.d("PGInitializer", "Invoke end at $end")
        Log.d("PGInitializer", "Using time ${end - start}")
    }

}
