/*
 * Shows first-level testing points as rows that can expand into a nested child list, and in mode 2
 * makes each row a checkbox for PDF export. bindItem does all the work: it fills the title and
 * count, shows or hides the child RecyclerView based on selectedPosition, and wires throttled
 * click streams for the center, left and close areas. Only one row is expanded at a time, because
 * selectedPosition holds a single index. Export state lives on each entity's isExportPdfState
 * flag. Both the parent row and the child adapter's callback report changes through pdfListener,
 * with the row position and the new state.
 */
package com.evdanix.qbank.adpater.wrongset

import android.annotation.SuppressLint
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
import com.evdanix.qbank.utils.TestingPointsUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * mode defaults to 1, which navigates on click; mode 2 switches rows to export selection.
 * pdfListener gets the first-level row position and whether that row is now fully selected.
 */
class QbankWrongTopicSetOneAdapter(testingData: ArrayList<TestingPointsEntity>, val listener: WrongTopicSetListener, val mode: Int = 1, val pdfListener: (position: Int, isAdd: Boolean) -> Unit) : RecyclerView.Adapter<QbankWrongTopicSetOneAdapter.PointsOneViewHolder>() {
    val data: ArrayList<TestingPointsEntity> = testingData
    /**
     * Index of the one expanded row, or -1 when all rows are collapsed; it is also compared
     * against the last index to decide divider lines.
     */
    private var selectedPosition = -1
    /**
     * Assigned in createItemViewHolder and read in bindItem for the child LayoutManager, so a
     * holder must be created before any bind, which RecyclerView's create-then-bind order
     * provides.
     */
    private lateinit var context: Context

    override fun onBindViewHolder(holder: PointsOneViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder {
        return createItemViewHolder(parent, viewType)
    }


    fun createItemViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder {
        context = parent.context
        return PointsOneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_wrong_topic_set_one, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }


    class PointsOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val intoText: TextView = itemView.findViewById(R.id.qbank_wrong_item_one_into_tv)
        val closeLayout: RelativeLayout = itemView.findViewById(R.id.qbank_wrong_item_one_close_rl)
        val centerLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_one_center_ll)
        val leftLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_one_left_ll)
        val addIcon: ImageView = itemView.findViewById(R.id.qbank_item_wrong_item_one_add_iv)
        val titleView: TextView = itemView.findViewById(R.id.qbank_item_wrong_item_one_tv)
        val childRecycler: RecyclerView = itemView.findViewById(R.id.qbank_item_wrong_item_two_rv)
        val topLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_one_top_line)
        var bottomLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_one_bottom_line)
        val bottomLine2: View = itemView.findViewById(R.id.qbank_item_wrong_item_one_bottom_line2)
        val oneLine: View = itemView.findViewById(R.id.qbank_item_wrong_one_line)

        val intoIcon: ImageView = itemView.findViewById(R.id.qbank_wrong_item_into_iv)
        val exportedSelectIcon: ImageView = itemView.findViewById(R.id.qbank_wrong_item_exported_select_iv)
        val swipeMenu: SwipeMenuLayout = itemView.findViewById(R.id.qbank_wrong_slide_sml_one)
    }

    /**
     * Only stores the index and does not refresh, so the caller must notify the adapter for the
     * expansion to show.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition(): Int = selectedPosition

    @SuppressLint("CheckResult")
    fun bindItem(holder: PointsOneViewHolder, position: Int) {
        holder.titleView.text = data[position]?.name
        // Shows the done-question count followed by a fixed unit suffix.
        holder.intoText.text = data[position].doTitleCount.toString() + "道"
        val firPointsEntity = data[position]?.childPoints
        // The expand/collapse branch applies only when the child list is non-null and has at least
        // one entry; otherwise the row is drawn as a leaf.
        if (null != firPointsEntity && firPointsEntity.size >= 1) {
            //判断当前是否打开子目录列表
            if (selectedPosition == position) {
                //打开
                holder.oneLine.visibility = View.GONE
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                //设置子目录list
                val ifNowPostition: Boolean = position == data.size - 1
                // Child callback: the parent flag is first set true, then cleared if any child is
                // unselected, so it ends up as the AND of all children. Example: 3 children with 2
                // selected gives false, which shows the unselect icon and calls
                // pdfListener(position, false). position2 is not used.
                holder.childRecycler.adapter = QbankWrongTopicSetTwoAdapter(firPointsEntity, ifNowPostition, listener, mode) { position2: Int, isAdd: Boolean ->
                    data[position]?.isExportPdfState = true
                    for (points in data[position].childPoints) {
                        if (!points.isExportPdfState) {
                            data[position]?.isExportPdfState = false
                        }
                    }
                    if (data[position].isExportPdfState) {
                        //全选
                        holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_select)
                        pdfListener.invoke(position, true)
                    } else {
                        holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
                        pdfListener.invoke(position, false)
                    }
                }
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                holder.bottomLine.visibility = View.VISIBLE
                holder.bottomLine2.visibility = View.VISIBLE
                holder.childRecycler.visibility = View.VISIBLE
            } else {
                //收起
                holder.oneLine.visibility = View.VISIBLE
                holder.childRecycler.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            //无子目录
            holder.childRecycler.visibility = View.GONE
            // Leaf rows get a distinct icon instead of the add/subtract toggle.
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.bottomLine.visibility = View.INVISIBLE
            holder.bottomLine2.visibility = View.INVISIBLE
        }
        // This runs after the branches above, so its oneLine setting replaces the one made there:
        // the last row hides its divider and every other row shows it.
        if (position == data.size - 1) {
            holder.oneLine.visibility = View.INVISIBLE
        } else {
            holder.oneLine.visibility = View.VISIBLE
        }
        // When the expanded row is the last one, every row's divider is shown, including the last.
        // Example: with 5 rows and selectedPosition 4, row 4 is made visible again after being
        // hidden just above.
        if (selectedPosition == data.size - 1) {
            //最后一个item选中的时候显示线
            holder.oneLine.visibility = View.VISIBLE
        }

        //跳转到列表
        RxView.clicks(holder.centerLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Outside export mode, a center click opens the topic by its id.
                    if (mode != 2) {
                        listener.onTopicSelected(data[position].id)
                    } else {
                        // Toggles the whole row. Its children are then set to the same state, and
                        // the child adapter is refreshed only if the row has been expanded,
                        // because ?. skips a null adapter.
                        data[position]?.isExportPdfState = !data[position].isExportPdfState
                        if (data[position].isExportPdfState) {
                            //全选
                            holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_select)
                            pdfListener.invoke(position, true)
                            val childPoints = data[position].childPoints
                            if (childPoints.isNotEmpty()) {
                                TestingPointsUtils.selectAllForPdf(data[position].childPoints)
                                holder.childRecycler.adapter?.notifyDataSetChanged()
                            }
                        } else {
                            holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
                            pdfListener.invoke(position, false)
                            val childPoints = data[position].childPoints
                            if (childPoints.isNotEmpty()) {
                                TestingPointsUtils.deselectAllForPdf(data[position].childPoints)
                                holder.childRecycler.adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }

        //展开或收起子目录列表
        RxView.clicks(holder.leftLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    //当子目录有数据的时候可以点击
                    if (data[position]?.childPoints != null && data[position].childPoints.size > 0) {
                        // Clicking the expanded row collapses it to -1, and clicking another row
                        // moves the expansion. Example: with 2 expanded, clicking row 2 gives -1
                        // and clicking row 4 gives 4.
                        selectedPosition = if (selectedPosition == position) -1 else position
                        listener.onPointsScrolled(data[position].id, holder.childRecycler)
                        // A full refresh is needed so the previously expanded row is rebound in
                        // its collapsed state.
                        notifyDataSetChanged()
                    }
                }
        //关闭当前目录
        RxView.clicks(holder.closeLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Hands the row position, the backing list and this adapter to the listener,
                    // so it can change the data and refresh.
                    listener.onLevelOneExpand(position, data, this)
                }

        // Export mode hides the navigation arrow, shows the checkbox and disables swiping. The
        // icon is set again from the flag on every bind, because holders are recycled.
        if (mode == 2) {
            holder.intoIcon.visibility = View.GONE
            holder.exportedSelectIcon.visibility = View.VISIBLE
            holder.swipeMenu.setSwipeEnable(false)
            if (data[position].isExportPdfState) {
                //全选
                holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_select)
            } else {
                holder.exportedSelectIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
            }
        } else {
            // Outside export mode, the row's swipe menu is enabled again and the checkbox is
            // hidden, undoing any export-mode state on a recycled holder.
            holder.intoIcon.visibility = View.VISIBLE
            holder.exportedSelectIcon.visibility = View.GONE
            holder.swipeMenu.setSwipeEnable(true)
        }
    }
}
