/*
 * Declares callbacks for a three-level wrong-topic set. Each level's expand callback receives the
 * group position, the list of child TestingPointsEntity items and that level's own group adapter
 * type. The remaining callbacks report a topic selected by ts, and the removal, retry or scrolling
 * of an item identified by id; scrolling also passes the RecyclerView involved.
 */
package com.evdanix.qbank.listener

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetOneAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetThreeAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetTwoAdapter
import com.evdanix.qbank.bean.points.TestingPointsEntity

interface WrongTopicSetListener {

    fun onTopicSelected(ts: Long)

    fun onLevelOneExpand(groupPosition: Int, childAdapters: ArrayList<TestingPointsEntity>, groupAdapter: QbankWrongTopicSetOneAdapter)

    fun onLevelTwoExpand(groupPosition: Int, childAdapters: ArrayList<TestingPointsEntity>, groupAdapter: QbankWrongTopicSetTwoAdapter)

    fun onLevelThreeExpand(groupPosition: Int, childAdapters: ArrayList<TestingPointsEntity>, groupAdapter: QbankWrongTopicSetThreeAdapter)

    fun onTopicRemoved(id: Long)

    fun onTopicRetry(id: Long)

    fun onPointsScrolled(id: Long, recyclerView: RecyclerView)
}
