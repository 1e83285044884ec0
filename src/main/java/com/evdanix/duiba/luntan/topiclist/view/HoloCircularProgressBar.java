/*
 * Draws a circular countdown ring: a background circle, a clockwise arc from 12 o'clock whose
 * sweep is 360 times progress, and a small knob at the arc's tip. startAnimation drives progress
 * from 0 to 1 over countdownTime milliseconds with a linear ValueAnimator. Each update stores the
 * value and invalidates, so onDraw redraws from it. The view cannot be clicked while animating.
 * When the animator ends, the caller's listener runs and clicks are restored if countdownTime is
 * positive.
 */
package com.evdanix.duiba.luntan.topiclist.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evdanix.duiba.luntan.R;
import com.evdanix.library.util.DensityUtil;
import com.tencent.mars.xlog.Log;

public class HoloCircularProgressBar extends View {

    //构造函数
    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        // Dimensions are converted from dp to pixels once here, so the ring keeps the same
        // physical size across screen densities.
        strokeWidth = DensityUtil.dip2px(context,3);// 外层背景的宽度
        radius = DensityUtil.dip2px(context,46);    // 外层背景的半径

        progressColor  =   context.getResources().getColor(R.color.bang_color11); 		// 前景色，就是指示器的颜色
        progressStrokeWidth  =     DensityUtil.dip2px(context,3);   // 前景色的宽度


        // With knobRadius and knobStrokeWidth at 0 the knob circles in onDraw have zero radius;
        // onDraw reads knobRadius directly, so setting it later does enlarge the knob.
        knobColor  = 0xFF00FF00;	// 指示器中心点
        knobStrokeColor = 0xFF00FF00;// 指示器的颜色
        knobStrokeWidth =   0;          // 指示器的宽度
        knobRadius = 0;				// 指示器的半径

        textColor = 0; 				// 指示器的字体颜色
        textSize = 0;				// 指示器的字体大小
        // The paints copy the field values only here. Later changes to the public fields do not
        // reach the paints; bjColor reaches the background paint through setBjColor and
        // startAnimation. bjColor is still 0 at this point.
        initPaints();
    }

    /**
     * Updates both the field and the live paint, so unlike the other public fields the new color
     * shows on the next draw; it does not call invalidate itself.
     */
    public void setBjColor(int bjColor) {
        this.bjColor = bjColor;
        backgroundPaint.setColor(bjColor);
    }

    // 外层背景的圆画笔
    private Paint backgroundPaint;
    public int flag=0;
    public int bjColor=0;
    private Paint progressPaint; // 前景色的画笔
    private Paint knobStrokePaint; //中心圆的稍微颜色，看着有宽度的样子
    private Paint knobPaint;       //中心圆的画笔
    private Paint textPaint;       //指示器里面的字的画笔

    /**** 以下属性可用于外部设置 ****/
    public int strokeWidth;// 外层背景的宽度
    public int radius;     // 外层背景的半径
    public int progressColor;// 前景色
    public int progressStrokeWidth;   // 前景色的宽度
    public int knobColor;		// 指示器中心点
    public int knobStrokeColor; // 指示器的颜色
    public int knobStrokeWidth;// 指示器的宽度
    public int knobRadius;// 指示器的半径
    public int textColor; 				// 指示器的字体颜色
    public int textSize;//指示器的字体大小
    /**** 以上属性可用于外部设置 ****/

    private float progress; 	//当前的比例
    private float angleOffset; 	//偏移量，

    // 初始化画笔们
    private void initPaints() {

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(bjColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND); //设置圆边界

        knobStrokePaint = new Paint();
        knobStrokePaint.setAntiAlias(true);
        knobStrokePaint.setDither(true);
        knobStrokePaint.setStyle(Paint.Style.STROKE);
        knobStrokePaint.setStrokeWidth(knobStrokeWidth);
        knobStrokePaint.setColor(knobStrokeColor);

        knobPaint = new Paint();
        knobPaint.setAntiAlias(true);
        knobPaint.setDither(true);
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(knobColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // width measure spec
        if (widthMode != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec
                    .makeMeasureSpec(
                            getPaddingLeft()
                                    + radius
                                    * 2
                                    + Math.max(strokeWidth,
                                    progressStrokeWidth)
                                    + getPaddingRight(),
                            MeasureSpec.EXACTLY);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec
                    .makeMeasureSpec(
                            getPaddingTop()
                                    + radius
                                    * 2
                                    + Math.max(strokeWidth,
                                    progressStrokeWidth)
                                    + getPaddingBottom(),
                            MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save(); // save()和restore()可将canvas.translate()中的偏移恢复为初始值
        canvas.translate(getPaddingLeft(), getPaddingTop());  //设置偏移

        // 外圈背景大圆
        canvas.drawCircle(radius, radius, radius, backgroundPaint);

        //弧
        canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), -90,
                360 * progress, false, progressPaint);




        //外圈小圆画笔，
        float xx = (float) Math.abs(radius + radius
                * Math.sin((float) Math.abs((360 * progress + angleOffset) * Math.PI / 180)));
        float yy = (float) Math.abs(radius - radius
                * Math.cos((float) Math.abs((360 * progress + angleOffset) * Math.PI / 180)));
        canvas.drawCircle(xx, yy, knobRadius, knobStrokePaint);
        // The fill is shrunk by the stroke width so the stroke circle reads as a border around it.
        canvas.drawCircle(xx, yy, knobRadius - knobStrokeWidth, knobPaint);


        animating = false;  //是否是动画状态


        canvas.restore();
    }

    boolean animating=true;



    /**
     * Holds the most recent animator so cancelAnimation can stop it; each startAnimation replaces
     * it with a new one.
     */
    ValueAnimator animator;
    /**
     * Does nothing before the first startAnimation; on a running animator, cancel also delivers
     * onAnimationEnd, so the end listener and the clickable update still run.
     */
    public void cancelAnimation(){
        if(animator!=null) {
            animator.cancel();
        }
    }

    /**
     * Boxed duration in milliseconds; it must be set before startAnimation, since unboxing a null
     * value there throws NullPointerException.
     */
    private Long countdownTime;//进度条过度动画的动画时间
    public void setCountdownTime(long countdown) {
        countdownTime = countdown;
    }

    // 开始动画
    public void startAnimation(final OnAnimationEndListener listener, int bjcolorCountdown) {
        // The field and the background paint both take the new color here.
        bjColor=bjcolorCountdown;
        backgroundPaint.setColor(bjColor);
        animating = true;
        this.setClickable(false);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(countdownTime);  //时间设置
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        //设置监听回调，更新
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear 0-to-1 value, so with a 3000 ms duration progress is 0.5 after 1500 ms;
                // invalidate schedules onDraw with it.
                progress = (float) animation.getAnimatedValue();
                Log.e("currentAngle",progress+"");
                invalidate();
            }
        });

        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(listener!=null) {
                    listener.onEnd();
                }
                // A positive duration re-enables clicks after the ring fills; a duration of 0
                // leaves the view unclickable.
                if (countdownTime > 0) {
                    setClickable(true);
                }else {
                    setClickable(false);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public  interface  OnAnimationEndListener{
        void onEnd();
    }
}
