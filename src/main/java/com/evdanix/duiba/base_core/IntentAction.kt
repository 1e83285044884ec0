/*
 * Holds one intent action string as a companion-object constant.
 */
package com.evdanix.duiba.base_core

class IntentAction {
    companion object {
        const val ACTION_EVERYDAY_PRISE_LIST_ACTIVITY = "duiabang.intent.action.EverydayPriseListActivity"
    }
}
