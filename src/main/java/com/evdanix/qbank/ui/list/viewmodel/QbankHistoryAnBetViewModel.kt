/*
 * Loads a paged paper list and a list of cities for filtering it, and exposes the results through
 * three LiveData fields. Each load builds a request map and gives PaperApi an observer that routes
 * the response by its state code. City results pass through selectCity, which prepends an
 * all-cities entry with code -1 and marks the remembered city. loadPapers treats that same -1 as
 * no city filter. findMatchingPaper and rotateArrow use no model state.
 */
package com.evdanix.qbank.ui.list.viewmodel

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.list.api.PaperApi

class QbankHistoryAnBetViewModel : QbankBaseViewModel() {
    private val paperApi = PaperApi()

    val papersLiveData = MutableLiveData<PapersEntity>()
    val citiesLiveData = MutableLiveData<List<TerrainEntity>>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * 获取试卷列表
     */
    fun loadPapers(subjectId: Long, templateId: Int, cityCode: Int, pageSize: Int, pageNum: Int, isInit: Boolean) {
        val jsonMap = HashMap<String, Any?>()
        jsonMap["subId"] = subjectId
        jsonMap["type"] = templateId
        // Any negative code leaves cityCode out of the request. For example, the prepended entry
        // with code -1 gives a map holding only subId, type, pageSize and pageNum.
        if (cityCode > -1) {
            jsonMap["cityCode"] = cityCode
        }
        jsonMap["pageSize"] = pageSize
        jsonMap["pageNum"] = pageNum
        paperApi.fetchPapers(jsonMap, object : BaseHttpObserver<PapersEntity>() {
            override fun onStateChanged(resource: ResponseState<PapersEntity>?) {
                when (resource?.state) {
                    // The blocking loading view is shown only when isInit is true; other calls
                    // load without it.
                    2 -> if (isInit) {
                        showBlockingLoading()
                    }
                    1 -> {
                        hideLoading()
                        // A missing paper list reports an error only when isInit is true. For
                        // other calls it is ignored, and both LiveData values keep their previous
                        // contents.
                        if (resource!!.data?.papers == null) {
                            if (isInit) {
                                loadingLiveData.value = true
                                showError()
                            }
                        } else {
                            loadingLiveData.value = false
                            papersLiveData.value = resource.data
                        }
                    }
                    0 -> {
                        hideLoading()
                        loadingLiveData.value = true
                        //断网情况处理
                        if (NetworkUtils.isConnected()) {
                            showError()
                        } else {
                            showContent()
                        }
                    }
                    else -> {
                    }
                }
            }

        })

    }

    /**
     * 获取城市列表
     */
    fun loadCities(subjectId: Long, templateId: Int) {
        val jsonMap = HashMap<String, Any?>()
        jsonMap["subId"] = subjectId;//科目id
        jsonMap["type"] = templateId;//卷类型
        paperApi.fetchCities(jsonMap, object : BaseHttpObserver<PapersEntity>() {
            override fun onStateChanged(resource: ResponseState<PapersEntity>?) {
                when (resource?.state) {
                    2 -> {}
                    1 -> {
                        // A null city list becomes an empty ArrayList, so citiesLiveData still
                        // receives a list holding just the all-cities entry.
                        selectCity((resource!!.data?.cities ?: ArrayList<TerrainEntity>()) as ArrayList<TerrainEntity>, subjectId, templateId)
                    }
                    else -> {}
                }
            }

        })
    }

    /**
     * 筛选已经选择的城市数据
     */
    fun selectCity(cities: ArrayList<TerrainEntity>, subjectId: Long, templateId: Int) {
        var cityName = ""

        // The remembered name is read from the qbank-setting preferences under the subject id
        // joined with a suffix. For example, subject 12 with template 3 reads 12historyterrain.
        // When nothing is stored, the default matches the prepended entry, so all cities is
        // marked.
        when (templateId) {
            3 ->
                cityName =  {
                    val cityCodeString = SPUtils.getInstance("qbank-setting").getString(subjectId.toString() + "historyterrain", "全部")
                    cityCodeString
                }.invoke()

            5 -> cityName = {
                val betCityName = SPUtils.getInstance("qbank-setting").getString(subjectId.toString() + "betterrain", "全部")
                betCityName
            }.invoke()

        }
        Log.e("getCityCodeList", "cityName:$cityName")

        val entityAll = TerrainEntity()
        entityAll.cityCode = -1
        entityAll.setCityName("全部")
        // Inserting at index 0 changes the list received from loadCities, and the loop marks only
        // the first entry whose name matches.
        cities.add(0, entityAll)
        for (entity1 in cities) {
            if (cityName == entity1.getCityName()) {
                entity1.setIsSelect(true)
                break
            }
        }
        citiesLiveData.value = cities
    }

    /**
     * 查找匹配的数据
     */
    fun findMatchingPaper(index: Int, oldData: List<PapersEntity.Papers>, newData: List<PapersEntity.Papers>): PapersEntity.Papers? {
        var papers: PapersEntity.Papers? = null
        for (i in newData.indices) {
            // oldData[index] is read on every pass, so index must lie within oldData. Null is
            // returned when no paper in newData has that id.
            if (newData[i].id == oldData[index].id) {
                papers = newData[i]
                Log.e("papersObserver", "pa id:" + papers!!.lastDoStatus + " name:" + papers.name + " i:" + i)
                break
            }
        }
        return papers
    }

    /**
     * 展开或收起时旋转视图
     */
    fun rotateArrow(imageView: View, isVisible: Boolean) {
        // Each branch turns the view 180 degrees over 300 ms, from 0 to 180 when opening and from
        // 180 to 360 when closing. The end angle of 360 looks the same as the start angle of 0.
        if (isVisible) {
            val valueAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 180f)
            valueAnimator.duration = 300
            valueAnimator.start()

        } else {
            val valueAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 180f, 360f)
            valueAnimator.duration = 300
            valueAnimator.start()
        }
    }
}
