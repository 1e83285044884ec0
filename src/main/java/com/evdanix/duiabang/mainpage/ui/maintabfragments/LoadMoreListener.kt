/*
 * Handles the load-more gesture for CollectRadioFragment. It clears any placeholder and asks the
 * fragment's ForumListRV for the next page. In the completion callback it ends the footer
 * animation.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class LoadMoreListener(private val fragment: CollectRadioFragment) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        fragment.hideEmpty()
        fragment.requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.loadMore {
            // view? rather than requireView lets the callback do nothing once the fragment's view
            // is gone.
            fragment.view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.finishLoadMore()
        }
    }

}
