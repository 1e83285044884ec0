/*
 * Shows a user's topics in a RecyclerView inside a SmartRefreshLayout, fetching pages through
 * PostPresenter and drawing the results it receives through the PostView callbacks. initViews
 * reads the uid and entry flag from the arguments, falling back to the current user, then asks for
 * the first page. showTopics sends each result by its type code to setupAdapter, replaceList or
 * appendList. Load-more takes its cursor from the last loaded item's id. Deletion goes from the
 * adapter's remove callback to the presenter, and removeItem drops the row. Subscriptions passed
 * to addDisposable are cleared in onDestroyView.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.fragment

import android.content.Context
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.ui.post.adapter.MyPostAdapter
import com.evdanix.duiba.luntan.topiclist.ui.post.presenter.PostPresenter
import com.evdanix.duiba.luntan.topiclist.ui.post.view.PostView
import com.evdanix.library.util.DensityUtil
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PostFragment : BaseFragment(), MyPostAdapter.OnRemoveClickListener, PostView {

    private val logTag = PostFragment::class.java.canonicalName
    private val disposables = CompositeDisposable()
    /**
     * Paging cursor sent with every request. It starts at defaultId (0), and the load-more
     * listener sets it to the last row's id.
     */
    var cursor = defaultId
    /**
     * Stays null until a non-empty TYPE_INIT result arrives, so the ?. calls elsewhere do nothing
     * before that.
     */
    private var adapter: MyPostAdapter? = null
    private var userId = 0L

    /**
     * Only if this is true and userId equals the logged-in id does the adapter get the remove
     * listener.
     */
    private var fromPersonCenter: Boolean = true

    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideEmpty()
    }

    /**
     * The placeholder appears only when no rows are shown. Retry calls initViews, which re-reads
     * the arguments and reloads TYPE_INIT.
     */
    override fun showError(throwable: Throwable) {
        if (adapter != null) {
            if (adapter!!.itemCount > 0) return
        }
        showEmpty(BaseSubstituteEnum.noNet, {
            hideEmpty()
            initViews()
        })
    }

    /**
     * Shows the dataEmpty placeholder, not a network one. removeItem reuses this when the last row
     * is removed.
     */
    override fun showNetworkError(throwable: Throwable) {
        if (adapter != null) {
            if (adapter!!.itemCount > 0) return
        }
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    /**
     * Retry reloads TYPE_INIT with whatever cursor is currently set.
     */
    override fun showFailure(throwable: Throwable) {
        if (adapter != null) {
            if (adapter!!.itemCount > 0) return
        }
        showEmpty(BaseSubstituteEnum.loadingFail, {
            hideEmpty()
            loadData(TYPE_INIT)
        })
    }

    override fun showMessage(toastString: String) {
        context?.let {
            ToastUtils.show(it, toastString)
        }
    }

    override fun showException(throwable: Throwable) {
        showFailure(throwable)
    }

    /**
     * An empty first page shows the placeholder and leaves adapter unset. Otherwise it builds a
     * new adapter and configures the list.
     */
    private fun setupAdapter(list: List<TopicGeneral>) {
        if (list.size == 0) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            return
        } else {
            hasData = true
            // activity!! throws if the fragment is no longer attached.
            adapter = MyPostAdapter(activity!!, list)
            requireView().findViewById<RecyclerView>(R.id.fragment_mine_post_rv).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.fragment_mine_post_rv).layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.fragment_mine_post_rv).itemAnimator = DefaultItemAnimator()
            requireView().findViewById<RecyclerView>(R.id.fragment_mine_post_rv).addItemDecoration(
                    RecyclerViewDividerDecoration(DensityUtil.dp2px(ApplicationHelper.mAppContext, 0.5f), ContextCompat.getColor(ApplicationHelper.mAppContext, R.color.bang_color3)))
            Log.d(logTag, "判断条件${fromPersonCenter}" + "uid${userId.toInt()}" + "UserHelper.USERID${UserHelper.USERID}")
            // Example: uid argument 123 and UserHelper.USERID 123 with the flag true means rows
            // can be removed. Any mismatch leaves the listener unset.
            if (fromPersonCenter && userId.toInt() == UserHelper.USERID) {
                adapter?.setOnRemoveClickListener(this@PostFragment)
            }
            adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    this@PostFragment.adapter?.let {
                        // Items must be TopicPublic at runtime, or this cast throws
                        // ClassCastException.
                        val topic = it.data[i] as TopicPublic
                        TopicDetailActivity.start(context, topic.id, topic.typeName, topic.getTopicCoverUrl())
                    }
                }
            })
        }
    }

    /**
     * Refresh result: an empty list clears the rows and resets hasData, and a non-empty one
     * replaces them all.
     */
    private fun replaceList(list: List<TopicGeneral>) {
        if (list.isNullOrEmpty()) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            hasData = false
            adapter?.clearAll()
        } else {
            hasData = true
            adapter?.replaceData(list)
        }
    }

    /**
     * A null list only matters for TYPE_LOAD_MORE, where it stops the spinner. A null result for
     * init or refresh is ignored.
     */
    override fun showTopics(type: Int, list: List<TopicGeneral>?) {
        if (list != null) {
            if (type == TYPE_INIT) {
                setupAdapter(list)
            } else if (type == TYPE_REFRESH) {
                replaceList(list)
            } else if (type == TYPE_LOAD_MORE) {
                appendList(list)
            }
        } else {
            when (type) {
                TYPE_LOAD_MORE -> view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_post_refresh_layout)?.finishLoadMore()
            }
        }
    }

    /**
     * An empty page toasts "no more data" and shows the placeholder only when nothing was loaded.
     * Either way the load-more spinner is finished.
     */
    private fun appendList(list: List<TopicGeneral>) {
        if (list.isNullOrEmpty()) {
            if (!hasData) {
                showEmpty(BaseSubstituteEnum.dataEmpty)
            }
            ToastUtils.show(activity, getString(R.string.duia_base_no_more_data))
        } else {
            hideEmpty()
            adapter?.addData(list)
        }
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_post_refresh_layout)?.finishLoadMore()
    }

    /**
     * Example: with one row, removing position 0 leaves itemCount 0, so the empty placeholder is
     * shown before the toast.
     */
    override fun removeItem(position: Int) {
        adapter?.removeAt(position)
        val itemCount = adapter?.itemCount
        if (itemCount == null || itemCount == 0) {
            showNetworkError(Throwable("adapter itemCount is 0"))
        }
        ToastUtils.show(context, "删除成功！")
    }

    override fun getLayoutId(): Int = R.layout.lt_fragment_post

    /**
     * A missing "uid" argument falls back to the logged-in user. Disabling auto load-more means
     * paging only happens when the user pulls up.
     */
    override fun initViews() {
        arguments?.let {
            userId = it.getLong("uid", UserHelper.USERID.toLong())
            fromPersonCenter = it.getBoolean(argKey, true)
        } ?: run {
            userId = UserHelper.USERID.toLong()
            fromPersonCenter = true
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_post_refresh_layout).setEnableOverScrollBounce(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_post_refresh_layout).setEnableOverScrollDrag(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_post_refresh_layout).setEnableAutoLoadMore(false)
        loadData(TYPE_INIT)
    }

    /**
     * When offline it stops the load-more spinner and calls showError, which has no visible effect
     * if rows are already shown.
     */
    private fun loadData(type: Int) {
        if (!NetworkUtils2.isNetworkConnected(context)) {
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_post_refresh_layout)?.finishLoadMore()
            showError(Throwable("no net"))
            return
        }
        // The presenter receives the type code back in showTopics, along with pageSize 20 and the
        // app type.
        postPresenterImpl.loadTopics(
            type, userId, cursor, pageSize, appType
        )
    }

    private fun setRefreshListener() {
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_post_refresh_layout)?.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // If adapter is null this block is skipped and cursor keeps its previous value.
                // Example: last row id 587 gives cursor 587.
                adapter?.data?.let {
                    if (it.isNullOrEmpty()) {
                        cursor = defaultId
                    } else {
                        cursor = it[it.size - 1].id
                    }
                }
                loadData(TYPE_LOAD_MORE)
            }
        })
    }

    /**
     * The position is passed along so the matching row can be removed afterwards. The host
     * activity must be an RxAppCompatActivity or the cast throws.
     */
    override fun onRemove(id: Long, position: Int) {
        postPresenterImpl.submitPostAction(position, userId, id, activity as RxAppCompatActivity)
    }

    /**
     * The listener is attached through view?, so it is only set if the view already exists here.
     */
    override fun initData() {
        setRefreshListener()
    }

    override fun addDisposable(disposable: Disposable) {
        this.disposables.add(disposable)
    }

    /**
     * Cleared before super so that pending subscriptions are disposed of while the view still
     * exists.
     */
    override fun onDestroyView() {
        this.disposables.clear()
        super.onDestroyView()
    }

    override fun click(view: View) {}

    override fun finishRefresh() {
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_post_refresh_layout)?.finishRefresh(0)
    }

    override fun finishLoadMore() {
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_post_refresh_layout)?.autoRefresh(0)

    }

    override fun getContext3(): Context {
        // Throws if there is no host activity.
        return getHostActivity()!!
    }

    /**
     * Created on first use, from loadData or onRemove, and requires the host activity at that
     * moment.
     */
    val postPresenterImpl by lazy {
        PostPresenter(getHostActivity()!!, this)
    }

    /**
     * These members are shared by every PostFragment instance, including hasData.
     */
    companion object {
        private val appType = AppTypeHelper.APP_TYPE
        private val simpleName = javaClass.simpleName
        /**
         * Argument key for fromPersonCenter. A missing value counts as true.
         */
        var argKey = "persionCenterEntered"
        private var hasData: Boolean = false
        val defaultId: Long = 0
        /**
         * Type codes are sent with each request and tell showTopics how to apply the returned
         * list.
         */
        val TYPE_INIT: Int = 0
        private var TYPE_REFRESH: Int = 1
        var TYPE_LOAD_MORE: Int = 2
        private var pageSize = 20
    }

}
