/*
 * Is a topic shown in the top-three panel: it reports typeTop3 and exposes whether the topic is
 * marked as featured.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter

/** 前3个面板
 */
class TopicGeneralTop3 : TopicGeneral() {

    override fun getItemType(): Int {
        return TopicListAdapter.typeTop3
    }

    /**
     * True only when hightLight equals 1.
     */
    val isHightLight: Boolean
        get() = hightLight == TOP_TOPIC_JIA_JING



    companion object {

        //加精
        const val TOP_TOPIC_JIA_JING = 1
    }
}
