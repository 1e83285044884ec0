package com.evdanix.duiabang.mainpage.ui.maintabfragments

import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.c.b_2

internal class LoadMoreListener(private val fragment: CollectRadioFragment) : b_2 {
    override fun a(it: i) {
        fragment.hideEmpty()
        fragment.requireView().findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_radio_rv)?.loadMore {
            fragment.view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_radio_refresh_layout)?.c()
        }
    }

}
