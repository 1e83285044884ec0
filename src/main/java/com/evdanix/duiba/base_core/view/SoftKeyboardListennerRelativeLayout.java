/*
 * Reports when the soft keyboard appears or disappears by watching this layout's height change
 * after its first layout. A shrink is read as the keyboard showing, and its size is added to
 * mKeyboardHeight and passed to onShow. A growth is read as hiding, which resets the height and
 * calls onHide. The listener must be set before any resize that follows the first layout.
 */
package com.evdanix.duiba.base_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evdanix.library.util.DensityUtil;
import com.tencent.mars.xlog.Log;

public class SoftKeyboardListennerRelativeLayout extends RelativeLayout {


    private OnKeyBoardSwitchListener mOnKeyBoardSwitchListener;
    private int mKeyboardHeight;

    public void setOnKeyBoardSwitchListener(OnKeyBoardSwitchListener mOnKeyBoardSwitchListener) {
        this.mOnKeyBoardSwitchListener = mOnKeyBoardSwitchListener;
    }

    public SoftKeyboardListennerRelativeLayout(Context context) {
        super(context);
    }

    public SoftKeyboardListennerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SoftKeyboardListennerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("SoftKeyboardHightRelativeLayout", "onSizeChanged w = " + w + " , h = " + h + ", oldw = " + oldw + ", oldh = " + oldh);

        // The first layout goes from 0x0 to a real size and is not a keyboard change.
        if (oldw == 0 && oldh == 0) {
            return;
        }
        // Changes are only acted on while the known height is zero or below a fifteenth of the
        // screen height, or when the change equals it exactly. For example, with a 1920 screen the
        // limit is 128. A shrink from 1800 to 1000 shows an 800 keyboard, growing back by 800
        // hides it, and a 50px change in between is ignored.
        int KeyboardMinHeight = DensityUtil.getScreenHeight(getContext()) / 15;
        if ((oldh == 0 || mKeyboardHeight == 0 || mKeyboardHeight < KeyboardMinHeight || Math.abs(oldh - h) == mKeyboardHeight)) {
            if (h > oldh) {
                Log.d("SoftKeyboardHightRelativeLayout", "隐藏键盘");
                mKeyboardHeight = 0;
                mOnKeyBoardSwitchListener.onHide();
            } else {
                mKeyboardHeight += (oldh - h);
                Log.d("SoftKeyboardHightRelativeLayout", "显示键盘 键盘高度 = " + mKeyboardHeight);
                mOnKeyBoardSwitchListener.onShow(mKeyboardHeight);
            }
        }
    }

    public interface OnKeyBoardSwitchListener {

        void onShow(int keyboardHeight);

        void onHide();
    }
}
