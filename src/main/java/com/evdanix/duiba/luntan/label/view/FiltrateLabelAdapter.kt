/*
 * Shows filter labels as list rows, each with the label's showLabel text over a background image.
 * BaseQuickAdapter calls convert for every row, and convert delegates to bindItem. bindItem also
 * registers the adapter's click listeners and picks the background from a fixed cycle of twelve
 * drawables by row position.
 */
package com.evdanix.duiba.luntan.label.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.util.FrescoUtils
import com.facebook.drawee.view.SimpleDraweeView

class FiltrateLabelAdapter(data: List<LabelLunTanHomeSearch>) : BaseQuickAdapter<LabelLunTanHomeSearch, BaseViewHolder>(R.layout.lt_sq_item_filtrate_label, data) {

    private val labelBackgroundIds: Array<Int> = arrayOf(
            R.drawable.lt_sq_home_page_label_01,
            R.drawable.lt_sq_home_page_label_02,
            R.drawable.lt_sq_home_page_label_03,
            R.drawable.lt_sq_home_page_label_04,
            R.drawable.lt_sq_home_page_label_05,
            R.drawable.lt_sq_home_page_label_06,
            R.drawable.lt_sq_home_page_label_07,
            R.drawable.lt_sq_home_page_label_08,
            R.drawable.lt_sq_home_page_label_09,
            R.drawable.lt_sq_home_page_label_10,
            R.drawable.lt_sq_home_page_label_11,
            R.drawable.lt_sq_home_page_label_12)


    override fun convert(helper: BaseViewHolder, item: LabelLunTanHomeSearch?) {
        bindItem(helper, item)
    }

    /**
     * Every position reports the same view type, so all rows share one layout and one kind of
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        return 35
    }

    protected fun bindItem(helper: BaseViewHolder, search: LabelLunTanHomeSearch?) {
        bindViewClickListener(helper)
        helper.setText(R.id.sq_item_filtrate_label_tv, search?.showLabel)

        val simpleDraweeView = helper.itemView?.findViewById<SimpleDraweeView>(R.id.sq_item_filtrate_label_sdv)
        // background image cycles through the label drawables by position
        val backGroundId = labelBackgroundIds[helper.layoutPosition % labelBackgroundIds.size]
        // Skipped when the row has no such view.
        simpleDraweeView?.setImageURI(FrescoUtils.toResUri(backGroundId),simpleDraweeView.context)
    }

}
