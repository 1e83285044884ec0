/*
 * Shows the key_point string in a TextView and the key_ponitFrequency int as a RatingBar value,
 * both taken from the fragment arguments. The dialog has no title and a transparent background.
 * Tapping its content or outside it closes it.
 */
package com.evdanix.qbank.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R

class QbankPointInfoDialog : DialogFragment() {
    private var point: String = ""
    private var frequency: Int = 0
    lateinit var mView: View
    lateinit var tvPoint: TextView
    lateinit var rbLev: RatingBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // getString(...)!! throws if the arguments exist but hold no key_point. With no
            // arguments, point and frequency keep their defaults.
            point = it.getString("key_point")!!
            frequency = it.getInt("key_ponitFrequency")
        }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.nqbank_dialog_pint_frequency, container)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
    }

    /**
     * bind Views
     */
    private fun bindViews() {
        tvPoint = mView.findViewById(R.id.tv_point)
        rbLev = mView.findViewById(R.id.rb_lev)
        tvPoint.text = point
        // The int is used directly as the rating, so a frequency of 3 shows as 3.0.
        rbLev.rating = frequency.toFloat()
        // A tap anywhere on the root view dismisses the dialog, in addition to the outside taps
        // that setCanceledOnTouchOutside allows.
        mView.setOnClickListener {
            dismiss()
        }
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
