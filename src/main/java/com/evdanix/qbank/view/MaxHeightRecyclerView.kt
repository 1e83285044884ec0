/*
 * A RecyclerView whose height can be capped by the qbank_maxHeight XML attribute. onMeasure swaps
 * the parent's height spec for an AT_MOST spec of that size when the cap is positive.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import com.evdanix.qbank.R

class MaxHeightRecyclerView : androidx.recyclerview.widget.RecyclerView {
    var mMaxHeight = 0

    /**
     * An instance created in code reads no attributes, so mMaxHeight stays 0 and no cap applies.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.qbank_MaxHeightRecyclerView
        )
        // match_parent and wrap_content come back as negative values, which are not positive, so
        // they leave the list uncapped.
        mMaxHeight = attributes.getLayoutDimension(
            R.styleable.qbank_MaxHeightRecyclerView_qbank_maxHeight,
            mMaxHeight
        )
        attributes.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // With mMaxHeight at 600, the list is measured at most 600 pixels tall, whatever height
        // the parent offers.
        super.onMeasure(
            widthSpec,
            if (mMaxHeight > 0) MeasureSpec.makeMeasureSpec(
                mMaxHeight,
                MeasureSpec.AT_MOST
            ) else heightSpec
        )
    }
}
