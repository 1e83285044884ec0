/*
 * Holds numeric result codes: 0 for success and -1 for an exception.
 */
package com.evdanix.duiba.base_core.http

object ResponseCode {
    val STATE_SUCCESS = 0

    var STATE_EXCEPTION: Int = -1
        private set

}
