/*
 * Lets through only NormalWebViewActivity, and only when its url extra points to an agreement
 * page, so those pages can open while the guide applies; all instances are equal.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity
import duia.duiaapp.login.core.view.NormalWebViewActivity

class WebAgreementWhiteList : WhiteList {
    override fun matches(activity: Activity): Boolean {
        if (activity.javaClass.name == NormalWebViewActivity::class.java.name) {
            val url = activity.intent.getStringExtra("url")
            // A null or empty url yields false; contains is case-sensitive, so a url holding only
            // "Policy" does not match.
            if (!url.isNullOrEmpty()) {
                return (url.contains("policy")
                        || url.contains("userAgreement")
                        || url.contains("specification"))
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        return other is WebAgreementWhiteList
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
