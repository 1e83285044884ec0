/*
 * Links reply screens to the network. It deletes one reply or clears all replies of a topic
 * through ReplyModel, and loads reply-to-me topics through TopicListApi. Each result goes to the
 * optional MyReplyView; failures are sorted by getHttpApiFailureCause into showNetworkError,
 * showFailure or showError. Every view call uses ?., so a presenter built without a view still
 * sends requests but reports nothing.
 */
package com.evdanix.duiabang.reply.presenter

import android.content.Context
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.reply.view.MyReplyView
import com.evdanix.duiba.luntan.reply.view.ReplyFragmentListener
import com.evdanix.duiba.luntan.topiclist.api.TopicListApi
import com.evdanix.duiba.luntan.topiclist.api.TopicListApiImpl
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiabang.reply.model.ReplyModel
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.disposables.Disposable

class ReplyPresenter(private var context: Context,
                     val replyView: MyReplyView? = null,
                     private var replyInputView: ReplyFragmentListener? = null,
                     private val replymodel: ReplyModel = ReplyModel()) {

    private var topicListModel: TopicListApi? = TopicListApiImpl()

    /**
     * position is never sent to the server; it only tells the view which row to remove after
     * success, so rows must not shift between the request and its response.
     */
    fun deleteReply(position: Int, topicId: Int, replyId: Int, rxFragment: RxFragment) {
        replymodel.deleteReply(topicId, replyId, rxFragment, object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSuccess(baseModule: BaseModleNoinfo) {
                replyView?.removeItem(position)
            }

            override fun onFailure(noinfo: BaseModleNoinfo?, e: Throwable) {
                val apiFailureCause = e.getHttpApiFailureCause()
                // Only the three known causes get UI feedback, and any other cause leaves the view
                // as it is. NO_INFO goes to showNetworkError, WRONGSTATE to showFailure and NO_NET
                // to showError.
                if (apiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    replyView?.showNetworkError(e)
                } else if (apiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    replyView?.showFailure(e)
                } else if (apiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    replyView?.showError(e)
                }
            }

            override fun onComplete() {}

            override fun onSubscribe(p0: Disposable) {
            }
        })
    }

    fun clearReplies(topicId: Int, context: RxFragment) {
        replymodel.clearReplies(topicId, context, object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSuccess(baseModule: BaseModleNoinfo) {
                // On success only onAllDeleted is called; onClearFinished is called only on the
                // failure path.
                replyView?.onAllDeleted()
            }

            override fun onFailure(noinfo: BaseModleNoinfo?, e: Throwable) {
                // This runs before the cause check, so the view hears that the clear ended on
                // every failure, including causes that get no message.
                replyView?.onClearFinished()

                val apiFailureCause = e.getHttpApiFailureCause()
                if (apiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    replyView?.showNetworkError(e)
                } else if (apiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    replyView?.showFailure(e)
                } else if (apiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    replyView?.showError(e)
                }
            }

            override fun onComplete() {}

            override fun onSubscribe(p0: Disposable) {
            }
        })
    }

    /**
     * page is not passed to getRelyMeTopics; it is only echoed back to onDataLoaded so the view
     * knows which page the result belongs to.
     */
    fun loadReplies(page: Int, groupId: Long, userId: Long, pageSize: Int, sortType: Int) {
        topicListModel?.getRelyMeTopics(groupId, userId, pageSize, sortType,
                object : OnHttpResponseListenner2<List<TopicGeneralRelyMe>> {
                    override fun onSuccsess(result: List<TopicGeneralRelyMe>?) {
                        replyView?.hideLoading()
                        // A success must carry a non-null list, because result!! throws otherwise.
                        replyView?.onDataLoaded(page, result!!)
                    }

                    override fun onFailure(result: List<TopicGeneralRelyMe>?, e: Throwable) {
                        // Loading is hidden first on both paths, before any data or error
                        // handling.
                        replyView?.hideLoading()
                        /**失败时也可能带回数据：优先处理数据的返回，然后再考虑网络是否异常的回调*/
                        // 现处理数据的返回情况，有数据则显示数据
                        if (result != null && !result.isEmpty()) {
                            replyView?.onDataLoaded(page, result)
                        } else {
                            // 告诉回复列表页，加载失败
                            replyView?.onDataLoaded(page, null)

                            // 处理各种状态下给用户的UI提示，主要是网络异常，非正常返回等情况的UI提示

                            val apiFailureCause = e.getHttpApiFailureCause()
                            // Uses the same cause mapping as deleteReply, but only when the
                            // failure brought no rows; a failure carrying 5 items loads them and
                            // shows no error.
                            if (apiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                                replyView?.showNetworkError(e)
                            } else if (apiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                                replyView?.showFailure(e)
                            } else if (apiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                                replyView?.showError(e)
                            }
                        }
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        // Subscriptions from loads are handed to the view to dispose, while delete
                        // and clear depend on the fragment lifecycle binding instead.
                        replyView?.addDisposable(disposable)
                    }
                })
    }
}
