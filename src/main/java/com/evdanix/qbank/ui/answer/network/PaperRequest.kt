/*
 * Builds parameter maps for the paper screen's network calls and runs each through
 * RetrofitProvider.service, subscribing on the io scheduler and delivering to the caller's
 * observer on the Android main thread. dispatchPaperRequest picks one of three paper sources by a
 * numeric type: a title lookup, a paged wrong-topic lookup, or a caller-built post map. The paged
 * source returns a different entity, so WrongTopicPaperObserver converts its states into
 * PaperEntity states before passing them on.
 */
package com.evdanix.qbank.ui.answer.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class PaperRequest {
    fun dispatchPaperRequest(type: Int,
                             id: String?,
                             longForeignId: Long,
                             modelType: Int,
                             intForeignId: Int,
                             info: Map<String, Any?>?,
                             postMap: HashMap<String, Any?>?,
                             pageNum: Int,
                             pageForeignId: Long,
                             pageType: Int,
                             observer: BaseHttpObserver<PaperEntity>) {
        // A type outside the listed values matches no branch, so no request is made and the
        // observer is never called.
        when (type) {
            1, 2, 3, 4, 5, 12, 16, 24, 8, 9, 10, 18, 19, 21, 22 ->
                requestPaperByType(type, id, modelType, intForeignId, longForeignId, info, observer)
            -101, -100 ->
                requestPaperPage(id, type, pageNum, pageForeignId, info, pageType, observer)
            // Type 20 requires postMap, and a null postMap throws NullPointerException here before
            // any request starts.
            20 ->
                postPaperData(postMap!!, observer)
        }
    }

    /**
     * 根据type 组装参数请求试卷
     */
    private fun requestPaperByType(type: Int,
                                   id: String?,
                                   modelType: Int,
                                   intForeignId: Int,
                                   longForeignId: Long,
                                   info: Map<String, Any?>?,
                                   observer: Observer<BaseModle<PaperEntity>>) {
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["modelType"] = modelType
        map["type"] = type
        map["info"] = info
        // Only types 1, 4 and 9 send foreignId, always as a string. Type 1 takes intForeignId,
        // while 4 and 9 take longForeignId, so a longForeignId of 57 is sent as "57". All other
        // types send no foreignId key.
        if (type == 1) {
            map["foreignId"] = intForeignId.toString()
        } else if (type == 9 || type == 4) {
            map["foreignId"] = longForeignId.toString()
        }
        RetrofitProvider.service.getTitles(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * 分页请求试卷
     */
    private fun requestPaperPage(id: String?,
                                 type: Int,
                                 pageNum: Int,
                                 foreignId: Long,
                                 info: Map<String, Any?>?,
                                 paperType: Int,
                                 observer: BaseHttpObserver<PaperEntity>) {
        val map = HashMap<String, Any?>()
        // -1 means no foreign id, so the key is left out instead of being sent as -1.
        if (foreignId != -1L) map["foreignId"] = foreignId
        map["id"] = id
        map["info"] = info
        // Dispatch type -101 sends mold "SC" and -100 sends "CT".
        map["mold"] = if (type == -101) "SC" else "CT"
        map["pageNum"] = pageNum
        // The "type" key carries pageType, not the dispatch value -101 or -100.
        map["type"] = paperType
        // This call yields WrongTopicNewsetEntity, so the caller's observer is wrapped to receive
        // a PaperEntity.
        RetrofitProvider.service.getWrongTopics(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(WrongTopicPaperObserver(observer))
    }

    private fun postPaperData(map: HashMap<String, Any?>, observer: Observer<BaseModle<PaperEntity>>) {
        RetrofitProvider.service.getTxjxTitles(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    fun submitPaper(submitEntity: SubmitEntity, observer: Observer<BaseModle<PaperEntity>>) {
        RetrofitProvider.service.submitPaper(submitEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }
   
    fun collectTitle(collectEntity: CollectEntity, observer: Observer<BaseModle<Any>>) {
        RetrofitProvider.service.collectTitle(collectEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * id and info are added only when non-null, mold is fixed to "CT", and the map goes to
     * deleteTitles, which returns a string body.
     */
    fun requestTitleDetail(id: String?, info: Map<String, Any?>?, type: Int, titleId: Long, observer: Observer<BaseModle<String>>) {
        val map = HashMap<String, Any?>()
       if (id != null) {
           map["id"] = id
       }
        if (info != null) {
            map["info"] = info
        }
        map["mold"] = "CT"
        map["titleId"] = titleId
        map["type"] = type
        RetrofitProvider.service.deleteTitles(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * 按题目id获取工具信息
     */
    fun fetchTools(titleId: Long, observer: Observer<BaseModle<List<QbankToolsEntity>>>) {
        val map = HashMap<String, Any?>()
        map["titleId"] = titleId
        RetrofitProvider.service.getTools(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * 将错题分页结果转换为试卷结果
     */
    class WrongTopicPaperObserver(private val observer: BaseHttpObserver<PaperEntity>)
        : BaseHttpObserver<WrongTopicNewsetEntity>() {

        /**
         * State codes here are 2 for loading, 1 for success and 0 for error. The result starts as
         * loading, so a null resource or any other state is forwarded as loading with no data.
         */
        override fun onStateChanged(resource: ResponseState<WrongTopicNewsetEntity>?) {
            val stateEntity = ResponseState<PaperEntity>(2, "LOADING")
            val curEntityState = resource?.state
            if (curEntityState == 2) {
                stateEntity.data = null
            } else if (curEntityState == 1) {
                stateEntity.state = 1
                stateEntity.stateName = "SUCCESS"
                val paperEntity = PaperEntity()
                // On success the response data must be non-null or this throws. The titles are
                // wrapped in a single TitleTypeEntity, and null or empty titles leave titleTypes
                // unset while totalCount is still filled.
                paperEntity.totalCount = resource!!.data!!.titleCount
                val titles = resource.data!!.titles
                if (!titles.isNullOrEmpty()) {
                    val titleTypeEntity = TitleTypeEntity()
                    titleTypeEntity.titles = resource.data!!.titles
                    paperEntity.titleTypes = arrayListOf(titleTypeEntity)
                }
                stateEntity.data = paperEntity
            } else if (curEntityState == 0) {
                stateEntity.data = null
                stateEntity.state = 0
                // An error keeps the source's stateName and code so the caller sees the original
                // failure.
                stateEntity.stateName = resource!!.stateName
                stateEntity.code = resource.code
            }
            // Each incoming state produces exactly one converted state for the wrapped observer.
            observer.onStateChanged(stateEntity)
        }

    }

}
