package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.view.QbankSelectLayout
import com.evdanix.qbank.view.richtext.QbankRichTextView

/**
 * One question of a paper: its type, stem and options. A choice is written into the question
 * (QbankSelectLayout marks it right or wrong) and the paper's answered count is updated. On a
 * material question's pager (QbankAnswerCaiLiaoVPFragment) the page is the child question at its
 * own place in that pager; otherwise "index" is the question's place in the paper.
 */
class QbankAnswerFragment : QbankBaseAnswerFragment() {

    private lateinit var typeNameView: TextView
    private lateinit var stemView: QbankRichTextView
    private lateinit var selectLayout: QbankSelectLayout

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_answer

    override fun initData(bundle: Bundle?) {
        val parent = parentFragment
        if (parent is QbankAnswerCaiLiaoVPFragment) {
            initTitleEntity(arguments?.getInt("index") ?: 0, parent.currentIndex, 1)
        } else {
            initTitleEntity(arguments?.getInt("index") ?: 0)
        }
    }

    override fun initView(view: View?) {
        typeNameView = view!!.findViewById(R.id.qbank_answer_type_name)
        stemView = view.findViewById(R.id.qbank_answer_stem)
        selectLayout = view.findViewById(R.id.qbank_answer_select)
    }

    override fun initListener() {
        selectLayout.setOnAnswerClickLis {
            answerViewModel?.updatePageState()
        }
    }

    override fun loadData() {
        val title = titleEntity ?: return
        typeNameView.text = title.typeName
        stemView.setRichText(title.des ?: "")
        selectLayout.bindTitle(title, getMode(), getPlayState() == 100)
    }

    companion object {
        fun newInstance(index: Int): QbankAnswerFragment {
            val fragment = QbankAnswerFragment()
            fragment.arguments = Bundle().apply { putInt("index", index) }
            return fragment
        }
    }
}
