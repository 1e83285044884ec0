/*
 * Stretches or shrinks a view so that its height equals the bottom edge of the window's visible
 * display frame, which changes when the soft keyboard covers part of the window. assistActivity
 * builds an instance that registers a global-layout listener on the view, and that listener is the
 * only thing that keeps the instance alive. On each layout pass the visible bottom is compared
 * with the last height applied, and the view is resized only when the two differ.
 */
package duia.living.sdk.chat.tools;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {

    private ViewGroup.LayoutParams frameLayoutParams;
    private View mChildOfContent;
    // 弹出框出现之前屏幕高
    private int usableHeightPrevious;

    public static void assistActivity (View conentView) {
        new AndroidBug5497Workaround(conentView);
    }

    /**
     * A null view leaves the instance inert: no listener is registered and no params are captured.
     */
    private AndroidBug5497Workaround(View contentView) {
        if (contentView != null) {
            mChildOfContent = contentView;
            mChildOfContent.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            //动态改变mChildOfContent（既实例化传入的contentView）的高度为当前可见高度
                            possiblyResizeChildOfContent();
                        }
                    });
            // The same LayoutParams object is changed in place on every later resize, so the
            // view's own params take the new height without being set again.
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent () {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass with a non-zero bottom always
        // applies a height. Skipping unchanged values also stops requestLayout from starting
        // another layout pass endlessly.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();

            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight () {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom coordinate is used, not the frame height, so any top inset stays inside the
        // view: a frame of top 72 and bottom 1200 sets the height to 1200, not 1128.
        return r.bottom;
    }
}
