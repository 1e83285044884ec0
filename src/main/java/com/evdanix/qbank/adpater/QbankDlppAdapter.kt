/*
 * Renders answer options as tappable text chips and colours them from the user's picks. Before
 * results are shown, tapping a chip forwards its text to itemClickListener, chips in userAnswers
 * get the selected style and the others get the normal style. After setShowResult(true), chips
 * stop taking clicks and each chip the user picked is marked right or wrong against the correct
 * answer. setAnswers stores both lists and redraws every chip, while setShowResult only changes
 * the flag, so it takes effect on the next bind.
 */
package com.evdanix.qbank.adpater

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

/**
 * 描述：选项适配器
 */
internal class QbankDlppAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.nqbank_item_dlpp) {
    //判断是否显示结果，由外界传进来
    private var showResult: Boolean = false

    /**
     * Both lists stay null until setAnswers is called, and while userAnswers is null neither mode
     * applies any colour.
     */
    private var userAnswers: List<String>? = null
    private var correctAnswers: List<String>? = null

    var itemClickListener: ((String) -> Unit)? = null
        private set

    override fun convert(helper: BaseViewHolder, item: String?) {
        bindOption(helper, item)
    }

    fun setShowResult(showResult: Boolean) {
        this.showResult = showResult
    }

    fun setOnItemClickListener(lis: (String) -> Unit) {
        itemClickListener = lis
    }

    fun setAnswers(userAnswer: List<String>, answers: List<String>) {
        userAnswers = userAnswer
        correctAnswers = answers
        notifyDataSetChanged()
    }

    protected fun bindOption(helper: BaseViewHolder, item: String?) {
        val itemOptionContainer = helper.getView<TextView>(R.id.tv_option)

        itemOptionContainer.text = item
        if (showResult) {
            itemOptionContainer.isClickable = false
            userAnswers.let {
                // Result colouring needs a non-empty, non-blank first pick; otherwise every chip
                // keeps its current look.
                if (it != null && it.isNotEmpty() && !TextUtils.isEmpty(it[0])) {
                    //根据用户答案设置对错
                    if (it.contains(item!!)) {
                        // A pick counts as right only when it equals the first entry of
                        // correctAnswers. For example, picks [B] with correct answers [B] give the
                        // right style, and picks [A] give the error style.
                        if (item == correctAnswers!![0]) {
                            //正确
                            itemOptionContainer.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_right_bg)
                            itemOptionContainer.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                        } else {
                            //错误
                            itemOptionContainer.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_error_bg)
                            itemOptionContainer.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                        }
                    }
                }
            }

        } else {
            itemOptionContainer.isClickable = true
            // The listener is read when the chip is tapped, so a listener set after binding still
            // receives taps.
            itemOptionContainer.setOnClickListener {
                itemClickListener?.invoke(item!!)
            }

            userAnswers.let {
                if (it != null) {
                    if (it.contains(item!!)) {
                        itemOptionContainer.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_select_bg)
                        itemOptionContainer.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                    } else {
                        itemOptionContainer.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_normal_bg)
                        itemOptionContainer.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group30))
                    }
                }

            }
        }
    }
}
