/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.evdanix.duiba.luntan.util

class LuntanUtils {
}
