/*
 * Binds one answer-option row, drawn as a choice the user can tap or, once submitted, with right
 * or wrong marks. The setters store the question type, answers and modes in fields that every
 * later bind reads, so they must be set before rows are drawn. setUserAnswers and setRightAnswers
 * do not redraw, but updateUserAnswers does. Taps are passed, with the row position and option, to
 * the function given to setOnOptionItemClickListener.
 */
package com.evdanix.qbank.adpater

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.PressLinerLayout
import com.evdanix.qbank.view.richtext.QbankRichTextView

/**
 * 单选或多选选项
 */
class QbankSelectOptionAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.nqbank_item_select_option) {
    /**
     * When true, rows stop taking taps and show right or wrong marks instead of the selection
     * look.
     */
    private var submitted: Boolean = false
    private var userAnswers: List<String>? = null
    private var rightAnswers: List<String>? = null
    /**
     * Values 1, 3 and 10 take the single-answer styling. Any other value, including the default
     * -1, takes the multi-select styling.
     */
    private var typeModel = -1
    private var clickEnabled: Boolean = true
    /**
     * This must be set before any row is tapped, because the click handler reads it and an unset
     * lateinit property throws.
     */
    private lateinit var onOptionItemClickListener: (Int, TitleEntity.OptionEntity) -> Unit

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindOptionView(holder, item as TitleEntity.OptionEntity?);
    }

    fun getOnOptionItemClickListener(): (Int, TitleEntity.OptionEntity) -> Unit = onOptionItemClickListener

    fun setOnOptionItemClickListener(lis: (Int, TitleEntity.OptionEntity) -> Unit) {
        onOptionItemClickListener = lis
    }


    fun setTypeModel(type: Int) {
        typeModel = type
    }

    fun setSubmitted(value: Boolean) {
        submitted = value
    }

    fun setClickEnabled(value: Boolean) {
        clickEnabled = value
    }

    fun setUserAnswers(answers: List<String>?) {
        userAnswers = answers
    }

    fun setRightAnswers(answers: List<String>?) {
        rightAnswers = answers
    }


    fun updateUserAnswers(userAnswer: List<String>) {
        userAnswers = userAnswer
        notifyDataSetChanged()
    }


    protected fun bindOptionView(helper: BaseViewHolder, option: TitleEntity.OptionEntity?) {
        val bgView = helper.getView<PressLinerLayout>(R.id.rl_select_bg);
        val contentView =
            helper.getView<QbankRichTextView>(R.id.tv_select_option_content)

        val sortView = helper.getView<TextView>(R.id.tv_select)
       contentView?.init()

        // The letter is restored on every bind because the marked styles below blank this text.
        sortView?.text = option?.sortStr

        contentView?.setRichText(option?.optionContent!!)
        if (submitted) {
            bgView?.isClickable = false
            // A recycled row loses an earlier right or wrong mark first, so an option that is
            // neither shows the unselected look.
            bgView?.background = null
            setNormalStyle(contentView, sortView, R.drawable.nqbank_shape_select_option_circle_unselect_bg)
            //提交了且选了答案
            val answers = userAnswers
            // With no user answers, a submitted question leaves every row in the plain look set
            // above.
            if (!answers.isNullOrEmpty()) {
                when (typeModel) {
                    1, 3, 10 -> {
                        if (rightAnswers != null) {
                            // Only the first right answer is compared, so with ["B"] the B row
                            // gets the right mark whether or not the user chose it.
                            if (option?.sortStr.equals(rightAnswers!![0])) {
                                //设置正确答案
                                bgView?.setBackgroundResource(R.drawable.nqbank_selector_option_right_bg)
                                sortView?.text = ""
                                sortView?.setBackgroundResource(R.drawable.nqbank_right_day_daynighht)
                                contentView?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group13))
                            }
                        }


                        // A chosen option outside the right answers gets the wrong mark. With user
                        // ["A"] and right ["B"], row A is marked wrong and row B right.
                        if (answers.contains(option!!.sortStr) && !rightAnswers!!.contains(option.sortStr)) {
                            sortView?.text = ""
                            bgView?.setBackgroundResource(R.drawable.nqbank_selector_option_error_bg)
                            sortView?.setBackgroundResource(R.drawable.nqbank_wrong_day_daynighht)
                            contentView?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group19))
                        }
                    }

                    else -> {
                        // Other types show only which options were chosen, with no right or wrong
                        // mark.
                        applyMultiSelectStyle(option, contentView, sortView)
                    }
                }
            }
        } else {
            //未提交
            if (clickEnabled) {
                //未提交且可以点击
                bgView?.isClickable = true
                bgView?.setOnClickListener {
                    // adapterPosition is read when the tap happens, so the index matches the row's
                    // current place in the list.
                    getOnOptionItemClickListener().invoke(helper.adapterPosition, option!!)
                }
            } else {
                bgView?.isClickable = false
            }
            when (typeModel) {
                1, 3, 10 -> {
                    // A chosen option gets the filled circle. Every other option, or every row
                    // when nothing is chosen, gets the unselected circle.
                    if (userAnswers != null && userAnswers!!.size > 0) {
                        if (userAnswers!!.contains(option!!.sortStr)) {
                            setSelectedStyle(
                                contentView,
                                sortView,
                                R.drawable.nqbank_shape_select_option_circle_selected_bg
                            )
                        } else {
                            setNormalStyle(
                                contentView,
                                sortView,
                                R.drawable.nqbank_shape_select_option_circle_unselect_bg
                            )
                        }
                    } else {
                        setNormalStyle(
                            contentView,
                            sortView,
                            R.drawable.nqbank_shape_select_option_circle_unselect_bg
                        )
                    }

                }

                else -> {
                    applyMultiSelectStyle(option, contentView, sortView)

                }
            }

        }


        // Every bind installs the do-nothing press callback on the background layout.
        bgView?.setPressListener(NoOpPressListener)

    }

    private fun applyMultiSelectStyle(
        entity: TitleEntity.OptionEntity?,
        contentView: TextView?,
        sortView: TextView?
    ) {


        // A chosen option gets the rectangle background, so with ["A","C"] rows A and C look
        // selected and B keeps the unselected circle.
        if (userAnswers != null && userAnswers!!.size > 0) {
            if (userAnswers!!.contains(entity!!.sortStr)) {
                setSelectedStyle(
                    contentView,
                    sortView,
                    R.drawable.nqbank_shape_select_option_rectangle_bg
                )
                return
            } else {
                setNormalStyle(
                    contentView,
                    sortView,
                    R.drawable.nqbank_shape_select_option_circle_unselect_bg
                )
                return
            }
        } else {
            setNormalStyle(
                contentView,
                sortView,
                R.drawable.nqbank_shape_select_option_circle_unselect_bg
            )
            return
        }


    }

    /**
     * Both texts take the same grey here, while the selected style gives the content and the
     * letter different colours.
     */
    private fun setNormalStyle(contentView: TextView?, sortView: TextView?, background: Int) {
        contentView?.setTextColor(mContext.resources.getColor(R.color.qbank_c_687078))
        sortView?.setTextColor(mContext.resources.getColor(R.color.qbank_c_687078))

        sortView?.setBackgroundResource(background)
    }

    private fun setSelectedStyle(contentView: TextView?, sortView: TextView?, background: Int) {
        contentView?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group9))
        sortView?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group10))
        sortView?.setBackgroundResource(background)
    }
}
