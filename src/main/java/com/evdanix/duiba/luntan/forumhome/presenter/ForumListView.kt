package com.evdanix.duiba.luntan.forumhome.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A forum list's loading: first load, pull-to-refresh and next page, each reporting the page it got.
 */
interface ForumListView {
    fun load(onLoadFinish: ((List<MultiItemEntity>?) -> Unit)?)

    fun refresh(onRefreshFinish: ((List<MultiItemEntity>?) -> Unit)?)

    fun loadMore(onLoadFinish: ((List<MultiItemEntity>?) -> Unit)?)

    fun startLoad(onLoadFinish: ((List<MultiItemEntity>?) -> Unit)? = null) = load(onLoadFinish)
}
