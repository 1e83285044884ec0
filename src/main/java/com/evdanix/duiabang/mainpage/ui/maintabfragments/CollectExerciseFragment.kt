/*
 * Shows the collected-exercise list in a ForumListRV inside a SmartRefreshLayout, and serves as
 * that list's ErrorView, so loading and failure states appear as the fragment's substitute view.
 * initViews binds the list to this fragment with the collect-exercise config and
 * UserHelper.POST_PERSON_UID, then starts the first load. initData wires pull-to-refresh and
 * load-more listeners; each hides the substitute, hands the work to the list, and closes the
 * layout's indicator from the list's completion callback. The failure handlers leave a list that
 * already has rows untouched.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CollectExerciseFragment : BaseFragment(), ErrorView {

    /**
     * Loading uses the same substitute view as the empty and error states, so hideLoading only has
     * to hide it.
     */
    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading);
    }

    override fun hideLoading() {
        hideEmpty()
    }

    override fun showFailure(throwable: Throwable) {
        val rv = view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
        // The failure substitute appears only when the adapter is missing or has zero items; a
        // failed refresh over 20 loaded items changes nothing on screen.
        if (rv?.adapter != null && rv.adapter!!.itemCount > 0) return

        // Tapping the substitute hides it and calls autoRefresh(0), which starts the layout's
        // refresh at once and so runs RefreshListener.onRefresh.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            val smartRefreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)
            smartRefreshLayout?.autoRefresh(0)
        }
    }

    override fun showError(throwable: Throwable) {
        val rv = view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
        if (rv?.adapter != null && rv.adapter!!.itemCount > 0) return

        // Uses the same retry path as showFailure, but with the no-network substitute.
        showEmpty(BaseSubstituteEnum.noNet) {
            hideEmpty()
            val smartRefreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)
            smartRefreshLayout?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        val rv = view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
        if (rv?.adapter != null && rv.adapter!!.itemCount > 0) return

        // Unlike the two handlers above, the data-empty substitute is given no retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    /**
     * Server exceptions leave the list and the substitute alone and only show a fixed toast.
     */
    override fun showException(throwable: Throwable) {
        val toastString = getString(R.string.mobile_wrong_server_exception)
        showMessage(toastString)
    }

    /**
     * requireActivity throws if the fragment is not attached to an activity.
     */
    override fun getContext3(): Context {
        return requireActivity()
    }

    override fun showMessage(toastString: String) {
        ToastUtils.show(context, toastString)
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_collect_exercise
    }

    override fun initViews() {
        val rv = view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
        if (rv != null) {
            // 绑定接口，这样收藏列表页的UI提示显示，就可以受到本Fragment的控制
            rv.bindWillSelectedUser(
                    this@CollectExerciseFragment,
                    TopicListConfig.UseWhere.collectExercise(),
                    UserHelper.POST_PERSON_UID)
            // startLoad comes after the binding, so the first request already reports through this
            // fragment's ErrorView methods.
            rv.startLoad()
        }
    }

    override fun initData() {
        // Only listeners are attached here; the first load is started from initViews.
        val smartRefreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)
        smartRefreshLayout?.setOnRefreshListener(RefreshListener(this@CollectExerciseFragment))

        val smartRefreshLayout2 = view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)
        smartRefreshLayout2?.setOnLoadMoreListener(LoadMoreListener(this@CollectExerciseFragment))
    }

    override fun onDestroyView() {
        // activity!! throws if the fragment is already detached. The list is released only when
        // the activity is finishing, so a view torn down while the activity stays alive keeps the
        // list's internal references.
        if (activity!!.isFinishing) {
            // Activity 结束时，释放列表组件内部的引用
            val rv = view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
            rv?.release()
        }

        super.onDestroyView()
    }

    override fun click(view: View) {
    }

    /**
     * The listeners hold the fragment and look up views on every call instead of caching them, so
     * they always use the current view and do nothing once view is null.
     */
    private class RefreshListener internal constructor(private val fragment: CollectExerciseFragment) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // The substitute is hidden first so that a leftover error view does not remain over
            // the refreshed list.
            fragment.hideEmpty()
            val rv = fragment.view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
            if (rv != null) {
                // Runs when the refresh ends and calls finishRefresh() on the layout.
                rv.refresh {
                    val smartRefreshLayout = fragment.view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)
                    smartRefreshLayout?.finishRefresh()
                }
            }
        }
    }

    private class LoadMoreListener internal constructor(private val fragment: CollectExerciseFragment) : OnLoadMoreListener {
        /**
         * Same lookup pattern as RefreshListener. The loadMore callback calls finishLoadMore() on the
         * layout.
         */
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // If the list is not found, nothing is loaded and the layout is never told to finish
            // loading more.
            fragment.hideEmpty()
            val rv = fragment.view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
            if (rv != null) {
                // 加载更多
                rv.loadMore {
                    val smartRefreshLayout = fragment.view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)
                    smartRefreshLayout?.finishLoadMore()
                }
            }
        }
    }
}
