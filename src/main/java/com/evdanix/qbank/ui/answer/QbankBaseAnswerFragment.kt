/*
 * Base for answer fragments. It creates a fragment-scoped view model and also fetches the
 * activity-scoped QbankAnswerViewModel, which sibling fragments share. The title to show is then
 * resolved from that shared model. Every getter reads through answerViewModel with a non-null
 * assertion, so createViewModel must have run first.
 */
package com.evdanix.qbank.ui.answer

import androidx.lifecycle.ViewModelProviders

import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerFragmentViewModel
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel

/**
 * @Description QbankAnswerFragment的基类，方便定义一些公用的方法
 */
abstract class QbankBaseAnswerFragment : QbankBaseFragment() {

    lateinit var fragmentViewModel : QbankAnswerFragmentViewModel
    var titleEntity: TitleEntity? = null
        private set
    var answerViewModel: QbankAnswerViewModel? = null
        private set
    var childCount = 0
    private set



    override fun createViewModel(): QbankBaseViewModel {
        // Scoped to this fragment, so each page gets its own instance.
        fragmentViewModel = ViewModelProviders.of(this).get(QbankAnswerFragmentViewModel::class.java)
        // Scoped to the activity, so every answer fragment sees the same paper state.
        answerViewModel = ViewModelProviders.of(requireActivity()).get(QbankAnswerViewModel::class.java)
        return fragmentViewModel
    }


    fun getPlayState(): Int {
        return answerViewModel!!.paperStatus
    }

    fun getMode(): Int {
        return answerViewModel!!.modelType
    }

    fun getPaperEntity(): PaperEntity {
        return answerViewModel!!.paper!!
    }

    fun getPaperCount(): Int {
        return answerViewModel!!.paperSource
    }
    /**
     * 0 试题；1 子试题
     */
    fun initTitleEntity(index: Int, parentIndex: Int = 0,type : Int = 0) {

        // For type 1, index picks a child of the top-level title at parentIndex, and childCount is
        // set to the number of siblings. For example, (2, 5, 1) loads child 2 of title 5.
        // Otherwise index picks a top-level title, and childCount keeps its old value.
        if (1 == type){
            titleEntity = answerViewModel!!.getTitleAt(parentIndex).childTitles[index]
            childCount = answerViewModel!!.getTitleAt(parentIndex).childTitles.size
        } else
            titleEntity = answerViewModel!!.getTitleAt(index)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
