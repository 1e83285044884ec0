/*
 * Handles the refresh layout's load-more gesture for ForumDianTaiFragment: it clears any
 * placeholder, asks the fragment's list for the next page, and closes the load-more footer once
 * that page arrives.
 */
package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * 加载更多
 */

class LoadMoreListener (private val fragment: ForumDianTaiFragment): OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        // fragment.view!! throws if load-more fires after the view is destroyed, while the lookups
        // in the callback use ?. and simply skip.
        fragment. let { fragment ->
            fragment.hideEmpty()

            // A null or empty page also calls setEnableRefresh(true); finishLoadMore(0) runs after every
            // page.
            fragment.view!!.findViewById<ForumListRV>(R.id.item_fragment_forum_dian_tai_list_rv).loadMore { list ->
                if (list == null || list.isEmpty()) {
                    // RefreshListener turns pull-to-refresh off after each completed refresh, and
                    // this call turns it back on.
                    fragment.view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.setEnableRefresh(true)
                }
                fragment.view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.finishLoadMore(0)
            }

        }
    }
}
