/*
 * Shows a forum topic list (ForumListRV) inside a SmartRefreshLayout, with a search entry above
 * it. initViews starts the presenter's first load and wires the refresh, load-more and throttled
 * search-click handlers. initData binds the list to this fragment and logs an analytics event. A
 * pull-to-refresh goes through the presenter only when the network is live, and the presenter's
 * refreshed callback then disables further pulls. An empty load-more batch turns pulls back on.
 * Failure callbacks and login or logout events all recover through autoRefresh(0), and
 * onDestroyView releases the list before the base teardown.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.presenter.ForumShaiZhengPresenter
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe

class ForumShaiZhengFragment : BaseFragment(), ForumShaiZhengView {
    /**
     * Built at construction with this fragment as its view, so one presenter serves the fragment's
     * whole lifetime.
     */
    private val presenter: ForumShaiZhengPresenter = ForumShaiZhengPresenter(this)

    /**
     * Each retry action hides the placeholder first, then calls autoRefresh(0) on the refresh
     * layout. The safe calls cover a tap arriving after the view is gone.
     */
    override fun showException(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
        }
    }

    /**
     * No-network failures get the noNet placeholder but the same hide-then-autoRefresh retry as
     * showException.
     */
    override fun showError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            hideEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
        }
    }

    /**
     * Unlike the other three failure callbacks, no retry action is passed, so this placeholder
     * offers no way to reload.
     */
    override fun showNetworkError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showFailure(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
        }
    }

    /**
     * Only the search view opens a screen; any other view, or a tap with no attached activity,
     * does nothing.
     */
    override fun click(v: View) {
        if (v == view?.findViewById<View>(R.id.sq_item_fragment_forum_shai_zheng_search_view)) {
            activity?.apply {
                SearchTopicActivity.start(this, TopicListConfig.UseWhere.forum())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_forum_shai_zheng
    }

    override fun initData() {
        // view!! throws NullPointerException if this runs while the fragment has no view.
        val recycle = view!!.findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv)
        // Turned off so the list does not take part in nested scrolling with its parent.
        recycle.isNestedScrollingEnabled = false
        recycle.bindCallback(this@ForumShaiZhengFragment)
        // The event id is GROUP_ID's string followed by "shaizheng"; for example, GROUP_ID 3 gives
        // "3shaizheng".
        MobclickAgent.onEvent(activity, SkuHelper.GROUP_ID.toString() + "shaizheng")
    }

    override fun initViews() {
        Log.d("ForumShaiZhengFragment", " business")
        // The first load is requested before the refresh and load-more listeners are attached.
        presenter.startLoad()
        view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setOnRefreshListener(RefreshListener())
        view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setOnLoadMoreListener(LoadMoreListener())
        // Clicks on the search view reach click(v) through ClickThrottler rather than a plain
        // listener.
        ClickThrottler.setThrottledClick(view!!.findViewById(R.id.sq_item_fragment_forum_shai_zheng_search_view), this)
    }

    /**
     * Looked up on every access and throws NullPointerException when no view exists.
     */
    override val listView: ForumListRV
        get() = view!!.findViewById(R.id.item_fragment_forum_shai_zheng_list_rv)

    override fun showMessage(toastContent: String) {
        ToastUtils.show(context, toastContent)
    }

    /**
     * requireActivity() throws IllegalStateException if the fragment is not attached.
     */
    override fun getContext3(): Context {
        return requireActivity()
    }

    private inner class RefreshListener : OnRefreshListener {

        /**
         * With no live connection the presenter is never asked to refresh. A toast is shown and
         * finishRefresh(false) is called instead.
         */
        override fun onRefresh(it: RefreshLayout) {
            // Gates the whole refresh path; the else branch ends the pull as failed so the header
            // does not stay open.
            if (NetworkUtils2.isNetworkConnectionLive(context)) {
                Log.d("ForumShaiZhengFragment", " onRefresh")
                hideEmpty()
                // setEnableRefresh(false) and finishRefresh(0) run only once the presenter reports the
                // list refreshed.
                presenter.addListRefreshedListener {
                    view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setEnableRefresh(false)
                    view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).finishRefresh(0)
                }
            } else {
                ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).finishRefresh(false)
            }
        }
    }

    private inner class LoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(it: RefreshLayout) {
            Log.d("ForumShaiZhengFragment", " onLoadMore")
            hideEmpty()
            // finishLoadMore(0) runs after every batch. A null or empty batch also gets
            // setEnableRefresh(true), which a later refresh resets with setEnableRefresh(false).
            view!!.findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv).loadMore { list: List<MultiItemEntity>? ->
                view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).finishLoadMore(0)
                if (list == null || list.isEmpty()) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setEnableRefresh(true)
                }
            }
        }
    }

    override fun onDestroyView() {
        // The list is released before super.onDestroyView(); the safe calls skip this if the view
        // is already gone.
        view?.findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv)?.release()
        super.onDestroyView()
    }

    /**
     * Loading state is never shown here; both loading hooks are no-ops.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Login and logout both call autoRefresh(0). EventBus picks the overload by event type. Safe
     * calls cover events arriving while no view exists.
     */
    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
    }

    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
    }
}
