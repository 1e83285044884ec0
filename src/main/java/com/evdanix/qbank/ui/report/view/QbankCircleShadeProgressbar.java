/*
 * Draws a circular progress ring as a text view: a thin outline circle, a gradient arc whose sweep
 * follows a 0–100 progress value, and a small dot marking the arc's start at twelve o'clock. A
 * self-rescheduling Runnable steps the progress by one per tick, up for COUNT or down for
 * COUNT_BACK, so a full run takes about timeMillis. On each step it notifies an optional listener
 * with the view's progressId and redraws. Setters store a value and invalidate, and onMeasure
 * forces a square size large enough for the strokes.
 */
package com.evdanix.qbank.ui.report.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.SizeUtils;
import com.evdanix.qbank.R;

public class QbankCircleShadeProgressbar extends AppCompatTextView {
    private int outlineColor = Color.BLACK;
    private int outlineWidth = 2;
    private ColorStateList inCircleColorStates;
    private int resolvedInnerColor;
    private int progressColor;
    private int progressLineWidth;
    /**
     * Percentage in the range 0 to 100; the arc sweeps progress * 3.6 degrees.
     */
    private float progress;
    /**
     * Duration of a full 0-to-100 run; each tick waits a hundredth of it.
     */
    private long timeMillis;
    private ProgressType progressType;
    private Paint paint;
    private RectF arcRect;
    final Rect drawingRect;
    /**
     * Passed back unchanged to the listener so several bars can share one callback.
     */
    private int progressId = 0;
    private ProgressListener2 progressListener;
    private int[] gradientColors;

    private Runnable tickRunnable;
    private Context context;

    public QbankCircleShadeProgressbar(Context context) {
        this(context, null);
    }

    public QbankCircleShadeProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults give a bar that starts full and counts down to empty over 60 seconds.
     */
    public QbankCircleShadeProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inCircleColorStates = ColorStateList.valueOf(Color.TRANSPARENT);
        this.progressColor = R.color.qbank_color_main;
        this.progressLineWidth = 11;
        this.paint = new Paint();
        this.arcRect = new RectF();
        this.progress = 100.0F;
        this.progressType = QbankCircleShadeProgressbar.ProgressType.COUNT_BACK;
        this.timeMillis = 60000L;
        this.drawingRect = new Rect();
        this.gradientColors = new int[]{R.color.qbank_color_main, Color.BLUE};
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Drops any copy of this Runnable still queued, so at most one tick chain runs at
                // a time.
                QbankCircleShadeProgressbar.this.removeCallbacks(this);
                switch (QbankCircleShadeProgressbar.this.progressType) {
                    case COUNT:
                        ++QbankCircleShadeProgressbar.this.progress;
                        break;
                    case COUNT_BACK:
                        --QbankCircleShadeProgressbar.this.progress;
                        break;
                }

                // Only in-range values notify, redraw and schedule the next tick; leaving the
                // range ends the chain.
                if (QbankCircleShadeProgressbar.this.progress >= 0.0F && QbankCircleShadeProgressbar.this.progress <= 100.0F) {
                    if (QbankCircleShadeProgressbar.this.progressListener != null) {
                        QbankCircleShadeProgressbar.this.progressListener.onProgressChanged(QbankCircleShadeProgressbar.this.progressId, QbankCircleShadeProgressbar.this.progress);
                    }

                    QbankCircleShadeProgressbar.this.invalidate();
                    // With the default 60000 ms the delay is 600 ms, so 100 steps take about a
                    // minute; timeMillis is read on every tick, so a change applies from the next
                    // one.
                    QbankCircleShadeProgressbar.this.postDelayed(QbankCircleShadeProgressbar.this.tickRunnable, QbankCircleShadeProgressbar.this.timeMillis / 100L);
                } else {
                    // The value has moved one step past the end, for example 0 to -1 when counting
                    // back, so it is pulled back to 0 or 100 and no further tick is posted.
                    QbankCircleShadeProgressbar.this.progress = QbankCircleShadeProgressbar.this.clampProgress(QbankCircleShadeProgressbar.this.progress);
                }

            }
        };
        this.context = context;
        this.initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        this.paint.setAntiAlias(true);
    }

    public void setOutLineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        this.invalidate();
    }

    public void setOutLineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
        this.invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColorStates = ColorStateList.valueOf(inCircleColor);
        this.invalidate();
    }

    /**
     * Resolves the inner colour for the current drawable state, falling back to 0, and redraws
     * only when the result differs.
     */
    private void updateInnerColor() {
        int newColor = this.inCircleColorStates.getColorForState(this.getDrawableState(), 0);
        if (this.resolvedInnerColor != newColor) {
            this.resolvedInnerColor = newColor;
            this.invalidate();
        }

    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        this.invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        this.invalidate();
    }

    /**
     * Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
     */
    public void setProgress(float progress) {
        this.progress = this.clampProgress(progress);
        this.invalidate();
    }

    public float getProgress() {
        return this.progress;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        this.invalidate();
    }

    public long getTimeMillis() {
        return this.timeMillis;
    }

    /**
     * Changing the type also restarts progress at that type's starting point.
     */
    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        this.resetProgress();
        this.invalidate();
    }

    /**
     * COUNT starts empty at 0 and COUNT_BACK starts full at 100.
     */
    private void resetProgress() {
        switch (this.progressType) {
            case COUNT:
                this.progress = 0.0F;
                break;
            case COUNT_BACK:
                this.progress = 100.0F;
        }

    }

    public ProgressType getProgressType() {
        return this.progressType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.getDrawingRect(this.drawingRect);
        // Uses the shorter side so the circles fit a non-square drawing area.
        int width = this.drawingRect.height() > this.drawingRect.width() ? this.drawingRect.width() : this.drawingRect.height();
        int outerRadius = width / 2;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float) this.outlineWidth);
        this.paint.setColor(this.outlineColor);
        // The radius is reduced by half the stroke so the outline stays inside the view; for a 200
        // px side and width 2 the radius is 99.
        canvas.drawCircle((float) this.drawingRect.centerX(), (float) this.drawingRect.centerY(), (float) (outerRadius - this.outlineWidth / 2), this.paint);
        this.paint.setColor(this.progressColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth((float) this.progressLineWidth);
        this.paint.setAntiAlias(true);
        // Insets the arc past the outline and its own stroke plus 7 px of gap; with the defaults
        // this is 11 + 2 + 7 = 20 px.
        int arcOffset = this.progressLineWidth + this.outlineWidth + 7;
        // The gradient is rebuilt on every draw from two colour resources, running diagonally
        // across the arc bounds and mirrored beyond them.
        LinearGradient gradient = new LinearGradient((float) (this.drawingRect.left + arcOffset), (float) (this.drawingRect.top + arcOffset),
                (float) (this.drawingRect.right - arcOffset), (float) (this.drawingRect.bottom - arcOffset),
                context.getResources().getColor(R.color.qbank_daynight_report_02),
                context.getResources().getColor(R.color.qbank_daynight_report_01), Shader.TileMode.MIRROR);

        this.paint.setShader(gradient);

        this.arcRect.set((float) (this.drawingRect.left + arcOffset), (float) (this.drawingRect.top + arcOffset), (float) (this.drawingRect.right - arcOffset), (float) (this.drawingRect.bottom - arcOffset));
        // The arc starts at -90 degrees, which is the top, and runs clockwise; progress 50 gives a
        // 180 degree sweep.
        canvas.drawArc(this.arcRect, -90.0F, this.progress * 360.0F / 100.0F, false, this.paint);

        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        // The shader is cleared so the dot is drawn in plain white rather than the gradient.
        this.paint.setShader(null);
        // The dot sits at the top centre of the arc bounds, which is the point where the arc
        // begins.
        canvas.drawCircle((float) this.drawingRect.centerX(), (float) (this.drawingRect.top + arcOffset), SizeUtils.dp2px(3.0F), this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pads the squared size by four times the combined stroke widths; a 100 x 60 text
        // measurement becomes 100 + 52 = 152 px on each side.
        int offset = (this.outlineWidth + this.progressLineWidth) * 4;
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        int maxWidth = measuredWidth > measuredHeight ? measuredWidth : measuredHeight;
        this.setMeasuredDimension(maxWidth + offset, maxWidth + offset);
    }

    public void releasePaint() {
        if (this.paint != null) {
            this.paint = null;
        }

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        this.updateInnerColor();
    }

    private float clampProgress(float value) {
        if (value > 100.0F) {
            value = 100.0F;
        } else if (value < 0.0F) {
            value = 0.0F;
        }

        return value;
    }

    public static enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    /**
     * Called on each in-range tick with the bar's id and its new progress.
     */
    public interface ProgressListener2 {
        void onProgressChanged(int id, float progress);
    }
}
