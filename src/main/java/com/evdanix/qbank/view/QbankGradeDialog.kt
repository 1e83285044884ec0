/*
 * Collects a grade as text, capped by the max_num Double read from the fragment arguments, and
 * reports it as a String through OnGradeListener. With no arguments the cap stays 0.0. A
 * TextWatcher limits the entry to one decimal digit and turns a lone "." into "0.". The finish
 * button checks the value against the cap, and only a value within it reaches the listener and
 * closes the dialog. If setListener was never called, a valid grade is dropped, but the dialog
 * still closes.
 */
package com.evdanix.qbank.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R

class QbankGradeDialog : DialogFragment() {

    private var maxNum = 0.0
    lateinit var mView: View

    fun getMaxNum(): Double {
        return maxNum
    }

    fun getListener(): OnGradeListener? {
        return listener
    }

    lateinit var tvFinish: TextView
    lateinit var tvCancel: TextView
    lateinit var etGrade: EditText
    lateinit var tvMaxNum: TextView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments are read when the view is created, so max_num must be set before the
        // dialog is shown.
        arguments?.let {
            maxNum = it.getDouble("max_num")
        }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.nqbank_dialog_grade, container)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        tvFinish = mView.findViewById(R.id.tv_finish)
        tvCancel = mView.findViewById(R.id.tv_cancel)
        etGrade = mView.findViewById(R.id.et_grade)
        tvMaxNum = mView.findViewById(R.id.tv_max_num)
        // The cap is shown as a Double, so 10.0 appears as "(最大分为10.0分)".
        tvMaxNum.text = "(最大分为${maxNum}分)"


        tvFinish.setOnClickListener {
            var grade = etGrade.text.toString()
            // An empty field counts as 0, so tapping finish with no input reports "0".
            if (grade.isEmpty()) {
                grade = "0"
            }
            if (grade.toDouble() > maxNum) {
                Toast.makeText(activity, "超过最大分值", Toast.LENGTH_LONG).show()
            } else {
                // Only the exact text "0." is changed, to "0". Other entries with a trailing dot,
                // such as "5.", pass through unchanged.
                listener?.onGradeEntered(if (grade == "0.") "0" else grade)
                dismiss()
            }
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        etGrade.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edt: Editable?) {
                // A lone "." becomes "0." with the cursor at the end. setText re-enters this
                // watcher, and the nested pass leaves "0." alone because it has no digit after the
                // dot.
                if (edt.toString() == ".") {
                    etGrade.setText("0.")
                    etGrade.setSelection("0.".length)
                }
                val input = edt.toString()
                val posDot = input.indexOf(".")
                // Text with no dot, or with the dot at index 0, needs no trimming.
                if (posDot <= 0) {
                    return
                }
                // Keeps one digit after the dot. For "3.45", posDot is 1 and there are 2 decimals,
                // so index 3 is deleted, giving "3.4".
                if (input.length - posDot - 1 > 1) {
                    edt!!.delete(posDot + 2, posDot + 3)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private var listener: OnGradeListener? = null

    fun setListener(lis: OnGradeListener) {
        this.listener = lis
    }

    interface OnGradeListener {
        /**
         * on grade entered.
         *
         * @param grade the grade
         */
        fun onGradeEntered(grade: String)
    }
    private var viewCache: HashMap<Int, View>? = null
    fun clearViewCache(){
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
