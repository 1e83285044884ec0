/*
 * Matches when any entry matches, testing in insertion order and stopping at the first hit. An
 * empty set matches nothing, and equal entries are stored once.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity

class WhiteListSet : WhiteList {

    private val entries = LinkedHashSet<WhiteList>()

    fun addEntries(whiteLists: Collection<WhiteList>) {
        entries.addAll(whiteLists)
    }

    override fun matches(activity: Activity): Boolean {
        return entries.any { it.matches(activity) }
    }
}
