/*
 * Shows a pull-to-refresh ForumListRV inside a SmartRefreshLayout, configured with
 * TopicListConfig.UseWhere.COLLECT_RADIO and the user id in UserHelper.POST_PERSON_UID, and serves
 * as that list's ErrorView. initViews binds the list and starts the first load. initData attaches
 * RefreshListener and LoadMoreListener, which pass refresh and load-more gestures back to the
 * list. Error callbacks show a placeholder only while the adapter is empty. Retry placeholders
 * hide themselves and start an immediate autoRefresh, which runs back through RefreshListener.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.ErrorView
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CollectRadioFragment : BaseFragment(), ErrorView {
    /**
     * A server exception only raises a toast and leaves the list and any placeholder as they are.
     */
    override fun showException(throwable: Throwable) {
        showMessage(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideEmpty()
    }

    override fun showError(throwable: Throwable) {
        requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.apply {
            // Any loaded rows return early, so 3 rows already on screen stay visible with no
            // placeholder over them. A null adapter counts as 0 items and gets the placeholder.
            if (adapter?.itemCount ?: 0 > 0) return@apply
            showEmpty(BaseSubstituteEnum.noNet) {
                hideEmpty()
                // autoRefresh(0) starts the refresh with no delay and fires
                // RefreshListener.onRefresh, which reloads the list. view? skips this if the view
                // has already been destroyed.
                this@CollectRadioFragment.view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.autoRefresh(0)
            }
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.apply {
            if (adapter?.itemCount ?: 0 > 0) return@apply
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun showFailure(throwable: Throwable) {
        requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.apply {
            if (adapter?.itemCount ?: 0 > 0) return@apply
            showEmpty(BaseSubstituteEnum.loadingFail) {
                hideEmpty()
                this@CollectRadioFragment.view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.autoRefresh(0)
            }
        }
    }

    override fun showMessage(toastString: String) {
        ToastUtils.show(context, toastString)
    }

    /**
     * Returns the host activity instead of the fragment context. requireActivity throws while the
     * fragment is detached.
     */
    override fun getContext3(): Context {
        return requireActivity()
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_collect_radio
    }

    override fun initViews() {
        val recyclerView = requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)
        // The list gets this fragment, the COLLECT_RADIO config and the user id before startLoad
        // issues the first request.
        recyclerView?.bindWillSelectedUser(this@CollectRadioFragment, TopicListConfig.UseWhere.COLLECT_RADIO, UserHelper.POST_PERSON_UID)
        recyclerView?.startLoad()
    }

    override fun initData() {
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)
        // Both listeners keep only the fragment and look up views on each event, so neither holds
        // a view reference.
        smartRefreshLayout?.setOnRefreshListener(RefreshListener(this@CollectRadioFragment))
        smartRefreshLayout?.setOnLoadMoreListener(LoadMoreListener(this@CollectRadioFragment))
    }

    override fun onDestroyView() {
        // The list is released only when the activity itself is finishing. A view destroyed while
        // the activity lives on is not released here.
        if (activity!!.isFinishing) {
            requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.release()
        }
        super.onDestroyView()
    }

    override fun click(view: View) {

    }
}
