/*
 * Shows the avatars of users who joined an activity. Each TopicSpecial.UsersListBean fills one
 * lt_item_topic_huodong_head_img row, and convert hands it to convertHeadImg, which passes the
 * user's picUrl through HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion into the row's
 * SimpleDraweeView.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 参加活动的用户头像适配器
 */
class TopicHuoDongJoinHImgAdapter(imgUsersListBeans: List<TopicSpecial.UsersListBean>)
    : BaseQuickAdapter<TopicSpecial.UsersListBean, BaseViewHolder>(
    R.layout.lt_item_topic_huodong_head_img,
    imgUsersListBeans
) {

    override fun convert(holder: BaseViewHolder, o: TopicSpecial.UsersListBean?) {
        convertHeadImg(holder,o)
    }

    protected fun convertHeadImg(helper: BaseViewHolder, user: TopicSpecial.UsersListBean?) {

        // A null user sends null as the URL, and a view missing from the layout makes the safe
        // calls skip the load.
        helper.itemView?.findViewById<SimpleDraweeView?>(R.id.lt_item_topic_huodong_head_img_sdv)?.setImageURI(
            HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(
                user?.picUrl
            )
        )
    }
}
