package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.R;

/**
 * 作用：带删除功能的EditText
 */

public class ClearEditText extends EditText implements View.OnFocusChangeListener, Listeners.TextListener {

    /**
     * Taken from the XML right drawable or the default delete selector, with bounds set once in
     * init because setCompoundDrawables needs them.
     */
    private Drawable clearDrawable;
    /**
     * Last focus state from onFocusChange; it gates onText so text edits never show the icon on an
     * unfocused field.
     */
    private boolean hasFocus;
    private VisibilityListener visibilityListener = null;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.login_edit_delete_selector);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        BindingClickHelper.bindTextInput(this, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // True only for an up event inside the right padding strip where the drawable is
                // drawn, between the total right padding and the plain right padding.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing fires onText with empty text, which hides the icon again while
                    // focused.
                    this.setText("");
                }
            }
        }
        // The touch still reaches super, so cursor placement and focus handling are unchanged.
        return super.onTouchEvent(event);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Gaining focus shows the icon only when text is already present; losing focus always
        // hides it.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        // Swaps only the right slot, keeping any left, top and bottom drawables in place.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(visible);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisibility);
    }

    public void setCanVisibleListener(VisibilityListener visibilityListener) {
        // Pass null to stop notifications; every call to setClearIconVisible reports to the
        // listener when one is set.
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void onText(CharSequence text) {
        // Unfocused text changes, such as setText from code, leave the icon hidden.
        if (hasFocus) {
            setClearIconVisible(text.length() > 0);
            if (visibilityListener != null)
                visibilityListener.onVisibilityChanged(text.length() > 0);
        }
    }
}
