/*
 * Declares the address calls: load a prize's shipping address, or submit a new one.
 */
package com.evdanix.clockin.presenter

interface AddressPresenterContract {
    fun fetchAddress(awardId: Long)

    fun saveAddress(awardId: Long, userName: String, mobile: String, province: String,
                    city: String, area: String, address: String)
}
