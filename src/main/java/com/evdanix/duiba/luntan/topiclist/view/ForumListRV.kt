/*
 * Acts as its own TopicListConfig: it holds the list state (scene, page index, cursors, filters,
 * loaded posts) and passes itself to a TopicListPresenter, whose results come back through the
 * show methods. Each bind method sets the host and scene and installs a fresh adapter. startLoad
 * and its aliases reset to page 1, while loadMore advances the page and takes its cursors from the
 * last loaded post. First-page results replace the adapter data and datas; later pages append.
 * Empty, error and failure states go to the host when it is a BaseView.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.luntan.forumhome.view.ForumDianTaiView
import com.evdanix.duiba.luntan.forumhome.view.ForumShaiZhengView
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.presenter.TopicListPresenter
import io.reactivex.disposables.CompositeDisposable

/**
 * 话题列表：按绑定的场景(useWhere)与条件分页加载帖子，第一页替换、后续页追加
 */
class ForumListRV @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs), TopicListConfig {

    companion object {
        /**
         * isRefresh compares pageIndex with this value, so it decides whether results replace or
         * append.
         */
        const val ADAPTER_FIRST_PAGE_INDEX = 1
    }

    override val mContext: Context get() = context
    /**
     * Scene 4 from the companion default until a bind sets it.
     */
    override var useWhere: Int = TopicListConfig.getDefaultUseWhere()
    override var pageIndex: Int = ADAPTER_FIRST_PAGE_INDEX
    override var lastMinTopicId: Long = 0
    override var lastInsertMinId: Long = 0
    override var lastMinCollectId: Long = 0
    override var lunTanHomePageSearchType: Long = LabelLunTanHomeSearch.TYPE_KEY_WORD
    override var labelId: Long = 0
    override var exampleId: Long = 0
    override var categoryId: Long = 0
    override var specialType: Long = 0
    override var topicKeyword: String = ""
    override var qiuZhuFixedNoFixType: Int = 0
    override var dianTaiSearchTopicKeyWord: String = ""
    override var willSelectedUserId: Long = 0
    override val disposables = CompositeDisposable()
    /**
     * Only the TopicPublic items among loaded results, in load order; loadMore takes its cursors
     * from the last one.
     */
    override val datas: MutableList<TopicPublic> = ArrayList()

    /**
     * Set by bind. It is used to find the Activity and, when it is a BaseView, to report states.
     */
    private var host: Any? = null
    /**
     * Fallback used when a load call passes no callback.
     */
    private var dataCallback: ((List<MultiItemEntity>?) -> Unit)? = null
    private val presenter = TopicListPresenter(this)
    private var topicAdapter: TopicListAdapter? = null

    /** 论坛各页(电台、晒证、首页)：场景由页面决定 */
    fun bindCallback(fragment: Fragment) {
        // ForumDianTaiView maps to FORUM_SPECIAL, ForumShaiZhengView to SHAI_ZHENG, and any other
        // fragment to LUNTAN_HOME_MAIN.
        bind(fragment, when (fragment) {
            is ForumDianTaiView -> TopicListConfig.UseWhere.FORUM_SPECIAL
            is ForumShaiZhengView -> TopicListConfig.UseWhere.SHAI_ZHENG
            else -> TopicListConfig.UseWhere.LUNTAN_HOME_MAIN
        })
    }

    fun bindSearch(host: Any, useWhere: Int, labelType: Long, searchValue: String?) {
        // bind runs first, then the filter for this search is set. Filter fields from earlier
        // binds keep their values.
        bind(host, useWhere)
        lunTanHomePageSearchType = labelType
        val value = searchValue ?: ""
        // The label, example, category and special types parse the value as a number, and null or
        // unparseable input becomes 0. For example, 42 under TYPE_LABEL sets labelId to 42, while
        // abc sets 0. Any other type stores the raw text in topicKeyword.
        when (labelType) {
            LabelLunTanHomeSearch.TYPE_LABEL -> labelId = value.toLongOrNull() ?: 0
            LabelLunTanHomeSearch.TYPE_EXAMPLE -> exampleId = value.toLongOrNull() ?: 0
            LabelLunTanHomeSearch.TYPE_CATEGORY -> categoryId = value.toLongOrNull() ?: 0
            LabelLunTanHomeSearch.TYPE_SPECIAL -> specialType = value.toLongOrNull() ?: 0
            else -> topicKeyword = value
        }
    }

    fun bindKeyWordSearch(host: Any, useWhere: Int, keyWord: String?) {
        bind(host, useWhere)
        topicKeyword = keyWord ?: ""
    }

    fun bindTopicKeyWord(host: Any, useWhere: Int, keyWord: String?) {
        bind(host, useWhere)
        dianTaiSearchTopicKeyWord = keyWord ?: ""
    }

    /** 求助：默认为非置顶帖 */
    fun bindFixedNoFixType(host: Any, useWhere: Int = TopicListConfig.UseWhere.QIU_ZHU_FIXED_NO_FIX, type: Int = qiuZhuFixedNoFixType) {
        // The type parameter defaults to the current field value, so a call without a type keeps
        // it (0 initially).
        bind(host, useWhere)
        qiuZhuFixedNoFixType = type
    }

    fun bindWillSelectedUser(host: Any, useWhere: Int, userId: Long) {
        bind(host, useWhere)
        willSelectedUserId = userId
    }

    private fun bind(host: Any, useWhere: Int) {
        this.host = host
        this.useWhere = useWhere
        // The layout manager is created only once; one set earlier is kept.
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
        // Each bind installs a new, empty adapter that shares this view's recycled view pool.
        // datas is not cleared here and keeps its old posts until the next first-page result.
        topicAdapter = TopicListAdapter(this, ArrayList(), recycledViewPool)
        adapter = topicAdapter
    }

    /** 每次加载后收到数据的回调 */
    fun setDataCallback(callback: (List<MultiItemEntity>?) -> Unit) {
        dataCallback = callback
    }

    /** 加载第一页 */
    fun startLoad(callback: ((List<MultiItemEntity>?) -> Unit)? = null) {
        // Resetting paging makes isRefresh true, so the next showDatas replaces the data instead
        // of appending.
        pageIndex = ADAPTER_FIRST_PAGE_INDEX
        lastMinTopicId = 0
        lastInsertMinId = 0
        lastMinCollectId = 0
        // An explicit callback overrides the default callback for this call only.
        presenter.loadFirstPage(callback ?: dataCallback)
    }

    /**
     * load, refresh and reload all run the same first-page load.
     */
    fun load(callback: ((List<MultiItemEntity>?) -> Unit)? = null) = startLoad(callback)

    fun refresh(callback: ((List<MultiItemEntity>?) -> Unit)? = null) = startLoad(callback)

    fun reload(callback: ((List<MultiItemEntity>?) -> Unit)? = null) = startLoad(callback)

    /** 加载下一页：游标取当前最后一条 */
    fun loadMore(callback: ((List<MultiItemEntity>?) -> Unit)? = null) {
        // The page number rises before the request. If datas is empty, the cursors keep their
        // current values, which are 0 after startLoad.
        pageIndex++
        datas.lastOrNull()?.let {
            lastMinTopicId = it.id
            lastMinCollectId = it.collectId
        }
        presenter.loadNextPage(callback ?: dataCallback)
    }

    fun release() {
        // clear disposes the current subscriptions but leaves the composite usable for later
        // loads.
        disposables.clear()
    }

    /**
     * True only on page 1. loadMore makes it false until startLoad resets it.
     */
    override fun isRefresh(): Boolean = pageIndex == ADAPTER_FIRST_PAGE_INDEX

    /**
     * Tries the host fragment's activity first, then the host itself if it is an Activity, then
     * this view's context unwrapped through ContextWrapper layers. The final cast throws if none
     * of these yields an Activity.
     */
    override fun getHostActivity(): Activity {
        (host as? Fragment)?.activity?.let { return it }
        (host as? Activity)?.let { return it }
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c as Activity
    }

    override fun showDatas(datas: List<MultiItemEntity>, success: Boolean) {
        // On the first page, both datas and the adapter are rebuilt from this result; the adapter
        // gets its own copy of the list.
        if (isRefresh()) {
            this.datas.clear()
            topicAdapter?.setNewData(ArrayList(datas))
        } else {
            // Later pages are appended to the adapter.
            topicAdapter?.addData(datas)
        }
        // Items of other MultiItemEntity types are displayed but are not kept as cursor sources.
        this.datas.addAll(datas.filterIsInstance<TopicPublic>())
    }

    /**
     * Empties both datas and the adapter.
     */
    override fun hideDatas() {
        datas.clear()
        topicAdapter?.setNewData(ArrayList())
    }

    /** 空列表：各页在 showNetworkError 里显示"暂无数据"(showFailure 是加载失败、点击重试) */
    override fun showEmpty(throwable: Throwable) {
        (host as? BaseView)?.showNetworkError(throwable)
    }

    /**
     * No-network is handled the same way as the empty state. If the host is not a BaseView, these
     * state calls do nothing.
     */
    override fun showNoNet(throwable: Throwable) {
        (host as? BaseView)?.showNetworkError(throwable)
    }

    /**
     * Wrong states go to showFailure instead of showNetworkError.
     */
    override fun showWrongState(throwable: Throwable) {
        (host as? BaseView)?.showFailure(throwable)
    }

    override fun showError(throwable: Throwable) {
        (host as? BaseView)?.showError(throwable)
    }

    /**
     * Shown as a short toast using this view's context.
     */
    override fun showLoadMoreTip(tip: String) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
    }

    /**
     * Handled exactly like showEmpty.
     */
    override fun onDataEmpty(throwable: Throwable) = showEmpty(throwable)
}
