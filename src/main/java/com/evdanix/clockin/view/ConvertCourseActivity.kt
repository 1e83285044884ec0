/*
 * Shows a form where the user enters a QQ number for a gift and saves it through the presenter, or
 * shows the stored number when the gift was already used. The companion `start` passes the gift
 * id, use state and explain text as extras, and `onCreate` reads them before wiring the views. The
 * presenter answers through the `ConvertStatusView` callbacks, which switch the progress bar, the
 * form and the loading layout. When a save succeeds, a result carrying the gift id goes back to
 * the activity that started this one.
 */
package com.evdanix.clockin.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.clockin.R
import com.evdanix.clockin.presenter.ClockQqPresenter
import com.evdanix.clockin.presenter.QqPresenterContract
import com.evdanix.clockin.starter.ClockInStarterImpl
import com.evdanix.clockin.widget.ConfirmDialog
import com.evdanix.common.UserFacade
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.evdanix.onlineconfig.config.ConfigManager
import io.reactivex.disposables.Disposable

class ConvertCourseActivity : ClockBaseActivity(), ConvertStatusView {
    /**
     * Built with the activity itself as its view, so presenter callbacks land on this instance's
     * overrides.
     */
    val presenter: QqPresenterContract = ClockQqPresenter(this)
    var qqEditText: EditText? = null
        private set
    private var saveButton: TextView? = null
    private var accountTextView: TextView? = null

    private var saveProgressBar: ProgressBar? = null

    private var explainTextView: TextView? = null

    private var loadingLayout: LoaddingLayout? = null
    var giftId: Long = -1
        private set
    private var stateOfUse = -1
    private var giftExplain: String? = null
    var alertDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_convert_course)
        findViewById<View>(R.id.clock_action_bar_back_btn_layout).setOnClickListener { finish() }
        (findViewById<View>(R.id.clock_action_bar_title_tv) as TextView).text = getText(R.string.clock_award_convert)
        // A missing extra gives -1 for the gift id and the use state, and null for the explain
        // text.
        giftId = intent.getLongExtra("gift_id", -1)
        stateOfUse = intent.getIntExtra("state_of_use", -1)
        giftExplain = intent.getStringExtra("gift_explain")
        qqEditText = findViewById<View>(R.id.user_qq_et) as EditText?
        saveButton = findViewById<View>(R.id.save_btn) as TextView?
        saveProgressBar = findViewById<View>(R.id.save_btn_progress_bar) as ProgressBar?
        explainTextView = findViewById<View>(R.id.explain_tv) as TextView?
        explainTextView?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the clickable span from painting a background while it is
        // pressed.
        explainTextView?.highlightColor = Color.TRANSPARENT
        accountTextView = findViewById<View>(R.id.user_account_tv) as TextView?
        loadingLayout = findViewById(R.id.loading_layout)
        // Shows an empty account line when no email is known, so the field never reads "null".
        var email = UserFacade.getEmail()
        if (email == null) {
            email = ""
        }
        accountTextView?.text = email
        bindSaveClick(giftId)
        // State 1 locks the form and asks the presenter for the stored value. Any other value,
        // including the -1 default, leaves the form editable.
        if (stateOfUse == 1) {
            setListVisible(false)
            presenter.fetchQq(giftId)
        } else {
            setListVisible(true)
        }
        setupExplainText()
    }

    override fun showLoading() {
        // The button text turns transparent so only the progress bar shows inside the button.
        saveProgressBar?.visibility = View.VISIBLE
        saveButton?.setTextColor(Color.TRANSPARENT)
    }

    /**
     * Always undoes the effects of `showLoading`. The form becomes editable again only when `b` is
     * false.
     */
    override fun setLoadingVisible(b: Boolean) {
        saveProgressBar?.visibility = View.GONE
        saveButton?.setTextColor(Color.BLACK)
        setListVisible(!b)
        if (b) {
            val intent = Intent()
            intent.putExtra("gift_id", giftId)
            // The caller gets result code COURSE_AWARD_OTHER with the gift id only when b is true,
            // meaning the QQ number was stored. A false value just shows the form again.
            setResult(AcquiredAwardLIstActivity.COURSE_AWARD_OTHER, intent)
        }
    }

    override fun setButtonEnabled(b: Boolean) {
        // Only clickability changes; the button stays visible and keeps its look.
        saveButton?.isClickable = b
    }

    override fun addDisposable(disposable: Disposable) {
        super.addDisposable2(disposable)
    }

    override fun showMessageRes(i: Int) {
        ToastUtils.show(applicationContext, i)
    }

    /**
     * Locking disables the edit text but keeps it visible, so a fetched value can still be read.
     */
    override fun setListVisible(b: Boolean) {
        if (b) {
            qqEditText?.isEnabled = true
            saveButton?.visibility = View.VISIBLE
        } else {
            qqEditText?.isEnabled = false
            saveButton?.visibility = View.GONE
        }
    }

    override fun hideLoading() {
        loadingLayout?.background = null
        // Despite the name, this makes the loading layout visible with its spinner; `showEmpty`
        // hides the layout again.
        loadingLayout?.visibility = View.VISIBLE
        loadingLayout?.showLoading()
    }

    override fun showEmpty() {
        loadingLayout?.background = null
        loadingLayout?.showNoData()
        loadingLayout?.visibility = View.GONE
    }

    override fun showError() {
        loadingLayout?.setBackgroundColor(Color.WHITE)
        loadingLayout?.showNoNetwork()
        // Tapping the error layout retries the fetch for the same gift id.
        loadingLayout?.setOnClickListener { presenter.fetchQq(giftId) }
    }

    override fun showRetry() {
        loadingLayout?.setBackgroundColor(Color.WHITE)
        loadingLayout?.showLoadFailed()
        loadingLayout?.setOnClickListener { presenter.fetchQq(giftId) }
    }

    override fun showToast(s: String?) {
        // The presenter's string is written into the QQ field rather than shown as a toast, which
        // is how a fetched number appears.
        qqEditText?.setText(s)
    }

    private fun bindSaveClick(giftId: Long) {
        saveButton?.setOnClickListener {
            val qq = qqEditText?.text?.toString()
            when {
                // The checks run in order and only the first failure is reported. For example,
                // "123" passes the empty check but fails the length check with 3 < 5.
                TextUtils.isEmpty(qq) -> ToastUtils.show(
                    applicationContext,
                    R.string.clock_please_input_your_qq
                )
                (qq?.length ?: 0) < 5 -> ToastUtils.show(
                    applicationContext,
                    R.string.clock_qq_format_error
                )
                !NetworkUtils2.isNetworkAvailable(applicationContext) -> ToastUtils.show(
                    applicationContext,
                    R.string.clock_please_check_network_connection
                )
                else -> if (alertDialog == null || !alertDialog!!.isShowing) {
                    alertDialog = ConfirmDialog(
                        this@ConvertCourseActivity,
                        getString(R.string.clock_can_not_edit_alert),
                        "",
                        "",
                        object : ConfirmDialog.ConfirmListener {
                            override fun onConfirm() {
                                // `qq` is non-empty here because the first branch already caught
                                // null and empty input. Only confirming saves; cancelling leaves
                                // the form as it is.
                                presenter.saveQq(giftId, qq!!)
                            }

                            override fun onCancel() {

                            }

                        }
                    )
                    alertDialog?.show()
                }
            }
        }
    }

    private fun setupExplainText() {
        val alertTextView: TextView = findViewById(R.id.alert_info_tv)
        // An empty or missing explain extra falls back to the string resource.
        alertTextView.text = if (TextUtils.isEmpty(giftExplain)) {
            getString(R.string.clock_convert_course_gift_explain)
        } else {
            giftExplain
        }

        val clockClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    // Hands the click to the listener held by `ClockInStarterImpl.holder`; when
                    // that listener is null, nothing happens.
                    ClockInStarterImpl.holder.clickListener?.onClick(view)
                } else {
                    ToastUtils.show(
                        applicationContext,
                        R.string.clock_please_check_network
                    )
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Sets the link colour and turns off the default underline. The underline is then
                // added by `UnderlineSpan` over the exact feedback range only.
                ds.linkColor = resources.getColor(R.color.clock_color7)
                ds.color = resources.getColor(R.color.clock_color7)
                ds.isUnderlineText = false
            }
        }
        val foregroundColorSpan =
            ForegroundColorSpan(resources.getColor(R.color.clock_feedback))
        val underlineSpan = UnderlineSpan()

        // A non-empty remote config value takes precedence over the bundled explain string.
        val configList =
            ConfigManager.getInstance().getConfigValue(applicationContext, "clock_convert_course_explain")
        val weixinExplain = if (TextUtils.isEmpty(configList)) {
            getString(R.string.clock_convert_course_explain)
        } else {
            configList
        }
        val sb = SpannableString(weixinExplain)
        val feedBack = getString(R.string.clock_convert_course_explain_feedback)
        try {
            val clockFeedBackIndex = sb.indexOf(feedBack)//计算反馈文字的index跟length
            val feedBackLength = feedBack.length
            // The clickable range extends one character past the feedback text on each side. For
            // example, feedback of length 4 at index 10 is clickable over 9..15, while the colour
            // and underline cover 10..14. If the text is missing (index -1) or sits at either end
            // of the string, the range goes out of bounds. `setSpan` then throws, the exception is
            // caught, and the text is shown without spans.
            sb.setSpan(clockClickableSpan, clockFeedBackIndex - 1, clockFeedBackIndex + feedBackLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(foregroundColorSpan, clockFeedBackIndex, clockFeedBackIndex + feedBackLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(underlineSpan, clockFeedBackIndex, clockFeedBackIndex + feedBackLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        explainTextView?.text = sb

    }

    companion object {
        /**
         * 打开兑换课程页面
         */
        fun start(activity: Activity, giftId: Long, giftExplain: String?, stateOfUse: Int) {
            val intent = Intent(activity.applicationContext, ConvertCourseActivity::class.java)
            intent.putExtra("gift_id", giftId)
            intent.putExtra("state_of_use", stateOfUse)
            intent.putExtra("gift_explain", giftExplain)
            // The caller receives result code `COURSE_AWARD_OTHER` under request code 11025 after
            // a successful save.
            activity.startActivityForResult(intent, 11025)
        }
    }
}
