/*
 * Builds a themed message dialog with a title, message, icon, a single bottom button and a
 * left/right button pair, configured through chained setters that each return the same dialog. The
 * init block inflates the layout and binds every view field, which all setters depend on because
 * the fields are lateinit. Until a listener is set, every clickable part only dismisses;
 * setDialogListener and setSingleListener replace those handlers with ones that also call back.
 * setStyle switches between the two-button layout and two color schemes for the single button.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.R

class CommonDialog2(
    private val context: Context,
) : Dialog(context, R.style.qbank_dialogTheme) {
    /**
     * Bound in init, which runs from the constructor, so every setter finds these already set.
     */
    private lateinit var titleView: TextView
    private lateinit var closeButton: ImageView
    private lateinit var contentView: TextView
    private lateinit var iconView: ImageView
    private lateinit var buttonLayout: LinearLayout
    private lateinit var buttonText: TextView
    private lateinit var divider: View
    private lateinit var divider2: View
    private lateinit var leftButton: TextView
    private lateinit var rightButton: TextView

    private fun init() {
        // Must be set before the findViewById lookups below, which search this layout.
        setContentView(R.layout.nqbank_dialog_common)

        window!!.setWindowAnimations(R.style.qbank_popAnimTop)

        titleView = findViewById<View>(R.id.qbank_dialog_common_title) as TextView
        closeButton = findViewById<View>(R.id.qbank_dialog_common_close) as ImageView
        contentView = findViewById<View>(R.id.qbank_dialog_common_content) as TextView
        iconView = findViewById<View>(R.id.qbank_dialog_common_iv) as ImageView
        buttonLayout = findViewById<View>(R.id.qbank_dialog_common_btn_ll) as LinearLayout
        buttonText = findViewById<View>(R.id.qbank_dialog_common_btn_tv) as TextView
        divider = findViewById<View>(R.id.qbank_dialog_common_line) as View
        divider2 = findViewById<View>(R.id.qbank_dialog_common_line2) as View
        leftButton = findViewById<View>(R.id.qbank_dialog_common_left_tv) as TextView
        rightButton = findViewById<View>(R.id.qbank_dialog_common_right_tv) as TextView

        //把层级（左右）点击事件监听
        buttonLayout.setOnClickListener {
            dismiss()
        }
        closeButton.setOnClickListener {
            dismiss()
        }
        // The left and right buttons default to dismiss only; setDialogListener replaces both
        // handlers, so the last listener set wins.
        leftButton.setOnClickListener {
            dismiss()
        }
        rightButton.setOnClickListener {
            dismiss()
        }
    }

    fun setLeftText(text: String): CommonDialog2 {

        // Setting the text also makes the button visible, independent of setStyle.
        leftButton.visibility = View.VISIBLE
        leftButton.text = text
        return this
    }

    fun setRightText(text: String): CommonDialog2 {
        rightButton.visibility = View.VISIBLE
        rightButton.text = text
        return this
    }

    //设置是否可以点击消失
    fun setDismissible(back: Boolean): CommonDialog2 {
        // With false, the back key no longer cancels the dialog.
        setCancelable(back)
        return this
    }

    //标题
    fun setTitleText(text: String): CommonDialog2 {
        titleView.visibility = View.VISIBLE
        titleView.text = text
        return this
    }

    //内容
    fun setContentText(text: String): CommonDialog2 {
        contentView.visibility = View.VISIBLE
        contentView.text = text
        return this
    }

    //图片显示
    fun setIconResource(resId: Int): CommonDialog2 {
        iconView.visibility = View.VISIBLE
        iconView.setImageResource(resId)
        return this
    }

    //按钮内容
    fun setButtonText(text: String): CommonDialog2 {
        buttonText.visibility = View.VISIBLE
        buttonText.text = text
        return this
    }

    //关闭图标是否显示
    fun setCloseVisible(boolean: Boolean): CommonDialog2 {
        closeButton.visibility = if (boolean) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Style 2 reveals the left and right buttons and the second divider and leaves all colors as
     * they are; it does not hide the single button layout. Style 1 gives the bottom a white
     * background with main-color text and an efefef divider; any other value gives a green
     * background with white text and a white divider.
     */
    fun setStyle(style: Int): CommonDialog2 {
        if ((style == 2)) {
            leftButton.visibility = View.VISIBLE
            rightButton.visibility = View.VISIBLE
            divider2.visibility = View.VISIBLE
        } else {
            buttonLayout.background = if ((style == 1)) contentView.resources.getDrawable(
                R.drawable.nqbank_dialog_bg_white_bottom
            ) else contentView.resources.getDrawable(
                R.drawable.nqbank_dialog_bg_green_bottom
            )
            val buttonTextColor = if ((style == 1)) contentView.resources.getColor(R.color.qbank_color_main) else contentView.resources.getColor(
                R.color.qbank_c_ffffff
            )
            val dividerColor = if ((style == 1)) contentView.resources.getColor(R.color.qbank_c_efefef) else contentView.resources.getColor(
                R.color.qbank_c_ffffff
            )
            val leftTextColor = if ((style == 1)) contentView.resources.getColor(R.color.qbank_color_main) else contentView.resources.getColor(
                R.color.qbank_c_ffffff
            )
            val rightTextColor = if ((style == 1)) contentView.resources.getColor(R.color.qbank_color_main) else contentView.resources.getColor(
                R.color.qbank_c_ffffff
            )


            buttonText.setTextColor(buttonTextColor)
            divider.setBackgroundColor(dividerColor)
            leftButton.setTextColor(leftTextColor)
            rightButton.setTextColor(rightTextColor)
        }
        return this
    }

    fun setLeftTextColor(color: Int): CommonDialog2 {
        //按钮内容设置颜色
        leftButton.setTextColor(color)
        return this
    }

    //下层按钮
    fun setDialogListener(listener: DialogListener): CommonDialog2 { //重新设置点击事件
        // Dismisses before calling back, so the callback runs with the dialog already closing.
        leftButton.setOnClickListener {
            dismiss()
            listener.onLeftClick()
        }
        rightButton.setOnClickListener {
            dismiss()
            listener.onRightClick()
        }
        return this
    }

    fun setSingleListener(listener: SingleButtonListener): CommonDialog2 {
        // Here the callback runs before dismiss, the reverse of the two-button listener.
        buttonLayout.setOnClickListener {
            listener.onConfirm()

            dismiss()
        }
        return this
    }

    interface DialogListener {
        fun onLeftClick()
        fun onRightClick()
    }

    interface SingleButtonListener {
        fun onConfirm()
    }

    init {
        init()
    }
}
