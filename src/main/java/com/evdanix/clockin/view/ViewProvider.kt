package com.evdanix.clockin.view

import android.view.View

/*************************************************************************
 * 文件名:  ViewProvider
 *
 * 描  述: View 提供者
 ************************************************************************/
interface ViewProvider {

    /**
     * The View that the implementer supplies.
     */
    fun getView(): View?
}
