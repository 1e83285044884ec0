/*
 * Lets through any activity launched with ACTION_MAIN plus CATEGORY_LAUNCHER, as from the app
 * icon; equality by class keeps one instance per WhiteListSet.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity
import android.content.Intent

class LauncherWhiteList : WhiteList {

    override fun matches(activity: Activity): Boolean {
        return activity.intent.run {
            action == Intent.ACTION_MAIN && hasCategory(Intent.CATEGORY_LAUNCHER)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is LauncherWhiteList
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
