/*
 * Shows a full-screen guide dialog with a tap-to-dismiss tip image and a second image laid over a
 * highlighted rectangle supplied by BaseGuideDialog. onCreateView inflates the layout, fills both
 * images from `anchor` values used as drawable resource ids, and wires one shared click handler.
 * onStart then stretches the window across the real display plus the navigation bar and picks the
 * window background. After layout it places the clip image on `highlightRect` and offsets the tip
 * image next to it. Both placements are chosen by integer mode fields on `anchor`.
 */
package com.evdanix.app.net.school.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.app.net.school.R
import com.evdanix.ssx.lib_common.utils.ScreenUtil
import com.gyf.immersionbar.ImmersionBar

/**
 * 提现引导弹窗
 */
class DrawCashGuideDialog : BaseGuideDialog() {

    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Caller's handler, forwarded from taps on either image before the dialog dismisses itself; it
     * may be null, in which case a tap only dismisses.
     */
    private var clickListener: View.OnClickListener? = null
    private var tipImage: ImageView? = null
    private var baseGuideTip: View? = null
    private var clipImage: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflated with no parent, so the root's layout params come from the dialog window, which
        // onStart resizes.
        return inflater.inflate(R.layout.sch_draw_cash_dialog, null).also {
            tipImage = it.findViewById(R.id.guide_tip)
            baseGuideTip = it.findViewById(R.id.guide_tip_baseGuide)
            clipImage = it.findViewById(R.id.clip_placeholder)
            // If `anchor` is null, both images keep whatever the layout sets and no error occurs
            // here, but onStart later dereferences it with `!!`.
            anchor?.also { d ->
                tipImage?.setImageResource(d.cornerRadius)
                clipImage?.setImageResource(d.offsetX)
            }

            // One listener is shared by both images, so tapping either one runs the callback first
            // and then closes the dialog.
            val click = View.OnClickListener {
                clickListener?.onClick(it)
                dismiss()
            }
            tipImage?.setOnClickListener(click)
            clipImage?.setOnClickListener(click)
        }



    }

    override fun onResume() {
        super.onResume()
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.also { window ->
            val dm = DisplayMetrics()
            // getRealMetrics includes the system bars, so `w` and `h` cover the whole physical
            // display rather than only the app area.
            window.windowManager.defaultDisplay.getRealMetrics(dm)
            val w = dm.widthPixels
            val h = dm.heightPixels + ImmersionBar.getNavigationBarHeight(requireActivity()) // 放宽弹窗的限制，偏移的时候记得要减一下
            window.attributes = window.attributes.apply {
                width = w
                height = h
            }

            // Read once here and captured by both the posted block and the tip placement below.
            val rect = highlightRect
            clipImage?.also {
                // Posted so that `it.width` and `it.height` are measured values when the centering
                // margins below use them.
                it.post {
                    val params = it.layoutParams as ConstraintLayout.LayoutParams

                    // A non-positive `offsetX` selects a spotlight bitmap as the window background
                    // and sizes the clip image to the rect. Otherwise the window gets a plain
                    // `shadowColor` fill and the clip keeps its layout size.
                    if (anchor!!.offsetX <= 0) {
                        val btd = BitmapDrawable(it.resources, createSpotlightBitmap())
                        window.setBackgroundDrawable(btd)

                        params.width = rect.width().toInt()
                        params.height = rect.height().toInt()
                        it.layoutParams = params
                    } else {
                        val cd = ColorDrawable(anchor!!.shadowColor)
                        window.setBackgroundDrawable(cd)
                    }


                    params.topToTop = R.id.root_cl
                    // 0: 居左, 2: 居右, 1 和 3: 不处理, 4 及其他: 居中
                    when (anchor!!.shadowRadius) {
                        0 -> {
                            params.leftToLeft = R.id.root_cl
                            params.leftMargin = rect.left.toInt()

                            // With rect.top 300, status bar 60, clip height 100 and rect height
                            // 60, the margin is 300 − 60 − 20 = 220, which centres the clip
                            // vertically on the rect.
                            params.topMargin = (rect.top - ImmersionBar.getStatusBarHeight(requireActivity()) - (it.height - rect.height()) / 2.0f).toInt()
                        }
                        // Only the topToTop constraint applies here, so the clip sits at the top
                        // of `root_cl` with no added margin.
                        1, 3 -> {

                        }
                        2 -> {
                            params.rightToRight = R.id.root_cl
                            // The margin is measured from the right edge: with screen width 1080
                            // and rect.right 1000 it is 80.
                            params.rightMargin = (ScreenUtil.screenWidth - rect.right).toInt()
                            params.topMargin = (rect.top - ImmersionBar.getStatusBarHeight(requireActivity()) - (it.height - rect.height()) / 2.0f).toInt()
                        }
                        4 -> {
                            params.leftToLeft = R.id.root_cl
                            // Centres horizontally on the rect: left 100, clip width 120 and rect
                            // width 80 give a margin of 100 − 20 = 80.
                            params.leftMargin = (rect.left - (it.width - rect.width()) / 2.0f).toInt()

                            params.topMargin = (rect.top - ImmersionBar.getStatusBarHeight(requireActivity()) - (it.height - rect.height()) / 2.0f).toInt()
                        }
                        else -> {
                            params.leftToLeft = R.id.root_cl
                            params.leftMargin = (rect.left - (it.width - rect.width()) / 2.0f).toInt()

                            params.topMargin = (rect.top - ImmersionBar.getStatusBarHeight(requireActivity()) - (it.height - rect.height()) / 2.0f).toInt()
                        }
                    }

                    // Reassigning the params is what requests a new layout with these changes.
                    it.layoutParams = params
                }
            }
            tipImage?.also {
                val params = it.layoutParams as ConstraintLayout.LayoutParams

                anchor!!.let { d ->
                    d.shadowColors.also { p ->
                        // 0: 高亮区域右上方, 3: 约束到高亮区域下方并右对齐, 其他: 高亮区域左下方
                        when (d.offsetY) {
                            // `p[0]` pulls the tip left from the rect's right edge and `p[1]`
                            // pushes it down from the rect's top, after subtracting the status
                            // bar.
                            0 -> {
                                it.x = rect.right - p[0]
                                it.y = rect.top - ImmersionBar.getStatusBarHeight(requireActivity()) + p[1]

                            }
                            // Only this mode constrains the tip to the clip view, so it follows
                            // the clip's position once the posted block has run.
                            3 -> {
                                params.topToBottom = R.id.clip_placeholder
                                params.rightToRight = R.id.clip_placeholder
                                params.rightMargin = p[0]
                                params.topMargin = p[1]

                                it.layoutParams = params
                            }
                            else -> {
                                // The tip sits `p[0]` left of the rect's left edge and `p[1]`
                                // below its bottom edge.
                                it.x = rect.left - p[0]
                                it.y = rect.bottom - ImmersionBar.getStatusBarHeight(requireActivity()) + p[1]
                            }
                        }
                    }
                }

            }
        }


    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        return dialog
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
