/*
 * Holds the app Context; reading it before it is assigned throws IllegalStateException.
 */
package com.evdanix.duiba.base_core.global.config

import android.content.Context
import kotlin.properties.Delegates

class ApplicationHelper{
    companion object {
        var mAppContext by Delegates.notNull<Context>()
    }
}
