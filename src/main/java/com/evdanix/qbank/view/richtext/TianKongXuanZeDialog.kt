/*
 * Dialog that lists the choices for a fill-in blank and marks the ones already picked. On create
 * it inflates its layout and binds the options to a vertical RecyclerView through a lazily built
 * adapter. It then sizes its window to 310 by 268 dp on a shaped background. Callers attach click
 * handling with setOnItemClickListener. Each row shows the sort label and text, and it takes the
 * highlight color when its text equals any user answer.
 */
package com.evdanix.qbank.view.richtext

import android.app.AlertDialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * 选择填空dialog
 */
 class TianKongXuanZeDialog(context: Context,private val mOptions: List<TitleEntity.OptionEntity>?,private val mUserAnswers:MutableList<String>?)
:AlertDialog(context){
    lateinit var recyclerView: RecyclerView
    /**
     * Built on first access, so setOnItemClickListener can run before onCreate. Both lists must
     * then be non-null, or the !! throws.
     */
    val optionRecyclerViewAdapter by lazy {
        OptionRecyclerViewAdapter(mOptions!!,mUserAnswers!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_tian_kong_xuan_ze_dialog)
        initView()
    }

    private fun initView(){
        recyclerView = findViewById(R.id.qbank_rv_tian_kong_xuan_ze)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = optionRecyclerViewAdapter
        val window = window
        window!!.setBackgroundDrawableResource(R.drawable.nqbank_shape_tiankong_dialog_background)
        val layoutParams = window.attributes
        // dp2px converts to pixels for the screen density, so the dialog keeps the same physical
        // size on every device.
        layoutParams.width = SizeUtils.dp2px(310f)
        layoutParams.height = SizeUtils.dp2px(268f)
        window.attributes = layoutParams
    }

    /**
     * Sets the listener on the adapter; what a chosen option does is left entirely to the caller's
     * listener.
     */
    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener){
        optionRecyclerViewAdapter.onItemClickListener = listener
    }

    /**
     * 单项选择答案列表适配器
     */
    inner class OptionRecyclerViewAdapter(options: List<TitleEntity.OptionEntity>,private val userAnswers:MutableList<String>) : BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(
        R.layout.nqbank_item_option, options) {
        override fun convert(holder: BaseViewHolder, item: TitleEntity.OptionEntity?) {
            convertOption(holder,item)
        }
        /**
         * 单项选择具体赋值逻辑
         */
        protected fun convertOption(helper: BaseViewHolder, entity: TitleEntity.OptionEntity?) {
            // Builds label and text with a dot, e.g. sortStr "A" and optionContent "Paris" give
            // "A.Paris".
            val optionTextStr = entity!!.sortStr + "." + entity.optionContent
            var textColor = mContext.resources.getColor(R.color.nqbank_daynight_group15)
            // Compares option text, not sortStr, against every answer and stops at the first
            // match; an empty answer list leaves the default color.
            for (i in userAnswers.indices){
                if (userAnswers[i]==entity.optionContent){
                    textColor = mContext.resources.getColor(R.color.nqbank_daynight_group24)
                    break
                }
            }
            helper.setText(R.id.qbank_item_option_tv, optionTextStr)
                .setTextColor(R.id.qbank_item_option_tv,textColor )
        }
    }
    /**
     * RecyclerView的分割线
     */
    inner class SimpleDividerDecoration : RecyclerView.ItemDecoration() {
        private var dividerHeight = 0
        private var paint: Paint? = null

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Reserves dividerHeight pixels below every item so the bar drawn in onDraw sits in
            // that gap.
            outRect.bottom = dividerHeight
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State)
        {
            val dividerLeft = parent.paddingLeft
            val dividerRight = parent.width - parent.paddingRight

            val childSize = parent.childCount
            // Stops before the last visible child so no bar follows the final row; with 0 or 1
            // child nothing is drawn.
            for (i in 0 until childSize - 1) {
                val child = parent.getChildAt(i)

                // Each bar runs from the child's bottom edge down by dividerHeight, across the
                // width inside the padding.
                val dividerTop = child.bottom
                val dividerBottom = dividerTop + dividerHeight
                canvas.drawRect(
                    dividerLeft.toFloat(),
                    dividerTop.toFloat(),
                    dividerRight.toFloat(),
                    dividerBottom.toFloat(),
                    paint
                )
            }
        }
    }
}
