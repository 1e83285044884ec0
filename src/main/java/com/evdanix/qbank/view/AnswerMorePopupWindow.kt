/*
 * Shows an anchored options popup over the answer screen that offers sharing, a calculator, error
 * reporting, three font sizes and a day/night switch. The host activity calls show with the
 * current title and mode, which stores them for the click handlers; show also acts as a toggle,
 * dismissing the popup when it is already visible. Click streams bound once in the constructor
 * call the private actions, which read the stored title through the activity's view model. Font
 * size is kept in the "qbank-setting" preferences under QBANK_FONT_SIZE (1 small, 2 medium and the
 * default, 3 large); setFontSize rescales tagged text views and updateFontColors highlights the
 * matching label.
 */
package com.evdanix.qbank.view

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankPageContract
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.utils.QbankBroadcasts
import com.evdanix.qbank.utils.ShareHelper2
import com.evdanix.qbank.utils.SkinManager
import com.evdanix.qbank.view.calculator.CalcDialog
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

@SuppressLint("CheckResult")
@Suppress("DEPRECATION")
class AnswerMorePopupWindow(
    private val activity: QbankAnswerActivity,
) : PopupWindow(activity) {
    /**
     * Inflated once with no parent; every view field below is looked up inside it, and the same
     * instance is measured in calculatePosition.
     */
    private val contentView: View = View.inflate(activity, R.layout.nqbank_answer_more_popupwindow, null)
    private val shareLayout: ConstraintLayout =
        contentView.findViewById(R.id.qbank_cl_answer_more_share)
    private val calculatorLayout: ConstraintLayout =
        contentView.findViewById(R.id.qbank_cl_answer_more_calculator)
    private val jiucuoLayout: ConstraintLayout =
        contentView.findViewById(R.id.qbank_cl_answer_more_jiucuo)
    private val sizeSmallText: TextView =
        contentView.findViewById(R.id.qbank_tv_answer_more_size_s)
    private val sizeMediumText: TextView =
        contentView.findViewById(R.id.qbank_tv_answer_more_size_m)
    private val sizeLargeText: TextView =
        contentView.findViewById(R.id.qbank_tv_answer_more_size_l)
    private val dayNightImage: ImageView =
        contentView.findViewById(R.id.qbank_iv_answer_more_day_nigth)

    /**
     * Set by show; the share, report and day/night actions force-unwrap it, so show must run
     * before any of their clicks can arrive.
     */
    private var titleEntity: TitleEntity? = null
    /**
     * Mode passed to show; reportError maps it to the feedback ids and codes.
     */
    private var modelType: Int = 0
    private var sourceType: Int = 0

    init {
        setContentView(this.contentView)
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        update()
        //设置pop透明效果
        setBackgroundDrawable(ColorDrawable(0x0000000))
        //设置pop宽高
        width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        // Subscriptions are made once here, so they stay bound across every later show and
        // dismiss.
        bindClicks()
    }

    private fun bindClicks() {
        // throttleFirst passes the first click and drops any others within the next two seconds,
        // so a double tap cannot share, open the calculator or report twice; these three actions
        // also dismiss the popup afterwards.
        RxView.clicks(shareLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            shareAnswer()
            dismiss()
        }
        RxView.clicks(calculatorLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            showCalculator()
            dismiss()
        }
        RxView.clicks(jiucuoLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            reportError()
            dismiss()
        }
        // Font clicks use a one-second window and leave the popup open, so the highlighted size
        // label changes in place.
        RxView.clicks(sizeSmallText).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            setFontSize(1)
        }
        RxView.clicks(sizeMediumText).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            setFontSize(2)
        }
        RxView.clicks(sizeLargeText).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            setFontSize(3)
        }
        RxView.clicks(dayNightImage).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // The popup is dismissed before toggling because toggleDayNight ends by recreating the
            // activity.
            dismiss()
            toggleDayNight()
        }
    }

    private fun shareAnswer() {
        // The path uses a fixed pageType=7 and modelType=2 rather than the stored modelType; the
        // title id is the child title that the view model resolves from titleEntity.
        ShareHelper2.getInstance().shareWithContent(
            activity as LifecycleProvider<ActivityEvent>,
            "SHARE_SOURCE_QBANK_ANSWER",
            "tiku/testPaper/testPaper?pageType=7&modelType=2&subId=${QbankSettings.getSubjectId()}" +
                "&titleId=${activity.mViewModel.resolveChildTitle(titleEntity!!)!!.titleId}" +
                "&userId=${QbankUserInfo.getUserId()}" +
                "&skuId=${QbankSettings.getSkuId()}" +
                "&titleName=${activity.mViewModel.paper?.name}" +
                "&skuName=${QbankSettings.getSkuName()}"
        )
    }

    private fun showCalculator() {
        val dialog = CalcDialog()
        dialog.settings.enabled = true
        dialog.show(activity.supportFragmentManager, "calc_dialog")
    }

    private fun reportError() {
        val paper = activity.mViewModel.paper
        val title = activity.mViewModel.resolveChildTitle(titleEntity!!)
        // With no paper or a title id of zero or below, a toast is shown and no feedback dialog
        // opens.
        if (paper == null || title!!.titleId <= 0) {
            Toast.makeText(activity, "请选择试题", Toast.LENGTH_SHORT).show()
            return
        }
        // Modes 1, 9 and 18 send 0; all other modes send the subject id narrowed to Int.
        val specialId = if (modelType == 1 || modelType == 18 || modelType == 9) 0 else QbankSettings.getSubjectId().toInt()

        // Mode 18 sends "0", modes -101 and -100 send fixed codes, and every other mode sends the
        // paper's userPaperId; mode 18 also sends "0" as the paper id below.
        val uniqueId = when (modelType) {
            18 -> "0"
            -101 -> "sc"
            -100 -> "ctxm"
            else -> paper.userPaperId
        }
        val dialog = CorrectWrongDialog(activity)

        dialog.showFeedback(
            activity as LifecycleProvider<ActivityEvent>,
            activity as QbankPageContract,
            specialId,
            if (modelType == 18) "0" else paper.id.toString(),
            title.titleId.toInt(),
            QbankSettings.getAppType(),
            activity.mViewModel.getTitleNumber(title.titleId),
            uniqueId
        )
    }

    private fun setFontSize(level: Int) {

        val decorView = activity.window.decorView
        // Read before the new level is saved, because applyFontScale needs the old level to undo
        // the previous scale.
        val currentSize: Int = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)

        activity.showLoading()

        applyFontScale(decorView, currentSize, level)

        // 保存新的字体大小
        SPUtils.getInstance("qbank-setting").put("QBANK_FONT_SIZE", level)

        // Runs after the save so the highlight reads the new level.
        updateFontColors()
        activity.hideLoading()
    }

    private fun updateFontColors() {
        // Every label is reset to the plain color first, then only the current level's label gets
        // the highlight; any stored value other than 1 or 2 highlights the large label.
        val currentSize = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        sizeSmallText.setTextColor(activity.resources.getColor(  R.color.nqbank_daynight_group24))
        sizeMediumText.setTextColor(activity.resources.getColor( R.color.nqbank_daynight_group24))
        sizeLargeText.setTextColor(activity.resources.getColor(  R.color.nqbank_daynight_group24))

        when (currentSize) {
            1 -> {
                sizeSmallText.setTextColor(activity.resources.getColor(  R.color.nqbank_daynight_group6))
            }

            2 -> {
                sizeMediumText.setTextColor(activity.resources.getColor(  R.color.nqbank_daynight_group6))
            }

            else -> {
                sizeLargeText.setTextColor(activity.resources.getColor( R.color.nqbank_daynight_group6))
            }
        }
    }

    private fun toggleDayNight() {
        activity.showLoading()
        SkinManager.getInstance(activity).toggleSkin()
        // Only below Lollipop is the resources' drawable cache also cleared before the activity is
        // recreated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            QbankBroadcasts.clearDrawableCache(activity.resources)
        }
        // The flag and the current child title id, stored in the intent under QBANK_JUMP_TITLE_ID,
        // are set before recreate, since the recreated activity is started with this same intent.
        activity.mViewModel.finishRequested = true
        activity.intent.putExtra("QBANK_JUMP_TITLE_ID", activity.mViewModel.resolveChildTitle(titleEntity!!)!!.titleId)
        activity.hideLoading()
        activity.recreate()

        // Posted after recreate with the skin type as it stands after the toggle, so subscribers
        // receive the new mode.
        EventBus.getDefault().post(DayNightEntity(SkinManager.getInstance(activity).getSkinType()))
    }


    /**
     * Walks the view tree recursively; only TextViews tagged "fontSizeVariable" change. The old
     * factor is divided out to get back to medium and the new one multiplied in: medium 1.0, small
     * 0.8, large 1.2. Example: a 20px label at small (1) moved to large (3) becomes 20/0.8 = 25,
     * then 25*1.2 = 30px. Choosing the current level again divides and multiplies by the same
     * factor, leaving the size unchanged.
     */
    private fun applyFontScale(view: View, oldSize: Int, newSize: Int) {
        // Non-group views end the recursion; the children of every group are visited whether or
        // not the group itself is a tagged text view.
        if (view !is ViewGroup) return

        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)

            if (child is TextView && "fontSizeVariable" == child.tag) {
                var currentSize = child.textSize

                when (oldSize) {
                    1 -> currentSize /= 0.8f
                    3 -> currentSize /= 1.2f
                }
                when (newSize) {
                    1 -> currentSize *= 0.8f
                    3 -> currentSize *= 1.2f
                }

                // textSize is reported in pixels, so the new value is set in pixels; setting it as
                // sp would scale it a second time by the display density.
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize)
            }

            applyFontScale(child, oldSize, newSize)
        }
    }


    /**
     * Stores the title, mode and sourceType, shows the calculator row only when isCalcuator is
     * true, refreshes the font highlight and shows the popup; if it is already showing, the call
     * dismisses it instead, so repeated taps on the anchor toggle it.
     */
    fun show(
        anchor: View,
        title: TitleEntity,
        modelType: Int,
        sourceType: Int,
        isCalcuator: Boolean,
    ) {
        titleEntity = title
        this.modelType = modelType
        this.sourceType = sourceType
        calculatorLayout.visibility = if (isCalcuator) View.VISIBLE else View.GONE
        if (!isShowing) {
            updateFontColors()
            val position = calculatePosition(anchor, contentView)
            showAtLocation(
                anchor, Gravity.TOP or Gravity.START, position[0] - SizeUtils.dp2px(0f), position[1]
            )
        } else {
            dismiss()
        }
    }

    /**
     * Returns screen x and y for the popup's top-left corner. The content is measured
     * unconstrained to get its size; x always aligns the popup's right edge with the screen's
     * right edge, and y puts it just under the anchor unless the space below is smaller than the
     * popup, in which case it goes just above. Example: screen 2000 tall, anchor top at 1800 and
     * 100 tall, popup 300 tall: 2000-1800-100 = 100 < 300, so y = 1800-300 = 1500.
     */
    private fun calculatePosition(anchor: View, popupView: View): IntArray {
        val position = IntArray(2)
        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        val anchorHeight = anchor.height
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = popupView.measuredHeight
        val popupWidth = popupView.measuredWidth

        if (screenHeight - anchorLocation[1] - anchorHeight < popupHeight) {
            position[0] = screenWidth - popupWidth
            position[1] = anchorLocation[1] - popupHeight
        } else {
            position[0] = screenWidth - popupWidth
            position[1] = anchorLocation[1] + anchorHeight
        }
        return position
    }
}
