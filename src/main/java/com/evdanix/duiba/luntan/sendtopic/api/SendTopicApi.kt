/*
 * Sends the forum requests behind the post-composing screen: it fetches the current group's topic
 * categories and publishes a new topic. Every request is an Rx stream that runs on a fresh thread
 * and is delivered on the Android main thread. Each stream is bound to the calling activity's
 * lifecycle, so the caller's ApiObserver gets the result and the subscription ends with the
 * activity. sendTopic picks one of four publish endpoints from the attachments present. It passes
 * the same form values either as a map or as positional arguments.
 */
package com.evdanix.duiba.luntan.sendtopic.api

import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.b.FileUploadHelper
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.io.File

class SendTopicApi {
    fun loadTopicCates(context: RxAppCompatActivity, observer: ApiObserver<BaseModle<List<TopicCates>>>) {
        val map=HashMap<String,String>()
        map["a"]= SkuHelper.SKU_ID_CURRENT.toString()
        map["b"]="0"
        map["c"]="1"
        // Categories are requested by SkuHelper.GROUP_ID converted to Long. newThread starts a
        // separate thread for each call, observeOn hands results to the main thread so the
        // observer can touch views, and bindToLifecycle ends the stream with the activity.
        ForumServices
                .forumHttpApi
                .getTopicCategories(SkuHelper.GROUP_ID.toLong())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle<BaseModle<List<TopicCates>>>())
                .subscribe(observer)
    }

    /**
     * 发帖，按是否带音频、图片选用不同接口
     */
    fun sendTopic(
            context: RxAppCompatActivity,
            observer: ApiObserver<BaseModle<String>>,
            cateId: Int,
            title: String,
            content: String,
            userId: Long,
            picList: ArrayList<File>,
            file: File?,
            type: Int) {
        // These are the form fields for the three multipart endpoints; the text-only endpoint at
        // the end takes the same values as arguments instead. uid and gid come from global
        // helpers, while aus is the userId argument.
        val map=HashMap<String,String>()
        map["uid"]= UserHelper.USERID.toString()
        map["gid"]=SkuHelper.GROUP_ID.toString()
        map["t"]=type.toString()
        map["cid"]=cateId.toString()
        map["tl"]=title
        map["ct"]=content
        map["s"]="2"
        map["at"]=AppTypeHelper.APP_TYPE.toString()
        map["aus"]=userId.toString()

        // Image parts are built up front, even when picList is empty, because two of the branches
        // reuse them.
        val fileUploadHelper= FileUploadHelper()
        val imageParts= fileUploadHelper.toMultipartParts(picList)
        // Branch order matters: audio with at least one image is tested first, then audio alone,
        // then images alone, and text only last. Example: a non-null file with 3 pictures goes to
        // publishTopicMultipartWithAudio; a null file with 0 pictures goes to publishTopic.
        if (file != null&&picList.size>0) {
            // The audio part's media type is derived from the file name; toMediaTypeOrNull yields
            // null for an unparsable type instead of throwing.
            val body = RequestBody.create(fileUploadHelper.getMimeType(file.name).toMediaTypeOrNull(), file)
            ForumServices
                    .sendTopicApi
                    .publishTopicMultipartWithAudio(map,imageParts,body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(context.bindToLifecycle<BaseModle<String>>())
                    .subscribe(observer)
        }else if(file != null){
            val body = RequestBody.create(fileUploadHelper.getMimeType(file.name).toMediaTypeOrNull(), file)
            ForumServices
                    .sendTopicApi
                    .publishTopicAudio(map,body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(context.bindToLifecycle<BaseModle<String>>())
                    .subscribe(observer)
        }else if(picList.size>0) {
            ForumServices
                    .sendTopicApi
                    .publishTopicMultipart(map, imageParts)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(context.bindToLifecycle<BaseModle<String>>())
                    .subscribe(observer)
        }else{
            // These are the same values as the map, with s passed as the number 2. userId is
            // narrowed with toInt(), so an id above Int.MAX_VALUE wraps to a different number.
            ForumServices
                    .sendTopicApi
                    .publishTopic(UserHelper.USERID.toLong(),SkuHelper.GROUP_ID.toLong(),type,cateId,title,content,2,AppTypeHelper.APP_TYPE,userId.toInt())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(context.bindToLifecycle<BaseModle<String>>())
                    .subscribe(observer)
        }
    }

}
