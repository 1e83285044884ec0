/*
 * Fixed request values returned by functions: search origins 1 and 2, unpinned 0 or pinned 1,
 * report kinds 1 and 2, default reply id 0, and reply source 2.
 */
package com.evdanix.duiba.luntan.api

/**
 * 论坛请求里的固定参数：搜索来源、求助帖置顶类型、举报类型、回复来源
 */
object ForumApi {
    object pushApi {
        fun homeSearchFrom(): Int = 1
        fun qiuZhuSearchFrom(): Int = 2
        fun noFixType(): Int = 0
        fun fixedType(): Int = 1
        fun reportNormalType(): Int = 1
        fun reportSpecialType(): Int = 2
        fun defaultReplyId(): Long = 0
    }

    object ConfigAccess {
        fun getReplySource(): Int = 2
    }
}
