/*
 * Holds one textbook record's image, titles, book ID and flag strings.
 */
package com.evdanix.duiba.duiabang_core.bean

/**
 * Only mainTitle is nullable; every property is mutable.
 */
data class TextbookAreaInfo(
    var imgUrl: String,
    var mainTitle:String?,
    var assistantTitle:String,
    var bookId:Int,
    var hasUserArea:String,
    var isOpenAppMainPage:String
)
