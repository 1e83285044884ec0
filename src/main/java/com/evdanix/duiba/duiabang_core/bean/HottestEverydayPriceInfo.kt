package com.evdanix.duiba.duiabang_core.bean

/**
 * 最火精选每日一题
 */
data class HottestEverydayPriceInfo (
    var id: Int,
    var groupId:Int,
    var title: String,
    var paperId:Int,
    var mon:Int,
    var beginDate:Long,
    var beginTime:Long,
    var reportTime:Long,
    var topicId:Int,
    var data: EverydayPriceTikuInfo?
    )
