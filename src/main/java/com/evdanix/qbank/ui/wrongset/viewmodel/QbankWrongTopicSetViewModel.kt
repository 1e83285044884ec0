/*
 * Drives a wrong-topic screen with two parallel variants, sent as "CT" and "SC", each with its own
 * testing-point list, four title slots and page of wrong topics. Each request method builds a
 * parameter map and passes it to a WrongSetRequest call together with a BaseHttpObserver. The
 * observer maps the reported LOADING, SUCCESS and FAIL states onto QbankBaseViewModel loader calls
 * and a LiveData value. Failures publish null, an empty title or false, so observers learn of
 * failures through the same LiveData as results. The only state shared between requests is
 * autoRefresh and infoSaved, which a successful save of title slot 0 in either variant resets.
 */
package com.evdanix.qbank.ui.wrongset.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.wrongset.request.WrongSetRequest
import java.util.ArrayList
import java.util.HashMap

class QbankWrongTopicSetViewModel : QbankBaseViewModel() {
    private val repository = WrongSetRequest()

    /**
     * Nullable because a failed point request publishes null; a successful result lands here only
     * for requests made with mode 0.
     */
    val chapterPoints = MutableLiveData<ArrayList<TestingPointsEntity>?>()
    val sectionPoints = MutableLiveData<ArrayList<TestingPointsEntity>?>()

    /**
     * Each variant has four title slots, filled by the save methods for titleIndex 0 to 3, primary
     * to quaternary.
     */
    val ctPrimaryTitle = MutableLiveData<String>()
    val scPrimaryTitle = MutableLiveData<String>()

    val ctSecondaryTitle = MutableLiveData<String>()
    val scSecondaryTitle = MutableLiveData<String>()

    val ctTertiaryTitle = MutableLiveData<String>()
    val scTertiaryTitle = MutableLiveData<String>()

    val ctQuaternaryTitle = MutableLiveData<String>()
    val scQuaternaryTitle = MutableLiveData<String>()

    val ctPage = MutableLiveData<WrongTopicNewsetEntity>()
    val scPage = MutableLiveData<WrongTopicNewsetEntity>()

    val subscribedFlag = MutableLiveData<Boolean>()
    val infoSaved = MutableLiveData<Boolean>()
    val exportFlag = MutableLiveData<Boolean>()
    val exportPdf = MutableLiveData<ExportPdfVo>()
    val pageIndex = MutableLiveData<Int>()

    /**
     * Starts true, and a successful slot-0 title save in either variant sets it to true again, so
     * outside code that cleared it sees it restored.
     */
    var autoRefresh = true

    fun setExportFlag(flag: Boolean) {
        exportFlag.value = flag
    }

    /**
     * Sends only the subject id through updateWrongTopics and publishes the returned Boolean. A
     * failure publishes false, so a failed check and a negative answer look the same to observers,
     * and a success without data publishes null.
     */
    fun checkSubscribed(subId: Long) {
        val params = HashMap<String, Any?>()
        params["subId"] = subId
        repository.updateWrongTopics(params, object : BaseHttpObserver<Boolean>() {
            override fun onStateChanged(response: ResponseState<Boolean>?) {
                when (response?.state) {
                    ResponseState.LOADING -> showCancelableLoading()
                    ResponseState.SUCCESS -> {
                        hideLoading()
                        subscribedFlag.value = response.data

                    }
                    ResponseState.FAIL -> {
                        hideLoading()
                        subscribedFlag.value = false

                    }
                }
            }
        })
    }

    /**
     * pointId is sent only when positive, and isFilter only exists on the CT request. With any
     * mode other than 0, a success still hides the loader and shows the content view but publishes
     * nothing. A failure publishes null, which observers cannot tell apart from a successful null.
     */
    fun loadChapterPoints(subId: Long, pointId: Long, mode: Int, isFilter: Int) {
        val params = HashMap<String, Any?>()
        params["subId"] = subId
        // This type value selects the CT variant; loadSectionPoints sends SC under the same key
        // and sends no isFilter.
        params["type"] = "CT"
        params["isFilter"] = isFilter
        if (pointId > 0) {
            params["pointId"] = pointId
        }
        repository.fetchTestingPoints(
            params,
            object : BaseHttpObserver<ArrayList<TestingPointsEntity>>() {
                override fun onStateChanged(response: ResponseState<ArrayList<TestingPointsEntity>>?) {
                    when (response?.state) {
                        ResponseState.LOADING -> showCancelableLoading()
                        ResponseState.SUCCESS -> {
                            hideLoading()
                            // showContent runs on every success before the data is checked, so
                            // observers that receive no data must show their own no-data view.
                            showContent()
                            if (mode == 0) {
                                chapterPoints.value = response.data
                            }
                        }
                        ResponseState.FAIL -> {
                            hideLoading()
                            chapterPoints.value = null
                        }
                    }
                }
            })
    }

    /**
     * Mirrors loadChapterPoints for the SC variant: pointId is sent only when positive, a success
     * is published only in mode 0, and a failure publishes null.
     */
    fun loadSectionPoints(subId: Long, pointId: Long, mode: Int) {
        val params = HashMap<String, Any?>()
        params["subId"] = subId
        params["type"] = "SC"
        if (pointId > 0) {
            params["pointId"] = pointId
        }

        repository.fetchTestingPoints(params, object :
            BaseHttpObserver<ArrayList<TestingPointsEntity>>() {
            override fun onStateChanged(response: ResponseState<ArrayList<TestingPointsEntity>>?) {
                when (response?.state) {
                    ResponseState.LOADING -> showCancelableLoading()
                    ResponseState.SUCCESS -> {
                        hideLoading()
                        showContent()
                        if (mode == 0) {
                            sectionPoints.value = response.data
                        }
                    }
                    ResponseState.FAIL -> {
                        hideLoading()
                        sectionPoints.value = null
                    }
                }
            }
        })
    }

    /**
     * Sends a CT title request and routes its String result into the slot chosen by titleIndex; an
     * index outside 0 to 3 hides the loader and publishes nothing. For example, id 5, foreignId 0,
     * titleIndex 1, titleId 7 and type 3 send id 5, type 3, titleId 7 and mold CT without info or
     * foreignId, and a success lands in ctSecondaryTitle.
     */
    fun saveCtTitle(
        id: Long,
        foreignId: Long,
        titleIndex: Int,
        titleId: Long,
        type: Int,
        info: java.util.HashMap<String, Any?>
    ) {
        val params = HashMap<String, Any?>()
        params["id"] = id
        params["type"] = type
        if (titleId > 0) {
            params["titleId"] = titleId
        }
        params["mold"] = "CT"
        // info is sent only for type 18; for any other type the passed map is ignored.
        if (type == 18) {
            params["info"] = info
        }

        if (foreignId > 0) {
            params["foreignId"] = foreignId
        }

        repository.fetchString(params, object : BaseHttpObserver<String>() {
            override fun onStateChanged(response: ResponseState<String>?) {
                when (response?.state) {
                    // Title saves use the blocking loader, while the point, page and export
                    // requests use the cancelable one.
                    ResponseState.LOADING -> {
                        showBlockingLoading()
                    }
                    ResponseState.SUCCESS -> {
                        hideLoading()
                        when (titleIndex) {
                            // Slot 0 is the only slot that also changes shared state, setting
                            // autoRefresh to true and infoSaved to false.
                            0 -> {
                                ctPrimaryTitle.value = response.data
                                autoRefresh = true
                                infoSaved.value = false
                            }
                            1 -> ctSecondaryTitle.value = response.data
                            2 -> ctTertiaryTitle.value = response.data
                            3 -> ctQuaternaryTitle.value = response.data
                        }
                    }
                    // A failure writes an empty string into the same slot rather than null.
                    ResponseState.FAIL -> {
                        hideLoading()
                        when (titleIndex) {
                            0 -> ctPrimaryTitle.value = ""
                            1 -> ctSecondaryTitle.value = ""
                            2 -> ctTertiaryTitle.value = ""
                            3 -> ctQuaternaryTitle.value = ""
                        }
                    }
                }
            }

        })
    }

    /**
     * Same parameters and slot routing as saveCtTitle, but with mold SC and the sc title slots. A
     * successful slot-0 save resets the same autoRefresh and infoSaved.
     */
    fun saveScTitle(
        id: Long,
        foreignId: Long,
        titleIndex: Int,
        titleId: Long,
        type: Int,
        info: java.util.HashMap<String, Any?>
    ) {
        val params = HashMap<String, Any?>()
        params["id"] = id
        params["type"] = type
        if (titleId > 0) {
            params["titleId"] = titleId
        }
        params["mold"] = "SC"
        if (type == 18) {
            params["info"] = info
        }
        if (foreignId > 0) {
            params["foreignId"] = foreignId
        }

        repository.fetchString(params, object : BaseHttpObserver<String>() {
            override fun onStateChanged(response: ResponseState<String>?) {
                when (response?.state) {
                    ResponseState.LOADING -> {
                        showBlockingLoading()
                    }

                    ResponseState.SUCCESS -> {
                        hideLoading()
                        when (titleIndex) {
                            0 -> {
                                scPrimaryTitle.value = response.data
                                autoRefresh = true
                                infoSaved.value = false
                            }
                            1 -> scSecondaryTitle.value = response.data
                            2 -> scTertiaryTitle.value = response.data
                            3 -> scQuaternaryTitle.value = response.data
                        }
                    }
                    ResponseState.FAIL -> {
                        hideLoading()
                        when (titleIndex) {
                            0 -> scPrimaryTitle.value = ""
                            1 -> scSecondaryTitle.value = ""
                            2 -> scTertiaryTitle.value = ""
                            3 -> scQuaternaryTitle.value = ""
                        }
                    }
                }
            }

        })
    }

    /**
     * Requests one page of CT wrong topics with pageNum and pageSize as given, adding info only
     * for type 18. A success publishes its data even when null, and a failure publishes null, so
     * ctPage can hold null in both cases.
     */
    fun loadCtPage(
        id: Long,
        pageNum: Int,
        pageSize: Int,
        type: Int,
        info: java.util.HashMap<String, Any?>
    ) {
        val params = HashMap<String, Any?>()

        params["id"] = id
        params["mold"] = "CT"
        params["pageNum"] = pageNum
        params["type"] = type
        params["pageSize"] = pageSize
        if (type == 18) {
            params["info"] = info
        }

        repository.fetchWrongTopicSet(
            params,
            object : BaseHttpObserver<WrongTopicNewsetEntity>() {
                override fun onStateChanged(response: ResponseState<WrongTopicNewsetEntity>?) {
                    when (response?.state) {
                        ResponseState.LOADING -> {
                            showCancelableLoading()
                        }

                        ResponseState.SUCCESS -> {
                            hideLoading()
                            // The content view is shown before ctPage is set, so observers must
                            // show their own no-data view when no page arrives.
                            showContent()
                            ctPage.value = response.data
                        }
                        ResponseState.FAIL -> {
                            hideLoading()
                            ctPage.value = null
                        }
                    }
                }
            })
    }

    /**
     * SC counterpart of loadCtPage, with the same parameter rules and the same order of showing
     * content before publishing.
     */
    fun loadScPage(
        id: Long,
        pageNum: Int,
        pageSize: Int,
        type: Int,
        info: java.util.HashMap<String, Any?>
    ) {
        val params = HashMap<String, Any?>()

        params["id"] = id
        params["mold"] = "SC"
        params["pageNum"] = pageNum
        params["type"] = type
        params["pageSize"] = pageSize
        if (type == 18) {
            params["info"] = info
        }

        repository.fetchWrongTopicSet(
            params,
            object : BaseHttpObserver<WrongTopicNewsetEntity>() {
                override fun onStateChanged(response: ResponseState<WrongTopicNewsetEntity>?) {
                    when (response?.state) {
                        ResponseState.LOADING -> {
                            showCancelableLoading()
                        }
                        ResponseState.SUCCESS -> {
                            hideLoading()
                            showContent()
                            scPage.value = response.data
                        }
                        ResponseState.FAIL -> {
                            hideLoading()
                            scPage.value = null
                        }
                    }
                }
            })
    }


    /**
     * points is sent unchanged as pointIds with no parsing here. A success publishes the returned
     * ExportPdfVo and a failure publishes null.
     */
    fun exportPdf(subId: Long, points: String) {
        val params = HashMap<String, Any?>()

        params["subId"] = subId
        params["pointIds"] = points

        repository.exportPdf(params, object : BaseHttpObserver<ExportPdfVo>() {
            override fun onStateChanged(response: ResponseState<ExportPdfVo>?) {
                when (response?.state) {
                    ResponseState.LOADING -> {
                        showCancelableLoading()
                    }
                    ResponseState.SUCCESS -> {
                        hideLoading()
                        exportPdf.value = response.data
                    }
                    ResponseState.FAIL -> {
                        hideLoading()
                        exportPdf.value = null
                    }
                }
            }
        })
    }

    /**
     * Goes through LiveData, so observers are notified even when the index already was 1.
     */
    fun resetPageIndex() {
        pageIndex.value = 1
    }
}
