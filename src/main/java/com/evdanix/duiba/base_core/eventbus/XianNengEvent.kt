package com.evdanix.duiba.base_core.eventbus

/**
 * 小能相关事件，携带位置与场景
 */
class XianNengEvent(val pos: String,val sence: String)
