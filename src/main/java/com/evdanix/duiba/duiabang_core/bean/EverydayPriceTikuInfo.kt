/*
 * A data class with eleven mutable fields, of which only g may be null.
 */
package com.evdanix.duiba.duiabang_core.bean

data class EverydayPriceTikuInfo(
    var a: Long,
    var b:String,
    var c:Int,
    var d:String,
    var e:Int,
    var f:String,
    var g:String?,
    var h:String,
    var i:Int,
    var j:Long,
    var k:Int
)
