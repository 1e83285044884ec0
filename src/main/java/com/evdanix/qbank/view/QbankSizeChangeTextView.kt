/*
 * A TextView subclass whose three constructors chain to TextView's three-argument constructor,
 * using null attrs and style 0 by default.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class QbankSizeChangeTextView : TextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
