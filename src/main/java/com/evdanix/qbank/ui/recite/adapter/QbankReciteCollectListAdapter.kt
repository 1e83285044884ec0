/*
 * Binds each row of a list of collected recite items to the nqbank_item_recite_collect layout,
 * showing the item's threePointName in tv_recite_name.
 */
package com.evdanix.qbank.ui.recite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo

class QbankReciteCollectListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.nqbank_item_recite_collect) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Every item in the adapter's data must be a non-null ReciteCollectListItemVo, because any
        // other value fails this cast.
        convertItem(helper, item as ReciteCollectListItemVo)
    }

    protected fun convertItem(helper: BaseViewHolder, item: ReciteCollectListItemVo) {
        helper.setText(R.id.tv_recite_name, item.threePointName)
    }

}
