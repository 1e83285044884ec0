/*
 * Gives every activity lifecycle callback an empty body, so subclasses override only the events
 * they use, as PrivacyGuideInitializer does with onActivityCreated.
 */
package com.evdanix.privacyguide.tools

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Open so it can be subclassed; used directly, it ignores every event.
 */
open class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
