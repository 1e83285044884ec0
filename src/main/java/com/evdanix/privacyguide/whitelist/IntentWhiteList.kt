/*
 * Lets an activity through when PrivacyGuide.hasPassedKey accepts its launch intent; all instances
 * compare equal, so a WhiteListSet keeps one.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity
import com.evdanix.privacyguide.PrivacyGuide

class IntentWhiteList : WhiteList {
    override fun matches(activity: Activity): Boolean {
        return PrivacyGuide.hasPassedKey(activity.intent)
    }

    override fun equals(other: Any?): Boolean {
        return other is IntentWhiteList
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
