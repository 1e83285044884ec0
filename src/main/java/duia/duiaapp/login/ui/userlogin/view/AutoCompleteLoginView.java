/*
 * Login input that shows a clear icon in the right compound-drawable slot while it has focus and
 * text, and empties itself when that icon is tapped. It also completes email suffixes: filtering
 * only looks at the text from the first @, and a chosen suggestion replaces that part, so the
 * typed name is kept. Both focus and text changes go through setClearIconVisible, which also
 * notifies an optional VisibilityListener.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.R;

public class AutoCompleteLoginView extends AutoCompleteTextView implements View.OnFocusChangeListener, Listeners.TextListener {

    private Drawable clearDrawable;
    /**
     * Mirrors the last onFocusChange value so that onText only toggles the icon while focused.
     */
    private boolean  hasFocus;
    private VisibilityListener visibilityListener = null;
    private String[] emailSuffixes = new String[]{"@", "@qq.com", "@163.com", "@126.com"};

    public AutoCompleteLoginView(Context context) {
        this(context, null);
    }

    public AutoCompleteLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoCompleteLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Uses a right drawable given in XML if there is one, otherwise the default delete
        // selector. Bounds are set because setCompoundDrawables uses them as given.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.login_edit_delete_selector);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        BindingClickHelper.bindTextInput(this, this);

        //设置AutoCompleteTextView提示列表最小填写的字符数目
        //设置前:2，要选中列表数据至少要填写两个字符
        setThreshold(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // True when x lies in the strip between the start of the total right padding and
                // the plain right padding, which is where the drawable sits.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still reaches super, so normal cursor handling runs after a clear.
        return super.onTouchEvent(event);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            getText().toString();
        } else {
            setClearIconVisible(false);
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisibility);
    }

    public void setCanVisibleListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * 过滤字符串，设定触发邮箱下拉提示列表的字符
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = text.toString();
        // Without an @ nothing is filtered. For example, abc@q filters with @q, which matches a
        // suffix such as @qq.com.
        int i = filterText.indexOf("@");
        if (i != -1) {
            filterText = filterText.substring(i);
            super.performFiltering(filterText, keyCode);
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        String preText = getText().toString();
        // Once the text contains .com, picking a suggestion leaves the text as it is.
        if (preText.contains(".com")) {
            super.replaceText(preText);
        } else {
            int index = preText.indexOf("@");
            if (index != -1) {
                preText = preText.substring(0, index);
            }
            super.replaceText(preText + text);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the left, top and bottom drawables are kept.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(visible);
    }

    @Override
    public void onText(CharSequence text) {
        if (hasFocus) {
            setClearIconVisible(text.length() > 0);
        }
    }
}
