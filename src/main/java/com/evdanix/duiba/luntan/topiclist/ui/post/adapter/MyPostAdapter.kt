/*
 * Binds TopicGeneral items into post rows and offers a per-row delete flow. Clicking a row's
 * option icon opens an action sheet with one item; picking it opens a confirm dialog. Confirming
 * passes the item's id and position to the registered OnRemoveClickListener. The adapter does not
 * drop the row itself: the listener's owner must call removeAt after the delete succeeds.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.duiabang_core.b.DialogUtils
import com.evdanix.duiba.duiabang_core.view.ActionSheet
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral

class MyPostAdapter(private val context: Context, data: List<TopicGeneral>?) : BaseQuickAdapter<TopicGeneral, BaseViewHolder>(R.layout.lt_activity_mine_my_post_item,data) {

    var removeClickListener: OnRemoveClickListener? = null
        private set
    val adapterContext: Context get() = context
    override fun convert(helper: BaseViewHolder, item: TopicGeneral?) {
        bindItem(helper, item)
    }

    /**
     * A null item puts null into all four text views. The remove icon is only shown when a
     * listener was set before this row was bound.
     */
    protected fun bindItem(helper: BaseViewHolder, general: TopicGeneral?) {
        helper.setText(R.id.activity_mine_my_post_title_tv,general?.title)
        helper.setText(R.id.activity_mine_reply_me_content_tv,general?.content)
        helper.setText(R.id.activity_mine_my_post_time_tv,general?.getDuiaTopicTime())
        helper.setText(R.id.activity_mine_my_post_categary_tv,general?.groupName)
        if (removeClickListener != null) {
            bindRemoveButton(helper)
        }
    }

    private fun bindRemoveButton(holder: BaseViewHolder?) {
        val remove = holder?.itemView?.findViewById<View>(R.id.option_ic) as TextView?
        remove?.visibility = View.VISIBLE
        // The position is read when the icon is clicked, not when the row is bound, so it matches
        // the row's place at that moment.
        remove?.setOnClickListener { showDeleteDialog(holder?.position!!) }
    }

    private fun showDeleteDialog(position: Int) {
        ActionSheet(context).build().setCancelable(true).setCanceledOnTouchOutside(true).addItem("删除", ActionSheet.SheetColor.Blue, RemoveConfirmListener(position))

                .show()
    }

    /**
     * Both the list entry and the change notification use the same index, so the caller must pass
     * the position in this adapter's data.
     */
    fun removeAt(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The whole list is cleared and every row is redrawn, since no item range is given.
     */
    fun clearAll() {
        data.clear()
        notifyDataSetChanged()
    }

    fun setOnRemoveClickListener(removeClickListener: OnRemoveClickListener) {
        this.removeClickListener = removeClickListener
    }

    /**
     * The first argument is filled with the item's id, not a circle value, despite the parameter
     * name.
     */
    interface OnRemoveClickListener {
        fun onRemove(circleId: Long, position: Int)
    }

    private inner class RemoveConfirmListener(private val position: Int) : ActionSheet.ItemClickListener {
        override fun onItemClick(itemPosition: Int) {
            DialogUtils.showConfirmDialog(adapterContext, "取消", "确认", "确认删除？", false, { if (removeClickListener != null) {
                // The id is read from mData when the user confirms, using the position captured
                // when the sheet was opened.
                removeClickListener!!.onRemove(mData.get(position).id, position)
            } }) { }
        }
    }
}
