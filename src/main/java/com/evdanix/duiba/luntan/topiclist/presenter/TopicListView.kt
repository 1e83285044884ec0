package com.evdanix.duiba.luntan.topiclist.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.duiabang_core.Loader
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig

/**
 * Loader of a topic list: loads the page the list's config points at.
 */
interface TopicListView : Loader<List<MultiItemEntity>?> {
    val iForumListRVView: TopicListConfig

    fun loadFirstPage(callback: ((List<MultiItemEntity>?) -> Unit)?)

    fun loadNextPage(callback: ((List<MultiItemEntity>?) -> Unit)?)
}
