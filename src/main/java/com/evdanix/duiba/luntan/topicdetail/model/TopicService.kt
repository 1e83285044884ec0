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

/**
 * Each call takes the calling activity and a listener for the result, and returns the request as
 * an Observable.
 */
interface TopicService {
     /**
      * Praise and cancel-praise respond with PraiseTopicResInfo, which carries the praise count
      * after the change.
      */
     fun praiseTopic(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner2<PraiseTopicResInfo>):Observable<BaseModle<PraiseTopicResInfo>>
     fun cancelPraise(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner2<PraiseTopicResInfo>):Observable<BaseModle<PraiseTopicResInfo>>
     /**
      * Calls typed BaseModleNoinfo respond with no payload, and their listeners are typed Any.
      */
     fun collectTopic(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
     fun cancelCollect(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
     fun getShareCount(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Int>):Observable<BaseModle<Int>>
     fun deleteTopic(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
     fun deleteReply(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
     fun reportTopic(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
     fun banTopic(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
     fun unbanTopic(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
     /**
      * Unlike publishTopic, topicAddress may be null here, and topicId names the topic being
      * edited.
      */
     fun updateTopic(isRecommeded:Boolean,topicId:Long, userId:Long, runningId:Int, topicGroupId:Long, topicContent: String, displayType:Int, topicType:Long, images:ArrayList<File>, topicAddress: String?, activity: RxAppCompatActivity, listener : OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
     /**
      * topicStartTime and topicEndTime are only passed through as Long values. isSpecialTopic and
      * topicReleasType are Ints whose meaning is set by the server.
      */
     fun publishTopic(isRecommeded:Boolean,topicType:Long, userId:Long, runningId:Int,
                      topicGroupId:Long, topicContent: String,
                      isSpecialTopic:Int,topicReleasType:Int,topicStartTime:Long,
                      topicEndTime:Long, images:ArrayList<File>, topicAddress: String,
                      activity: RxAppCompatActivity, listener : OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
     fun getTopicDetail(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicGeneralDetail>):Observable<BaseModle<TopicGeneralDetail>>
     fun getSpecialTopicDetail(topicId:Long, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicSpecialDetail>):Observable<BaseModle<TopicSpecialDetail>>
     /**
      * The list and detail calls take identical parameters. replyTime is passed as a String.
      */
     fun getReplyList(topicId:Long, orderType:Long, userId:Long, replyTime:String, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicReplyDetailObject>):Observable<BaseModle<TopicReplyDetailObject>>
     fun getReplyDetail(topicId:Long, orderType:Long, userId:Long, replyTime:String, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicReplyDetailObject>):Observable<BaseModle<TopicReplyDetailObject>>
     /**
      * status is sent as a raw Int, with no check on its range.
      */
     fun setTopicStatus(topicId:Long, status:Int, userId:Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>):Observable<BaseModleNoinfo>
}
