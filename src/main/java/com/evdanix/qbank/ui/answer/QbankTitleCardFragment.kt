/*
 * Shows the answer card for the paper held in the host activity's shared QbankAnswerViewModel.
 * loadData hides the title bar and fills the card. setUserVisibleHint refills it each time the
 * fragment becomes visible, once the view model and views exist. Tapping a card entry moves the
 * host QbankAnswerActivity to that title. Submit calls the same updatePageState used by the
 * activity, so the host's observers handle the prompts.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class QbankTitleCardFragment : QbankBaseFragment() {

    lateinit var mViewModel: QbankAnswerViewModel

    private var titleLayout: RelativeLayout? = null
    private var answerCardView: QbankAnswerCardView? = null
    private var submitView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_title_card
    }

    override fun createViewModel(): QbankBaseViewModel? {
        // requireActivity() shares one view model instance with the host and its other fragments;
        // it throws if the fragment is not attached.
        mViewModel = ViewModelProviders.of(requireActivity()).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(view: View) {
        titleLayout = view.findViewById(R.id.qbank_tika_rl_title)
        answerCardView = view.findViewById(R.id.qbank_tika_acv_card)
        submitView = view.findViewById(R.id.qbank_tika_tv_submit)
    }

    override fun initListener() {
        // Clicks within 2 seconds of an earlier one are dropped. Unlike the simple answer screen,
        // there is no paperLoaded check here.
        RxView.clicks(submitView!!).throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                @Throws(Exception::class)
                override fun accept(`object`: Any) {
                    mViewModel.updatePageState()
                }
            })
    }

    override fun loadData() {
        titleLayout!!.visibility = View.GONE
        refreshAnswerCard()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before createViewModel or initView have run, so both are
        // checked before refreshing.
        if (isVisibleToUser && ::mViewModel.isInitialized && answerCardView != null) {
            refreshAnswerCard()
        }
    }

    private fun refreshAnswerCard() {
        // Title type 0 is the default for any status other than 100.
        var type: Int = 0
        // paper status 100 hides the submit button and uses card title type 1
        if (mViewModel.paperStatus == 100) {
            // For example, paperStatus 100 hides submit and sets type 1. Other statuses leave
            // visibility unchanged, so a button that has been hidden is never shown again.
            submitView!!.visibility = View.GONE
            type = 1
        }
        answerCardView!!.setAnswerCardTitleType(type)
        // Passes null when the view model has no paper.
        answerCardView!!.setCardDataTitle(mViewModel.paper?.titleTypes)
        answerCardView!!.setPaperStatus(mViewModel.paperStatus)
        // Each refresh replaces the listener with a new one.
        answerCardView!!.setOnItemClickListener(object : QbankAnswerCardView.OnCardClickListener {
            override fun onCardClick(view: View, index: Int, entity: TitleEntity?) {
                // A null entity is ignored. The cast requires a QbankAnswerActivity host; any
                // other host throws ClassCastException.
                entity?.let {
                    (activity as QbankAnswerActivity).setCurrentTitle(it.titleId)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Attaches an empty arguments bundle; all the data comes from the shared view model.
         */
        fun newInstance(): QbankTitleCardFragment {
            val fragment = QbankTitleCardFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
