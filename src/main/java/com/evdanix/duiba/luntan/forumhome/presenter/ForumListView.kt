package com.evdanix.duiba.luntan.forumhome.presenter

import com.evdanix.duiba.luntan.topiclist.presenter.TopicListView

/**
 * Adds no members, so forum lists share TopicListView's contract as is.
 */
interface ForumListView : TopicListView {

}
