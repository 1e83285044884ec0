/*
 * Declares callbacks through which a testing-points list reports user actions, most of them
 * passing the affected TestingPointsEntity; child selection instead passes a child id, a
 * RecyclerView and a clickName flag.
 */
package com.evdanix.qbank.listener

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.bean.points.TestingPointsEntity

interface TestingPointsActionListener {
    fun onPointsClick(entity: TestingPointsEntity)
    fun onPointsExpand(entity: TestingPointsEntity)
    fun onPointsCollapse(entity: TestingPointsEntity)
    fun onPointsDelete(entity: TestingPointsEntity)
    fun onPointsCheck(entity: TestingPointsEntity)
    fun onPointsShare(entity: TestingPointsEntity)
    fun onChildSelected(childId: Long, parentRecyclerAdapter: RecyclerView, clickName: Boolean)
}
