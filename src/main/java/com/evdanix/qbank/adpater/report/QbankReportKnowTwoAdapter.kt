/*
 * Renders one level of a report's knowledge-point tree as an expandable list: each row shows a
 * point's name and a count line, and a row with children can open a nested list of them.
 * onCreateViewHolder inflates the row and records the context, then onBindViewHolder goes through
 * bindItem to renderItem, which reads that context. At most one row is open at a time, held in
 * selectedPosition; a click changes it and redraws every row, so the expand, arrow and divider
 * states are all recomputed from that one field.
 */
package com.evdanix.qbank.adpater.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

/**
 * isLastIndex tells whether this list is itself the last block of the report; only then does its
 * final row drop its divider.
 */
class QbankReportKnowTwoAdapter(val dataList: List<ReportEntity.PointInfos?>, private val isLastIndex:Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index of the open row, or -1 when no row is open.
     */
    var selectedPosition = -1
    /**
     * Created only when the expanded row's nested list has no adapter yet. Later bindings reuse
     * the adapter already set on that holder's nested list.
     */
    lateinit var threeAdapter: QbankReportKnowThreeAdapter
    /**
     * renderItem reads this, so inflateViewHolder must have set it before any row is bound.
     */
    lateinit var mContext:Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return inflateViewHolder(parent,viewType)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as KnowTwoViewHolder,position)
    }

    fun bindItem(holder:KnowTwoViewHolder,position: Int){
        renderItem(holder,position)
    }

    fun inflateViewHolder(parent: ViewGroup,viewType: Int):KnowTwoViewHolder{
        mContext = parent.context;
        val knowTwoView =
            LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_report_know_two, parent, false);
        return KnowTwoViewHolder(knowTwoView);
    }
    fun renderItem(holder: KnowTwoViewHolder,position: Int){
        holder.titleView.setText(dataList[position]?.pointName)
        val contentString =
            QbankReportKnowOneAdapter.buildCountText(mContext, dataList[position]?.hasNumberMap?.totleCount.toString(),
                dataList[position]?.hasNumberMap?.rightCount.toString()
            ) ;
        holder.contentView.setText(contentString);
        // A row with a null or empty children list can never open: it shows the plain icon and no
        // nested list.
        if (dataList[position]?.children == null || dataList[position]?.children!!.size<1) {
            holder.listView.setVisibility(View.GONE);
            holder.arrowIcon.setImageResource(R.drawable.nqbank_item_nol_substact);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            if (position == selectedPosition) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.listView.setVisibility(View.VISIBLE);
                // The nested adapter stays on the holder, so a recycled row refills its existing
                // adapter with this row's children instead of building a new one.
                if (holder.listView.adapter == null) {
                    threeAdapter = QbankReportKnowThreeAdapter();
                    holder.listView.adapter = threeAdapter;
                } else {
                    threeAdapter = holder.listView.adapter as QbankReportKnowThreeAdapter;
                }
                if (dataList[position]?.children != null)
                    threeAdapter.setNewData(dataList[position]?.children!!);
                // The nested list hides its last line only when this row is the last one of this
                // list.
                threeAdapter.setHideLastLine( position == dataList.size -1 )
                holder.arrowIcon.setImageResource(R.drawable.nqbank_report_sub_daynight);
            } else {
                holder.arrowIcon.setImageResource(R.drawable.nqbank_report_add_daynight);
                holder.listView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.INVISIBLE);
            }
        }

        // Divider rule, applied after the branch above: rows that are not last always show it; the
        // last row hides it when isLastIndex is true and otherwise keeps what the branch set; an
        // open row shows it regardless. For example, with 3 rows and isLastIndex true, row 2 shows
        // no divider when closed and one when open.
        if (position == dataList.size - 1) {
            if (isLastIndex) {
                holder.divider.setVisibility(View.INVISIBLE);
            }
        } else
            holder.divider.setVisibility(View.VISIBLE);
        if (selectedPosition == position) holder.divider.setVisibility(View.VISIBLE);
        // On a row without children the click does nothing; otherwise it opens the row, or closes
        // it if it is already open (selectedPosition back to -1), and notifyDataSetChanged rebinds
        // all rows so the row that was open before closes too.
        holder.container.setOnClickListener {
            if (dataList[position]?.children != null && dataList[position]?.children!!.size > 0) {
                selectedPosition = if (selectedPosition == position) -1 else position;
                notifyDataSetChanged();
            }
        }
    }

    class KnowTwoViewHolder : RecyclerView.ViewHolder {
        val arrowIcon: ImageView;
        val divider: View;
        val titleView: TextView;
        val contentView: TextView;
        val listView: RecyclerView;
        val container:ConstraintLayout;
        constructor(itemView: View) : super(itemView) {
            arrowIcon = itemView.findViewById(R.id.qbank_iv_itwo_icon);
            divider = itemView.findViewById(R.id.qbank_v_itwo_line);
            titleView = itemView.findViewById(R.id.qbank_tv_itwo_title);
            contentView = itemView.findViewById(R.id.qbank_tv_itwo_content);
            listView = itemView.findViewById(R.id.qbank_rv_itwo_list);
            listView.layoutManager = LinearLayoutManager(itemView.context, OrientationHelper.VERTICAL, false);
            container = itemView.findViewById(R.id.qbank_cl_itwo);
        }
    }
}
