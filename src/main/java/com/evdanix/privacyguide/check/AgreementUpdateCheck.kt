/*
 * Returns what UserPrefs.ifshouldshowPriacyAgreeUpate reports, or false if that call throws
 * anything.
 */
package com.evdanix.privacyguide.check

import com.evdanix.tool_core.helper.UserPrefs

class AgreementUpdateCheck : PrivacyCheck {
    override fun check(): Boolean {
        return try {
            UserPrefs.ifshouldshowPriacyAgreeUpate()
        } catch (e: Throwable) {
            false
        }
    }
}
