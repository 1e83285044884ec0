/*
 * Predicts the pixel height a TextView needs to show some text at a given outer width, using its
 * paint, line spacing, font padding and maximum line count.
 */
package com.evdanix.permission_pop.library;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * 测量文字在指定宽度、最大行数限制下所占的高度
 */
public class TextHeightMeasurer {
    public static int measureTextHeight(TextView textView, CharSequence text, int contentWidth) {
        int maxLine = textView.getMaxLines();
        // Layout width leaves out horizontal padding: contentWidth 300 with 10 on each side lays
        // out at 280.
        int width = contentWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        TextPaint textPaint = textView.getPaint();
        int textHeight = 0;
        StaticLayout staticLayout = new StaticLayout(text, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding());
        // Past the line limit, the text is cut one character before the start of line maxLine and
        // laid out again, so only the first maxLine lines add height.
        if (staticLayout.getLineCount() > maxLine) {
            StaticLayout layout = new StaticLayout(text.subSequence(0, staticLayout.getLineStart(maxLine) - 1), textPaint, width,
                    Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(),
                    textView.getLineSpacingExtra(),
                    textView.getIncludeFontPadding());
            textHeight = layout.getHeight();
        } else {
            textHeight = staticLayout.getHeight();
        }
        // Vertical padding is added back to match the full view height.
        return textHeight + textView.getPaddingTop() + textView.getPaddingBottom();
    }
}
