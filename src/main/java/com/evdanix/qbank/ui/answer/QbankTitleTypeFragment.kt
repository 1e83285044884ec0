/*
 * Shows a paper name, a title type name and a rules text, all passed in through the arguments
 * bundle. It has no view model. initData copies the three strings out of the arguments, and
 * loadData writes them into the views found in initView.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel

class QbankTitleTypeFragment : QbankBaseFragment() {

    private var paperNameView: TextView? = null
    private var typeNameView: TextView? = null
    private var rulesView: TextView? = null

    private var paperName: String? = null
    private var typeName: String? = null
    private var tiJudge: String? = null

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_title_type
    }

    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun initData(bundle: Bundle?) {
        // These keys must match the ones written in newInstance; a missing key gives null.
        paperName = arguments?.getString("paperName")
        typeName = arguments?.getString("typeName")
        tiJudge = arguments?.getString("tiJudge")
    }

    override fun initView(view: View) {
        paperNameView = view.findViewById(R.id.qbank_tv_paper_name)
        typeNameView = view.findViewById(R.id.qbank_tv_title_name)
        rulesView = view.findViewById(R.id.qbank_tv_title_rules)
    }

    override fun initListener() {

    }

    override fun loadData() {
        // TextView shows null text as empty, so a null paper name leaves the view blank.
        paperNameView?.text = paperName
        typeNameView?.text = typeName
        rulesView?.text = tiJudge
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Only paperName may be null; typeName and tiJudge must be non-null at the call site.
         */
        fun newInstance(paperName: String?, typeName: String, tiJudge: String): QbankTitleTypeFragment {
            val fragment = QbankTitleTypeFragment()
            val bundle = Bundle()
            bundle.putString("paperName", paperName)
            bundle.putString("typeName", typeName)
            bundle.putString("tiJudge", tiJudge)
            fragment.arguments = bundle
            return fragment
        }
    }
}
