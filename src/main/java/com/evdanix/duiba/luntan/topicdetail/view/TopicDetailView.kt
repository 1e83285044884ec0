package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.ClickCallback
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Contract between the topic detail screen and whatever drives it; the comments on each member
 * give its meaning.
 */
interface TopicDetailView {
    /**
     * Typed as RxAppCompatActivity so streams can be bound to the screen's lifecycle with
     * RxLifecycle.
     */
    fun getActivity(): RxAppCompatActivity
    fun getContext(): Context
    fun getContentLayout(): LinearLayout// 正文区域
    fun getEmptyLayout(): LinearLayout// 加载
    fun getCountView(): TextView// 回复数
    fun getTopicId(): Long

    /**
     * Nullable, so callers must handle a null result.
     */
    fun getPresenter(): ClickCallback?

    /**
     * 加载
     */
    fun setLoading(boolean: Boolean)

    /**
     * 加载
     */
    fun setLoadingState(boolean: Boolean, type: Int)

    /**
     * 重新加载
     */
    fun reLoadWapPage(url: String? = null)
    /**
     * 设置刷新控件是否可用
     */
    fun setRefreshEnabled(boolean: Boolean)

    /**
     * 设置当前页码
     */
    fun setPageIndex(index: Int)

    /**
     * 底部控件是否可见
     */
    fun setFooterVisible(visible: Boolean)

    /**
     * 是否有效链接
     */
    fun isValidUrl(url: String?): Boolean

    /**
     * toast提示
     */
    fun showToast(message: String)

    val title:String
}
