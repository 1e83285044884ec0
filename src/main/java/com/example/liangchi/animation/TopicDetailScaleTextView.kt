/*
 * A rounded text view that animates between two captions. setScaleTexts stores both captions and
 * draws the unscaled state. animateToState runs a 200 ms ValueAnimator that calls applyScale on
 * every frame. applyScale rebuilds the background, picks which caption to show and sets the width
 * by interpolating between the two captions' measured widths.
 */
package com.example.liangchi.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import com.evdanix.duiba.luntan.R

/**
 *  在两段文案之间以动画切换文字和宽度的圆角文字控件
 */
class TopicDetailScaleTextView(context: Context,attributeSet: AttributeSet): TextView(context,attributeSet){
    /**
     * Both radii are 50, so the interpolated corner radius stays 50 at every scale.
     */
    private val minRadius = 50
    private val maxRadius = 50

    // base width in pixels of TextView
    private val baseWidth = 60

    var mCurrentState:Int = -1
    var mBeferScaleText = ""
    var mAfterScaleText = ""

    companion object {
        val scaledState = 1
        val normalState: Int = 0
    }
    fun setScaleTexts(beferScaleText:String,afterScaleText:String){
        this.mBeferScaleText = beferScaleText
        this.mAfterScaleText = afterScaleText
        // Scale 0 shows the first caption at its own width. layoutParams must already exist here,
        // because setLayoutParam writes into them.
        applyScale(0f)
    }

    fun animateToState(state: Int){
        this.mCurrentState = state
        val anim : ValueAnimator
        // Any state other than scaledState animates from 1 back to 0.
        if (state == scaledState) {
                anim = ValueAnimator.ofFloat(0f, 1f)
        }else{
                anim = ValueAnimator.ofFloat(1f, 0f)
        }
        anim.duration = 200

        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val startTextScale = valueAnimator.animatedValue as Float
                applyScale(startTextScale)
            }
        })
        anim.start()
    }

    private fun setLayoutParam(width: Int) {
        val params = this.layoutParams
        params.width = width
        this.layoutParams = params
    }
    private fun applyScale(scale: Float) {
        val background = GradientDrawable()
        background.cornerRadius = minRadius + (maxRadius - minRadius) * scale
        background.setColor(resources.getColor(R.color.bang_color1))
        // The caption switches at scale 0.8. So it changes late on the way up and early on the way
        // down.
        if(scale<0.8){
            setTextColor(resources.getColor(R.color.bang_color5))
            text = mBeferScaleText
        }else{
            setTextColor(resources.getColor(R.color.bang_color5))
            text = mAfterScaleText
        }
        // Width is baseWidth plus the first caption's width, moved toward the second caption's
        // width by scale. With widths 40 and 100 at scale 0.5, this gives 60 + 40 + 30 = 130
        // pixels.
        val width = baseWidth + (measureTextWidth(paint, mBeferScaleText) + (measureTextWidth(paint, mAfterScaleText) - measureTextWidth(paint, mBeferScaleText)) * scale).toInt()
        setLayoutParam(width)

        setBackgroundDrawable(background)
    }

    private fun measureTextWidth(paint: Paint, text: String?): Int {
        var result = 0
        if (text != null && text.length > 0) {
            val len = text.length
            val widths = FloatArray(len)
            paint.getTextWidths(text, widths)
            for (i in 0 until len) {
                // Each glyph width is rounded up before summing, so the total is at least the sum
                // of the raw widths.
                result += Math.ceil(widths[i].toDouble()).toInt()
            }
        }
        return result
    }
}
