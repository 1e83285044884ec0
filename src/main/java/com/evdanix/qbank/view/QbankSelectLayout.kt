/*
 * Builds a question view that lists a TitleEntity's options in a RecyclerView and, for some
 * typeModel values, adds a text field for a reason or an answer, keeping the user's input in a
 * string list shared with the entity. bindTitle must run first: it stores the entity, adopts its
 * userAnswers list and picks which views show from typeModel and the submitted and clickable
 * flags. Each option click or editor change rewrites userAnswer, then updateStatus recomputes the
 * entity's status and writes the list back. For typeModel 10 the list holds the picked option in
 * slot 0 and the reason text in slot 1.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankSelectOptionAdapter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.utils.AnswerChecker
import com.evdanix.qbank.view.richtext.QbankRichTextView

class QbankSelectLayout : LinearLayout{

    lateinit var rcl_selects: RecyclerView
    lateinit var  tv_judge: QbankSizeChangeTextView
    lateinit var  et_judgereason: QbankRichEditTextForScrollView
    lateinit var  tv_judgereason_analyze: QbankRichTextView

    lateinit var qbankSelectOptionAdapter: QbankSelectOptionAdapter
    lateinit var titleEntity: TitleEntity
    /**
     * Stays -1 until bindTitle sets it; a value of 6 hides the label and both text views in
     * updateJudgeViews.
     */
    var paperMode = -1
    /**
     * After bindTitle this is the very list held in titleEntity.userAnswers when that was not
     * null, so edits here change the entity too.
     */
    var userAnswer = mutableListOf<String>()
    var answers = mutableListOf<String>()
    /**
     * Fired only after option clicks for typeModel 1 and 3, not for other types or for text edits.
     */
    var onAnswerClick: (() -> Unit)? = null

    fun setOnAnswerClickLis(lis: () -> Unit) {
        this.onAnswerClick = lis
    }



    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflated without attaching, then added as the single child at the end of initViews.
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_select_layout, this, false)
        rcl_selects = view.findViewById(R.id.rcl_selects)
        rcl_selects.layoutManager = LinearLayoutManager(context)
        qbankSelectOptionAdapter = QbankSelectOptionAdapter()
        rcl_selects.adapter = qbankSelectOptionAdapter

        tv_judge = view.findViewById(R.id.tv_judge)
        et_judgereason = view.findViewById(R.id.et_judgereason)
        tv_judgereason_analyze = view.findViewById(R.id.tv_judgereason_analyze)

        // Keeps the option list from taking focus or scrolling on its own, so it scrolls along
        // with its parent.
        rcl_selects.isFocusable = false
        rcl_selects.isNestedScrollingEnabled = false
        addView(view)

        bindListeners()
    }



    /**
     * Both listeners read titleEntity, which is lateinit, so no click or text change may reach
     * them before bindTitle has run.
     */
    private fun bindListeners() {
        qbankSelectOptionAdapter.setOnOptionItemClickListener { index: Int, vo: TitleEntity.OptionEntity ->
            if (2 == titleEntity.typeModel) {
                // Toggles the option, so several may be picked: with ["C"], clicking "A" gives
                // ["A","C"] and clicking "C" then gives ["A"].
                if (userAnswer.contains(vo.sortStr)) {
                    userAnswer.remove(vo.sortStr)
                } else {
                    userAnswer.add(vo.sortStr)
                }
                // Keeps the list in ascending order whatever order the options were clicked in.
                userAnswer.sort()
                updateStatus()
            } else if (1 == titleEntity.typeModel || 3 == titleEntity.typeModel) {
                // Holds at most one pick: with ["B"], clicking "A" gives ["A"], and clicking "A"
                // again clears it to [].
                if ( userAnswer.size>0) {
                    if(userAnswer.contains(vo.sortStr)){
                        userAnswer.remove(vo.sortStr)
                    }else{
                        userAnswer[0] = vo.sortStr
                    }
                } else {
                    userAnswer.add(vo.sortStr)
                }

                updateStatus()
                onAnswerClick?.invoke()
            } else if (10 == titleEntity.typeModel) {
                if (userAnswer.size > 0) {
                    // Only slot 0 is changed so a reason in slot 1 survives: ["A","why"] clicked
                    // on "A" becomes ["","why"].
                    if (userAnswer[0] == vo.sortStr) {
                        userAnswer[0]=""
                    } else {
                        userAnswer[0]= vo.sortStr
                    }
                } else {
                    userAnswer.add(vo.sortStr)
                }

                updateStatus()

            }
            // The adapter sees only slot 0 for typeModel 10, because slot 1 holds the reason text,
            // not an option.
            if (titleEntity.typeModel == 10) {
                if (userAnswer.isEmpty()) {
                    qbankSelectOptionAdapter.updateUserAnswers(userAnswer)
                } else {
                    qbankSelectOptionAdapter.updateUserAnswers(userAnswer.subList(0, 1))
                }
            } else {
                qbankSelectOptionAdapter.updateUserAnswers(userAnswer)
            }
        }

        et_judgereason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Reads the field's whole text and stores it trimmed.
                val editString = et_judgereason.text.toString()
                val inputString = editString.trim()
                if (titleEntity.typeModel == 10) {
                    if (userAnswer.size == 0) {
                        // A new two-slot list keeps slot 0 for the option and slot 1 for the text;
                        // updateStatus then hands this new list to the entity.
                        userAnswer = mutableListOf("", "")
                    }
                    if (userAnswer.size == 1) {
                        userAnswer.add("")
                    }
                    userAnswer[1]=inputString
                } else if (titleEntity.typeModel == 6) {
                    if (userAnswer.size > 0) {
                        userAnswer[0]= inputString
                    } else {
                        userAnswer.add(inputString)
                    }
                }
                updateStatus()
            }
        })

    }

    fun updateStatus() {
        // For typeModel 1 and 3 the status is recomputed on every change: -1 when nothing is
        // picked, 1 when AnswerChecker.sameAnswers matches the entity's answers, else 0.
        if (titleEntity.typeModel == 1
                || titleEntity.typeModel == 3) {
            if (userAnswer.isEmpty()) {
                titleEntity.status = -1
            } else {
                if (AnswerChecker.sameAnswers(titleEntity.answers, userAnswer)) {
                    titleEntity.status = 1
                } else {
                    titleEntity.status = 0
                }
            }
        }

        if (titleEntity.typeModel == 10 ||
                titleEntity.typeModel == 6 ||
                titleEntity.typeModel == 2) {
            // For typeModel 10, 6 and 2 a status already at 1 or 0 is kept; otherwise it becomes
            // -1 for an empty list and 5 for any entry.
            if (titleEntity.status == 1 ||
                    titleEntity.status == 0) {
                //已判过分的不用刷新状态
            } else {
                if (userAnswer.isEmpty()) {
                    titleEntity.status = -1
                } else {
                    //已作答
                    titleEntity.status = 5
                }
            }
        }
        // Writes the list back so the entity holds the current answer even after the list was
        // replaced.
        titleEntity.userAnswers = userAnswer
    }

    /**
     * 绑定题目，按题型显示选项或答案输入框
     */
    fun bindTitle(titleEntity: TitleEntity, paperMode: Int, isSubmit: Boolean, clickable: Boolean = true) {
        this.titleEntity = titleEntity
        this.paperMode = paperMode
        if (titleEntity.userAnswers != null) {
            // The entity's list is used directly rather than copied. A null entry starts a new
            // empty list.
            this.userAnswer = titleEntity.userAnswers
        } else {
            this.userAnswer = mutableListOf()
        }
        if (titleEntity.answers != null) {
            this.answers = titleEntity.answers
        }
        // Type 10 shows options plus a reason field, type 6 hides the options and shows only the
        // text field, and any other type shows options alone.
        if (titleEntity.typeModel == 10) {
            rcl_selects.visibility = View.VISIBLE
            tv_judge.text = "判断理由"
            et_judgereason.setHint("请填写理由")
            updateJudgeViews(isSubmit, clickable)

            // The stored reason is shown only when both slots exist; with one slot or none, the
            // read-only view gets the not-answered text instead.
            if (userAnswer.size == 2) {
                // Submitted or non-clickable questions show the text read-only in the rich text
                // view; otherwise it is loaded into the editor.
                if (isSubmit || !clickable) {
                    if (TextUtils.isEmpty(userAnswer[1])) {
                        tv_judgereason_analyze.setRichText("未作答")
                    } else {
                        tv_judgereason_analyze.setRichText((userAnswer[1]))
                    }
                } else {
                    et_judgereason.setEditDes(userAnswer[1])
                }

            } else {
                //不可点击的以及提交后不可编辑的都填充未作答到分析tv 其余统计情况填写到edittext
                if (isSubmit || !clickable) {
                    tv_judgereason_analyze.setRichText("未作答")
                }
            }
            refreshOptions(isSubmit, clickable)
        } else if (titleEntity.typeModel == 6) {
            rcl_selects.visibility = View.GONE
            tv_judge.text = "我的答案"
            et_judgereason.setHint("请输入答案")
            updateJudgeViews(isSubmit, clickable)

            if (userAnswer.size > 0) {
                if (isSubmit || !clickable) {
                    if (TextUtils.isEmpty(userAnswer[0])) {
                        tv_judgereason_analyze.setRichText("未作答")
                    } else {
                        tv_judgereason_analyze.setRichText((userAnswer[0]))

                    }
                } else {
                    et_judgereason.setEditDes(userAnswer[0])
                }

            } else {
                if (isSubmit || !clickable) {
                    tv_judgereason_analyze.setRichText("未作答")
                }

            }
        } else {
            // Other types hide all three text views outright, without going through
            // updateJudgeViews, so paperMode does not affect them.
            rcl_selects.visibility = View.VISIBLE
            et_judgereason.visibility = View.GONE
            tv_judge.visibility = View.GONE
            tv_judgereason_analyze.visibility = View.GONE
            refreshOptions(isSubmit, clickable)
        }
    }

    /**
     * Hands every setting to the adapter first and the options list last; for typeModel 10 only
     * slot 0 is passed as the user's pick.
     */
    private fun refreshOptions(submit: Boolean, clickable: Boolean) {
        qbankSelectOptionAdapter.setRightAnswers(answers)
        if (titleEntity.typeModel == 10) {
            if (userAnswer.isEmpty()) {
                qbankSelectOptionAdapter.setUserAnswers(userAnswer)
            } else {
                qbankSelectOptionAdapter.setUserAnswers(userAnswer.subList(0, 1))
            }
        } else {
            qbankSelectOptionAdapter.setUserAnswers(userAnswer)
        }
        qbankSelectOptionAdapter.setTypeModel(titleEntity.typeModel)
        qbankSelectOptionAdapter.setSubmitted(submit)
        qbankSelectOptionAdapter.setClickEnabled(clickable)
        qbankSelectOptionAdapter.setNewData(titleEntity.options as List<Any>?)
    }


    /**
     * paperMode 6 wins over the flags and hides all three views; otherwise being submitted or not
     * clickable shows the label and read-only view, and the editable case shows the label and
     * editor.
     */
    private fun updateJudgeViews(submitted: Boolean, clickable: Boolean) {
        when {
            paperMode == 6 -> {
                tv_judge.visibility = View.GONE
                et_judgereason.visibility = View.GONE
                tv_judgereason_analyze.visibility = View.GONE
            }
            submitted || !clickable -> {
                //提交后/不可点击
                tv_judge.visibility = View.VISIBLE
                tv_judgereason_analyze.visibility = View.VISIBLE
                et_judgereason.visibility = View.GONE
            }
            else -> {
                //未提交/可点击
                et_judgereason.visibility = View.VISIBLE
                tv_judge.visibility = View.VISIBLE
                tv_judgereason_analyze.visibility = View.GONE
            }
        }
    }

    /**
     * 设置读写状态
     */
    fun setEditState(state: Boolean) {
        // Turns focus, touch focus and clicking on or off together, so the editor takes input only
        // when all three are on.
        et_judgereason.setFocusable(state)
        et_judgereason.setFocusableInTouchMode(state)
        et_judgereason.setClickable(state)
    }

    /**
     * 设置输入框获取焦点
     */
    fun setEtFocus(state: Boolean) {
        // Asks the reason editor for focus.
        et_judgereason.requestFocus()
    }

    /**
     * Returns the same editor that the text watcher listens to, so text a caller sets through it
     * still updates userAnswer and the entity's status.
     */
    fun getEt(): EditText {
        return et_judgereason
    }
}
