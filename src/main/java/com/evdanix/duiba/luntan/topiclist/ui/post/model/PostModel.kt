/*
 * Sends the delete request for a single topic. The call runs on the IO scheduler and delivers its
 * result on the main thread. It is tied to the given activity's lifecycle, so the caller's
 * observer gets the outcome only while that activity is alive.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.model

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostModel {
    fun requestPostAction(topicId: Long, duiaUserId: Long, context: RxAppCompatActivity,
                          subscriber: Observer<BaseModleNoinfo>) {

        // Note the argument order here: the user id goes first and the topic id second, the
        // reverse of this method's own parameters.
        ForumServices.forumHttpApi.deleteTopic(duiaUserId, topicId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(subscriber)
    }
}
