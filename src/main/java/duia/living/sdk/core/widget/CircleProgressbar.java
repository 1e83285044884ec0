/*
 * A TextView that paints a ring behind its own text: a filled inner disc, an outline circle, and
 * an arc sized by progress against the set duration in seconds. Each setter stores its value and
 * calls invalidate, so the next draw uses it. Progress is always set from outside; nothing in this
 * class moves it forward.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/** A gift's cool-down ring: an inner disc, the text, and an arc for the part of the time left. */
public class CircleProgressbar extends TextView {
    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private float progressLineWidth = 8;
    private ProgressType progressType = ProgressType.COUNT;
    private long timeMillis = 3000;
    private int progress;

    public CircleProgressbar(Context context) {
        super(context);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutLineColor(int color) { outLineColor = color; invalidate(); }
    public void setInCircleColor(int color) { inCircleColor = color; invalidate(); }
    public void setProgressColor(int color) { progressColor = color; invalidate(); }
    public void setProgressLineWidth(float width) { progressLineWidth = width; invalidate(); }
    public void setProgressType(ProgressType type) { progressType = type; invalidate(); }
    public void setTimeMillis(long timeMillis) { this.timeMillis = timeMillis; invalidate(); }

    /** The seconds counted so far (or left, counting back). */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The radius keeps the stroke inside the smaller side. A 100 px view with a line width of
        // 8 gives a radius of 42.
        float radius = size / 2 - progressLineWidth;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        // The default transparent colour means no visible disc unless setInCircleColor is called.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        // The outline uses the disc's radius, so it covers the disc's edge, and the progress arc
        // is drawn over it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        // Duration in seconds, held at 1 or more so a zero or sub-second timeMillis never divides
        // by zero. The default of 3000 ms gives 3.
        float totalSeconds = Math.max(1, timeMillis / 1000f);
        // The share is capped at 1. With 3 seconds, progress 2 gives 0.667 and progress 5 gives 1.
        float part = Math.min(1f, progress / totalSeconds);
        float sweep = 360 * part;
        arcRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setColor(progressColor);
        // The arc starts at the top (-90°) and runs clockwise. COUNT_BACK draws the sweep itself
        // and COUNT draws what is left. With progress 1 of 3 seconds that is 120° or 240°.
        canvas.drawArc(arcRect, -90, progressType == ProgressType.COUNT_BACK ? sweep : 360 - sweep, false, paint);
        // The superclass draws last, so the text sits on top of the ring.
        super.onDraw(canvas);
    }
}
