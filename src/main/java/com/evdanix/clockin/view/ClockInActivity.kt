/*
 * Android screen for daily clock-in: it shows a month calendar of marked days, the continuous and
 * total day counts, a reminder switch and a list of target awards. onCreate binds the views, sets
 * defaults and then starts ClockInPresenter. From then on the presenter drives the screen through
 * the overridden view methods, such as marking dates, setting counts, showing awards and reporting
 * success or failure. Calendar month changes are passed back to the presenter to load that month.
 * The day counts and the single award dialog are shared state between these callbacks and the
 * click handlers.
 */
package com.evdanix.clockin.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.clockin.R
import com.evdanix.clockin.adapter.ClockInTargetAwardAdapter
import com.evdanix.clockin.dialog.ClockAwardCompleteDialog
import com.evdanix.clockin.dialog.ClockDesDialog
import com.evdanix.clockin.dialog.ClockDialogSignRemindSetting
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.presenter.ClockInPresenter
import com.evdanix.clockin.utils.SignNoticeHelper
import com.evdanix.clockin.widget.ClockAnimTextView
import com.evdanix.clockin.widget.ClockCalendarView
import com.evdanix.clockin.widget.ConfirmDialog
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

/**
 * Implements the presenter's view callbacks, ViewProvider through getView, and the reminder
 * switch's check listener.
 */
class ClockInActivity : ClockBaseActivity(), CompoundButton.OnCheckedChangeListener, ViewProvider, TargetAwardView {

    private lateinit var calendarView: ClockCalendarView
    private lateinit var contentVg: ViewGroup
    private lateinit var continuousNumTv: ClockAnimTextView
    private lateinit var totalNumTv: ClockAnimTextView
    private lateinit var signRemindSwitch: Switch
    private lateinit var targetAwardRv: RecyclerView
    private lateinit var awardRecordFl: FrameLayout
    private lateinit var signNoticeFl: FrameLayout
    private lateinit var clockDesIv: ImageView
    private lateinit var monthTv: TextView

    /**
     * Set once on the first award and never reset, so later awards are only added to the dialog
     * that is already open.
     */
    private var awardDialogShown = false

    /**
     * Built with this activity at field initialisation, but presenter.start() only runs after
     * initView has bound every view.
     */
    private val presenter = ClockInPresenter(this)
    /**
     * -1 means unset, which goTodaySign checks; initView sets both counts to 0 before the
     * presenter starts.
     */
    private var continuousDays = -1
    private var totalDays = -1
    private val targetAwardAdapter = ClockInTargetAwardAdapter(this)
    /**
     * One dialog instance collects every award that showAward passes in.
     */
    private val awardDialog = ClockAwardCompleteDialog.newInstance()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_clock_in)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // initView disables the help icon, so it only accepts clicks once the activity has
        // resumed.
        clockDesIv.isClickable = true
    }

    private fun initView() {
        calendarView = findViewById(R.id.clock_calendar_v)
        contentVg = findViewById(R.id.clock_in_content_vg)
        continuousNumTv = findViewById(R.id.clock_continuously_day_num_tv)
        totalNumTv = findViewById(R.id.clock_total_day_num_tv)
        signRemindSwitch = findViewById(R.id.clock_sign_remind_switch)
        targetAwardRv = findViewById(R.id.clock_target_award_rv)
        awardRecordFl = findViewById(R.id.clock_in_award_record_fl)
        signNoticeFl = findViewById(R.id.clock_sign_notice_fl)
        clockDesIv = findViewById(R.id.clock_in_help_iv)
        monthTv = findViewById(R.id.clock_in_month_tv)

        // The switch is on only if the saved preference is on and the system allows notifications.
        // It is set before the listener is attached, so this assignment does not call
        // onCheckedChanged.
        signRemindSwitch.isChecked = SignNoticeHelper.isNoticeEnabled() && notificationsEnabled()
        signRemindSwitch.setOnCheckedChangeListener(this)
        calendarView.setCalendarItemHeight(com.blankj.utilcode.util.SizeUtils.dp2px(34.0f))
        targetAwardRv.layoutManager = LinearLayoutManager(this)
        targetAwardRv.adapter = targetAwardAdapter
        awardRecordFl.setOnClickListener { openAwardRecord() }
        clockDesIv.isClickable = false

        // Shows zeros until the presenter delivers real counts.
        setContinuousDays(0, true)
        setTotalDays(0, true)

        // Runs after the views and defaults are ready, because the presenter reports back through
        // the view methods.
        presenter.start()

        // Each month the user moves to updates the title and asks the presenter to load that
        // month's data.
        calendarView.setOnMonthChangeListener(CalendarView.OnMonthChangeListener { year, month ->
            showMonthTitle(year, month)
            presenter.loadMonths(year, month)
        })
    }

    private fun openAwardRecord() {
        startActivity(Intent(this, AcquiredAwardLIstActivity::class.java))
    }

    override fun showMonthTitle(year: Int, month: Int) {
        monthTv.text = getString(R.string.clock_month_tv_format, month, year)
    }

    override fun markDates(vararg calendars: Calendar) {
        calendarView.addCalendars(*calendars)
    }

    override fun setMonthRange(startYear: Int, startMonth: Int, endYear: Int, endMonth: Int) {
        // The range is by month, so the day is always fixed to 1.
        calendarView.setRange(startYear, startMonth, 1, endYear, endMonth, 1)
    }

    override fun setMonth(year: Int, month: Int) {
        calendarView.setMonth(year, month, 1, false)
    }

    override fun refreshCalendar(year: Int, month: Int) {
        // Sets the current month and year before refresh() so the redraw uses them.
        calendarView.setCurMonth(month)
        calendarView.setCurYear(year)
        calendarView.refresh()
    }

    override fun appContext() = this.applicationContext

    override fun setContinuousDays(days: Int, animate: Boolean) {
        continuousDays = days
        // Values up to 999 show as digits; for example 999 shows "999" and 1000 shows the "999+"
        // text.
        if (days < 1000) {
            continuousNumTv.setText(days.toString(), animate)
        } else {
            continuousNumTv.setText(overflowText(), animate)
        }
    }

    override fun setTotalDays(days: Int, animate: Boolean) {
        totalDays = days
        if (days < 1000) {
            totalNumTv.setText(days.toString(), animate)
        } else {
            totalNumTv.setText(overflowText(), animate)
        }
    }

    // Counts of 1000 or more are shown as "999" with a small bold superscript "+".
    private fun overflowText(): SpannableString {
        val str = "999+"
        val spannableString = SpannableString(str)
        val superscriptSpan = SuperscriptSpan()
        // With dip set to true, 17 is read as 17dp.
        val sizeSpan = AbsoluteSizeSpan(17, true)
        val styleSpan = StyleSpan(Typeface.BOLD)
        // Indices 3 to 4 cover only the "+", so the three digits keep the view's normal style.
        spannableString.setSpan(superscriptSpan, 3, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(sizeSpan, 3, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(styleSpan, 3, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Turning the switch on while system notifications are blocked opens the settings dialog
        // and turns the switch back off. That reset calls this listener again with false, which
        // saves the preference as off.
        if (isChecked && !notificationsEnabled()) {
            val dialog = ClockDialogSignRemindSetting()
            dialog.show(supportFragmentManager, "")
            signRemindSwitch.isChecked = false
        } else {
            SignNoticeHelper.setNoticeEnabled(isChecked)
        }
    }

    private fun notificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    override fun setTargetAwards(data: MutableList<TargetAward>, day: Int) {
        // Passes the award list together with the day number to the adapter.
        targetAwardAdapter.setAwardsAndDay(data, day)
    }

    override fun showTargetAwards(data: MutableList<TargetAward>) {
        // Replaces the adapter's data without a day value.
        targetAwardAdapter.setNewData(data)
    }

    override fun showDesDialog(desContent: String) {
        val dialog = ClockDesDialog()
        val bundle = Bundle()
        // The description text travels to the dialog in its arguments under the key DES_CONTENT.
        bundle.putString("DES_CONTENT", desContent)
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "")
    }

    /**
     * The single View parameter matches the signature that layout onClick attributes need.
     */
    fun finish(view: View) {
        finish()
    }

    fun goTodaySign(view: View) {
        // Opens the share screen only when neither count still holds -1.
        if (continuousDays != -1 && totalDays != -1) {
            ClockShareActivity.starter.start(this, continuousDays, totalDays)
        }
    }

    fun showSignDesDialogClick(view: View) {
        // Hands off to the presenter, which loads the hint text.
        presenter.loadHint()
    }

    override fun showAward(award: BaseAward) {
        awardDialog.addAward(award)
        if (!awardDialogShown) {
            awardDialogShown = true
            awardDialog.show(supportFragmentManager, awardDialog.javaClass.simpleName)
        }
    }

    /**
     * Supplies the award record icon as this screen's ViewProvider view.
     */
    override fun getView(): View? {
        return findViewById(R.id.clock_in_award_record_icon_iv)
    }

    /**
     * The sign notice and the target award list are always hidden or shown together.
     */
    override fun hideSignNotice() {
        signNoticeFl.visibility = View.GONE
        targetAwardRv.visibility = View.GONE
    }

    override fun showSignNotice() {
        signNoticeFl.visibility = View.VISIBLE
        targetAwardRv.visibility = View.VISIBLE
    }

    override fun hideDesIcon() {
        clockDesIv.visibility = View.GONE
    }

    override fun showDesIcon() {
        clockDesIv.visibility = View.VISIBLE
    }

    override fun showClockSuccess() {
        // Inflated with no parent because the Toast takes ownership of the view.
        val toastView = LayoutInflater.from(this).inflate(R.layout.clock_toast_clock_success, null)
        Toast(this).apply {
            setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
            duration = Toast.LENGTH_LONG
            view = toastView
        }.show()
    }

    override fun showClockFailure(s: String?) {
        // A null or empty message falls back to the default failure string.
        val confirm = ConfirmDialog(
                this,
                if (TextUtils.isEmpty(s)) getString(R.string.clock_clock_failure) else s,
                getString(R.string.clock_clock_failure_retry),
                getString(R.string.clock_clock_failure_ok),
                object : ConfirmDialog.ConfirmListener {
                    override fun onCancel() {}
                    override fun onConfirm() {
                        // Retry runs the clock-in again through the presenter; cancel does
                        // nothing.
                        presenter.clockIn()
                    }
                }
        )
        confirm.show()
    }
}
