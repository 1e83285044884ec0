/*
 * A true result exempts the activity from the guide's launcher redirect.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity

interface WhiteList {
    fun matches(activity: Activity): Boolean
}
