/*
 * Rebuilds the shown text from the original each time: every blank match is replaced by the answer
 * at the same index, and each replaced piece gets a clickable span carrying that index. For type 7
 * a tap opens the option dialog, writes the chosen text into the view's own answer list and
 * renders again, so getUserAnswers returns the choices made.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * Text of a fill-in question: each blank (a run of three or more "_") shows the user's answer for
 * it, or stays a blank. Type 7 (choose the words to fill in) opens the options on a tap of a blank
 * and puts the chosen option's text into userAnswers at that blank's place.
 */
open class QbankTianKongTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextView(context, attrs, defStyleAttr) {

    private var source: SpannableString? = null
    private var options: List<TitleEntity.OptionEntity>? = null
    private var userAnswers: MutableList<String> = ArrayList()
    private var fillType = 0

    fun setData(text: SpannableString, options: List<TitleEntity.OptionEntity>?, userAnswers: List<String>?, fillUrls: List<String>?, type: Int, isShowCustomBtn: Boolean) {
        source = text
        this.options = options
        // Copied, so choices made in this view don't change the caller's list.
        this.userAnswers = userAnswers?.toMutableList() ?: ArrayList()
        fillType = type
        // Lets taps on the spans reach their onClick.
        movementMethod = LinkMovementMethod.getInstance()
        render()
    }

    fun getUserAnswers(): List<String> = userAnswers

    private fun render() {
        val text = source ?: return
        val builder = SpannableStringBuilder()
        var last = 0
        var index = 0
        for (blank in BLANK.findAll(text)) {
            builder.append(text.subSequence(last, blank.range.first))
            val answer = userAnswers.getOrNull(index)
            // Padding spaces keep a filled answer apart from the text around it: "A ___ B" with
            // answer "x" shows "A  x  B".
            val shown = if (answer.isNullOrEmpty()) blank.value else " $answer "
            val start = builder.length
            builder.append(shown)
            // Copied for the click handler because a lambda would see index's later values.
            val blankIndex = index
            builder.setSpan(object : TianKongSpan(resources.getColor(R.color.nqbank_daynight_group24)) {
                override fun onClick(widget: View) {
                    chooseFor(blankIndex)
                }
            }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = blank.range.last + 1
            index++
        }
        builder.append(text.subSequence(last, text.length))
        setText(builder)
    }

    private fun chooseFor(blankIndex: Int) {
        val choices = options
        if (fillType != 7 || choices.isNullOrEmpty()) return
        val dialog = TianKongXuanZeDialog(context, choices, userAnswers)
        dialog.setOnItemClickListener { _, _, position ->
            while (userAnswers.size <= blankIndex) userAnswers.add("")
            userAnswers[blankIndex] = choices[position].optionContent
            dialog.dismiss()
            // Rebuilds from the original text, not the shown one, so the new answer replaces the
            // old one instead of shifting the blanks.
            render()
        }
        dialog.show()
    }

    companion object {
        private val BLANK = Regex("_{3,}")
    }
}
