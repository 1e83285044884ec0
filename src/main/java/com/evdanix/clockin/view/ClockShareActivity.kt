/*
 * Shows a full-screen share card with the user's clock-in day counts, today's date and a sentence
 * and cover loaded through ClockSharePresenter, then lets the user share a screenshot of that
 * card. The starter puts the two counts in the Intent, onCreate reads them and renders the date
 * synchronously, and then asks the presenter for the share content. The ClockShareView overrides
 * switch the loading layout and the back icon between loading, error, failed, empty and loaded
 * states. The loaded state fills the card and wires the share button.
 */
package com.evdanix.clockin.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.evdanix.clockin.R
import com.evdanix.clockin.api2.ClockShareRepository
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.presenter.ClockSharePresenter
import com.evdanix.clockin.starter.ClockInStarterImpl
import com.evdanix.clockin.utils.ClockFontHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.library.share.selfshare.ShareBuilder
import com.evdanix.library.share.selfshare.ShareHelper2
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import me.jessyan.autosize.AutoSize

open class ClockShareActivity : ClockBaseActivity(), ClockShareView {

    companion object starter {
        /**
         * Both counts travel as Intent extras. bindClockDate reads them with a default of 0, so a
         * missing extra shows as zero days.
         */
        fun start(context: Context, continuousClockNumOfDay: Int, allClockNumOfDay: Int) {
            val intent = Intent(context, ClockShareActivity::class.java)
            intent.putExtra("continuous_clock_num_of_day", continuousClockNumOfDay)
            intent.putExtra("all_clock_num_of_day", allClockNumOfDay)
            // A non-Activity context such as the application context has no task to join, so
            // FLAG_ACTIVITY_NEW_TASK is needed or startActivity throws.
            if (context is Activity) {
                context.startActivity(intent)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Holds the loading, error and empty overlays; it is clickable only after an error or failure,
     * for retrying.
     */
    var loaddingLayout: LoaddingLayout? = null
    var clickShareInfoBgView: View? = null
    private var sentenceEnTv: TextView? = null
    private var sentenceCnTv: TextView? = null
    private var shareBgView: SimpleDraweeView? = null
    /**
     * The view that setupShareButton captures into the shared image.
     */
    var clickShareNeedShareLayout: View? = null
    private var backBtn: SimpleDraweeView? = null

    /**
     * 月份数字对应英文缩写关系
     */
    private val monthMaps = mapOf(
            Pair("01", "Jan."),
            Pair("02", "Feb."),
            Pair("03", "Mar."),
            Pair("04", "Apr."),
            Pair("05", "May."),
            Pair("06", "Jun."),
            Pair("07", "Jul."),
            Pair("08", "Aug."),
            Pair("09", "Sep."),
            Pair("10", "Oct."),
            Pair("11", "Nov."),
            Pair("12", "Dec.")
    )

    /**
     * Built in init with this activity as its ClockShareView, so it exists before onCreate calls
     * requestShare.
     */
    val presenter: ClockSharePresenter

    init {
        this.presenter = ClockSharePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title and fullscreen window settings must come before setContentView, because
        // requestWindowFeature throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this, false)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        // Density is adjusted before inflation so the layout is measured with the adapted values.
        adaptScreen()
        setContentView(R.layout.clock_activity_share)
        backBtn = findViewById(R.id.back_btn)
        backBtn?.setOnClickListener { finish() }
        clickShareInfoBgView = findViewById(R.id.click_share_info_bg_view)
        sentenceEnTv = findViewById(R.id.clock_share_sentence_en_tv)
        sentenceCnTv = findViewById(R.id.clock_share_sentence_cn_tv)
        shareBgView = findViewById(R.id.clock_share_bg_sdv)
        clickShareNeedShareLayout = findViewById(R.id.clock_share_need_share_layout)
        bindClockDate()
        // bindClockDate needs no network, so the counts and date are shown before the presenter
        // request starts.
        loaddingLayout = findViewById(R.id.click_share_loading_layout) as LoaddingLayout
        presenter.requestShare()
    }


    /**
     * Undoes the AutoSize density change when the screen leaves the foreground.
     */
    override fun onPause() {
        cancelAdaptScreen()
        super.onPause()
    }


    override fun addDisposable(disposable: Disposable) {
        addDisposable2(disposable)
    }

    /**
     * While the overlay covers the card, the black back icon is used; hiddenLoading restores the
     * default icon over the loaded card.
     */
    override fun showLoading() {
        loaddingLayout?.showLoading()
        backBtn?.setActualImageResource(R.drawable.clock_share_back_icon_black)
    }

    override fun hiddenLoading() {
        backBtn?.setActualImageResource(R.drawable.clock_share_back_icon)
        loaddingLayout?.hideCurrentView()
    }

    /**
     * After a network error or load failure the overlay becomes a retry target through
     * setupLoadingClick.
     */
    override fun showError() {
        backBtn?.setActualImageResource(R.drawable.clock_share_back_icon_black)
        loaddingLayout?.showNoNetwork()
        setupLoadingClick()
    }

    override fun showLoadFailed() {
        loaddingLayout?.showLoadFailed()
        setupLoadingClick()
        backBtn?.setActualImageResource(R.drawable.clock_share_back_icon_black)
    }


    override fun getActivity(): Activity {
        return this
    }

    override fun closeShare() {
        loaddingLayout?.showNoData()
    }

    /**
     * Each field is read with a safe call, so a null share clears both sentences and passes a null
     * cover to the URL helper.
     */
    override fun showShare(clockShare: ClockShare?) {
        clickShareInfoBgView?.setBackgroundResource(R.drawable.clock_share_clock_info_bg)
        findViewById<View>(R.id.success_bg_view).setBackgroundResource(R.color.clock_share_activity_load_success_bg)
        sentenceEnTv?.text = clockShare?.enSentence
        sentenceCnTv?.text = clockShare?.zhSentence
        val imgUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(clockShare?.cover)
        shareBgView?.setImageURI(imgUrl)
        setupShareButton()
    }


    /**
     * 设置分享按钮点击
     */
    private fun setupShareButton() {
        val repository = ClockShareRepository()
        val shareView = findViewById<SimpleDraweeView>(R.id.share_btn)
        // The listener captures the view at tap time, so the image matches what is currently on
        // screen.
        shareView?.setOnClickListener {
            val imagePath = repository.captureView(applicationContext, clickShareNeedShareLayout)
            // If no result listener is registered, the built-in share dialog opens with the image
            // path; otherwise the path goes only to that listener.
            when (ClockInStarterImpl.holder.resultListener) {
                null -> ShareHelper2.showShareDialog(applicationContext, ShareBuilder().setImagePath(imagePath))
                else -> ClockInStarterImpl.holder.resultListener?.onResult(imagePath)
            }
        }
    }


    /**
     * 绑定打卡日期
     */
    private fun bindClockDate() {
        val continuousClockNumOfDay = intent.getIntExtra("continuous_clock_num_of_day", 0)
        val allClockNumOfDay = intent.getIntExtra("all_clock_num_of_day", 0)
        val continuousClockDayTv = findViewById<TextView>(R.id.continuous_clock_day_tv)
        continuousClockDayTv.typeface = ClockFontHelper.INSTANCE.getDefaultTypeface()
        val allClockDayTv = findViewById<TextView>(R.id.all_clock_day_tv)
        allClockDayTv.typeface = ClockFontHelper.INSTANCE.getDefaultTypeface()
        setClockDayText(continuousClockDayTv, continuousClockNumOfDay)
        setClockDayText(allClockDayTv, allClockNumOfDay)


        val clockShareEnMonthTv = findViewById<TextView>(R.id.clock_share_en_month_tv)
        val clockShareNumDayTv = findViewById<TextView>(R.id.clock_share_num_day_tv)
        clockShareNumDayTv.typeface = ClockFontHelper.INSTANCE.getDefaultTypeface()
        val clockShareYearTv = findViewById<TextView>(R.id.clock_share_year_tv)
        clockShareYearTv.typeface = ClockFontHelper.INSTANCE.getDefaultTypeface()
        //格式化日期
        val currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // The split yields year, month and day in that order.
        val dates = currentDate.split("-")
        clockShareNumDayTv.text = dates[2]              //日
        clockShareYearTv.text = dates[0]                //年
        val monthNumStr = dates[1]                      //月
        clockShareEnMonthTv.text = monthMaps[monthNumStr]

    }


    /**
     * 设置打卡天数显示文字
     */
    private fun setClockDayText(clockDayTv: TextView, clockNumOfDay: Int) {
        // The day label is always drawn at 15dp. The number gets no size span and uses the
        // TextView's own text size.
        val clockNumSizeSpan = AbsoluteSizeSpan(15, true)
        val dayStr = getText(R.string.clock_day_text)
        val dayStrText = SpannableString(dayStr)
        dayStrText.setSpan(clockNumSizeSpan, 0, dayStrText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val spannableStringBuilder = SpannableStringBuilder()
        // Counts above 999 are capped: 1200 renders as "999" plus a bold superscript "+" and then
        // the label. 999 itself takes the other branch and renders as "999 " plus the label.
        if (clockNumOfDay > 999) {
            val superscriptSpan = SuperscriptSpan()
            val positiveTextStr = SpannableString("+")
            val positiveTextSize = AbsoluteSizeSpan(15, true)
            val positiveTextBoldSt = StyleSpan(Typeface.BOLD)
            positiveTextStr.setSpan(superscriptSpan, 0, positiveTextStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            positiveTextStr.setSpan(positiveTextSize, 0, positiveTextStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            positiveTextStr.setSpan(positiveTextBoldSt, 0, positiveTextStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(999.toString()).append(positiveTextStr).append(dayStrText)
        } else {
            // The single space is sized at 25dp to set the gap between the number and the label;
            // 42 renders as "42", then the space, then the label.
            val numTextSize = AbsoluteSizeSpan(25, true)
            val kongStrText = SpannableString(" ")
            kongStrText.setSpan(numTextSize, 0, kongStrText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(clockNumOfDay.toString()).append(kongStrText).append(dayStrText)
        }

        clockDayTv.text = spannableStringBuilder
    }


    private fun setupLoadingClick() {
        loaddingLayout?.isClickable = true
        // Each call replaces the earlier listener. Clickability is turned off on tap, so repeated
        // taps cannot start duplicate requests until the next error or failure turns it back on.
        loaddingLayout?.setOnClickListener {
            loaddingLayout?.isClickable = false
            presenter.requestShare()
        }

    }

    override fun setupImmersionBar() {

    }

    private fun adaptScreen() {
        // The false argument makes AutoSize scale the layout against a design height of 640
        // instead of a width.
        AutoSize.autoConvertDensity(this, 640f, false)
    }

    private fun cancelAdaptScreen() {
        AutoSize.cancelAdapt(this)
    }

}
