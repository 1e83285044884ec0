package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * 赠礼成功的通知
 */
class GiftGivingSuccessEvent
