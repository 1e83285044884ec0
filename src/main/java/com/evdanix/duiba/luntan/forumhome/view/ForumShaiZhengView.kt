package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.luntan.topiclist.view.ForumListRV

/**
 * Implemented by ForumShaiZhengFragment: the forum view with its topic list.
 */
interface ForumShaiZhengView : ForumView {
    val listView: ForumListRV
}
