package com.evdanix.qbank.bean

/**
 * Whether the soft keyboard shows on the answer screen.
 */
class KeyBoardStateEvent(var isShow: Boolean)
