/*
 * Holds one city entry: a numeric code, a nullable name and a selection flag, each read and
 * written through accessors.
 */
package com.evdanix.qbank.bean.list

class TerrainEntity {
    var cityCode: Int = 0
    private var cityName: String? = null
    private var isSelecte: Boolean = false

    fun getCityName(): String? {
        return cityName
    }

    fun setCityName(cityName: String) {
        this.cityName = cityName
    }

    fun setIsSelect(isSelecte: Boolean) {
        this.isSelecte = isSelecte
    }

    fun getIsSelect(): Boolean {
        return isSelecte
    }
}
