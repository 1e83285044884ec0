/*
 * Shows one knowledge point per row with its mastery state. convert passes each PointInfoForAi to
 * bindItem, which writes into views that ReportGraspViewHolder looks up once, when the holder is
 * built. bindItem picks the face icon from smilingFace and names the current and next difficulty
 * through getDifficultyName. It also fills the progress bar from stage and portion, and styles the
 * trailing label either as a mastered badge or as a colored stage/portion score from
 * buildScoreText.
 */
package com.evdanix.qbank.adpater.report

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportGraspAdapter() :
    BaseQuickAdapter<ReportEntity.PointInfoForAi, QbankReportGraspAdapter.ReportGraspViewHolder>(R.layout.nqbank_item_report_grasp) {

    override fun convert(helper: ReportGraspViewHolder, item: ReportEntity.PointInfoForAi) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: ReportGraspViewHolder, item: ReportEntity.PointInfoForAi) {
        helper.name?.text = item.pointName
        // Values -1 and 1 show two different face drawables, and 0 hides the icon but keeps its
        // space; any other value leaves the view as the previous bind set it.
        when (item.smilingFace) {
            -1 -> {
                helper.brow?.visibility = View.VISIBLE
                helper.brow?.setImageResource(R.drawable.nqbank_report_ku)
            }
            0 -> {
                helper.brow?.visibility = View.INVISIBLE
            }
            1 -> {
                helper.brow?.visibility = View.VISIBLE
                helper.brow?.setImageResource(R.drawable.nqbank_report_xiao)
            }
        }
        helper.diff1?.text = getDifficultyName(item.difficulty)
        helper.diff2?.text = getDifficultyName(item.nextDifficulty)
        // Float division gives the percentage, which toInt truncates, so stage 3 of portion 4
        // gives 75. The positive-portion check keeps a zero divisor out of the division.
        if (item.portion > 0) {
            val percent = item.stage.toFloat() / item.portion * 100
            helper.progress?.progress = percent.toInt()
        }
        // A fully mastered point gets the blue badge with fixed text, and any other point gets the
        // gray badge with its score.
        if (item.isAllMaster) {
            helper.grasp?.background = mContext.resources.getDrawable(R.drawable.nqbank_btn_bg_blue_11)
            helper.grasp?.text = "已掌握"
            helper.grasp?.setTextColor(mContext.resources.getColor(R.color.qbank_daynight_report_13))
        } else {
            helper.grasp?.background = mContext.resources.getDrawable(R.drawable.nqbank_btn_bg_gray_11)
            helper.grasp?.setTextColor(mContext.resources.getColor(R.color.qbank_c_303133))
            // stage goes in as the first argument, so it is the part buildScoreText colors: stage
            // 2 with portion 5 shows "2/5" with "2" colored.
            helper.grasp?.text = buildScoreText("${item.stage}", "${item.portion}")
        }
    }

    /**
     * Maps 0, 1 and 2 to string resources; any other value gives an empty label.
     */
    fun getDifficultyName(type: Int): String {
        var difficultyName = ""
        when (type) {
            0 -> difficultyName = mContext.getString(R.string.qbank_report_grasp_easy)
            1 -> difficultyName = mContext.getString(R.string.qbank_report_grasp_medium)
            2 -> difficultyName = mContext.getString(R.string.qbank_report_grasp_hard)
        }
        return difficultyName
    }

    class ReportGraspViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val name: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_grasp_name)
        val brow: ImageView = itemView.findViewById<ImageView>(R.id.qbank_iv_grasp_brow)
        val diff1: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_grasp_diff1)
        val progress: ProgressBar = itemView.findViewById<ProgressBar>(R.id.qbank_pb_grasp_progress)
        val diff2: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_grasp_diff2)
        val grasp: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_grasp)

    }

    /**
     * Whatever the parameter names say, the first argument is placed before the slash and is
     * colored from index 0 to its length. SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the
     * span's end also takes the color.
     */
    fun buildScoreText(portion: String, stage: String): SpannableStringBuilder {
        val stringb = "$portion/$stage"
        val spannableStringBuilder = SpannableStringBuilder(stringb)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_daynight_report_13)),
            0, portion.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }
}
