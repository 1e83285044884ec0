/*
 * Holds a region entry with a city name, a code that starts at 0 and a selection flag. Reading
 * `cityName` before it is assigned throws `UninitializedPropertyAccessException`.
 */
package com.evdanix.qbank_transfer.bean.list

/**
 * Describe: QBank用地区
 */
class TerrainEntity {
    /**
     * 城市名称
     */
    lateinit var cityName: String

    var cityCode = 0

    /**
     * 是否选中
     */
    private var isSelecte = false

    fun setIsSelect(isSelecte: Boolean) {
        this.isSelecte = isSelecte
    }

    fun getIsSelect(): Boolean {
        return isSelecte
    }
}
