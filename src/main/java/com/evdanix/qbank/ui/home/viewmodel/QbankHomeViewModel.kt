/*
 * Holds the home-screen data for a sku and subject. Each load method builds a request map of ids,
 * passes it to HomeApi with an observer, and maps the observer's state code (1 success, 0 failure,
 * 2 loading) onto its own LiveData, which the screen observes. Most failures post null or false,
 * but loadSubjects leaves its list untouched and loadUserInfo routes codes 552 and 550 to separate
 * LiveData. Only loadSubjects and loadUpdateStatus drive the loading indicators, and loadSubjects
 * also caches the subject list in shared preferences per skuId.
 */
package com.evdanix.qbank.ui.home.viewmodel

import android.animation.ObjectAnimator
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.home.repository.HomeApi
import com.google.gson.Gson

/**
 * 首页ViewModel
 */
class QbankHomeViewModel : QbankBaseViewModel() {
    
    /**
     * One HomeApi instance serves every request this view model makes.
     */
    private val repository = HomeApi()
    
    // 数据LiveData
    val subjectsLiveData = MutableLiveData<ArrayList<HomeSubjectEntity>>()
    val examInfosLiveData = MutableLiveData<ArrayList<HomeExamInfosEntity>>()
    val userInfoLiveData = MutableLiveData<HomeUserInfoEntity>()
    val modelInfosLiveData = MutableLiveData<ArrayList<HomeModelInfoEntity>>()
    val pointsUpdateLiveData = MutableLiveData<HomePointsUpdateEntity>()
    /**
     * Set only when user info fails with code 550 and the failure payload carries a startTime.
     */
    val timeRangeLiveData = MutableLiveData<String>()
    /**
     * Only ever set to true, on user-info code 552.
     */
    val noAuthLiveData = MutableLiveData<Boolean>()
    val updateSuccessLiveData = MutableLiveData<Boolean>()
    
    /**
     * 加载科目列表
     */
    fun loadSubjects(skuId: Long, showContentOnFailure: Boolean) {
        val requestData = HashMap<String, Any?>().apply {
            put("skuId", skuId)
        }
        
        // Results are posted with LiveData.setValue, which must run on the main thread, so these
        // callbacks are expected to arrive there.
        repository.getSubjects(requestData, object : BaseHttpObserver<ArrayList<HomeSubjectEntity>>() {
            override fun onStateChanged(state: ResponseState<ArrayList<HomeSubjectEntity>>?) {
                // 状态: 1 成功, 0 失败, 2 加载中
                when (state?.state) {
                    1 -> {
                        subjectsLiveData.value = state?.data
                        // 保存到SP
                        SPUtils.getInstance("qbank-setting").put("qbank_transfer_subject_data_$skuId", 
                            com.google.gson.Gson().toJson(state?.data))
                        hideLoading()
                    }
                    0 -> {
                        hideLoading()
                        // Without the flag the loading is dismissed but no content state is shown,
                        // and subjectsLiveData keeps its previous list.
                        if (showContentOnFailure) {
                            showContent()
                        }
                    }
                    2 -> {
                        // A null state or any code other than 0, 1 or 2 falls through the when and
                        // changes nothing.
                        showBlockingLoading()
                    }
                }
            }
        })
    }
    
    /**
     * 加载考试信息
     */
    fun loadExamInfos(skuId: Long, subId: Long) {
        val requestData = HashMap<String, Any?>().apply {
            put("skuId", skuId)
            put("subId", subId)
        }
        
        repository.getExamInfos(requestData, object : BaseHttpObserver<ArrayList<HomeExamInfosEntity>>() {
            override fun onStateChanged(state: ResponseState<ArrayList<HomeExamInfosEntity>>?) {
                when (state?.state) {
                    1 -> {
                        examInfosLiveData.value = state?.data
                    }
                    0 -> {
                        // Posting null on failure still notifies observers, so the screen can
                        // clear stale exam data.
                        examInfosLiveData.value = null
                    }
                }
            }
        })
    }
    
    /**
     * 加载用户信息
     */
    fun loadUserInfo(skuId: Long, subId: Long) {
        val requestData = HashMap<String, Any?>().apply {
            put("skuId", skuId)
            put("subId", subId)
        }
        
        repository.getUserInfo(requestData, object : BaseHttpObserver<HomeUserInfoEntity>() {
            override fun onStateChanged(state: ResponseState<HomeUserInfoEntity>?) {
                when (state?.state) {
                    1 -> {
                        userInfoLiveData.value = state?.data
                    }
                    0 -> {
                        // Code 552 only raises noAuth; userInfoLiveData is not updated, so
                        // observers keep the last user info.
                        if (state?.code == 552) {
                            noAuthLiveData.value = true
                        } else if (state?.code == 550 && state?.data?.startTime != null) {
                            // A 550 failure payload with startTime "A" and endTime "B" posts
                            // "A~B".
                            timeRangeLiveData.value = "${state?.data?.startTime}~${state?.data?.endTime}"
                        } else {
                            // Any other failure, including a 550 without a startTime, clears the
                            // user info.
                            userInfoLiveData.value = null
                        }
                    }
                }
            }
        })
    }
    
    /**
     * 加载模块信息
     */
    fun loadModelInfos(skuId: Long, subId: Long) {
        val requestData = HashMap<String, Any?>().apply {
            put("skuId", skuId)
            put("subId", subId)
        }
        
        repository.getModelInfos(requestData, object : BaseHttpObserver<ArrayList<HomeModelInfoEntity>>() {
            override fun onStateChanged(state: ResponseState<ArrayList<HomeModelInfoEntity>>?) {
                when (state?.state) {
                    1 -> {
                        modelInfosLiveData.value = state?.data
                    }
                    0 -> {
                        // Same failure rule as exam infos: null is posted so observers are
                        // notified.
                        modelInfosLiveData.value = null
                    }
                }
            }
        })
    }
    
    /**
     * 加载积分更新信息
     */
    fun loadPointsUpdate(subId: Long) {
        val requestData = HashMap<String, Any?>().apply {
            put("subId", subId)
        }
        
        repository.updatePoints(requestData, object : BaseHttpObserver<HomePointsUpdateEntity>() {
            override fun onStateChanged(state: ResponseState<HomePointsUpdateEntity>?) {
                when (state?.state) {
                    1 -> {
                        pointsUpdateLiveData.value = state?.data
                    }
                    0 -> {
                        // The points update is cleared to null on failure, like the other
                        // per-subject loads.
                        pointsUpdateLiveData.value = null
                    }
                }
            }
        })
    }
    
    /**
     * 加载更新状态
     */
    fun loadUpdateStatus(subId: Long) {
        val requestData = HashMap<String, Any?>().apply {
            put("subId", subId)
        }
        
        repository.getFlag(requestData, object : BaseHttpObserver<Boolean>() {
            override fun onStateChanged(state: ResponseState<Boolean>?) {
                when (state?.state) {
                    1 -> {
                        hideLoading()
                        // Success posts the server's Boolean as is, so a null body reaches
                        // observers as null, while a failure below posts false.
                        updateSuccessLiveData.value = state?.data
                    }
                    0 -> {
                        hideLoading()
                        updateSuccessLiveData.value = false
                    }
                    2 -> {
                        // Unlike loadSubjects, this request uses a loading indicator that can be
                        // cancelled.
                        showCancelableLoading()
                    }
                }
            }
        })
    }
    
    /**
     * 箭头旋转动画
     */
    fun rotateArrow(view: View, expanded: Boolean) {
        // Expanding turns the arrow from 0 to 180 degrees over 300 ms.
        if (expanded) {
            val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f)
            objectAnimator.duration = 300
            objectAnimator.start()
        } else {
            // Collapsing continues from 180 to 360 degrees, which looks like the start
            // orientation, so the arrow keeps turning in one direction; each call starts a new
            // animator from a fixed start angle, so a call made mid-animation jumps to that angle.
            val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f)
            objectAnimator.duration = 300
            objectAnimator.start()
        }
    }
}
