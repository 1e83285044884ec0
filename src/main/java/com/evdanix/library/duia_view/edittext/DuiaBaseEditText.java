/*
 * Strips ampersands from text typed or pasted into an EditText subclass, and rejects insertions
 * containing characters in certain Unicode ranges, showing a toast each time. Every constructor
 * installs the same two InputFilters through an overridden setFilters that appends them to the
 * filters already on the view instead of replacing those. Filters run in array order, so the emoji
 * filter sees the text after the ampersand filter has removed each "&".
 */
package com.evdanix.library.duia_view.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evdanix.library.util.ResIds;
import com.evdanix.library.util.ToastUtils;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DuiaBaseEditText extends EditText {
    public DuiaBaseEditText(Context context) {
        super(context);
        // Field initializers run after super() returns, so both filters are non-null when this
        // line runs.
        setFilters(new InputFilter[]{ampersandFilter, emojiFilter});
    }

    public DuiaBaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{ampersandFilter, emojiFilter});
    }

    public DuiaBaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(new InputFilter[]{ampersandFilter, emojiFilter});
    }

    public DuiaBaseEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFilters(new InputFilter[]{ampersandFilter, emojiFilter});
    }


    private InputFilter emojiFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            // The whole source is searched, not only start..end, and returning "" drops the entire
            // insertion: pasting "ok" plus one matching character inserts nothing.
            if (matcher.find()) {
                ToastUtils.show(getContext(), getResources().getString(ResIds.StringIds.dont_suppor_face));
                return "";
            }
            return null;
        }
    };

    private InputFilter ampersandFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String str=source.toString();
            // Every insertion, down to single keystrokes, is written to the log under tag
            // BaseEditText.
            Log.d("BaseEditText", str);
            if(str.contains("&")){
                ToastUtils.show(getContext(), "暂不支持&");
                // Pasting "a&b" inserts "ab"; returning a plain String loses any spans the source
                // carried.
                return str.replaceAll("&", "");
            }
            return null;
        }
    };

    @Override
    public void setFilters(InputFilter[] filters) {
        InputFilter[] fs=getFilters();
        if(fs!=null&&fs.length>0) {
            // Example: existing [L] plus new [A, E] gives [L, A, E]; each later call grows the
            // array again rather than replacing it.
            fs = Arrays.copyOf(fs, fs.length + filters.length);
            System.arraycopy(filters, 0, fs, fs.length - filters.length, filters.length);
            super.setFilters(fs);
        }else{
            super.setFilters(filters);
        }
    }
}
