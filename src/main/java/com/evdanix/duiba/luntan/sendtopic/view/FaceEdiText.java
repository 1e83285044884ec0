/*
 * EditText that shows emoji codes as images. A paste is intercepted so the clipboard text goes
 * through buildEmojiText. That method strips "[#" and "#]" markers and hands the text to
 * appendEmojiSpans. appendEmojiSpans replaces each lt_emoji_N token with an ImageSpan of the
 * R.drawable field of the same name, found by reflection, and calls itself again past each token
 * it replaces.
 */
package com.evdanix.duiba.luntan.sendtopic.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.evdanix.duiba.luntan.R;
import com.evdanix.library.duia_view.edittext.DuiaBaseEditText;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceEdiText extends DuiaBaseEditText  {
    /**
     * Used to decode drawables when building spans for pasted text.
     */
    private Context context;

    public FaceEdiText(Context context) {
        super(context);
        this.context=context;
    }

    public FaceEdiText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public FaceEdiText(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Other menu actions, such as copy and cut, go to the base class unchanged.
        if (id == android.R.id.paste) {
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            String pasteText=clip.getText().toString();
            SpannableString ss = buildEmojiText(context, pasteText);
            int start = getSelectionStart();
            // The spanned text goes in at the selection start, and selected text is not removed.
            getText().insert(start, ss);
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }



    /**
     * 将输入的文字转换成表情图片
     */
    public static SpannableString buildEmojiText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        // Only the bracket markers are removed, so "[#lt_emoji_12#]" becomes "lt_emoji_12", which
        // the pattern then matches.
        text = text.replaceAll("\\[#", "");
        text = text.replaceAll("#\\]", "");
        SpannableString spannableString = new SpannableString(text);


        // Matching ignores case and takes at most three digits, so "lt_emoji_1234" matches as
        // "lt_emoji_123".
        Pattern pattern = Pattern.compile("lt_emoji_[0-9]{1,3}", Pattern.CASE_INSENSITIVE);
        // A token with no matching drawable field makes getDeclaredField throw. The error is
        // logged, and the text is returned with the spans set before the failure.
        try {
            appendEmojiSpans(context, spannableString, pattern, 0);
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.e("dealExpression", Log.getStackTraceString(e));

        }

        return spannableString;
    }

    /**
     * Each call spans the first token that starts at or after fromIndex, recurses from that
     * token's end, and then breaks. This way every recursion level handles one token, and matches
     * before fromIndex, already spanned by earlier levels, are skipped.
     */
    public static void appendEmojiSpans(Context context, SpannableString spannableString, Pattern pattern, int fromIndex) throws SecurityException, NoSuchFieldException, NumberFormatException, IllegalArgumentException, IllegalAccessException {
        int resId;
        Bitmap bitmap;
        ImageSpan imageSpan;

        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            String symbol = matcher.group();
            if (matcher.start() < fromIndex) {
                continue;
            }
            // 表情名即资源字段名，通过反射取得图片资源 id
            Field field = R.drawable.class.getDeclaredField(symbol);
            resId = Integer.parseInt(field.get(null).toString());
            // A field value of 0 sets no span, and the loop moves on to the next match.
            if (resId != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                imageSpan = new ImageSpan(context, bitmap);
                int start=matcher.start();
                int end = start + symbol.length();
                // Example: in "hi lt_emoji_5!" the match starts at 3 and end is 13, so characters
                // 3 to 12 show the image.
                spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // When the token reaches the end of the text, there is nothing left to scan.
                if (end < spannableString.length()) {
                    appendEmojiSpans(context, spannableString, pattern, end);
                }
                break;
            }
        }
    }
}
