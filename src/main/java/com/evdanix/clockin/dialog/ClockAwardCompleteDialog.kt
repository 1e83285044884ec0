/*
 * Shows won awards one at a time in a full-screen dialog and then dismisses itself once every
 * award has been confirmed. awardList is the pending queue, kept sorted by ascending limitDays.
 * refreshContent shows the head of the queue and records it as currentAward. Each OK tap removes
 * currentAward and refreshes. When the queue is empty, the OK view is disabled and the content
 * shrinks toward a view supplied by the host activity before dismissal. refreshContent is called
 * from createView, addAwards and show, so awards queued before the view exists appear once it is
 * inflated.
 */
package com.evdanix.clockin.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.view.ViewProvider
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Collections

/**
 * 领取赠品完成弹窗
 */
class ClockAwardCompleteDialog : ClockBaseDialog() {

    /**
     * The award now on screen, always taken from awardList[0]. It is null until the first refresh
     * with a view and is not saved with the instance state.
     */
    private var currentAward: BaseAward? = null
    private val awardList: ArrayList<BaseAward> = ArrayList()
    lateinit var awardSdv: SimpleDraweeView
    lateinit var okView: View
    lateinit var contentView: View
    lateinit var inflateView: View

    companion object Factory {
        fun newInstance(): ClockAwardCompleteDialog {
            return ClockAwardCompleteDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the queue written by onSaveInstanceState under the same "GIFT_LIST" key.
            // currentAward is re-derived from index 0 by the next refresh.
            val parcelableArrayList = savedInstanceState.getParcelableArrayList<BaseAward>("GIFT_LIST")
            awardList.addAll(parcelableArrayList)
        }
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, group: ViewGroup?): View {
        setWidth(1f)
        setHeight(1f)
        setDimBehind(false)
        setOutsideCancelable(false)
        // inflateView must be assigned before refreshContent runs, because refreshContent returns
        // early while it is uninitialized.
        inflateView = inflater!!.inflate(R.layout.clock_dialog_award_complete, group, false)
        contentView = inflateView.findViewById(R.id.content_view)
        awardSdv = inflateView.findViewById(R.id.clock_award_complete_award_sdv)
        okView = inflateView.findViewById(R.id.clock_award_complete_ok_sdv)
        okView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onOkClick()
            }
        })
        // Fills the views with any awards queued before the dialog was inflated.
        refreshContent()
        return inflateView
    }

    fun onOkClick() {
        if (awardList.isEmpty()) {
            disableOkButton()
        } else {
            // If nothing has been shown yet, currentAward is null and nothing is removed, but the
            // refresh still runs. If this removal empties the queue, refreshContent calls
            // disableOkButton. For example, with limitDays [3, 7], the first tap shows 7 and the
            // second starts the dismiss animation.
            currentAward?.let { awardList.remove(it) }
            refreshContent()
        }
    }

    fun addAward(award: BaseAward) {
        addAwards(arrayListOf(award))
    }

    fun addAwards(awards: ArrayList<BaseAward>) {
        awardList.addAll(awards)
        // Sorting before the refresh means that adding an award with a smaller limitDays than the
        // shown one replaces it on screen, since index 0 changes.
        sortAwards()
        refreshContent()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The view may not be created yet right after show; refreshContent then returns early and
        // the call in createView covers it.
        refreshContent()
    }

    /**
     * A non-empty list with no view yet returns without touching currentAward. An empty list goes
     * straight to dismissal once the view exists.
     */
    fun refreshContent() {
        if (!awardList.isEmpty()) {
            if (!::inflateView.isInitialized) {
                return
            }
            // After sortAwards this is the award with the smallest limitDays.
            val award = awardList[0]
            currentAward = award
            val imageUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(award.giftImg)
            val sdv: SimpleDraweeView = inflateView.findViewById(R.id.clock_award_complete_award_sdv)
            sdv.setImageURI(imageUrl)
            val limitDayViwe: TextView = inflateView.findViewById(R.id.clock_award_complete_limit_day_tv)
            // The string resource is a format that receives limitDays as its argument.
            limitDayViwe.text = Utils.getApp().getString(R.string.clock_award_complete_obtain_day_format, award.limitDays)
        } else if (::okView.isInitialized) {
            disableOkButton()
        }
    }

    /**
     * Disabling first stops further taps from re-entering onOkClick during the 250 ms animation.
     * okView must be initialized; both callers ensure this.
     */
    fun disableOkButton() {
        okView.isEnabled = false
        okView.isClickable = false
        animateDismiss()
    }

    /**
     * Orders ascending by limitDays. Collections.sort is stable, so equal values keep insertion
     * order: 7, 3a, 3b sorts to 3a, 3b, 7.
     */
    private object AwardComparator : Comparator<BaseAward> {
        override fun compare(o1: BaseAward, o2: BaseAward): Int {
            return compareByLimitDays(o1, o2)
        }

        fun compareByLimitDays(award: BaseAward, award1: BaseAward): Int {
            if (award.limitDays > award1.limitDays) {
                return 1
            } else if (award.limitDays < award1.limitDays) {
                return -1
            } else {
                return 0
            }
        }
    }

    private fun sortAwards() {
        Collections.sort(awardList, AwardComparator)
    }

    private fun animateDismiss() {
        // Stays true unless the host activity is a ViewProvider returning a non-null view, in
        // which case dismissal waits for the animation end.
        var dismissNow = true
        val activity = activity
        if (activity is ViewProvider) {
            val target: View? = activity.getView()
            if (target != null) {
                dismissNow = false
                val targetLocations = IntArray(2)
                target.getLocationOnScreen(targetLocations)
                val contentLocations = IntArray(2)
                contentView.getLocationOnScreen(contentLocations)
                val contentWidth = contentView.measuredWidth
                val contentHeight = contentView.measuredHeight
                // Vertical offset from the content's centre to the target's centre. For a target
                // at top 1800 with height 100 and content at top 600 with height 800: 1800 - (600
                // + 400) + 50 = 850.
                val dis = targetLocations[1] - (contentLocations[1] + contentHeight / 2) + target.getMeasuredHeight() / 2
                // Horizontal offset is halved: a target x of 40 against a content x of 0 gives 20.
                val disX = (targetLocations[0] - contentLocations[0]) / 2

                val scaleXAnim = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0f)
                val scaleYAnim = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0f)
                val translationXAnim = ObjectAnimator.ofFloat(contentView, "translationX", 0f, disX.toFloat())
                val translationyAnim = ObjectAnimator.ofFloat(contentView, "translationY", 0f, dis.toFloat())
                val alphaAnim = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0.1f)

                val animatorSet = AnimatorSet()
                animatorSet.duration = 250
                animatorSet.playTogether(scaleXAnim, scaleYAnim, translationXAnim, translationyAnim, alphaAnim)
                animatorSet.start()
                animatorSet.addListener(object : Animator.AnimatorListener{
                    override fun onAnimationRepeat(p0: Animator?) {

                    }

                    // Dismissal happens here, so the content stays visible until the shrink and
                    // fade finish.
                    override fun onAnimationEnd(p0: Animator?) {
                        dismiss()
                    }

                    override fun onAnimationCancel(p0: Animator?) {

                    }

                    override fun onAnimationStart(p0: Animator?) {

                    }
                })

            }

        }

        if (dismissNow) {
            dismiss()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the remaining queue under the key that onCreate reads back.
        outState.putParcelableArrayList("GIFT_LIST", awardList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
