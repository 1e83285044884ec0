/*
 * Supplies fresh instances on each call: the launcher, web-agreement and intent whitelists in that
 * order, and a chained check as the guide strategy.
 */
package com.evdanix.privacyguide

import com.evdanix.privacyguide.check.ChainedCheck
import com.evdanix.privacyguide.check.PrivacyCheck
import com.evdanix.privacyguide.whitelist.IntentWhiteList
import com.evdanix.privacyguide.whitelist.LauncherWhiteList
import com.evdanix.privacyguide.whitelist.WebAgreementWhiteList
import com.evdanix.privacyguide.whitelist.WhiteList

internal object PrivacyGuideModules {

    fun getModules(): List<WhiteList> {
        return listOf(
            LauncherWhiteList(),
            WebAgreementWhiteList(),
            IntentWhiteList(),
        )
    }

    fun createGuideStrategy(): PrivacyCheck = ChainedCheck()
}
