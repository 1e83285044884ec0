/*
 * Mutable holder for one gift item; fields stay 0 or null until filled.
 */
package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * 礼物(商品)：isBuy 为 1 表示已买过
 */
class GoodsDetail {
    var id: Long = 0
    var goodsName: String? = null
    var imgUrl: String? = null
    var money: Int = 0
    var isBuy: Int = 0
}
