package com.evdanix.duiabang.mainpage.ui.maintabfragments

import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class LoadMoreListener(private val fragment: CollectRadioFragment) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        fragment.hideEmpty()
        fragment.requireView().findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_radio_rv)?.loadMore {
            fragment.view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_radio_refresh_layout)?.finishLoadMore()
        }
    }

}
