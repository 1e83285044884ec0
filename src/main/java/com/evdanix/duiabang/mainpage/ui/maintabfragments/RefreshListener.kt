package com.evdanix.duiabang.mainpage.ui.maintabfragments

import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.c.d

internal class RefreshListener(private val fragment: CollectRadioFragment) :d{


    override fun a_(it: i) {
        fragment.hideEmpty()
        fragment.requireView().findViewById<ForumListRV>(LuntanResources.Id.fragment_collect_radio_rv)?.refresh {
            fragment.view?.findViewById<SmartRefreshLayout>(LuntanResources.Id.fragment_mine_collect_radio_refresh_layout)?.b()
        }
    }

}
