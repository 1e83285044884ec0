package com.evdanix.qbank.bean

/**
 * The question to show, posted sticky when the answer card jumps to it.
 */
class CurrentTitleIdVo(var titleId: Long)
