/*
 * Shows three answer statistics in a layout inflated into this FrameLayout: a time value, an error
 * count and an answer count. Every constructor inflates the layout and looks up the three
 * TextViews, so updateCounts works any time after construction.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.evdanix.qbank.R

class QbankAnswerInfoView : FrameLayout {

    lateinit var tv_titlt_use_time: TextView
    lateinit var tv_error_count: TextView
    lateinit var tv_answer_count: TextView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_info_view, this, true)
        tv_titlt_use_time = findViewById(R.id.tv_titlt_use_time)
        tv_error_count = findViewById(R.id.tv_error_count)
        tv_answer_count = findViewById(R.id.tv_answer_count)
    }

    /**
     * 更新显示数据
     */
    fun updateCounts(useTime: Long, errorCount: Long, answerCount: Long) {
        // Each value is shown as plain decimal text up to a cap and as a fixed label above it; for
        // example useTime 1000 shows 999+, errorCount 99 shows 99 and errorCount 100 shows 99+.
        if (useTime > 999) {
            tv_titlt_use_time.text = "999+"
        } else {
            tv_titlt_use_time.text = useTime.toString()
        }
        if (errorCount > 99) {
            tv_error_count.text = "99+"
        } else {
            tv_error_count.text = errorCount.toString()
        }
        if (answerCount > 99) {
            tv_answer_count.text = "99+"
        } else {
            tv_answer_count.text = answerCount.toString()
        }
    }

}
