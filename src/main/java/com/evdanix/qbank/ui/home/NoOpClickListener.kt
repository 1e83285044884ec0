/*
 * Click listener whose onClick ignores every click; the home screen sets it on the maintenance
 * close icon.
 */
package com.evdanix.qbank.ui.home

import android.view.View

internal class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
