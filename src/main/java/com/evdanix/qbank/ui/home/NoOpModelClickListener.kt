/*
 * Long-press listener for the home module grid that ignores every long press, so only ordinary
 * taps act on a module.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.prilania.GridViewPager

/**
 * 描述   :model二级无操作
 */
class NoOpModelClickListener : GridViewPager.OnGridItemLongClickListener {
    override fun onGridItemLongClick(page: Int, position: Int, modelInfo: HomeModelInfoEntity) {
    }

}
