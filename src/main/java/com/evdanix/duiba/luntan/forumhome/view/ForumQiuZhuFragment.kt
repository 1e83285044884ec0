/*
 * Shows a help-request forum list under a horizontal strip of filter labels, with pull-to-refresh,
 * load-more and a search entry. The fragment hands itself to the presenter as its view, starts
 * loading in initViews, and draws labels, messages and error placeholders through its own public
 * and overridden methods. Refresh and load-more pass completion lambdas to the presenter that stop
 * the layout's animation. Error placeholders offer a retry that hides them and calls autoRefresh,
 * and login or logout events call autoRefresh too.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.presenter.ForumQiuZhuPresenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.util.DensityUtil
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.lt_fragment_forum_qiu_zhu.*
import org.greenrobot.eventbus.Subscribe

class ForumQiuZhuFragment : BaseFragment(), ForumQiuZhuView {
    /**
     * Built when the fragment is constructed, before any view exists; loading only begins in
     * initViews.
     */
    private val presenter = ForumQiuZhuPresenter(this)

    override fun getLayoutId(): Int = R.layout.lt_fragment_forum_qiu_zhu

    override fun initData() {
        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}qzbiaoqian")
        // The label strip scrolls sideways on its own and does not pass scrolling on to a parent.
        item_fragment_forum_qiu_zhu_label_list_rv.setNestedScrollingEnabled(false)
        item_fragment_forum_qiu_zhu_label_list_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.HORIZONTAL, false)
        item_fragment_forum_qiu_zhu_label_list_rv.itemAnimator = DefaultItemAnimator()
        // Spacing is 5dp converted to pixels for the current screen density, with 0 as the second
        // spacing value.
        item_fragment_forum_qiu_zhu_label_list_rv.addItemDecoration(SpacesItemDecoration(DensityUtil.dp2px(context, 5f), 0))
        item_fragment_forum_qiu_zhu_list_rv.setNestedScrollingEnabled(false)
        // second argument left at its default
        item_fragment_forum_qiu_zhu_list_rv.bindFixedNoFixType(this)
    }

    /**
     * Loading starts before the refresh and load-more listeners are attached. A pull made before
     * they are set would not reach the presenter.
     */
    override fun initViews() {
        Log.d("ForumQiuZhuFragment", " business")
        presenter.startLoad()
        item_fragment_forum_qiu_zhu_refresh_layout.setOnRefreshListener(RefreshListener())
        item_fragment_forum_qiu_zhu_refresh_layout.setOnLoadMoreListener(LoadMoreListener())
        // Taps on the search view pass through the throttler and arrive at click(view) below.
        ClickThrottler.setThrottledClick(sq_item_fragment_forum_qiu_zhu_search_view, this)
    }

    fun getListView(): ForumListRV {
        return item_fragment_forum_qiu_zhu_list_rv
    }

    override fun showMessage(toastContent: String) {
        ToastUtils.show(context, toastContent)
    }

    /**
     * requireActivity throws if the fragment is not attached to an activity.
     */
    override fun getContext3(): Context {
        return requireActivity()
    }

    /**
     * The retry removes the placeholder and calls autoRefresh(0), which asks the refresh layout to
     * start a refresh.
     */
    override fun showError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            hideEmpty()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showFailure(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    /**
     * No retry action is passed, so this placeholder stays until a later refresh or load-more
     * calls hideEmpty.
     */
    override fun showNetworkError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showException(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    private inner class RefreshListener : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
        override fun onRefresh(it: RefreshLayout) {
            Log.d("ForumQiuZhuFragment", " onRefresh")
            hideEmpty()
            // When the refresh completes, pull-to-refresh is turned off until enableRefresh is
            // called. The spinner then closes with no delay.
            presenter.refresh {
                disableRefresh()
                item_fragment_forum_qiu_zhu_refresh_layout.finishRefresh(0)
            }
        }
    }

    private inner class LoadMoreListener : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
        override fun onLoadMore(it: RefreshLayout) {
            Log.d("ForumQiuZhuFragment", " onLoadMore")
            hideEmpty()
            // Only the load-more animation is finished here. Refresh stays in whatever state it
            // was in.
            presenter.loadMore { item_fragment_forum_qiu_zhu_refresh_layout.finishLoadMore(0) }
        }
    }


    private var labelAdapter: FiltrateLabelAdapter? = null
    /**
     * A null or empty list hides the strip. The first non-empty list creates the adapter and its
     * click listener once. Later lists go through replaceData. For example, a first call with 3
     * labels builds the adapter, and a second call with 5 labels swaps in those 5 without adding
     * another listener.
     */
    fun showLabels(list: List<LabelLunTanHomeSearch>?) {
        if (list != null && !list.isEmpty()) {
            item_fragment_forum_qiu_zhu_label_list_rv?.setVisibility(View.VISIBLE)
            if (labelAdapter == null) {
                labelAdapter = FiltrateLabelAdapter(list)
                item_fragment_forum_qiu_zhu_label_list_rv?.setAdapter(labelAdapter)
                labelAdapter?.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The tapped position indexes the adapter's current data, so it matches
                        // the latest list given to replaceData. A null showLabel is sent on as an
                        // empty string.
                        val label = adapter.data[position] as LabelLunTanHomeSearch
                        activity?.run {
                            FiltrateSearchResultActivity.startWithLabel(this, TopicListConfig.UseWhere.labelUseWhere(), label.type, label.showLabel
                                    ?: "")
                        }
                    }
                })
            } else {
                labelAdapter!!.replaceData(list)
            }
        } else {
            item_fragment_forum_qiu_zhu_label_list_rv?.setVisibility(View.GONE)
        }
    }

    override fun click(view: View) {
        // Only the search view is handled here. Clicks from any other view are ignored.
        if (view == sq_item_fragment_forum_qiu_zhu_search_view) {
            activity?.run {
                SearchTopicActivity.start(this, TopicListConfig.UseWhere.searchUseWhere())
            }
        }
    }

    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
    }

    /**
     * This is an overload of the login handler, chosen by the logout event type. Logging out also
     * reloads the list.
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
    }

    override fun onDestroyView() {
        // The list is released while its view still exists, before the base class tears down the
        // view.
        item_fragment_forum_qiu_zhu_list_rv?.release()
        super.onDestroyView()
    }

    /**
     * This is the only place that turns pull-to-refresh back on after a completed refresh has
     * disabled it.
     */
    fun enableRefresh() {
        item_fragment_forum_qiu_zhu_refresh_layout.setEnableRefresh(true)
    }

    fun disableRefresh() {
        item_fragment_forum_qiu_zhu_refresh_layout.setEnableRefresh(false)
    }
}
