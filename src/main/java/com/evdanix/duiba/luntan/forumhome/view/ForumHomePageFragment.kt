/*
 * Runs a forum home screen: a refresh layout around a horizontal label strip, an advert image and
 * two ForumListRV lists. Pull-to-refresh and load-more go to ForumHomePresenter, which calls back
 * into showLabels, showAdvertise, the error handlers and the refresh toggles. refreshNum decides
 * whether a refresh does a first load or a reload. Most error handlers keep what is already shown
 * when the top list has items, and each retry action hides the placeholder and runs autoRefresh
 * again. Login and logout events also trigger a refresh.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.presenter.ForumHomePresenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig.UseWhere
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.util.DensityUtil
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.lt_fragment_forum_home_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements ForumQiuZhuView so the presenter can report results and errors back to this fragment.
 */
class ForumHomePageFragment : BaseFragment(),ForumQiuZhuView {
    private var labelAdapter: FiltrateLabelAdapter? = null
    /**
     * Counts refreshes that passed the network check, so 0 means no load has been issued yet. It
     * goes up as soon as the presenter calls are made, before their callbacks run.
     */
    var refreshNum = 0
    /**
     * Built when the fragment is constructed, before any view exists, with this fragment as its
     * view.
     */
    private val presenter = ForumHomePresenter(this)


    /**
     * Unlike the other handlers, this one shows the noNet placeholder even when lists already have
     * items. Retry hides the placeholder and calls autoRefresh(0), which runs the onRefresh
     * listener again.
     */
    override fun showError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            hideEmpty()
            sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showNetworkError(throwable: Throwable) {
        // A null adapter counts as zero items. With existing items nothing changes; otherwise
        // dataEmpty is shown without a retry action.
        if ((sq_item_fragment_forum_main_page_top3_list_rv.adapter?.itemCount ?: 0) > 0) return
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    /**
     * Same item check as above, but this shows loadingFail with a retry that restarts the refresh.
     */
    override fun showException(throwable: Throwable) {
        if ((sq_item_fragment_forum_main_page_top3_list_rv.adapter?.itemCount ?: 0) > 0) return
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh(0)
        }
    }

    /**
     * Handled the same way as showException.
     */
    override fun showFailure(throwable: Throwable) {
        if ((sq_item_fragment_forum_main_page_top3_list_rv.adapter?.itemCount ?: 0) > 0) return
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh(0)
        }
    }

    override fun click(view: View) {
        // Only the search view is handled here; its clicks arrive through the ClickThrottler set
        // up in initViews.
        if (view == sq_item_fragment_forum_main_page_search_view) {
            // The analytics event id is the group id with a fixed suffix appended.
            MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "tiezisousuo")
            activity?.let { SearchTopicActivity.start(it, UseWhere.forumHome()) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_forum_home_page
    }

    override fun initData() {
        // The label strip scrolls horizontally, with nested scrolling off and 5dp spacing between
        // items.
        sq_item_fragment_forum_main_page_label_list_rv.setNestedScrollingEnabled(false)
        sq_item_fragment_forum_main_page_label_list_rv.setLayoutManager(LinearLayoutManager(ApplicationHelper.mAppContext, RecyclerView.HORIZONTAL, false))
        sq_item_fragment_forum_main_page_label_list_rv.setItemAnimator(DefaultItemAnimator())
        sq_item_fragment_forum_main_page_label_list_rv.addItemDecoration(SpacesItemDecoration(DensityUtil.dp2px(context, 5f), 0))
        sq_item_fragment_forum_main_page_top3_list_rv.setNestedScrollingEnabled(false)
        shareRecycledViewPool()
        // Gives the main list this fragment as its callback target.
        sq_item_fragment_forum_main_page_list_rv.bindCallback(this)
    }

    override fun initViews() {
        Log.d("ForumHomePageFragment", " business")
        sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh(0)
        sq_item_fragment_forum_home_page_refresh_layout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Offline, no presenter call is made: a toast is shown and finishRefresh(false)
                // ends the refresh as failed, leaving refreshNum unchanged.
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    Log.d("ForumHomePageFragment", " onRefresh onRefreshNum = $refreshNum")
                    hideEmpty()
                    // the first refresh starts loading, later ones reload
                    if (refreshNum == 0) {
                        // The first load fetches the advert right away and ends the refresh once
                        // startLoad calls back. A reload fetches the advert only in its callback,
                        // then turns pull-to-refresh off until enableRefresh is called.
                        presenter.loadHottestAdvertise()
                        presenter.startLoad {
                            Log.d("ForumHomePageFragment", " startLoad 成功")
                            sq_item_fragment_forum_home_page_refresh_layout.finishRefresh(0)
                        }
                    } else {
                        presenter.reload {
                            presenter.loadHottestAdvertise()
                            disableRefresh()
                            sq_item_fragment_forum_home_page_refresh_layout.finishRefresh(0)
                        }
                    }
                    // For example, on the first pull refreshNum is 0, so startLoad runs and it
                    // becomes 1. Every later pull then goes to reload.
                    refreshNum++
                } else {
                    ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                    sq_item_fragment_forum_home_page_refresh_layout.finishRefresh(false)
                }
            }
        })
        sq_item_fragment_forum_home_page_refresh_layout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                Log.d("ForumHomePageFragment", " onLoadMore")
                hideEmpty()
                // Load-more skips the network check and ends the footer state only when the
                // presenter calls back.
                presenter.loadMore {
                    sq_item_fragment_forum_home_page_refresh_layout.finishLoadMore(0)
                }
            }

        })
        ClickThrottler.setThrottledClick(sq_item_fragment_forum_main_page_search_view, this)
    }

    fun showLabels(labels: List<LabelLunTanHomeSearch>?) {
        // A null or empty list hides the strip, and the adapter keeps its old data.
        if (labels == null || labels.isEmpty()) {
            sq_item_fragment_forum_main_page_label_list_rv.setVisibility(View.GONE)
            return
        }
        sq_item_fragment_forum_main_page_label_list_rv.setVisibility(View.VISIBLE)
        // The adapter and its click listener are created once. Later calls only swap the data, so
        // the listener is never added twice.
        if (labelAdapter == null) {
            labelAdapter = FiltrateLabelAdapter(labels)
            sq_item_fragment_forum_main_page_label_list_rv.setAdapter(labelAdapter)
            labelAdapter!!.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                    MobclickAgent.onEvent(activity, SkuHelper.GROUP_ID.toString() + "ltbiaoqian")
                    // The item is read from the adapter's own data at the clicked position. A null
                    // value or showLabel is passed on as an empty string.
                    val search = adapter.getData().get(position) as LabelLunTanHomeSearch
                    activity?.let { FiltrateSearchResultActivity.start(it, UseWhere.forumHome(), search.type, search.value?:"",search.showLabel?:"") }
                }

            })
        } else {
            labelAdapter!!.replaceData(labels)
        }
    }


    fun showAdvertise(info: HottestAdvertiseInfo?) {
        // isEmpty is true for a null info as well as a null or empty URL. In that case the image
        // and its divider line are both hidden.
        if (TextUtils.isEmpty(info?.adImgUrl)) {
            luntan_ad_sdv.visibility = View.GONE
            luntan_ad_sdv_line.visibility = View.GONE
        } else {
            luntan_ad_sdv.visibility = View.VISIBLE
            luntan_ad_sdv_line.visibility = View.VISIBLE
            // The URL goes through HttpUrlUtils to be completed before it is loaded.
            luntan_ad_sdv.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(info?.adImgUrl))

            luntan_ad_sdv.setOnClickListener(View.OnClickListener {
                // info is non-null in this branch because its URL was non-empty. The click posts
                // the whole object on the default EventBus for a subscriber to handle.
                EventBus.getDefault().post(info!!)
            })
        }
    }

    /**
     * Exposes the two list views to code outside the fragment.
     */
    val top3List: ForumListRV
        get() = sq_item_fragment_forum_main_page_top3_list_rv

    val listRecyclerView: ForumListRV
        get() = sq_item_fragment_forum_main_page_list_rv

    /**
     * Both loading hooks do nothing; the refresh layout shows progress.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }


    override fun showMessage(toastContent: String) {
        ToastUtils.show(context, toastContent)
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun getContext3(): Context {
        return requireActivity()
    }

    /**
     * Login and logout both trigger a fresh load. The safe call makes this a no-op once the view
     * is gone.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh(0)
    }

    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh(0)
    }

    /**
     * Releases both lists before the base class tears down the view.
     */
    override fun onDestroyView() {
        sq_item_fragment_forum_main_page_top3_list_rv?.release()
        sq_item_fragment_forum_main_page_list_rv?.release()
        super.onDestroyView()
    }

    /**
     * disableRefresh runs after each reload completes, so something must call this to allow
     * pulling again.
     */
    fun enableRefresh() {
        sq_item_fragment_forum_home_page_refresh_layout.setEnableRefresh(true)
    }

    fun disableRefresh() {
        sq_item_fragment_forum_home_page_refresh_layout.setEnableRefresh(false)
    }

    fun shareRecycledViewPool() {
        // The main list and the label strip reuse the top list's pool, so view holders of matching
        // view types can be recycled across all three.
        sq_item_fragment_forum_main_page_list_rv.setRecycledViewPool(sq_item_fragment_forum_main_page_top3_list_rv.recycledViewPool)
        sq_item_fragment_forum_main_page_label_list_rv.setRecycledViewPool(sq_item_fragment_forum_main_page_top3_list_rv.recycledViewPool)
    }

    companion object {

        /**
         * Plain factory; no arguments are set on the fragment.
         */
        fun createInstance(): ForumHomePageFragment {
            return ForumHomePageFragment()
        }
    }

}
