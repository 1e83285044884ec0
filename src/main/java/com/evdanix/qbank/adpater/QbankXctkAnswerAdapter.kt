/*
 * Shows a numbered list of answer strings, each prefixed by its position in brackets.
 */
package com.evdanix.qbank.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

class QbankXctkAnswerAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.nqbank_item_xctk_answer) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindAnswer(helper,item as String?)
    }

    protected fun bindAnswer(helper: BaseViewHolder, s: String?) {
        // Numbering is 1-based from the adapter position, so the first answer reads "(1)".
        helper.setText(
            R.id.tv_order_number,
            "(" + (helper.adapterPosition + 1) + ")"
        )
        helper.setText(R.id.tv_answer_content, s)
    }
}
