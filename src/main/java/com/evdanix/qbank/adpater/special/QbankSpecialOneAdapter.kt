/*
 * Renders a list of top-level special entries, each row showing a name, a percentage share and a
 * heat value. At most one row is expanded at a time, and that row shows a nested list driven by a
 * QbankSpecialTwoAdapter. selectedPosition records which row is expanded. Tapping a collapsed row
 * stores its index and passes its id to the listener. The nested data arrives later through
 * updateTwoAdapter, which must run before the selected row is bound because that branch reads
 * twoAdapter.
 */
package com.evdanix.qbank.adpater.special

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.listener.OnItemEventListener
import com.evdanix.qbank.utils.NumberFormatUtils

class QbankSpecialOneAdapter(
    val data: ArrayList<SpecialListEntity>,
    val listener: OnItemEventListener?,
    private val vipState: Boolean,
    private val fragmentManager: FragmentManager?,
) : RecyclerView.Adapter<QbankSpecialOneAdapter.SpecialOneViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder, so it is ready before any bind uses it for toasts
     * and the nested layout manager.
     */
    private lateinit var context: Context
    /**
     * Replaced as a whole by updateTwoAdapter and read only when the selected row is bound.
     */
    lateinit var twoAdapter: QbankSpecialTwoAdapter
    /**
     * Index of the expanded row, or -1 when no row is expanded.
     */
    var selectedPosition = -1
    override fun onBindViewHolder(holder: SpecialOneViewHolder, position: Int) {
        //区分contentview样式
        holder.nameView.text = data[position]?.name
        holder.examPart.text = NumberFormatUtils.formatNumber(data[position].proportion) + "%"
        holder.hotView.text = data[position].hotDegree.toString()
        Typeface.createFromAsset(context.assets, "fonts/Qbank-DINCond-Bold.otf")

        holder.childList.layoutManager = LinearLayoutManager(context)

        if (selectedPosition == position) {
            holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
            holder.childList.visibility = View.VISIBLE
            holder.line2.visibility = View.VISIBLE
            // While the nested list is touched, this listener asks the parent not to intercept the
            // gesture. It returns false so the nested list still handles the event itself.
            holder.childList.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
            holder.childList.adapter = twoAdapter
        } else {
            holder.childList.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
            holder.line2.visibility = View.GONE
        }

        // The last row hides its divider and line2, so the list ends without a trailing rule.
        if (position == data.size - 1) {
            holder.line.visibility = View.INVISIBLE
            holder.line2.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        // When the expanded row is the last one, its divider is shown again. For example, with 3
        // rows and selectedPosition 2, row 2 first hides line and then shows it here, while line2
        // stays gone.
        if (selectedPosition == data.size - 1) {
            holder.line.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // When offline, a tap shows a toast and changes no state.
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Tapping the expanded row sets the index to -1 and redraws all rows. Tapping any
            // other row stores its index and hands its id and position to the listener, but does
            // not redraw here.
            if (selectedPosition == position) {
                selectedPosition = if (selectedPosition == position) -1 else position
                notifyDataSetChanged()
            } else {
                selectedPosition = if (selectedPosition == position) -1 else position
                listener?.onItemEvent(data[position].id, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialOneViewHolder {
        context = parent.context
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_special_one, parent, false)
        return SpecialOneViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Builds a new nested adapter from twoData, passing on this adapter's vipState and
     * fragmentManager. It reaches the screen only when the selected row is bound again, which this
     * method does not trigger.
     */
    fun updateTwoAdapter(twoData: ArrayList<SpecialListEntity>, standardNum: Int) {
        twoAdapter =
            QbankSpecialTwoAdapter(twoData, standardNum, vipState, fragmentManager)
        twoAdapter.notifyDataSetChanged()
    }

    class SpecialOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.qbank_item_special_item_one_tv)
        val childList: RecyclerView = itemView.findViewById(R.id.qbank_item_special_item_two_rv)
        val addIcon: ImageView = itemView.findViewById(R.id.qbank_item_special_item_one_add_iv)
        private val topLine: View = itemView.findViewById(R.id.qbank_item_special_item_one_top_line)
        val centerLine: View = itemView.findViewById(R.id.qbank_item_special_item_one_center_line)
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_special_item_one_bottom_line)
        val line: View = itemView.findViewById(R.id.qbank_item_special_one_line)
        val line2: View = itemView.findViewById(R.id.qbank_item_special_one_line2)
        val examPart:TextView = itemView.findViewById(R.id.tv_exam_part)
        val hotView:TextView = itemView.findViewById(R.id.tv_special_hot)
        private val itemRoot: View = itemView
    }
}
