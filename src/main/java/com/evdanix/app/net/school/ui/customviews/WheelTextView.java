/*
 * Draws a number formatted to two decimals as a row of characters and animates each one like an
 * odometer wheel rolling from a start value to a target value. setText derives a start value whose
 * every digit sits five places away. animateTo and setValues line the start string up with the
 * target string, store a signed step count per character from diffOf, and track the largest in
 * maxDiff. A ValueAnimator drives progress, and onDraw walks the characters right to left, setting
 * dotIndex and handing each one to drawDigit, which uses getFloorDigit and getCeilDigit to paint
 * the two digits seen mid-roll. The rightmost character starts first, and each column further left
 * waits one more unit of progress.
 */
package com.evdanix.app.net.school.ui.customviews;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.evdanix.app.net.school.R;

import java.math.BigDecimal;
import java.util.Locale;

public class WheelTextView extends View {
    /**
     * Lookup table the digit getters read once a result has been wrapped back into 0..9.
     */
    private static final int[] DIGITS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    private ValueAnimator animator;
    /**
     * Milliseconds the animation spends on each whole unit of progress.
     */
    private int stepDuration = 150;
    private Paint paint;
    /** 目标数字和原始数字相差最大绝对值 */
    private int maxDiff = 0;
    /** 当前增(减)至progress */
    private float progress = 0;
    /** 小数点的下标 */
    private int dotIndex = Integer.MAX_VALUE;

    /**
     * Last value given to setText or setTextWithoutAni; animateTo and setValues leave it
     * unchanged.
     */
    private float current;

    /**
     * Target string in "%.2f" form; its length drives measuring, drawing and every per-column
     * array.
     */
    private char[] toChars;
    /**
     * Start string aligned with toChars, so index i of both arrays is the same column.
     */
    private char[] fromChars;
    /**
     * Negated font ascent, so text drawn at this y has its ascent line at the top of the view.
     */
    private float baseline;
    /**
     * Signed steps per column from diffOf, each within -5..5; the sign decides whether the digit
     * getters count up or down.
     */
    private int[] diffs;

    public WheelTextView(Context context) {
        this(context, null);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WheelTextView);
        paint = new Paint();
        paint.setColor(array.getColor(R.styleable.WheelTextView_textColor, Color.BLACK));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The text size attribute is read in pixels with a default of 30 px; COMPLEX_UNIT_PX
        // returns that value unchanged.
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelOffset(R.styleable.WheelTextView_textSize, 30), context.getResources().getDisplayMetrics()));
        paint.setShadowLayer(3, 0, 1, 0xFFFFDE02);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // If the font cannot be loaded, the exception is printed and the default typeface is kept.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                paint.setTypeface(getResources().getFont(R.font.dinpro_bold));
            }else {
                paint.setTypeface(ResourcesCompat.getFont(context,R.font.dinpro_bold));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        array.recycle();
        // Computed after the typeface is set, so the metrics match the font actually used.
        baseline = -paint.getFontMetrics().ascent;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        // Before any value is set the view measures 0 by 0. Otherwise it is the target text's
        // bounds width plus 12 px wide, and one line from ascent to bottom tall.
        if (null != toChars && 0 != toChars.length) {
            Rect r = new Rect();
            paint.getTextBounds(toChars, 0, toChars.length, r);
            width = r.width() + 12;
            height = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().ascent);
        }
        setMeasuredDimension(width, height);
    }

    public float getCurrent() {
        return current;
    }

    /**
     * Builds a start value by moving each digit five places on the wheel, so every digit rolls
     * exactly five steps. For 12.34 the string "12.34" becomes "67.89"; diffOf then gives -5 for
     * each digit below 5 and +5 for each digit from 5 up.
     */
    public void setText(float to){
        current = to;
        BigDecimal bigDecimal = BigDecimal.valueOf(to);
        // Locale.CHINA formats with '.' as the decimal separator, which the dot checks here and in
        // diffOf rely on.
        char[] chars = String.format(Locale.CHINA,"%.2f",bigDecimal).toCharArray();
        String reverseNumberStr = "";
        for (int i=0;i<chars.length;i++){
            if (chars[i] == '.'){
                reverseNumberStr = reverseNumberStr + ".";
            }else if(chars[i]>='5'){
                reverseNumberStr = reverseNumberStr + (chars[i] - '0' - 5);
            }else {
                reverseNumberStr = reverseNumberStr + (chars[i] - '0' + 5);
            }
        }
        float from = Float.valueOf(reverseNumberStr);
        animateTo(to,from);
    }

    /**
     * Lines up the two strings, fills diffs and maxDiff, requests a new layout and restarts the
     * animation.
     */
    public void animateTo(float to,float from){
        BigDecimal bigDecimal = BigDecimal.valueOf(from);
        BigDecimal toDecimal = BigDecimal.valueOf(to);

        // A positive size means the start string is longer, so its leading characters are dropped.
        // Example: from "123.45" and to "23.45" gives size 1 and fromChars "23.45".
        int size = String.format(Locale.CHINA,"%.2f",bigDecimal).length() - String.format(Locale.CHINA,"%.2f",toDecimal).length();
        if(size>0){
            fromChars = String.format(Locale.CHINA,"%.2f",bigDecimal).substring(size).toCharArray();
        }else if(size<0){
            // If from is shorter, '6' is prepended to the "%.2f" form until the left ends line up.
            // Only the first toChars.length characters are read, so extra trailing digits
            // are ignored.
            String recompose = String.format(Locale.CHINA,"%.2f",bigDecimal);
            for (int i=0;i<-size;i++){
                recompose = "6" + recompose;
            }

            fromChars = recompose.toCharArray();
        }else {
            fromChars = String.format(Locale.CHINA,"%.2f",bigDecimal).toCharArray();
        }


        toChars = String.format(Locale.CHINA,"%.2f",toDecimal).toCharArray();
        // The text width can change with the character count, so a new measure pass is requested.
        requestLayout();
        diffs = new int[toChars.length];
        for (int i = 0, len = toChars.length; i < len; i++) {
            // The alignment above gives both arrays the same length, so fromChars[i] exists for
            // every i.
            diffs[i] = diffOf(fromChars[i], toChars[i]);
            // 取最大步数
            maxDiff = Math.max(maxDiff, Math.abs(diffs[i]));
        }
        startAnimator();
    }




    /**
     * Uses the same start-value derivation as setText, but prepares the columns without starting
     * an animation.
     */
    public void setTextWithoutAni(float to){
        current = to;
        BigDecimal bigDecimal = BigDecimal.valueOf(to);
        char[] chars = String.format(Locale.CHINA,"%.2f",bigDecimal).toCharArray();
        String reverseNumberStr = "";
        for (int i=0;i<chars.length;i++){
            if (chars[i] == '.'){
                reverseNumberStr = reverseNumberStr + ".";
            }else if(chars[i]>='5'){
                reverseNumberStr = reverseNumberStr + (chars[i] - '0' - 5);
            }else {
                reverseNumberStr = reverseNumberStr + (chars[i] - '0' + 5);
            }
        }
        float from = Float.valueOf(reverseNumberStr);
        setValues(to,from);
    }



    /**
     * Prepares fromChars, toChars, diffs and maxDiff exactly as animateTo does but starts no
     * animator, so drawing uses whatever progress was last reached.
     */
    public void setValues(float to,float from){
        BigDecimal bigDecimal = BigDecimal.valueOf(from);
        BigDecimal toDecimal = BigDecimal.valueOf(to);

        int size = String.format(Locale.CHINA,"%.2f",bigDecimal).length() - String.format(Locale.CHINA,"%.2f",toDecimal).length();
        if(size>0){
            fromChars = String.format(Locale.CHINA,"%.2f",bigDecimal).substring(size).toCharArray();
        }else if(size<0){
            String recompose = String.format(Locale.CHINA,"%.2f",bigDecimal);
            for (int i=0;i<-size;i++){
                recompose = "6" + recompose;
            }

            fromChars = recompose.toCharArray();
        }else {
            fromChars = String.format(Locale.CHINA,"%.2f",bigDecimal).toCharArray();
        }


        toChars = String.format(Locale.CHINA,"%.2f",toDecimal).toCharArray();
        requestLayout();
        diffs = new int[toChars.length];
        for (int i = 0, len = toChars.length; i < len; i++) {
            diffs[i] = diffOf(fromChars[i], toChars[i]);
            // 取最大步数
            maxDiff = Math.max(maxDiff, Math.abs(diffs[i]));
        }
    }


    /**
     * 开启动画
     */
    private void startAnimator() {
        // Cancelling the previous animator stops it from writing progress while the new one runs.
        if (null != animator) {
            animator.cancel();
        }
        // Progress runs from 0 to maxDiff plus the wait of the leftmost column. Example: "12.34"
        // with maxDiff 5 runs from 0 to 8, taking 1200 ms at 150 ms per unit.
        animator = ValueAnimator.ofFloat(0, maxDiff+toChars.length-2);
        animator.addUpdateListener((e) -> {
            // 获取当前进度
            progress = (float) e.getAnimatedValue();
            invalidate();
        });
        // Duration is the same unit count times stepDuration, so with the linear interpolator
        // progress advances one unit per stepDuration.
        animator.setDuration(maxDiff * stepDuration + (toChars.length - 2) * stepDuration);
        animator.setInterpolator(new LinearInterpolator());
        // 开始动画
        animator.start();
    }
    /**
     * 绘制对应index的数字
     *
     * @param canvas Canvas
     * @param index  Digit index
     * @param x      X position
     */
    private void drawDigit(Canvas canvas, int index, float x) {
        // 需要将progress对1取模，这样它的范围更加健壮
        float offset = (progress % 1f) * getMeasuredHeight();

        // step is how many progress units this column waits before it rolls; columns left of the
        // dot do not count the dot. Example: for "12.34", index 4 waits 0, index 3 waits 1, index
        // 1 waits 2 and index 0 waits 3.
        int step;
        if (index < dotIndex) {
            step = toChars.length - 2 - index;
        } else {
            step = toChars.length - 1 - index;
        }
        // A non-dot column rolls only while progress lies strictly between its step and step plus
        // its step count; otherwise its target character is drawn at rest. Mid-roll, the lower
        // digit sits the fractional part of progress times the view height below the top, with the
        // next digit one glyph height above it. Example: index 4 rolling from '9' to '4' has diff
        // -5, so at progress 2.3 it shows 7 moved 0.3 heights down with 6 above it.
        if (Math.abs(diffs[index]) + step > progress && progress > step && toChars[index] != '.') {
            // 需要画两个数字，实现滚轮滚动效果
            // 绘制当前progress向下取整到数字长度
            String floor = getFloorDigit(index);
            Rect rect = new Rect();
            paint.getTextBounds(floor, 0, 1, rect);
            canvas.drawText(floor, x, offset + baseline, paint);
            // 绘制当前progress向上取整到数字长度
            String ceil = getCeilDigit(index);
            canvas.drawText(ceil, x, offset - rect.height() + baseline, paint);
        } else {
            canvas.drawText(String.valueOf(toChars[index]), x, baseline, paint);
        }
    }
    /**
     * Returns the shortest signed move around a 0..9 wheel. From '8' to '1' the raw -7 becomes +3
     * (8, 9, 0, 1), and from '1' to '8' the raw 7 becomes -3; exactly 5 stays as 5 or -5. A dot
     * meeting a digit counts as one step, and two dots as none.
     */
    private int diffOf(char from, char to) {
        if (to == '.' && from == '.') {
            return 0;
        } else if (to == '.' || from == '.') {
            return 1;
        } else {
            int result = to - from;
            if (Math.abs(result) > 5) {
                int offset = 10;
                return result > 0 ? (result - offset) : (result + offset);
            } else {
                return result;
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a value has been set.
        if (null == toChars || 0 == toChars.length) {
            return;
        }
        int measuredWidth = getMeasuredWidth();

        // Characters are right-aligned: starting at the measured width, each character's advance
        // is subtracted before it is drawn at that x. Walking right to left also sets dotIndex
        // before any column left of the dot is drawn.
        for (int i = toChars.length - 1; i >= 0; i--) {
            measuredWidth = (int) (measuredWidth - paint.measureText(String.valueOf(toChars[i])));
            if (toChars[i] == '.') {
                dotIndex = i;
            }
            drawDigit(canvas, i, measuredWidth);
        }
    }
    /**
     * 获取当前进度向下取整的数字
     *
     * @param index index
     * @return Floor Digit
     */
    private String getFloorDigit(int index) {
        // A start column holding a dot shows the dot as its lower glyph while the target digit
        // comes in above.
        if (fromChars[index] == '.') {
            return ".";
        }
        int floor;
        int offset;
        int result;
        if (index < dotIndex) {
            floor = (int) Math.floor(progress);
            offset = (toChars.length - 2) - index;
        } else {
            floor = (int) Math.floor(progress);
            offset = (toChars.length - 1) - index;
        }
        // currentStep is how many units this column has rolled. drawDigit only calls this once
        // progress passes the column's step, so the value stays within 0..|diff|.
        int currentStep = floor - offset;
        if (diffs[index] > 0) {
            result = fromChars[index] - '0' + currentStep;
        } else {
            result = fromChars[index] - '0' - currentStep;
        }
        // With a start digit of 0..9 and at most five steps either way, result lies in -5..14, so
        // adding or subtracting 10 once wraps it. Example: '8' plus 3 steps gives 11, which is
        // shown as 1.
        if (result >= 10) {
            return String.valueOf(DIGITS[result - 10]);
        } else if (result < 0) {
            return String.valueOf(DIGITS[result + 10]);
        } else {
            return String.valueOf(DIGITS[result]);
        }
    }
    /**
     * 获取当前进度向上取整的数字
     *
     * @param index index
     * @return Ceil Digit
     */
    private String getCeilDigit(int index) {
        // When the start column is a dot, the upper glyph is already the target character, so the
        // column changes in a single step.
        if (fromChars[index] == '.') {
            return String.valueOf(toChars[index]);
        }
        int ceil;
        int offset;
        if (index < dotIndex) {
            ceil = (int) Math.ceil(progress);
            offset = (toChars.length - 2) - index;
        } else {
            ceil = (int) Math.ceil(progress);
            offset = (toChars.length - 1) - index;
        }
        // Mid-step, ceil is one above floor, so this digit is one move further along than
        // getFloorDigit's, in the direction given by the sign of diffs[index].
        int currentStep = ceil - offset;
        if (diffs[index] == 1 && toChars[index] == '.') {
            return ".";
        }
        int result;
        if (diffs[index] > 0) {
            result = fromChars[index] - '0' + currentStep;
        } else {
            result = fromChars[index] - '0' - currentStep;
        }
        if (result >= 10) {
            return String.valueOf(DIGITS[result - 10]);
        } else if (result < 0) {
            return String.valueOf(DIGITS[result + 10]);
        } else {
            return String.valueOf(DIGITS[result]);
        }
    }

}
