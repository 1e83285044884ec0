/*
 * Renders child knowledge points as flat rows, each with a title and the count text from
 * QbankReportKnowOneAdapter.buildCountText. The divider under the last row can be turned off with
 * setHideLastLine.
 */
package com.evdanix.qbank.adpater.report

import android.widget.TextView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportKnowThreeAdapter() :
    BaseQuickAdapter<ReportEntity.PointInfos, QbankReportKnowThreeAdapter.KnowThreeViewHolder>(R.layout.nqbank_item_report_know_three) {

    private var hideLastLine = false

    override fun convert(helper: KnowThreeViewHolder, item: ReportEntity.PointInfos?) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: KnowThreeViewHolder, item: ReportEntity.PointInfos?) {
        helper.title?.text = item?.pointName
        // 设置文本
        val hasNumberMap = item?.hasNumberMap
        val countText = QbankReportKnowOneAdapter.buildCountText(
            mContext, "${hasNumberMap?.totleCount}",
            "${hasNumberMap?.rightCount}"
        )
        helper.content?.text = countText

        // Resets the divider on every bind, so a recycled holder that was once the last row does
        // not keep its divider hidden.
        helper.line?.visibility = View.VISIBLE

        // Uses ==, so equals decides which item counts as the last one; the divider is hidden
        // there only after setHideLastLine(true).
        if (item == mData[mData.size - 1] && hideLastLine) {
            helper.line?.visibility = View.INVISIBLE
        }
    }

    fun setHideLastLine(hide: Boolean) {
        hideLastLine = hide
    }

    class KnowThreeViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val line: View = itemView.findViewById<View>(R.id.qbank_v_ithree_line2)
        val title: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_ithree_title)
        val content: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_ithree_content)

    }
}
