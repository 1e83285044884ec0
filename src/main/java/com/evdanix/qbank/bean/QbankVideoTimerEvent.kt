package com.evdanix.qbank.bean

/**
 * Seconds spent watching a question's video analysis, posted sticky by QbankVideoActivity.
 */
class QbankVideoTimerEvent(var senconds: Int)
