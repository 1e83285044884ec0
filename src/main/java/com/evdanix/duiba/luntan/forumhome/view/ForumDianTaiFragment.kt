/*
 * Hosts a forum list inside a SmartRefreshLayout. initData binds the list, starts the first load,
 * attaches RefreshListener and LoadMoreListener, and throttles clicks on the search view, which
 * click then handles. Failures replace the content with a placeholder, and most of them offer a
 * retry that triggers a refresh, as do login and logout events. No view reference is kept: each
 * method looks views up by id through view, so the ?. lookups do nothing once the view is gone,
 * while the !! lookups throw.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.presenter.ForumListView
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe

class ForumDianTaiFragment : BaseFragment(), ForumDianTaiView {
    /**
     * The cast assumes getHostActivity returns a Context and throws a ClassCastException if it
     * does not.
     */
    override fun getContext3(): Context {
        return getHostActivity() as Context
    }

    override fun getLayoutId(): Int = R.layout.lt_fragment_forum_dian_tai

    override fun initViews() {
    }
    override fun initData() {
        // initData assumes the view and list exist: the !! below throws if the list id is missing
        // from the layout.
        val forumListRV = view?.findViewById<ForumListRV>(R.id.item_fragment_forum_dian_tai_list_rv)
        forumListRV!!.isNestedScrollingEnabled = false
        forumListRV!!.bindCallback(this)
        forumListRV!!.startLoad()
        //设置刷新监听和加载更多监听
        view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout).setOnRefreshListener(RefreshListener(this@ForumDianTaiFragment ))
        // Both listeners keep only the fragment and look the views up again on every callback.
        view!!.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout).setOnLoadMoreListener(LoadMoreListener(this))
        ClickThrottler.setThrottledClick(
                view?.findViewById(R.id.sq_item_fragment_forum_dian_tai_search_view), this
        )
    }

    override fun showError(throwable: Throwable) {
        // The retry action hides the placeholder and calls autoRefresh(0) on the refresh layout;
        // ?. skips that if the view is gone.
        showEmpty(BaseSubstituteEnum.noNet) {
            hideEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.autoRefresh(0)
        }
    }

    /**
     * Unlike the other error handlers, this one shows the dataEmpty placeholder with no retry
     * action.
     */
    override fun showNetworkError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showException(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showFailure(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showMessage(toastString: String) {
        ToastUtils.show(context, toastString)
    }

    /**
     * The clicked view is compared with the search view looked up now; any other view, or a
     * missing root view, falls through and does nothing.
     */
    override fun click(view: View) {
        when (view) {
            this.view?.findViewById<View>(R.id.sq_item_fragment_forum_dian_tai_search_view) -> {
                // The event id is the SKU group id followed by the suffix, so group id 3 gives
                // "3diantaisousuo".
                MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "diantaisousuo")
                val activity = activity
                // If the fragment is detached, activity is null and no search screen is opened.
                activity?.let { SearchTopicActivity.start(it, TopicListConfig.UseWhere.getDianTai()) }
            }
        }
    }


    /**
     * showLoading and hideLoading are empty, so calls to them change nothing on screen.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Login and logout both call autoRefresh(0) on the refresh layout, and do nothing once the view
     * is gone.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.autoRefresh(0)
    }

    /**
     * EventBus picks the subscriber by parameter type, so this overload receives logout events
     * even though it shares its name with the login handler.
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.autoRefresh(0)
    }

    /**
     * The list is released before super.onDestroyView runs; ?. skips the release if there is no
     * view or list.
     */
    override fun onDestroyView() {
        view?.findViewById<ForumListRV>(R.id.item_fragment_forum_dian_tai_list_rv)?.release()
        super.onDestroyView()
    }
}
