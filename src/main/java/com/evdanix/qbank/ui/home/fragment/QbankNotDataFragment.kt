/*
 * Shows a static no-data layout; it has no view model, reads no arguments and loads nothing, so
 * its hooks do no work beyond supplying the layout and a null view model.
 */
package com.evdanix.qbank.ui.home.fragment

import android.os.Bundle
import android.view.View
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel

class QbankNotDataFragment : QbankBaseFragment() {

    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_not_data2
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(view: View) {

    }

    override fun initListener() {
    }


    override fun loadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
