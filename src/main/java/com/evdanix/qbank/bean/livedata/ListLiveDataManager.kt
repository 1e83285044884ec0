/*
 * Keeps one lazily created, process-wide holder of list state: which receiver gets data, the
 * current page number, a change flag and the MediatorLiveData carrying wrong-topic data, all
 * shared by whoever calls getInstance.
 */
package com.evdanix.qbank.bean.livedata

import androidx.lifecycle.MediatorLiveData

import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity

class ListLiveDataManager private constructor() {

    companion object {

        const val RECEIVER_LIST = 1
        const val RECEIVER_ANSWER = 2

        private var listLiveDatamamager: ListLiveDataManager? = null
        fun getInstance(): ListLiveDataManager {
            if (listLiveDatamamager == null) {
                listLiveDatamamager = ListLiveDataManager()
            }
            return listLiveDatamamager!!
        }
    }

    var mReceiver = RECEIVER_LIST//接收方：RECEIVER_LIST 或 RECEIVER_ANSWER

    var mListLiveData = MediatorLiveData<WrongTopicNewsetEntity>()

    var mPageNum = 1

    var isChange = false


    fun resetData() {
        mReceiver = RECEIVER_LIST
        mPageNum = 1
        isChange = false
        // A new MediatorLiveData replaces the old one, so observers attached to the previous
        // instance get no further values and must observe again after resetData.
        mListLiveData = MediatorLiveData()

    }

}
