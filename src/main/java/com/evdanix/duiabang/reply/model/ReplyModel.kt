/*
 * Wraps the forum API's delete-reply and clear-replies requests in RxJava chains that run on the
 * io scheduler, deliver results on the Android main thread, and stop with the given fragment's
 * lifecycle. Results reach the caller only through the supplied Observer.
 */
package com.evdanix.duiabang.reply.model

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReplyModel {
    fun deleteReply(topicId: Int, replyId: Int, rxFragment: RxFragment, subscriber: Observer<BaseModleNoinfo>) {
          ForumServices.forumHttpApi
                  .deleteReply(topicId, replyId)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .compose(rxFragment.bindToLifecycle<BaseModleNoinfo>())
                  .subscribe(subscriber)
    }

    /**
     * The parameter named context is the RxFragment whose lifecycle bounds the request.
     */
    fun clearReplies(topicId: Int, context: RxFragment, subscriber: Observer<BaseModleNoinfo>) {
          ForumServices.forumHttpApi
                  .clearReplies(topicId)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .compose(context.bindToLifecycle<BaseModleNoinfo>())
                  .subscribe(subscriber)
    }
}
