/*
 * Draws a score gauge as a fan of small tick marks over a 210 degree arc starting at 165 degrees,
 * lights the ticks up to the current value, and writes the value with a unit label in the centre.
 * The value maps to an angle through a breakpoint array: each pair of neighbouring breakpoints
 * gets an equal share of the sweep, and values are interpolated linearly within a pair. Setting a
 * value starts two animators of equal length, one for the lit sweep and one for the displayed
 * number, and the number animator triggers the redraws. One Bezier tick path is built at the top
 * centre after sizing and then stamped around the centre by rotating the canvas.
 */
package com.evdanix.qbank.ui.report.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evdanix.qbank.utils.NumberFormatUtils;

public class QbankDashboardView extends View {
    protected int width;
    protected int height;
    protected float margin;
    protected int radius;
    protected float startAngle;
    protected float sweepAngle;
    protected int rangeCount;
    protected int subdivisions;
    /**
     * Number of tick marks: one per breakpoint plus subdivisions between each neighbouring pair.
     */
    protected int totalTicks;
    /**
     * Degrees given to each breakpoint segment; tickAngle is the gap between neighbouring ticks.
     */
    protected float rangeAngle;
    protected float tickAngle;
    /**
     * Ascending values whose first and last entries are the gauge's minimum and maximum.
     */
    protected double[] breakpoints;
    protected int textSpacing;
    private static final double[] DEFAULT_RANGE = new double[]{0.0D, 100.0D};
    private static final int ARC_TRACK_COLOR = Color.argb(120, 255, 255, 255);
    private static final int PROGRESS_TRACK_COLOR = Color.argb(200, 255, 255, 255);
    protected Paint valuePaint;
    private double minValue;
    private double maxValue;
    private double currentValue;
    private long animDuration;
    /**
     * Degrees of arc currently lit, driven by the sweep animator.
     */
    private float animatedSweep;
    private Paint progressPaint;
    private Paint arcPaint;
    /**
     * Pixel scale of one tick; the tick path is 2x wide and 4x tall.
     */
    private float calibrationSize;
    private float arcTop;
    private Path arcPath;
    protected Paint unitPaint;

    public QbankDashboardView(Context context) {
        this(context, (AttributeSet)null);
    }

    public QbankDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QbankDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initDefaults();
    }

    /**
     * The order matters: updateTickSpacing needs rangeCount and subdivisions, and initPaints sets
     * calibrationSize before any tick path is built.
     */
    private void initDefaults() {
        this.textSpacing = this.dpToPx(7.0F);
        this.breakpoints = DEFAULT_RANGE;
        this.minValue = this.breakpoints[0];
        this.maxValue = this.breakpoints[this.breakpoints.length - 1];
        this.startAngle = 165.0F;
        this.sweepAngle = 210.0F;
        this.animDuration = 2500L;
        this.rangeCount = this.breakpoints.length;
        this.subdivisions = 23;
        // With the defaults, 2 breakpoints and 23 subdivisions give 25 ticks, 8.75 degrees apart,
        // and one 210 degree segment.
        this.updateTickSpacing();
        // Flag 1 turns on anti-aliasing, and colour -1 is opaque white.
        this.valuePaint = new Paint(1);
        this.valuePaint.setTextAlign(Paint.Align.CENTER);
        this.valuePaint.setTextSize((float)this.spToPx(50.0F));
        this.valuePaint.setColor(-1);
        this.unitPaint = new Paint(1);
        this.unitPaint.setTextAlign(Paint.Align.LEFT);
        this.unitPaint.setTextSize((float)this.spToPx(12.0F));
        this.unitPaint.setColor(-1);
        this.initPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // The centre is taken as (radius, radius) from the width alone, so drawing assumes a
        // square view.
        this.radius = this.width / 2;
        // Only the top of these bounds is used, as the y where each tick begins.
        this.setArcBounds(this.margin, this.margin, this.width - this.margin, this.width - this.margin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredSize = this.dpToPx(250.0F);
        this.margin = (float)Math.max(Math.max(this.getPaddingLeft(), this.getPaddingTop()), Math.max(this.getPaddingRight(), this.getPaddingBottom()));
        // The margin is the largest padding, but never less than 10 dp.
        this.margin = Math.max(this.dpToPx(10.0F), this.margin);
        this.setMeasuredDimension(this.measureSize(widthMeasureSpec, desiredSize), this.measureSize(heightMeasureSpec, desiredSize));
    }

    /**
     * EXACTLY uses the given size; AT_MOST and UNSPECIFIED both use the desired size, even when
     * AT_MOST is smaller.
     */
    private int measureSize(int measureSpec, int desiredSize) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case Integer.MIN_VALUE:
                result = desiredSize;
                break;
            case 1073741824:
                result = specSize;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Full track first, then the lit ticks over it, then the number on top.
        this.drawTicks(canvas, this.startAngle, this.sweepAngle);
        this.drawProgressTicks(canvas, this.startAngle, this.animatedSweep);
        this.drawValueText(canvas, this.currentValue);
    }

    /**
     * Uses a single 0..maxValue segment and animates from the start of the scale.
     */
    public void setValueInRange(double value, double maxValue) {
        this.animateToValue(value, true, true, new double[]{0.0D, maxValue}, 23);
    }

    /**
     * The value is clamped to the breakpoint range before mapping; the variable named ratio holds
     * that clamped value, not a fraction.
     */
    public void animateToValue(double value, boolean animate, boolean clockwise, double[] breakpoints, int subdivisions) {
        // An invalid breakpoint array is ignored here, so clamping then uses the previous range.
        this.setBreakpoints(breakpoints, subdivisions);
        double ratio;
        if (value < this.minValue) {
            ratio = this.minValue;
        } else if (value > this.maxValue) {
            ratio = this.maxValue;
        } else {
            ratio = value;
        }

        double angle = this.valueToAngle(ratio);
        if (animate) {
            this.startValueAnimations(ratio, (float)angle, clockwise);
        } else {
            this.currentValue = ratio;
            this.animatedSweep = (float)angle;
            // Without animation the state is set at once and one redraw is requested.
            this.postInvalidate();
        }

    }

    /**
     * For breakpoints {0, 50, 100} each segment spans 105 degrees; 75 falls in segment 2, giving
     * 105 + 25 / 50 * 105 = 157.5 degrees.
     */
    private double valueToAngle(double value) {
        if (value <= this.minValue) {
            return 0.0D;
        } else if (value >= this.maxValue) {
            return (double)this.sweepAngle;
        } else {
            // Values strictly between min and max always find a breakpoint above them at index 1
            // or later, so rangePos - 1 is a valid index.
            int rangePos = this.findSegment(value);
            if (rangePos == -1) {
                return (this.currentValue - this.minValue) / (this.maxValue - this.minValue) * (double)this.sweepAngle;
            } else {
                float rangeOffset = (rangePos - 1) * this.rangeAngle;
                double bpDiff = value - this.breakpoints[rangePos - 1];
                double diff = this.breakpoints[rangePos] - this.breakpoints[rangePos - 1];
                return rangeOffset + bpDiff / diff * (double)this.rangeAngle;
            }
        }
    }

    /**
     * Returns the index of the first breakpoint greater than the value, or -1 when there is none.
     */
    private int findSegment(double value) {
        if (this.breakpoints != null && this.breakpoints.length > 0) {
            for(int i = 0; i < this.breakpoints.length; ++i) {
                if (this.breakpoints[i] > value) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    private void startValueAnimations(final double newValue, float animTarget, boolean alternateDirection) {
        // When alternateDirection is true the sweep restarts from 0; otherwise it continues from
        // the sweep now shown.
        ValueAnimator paramsAnim = ValueAnimator.ofFloat(new float[]{alternateDirection ? 0.0F : this.animatedSweep, animTarget});
        paramsAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        paramsAnim.setDuration(this.animDuration);
        paramsAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only stores the angle; the redraw comes from the value animator, which runs with
                // the same duration and interpolator.
                QbankDashboardView.this.animatedSweep = (Float)animation.getAnimatedValue();
            }
        });
        paramsAnim.start();
        float valueStart = (float)(alternateDirection ? this.minValue : this.currentValue);
        ValueAnimator valueAnim = ValueAnimator.ofFloat(new float[]{valueStart, (float)newValue});
        valueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnim.setDuration(this.animDuration);
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated float is turned into a double through its string form.
                QbankDashboardView.this.currentValue = Double.valueOf(String.valueOf(animation.getAnimatedValue()));
                QbankDashboardView.this.postInvalidate();
            }
        });
        valueAnim.start();
    }

    private void updateTickSpacing() {
        // Example: 3 breakpoints with 4 subdivisions give 3 + 2 * 4 = 11 ticks, a 105 degree
        // rangeAngle and a 21 degree tickAngle.
        this.totalTicks = this.rangeCount + (this.rangeCount - 1) * this.subdivisions;
        this.rangeAngle = this.sweepAngle / (float)(this.rangeCount - 1);
        this.tickAngle = this.sweepAngle / (float)(this.totalTicks - 1);
    }

    public void setProgressAnimTime(long ms) {
        this.animDuration = ms;
    }

    public void setBreakpoints(double[] breakpoints, int subdivisions) {
        // Requires at least two entries with the first below the last; otherwise the current range
        // is kept.
        if (breakpoints != null && breakpoints.length >= 2 && !(breakpoints[0] >= breakpoints[breakpoints.length - 1])) {
            this.rangeCount = breakpoints.length;
            this.subdivisions = subdivisions;
            this.updateTickSpacing();
            this.breakpoints = breakpoints;
            this.minValue = this.breakpoints[0];
            this.maxValue = this.breakpoints[this.breakpoints.length - 1];
            this.postInvalidate();
        }

    }

    public void setTextSpacing(int textSpacing) {
        this.textSpacing = this.dpToPx((float)textSpacing);
        this.postInvalidate();
    }

    public double getMax() {
        return this.maxValue;
    }

    public double getMin() {
        return this.minValue;
    }

    public double getValue() {
        return this.currentValue;
    }

    /**
     * Rounds to the nearest pixel; at density 2, 2.5 dp becomes (int)(5.0 + 0.5) = 5 px.
     */
    protected int dpToPx(float dp) {
        return (int)(dp * this.getResources().getDisplayMetrics().density + 0.5F);
    }

    protected int spToPx(float sp) {
        return (int)(sp * this.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    /**
     * Measures the glyphs' ink bounds rather than the advance width.
     */
    protected float measureTextHeight(Paint paint, String text) {
        Rect boundsRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), boundsRect);
        return (float)boundsRect.height();
    }

    protected float measureTextWidth(Paint paint, String text) {
        Rect boundsRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), boundsRect);
        return (float)boundsRect.width();
    }

    protected void initPaints() {
        this.calibrationSize = (float)this.dpToPx(2.5F);
        this.arcPaint = new Paint(1);
        this.arcPaint.setColor(ARC_TRACK_COLOR);
        this.arcPaint.setStyle(Paint.Style.FILL);
        this.progressPaint = new Paint(1);
        this.progressPaint.setColor(PROGRESS_TRACK_COLOR);
        this.progressPaint.setStyle(Paint.Style.FILL);
    }

    protected void setArcBounds(float arcLeft, float arcTop, float arcRight, float arcBottom) {
        this.arcTop = arcTop;
        this.buildArcPath();
    }

    // One tick mark: an elongated oval made of four cubic Bezier segments
    private void buildArcPath() {
        // The top and bottom anchors lie on the vertical centre line, 4 * calibrationSize apart.
        QbankDashboardView.BezierCenterNode NodeTop = new QbankDashboardView.BezierCenterNode((float)this.radius, this.arcTop);
        QbankDashboardView.BezierCenterNode NodeBottom = new QbankDashboardView.BezierCenterNode((float)this.radius, this.arcTop + this.calibrationSize * 4.0F);
        // The side anchors sit one calibrationSize below the top, so the oval is widest near its
        // outer end and narrows toward the centre.
        QbankDashboardView.BezierSideNode NodeLeft = new QbankDashboardView.BezierSideNode((float)this.radius - this.calibrationSize, this.arcTop + this.calibrationSize);
        QbankDashboardView.BezierSideNode NodeRight = new QbankDashboardView.BezierSideNode((float)this.radius + this.calibrationSize, this.arcTop + this.calibrationSize);
        this.arcPath = new Path();
        this.arcPath.moveTo(NodeTop.anchor.x, NodeTop.anchor.y);
        // The path goes top, right, bottom, left and back to the top, pairing each node's outgoing
        // handle with the next node's incoming one.
        this.arcPath.cubicTo(NodeTop.afterHandle.x, NodeTop.afterHandle.y, NodeRight.beforeHandle.x, NodeRight.beforeHandle.y, NodeRight.anchor.x, NodeRight.anchor.y);
        this.arcPath.cubicTo(NodeRight.afterHandle.x, NodeRight.afterHandle.y, NodeBottom.afterHandle.x, NodeBottom.afterHandle.y, NodeBottom.anchor.x, NodeBottom.anchor.y);
        this.arcPath.cubicTo(NodeBottom.beforeHandle.x, NodeBottom.beforeHandle.y, NodeLeft.afterHandle.x, NodeLeft.afterHandle.y, NodeLeft.anchor.x, NodeLeft.anchor.y);
        this.arcPath.cubicTo(NodeLeft.beforeHandle.x, NodeLeft.beforeHandle.y, NodeTop.beforeHandle.x, NodeTop.beforeHandle.y, NodeTop.anchor.x, NodeTop.anchor.y);
    }

    protected void drawTicks(Canvas canvas, float startAngle, float sweepAngle) {
        if (this.totalTicks != 0) {
            canvas.save();
            // The tick path is built at the top, which is 270 degrees in canvas terms, so rotating
            // by startAngle - 270 moves it to the start angle; the default 165 gives -105.
            canvas.rotate(startAngle - 270.0F, (float)this.radius, (float)this.radius);

            for(int i = 0; i < this.totalTicks; ++i) {
                canvas.drawPath(this.arcPath, this.arcPaint);
                // Each rotation adds to the last, so tick i lands at startAngle + i * tickAngle.
                canvas.rotate(this.tickAngle, (float)this.radius, (float)this.radius);
            }

            canvas.restore();
        }

    }

    protected void drawProgressTicks(Canvas canvas, float startAngle, float sweepAngle) {
        // A zero sweep lights nothing, so the value at the minimum shows no lit tick.
        if (sweepAngle <= 0.0F) {
            return;
        }

        canvas.save();
        canvas.rotate(startAngle - 270.0F, (float)this.radius, (float)this.radius);
        // Lights every tick reached by the sweep; at 105 degrees with 8.75 degree spacing, 12 + 1
        // = 13 ticks.
        int endTick = (int)(sweepAngle / this.tickAngle) + 1;

        for(int i = 0; i < endTick; ++i) {
            canvas.drawPath(this.arcPath, this.progressPaint);
            canvas.rotate(this.tickAngle, (float)this.radius, (float)this.radius);
        }

        canvas.restore();
    }

    protected void drawValueText(Canvas canvas, double value) {
        String text = NumberFormatUtils.formatOneDecimal(value);
        // The number's baseline is textSpacing below the centre.
        float y = this.textSpacing + this.radius;
        float textWidth = this.measureTextWidth(this.unitPaint, "分");
        // The number is shifted left by half the unit's width so the number and its unit together
        // sit near the centre.
        float x = this.radius - textWidth / 2.0F;
        canvas.drawText(text, x, y, this.valuePaint);
        textWidth = this.measureTextWidth(this.valuePaint, text);
        float textHeight = this.measureTextHeight(this.valuePaint, text);
        textHeight = textHeight - this.measureTextHeight(this.unitPaint, "分");
        // The unit starts at the number's right edge plus 5 dp, since the number is centre-aligned
        // at x.
        float unitX = x + textWidth / 2.0F;
        unitX += (float)this.dpToPx(5.0F);
        // Raising the unit's baseline by the height difference lines up the top of the unit with
        // the top of the number.
        float unitY = y - textHeight;
        canvas.drawText("分", unitX, unitY, this.unitPaint);
    }

    public void setArcColor(int arcColor) {
        this.arcPaint.setColor(arcColor);
        this.postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressPaint.setColor(progressColor);
        this.postInvalidate();
    }

    /**
     * The path is rebuilt at once, using the radius and arcTop from the last size change.
     */
    public void setArcCalibrationSize(int arcCalibrationSize) {
        this.calibrationSize = (float)this.dpToPx((float)arcCalibrationSize);
        this.buildArcPath();
        this.postInvalidate();
    }

    /**
     * A side node has vertical handles, each calibrationSize * 0.55191505 from the anchor; the
     * values are read at construction, so a path must be rebuilt after calibrationSize changes.
     */
    class BezierSideNode {
        PointF beforeHandle = new PointF();
        PointF anchor = new PointF();
        PointF afterHandle = new PointF();

        BezierSideNode(float x, float y) {
            this.anchor.x = x;
            this.anchor.y = y;
            this.beforeHandle.x = x;
            this.beforeHandle.y = y - QbankDashboardView.this.calibrationSize * 0.55191505F;
            this.afterHandle.x = x;
            this.afterHandle.y = y + QbankDashboardView.this.calibrationSize * 0.55191505F;
        }
    }

    /**
     * A centre node has horizontal handles of the same length, which makes the curve level at the
     * top and bottom of the tick.
     */
    class BezierCenterNode {
        PointF beforeHandle = new PointF();
        PointF anchor = new PointF();
        PointF afterHandle = new PointF();

        BezierCenterNode(float x, float y) {
            this.anchor.x = x;
            this.anchor.y = y;
            this.beforeHandle.x = x - QbankDashboardView.this.calibrationSize * 0.55191505F;
            this.beforeHandle.y = y;
            this.afterHandle.x = x + QbankDashboardView.this.calibrationSize * 0.55191505F;
            this.afterHandle.y = y;
        }
    }
}
