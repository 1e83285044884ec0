package com.evdanix.duiba.duiabang_core.bean

/**
 * 最火精选广告条
 */
data class HottestAdvertiseInfo (
    var id: Int,
    var groupId:Int,
    var adType: Int,
    var adImgUrl:String,
    var adVal:String,
    var slogan:String,
    var sort:String,
    var creator:String,
    var createTime:String
    )
