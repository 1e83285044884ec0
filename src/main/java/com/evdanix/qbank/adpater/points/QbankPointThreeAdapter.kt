/*
 * Binds a list of TestingPointsEntity rows into third-level point items. Each row shows a title, a
 * done/total count, a star rating, an action text with an arrow icon, and divider lines. Taps on
 * the action text or the centre area go to the optional TestingPointsActionListener. Rows with no
 * questions show a toast instead. The Context captured when a holder is created is later used
 * during binding for colours and toasts.
 */
package com.evdanix.qbank.adpater.points

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.TestingPointsActionListener
import com.evdanix.qbank.utils.PointsStarHelper
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 三级知识点适配器
 */
class QbankPointThreeAdapter(val testingData: ArrayList<TestingPointsEntity>,private val hideLastDivider :Boolean,val listener: TestingPointsActionListener?) : RecyclerView.Adapter<QbankPointThreeAdapter.PointsThreeViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, which RecyclerView calls before any bind, so it
     * is initialised whenever onBindViewHolder reads it.
     */
    private lateinit var context: Context
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): PointsThreeViewHolder {
        context = p0.context
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only for layout params.
        val view = LayoutInflater.from(p0.context).inflate(R.layout.nqbank_item_points_three, p0, false)
        return PointsThreeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return testingData.size
    }

    override fun onBindViewHolder(p0: PointsThreeViewHolder, p1: Int) {
        p0.titleText.text = testingData[p1]?.name
        // Read together with currentText: titleCount 12 and doTitleCount 3 show as "3" then "/12".
        p0.totalText.text = "/" + testingData[p1]!!.titleCount
        p0.currentText.text = testingData[p1]!!.doTitleCount.toString()
        // Stars show the rating once at least one question has been done; otherwise none are lit.
        if (testingData[p1]!!.doTitleCount > 0) {
            PointsStarHelper.setStarImages(testingData[p1]!!.starNum, p0)

        } else {
            PointsStarHelper.setStarImages(0, p0)
        }
        // A row counts as actionable only when it has at least one question; zero shows the grey
        // label and hides the arrow while keeping its space.
        if (testingData[p1]!!.titleCount > 0) {
            p0.intoIcon.visibility = View.VISIBLE
            // A null status is treated as 0, so it takes the same branch as 0 and 2.
            val status = testingData[p1]?.lastDoStatus ?: 0
            // Example: status 1 gives blank padding text, and a tap calls onPointsCollapse; status
            // 0 or 2 gives the main-coloured label, and a tap calls onPointsShare.
            if (status != 0 && status != 2) {
                p0.intoText.text = "       "
            } else {
                p0.intoText.text = "继续练习"
                p0.intoText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
            }
        } else {
            p0.intoText.text = "暂无题目"
            p0.intoText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            p0.intoIcon.visibility = View.INVISIBLE
        }
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // reaches the listener once. The lambda reads testingData at the position bound here.
        RxView.clicks(p0.intoText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (testingData[p1]!!.titleCount > 0) {
                val status = testingData[p1]?.lastDoStatus ?: 0
                if (status == 0 || status == 2) {
                    listener?.onPointsShare(testingData[p1])
                } else {
                    listener?.onPointsCollapse(testingData[p1])
                }
            } else {
                Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
            }
        }

        // Holders are recycled, so non-last rows set both lines visible again. The last row hides
        // them only when hideLastDivider is true.
        if(p1 == testingData.size -1 ){
            if(hideLastDivider){
                p0.bottomLine.visibility = View.INVISIBLE
                p0.centerLine.visibility = View.INVISIBLE
            }
        }else{
            p0.bottomLine.visibility = View.VISIBLE
            p0.centerLine.visibility = View.VISIBLE
        }
        // Unlike the action text, this area ignores lastDoStatus and always takes the collapse
        // path when the row has questions.
        RxView.clicks(p0.centerLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe{
            if (testingData[p1]!!.titleCount > 0) {
                listener?.onPointsCollapse(testingData[p1])
            } else {
                Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
            }

        }

    }

    /**
     * All child views are looked up once per holder so binding does no lookups. The holder itself
     * is passed to PointsStarHelper.
     */
    class PointsThreeViewHolder(private val itemRoot: View) : RecyclerView.ViewHolder(itemRoot) {
        val titleText: TextView = itemRoot.findViewById(R.id.qbank_item_points_item_three_tv)
        val currentText: TextView = itemRoot.findViewById(R.id.qbank_item_points_item_three_current)
        val totalText: TextView = itemRoot.findViewById(R.id.qbank_item_points_item_three_total)
        val intoText: TextView = itemRoot.findViewById(R.id.qbank_point_item_into_tv)
        val star1: ImageView = itemRoot.findViewById(R.id.qbank_item_points_item_three_start1)
        val star2: ImageView = itemRoot.findViewById(R.id.qbank_item_points_item_three_start2)
        val star3: ImageView = itemRoot.findViewById(R.id.qbank_item_points_item_three_start3)
        val star4: ImageView = itemRoot.findViewById(R.id.qbank_item_points_item_three_start4)
        val star5: ImageView = itemRoot.findViewById(R.id.qbank_item_points_item_three_start5)
        val topLine: View = itemRoot.findViewById(R.id.qbank_item_points_item_three_top_line)
        val centerLine: View = itemRoot.findViewById(R.id.qbank_item_points_item_three_center_line)
        val bottomLine: View = itemRoot.findViewById(R.id.qbank_item_points_item_three_bottom_line)
        val intoIcon: ImageView = itemRoot.findViewById(R.id.qbank_points_item_into_iv)
        val centerLayout: ConstraintLayout = itemRoot.findViewById(R.id.qbank_item_points_item_three_center_cl)
    }

}
