/*
 * Shows knowledge points as clickable labels, each label being one name picked from that point's
 * tree of child points. The caller assigns points, which redraws every row, and sets a click
 * handler with setOnItemClickListener before any label is tapped. onBindViewHolder hands each
 * row's entity to ViewHolder.bind for the text and wires the label to that handler.
 */
package com.evdanix.qbank.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity.PointsEntity
import com.google.android.flexbox.FlexboxLayoutManager

internal class QbankAnalyzePointAdapter(private val context: Context) : RecyclerView.Adapter<QbankAnalyzePointAdapter.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Only assigning a new list calls notifyDataSetChanged; changing the current list in place
     * does not redraw the rows.
     */
    var points: List<PointsEntity> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    lateinit var onItemClickListenter: (PointsEntity) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(inflater.inflate(R.layout.nqbank_item_analyze_exam_ponit, null))

    override fun getItemCount(): Int = if (points.isNotEmpty()) points.size else 0

    fun setOnItemClickListener(lis: (PointsEntity) -> Unit) {
        this.onItemClickListenter = lis
    }

    private fun bindItem(holder: ViewHolder, position: Int) {
        // The click hands over the entity at the position bound here, so the handler gets the
        // point this row is showing.
        holder.titleView.setOnClickListener { onItemClickListenter.invoke(points[position]) }
        holder.bind(points[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layout: RelativeLayout = itemView.findViewById(R.id.rl_point)
        val titleView: TextView = itemView.findViewById(R.id.tv_point)

        fun bind(point: PointsEntity) {
            titleView.text = getPointName(point)

            val lp = layout.layoutParams
            // flexGrow 1 lets the row take a share of spare space on its flex line; with any other
            // layout params the row keeps its natural width.
            if (lp is FlexboxLayoutManager.LayoutParams) lp.flexGrow = 1.0f
        }
    }

    /**
     * Follows the first child at each level, at most two levels down, and returns the name of the
     * first node on that path that has no children. Example: A has child B, B has child C, and C
     * has none, so C's epName is shown. If the path goes three or more levels deep, the label is
     * empty.
     */
    fun getPointName(point: PointsEntity): String {
        if (point.childrenPoints == null || point.childrenPoints.isEmpty()) return point.epName
        if (point.childrenPoints[0].childrenPoints == null || point.childrenPoints[0].childrenPoints.isEmpty()) return point.childrenPoints[0].epName
        if (point.childrenPoints[0].childrenPoints[0].childrenPoints == null || point.childrenPoints[0].childrenPoints[0].childrenPoints.isEmpty()) return point.childrenPoints[0].childrenPoints[0].epName
        return ""
    }

}
