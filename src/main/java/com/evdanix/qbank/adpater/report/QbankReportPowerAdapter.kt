/*
 * Shows, for each knowledge point in a report, its name, a trend arrow and two five-star rows that
 * rate the before and after rates. BaseQuickAdapter inflates the row layout and calls convert,
 * which turns the generic holder and item into the typed holder and point and hands them to
 * bindPointInfo. That method sets the text and arrow, then calls setStarRating once for each star
 * row. Items must be ReportEntity.PointInfos even though the adapter is typed on Any.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportPowerAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.nqbank_item_report_power_view) {
    public override fun convert(helper: BaseViewHolder, item: Any?) {
        // When the library's holder is not a ReportPowerViewHodler, a new one is wrapped around
        // the same item view on every bind, which looks the views up again. A null or
        // non-PointInfos item makes the cast throw.
        bindPointInfo(helper as? ReportPowerViewHodler ?: ReportPowerViewHodler(helper.itemView), item as ReportEntity.PointInfos)
    }

    protected fun bindPointInfo(helper: ReportPowerViewHodler, item: ReportEntity.PointInfos) {
        helper.pointName?.text = item.pointName
        // A fluctuate of -1, 0 or 1 chooses the down, right or up arrow. Any other value sets no
        // image, so the arrow keeps whatever a recycled row last showed.
        when (item.fluctuate) {
            -1 -> helper.trendIcon?.setImageResource(R.drawable.nqbank_report_down_daynight);
            0 -> helper.trendIcon?.setImageResource(R.drawable.nqbank_report_right_daynight);
            1 -> helper.trendIcon?.setImageResource(R.drawable.nqbank_report_up_daynight);
        }
        // beforeAccuracRate fills the left row and afterAccuracRate the right one, using the bands
        // in setStarRating.
        setStarRating(item.beforeAccuracRate, helper.leftStars)
        setStarRating(item.afterAccuracRate, helper.rightStars)

    }

    //    设置报告中的星级值
    fun setStarRating(starRating: Float, star: LinearLayout?) {
        // Rate bands fill stars: (0,40) gives 1, [40,60) gives 2, [60,80) gives 3, [80,100) gives
        // 4, and 100 or more gives 5. For example, 65 fills 3 stars. Zero or below fills none.
        // All five are first reset to unselected, so a recycled row keeps none of its old stars.
        // A null layout or fewer than five ImageView children makes the cast throw.
        for (i in 0 until 5) (star?.getChildAt(i) as ImageView).setImageResource(R.drawable.nqbank_report_star_nor_daynight)
        if (starRating > 0 && starRating < 40) {
            (star?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
        } else if (starRating >= 40 && starRating < 60) {
            (star?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(1) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
        } else if (starRating >= 60 && starRating < 80) {
            (star?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(1) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(2) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
        } else if (starRating >= 80 && starRating < 100) {
            (star?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(1) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(2) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(3) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
        } else if (starRating >= 100) {
            (star?.getChildAt(0) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(1) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(2) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(3) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
            (star?.getChildAt(4) as ImageView).setImageResource(R.drawable.nqbank_report_star_sel_daynight);
        }
    }


    /**
     * Holds the four views of a row, looked up once when the holder is built. setStarRating casts
     * the first five children of each star layout to ImageView.
     */
    class ReportPowerViewHodler : BaseViewHolder {
        val pointName: TextView;
        val leftStars: LinearLayout;
        val trendIcon: ImageView
        val rightStars: LinearLayout;

        constructor(view: View) : super(view) {
            pointName = view.findViewById(R.id.qbank_tv_r_pointname)
            leftStars = view.findViewById(R.id.qbank_ll_r_leftstart)
            trendIcon = view.findViewById(R.id.qbank_iv_t_diline)
            rightStars = view.findViewById(R.id.qbank_ll_r_rightstart)
        }
    }
}
