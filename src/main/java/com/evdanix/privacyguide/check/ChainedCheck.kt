/*
 * Asks for the guide when NotAgreedCheck returns true; only when it returns false is
 * AgreementUpdateCheck consulted, and its answer returned.
 */
package com.evdanix.privacyguide.check

class ChainedCheck : PrivacyCheck {

    private val notAgreed = NotAgreedCheck()
    private val updateCheck = AgreementUpdateCheck()

    override fun check(): Boolean {
        val isNotAgreed = notAgreed.check()
        return if (!isNotAgreed) {
            updateCheck.check()
        } else {
            isNotAgreed
        }
    }
}
