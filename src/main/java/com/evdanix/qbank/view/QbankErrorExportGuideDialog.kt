/*
 * Shows a guide dialog with no title and a transparent background, whose link opens
 * QbankWrongTopicSetActivity on page 1 when UserFacade reports a login. With no login, the launch
 * Intent is kept in the intent field and ConsultDialog is shown instead. onResume then replays
 * that pending Intent once a login is reported, clears it and dismisses the dialog.
 */
package com.evdanix.qbank.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.common.UserFacade
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.home.dialog.ConsultDialog
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity

class QbankErrorExportGuideDialog : DialogFragment() {

    /**
     * Pending launch Intent. It is non-null only between a tap made while logged out and the
     * onResume that launches it.
     */
    private var intent: Intent? = null
    lateinit var mView: View
    lateinit var tvToErrorList: TextView
    lateinit var vClose: View

    fun getIntent(): Intent? {
        return intent
    }

    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog!! assumes the fragment is shown as a dialog rather than embedded as a plain
        // fragment.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.nqbank_error_export_guide_diglog, container)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are looked up here, after onCreateView has assigned mView. Binding earlier would
        // read an uninitialized lateinit.
        bindViews()
    }

    override fun onResume() {
        super.onResume()
        val intent = getIntent()
        // Runs each time the dialog resumes. With no pending Intent, or while still logged out, it
        // does nothing.
        if (intent != null && UserFacade.isLoggedIn()) {
            context?.startActivity(intent)
            // Clearing the Intent before dismissing keeps a later onResume from launching the
            // activity a second time.
            setIntent(null)
            dismiss()
        }
    }


    private fun bindViews() {
        tvToErrorList = mView.findViewById(R.id.tv_to_error_list)
        vClose = mView.findViewById(R.id.v_close)

        tvToErrorList.setOnClickListener {
          // The Intent is stored before the login check, so a tap made while logged out can still
          // be completed in onResume.
          setIntent( Intent(context, QbankWrongTopicSetActivity::class.java))
            getIntent()?.putExtra("currentPage", 1)
            if (UserFacade.isLoggedIn()) {
                context?.startActivity(getIntent())
                setIntent(null)
                dismiss()
            } else {
                // The Intent stays pending here, and only onResume launches it.
                ConsultDialog(context, "r_tiku").show()

            }
        }
        vClose.setOnClickListener { dismiss() }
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
