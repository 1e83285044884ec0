/*
 * Hosts a content view in its own WindowManager window that floats above other windows, lets the
 * user drag it by touch and reports short presses as clicks. A constructor prepares the window
 * parameters and adds the content as this frame's child. addToWindow and removeFromWindow attach
 * and detach the window. updateFloatViewPosition and drags both rewrite the shared wmParams x and
 * y and call updateViewLayout, so moving only works while the view is attached. The window type
 * depends on the Android version and, on older versions, on the permission manager's answer.
 */
package duia.living.sdk.core.view.control.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.view.control.floatview.permission.FloatPermissionManager;

/**
 * FloatView(可自由拖拽的View)
 */

@SuppressLint("ViewConstructor")
public class FloatView extends FrameLayout {
    /**
     * 按下的时间
     */
    private long startTime;
    /**
     * 松开的时间
     */
    private long endTime;
    /**
     * 按下的x坐标
     */
    private float mTouchStartX;
    /**
     * 按下的y坐标
     */
    private float mTouchStartY;
    /**
     * 是否是点击事件
     */
    private boolean isclick;

    //允许触摸
    private boolean isAllowTouch = true;

    private WindowManager wm;
    /**
     * Shared by positioning and dragging; x and y are offsets from the top-left corner because
     * gravity is TOP|LEFT.
     */
    private WindowManager.LayoutParams wmParams;
    private IFloatViewClick listener;

    /**
     * 用于直接传入布局的id
     *
     * @param context
     * @param x
     * @param y
     * @param customViewRes 自定义布局的参数
     */
    public FloatView(Context context, int x, int y, int customViewRes) {
        super(context);
        // Inflated without a parent, so the root element's layout_ attributes are not applied; the
        // result becomes this frame's child.
        init(LayoutInflater.from(getContext()).inflate(customViewRes, null), x, y);
    }

    /**
     * 用于传入自己定义的布局，比如动态new出来的，或者代码加载的布局文件
     *
     * @param context
     * @param x
     * @param y
     * @param customView 自定义布局的参数
     */
    public FloatView(Context context, int x, int y, View customView) {
        super(context);
        init(customView, x, y);
    }

    private void init(View contentView, int x, int y) {
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();

        // API 26+ uses TYPE_APPLICATION_OVERLAY and API 24–25 uses TYPE_PHONE. Below that, the
        // permission manager's result picks TYPE_PHONE, with TYPE_TOAST when it returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                if (FloatPermissionManager.getInstance().applyFloatWindow(AppContext.getContext())) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }
        }

        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and the soft keyboard stay with the window underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.x = x;
        wmParams.y = y;
        // With a null content view the frame stays empty, but the window parameters are still
        // prepared.
        if (contentView != null) {
            addView(contentView);
        }
    }

    /**
     * 刷新在屏幕上的位置
     */
    public void updateFloatViewPosition(int x, int y) {
        wmParams.x = x;
        wmParams.y = y;
        // The view must already be added through addToWindow; the window manager throws for a view
        // it does not hold.
        wm.updateViewLayout(this, wmParams);
    }

    public void setFloatViewClickListener(IFloatViewClick listener) {
        this.listener = listener;
    }

    /**
     * Returns true when this call added the window. On API 19+ an already attached view gives
     * false; below 19 a view that already has a parent gives true. Any exception from addView is
     * swallowed and reported as false.
     */
    public boolean addToWindow() {
        try {
            if (wm != null) {
                if (Build.VERSION.SDK_INT >= 19) {
                    if (!isAttachedToWindow()) {
                        wm.addView(this, wmParams);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (getParent() == null) {
                        wm.addView(this, wmParams);
                        return true;
                    } else {
                        return true;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 设置是否允许接受触摸事件(有时需要将弹窗全屏，而又不想拦截用户的触摸，就设置此值为false)
     *
     * @param isAllowTouch
     */
    public void setIsAllowTouch(boolean isAllowTouch) {
        this.isAllowTouch = isAllowTouch;
    }

    public boolean removeFromWindow() {
        if (wm != null) {
            // On API 19+ exceptions from removeViewImmediate are not caught. Below 19 they give
            // false, and a view with no parent still gives true. Removal is synchronous, so the
            // view can be added again right after.
            if (Build.VERSION.SDK_INT >= 19) {
                if (isAttachedToWindow()) {
                    wm.removeViewImmediate(this);
                    return true;
                } else {
                    return false;
                }
            } else {
                try {
                    if (getParent() != null) {
                        wm.removeViewImmediate(this);
                    }
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While true every touch is intercepted and handled by onTouchEvent, so child views never
        // receive touches; false lets the children handle them.
        return isAllowTouch;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        int mCurrentX = (int) event.getRawX();

        // Raw coordinates are screen-based; subtracting the status bar height puts Y in the same
        // space as wmParams.y.
        int mCurrentY = (int) event.getRawY() - ScreenUtils.getStatusBarHeight(AppContext.getContext()); //减掉状态栏的高度

        switch (event.getAction()) {
            //按下事件
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                // The finger's offset inside this view, kept so the window stays under the same
                // point of the finger while dragged.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // 如果两个方向的移动量都大于1才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > 1
                        && Math.abs(mTouchStartY - mMoveStartY) > 1) {
                    wmParams.x = (int) (mCurrentX - mTouchStartX);
                    wmParams.y = (int) (mCurrentY - mTouchStartY);
                    wm.updateViewLayout(this, wmParams);
                    // Only a repositioning move returns false; every other event returns true, so
                    // this view keeps receiving the gesture after ACTION_DOWN.
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // CANCEL takes the same path as UP, so a cancelled short gesture also fires the click.
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // 如果手指离开屏幕时，触摸移动时间不超过0.1秒，才视为点击
                if ((endTime - startTime) > 0.1 * 1000L) {
                    isclick = false;

                } else {
                    isclick = true;
                    if (listener != null) {
                        listener.onFloatViewClick();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Implemented by the owner to react to taps and set through setFloatViewClickListener; while
     * it is null, taps fire nothing.
     */
    public interface IFloatViewClick {
        void onFloatViewClick();
    }
}
