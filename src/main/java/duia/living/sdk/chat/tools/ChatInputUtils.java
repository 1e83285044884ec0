/*
 * Turns a string, such as an emoji code, into text that displays as one image by covering the
 * whole string with a MyImageSpan. One overload takes a ready Drawable; the other takes a Bitmap
 * and uses the application context with bottom alignment.
 */
package duia.living.sdk.chat.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.evdanix.tool_core.helper.AppContext;

public class ChatInputUtils
{
    /**
     * 转换表情为可显示的text
     */
    public static Spannable convetToSpan(String str, Drawable resDrawable)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        // The span covers index 0 up to the string's length and is exclusive at both ends, so text
        // typed next to it does not join the image.
        builder.setSpan(new MyImageSpan(resDrawable), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 转换表情为可显示的text
     */
    public static Spannable convetToSpan(String str, Bitmap resBitmap)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new MyImageSpan(AppContext.getContext(), resBitmap, ImageSpan.ALIGN_BOTTOM), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
