/*
 * Builds the two fixed filter entries, a fixed-topic label and a not-fixed label, from string
 * resources, which is why a Context is required.
 */
package com.evdanix.duiba.luntan.label.data

import android.content.Context
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch

class LabelDefaultProvider {
    fun getDefaultLabels(context: Context): List<LabelLunTanHomeSearch> {
        //此处构造固定话题和默认 标签
        val fixedLabel = LabelLunTanHomeSearch().apply {
            showLabel = context.getString(R.string.lt_list_already_fix)
            type = LabelLunTanHomeSearch.TYPE_FIXED
        }
        val noFixLabel = LabelLunTanHomeSearch().apply {
            showLabel = context.getString(R.string.lt_list_un_fix)
            type = LabelLunTanHomeSearch.TYPE_NO_FIX
        }
        // Order is fixed: the fixed-topic entry always comes first.
        return listOf<LabelLunTanHomeSearch>(fixedLabel, noFixLabel)

    }
}
