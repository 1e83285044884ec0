/*
 * Handles pull-to-refresh for ForumDianTaiFragment. With a network it clears the placeholder and
 * asks the list to reload. Without one it shows the no-network toast and ends the refresh as
 * failed. Every view lookup here uses fragment.view!!, so a refresh that starts after the view is
 * destroyed, or whose callback returns after that, throws.
 */
package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.library.util.NetworkUtils2
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 刷新监听
 */

class RefreshListener (private val fragment: ForumDianTaiFragment): OnRefreshListener {
    /**
     * Without network, this shows a toast and calls finishRefresh(false) without touching the list.
     */
    override fun onRefresh(it: RefreshLayout) {
        fragment. let { fragment ->
            if (NetworkUtils2.isNetworkAvailable(fragment.context)) {
                fragment.hideEmpty()
                fragment.view!!.findViewById<ForumListRV>(R.id.item_fragment_forum_dian_tai_list_rv).refresh {
                    // setEnableRefresh(false) and finishRefresh(0) run only in the refresh callback,
                    // after the list has finished.
                    fragment.view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout).setEnableRefresh(false)
                    // A delay of 0 closes the header at once. Refresh then stays disabled until
                    // LoadMoreListener gets a null or empty page.
                    fragment.view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout).finishRefresh(0)
                }
            } else {
                // The list and the placeholder are left as they were, so whatever was shown before
                // stays visible.
                ToastUtil.showToast(fragment.context, fragment.getString(R.string.duia_base_no_net_use))
                fragment.view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout).finishRefresh(false)
            }
        }
    }
}
