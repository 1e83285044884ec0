/*
 * Shows the inner adapter's rows first, then footer views in the order they were added. A position
 * below the inner count belongs to the inner adapter, and any position after that belongs to a
 * footer. An observer registered at construction forwards the inner adapter's change notices as
 * this adapter's own. Footer rows get view types counted up from FOOTER_TYPE_BASE, which is how
 * onCreateViewHolder tells them apart.
 */
package com.evdanix.qbank.adpater.wrongset

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a list's adapter and shows footer views (the loading footer) after its rows. Changes of
 * the inner adapter are handed on, so the callers notify either one.
 */
class QbankWrongNewsetRecyclerViewAdapter(private var innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val footerViews = ArrayList<View>()

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        // Ranges are passed unchanged because footers come after the rows, so inner positions
        // equal outer positions.
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }

        // A move is not forwarded as a move; the whole list is refreshed instead.
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyDataSetChanged()
        }
    }

    init {
        innerAdapter?.registerAdapterDataObserver(dataObserver)
    }

    fun getInnerAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>? = innerAdapter

    fun addFooterView(footer: View) {
        footerViews.add(footer)
        notifyDataSetChanged()
    }

    fun getFooterView(): View? = footerViews.firstOrNull()

    fun getFooterViewsCount(): Int = footerViews.size

    override fun getItemCount(): Int = (innerAdapter?.itemCount ?: 0) + footerViews.size

    override fun getItemViewType(position: Int): Int {
        val innerCount = innerAdapter?.itemCount ?: 0
        // Example: with 5 inner rows and 2 footers, position 6 gets FOOTER_TYPE_BASE + 1, which is
        // the second footer. The inner adapter's own types must stay below FOOTER_TYPE_BASE.
        return if (position < innerCount) innerAdapter!!.getItemViewType(position) else FOOTER_TYPE_BASE + position - innerCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType >= FOOTER_TYPE_BASE) {
            // The type minus the base is the footer's index. The footer view itself becomes the
            // holder's item view, so each footer can sit in only one holder.
            val footer = footerViews[viewType - FOOTER_TYPE_BASE]
            // Replaced so the footer spans the list's width whatever params it had before.
            footer.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(footer) {}
        }
        return innerAdapter!!.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows are left as they are; nothing is bound to them.
        if (position < (innerAdapter?.itemCount ?: 0)) {
            innerAdapter!!.onBindViewHolder(holder, position)
        }
    }

    companion object {
        private const val FOOTER_TYPE_BASE = Int.MAX_VALUE / 2
    }
}
