/*
 * Binds each saved search keyword string to one row of lt_item_search_record. It shows the text
 * and registers the row's delete icon as a child click target, so the hosting screen's item-child
 * listener can remove that record.
 */
package com.evdanix.duiba.luntan.topicsearch

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R

class SearchRecordAdapter (searchTopicKeyWords:MutableList<String>):BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.lt_item_search_record,searchTopicKeyWords) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        bindRecord(helper,item)
    }

    protected fun bindRecord(helper: BaseViewHolder, s: String?) {
        helper.setText(R.id.lt_item_search_record_tv, s)
        helper.addOnClickListener(R.id.lt_item_search_record_delete_itv)
    }
}
