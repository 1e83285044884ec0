/*
 * Shows the signed-in user's replies in a paged list with pull-to-refresh, load-more, single
 * delete and clear-all. The fragment asks ReplyPresenter for pages keyed by a cursor. Results come
 * back through the MyReplyView callbacks, and onDataLoaded routes each one by the mode that was
 * sent: init builds the adapter, refresh replaces its items and load-more appends to them.
 * Placeholders are drawn by showEmpty, and the loading state only appears when the host is
 * MyReplyActivity. initData wires the refresh listeners and initViews makes the first request.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.b.DialogUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.reply.adapter.ReplyMeAdapter
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiabang.reply.presenter.ReplyPresenter
import com.evdanix.library.util.DensityUtil
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import duia.duiaapp.login.core.session.LoginUserInfoHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_fragment_my_reply.*

/**
 * 我的评论
 */
class MyReplyFragment : BaseFragment(), ReplyMeAdapter.RemoveClickListener, MyReplyView {
    private var adapter: ReplyMeAdapter? = null
    private val disposables = CompositeDisposable()
    // Reset to initialCursor before every refresh and set to the last loaded item's id before a
    // load-more, so it marks where the next page starts.
    var cursor: Long = initialCursor
    // Guards against starting a second clear-all; set in the dialog's confirm callback and cleared
    // by onAllDeleted or onClearFinished.
    var isClearing = false
    // Created lazily, so requireActivity() is read at the first request rather than at construction.
    val presenter: ReplyPresenter by lazy {
        ReplyPresenter(requireActivity(), this)
    }

    companion object {
        private var PAGE_SIZE = 20
        val initialCursor = 0L
        private val MODE_INIT = 0
        private var MODE_REFRESH = 1
        var MODE_LOAD_MORE = 2
        /**
         * Lives in the companion object, so its value is shared by every instance of this
         * fragment; appendData reads it to decide whether an empty load-more page means the whole
         * list is empty.
         */
        private var hasData = false // 列表中是否有数据
        val TAG = MyReplyFragment::class.java.name
        private val appType = AppTypeHelper.APP_TYPE
    }

    override fun addDisposable(disposable: Disposable) {
        // Subscriptions collected here are cleared in onDestroyView.
        disposables.add(disposable)
    }

    override fun getContext3(): Context {
        return requireActivity()
    }

    override fun showLoading() {
        val act = activity
        // Any other host activity gets no loading indicator.
        if (act != null && act is MyReplyActivity) {
            act.showEmpty(BaseSubstituteEnum.loading)
        }
    }

    override fun hideLoading() {
        val act = activity
        if (act != null && act is MyReplyActivity) {
            act.hideEmpty()
        }
    }

    override fun showError(throwable: Throwable) {
        // The retry action re-runs initViews, which checks the network again before the initial
        // request.
        showEmpty(BaseSubstituteEnum.noNet) { initViews() }
    }

    override fun showNetworkError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showFailure(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            hideEmpty()
            // autoRefresh fires the refresh listener set in setupRefresh, which resets the cursor
            // and requests MODE_REFRESH.
            fragment_mine_reply_refresh_layout?.autoRefresh(0)
        }
    }

    /**
     * 请求分页数据
     */
    private fun requestPage(mode: Int) {
        val loginUser = LoginUserInfoHelper.getInstance()
        // The mode travels with the request so onDataLoaded can route the result.
        presenter.loadReplies(mode, loginUser.getUserId().toLong(), cursor, PAGE_SIZE, appType)
    }

    // ============ Interface 方法 ============

    override fun removeItem(index: Int) {
        adapter?.removeItem(index)
        ToastUtils.show(context, "删除成功！")

        // 检查是否为空
        if (adapter?.data?.isEmpty() != false) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun onRemove(id: Long, index: Int) {
        // 删除单条评论
        val loginUser = LoginUserInfoHelper.getInstance()
        // index is passed along so the removal can be reported back through removeItem.
        presenter.deleteReply(index, loginUser.getUserId(), id.toInt(), this)
    }

    override fun onAllDeleted() {
        isClearing = false
        ToastUtils.show(context, "删除成功！")
        adapter?.clearAll()
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun onClearFinished() {
        isClearing = false
    }

    override fun onDataLoaded(mode: Int, data: List<TopicGeneralRelyMe>?) {
        // A mode other than the three constants is ignored.
        if (mode == MODE_INIT) {
            showInitialData(data)
        } else if (mode == MODE_REFRESH) {
            refreshData(data)
        } else if (mode == MODE_LOAD_MORE) {
            appendData(data)
        }
    }

    /**
     * 处理初始加载的数据
     */
    private fun showInitialData(data: List<TopicGeneralRelyMe>?) {
        if (data != null && data.isNotEmpty()) {
            setupAdapter(data)
        } else {
            // An empty or null first page is marked as "no info" and shown through
            // showNetworkError, which draws the dataEmpty placeholder.
            val throwable = Throwable()
            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
            showNetworkError(throwable)
        }
    }

    /**
     * 统一适配器设置
     */
    private fun setupAdapter(data: List<TopicGeneralRelyMe>) {
        hasData = true
        // The page is copied into a mutable list because delete, replace and append later change
        // the adapter's data.
        adapter = ReplyMeAdapter(requireActivity(), data.toMutableList())
        adapter?.setRemoveClickListener(this as ReplyMeAdapter.RemoveClickListener)

        fragment_mine_reply_rv.adapter = adapter
        fragment_mine_reply_rv.layoutManager =
            LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL, false)
        fragment_mine_reply_rv.itemAnimator = DefaultItemAnimator()
        fragment_mine_reply_rv.addItemDecoration(
            RecyclerViewDividerDecoration(
                DensityUtil.dp2px(context, 0.5f),
                ContextCompat.getColor(ApplicationHelper.mAppContext, R.color.bang_color3)
            )
        )
        setupItemClickListener()
    }

    private fun setupItemClickListener() {
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.let {
                // position indexes the adapter's current data, so it stays correct after removals
                // and appends.
                val topic = it.data[position] as TopicGeneralRelyMe
                val intent = Intent(context, TopicDetailActivity::class.java)
                intent.putExtra(TopicDetailActivity.topicIdKey, topic.topicId.toLong())
                intent.putExtra(TopicDetailActivity.topicTypeNameKey, "")
                // Whatever result comes back, onActivityResult reloads the list from the first
                // page.
                startActivityForResult(intent, 0)
            }
        }
    }

    /**
     * 处理刷新数据
     */
    private fun refreshData(data: List<TopicGeneralRelyMe>?) {
        if (data != null && data.isNotEmpty()) {
            // The adapter is still null if the initial load came back empty, so the first
            // non-empty refresh builds it here.
            if (adapter == null) {
                setupAdapter(data)
            } else {
                hasData = true
                adapter?.replaceData(data)
            }
        } else {
            hasData = false
            adapter?.clearAll()
            val throwable = Throwable()
            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
            showNetworkError(throwable)
        }
        // Runs on both branches so the refresh header always stops.
        fragment_mine_reply_refresh_layout?.finishRefresh(0)
    }

    /**
     * 处理加载更多数据
     */
    private fun appendData(data: List<TopicGeneralRelyMe>?) {
        if (data != null && data.isNotEmpty()) {
            hideEmpty()
            adapter?.addData(data)
        } else {
            // An empty load-more only shows the empty placeholder when no data has been set; the
            // "no more data" toast appears either way.
            if (!hasData) {
                showEmpty(BaseSubstituteEnum.dataEmpty)
            }
            ToastUtils.show(context, getString(R.string.duia_base_no_more_data))
        }
        fragment_mine_reply_refresh_layout?.finishLoadMore(0)
    }

    /**
     * 设置下拉刷新 + 上拉加载
     */
    private fun setupRefresh() {
        fragment_mine_reply_refresh_layout
            ?.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    resetAndRefresh()
                }
            })
        fragment_mine_reply_refresh_layout
            ?.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    // 计算下次加载的 cursor
                    adapter?.let { adp ->
                        adp.data?.let { list ->
                            if (!list.isEmpty()) {
                                // For example, if the loaded ids are 50, 40 and 30, the next
                                // request uses cursor 30; with no adapter the cursor keeps its
                                // previous value.
                                cursor = list[list.size - 1].id
                            } else {
                                cursor = initialCursor
                            }
                        }
                    }
                    requestPage(MODE_LOAD_MORE)
                }
            })
    }

    private fun resetAndRefresh() {
        cursor = initialCursor
        requestPage(MODE_REFRESH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads whatever the request or result code, so changes made on the detail screen
        // appear.
        resetAndRefresh()
    }

    override fun getLayoutId(): Int = R.layout.lt_fragment_my_reply
    override fun initViews() {
        // When offline, the placeholder's retry calls initViews again rather than requesting.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            showEmpty(BaseSubstituteEnum.noNet) {
                initViews()
            }
            return
        }
        requestPage(MODE_INIT)
    }
    override fun initData() {
        // Only wires the listeners; the first fetch is started by initViews.
        setupRefresh()
    }

    fun confirmClearAll() {
        // 无消息不处理
        val count = adapter?.data?.size ?: 0
        // Does nothing when the list is empty or no adapter exists yet.
        if (count == 0) return

        // 正在清除中
        if (isClearing) {
            ToastUtils.show(context, "正在清除，请稍后")
            return
        }

        // 弹出确认框
        val activity = activity ?: return
        val message = getString(R.string.lt_mine_reply_dialog)
        DialogUtils.showConfirmDialog(
            activity, "再想想吧", "是", message, false,
            {
                // Set before the request so that a second tap during the clear shows the "please
                // wait" toast.
                isClearing = true
                // The user id here comes from UserHelper.USERID, while the page and single-delete
                // requests read it from LoginUserInfoHelper.
                presenter.clearReplies(UserHelper.USERID, this)
            },
            {}
        )
    }

    override fun click(view: View) {
        TODO("not implemented")
    }

    override fun onDestroyView() {
        // Clearing before super disposes pending requests, so their callbacks do not reach the
        // views being torn down.
        disposables.clear()
        super.onDestroyView()
    }
}
