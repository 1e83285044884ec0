/*
 * Holds one forum filter label: display text, value, group id, icon and a numeric type that
 * callers compare against the companion constants, such as the fixed and not-fixed entries built
 * by LabelDefaultProvider.
 */
package com.evdanix.duiba.luntan.label.entity

class LabelLunTanHomeSearch {

    var id: Long? = 0

    var value: String? = null

    var showLabel: String? = null

    var type: Long = 0

    /**话题群id*/
    var groupId: Long? = 0

    var icon : String?=null

    companion object {
        /**类目*/
        val TYPE_CATEGORY = 0L
        /**关键词*/
        val TYPE_KEY_WORD = 1L
        /**标签*/
        val TYPE_LABEL = 2L

        val TYPE_EXAMPLE = 3L
        val TYPE_SPECIAL = 4L

        /**固定话题*/
        val TYPE_FIXED = 4L
        /**普通没固定话题*/
        val TYPE_NO_FIX = 5L
    }
}
