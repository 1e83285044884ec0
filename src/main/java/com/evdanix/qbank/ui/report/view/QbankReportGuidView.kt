/*
 * Inflates nqbank_view_reportguid into itself and keeps four ImageViews, one per guide type.
 * setGuidImage picks a type's picture, and showGuid then makes that image visible. showGuid places
 * the image in the qbank_fl_guid container at a height taken from a target view's screen position.
 * Every constructor stores the context and runs initView, so the images exist before either method
 * is called.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

/**
 *自定义view，创建引导层
 *通过控制图片的位置来展示不同的引导样式
 *即：通过view.getLocationOnScreen(location)获取控件左上角的坐标
 *通过setGuidImage()方法设置不同的引导图片样式
 *
 */
class QbankReportGuidView : FrameLayout {
    /**
     * Root of the inflated layout, added to this view as a child by initView.
     */
    lateinit var view: View
    lateinit var mContext: Context

    /**
     * showGuid is the only code here that sets these images VISIBLE, and nothing here hides them
     * again, so earlier guides stay on screen.
     */
    lateinit var rateRightImg: ImageView
    lateinit var rateCenterImg: ImageView
    lateinit var rightImg: ImageView
    lateinit var centerImg: ImageView

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    fun initView() {
        // Inflating with a null root drops the layout root's own layout_ attributes, so addView
        // then gives it FrameLayout's default match-parent parameters.
        view = LayoutInflater.from(mContext).inflate(R.layout.nqbank_view_reportguid, null)

        rateRightImg = view.findViewById(R.id.qbank_report_guid_rate_right)
        rateCenterImg = view.findViewById(R.id.qbank_report_guid_rate_center)
        rightImg = view.findViewById(R.id.qbank_report_guid_right)
        centerImg = view.findViewById(R.id.qbank_report_guid_center)
        addView(view)

    }

    /**
     * Type codes 0 to 3 are shared by setGuidImage and showGuid, and a value outside them matches
     * no branch in either method.
     */
    companion object {
        val typeRateRight: Int = 0
        var typeRateCenter: Int = 1
        var typeRight: Int = 2
        var typeCenter: Int = 3
    }

    /**
     * Only swaps the picture, while visibility and position come from showGuid, so this call can
     * come before or after it; type 2, for example, changes rightImg.
     */
    fun setGuidImage(type:Int,resId:Int){
        when (type) {
            typeRateRight -> {
                rateRightImg.setImageResource(resId)
            }
            typeRateCenter -> {
                rateCenterImg.setImageResource(resId)
            }
            typeRight -> {
                rightImg.setImageResource(resId)
            }
            typeCenter -> {
                centerImg.setImageResource(resId)
            }
        }
    }
    /**
     * The image's top margin is the target view's screen y minus SizeUtils.dp2px(37F), measured from the top
     * of qbank_fl_guid. For example, a target at y = 600 puts the image SizeUtils.dp2px(37F) above 600 within
     * that container, which lines up only when the container starts at the screen top.
     */
    fun showGuid(view:View,type:Int) {
        val location = IntArray(2)
        // Only location[1], the y coordinate, is used below, because horizontal placement comes
        // from the constraints.
        view.getLocationOnScreen(location) //获取在整个屏幕内的绝对坐标，注意这个值是要从屏幕顶End开始算的,view是你当前的View
        //创建引导图片的布局参数
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Each call builds fresh parameters, so a repeat call moves the image to the new target's
        // y rather than adding to the old margin.
        when (type) {
            typeRateRight -> {
                //设置该图片的位置
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                // Right-anchored types also keep a right margin of SizeUtils.dp2px(26F) from the container's
                // right edge.
                params.setMargins(0, location[1] - SizeUtils.dp2px(37F), SizeUtils.dp2px( 26F), 0)
                rateRightImg.setVisibility(View.VISIBLE)
                rateRightImg.setLayoutParams(params) //使设置好的布局参数应用到控件
            }
            // Tying both left and right to the container with zero side margins centres the image
            // horizontally, unlike the right-anchored types.
            typeRateCenter -> {
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                params.leftToLeft=R.id.qbank_fl_guid
                params.setMargins(0, location[1]- SizeUtils.dp2px(37F), 0, 0)
                rateCenterImg.setVisibility(View.VISIBLE)
                rateCenterImg.setLayoutParams(params) //使设置好的布局参数应用到控件
            }
            typeRight -> {
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                params.setMargins(0, location[1] - SizeUtils.dp2px(37F), SizeUtils.dp2px( 26F), 0)
                rightImg.setVisibility(View.VISIBLE)
                rightImg.setLayoutParams(params) //使设置好的布局参数应用到控件
            }
            typeCenter -> {
                params.rightToRight = R.id.qbank_fl_guid
                params.topToTop = R.id.qbank_fl_guid
                params.leftToLeft=R.id.qbank_fl_guid
                params.setMargins(0, location[1]- SizeUtils.dp2px(37F), 0, 0)
                centerImg.setVisibility(View.VISIBLE)
                centerImg.setLayoutParams(params) //使设置好的布局参数应用到控件
            }
        }

    }
}
