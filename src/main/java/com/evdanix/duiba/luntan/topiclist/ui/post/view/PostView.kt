/*
 * Callbacks the presenter uses to drive the post list: topic results tagged by load type, row
 * removal, refresh-layout control and subscription tracking.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.view

import com.evdanix.duiba.duiabang_core.ErrorView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral

import io.reactivex.disposables.Disposable

interface PostView : ErrorView {
    fun removeItem(pos: Int)
    fun addDisposable(disposable: Disposable)
    fun finishRefresh()
    fun finishLoadMore()
    fun showTopics(type: Int, list: List<TopicGeneral>?)
}
