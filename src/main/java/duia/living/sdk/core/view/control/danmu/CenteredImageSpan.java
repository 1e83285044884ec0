/*
 * An ImageSpan that reports the drawable's width as its size while keeping the paint's line
 * metrics. It draws the drawable vertically centred on a band as tall as the text, ending at the
 * line bottom.
 */
package duia.living.sdk.core.view.control.danmu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * Description: 弹幕中需要添加图片，使图片居中，自定义该类
 */

public class CenteredImageSpan extends ImageSpan {
    private WeakReference<Drawable> mDrawableRef;

    public CenteredImageSpan(Drawable b){
        super(b);
    }
    /**
     * Copies the paint's ascent, descent, top and bottom into fm so the image does not change the
     * line height. It returns the bounds' right edge as the width, which is 0 unless bounds were
     * set on the drawable.
     */
    @Override public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm){
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        if (fm != null){
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        return rect.right;
    }
    @Override public void draw(Canvas canvas, CharSequence text,
                                int start, int end, float x,
                                int top, int y, int bottom, Paint paint){
        Drawable b = getCachedDrawable();
        canvas.save();
        int drawableH = b.getIntrinsicHeight();
        int fm_ascent = paint.getFontMetricsInt().ascent;
        int fm_descent = paint.getFontMetricsInt().descent;
        // transY = bottom − bounds.bottom + (drawableH − textHeight)/2, where textHeight is
        // descent − ascent. Example: bottom 100, bounds.bottom and drawableH 30, ascent −40,
        // descent 10 give (30−10−40)/2 = −10 and transY = 60. The image spans 60 to 90, centred at
        // 75 like a 50-pixel text band ending at 100.
        int transY = bottom - b.getBounds().bottom+
                ((drawableH - fm_descent + fm_ascent) / 2);
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
    /**
     * Returns the drawable while the weak reference still holds it; otherwise it fetches
     * getDrawable() and caches that result again.
     */
    private Drawable getCachedDrawable(){
        WeakReference wr = mDrawableRef;
        Drawable d = null;
        if (wr != null)
            d = (Drawable) wr.get();
        if (d == null){
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }
}
