/*
 * Returns the single PrivacyGuideInitializer it holds, after adding the entries from
 * PrivacyGuideModules.getModules() to its WhiteListSet; calling build again returns that same
 * instance.
 */
package com.evdanix.privacyguide.init

import com.evdanix.privacyguide.PrivacyGuideModules
import com.evdanix.privacyguide.whitelist.WhiteListSet

class GuideBuilder {

    private val guide = PrivacyGuideInitializer()

    private var needsWhiteList = true

    private var whiteList: WhiteListSet = WhiteListSet()

    fun build(): PrivacyGuideInitializer {
        if (needsWhiteList) {
            whiteList.addEntries(PrivacyGuideModules.getModules())
        }
        guide.whiteList = whiteList
        return guide
    }
}
