/*
 * Shows a paged list of collected news items in a ForumListRV inside a SmartRefreshLayout, and
 * turns the list's ErrorView callbacks into BaseFragment placeholder states. initViews binds the
 * list to this fragment as its ErrorView, using the collectNews config, and starts the first load.
 * initData then wires pull-to-refresh and load-more to the list, and each stops the layout's
 * spinner from the list's completion lambda. Error callbacks show a placeholder only while the
 * adapter is empty, and the retry placeholders restart loading through the refresh layout.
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

class CollectNewsFragment:BaseFragment(),ErrorView{
    /**
     * Server exceptions only show a toast with a fixed string and leave the list and any
     * placeholder unchanged.
     */
    override fun showException(throwable: Throwable) {
        showMessage(getString(R.string.mobile_wrong_server_exception))
    }

    override fun getContext3(): Context {
        // requireActivity throws if the fragment is detached, so this context may only be
        // requested while attached.
        return requireActivity()

    }

    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideEmpty()
    }

    override fun showError(throwable: Throwable) {
        // requireView throws once the fragment's view is destroyed, so this callback must arrive
        // while the view exists.
        val rv=requireView().findViewById<ForumListRV>(R.id.fragment_collect_news_rv)

        // keep already loaded items visible instead of the placeholder
        val itemCount = rv.adapter?.itemCount
        if (itemCount != null&&itemCount>0) {
            return
        }

        // The retry action removes the placeholder and calls autoRefresh with no delay, which
        // starts the refresh handled by the listener set in initData.
        showEmpty(BaseSubstituteEnum.noNet) {
            hideEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        val rv=requireView().findViewById<ForumListRV>(R.id.fragment_collect_news_rv)

        // Same guard as showError, but the dataEmpty placeholder shown here has no retry action.
        val itemCount = rv.adapter?.itemCount
        if (itemCount != null&&itemCount>0) {
            return
        }

        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showFailure(throwable: Throwable) {
        val rv=requireView().findViewById<ForumListRV>(R.id.fragment_collect_news_rv)

        val itemCount = rv.adapter?.itemCount
        if (itemCount != null&&itemCount>0) {
            return
        }

        // Same retry path as showError, only with the loadingFail placeholder.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showMessage(toastString: String) {
        ToastUtils.show(context,toastString)
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_collect_news
    }

    override fun initViews() {
        // view is null if this runs before the layout is inflated, and then binding and the first
        // load are silently skipped.
        val rv=view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv)
        rv?.run {
            bindWillSelectedUser(
                this@CollectNewsFragment,
                TopicListConfig.UseWhere.collectNews(),
                UserHelper.POST_PERSON_UID
            )
            startLoad()
        }
    }

    override fun initData() {
        // hideEmpty runs before each refresh so that a placeholder left from an earlier error does
        // not cover new results, and finishRefresh stops the spinner when the list invokes the
        // completion lambda.
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)?.setOnRefreshListener {
            hideEmpty()
            view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv)?.refresh {
                view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)?.finishRefresh()
            }
        }

        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)?.setOnLoadMoreListener {
            hideEmpty()
            // Load-more follows the same pattern, ending the footer spinner with finishLoadMore.
            view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv)?.loadMore {
                view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)?.finishLoadMore()
            }
        }
    }

    override fun click(view: View) {
    }



    override fun onDestroyView() {
        // The list is released only when the whole activity is finishing, so destroying just this
        // view leaves it unreleased; activity!! throws if the fragment is already detached.
        if (activity!!.isFinishing){
            view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv)?.release()
        }
        super.onDestroyView()
    }
}
