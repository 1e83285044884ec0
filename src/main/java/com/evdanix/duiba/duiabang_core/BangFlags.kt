/*
 * Global enabled flag that starts false and can only be set from within BangFlags.
 */
package com.evdanix.duiba.duiabang_core

class BangFlags {
    companion object {
        var enabled:Boolean = false
            private set
    }
}
