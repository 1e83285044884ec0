/*
 * Binds each recite entry row to the nqbank_item_recite layout, showing its aiPointName, its entry
 * count and its remembered-entry count.
 */
package com.evdanix.qbank.ui.recite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.recite.ReciteEntryListVo

class QbankReciteListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.nqbank_item_recite) {


    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Items must be non-null ReciteEntryListVo instances, because anything else fails this
        // cast.
        val qbankReciteListVo = item as ReciteEntryListVo
        convertItem(helper, qbankReciteListVo)
    }

    protected fun convertItem(helper: BaseViewHolder, qbankReciteListVo: ReciteEntryListVo) {
        helper.setText(R.id.tv_recite_name, qbankReciteListVo.aiPointName)
        // The counts are turned into strings before display, so a value of 12 shows as "12".
        helper.setText(R.id.tv_entry_count, qbankReciteListVo.chidEntryNum.toString())
        helper.setText(R.id.tv_rember_count, qbankReciteListVo.chidEntryRemberNum.toString())
    }
}
