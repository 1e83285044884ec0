/*
 * Connects the send-topic screen to the network layer. It shows the view's loading state, starts a
 * request through SendTopicApi or a TopicService, and maps the outcome back to view calls. Each
 * method opens with showLoading, and every callback ends with hideLoading, so the indicator clears
 * whether the request succeeds or fails. The view, the API wrapper and the activity are fixed at
 * construction and reused by every call, while sendReply uses the activity passed to it.
 */
package com.evdanix.duiba.luntan.sendtopic.presenter

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.luntan.sendtopic.api.SendTopicApi
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.ui.TopicCateView
import com.evdanix.duiba.luntan.topicdetail.model.TopicDetailModuleImpl
import com.evdanix.duiba.luntan.topicdetail.model.TopicService
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.Disposable
import java.io.File

class SendTopicPresenter(view1: TopicCateView, ctx1: RxAppCompatActivity) {
   private var view: TopicCateView?
   private var sendTopicApi: SendTopicApi?
   private var context: RxAppCompatActivity?
    private var topicCates: List<TopicCates> = ArrayList()
   private var imagePaths:ArrayList<String> = ArrayList()
    /**
     * The fields are assigned once here, and nothing in this class sets them to null, so the
     * context!! calls below do not throw.
     */
    init {
        this.view=view1
        sendTopicApi= SendTopicApi()
        this.context=ctx1
    }

    fun loadTopicCates() {
        view?.showLoading()
                // resInfo must be non-null on success; the !! throws otherwise instead of reaching
                // showEmpty.
                sendTopicApi?.loadTopicCates(context!!,object: ApiObserver<BaseModle<List<TopicCates>>>(false) {
                    override fun onSuccess(baseModule: BaseModle<List<TopicCates>>) {
                        view?.showTopicCates(baseModule.resInfo!!)
                        view?.hideLoading()
                    }

                    override fun onFailure(modle: BaseModle<List<TopicCates>>?, e: Throwable) {
                        view?.showEmpty()
                        view?.hideLoading()
                    }

                    // hideLoading is repeated in onComplete so the indicator also clears when the
                    // stream completes; after a success it may therefore run twice.
                    override fun onComplete() {
                        view?.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }


    /**
     * All arguments are forwarded unchanged; SendTopicApi chooses the endpoint from file and
     * picList.
     */
    fun sendTopic(cateId: Int,
                  title: String,
                  content: String,
                  userId: Long,
                  picList:ArrayList<File>,
                  file: File?,
                  type: Int){
        view?.showLoading()
        sendTopicApi?.sendTopic(context!!,object: ApiObserver<BaseModle<String>>(true) {
            override fun onSuccess(baseModule: BaseModle<String>) {
                view?.showError()
                view?.hideLoading()
            }

            override fun onFailure(modle: BaseModle<String>?, e: Throwable) {
                view?.hideContent()
                view?.hideLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            // The Disposable is not kept, so the request ends only through the lifecycle binding
            // applied inside SendTopicApi.
            override fun onSubscribe(d: Disposable) {

            }
        },cateId,title,content,userId,picList,file,type)
    }

    /**
     * A replyId of -1 selects updateTopic, which takes neither status nor replyId. Any other value
     * goes to publishTopic with every argument; for example, replyId 57 with status 1 calls
     * publishTopic with both.
     */
    fun sendReply(isOpen: Boolean, id: Long, userId: Long, cateId: Int, parentId: Long, content: String, tag: Int, status: Int, replyId: Long, topicId: Long, imageRequestBodyFileList: ArrayList<File>, extra: String?, rxAppCompatActivity: RxAppCompatActivity) {
        view?.showLoading()
        if(replyId == -1L) { //回复文章
            // A new TopicDetailModuleImpl is created on each call. Results arrive through
            // OnHttpResponseListenner rather than an ApiObserver, so only success and failure are
            // reported, with no completion callback.
            var topicService : TopicService = TopicDetailModuleImpl()
            topicService.updateTopic(isOpen, id, userId, cateId, parentId, content, tag, topicId, imageRequestBodyFileList, extra, rxAppCompatActivity, object : OnHttpResponseListenner<Any> {
                override fun onSuccsess(data: Any?) {
                    view?.showError()
                    view?.hideLoading()
                }

                override fun onFailure(data: Any?, throwable: Throwable) {
                    view?.hideContent()
                    view?.hideLoading()
                }
            })
        } else {
            var topicService : TopicService = TopicDetailModuleImpl()
            topicService.publishTopic(isOpen, id, userId, cateId, parentId, content, tag, status, replyId, topicId, imageRequestBodyFileList, extra, rxAppCompatActivity, object : OnHttpResponseListenner<Any> {
                override fun onSuccsess(data: Any?) {
                    view?.showError()
                    view?.hideLoading()
                }

                override fun onFailure(data: Any?, throwable: Throwable) {
                    view?.hideContent()
                    view?.hideLoading()
                }
            })
        }
    }

}
