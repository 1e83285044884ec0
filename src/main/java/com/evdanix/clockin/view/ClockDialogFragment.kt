/*
 * Clock-in dialog. It reads the continuous, total and needed day counts from its arguments and
 * shows them, then saves the dialog's date through BaseAwardStore. The button first calls
 * presenter.clockIn. The presenter answers through ContextView: hideLoading shows the progress bar
 * and disables the button; showToast restores the button; showLoading records success. On success
 * it adds one to both counts, switches the button to the see-record image and sets
 * isRecordEnabled. After that, a tap opens ClockInActivity instead. onDestroy clears the holder's
 * dialog-pending flag.
 */
package com.evdanix.clockin.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.clockin.R
import com.evdanix.clockin.api2.BaseAwardStore
import com.evdanix.clockin.presenter.ClockDialogFragmentPresenter
import com.evdanix.clockin.starter.ClockInStarterImpl
import com.evdanix.clockin.widget.ClockAnimTextView
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat

class ClockDialogFragment : DialogFragment(), ContextView {

    companion object {
        /**
         * Argument keys read by readArguments. Missing int keys read as 0, and a missing create
         * time falls back to the current time.
         */
        const val NUM_OF_ALREADY_CONTINUOUS_CLOCK_DAY = "num_of_already_continuous_clock_day"
        const val NUM_OF_ALREADY_ADD_UP_CLOCK_DAY = "num_of_already_add_up_clock_day"
        const val BE_ABOUT_TO_ADD_GET_REWARD_NEED_DAY_NUM = "be_about_to_add_get_reward_need_day_num"
        const val CLOCK_DIALOG_CREATE_TIME = "clock_dialog_create_time"
    }

    private var continuousDaysView: ClockAnimTextView? = null
    private var totalDaysView: ClockAnimTextView? = null
    private var continuousText: TextView? = null

    private var clockButtonImage: SimpleDraweeView? = null
    private var clockButtonText: TextView? = null
    private var progressBar: ProgressBar? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * These stay at -1 only when the fragment has no arguments bundle at all.
     */
    private var continuousDays: Int = -1
    private var totalDays: Int = -1
    private var needDays: Int = -1
    private var createTime: Long = -1

    val presenter: ClockDialogFragmentPresenter = ClockDialogFragmentPresenter(this)

    /**
     * 是否可以点击查看打卡记录按钮
     */
    var isRecordEnabled: Boolean = false
        /**
         * Starts false, so the first button tap clocks in. Only showLoading sets it true, after
         * which taps open the record screen.
         */
        private set(value) {
            field = value
        }
        get() {
            return field
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ClockAlertDialogBackground)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.clock_dialog, container, false)
        continuousDaysView = view.findViewById(R.id.already_continuous_clock_num_of_day_tv)
        totalDaysView = view.findViewById(R.id.already_add_up_clock_num_of_day_tv)
        continuousText = view.findViewById(R.id.continuous_clock_tv)

        clockButtonImage = view.findViewById(R.id.clock_btn_sdv)
        clockButtonText = view.findViewById(R.id.clock_btn_tv)
        progressBar = view.findViewById(R.id.clock_btn_progress_bar)

        val closeButton = view.findViewById<View>(R.id.close_btn)
        closeButton.setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full width and wrapped height. The !! calls throw if the fragment has no dialog or
        // window at this point.
        dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // A restored instance is dismissed before its arguments are read, so counts are never
        // redrawn from saved state and no date is saved again.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        readArguments()

        renderCounts()
        bindClickListener()
        val baseAwardStore = BaseAwardStore()
        // The saved date comes from createTime as yyyy-MM-dd, so it is the day the caller stamped,
        // or the current day when no time was passed.
        val date = SimpleDateFormat("yyyy-MM-dd").format(createTime)
        baseAwardStore.saveLastDialogDate(date)
    }

    override fun onDestroyView() {
        // Disposing here stops presenter results from reaching callbacks that touch these views
        // after they are gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including the dismiss-on-restore path, so the pending flag is
        // cleared however the dialog ends.
        ClockInStarterImpl.holder.setDialogPending(false)
    }

    override fun getContext2(): Context? {
        return this.context
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Success path. For example, with continuousDays 4, totalDays 10 and needDays 7, the counters
     * show 5 and 11 and the text shows 5/7. The fields are then set to 5 and 11. The displayed
     * values are computed before the fields are incremented, so the screen and state match. Each
     * further call adds one more.
     */
    override fun showLoading() {
        isRecordEnabled = true
        progressBar?.visibility = View.GONE
        clockButtonText?.visibility = View.GONE
        clockButtonImage?.setActualImageResource(R.drawable.clock_dialog_see_clock_record_btn)
        clockButtonImage?.isClickable = true
        clockButtonImage?.isEnabled = true
        continuousDaysView?.showNumber(formatDayCount(continuousDays + 1), true)
        totalDaysView?.showNumber(formatDayCount(totalDays + 1), true)

        continuousText?.apply {
            val text = StringBuilder(getText(R.string.clock_continuous_clock))
            text.append(continuousDays + 1)
            text.append("/")
            text.append(needDays)
            text.append(getText(R.string.clock_day_text))
            setText(text)
        }
        continuousDays += 1
        totalDays += 1
    }

    override fun hideLoading() {
        // Disables the button while the request runs, so repeated taps cannot start more clockIn
        // calls.
        progressBar?.visibility = View.VISIBLE
        clockButtonText?.visibility = View.VISIBLE
        clockButtonImage?.isClickable = false
        clockButtonImage?.isEnabled = false
    }

    /**
     * Failure or message path: the button is re-enabled with isRecordEnabled still false, so the
     * next tap retries clockIn. A null message only resets the button.
     */
    override fun showToast(message: String?) {
        progressBar?.visibility = View.GONE
        clockButtonText?.visibility = View.VISIBLE
        clockButtonImage?.isClickable = true
        clockButtonImage?.isEnabled = true
        message?.let {
            ToastUtils.show(context, it)
        }
    }

    private fun readArguments() {
        arguments?.apply {
            continuousDays = getInt(NUM_OF_ALREADY_CONTINUOUS_CLOCK_DAY)
            totalDays = getInt(NUM_OF_ALREADY_ADD_UP_CLOCK_DAY)
            needDays = getInt(BE_ABOUT_TO_ADD_GET_REWARD_NEED_DAY_NUM)
            createTime = getLong(CLOCK_DIALOG_CREATE_TIME, System.currentTimeMillis())
        }
    }

    private fun renderCounts() {
        // Shows the counts exactly as passed in; showLoading shows them plus one.
        continuousDaysView?.showNumber(formatDayCount(continuousDays), false)
        totalDaysView?.showNumber(formatDayCount(totalDays), false)
        continuousText?.apply {
            val text = StringBuilder(getText(R.string.clock_continuous_clock))
            text.append(continuousDays)
            text.append("/")
            text.append(needDays)
            text.append(getText(R.string.clock_day_text))
            this.text = text
        }
    }

    private fun bindClickListener() {
        // One listener serves both modes, switching on isRecordEnabled when tapped.
        clockButtonImage?.setOnClickListener {
            if (isRecordEnabled) {
                // Without a connection the dialog stays open and only a toast is shown.
                if (!NetworkUtils2.isConnected(context)) {
                    ToastUtils.show(context, R.string.clock_please_check_network)
                    return@setOnClickListener
                }
                startActivity(Intent(this.context, ClockInActivity::class.java))
                dismiss()
            } else {
                presenter.clockIn()
            }
        }
    }
    /**
     * Counts above 999 are capped as the text 999 followed by a bold, 15dp, superscript plus sign.
     * For example, 1200 becomes 999+. Counts of 999 or less, including -1, are shown as plain
     * digits.
     */
    private fun formatDayCount(count: Int): CharSequence {
        if (count > 999) {
            val sup = SuperscriptSpan()
            val string = SpannableString("+")
            val absoluteSizeSpan = AbsoluteSizeSpan(15, true)
            val styleSpan = StyleSpan(android.graphics.Typeface.BOLD)
            string.setSpan(sup, 0, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            string.setSpan(absoluteSizeSpan, 0, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            string.setSpan(styleSpan, 0, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val spannable = SpannableStringBuilder()
                    .append("999")
                    .append(string)
            return spannable
        } else {
            return count.toString()
        }
    }
}
