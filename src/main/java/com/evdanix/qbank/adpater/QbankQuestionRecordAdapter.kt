/*
 * Fills each row of a paper-attempt history list from a QuestionRecordEntity. convert passes each
 * entity to bindRecord, which sets the type, name and time texts and then switches the row by
 * doStatus. Status 0 or 2 shows the continue label, while status 100 shows the finished block with
 * the total and wrong counts. RecordViewHolder looks up the row's views once, so binding only
 * reads its fields, and buildColoredText colours the number inside each count text.
 */
package com.evdanix.qbank.adpater

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.QuestionRecordEntity

internal class QbankQuestionRecordAdapter : BaseQuickAdapter<QuestionRecordEntity, QbankQuestionRecordAdapter.RecordViewHolder>(R.layout.nqbank_item_questionrecord_list) {
    override fun convert(helper: RecordViewHolder, entity: QuestionRecordEntity?) {
        bindRecord(helper, entity)
    }

    private fun bindRecord(helper: RecordViewHolder, entity: QuestionRecordEntity?) {
        helper.typeNameView.text = entity?.paperTypeName
        helper.nameView.text = entity?.paperName
        helper.timeView.text = entity?.doTime

        val status = entity?.doStatus
        if (status == 2 || status == 0) {
            helper.finishLayout.visibility = View.GONE
            helper.goonView.visibility = View.VISIBLE
        } else if (status == 100) {
            helper.finishLayout.visibility = View.VISIBLE
            helper.goonView.visibility = View.GONE

            val totalNum = entity!!.totalNums
            // The number follows a two-character prefix, so the span runs from 2 to 2 plus the
            // digit count. For example, totalNums 25 colours indices 2 and 3, the two digits.
            helper.totalView.text = buildColoredText(R.color.qbank_c_6c6f76, "共 " + totalNum + "道", 2, (totalNum.toString() + "").length + 2)

            val errorNum = entity.errorNums
            // This prefix is three characters including the space, so the span starts at 3. For
            // example, errorNums 7 colours only index 3.
            helper.errorView.text = buildColoredText(R.color.qbank_c_f5444b, "做错 " + errorNum + "道", 3, (errorNum.toString() + "").length + 3)
        }
    }

    internal class RecordViewHolder(view: View) : BaseViewHolder(view) {
        val typeNameView: TextView = view.findViewById(R.id.qbank_tv_item_record_typename)
        val nameView: TextView = view.findViewById(R.id.qbank_tv_item_record_name)
        val totalView: TextView = view.findViewById(R.id.qbank_tv_item_record_totalnum)
        val errorView: TextView = view.findViewById(R.id.qbank_tv_item_record_erronum)
        val timeView: TextView = view.findViewById(R.id.qbank_tv_item_record_time)
        val finishLayout: LinearLayout = view.findViewById(R.id.qbank_ll_item_record_finish)
        val goonView: TextView = view.findViewById(R.id.qbank_tv_item_record_goon)
    }

    /**
     * start is inclusive and end exclusive, both as character indices into content, so they must
     * lie within its length.
     */
    fun buildColoredText(colorRes: Int, content: String, start: Int, end: Int): SpannableString {
        val string = SpannableString(content)
        val color = mContext.resources.getColor(colorRes)
        string.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return string
    }
}
