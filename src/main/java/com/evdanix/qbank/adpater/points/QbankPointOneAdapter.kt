/*
 * Binds a list of first-level testing points to rows that show a title, done and total counts, a
 * star rating and a practice label. Rows that have children can expand to show a nested
 * RecyclerView fed by one shared second-level adapter. selectedPosition records which row is
 * expanded. A tap on a row's root layout toggles it and reports the change through
 * listener.onChildSelected. The caller supplies the nested list through bindTwoLevelData, and that
 * must happen before the expanded row is bound, or its child list gets no adapter.
 */
package com.evdanix.qbank.adpater.points

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.TestingPointsActionListener
import com.evdanix.qbank.utils.PointsStarHelper
import java.util.concurrent.TimeUnit

/**
 * 考点一级列表adapter，展开的条目内显示二级列表
 */
class QbankPointOneAdapter(testingData: ArrayList<TestingPointsEntity>,listener: TestingPointsActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A single index, so at most one row is expanded at a time. The value -1 means every row is
     * collapsed.
     */
    var selectedPosition = -1//当前被选中条目的位置
    /**
     * Assigned in onCreateViewHolder, and bindItem reads it for colors and toasts, so bindItem
     * works only after a holder has been created.
     */
    private lateinit var context:Context
    /**
     * getItemCount and every click handler read this list directly, so replacing it takes effect
     * on the next bind.
     */
    var data: ArrayList<TestingPointsEntity> = testingData
    /**
     * One instance serves the whole list and is attached only to the row that matches
     * selectedPosition.
     */
    private var twoLevelAdapter: QbankPointTwoAdapter? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns PointsOneViewHolder.
        val viewH = holder as PointsOneViewHolder
        bindItem(viewH,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder {
        context = parent.context
        return PointsOneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_points_one, parent, false))
    }
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * 绑定二级列表数据
     */
    fun bindTwoLevelData(twoData: ArrayList<TestingPointsEntity>, pointActionListener: TestingPointsActionListener?) {
        // Replaces any earlier second-level adapter. The new instance reaches the screen only when
        // bindItem next runs for the expanded row.
        twoLevelAdapter = QbankPointTwoAdapter(twoData, pointActionListener)
        twoLevelAdapter?.notifyDataSetChanged()
    }

    /**
     * 更新二级列表数据
     */
    fun updateTwoLevelData(twoData: ArrayList<TestingPointsEntity>) {
        // Does nothing when bindTwoLevelData has not been called yet, because twoLevelAdapter is
        // still null.
        twoLevelAdapter?.setData(twoData)
        twoLevelAdapter?.notifyDataSetChanged()
    }

    /**
     * Sets every view of one row from data[position] and then subscribes the three click handlers,
     * which read data[position] with the position captured at bind time.
     */
    fun bindItem(holder: PointsOneViewHolder,position:Int) {
        //标题
        holder.titleText.text = data[position]?.name
        //总题数
        holder.totalText.text = "/" + data[position].titleCount
        //已做题数
        holder.currentText.text = data[position].doTitleCount.toString()
        //星级
        if(data[position].doTitleCount>0){
            // Stars are set from starNum only once at least one question has been done.
            PointsStarHelper.setStarImages(data[position].starNum, holder)
        }else{
            // With no questions done the row shows zero stars whatever starNum holds.
            PointsStarHelper.setStarImages(0, holder)
        }
        //刷题
        if(data[position].titleCount>0) {
            holder.intoIcon.visibility = View.VISIBLE
            // A lastDoStatus of 0 or 2 shows "继续练习" and the click calls onPointsDelete. Any
            // other value calls onPointsClick.
            when(data[position].lastDoStatus){
                0,2->{
                    holder.intoText.text = "继续练习"
                    holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                }
                else->{
                    // A run of spaces replaces any label left over from an earlier bind of the
                    // same holder.
                    holder.intoText.text = "       "
                }
            }

        }else{
            holder.intoText.text = "暂无题目"
            holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.intoIcon.visibility = View.INVISIBLE
        }
        //二级列表
        if (data[position].childCount<1) {
            // A row without children never expands, so it gets the plain icon and no connecting
            // lines.
            holder.childRecycler.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            if (selectedPosition == position) {
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                holder.childRecycler.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                    override fun onInterceptTouchEvent(recyclerView: RecyclerView, p1: MotionEvent): Boolean {
                        // Asks the outer list not to intercept touches that start inside the child
                        // list, so the nested list can scroll on its own. Returning false leaves
                        // the event to the child's normal handling.
                        recyclerView.parent.requestDisallowInterceptTouchEvent(true)
                        return false
                    }
                    override fun onTouchEvent(p0: RecyclerView, p1: MotionEvent) {

                    }

                    override fun onRequestDisallowInterceptTouchEvent(p0: Boolean) {

                    }

                })

                holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                holder.centerLine.visibility = View.VISIBLE
                holder.bottomLine.visibility = View.VISIBLE
                // When no second-level adapter has been bound, the child list keeps whatever
                // adapter it already had.
                twoLevelAdapter?.let {
                    holder.childRecycler.adapter = it
                }

                holder.childRecycler.visibility = View.VISIBLE
            } else {
                holder.childRecycler.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
                holder.centerLine.visibility = View.INVISIBLE
                holder.bottomLine.visibility = View.INVISIBLE
            }
        }
        //item 刷题
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.intoText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The one-second throttleFirst drops repeat taps inside that window, so one tap fires
            // one listener call.
            if (data[position].titleCount > 0) {
                when(data[position].lastDoStatus){
                    0,2->{
                        listener.onPointsDelete(data[position])
                    }
                    else ->{
                        listener.onPointsClick(data[position])
                    }
                }

            } else {
                Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
            }
        }
        //最后一个底部横线不显示
        if (position == data.size - 1) {
            // For example, with 5 rows the row at position 4 hides its divider.
            holder.line.visibility = View.INVISIBLE
        }
        //选择最后一个
        if(selectedPosition==data.size-1){
            // When the last row is the expanded one, this line shows the divider again. With 5
            // rows and selectedPosition 4, row 4 keeps its line visible under its child list.
            holder.line.visibility = View.VISIBLE
        }
        //点击item
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.centerLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // Unlike the practice label, a tap here always calls onPointsClick, whatever
            // lastDoStatus holds, and it is throttled to once every two seconds.
            if (data[position].titleCount>0) {
                listener.onPointsClick(data[position])
            } else {
                Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
            }
        }
        //点击展开二级列表
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.rootLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // When NetworkUtils.isConnected() returns false, only the toast is shown and the expanded row is
            // not changed.
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
            } else {
                if (data[position].childCount > 0) {
                    if (selectedPosition == position) {
                        // A collapse requests a full rebind. Rebinding happens on a later layout
                        // pass, after the next line has set selectedPosition to -1, so every row
                        // binds as collapsed.
                        notifyDataSetChanged()//收起二级列表
                    }
                    // This toggles the expanded row. If selectedPosition is 3 and row 3 is tapped,
                    // it becomes -1 and the listener gets false. If row 1 is then tapped, it
                    // becomes 1 and the listener gets true along with that row's childRecycler.
                    selectedPosition = if (selectedPosition == position) -1 else position
                    listener.onChildSelected(data[position].id, holder.childRecycler, selectedPosition == position)
                }
            }
        }
    }
    /**
     * item的ViewHolder
     */
    class PointsOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once when the holder is created, and bindItem reuses these
         * references on every bind.
         */
        val centerLayout: ConstraintLayout = itemView.findViewById(R.id.qbank_item_points_item_one_center_cl) as ConstraintLayout
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.qbank_item_points_one_cl) as ConstraintLayout
        val addIcon: ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_add_iv) as ImageView
        val titleText: TextView = itemView.findViewById(R.id.qbank_item_points_item_one_tv) as TextView
        val childRecycler: RecyclerView = itemView.findViewById(R.id.qbank_item_points_item_two_rv) as RecyclerView
        val currentText: TextView = itemView.findViewById(R.id.qbank_item_points_item_one_current) as TextView
        val totalText: TextView = itemView.findViewById(R.id.qbank_item_points_item_one_total) as TextView
        val star1: ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start1) as ImageView
        val star2: ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start2) as ImageView
        val star3: ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start3) as ImageView
        val star4: ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start4) as ImageView
        val star5: ImageView = itemView.findViewById(R.id.qbank_item_points_item_one_start5) as ImageView
        val intoText: TextView = itemView.findViewById(R.id.qbank_point_item_into_tv) as TextView
        private val topLine: View = itemView.findViewById(R.id.qbank_item_points_item_one_top_line) as View
        val centerLine: View = itemView.findViewById(R.id.qbank_item_points_item_one_center_line) as View
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_points_item_one_bottom_line) as View
        val line: View = itemView.findViewById(R.id.qbank_item_points_one_line) as View
        val intoIcon: ImageView = itemView.findViewById(R.id.qbank_points_item_into_iv) as ImageView


    }
    /**
     * Member functions cannot see constructor parameters, so the click handlers in bindItem reach
     * the listener through this property.
     */
    val listener = listener
}
