/*
 * Binds a TopicGeneralTop3 to a row showing its title, first image, a highlight badge, its posting
 * time and a formatted reply count. convert forwards each row to convertTop3, which looks up the
 * five views on every bind and then fills each one. A null item or null field becomes empty text,
 * no image, a hidden badge or zero replies.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.util.NumberFormatter
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 社区首页前3adapter
 */
@Deprecated(message = "直接用TopicListAdapter就行，这个留着吧，说不定啥时候有用了呢")
class TopicListSheQuHomePageTop3Adapter protected constructor() : BaseQuickAdapter<TopicGeneralTop3, BaseViewHolder>(0) {

    protected override fun convert(holder: BaseViewHolder, o: TopicGeneralTop3?) {
        convertTop3(holder, o)
    }

    protected fun convertTop3(helper: BaseViewHolder, top3: TopicGeneralTop3?) {

        val lt_item_topic_list_topic_title_tv =
            helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_topic_title_tv) as TextView }
        val lt_item_topic_list_home_page_top3_sdv =
            helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_home_page_top3_sdv) as SimpleDraweeView }
        val lt_item_topic_list_home_page_top3_jia_jing_tv =
            helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_home_page_top3_jia_jing_tv) as TextView }
        val lt_item_topic_list_send_topic_data_tv =
            helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_send_topic_data_tv) as TextView }
        val lt_item_topic_list_home_page_top3_reply_num_tv =
            helper.itemView?.let { it.findViewById<View>(R.id.lt_item_topic_list_home_page_top3_reply_num_tv) as TextView }

        lt_item_topic_list_topic_title_tv?.text = top3?.title
        // imgUrl stays the empty string when imgs is null or empty; otherwise only the first image
        // is shown.
        var imgUrl = ""
        top3?.imgs?.let {
            if (it.size > 0) imgUrl = it.get(0)
        }
        lt_item_topic_list_home_page_top3_sdv?.setImageURI(
            HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(
                imgUrl
            )
        )
        (top3?.isHightLight ?: false).let {
            if (it) {
                lt_item_topic_list_home_page_top3_jia_jing_tv?.visibility = View.VISIBLE
            } else {
                lt_item_topic_list_home_page_top3_jia_jing_tv?.visibility = View.GONE
            }
        }
        lt_item_topic_list_send_topic_data_tv?.text = top3?.getDuiaTopicTime()
        // A null replyNum is formatted as 0, and a new NumberFormatter is created on every bind.
        lt_item_topic_list_home_page_top3_reply_num_tv?.text = NumberFormatter().formatCount(top3?.replyNum?:0)
    }

}
