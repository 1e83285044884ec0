/*
 * Callbacks through which the reply presenter reports pages, deletions and clear-all results.
 */
package com.evdanix.duiba.luntan.reply.view

import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.Disposable

interface MyReplyView : BaseView {
    fun addDisposable(disposable: Disposable)
    /**
     * data may be null; implementers route it by mode.
     */
    fun onDataLoaded(mode: Int, data: List<TopicGeneralRelyMe>?)
    fun removeItem(index: Int)
    fun onAllDeleted()
    fun onClearFinished()
}
