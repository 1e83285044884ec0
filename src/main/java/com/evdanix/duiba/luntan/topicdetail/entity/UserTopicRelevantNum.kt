/*
 * Immutable per-user counts of topics, replies, shares and collections, with data-class equality
 * and copy.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

data class UserTopicRelevantNum(
        val mon: Int,
        val topicNum: Int,//发帖数
        val replyNum: Int,//回帖数
        val shareTopicNum: Int,
        val shareReplyNum: Int,
        val collectNum: Int,
        val collectShareNum: Int
)
