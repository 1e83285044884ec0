package com.evdanix.duiabang.mainpage.ui.maintabfragments

import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class RefreshListener(private val fragment: CollectRadioFragment) :OnRefreshListener{


    override fun onRefresh(it: RefreshLayout) {
        fragment.hideEmpty()
        fragment.requireView().findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_radio_rv)?.refresh {
            fragment.view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_radio_refresh_layout)?.finishRefresh()
        }
    }

}
