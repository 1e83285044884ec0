/*
 * Declares the forum topic operations: praising, collecting, share counts, deleting, reporting,
 * banning, editing, publishing, status changes, and loading topics and replies. Every method
 * returns an RxJava Observable. Action calls wrap BaseModleNoinfo, and calls that return data wrap
 * BaseModle<T>. Each method takes uid and tid and a nullable listener, and binds to an
 * RxAppCompatActivity. That activity is nullable only for praiseTopic, cancelPraise, deleteTopic
 * and reportTopic.
 */
package com.evdanix.duiba.luntan.topicdetail.model

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import java.io.File

interface TopicService {
     /**
      * praiseTopic and cancelPraise are the only methods that take OnHttpResponseListenner2 rather
      * than OnHttpResponseListenner.
      */
     fun praiseTopic(uid: Long, tid: Long, activity: RxAppCompatActivity?, listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>>
     fun cancelPraise(uid: Long, tid: Long, activity: RxAppCompatActivity?, listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>>
     fun collectTopic(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
     fun cancelCollect(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
     /**
      * The share count comes back as an Int inside BaseModle.
      */
     fun getShareCount(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Int>?): Observable<BaseModle<Int>>
     fun deleteTopic(uid: Long, tid: Long, activity: RxAppCompatActivity?, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
     fun deleteReply(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
     fun reportTopic(uid: Long, tid: Long, activity: RxAppCompatActivity?, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
     fun banTopic(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
     fun unbanTopic(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
     /**
      * updateTopic takes the same parameters as publishTopic except tno and stid. Images go in as
      * a File list, plus an optional filePath.
      */
     fun updateTopic(isGeneral: Boolean, uid: Long, tid: Long, at: Int, frid: Long, content: String, sType: Int, aus: Long, imageRequestBodyFileList: ArrayList<File>, filePath: String?, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
     fun publishTopic(isGeneral: Boolean, uid: Long, tid: Long, at: Int, frid: Long, content: String, sType: Int, tno: Int, stid: Long, aus: Long, imageRequestBodyFileList: ArrayList<File>, filePath: String?, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
     /**
      * The two detail loaders return different payload types, TopicGeneralDetail here and
      * TopicSpecialDetail below.
      */
     fun getTopicDetail(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<TopicGeneralDetail>?): Observable<BaseModle<TopicGeneralDetail>>
     fun getSpecialTopicDetail(uid: Long, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<TopicSpecialDetail>?): Observable<BaseModle<TopicSpecialDetail>>
     /**
      * The list and detail calls take identical parameters.
      */
     fun getReplyList(uid: Long, tid: Long, frid: Long, signtoken: String, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>>
     fun getReplyDetail(uid: Long, tid: Long, frid: Long, signtoken: String, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>>
     /**
      * status sits between uid and tid here, unlike the other methods' uid-then-tid order, so
      * positional callers must keep this order.
      */
     fun setTopicStatus(uid: Long, status: Int, tid: Long, rxAppCompatActivity: RxAppCompatActivity, listenner: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
}
