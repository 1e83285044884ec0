/*
 * Shows a list of TestingPointsEntity rows in a RecyclerView, where each row can expand into a
 * nested list of its childPoints and, in mode 2, can be ticked for export with parent and child
 * ticks kept in step. onBindViewHolder sets the texts, picks the expand icon and divider
 * visibility, and wires three throttled click streams on the row's layouts. The isExpandState and
 * isExportPdfState flags live on the shared entities, so a click flips a flag and a refresh
 * redraws the row from it. Tick changes go out through pdfListener: with the row position for a
 * direct tap, or with -1 when a child tap changes the parent.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.WrongTopicSetListener
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * In mode 2 rows are export checkboxes; in any other mode a tap goes to listener.onTopicRemoved.
 * hideLastControls only matters for the last row's dividers.
 */
class QbankWrongTopicSetTwoAdapter(val testingData: ArrayList<TestingPointsEntity>, private val hideLastControls: Boolean, val listener: WrongTopicSetListener, val mode: Int, val pdfListener: (position: Int, select: Boolean) -> Unit) : RecyclerView.Adapter<QbankWrongTopicSetTwoAdapter.PointsOneViewHolder>() {
    private var selectedIndex: Int = -1
    /**
     * Set in onCreateViewHolder, so it is ready before any bind that needs it for the nested
     * LinearLayoutManager.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_wrong_topic_set_two, parent, false)
        return PointsOneViewHolder(view)
    }

    override fun getItemCount(): Int {
        return testingData.size
    }

    override fun onBindViewHolder(holder: PointsOneViewHolder, position: Int) {
        holder.titleText.text = testingData[position].name
        // The count is shown with the 道 suffix appended.
        holder.doCountText.text = testingData[position].doTitleCount.toString() + "道"
        // A row with null or empty childPoints never shows a nested list and gets its own icon.
        // The leftLayout click below also ignores such rows, so they cannot expand.
        if (testingData[position].childPoints == null || testingData[position].childPoints!!.size < 1) {
            holder.childList.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.bottomLine.visibility = View.INVISIBLE
            holder.bottomLine2.visibility = View.INVISIBLE
        } else {
            if (testingData[position].isExpandState) {
                // Every bind of an expanded row builds a new layout manager and child adapter. The
                // child adapter is told whether this is the last parent row and gets the same
                // listener and mode.
                holder.childList.layoutManager = LinearLayoutManager(context)
                holder.childList.adapter = QbankWrongTopicSetThreeAdapter(testingData[position].childPoints, position == testingData.size - 1, listener, mode) { _, _ ->
                    // the parent is selected only while every child is selected
                    testingData[position].isExportPdfState = true
                    // For example, children ticked true, true, false leave the parent false, while
                    // all true leaves it true. An empty list cannot reach here, because this
                    // branch needs at least one child.
                    for (i in testingData[position].childPoints) {
                        if (!i.isExportPdfState) {
                            testingData[position].isExportPdfState = false
                        }
                    }
                    if (testingData[position].isExportPdfState) {
                        holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_select)
                    } else {
                        holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
                    }
                    // -1 is passed instead of the row position.
                    pdfListener(-1, testingData[position].isExportPdfState)
                }
                holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                holder.bottomLine.visibility = View.VISIBLE
                holder.bottomLine2.visibility = View.VISIBLE
                holder.childList.visibility = View.VISIBLE
            } else {
                holder.childList.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        }
        // Order matters here: this block and the expanded check below overwrite the visibility set
        // above. For example, a last row with hideLastControls set that is also expanded has its
        // lines hidden here and then shown again below.
        if (position == testingData.size - 1) {
            if (hideLastControls) {//较后条不显示线
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            // Every row except the last always shows both dividers.
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }

        if (testingData[position].isExpandState) {
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }
        // throttleFirst drops further taps within 500 ms of the first one.
        RxView.clicks(holder.centerLayout).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (mode == 2) {
                        // Ticking or unticking a parent applies the same state to every child and
                        // refreshes the nested list so the child icons match.
                        testingData[position].isExportPdfState = !testingData[position].isExportPdfState
                        if (testingData[position].isExportPdfState) {
                            holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_select)
                            if (testingData[position].childPoints?.isNotEmpty() == true) {
                                for (one in testingData[position].childPoints) {
                                    one.isExportPdfState = true
                                }
                                holder.childList.adapter?.notifyDataSetChanged()
                            }
                        } else {
                            holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
                            if (testingData[position].childPoints?.isNotEmpty() == true) {
                                for (one in testingData[position].childPoints) {
                                    one.isExportPdfState = false
                                }
                                holder.childList.adapter?.notifyDataSetChanged()
                            }
                        }
                        // The row position is reported here, unlike the -1 sent from a child tap.
                        pdfListener(position, testingData[position].isExportPdfState)
                    } else {
                        listener.onTopicRemoved(testingData[position].id)
                    }
                }
        // Flips the expand state only for rows that have children, then refreshes the whole
        // adapter so the bind above builds or hides the nested list.
        RxView.clicks(holder.leftLayout).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (testingData[position].childPoints != null && testingData[position].childPoints.size > 0) {
                        testingData[position].isExpandState = !testingData[position].isExpandState
                        notifyDataSetChanged()
                    }
                }
        // Hands the row position, the whole backing list and this adapter to onLevelTwoExpand.
        RxView.clicks(holder.closeLayout).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    listener.onLevelTwoExpand(position, testingData, this)
                }

        // The tick icon is set again from the entity state on every bind, so a recycled holder
        // does not keep the icon of its previous row. Swiping is turned off in mode 2 and on in
        // every other mode.
        if (mode == 2) {
            holder.intoIcon.visibility = View.GONE
            holder.exportedSelectIcon.visibility = View.VISIBLE
            holder.swipeMenu.setSwipeEnable(false)
            if (testingData[position].isExportPdfState) {
                holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_select)
            } else {
                holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
            }
        } else {
            holder.intoIcon.visibility = View.VISIBLE
            holder.exportedSelectIcon.visibility = View.GONE
            holder.swipeMenu.setSwipeEnable(true)
        }
    }

    /**
     * Looks up all row views once by id when the holder is created, so each bind reuses them.
     * topLine is resolved but kept private, so the adapter never changes it.
     */
    class PointsOneViewHolder : RecyclerView.ViewHolder {
        val titleText: TextView
        val childList: RecyclerView
        val addIcon: ImageView
        private val topLine: View
        val bottomLine: View
        val bottomLine2: View
        val intoIcon: ImageView
        val leftLayout: LinearLayout
        val centerLayout: LinearLayout
        val closeLayout: RelativeLayout
        val doCountText: TextView
        val exportedSelectIcon: ImageView
        val swipeMenu: SwipeMenuLayout


        constructor(itemView: View) : super(itemView) {
            doCountText = itemView.findViewById(R.id.qbank_wrong_item_two_into_tv)
            closeLayout = itemView.findViewById(R.id.qbank_wrong_item_two_close_rl)
            centerLayout = itemView.findViewById(R.id.qbank_item_wrong_item_two_center_ll)
            leftLayout = itemView.findViewById(R.id.qbank_item_wrong_item_two_left_ll)
            addIcon = itemView.findViewById(R.id.qbank_item_wrong_item_two_add_iv)
            titleText = itemView.findViewById(R.id.qbank_item_wrong_item_two_tv)
            childList = itemView.findViewById(R.id.qbank_item_wrong_item_two_rv)
            topLine = itemView.findViewById(R.id.qbank_item_wrong_item_two_top_line)
            bottomLine = itemView.findViewById(R.id.qbank_item_wrong_item_two_bottom_line)
            bottomLine2 = itemView.findViewById(R.id.qbank_item_wrong_item_two_bottom_line2)
            intoIcon = itemView.findViewById(R.id.qbank_wrong_item_into_iv)
            exportedSelectIcon = itemView.findViewById(R.id.qbank_wrong_item_exported_select_iv)
            swipeMenu = itemView.findViewById(R.id.qbank_wrong_slide_sml_one)
        }
    }

}
