/*
 * Lists top-level knowledge points as expandable rows, with at most one open at a time, and each
 * row holds a nested list of its children. setDataList replaces the data and refreshes. fillItem
 * writes the title and the counts built by buildCountText, then puts the row in one of three
 * states: leaf, expanded or collapsed. A row click changes expandedPosition and rebinds
 * everything, and the expanded row gets a new child adapter on every bind, chosen by showType.
 * mContext comes from the parent in createKnowOneViewHolder, so a holder must be created before
 * any bind.
 */
package com.evdanix.qbank.adpater.report

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportKnowOneAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned each time a holder is created; fillItem passes it to buildCountText, so it must be
     * set before the first bind.
     */
    lateinit var mContext: Context
    /**
     * Replaced on every bind of the expanded row, so it always points to the adapter from the
     * latest such bind.
     */
    lateinit var twoAdapter: QbankReportKnowTwoAdapter
    lateinit var threeAdapter: QbankReportKnowThreeAdapter

    /**
     * 一级数据
     */
    private var dataList: List<ReportEntity.PointInfos> = ArrayList<ReportEntity.PointInfos>()

    /**
     * 哪个item展开（只允许展开一个）
     */
    private var expandedPosition = -1
    /**
     * A value of 3 or 5 makes the expanded row use QbankReportKnowThreeAdapter; any other value
     * uses QbankReportKnowTwoAdapter.
     */
    private var showType = 0

    fun getDataList(): List<ReportEntity.PointInfos> {
        return dataList
    }

    /**
     * Only stores the index; the caller has to trigger a refresh for the rows to redraw.
     */
    fun setExpandedPosition(position: Int) {
        this.expandedPosition = position
    }

    fun getExpandedPosition() = expandedPosition

    fun setDataList(mDataList: List<ReportEntity.PointInfos>) {
        this.dataList = mDataList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createKnowOneViewHolder(parent, viewType)
    }

    fun createKnowOneViewHolder(parent: ViewGroup, viewType: Int): KnowOneViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_report_know_one, parent, false)
        return KnowOneViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as KnowOneViewHolder, position)
    }

    fun bindHolder(holder: KnowOneViewHolder, position: Int) {
        fillItem(holder, position)
    }

    fun fillItem(holder: KnowOneViewHolder, position: Int) {
        holder.title?.text = dataList[position].pointName
        val hasNumberMap = dataList[position].hasNumberMap
        // A null hasNumberMap turns both counts into the text "null", because string templates
        // print null as that word.
        val countText = buildCountText(
            mContext, "${hasNumberMap?.totleCount}",
            "${hasNumberMap?.rightCount}"
        )
        holder.content?.text = countText
        if (position == dataList.size - 1) {
            holder.line?.visibility = View.INVISIBLE
        }
        when {
            (dataList[position].children == null || dataList[position].children?.size!! < 1) -> {
                // A row without children is a leaf: it has no nested list, a distinct icon and no
                // divider, and its click handler ignores taps.
                holder.list?.visibility = View.GONE
                holder.icon?.setImageResource(R.drawable.nqbank_item_nol_substact)
                holder.line?.visibility = View.INVISIBLE
            }
            (position == expandedPosition) -> {
                holder.line?.visibility = View.VISIBLE
                holder.list?.visibility = View.VISIBLE
                holder.icon?.setImageResource(R.drawable.nqbank_report_sub_daynight)

                // Every bind of the expanded row builds a fresh child adapter, and the three-level
                // adapter is told to hide the divider under its last child.
                if (showType == 3 || showType == 5) {
                    threeAdapter = QbankReportKnowThreeAdapter()
                    holder.list?.adapter = threeAdapter
                    threeAdapter.setHideLastLine(true)
                    threeAdapter.setNewData(dataList[position].children)
                } else {
                    // The two-level adapter is told whether this parent is the last row.
                    val isLastParent = position == dataList.size - 1
                    twoAdapter = QbankReportKnowTwoAdapter(dataList[position].children, isLastParent)
                    holder.list?.adapter = twoAdapter
                }

            }

            else -> {
                holder.icon?.setImageResource(R.drawable.nqbank_report_add_daynight)
                holder.list?.visibility = View.GONE
                holder.line?.visibility = View.INVISIBLE
            }
        }

        holder.container?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener keeps the position from bind time. Because only one index is
                // stored, opening a row closes the one that was open before, and
                // notifyDataSetChanged rebinds every row so icons and lists update.
                if (dataList[position].children != null && dataList[position].children?.size!! > 0) {
                    // 点击的item为当前已展开的item，则设置展开项的索引值为 -1
                    expandedPosition = if (expandedPosition == position) -1 else position
                    notifyDataSetChanged()
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setShowType(type: Int) {
        showType = type
    }

    class KnowOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById<ImageView>(R.id.qbank_iv_ione_icon)
        val line: View = itemView.findViewById<View>(R.id.qbank_iv_ione_line)
        val title: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_ione_title)
        val content: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_ione_content)
        val list: RecyclerView = itemView.findViewById<RecyclerView>(R.id.qbank_rv_ione_list)
        val container: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.qbank_cl_ione)

        init {
            // Each holder gets a vertical layout manager once, so that child adapters attached
            // later in fillItem can lay out their rows.
            list.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        }
    }

    companion object {
        /**
         * 构建答题数量文本显示
         */
        fun buildCountText(context: Context, totalCount: String, rightCount: String): SpannableStringBuilder {
            // Colors the total count, which starts right after the leading 共 at index 1.
            val spannableStringBuilder = SpannableStringBuilder("共$totalCount")
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.qbank_color_main)),
                1, totalCount.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append("道试题，答对${rightCount}道")
            // The right count starts just after the first 对. With totals "10" and right "7" the
            // text is "共10道试题，答对7道" and 对 sits at index 8, so 7 is colored over 9 to 10 and 10
            // over 1 to 3.
            val dui = spannableStringBuilder.indexOf("对") + 1
            Log.e("knowone", "str2:${spannableStringBuilder.length}" + "dui: $dui")
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.qbank_color_main)),
                dui, dui + rightCount.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            return spannableStringBuilder
        }
    }
}
