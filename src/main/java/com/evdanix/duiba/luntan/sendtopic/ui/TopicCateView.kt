/*
 * Contract for topic-category screens: hide content, show empty or error states, or render a
 * TopicCates list.
 */
package com.evdanix.duiba.luntan.sendtopic.ui

import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates

interface TopicCateView : BaseView {
    fun hideContent()
    fun showEmpty()
    fun showError()
    fun showTopicCates(topicCates: List<TopicCates>)
}
