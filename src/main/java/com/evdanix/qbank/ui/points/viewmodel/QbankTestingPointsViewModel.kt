/*
 * Holds two LiveData lists of testing points that a screen observes, both filled through one
 * request path in TestingPointsRepository. loadTestingPoints sends subId and pointId, and its type
 * argument decides which LiveData receives the result, so the chapter and knowledge lists share
 * one request method.
 */
package com.evdanix.qbank.ui.points.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.points.remote.TestingPointsRepository

class QbankTestingPointsViewModel : QbankBaseViewModel(){

    private val repository : TestingPointsRepository = TestingPointsRepository()
    val chapterPoints : MutableLiveData<ArrayList<TestingPointsEntity>> = MutableLiveData()
    val knowledgePoints : MutableLiveData<ArrayList<TestingPointsEntity>> = MutableLiveData()

    /**
     * A type of 1 writes chapterPoints and 2 writes knowledgePoints; any other value still toggles
     * loading but updates neither list.
     */
    fun loadTestingPoints(subId: Long,pointId : Long,type: Int){
        val map = HashMap<String, Any?>()
        map["subId"] = subId
        map["pointId"] = pointId
        repository.requestTestingPoints(map,object : BaseHttpObserver<ArrayList<TestingPointsEntity>>(){
            override fun onStateChanged(e: ResponseState<ArrayList<TestingPointsEntity>>?) {
                // State 1 publishes the response data, state 0 sets the target list to null, and
                // state 2 shows a loading indicator the user can cancel; a null ResponseState
                // matches no branch.
                when(e?.state){
                    1->{
                        hideLoading()
                        when(type){
                            1->{
                                chapterPoints.value = e.data
                            }
                            2->{
                                knowledgePoints.value = e.data
                            }
                        }
                    }
                    0->{
                        hideLoading()
                        when(type){
                            1->{
                                chapterPoints.value = null
                            }
                            2->{
                                knowledgePoints.value = null
                            }
                        }
                    }
                    2->{
                        showCancelableLoading()
                    }
                }
            }
        })
    }
}
