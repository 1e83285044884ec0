/*
 * Binds TopicGeneralRelyMe items into reply rows and supplies ItemSlideHelper with the
 * RecyclerView lookups it needs to slide a row open. The RecyclerView is captured on attach, so
 * both lookups return null before that. Deleting takes two steps: tapping a row's delete view only
 * reports the item id and position to the RemoveClickListener. The list itself changes only when
 * removeItem or clearAll is called.
 */
package com.evdanix.duiba.luntan.reply.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.ItemSlideHelper
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe

class ReplyMeAdapter(private val context: Context, data: MutableList<TopicGeneralRelyMe>) :
    BaseQuickAdapter<TopicGeneralRelyMe, BaseViewHolder>(
        R.layout.lt_item_mine_reply_me_item, data),
    ItemSlideHelper.SlideTargetProvider {
    private var clickListener: RemoveClickListener? = null
    private var recyclerView: RecyclerView? = null

    override fun convert(helper: BaseViewHolder, item: TopicGeneralRelyMe?) {
        bindReplyMe(helper, item)
    }

    override fun getChildViewHolder(childView: View): RecyclerView.ViewHolder? {
        return recyclerView?.getChildViewHolder(childView)
    }

    override fun findChildViewUnder(x: Float, y: Float): View? {
        return recyclerView?.findChildViewUnder(x, y)
    }

    /**
     * A row can slide as far as the declared width of its second child. Rows whose root is not a
     * LinearLayout return 0 and cannot slide.
     */
    override fun getSlideWidth(holder: RecyclerView.ViewHolder): Int {
        if (holder.itemView !is LinearLayout) return 0
        val childAt = (holder.itemView as ViewGroup).getChildAt(1)
        return childAt.layoutParams.width
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // A new ItemSlideHelper is added as a touch listener each time the adapter is attached.
        recyclerView?.addOnItemTouchListener(ItemSlideHelper(recyclerView.context, this))
    }

    protected fun bindReplyMe(helper: BaseViewHolder, me: TopicGeneralRelyMe?) {
        helper.setText(R.id.activity_mine_reply_me_content_tv, FaceEdiText.buildEmojiText(mContext, me?.replyContent))
        helper.setText(R.id.activity_mine_reply_me_time_tv, me?.duiaTopicTime)
        // The red dot shows only for a non-null item whose isRead is 0.
        helper.setVisible(R.id.activity_mine_reply_me_reddot_sdv,
            me != null && me.isRead == 0 )

        // The listener is reset on every bind and reads adapterPosition at click time, so it
        // reflects moves that happen after binding.
        helper?.itemView?.findViewById<TextView>(R.id.tv_delete)?.setOnClickListener {
            removeAt(helper.adapterPosition)
        }
    }

    interface RemoveClickListener {
        fun onRemove(id: Long, pos: Int)
    }

    fun removeAt(pos: Int) {
        // pos must index data; the id and pos are passed on unchanged.
        val id = data[pos].id
        clickListener?.onRemove(id, pos)
    }

    fun clearAll() {
        // Clearing is followed by a full refresh instead of per-item notifications.
        data.clear()
        notifyDataSetChanged()
    }

    fun setRemoveClickListener(clickListener: RemoveClickListener) {
        this.clickListener = clickListener
    }

    fun removeItem(pos: Int) {
        // Callers should pass the same pos they received in onRemove, so data and notifications
        // stay aligned.
        data.removeAt(pos)
        notifyItemRemoved(pos)
    }
}
