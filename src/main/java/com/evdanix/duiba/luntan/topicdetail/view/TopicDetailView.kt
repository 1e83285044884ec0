/*
 * Declares what a topic detail screen must provide: its host activity and context, the views that
 * show content, loading and counts, the topic and creator ids, and setters that push loading,
 * praise, collect and reply state into it. Several flags come as a setter paired with a query, so
 * an implementation has to keep that flag between calls.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.ClickCallback
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.example.liangchi.animation.TopicDetailScaleTextView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

interface TopicDetailView {
    /**
     * Typed as RxAppCompatActivity rather than a plain activity, so callers can rely on the
     * rxlifecycle2 component type it provides.
     */
    fun getActivity(): RxAppCompatActivity
    fun getContext(): Context
    fun getContentLayout(): LinearLayout// 正文区域
    fun getEmptyLayout(): LinearLayout// 加载
    fun getCountView(): TextView// 回复数
    fun getTopicId(): Long

    /**
     * Nullable, so every caller has to handle a missing presenter before using it.
     */
    fun getPresenter(): ClickCallback?

    /**
     * 加载
     */
    fun setLoading(boolean: Boolean)

    /**
     * 加载
     */
    fun setPraiseState(praiseState: Boolean, praiseCount: Int)

    /**
     * 重新加载
     */
    fun reLoadWapPage(url: String? = null)
    /**
     * 设置刷新控件是否可用
     */
    fun onCollectResult(isCollect: Boolean)

    /**
     * 设置当前页码
     */
    fun onPraiseSuccess(upNum: Int)

    /**
     * 底部控件是否可见
     */
    fun setCollectState(collectState: Boolean)

    /**
     * 是否有效链接
     */
    fun isSpecialTopic(topicTypeName: String?): Boolean

    /**
     * toast提示
     */
    fun showToast(toastStr: String)

    /**
     * May return null. Compare isSpecialTopic above, which takes a type name as an argument rather
     * than reading this one.
     */
    fun getTopicTypeName(): String?
    fun bindContent(content: TopicDetailAllContent?)
    /**
     * Typed as TopicDetailScaleTextView, unlike the plain TextView from getCountView. Callers that
     * need that subclass must use this accessor.
     */
    fun getReplyCountView(): TopicDetailScaleTextView
    fun getPraiseCountView(): TextView
    fun getCollectCountView(): TextView
    fun getPraiseIcon(): IconFontTextView
    fun getCollectIcon(): IconFontTextView
    fun getShareLayout(): LinearLayout
    fun getDashangLayout(): FrameLayout
    fun getCreatorId(): Long
    fun replyList()
    fun setReplyCount(reply: Int)
    fun hideOperationLayout()
    fun setRefreshEnabled(isRefreshEnabled: Boolean)
    fun finishLoadMore()
    fun onPageTop(oldl: Int, oldt: Int, l: Int, t: Int)
    fun onPageEnd(oldl: Int, oldt: Int, l: Int, t: Int)
    /**
     * Takes no argument, unlike isSpecialTopic, so the answer has to come from state the
     * implementation already holds.
     */
    fun isQiuZhuTopic(): Boolean
    /**
     * Paired with isLoadingBlocked: whatever is set here is what that query should report
     * afterwards.
     */
    fun setLoadingBlocked(isBlocked: Boolean)
    fun isLoadingBlocked(): Boolean
    fun isReplyListLoaded(): Boolean
    fun hasExeTiId(): Boolean
    /**
     * Works with unbanTouchScreen and isBanTouchScreen as one on/off flag with its query.
     */
    fun banTouchScreen()
    fun unbanTouchScreen()
    fun isBanTouchScreen(): Boolean
    fun getTopicUrl(): String
}
