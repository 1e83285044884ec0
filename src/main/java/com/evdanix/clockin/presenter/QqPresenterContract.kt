/*
 * Declares the QQ calls: read a prize's stored QQ number, or submit one.
 */
package com.evdanix.clockin.presenter

interface QqPresenterContract {

    fun fetchQq(awardId: Long)

    fun saveQq(awardId: Long, qqNumber: String)
}
