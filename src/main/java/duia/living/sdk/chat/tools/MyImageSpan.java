/*
 * Draws an emoji drawable inside text so it sits centered against the surrounding font. getSize
 * reports adjusted font metrics, and draw offsets the canvas.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.common.LivingUtils;

public class MyImageSpan extends ImageSpan {
    /**
     * 23dp and 2dp are converted to pixels once, when the class loads, using the application
     * context.
     */
    public static int wh = LivingUtils.dip2px(AppContext.getContext(), 23);//表情大小
    public static int translateOffTop =
                                       LivingUtils.dip2px(AppContext.getContext(), 2);

    public MyImageSpan(Drawable b) {
        super(b);
    }

    public MyImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    /**
     * The width is bounds.right, so the bounds are expected to start at 0. E.g. a 60px drawable
     * with a 40px font gives top 20 and bottom 40, hence ascent -40 and descent 20, so the line
     * spans the whole image.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
            int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;//获取字体大小
            int drHeight = rect.bottom
                           - rect.top;//获取当前设置的大小
            int top = drHeight / 2
                      - fontHeight / 4;//居中
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right;
    }

    /**
     * Centers the bounds height between the line's top and bottom using integer division, then
     * lifts it by translateOffTop; e.g. top 0, bottom 60 and bounds bottom 60 give itemTop -2dp.
     * save/restore keeps the translation from leaking into later drawing.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
            int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        float itemTop = (bottom - top - b
                .getBounds().bottom) / 2 + top - translateOffTop;
        canvas.translate(x, itemTop);//调整图片位置，与文字居中
        b.draw(canvas);
        canvas.restore();
    }
}
