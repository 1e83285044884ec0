/*
 * Asks for the guide exactly when UserPrefs.isPrivateGuideShown() returns false.
 */
package com.evdanix.privacyguide.check

import com.evdanix.tool_core.helper.UserPrefs

class NotAgreedCheck : PrivacyCheck {
    override fun check(): Boolean {
        return !UserPrefs.isPrivateGuideShown()
    }
}
