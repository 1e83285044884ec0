package com.evdanix.qbank.bean.event

/**
 * Day or night skin chosen on the answer screen (SkinManager's skin type), posted to the report screens.
 */
class DayNightEntity(var skinType: Int)
