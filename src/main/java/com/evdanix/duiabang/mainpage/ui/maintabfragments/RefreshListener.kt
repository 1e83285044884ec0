/*
 * Handles pull-to-refresh for CollectRadioFragment. It clears any placeholder and reloads the
 * fragment's ForumListRV. When the reload completes, it ends the header animation.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class RefreshListener(private val fragment: CollectRadioFragment) :OnRefreshListener{


    override fun onRefresh(it: RefreshLayout) {
        fragment.hideEmpty()
        fragment.requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.refresh {
            // view? rather than requireView lets a late callback do nothing after the fragment's
            // view is destroyed.
            fragment.view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.finishRefresh()
        }
    }

}
