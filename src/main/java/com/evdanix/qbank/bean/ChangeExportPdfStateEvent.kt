package com.evdanix.qbank.bean

/**
 * Whether the wrong-set screen is in its PDF export mode.
 */
class ChangeExportPdfStateEvent(var isState: Boolean)
