/*
 * Draws the answer card: each question row shows its number and a horizontal strip of its option
 * letters, and tapping a letter records the answer. Each bind builds a fresh inner adapter and
 * AnswerToggleListener around the same TitleEntity. The toggle edits the entity's userAnswers, and
 * the inner adapter reads that same list when it redraws. Only the inner strip is refreshed after
 * a tap; the outer row is not notified.
 */
package com.evdanix.qbank.adpater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * 答题卡simple选项
 */
class QbankSimpleAnswerAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.nqbank_simple_answer_item) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindAnswerItem(holder, item as TitleEntity?)
    }

    protected fun bindAnswerItem(helper: BaseViewHolder, entity: TitleEntity?) {
        // Rows are shaded in bands of five: positions 0–4 white, 5–9 grey, then 10–14 white again.
        if ((helper.layoutPosition / 5) % 2 == 0) {
            helper.setBackgroundRes(
                R.id.qbank_simple_answer_cl_item,
                R.color.qbank_c_ffffff
            )
        } else {
            helper.setBackgroundRes(
                R.id.qbank_simple_answer_cl_item,
                R.color.qbank_c_f3f3f3
            )
        }
        // Numbers are 1-based, so position 0 shows "1".
        helper.setText(R.id.qbank_simple_answer_tv_num, (helper.layoutPosition+1).toString())
        val rvSelect = helper.getView<RecyclerView>(R.id.qbank_simple_answer_rv_select)
        // A new layout manager and adapter are set on every bind, so a recycled row drops the
        // previous question's strip.
        rvSelect.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        val itemSelectAdapter= QbankSimpleAnswerSelectAdapter(entity)
        rvSelect.setAdapter(itemSelectAdapter)
        itemSelectAdapter.setNewData(entity?.options as List<Any>?)
        itemSelectAdapter.setOnItemClickListener(AnswerToggleListener(entity))
    }


    /**
     * Holds the question itself, so each redraw sees the userAnswers list that
     * AnswerToggleListener just changed.
     */
    class QbankSimpleAnswerSelectAdapter(private val title: TitleEntity?) :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.nqbank_simple_answer_select_item) {
        override fun convert(holder: BaseViewHolder, item: Any?) {
            bindOptionItem(holder,item as TitleEntity.OptionEntity?)
        }
        protected fun bindOptionItem(helper: BaseViewHolder, entity: TitleEntity.OptionEntity?) {
            helper.setText(
                R.id.qbank_simple_answer_select_tv_item,
                entity?.sortStr
            )
            // An option shows the answered look only while its letter is in userAnswers. A null or
            // empty list leaves every letter unanswered.
            if (title?.userAnswers != null && title?.userAnswers!!.size > 0) {
                if (title?.userAnswers!!.contains(entity?.sortStr)) {
                    helper.setTextColor(
                        R.id.qbank_simple_answer_select_tv_item,
                        mContext.getResources().getColor(R.color.qbank_c_ffffff)
                    )
                        .setBackgroundRes(
                            R.id.qbank_simple_answer_select_tv_item,
                            R.drawable.nqbank_answercard_large_answered
                        )
                } else {
                    helper.setTextColor(
                        R.id.qbank_simple_answer_select_tv_item,
                        mContext.getResources().getColor(R.color.qbank_color_main)
                    )
                        .setBackgroundRes(
                            R.id.qbank_simple_answer_select_tv_item,
                            R.drawable.nqbank_answercard_large_unanswer
                        )
                }
            } else {
                helper.setTextColor(
                    R.id.qbank_simple_answer_select_tv_item,
                    mContext.getResources().getColor(R.color.qbank_color_main)
                )
                    .setBackgroundRes(
                        R.id.qbank_simple_answer_select_tv_item,
                        R.drawable.nqbank_answercard_large_unanswer
                    )
            }
        }

    }


}
