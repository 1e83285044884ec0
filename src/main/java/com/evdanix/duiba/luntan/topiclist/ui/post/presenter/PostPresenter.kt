/*
 * Connects the post list screen to its two network calls. One deletes a topic through PostModel;
 * the other loads a page of topics through TopicListApiImpl. Each call reports loading, success
 * and failure back to PostView. Failures are mapped to one of three error callbacks by failure
 * cause.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.presenter

import android.content.Context
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.api.TopicListApi
import com.evdanix.duiba.luntan.topiclist.api.TopicListApiImpl
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.ui.post.model.PostModel
import com.evdanix.duiba.luntan.topiclist.ui.post.view.PostView
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.Disposable

class PostPresenter(private val context: Context, val view: PostView, private val model: PostModel = PostModel())  {
    private var repository: TopicListApi? = null
    /**
     * The repository is always set here, so the null check in loadTopics always passes.
     */
    init {
        repository = TopicListApiImpl()
    }
    fun submitPostAction(position: Int, pageId: Long, topicId: Long, context: RxAppCompatActivity) {
        // The delete request takes the topic id, then the user (pageId) who wrote it.
        model.requestPostAction(topicId, pageId, context, object : ApiObserver<BaseModleNoinfo>(true) {

            override fun onSubscribe(d: Disposable) {
                // The loading indicator appears once the request is subscribed, and the disposable
                // is handed to the view so it can cancel the request.
                view.showLoading()
                view.addDisposable(d)
            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                handleSuccess(baseModule)
            }

            private fun handleSuccess(baseModule: BaseModleNoinfo) {
                view.hideLoading()
                // It removes the row at the position captured when submitPostAction was called, so
                // the row must not have moved in the meantime.
                view.removeItem(position)
            }

            override fun onFailure(baseModleNoinfo: BaseModleNoinfo?, e: Throwable) {
                handleFailure(baseModleNoinfo,e)
            }

            // Loading is hidden first on every failure. A cause other than the three checked below
            // produces no message at all.
            private fun handleFailure(baseModleNoinfo: BaseModleNoinfo?, e: Throwable) {
                view.hideLoading()
                val cause = getHttpApiFailureCause(e)
                if (cause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    view.showNetworkError(e)
                } else if (cause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    view.showFailure(e)
                } else if (cause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    view.showError(e)
                }
            }

            override fun onComplete() {
            }
        })
    }

    fun loadTopics(type: Int, circleId: Long, sortId: Long, sortType: Int, pagesize: Int) {
        if (repository != null) {
            // The user id is read from UserHelper when the request is made and converted to a
            // Long.
            repository!!.getTopTopicsGeneral(circleId, UserHelper.USERID.toLong(), sortId, sortType, pagesize, object : OnHttpResponseListenner2<List<TopicGeneral>> {

                override fun onSubscribe(disposable: Disposable) {
                    // Only a load-more request ends the load-more indicator and registers its
                    // disposable here; any other type does neither.
                    if (type == PostFragment.TYPE_LOAD_MORE) {
                        view.finishLoadMore()
                        view.addDisposable(disposable)
                    }
                }

                override fun onSuccsess(topicGenerals: List<TopicGeneral>?) {
                    handleSuccess(topicGenerals)
                }

                private fun handleSuccess(topicGenerals: List<TopicGeneral>?) {
                    // The refresh indicator is finished for every type, then the list is passed on
                    // with its type so the view can replace or append.
                    view.finishRefresh()
                    view.showTopics(type, topicGenerals)
                }

                override fun onFailure(topicGenerals: List<TopicGeneral>?, e: Throwable) {
                    handleFailure(topicGenerals, e)
                }

                private fun handleFailure(topicGenerals: List<TopicGeneral>?, e: Throwable) {
                    view.finishRefresh()
                    val cause = getHttpApiFailureCause(e)
                    if (cause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                        view.showNetworkError(e)
                    } else if (cause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                        view.showFailure(e)
                    } else if (cause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                        view.showError(e)
                    }
                    // The view is still given the failure's list, which may be null, with the same
                    // type, so it can settle its list state after an error.
                    view?.showTopics(type, topicGenerals)
                }
            })
        }
    }

}
