/*
 * A press callback that takes the pressed flag and does nothing.
 */
package com.evdanix.qbank.adpater

internal val NoOpPressListener = { _: Boolean -> }
