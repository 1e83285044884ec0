/*
 * Holds XNID, which throws IllegalStateException if it is read before it is assigned.
 */
package com.evdanix.duiba.base_core.global.config

import kotlin.properties.Delegates

object XnHelper {
    var XNID: String by Delegates.notNull()
}
