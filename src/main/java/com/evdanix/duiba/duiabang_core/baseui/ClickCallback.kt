/*
 * Declares a single-method callback that receives the clicked view.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.view.View

interface ClickCallback {
    fun click(view: View)
}
