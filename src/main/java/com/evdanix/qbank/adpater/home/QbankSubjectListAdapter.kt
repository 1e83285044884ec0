/*
 * Binds a list of mixed items to single-name rows. The name comes from subName for
 * HomeSubjectEntity, cityName for HomeExamInfosEntity, and toString for anything else. The row at
 * selectedPosition is drawn selected and in the main color. A tap moves the selection, redraws
 * every row, passes the new position to the listener and then dismisses the popup.
 */
package com.evdanix.qbank.adpater.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.ui.home.popup.SubjectPopup
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity

/**
 * Rows of the subject popup (subject names) and of the exam city dialog (city names). A tap
 * marks the row, reports its position and closes the popup, if one is given.
 */
class QbankSubjectListAdapter(
    private val listener: SubjectPopup.PopClickListener,
    private val data: List<Any>,
    private var selectedPosition: Int = -1,
    private val popup: PopupWindow? = null
) : RecyclerView.Adapter<QbankSubjectListAdapter.SubjectViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
        return SubjectViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_subject_list, parent, false))
    }

    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        val item = data[position]
        holder.nameView.text = when (item) {
            is HomeSubjectEntity -> item.subName
            is HomeExamInfosEntity -> item.cityName
            else -> item.toString()
        }
        // With the default selectedPosition of -1 no row matches, so nothing starts selected.
        holder.nameView.isSelected = position == selectedPosition
        holder.nameView.setTextColor(holder.itemView.resources.getColor(
            if (position == selectedPosition) R.color.qbank_color_main else R.color.qbank_c_303133))
        holder.itemView.setOnClickListener {
            // Reads adapterPosition at tap time instead of the captured position, because the
            // holder may have been rebound since. It gives -1 if the row is being removed.
            selectedPosition = holder.adapterPosition
            // A full redraw is needed so the previously selected row loses its color while the new
            // one gains it.
            notifyDataSetChanged()
            listener.onItemClick(selectedPosition)
            popup?.dismiss()
        }
    }

    override fun getItemCount(): Int = data.size

    class SubjectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.qbank_item_subject_name)
    }
}
