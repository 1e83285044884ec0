/*
 * Resizes the player control view, and optionally a sub container, to match the current
 * orientation. In portrait the size is the display width by width*10/16, or by width*9/16 when the
 * current lesson's sku id is 775 or its ifZMGX flag is set. In landscape it fills the display,
 * using the real width when UiCommonUtils says to. In landscape it also posts a task that stores
 * the control root view's measured width in the static LivingSubContainerView.controlViewWith.
 */
package duia.living.sdk.core.helper.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.widget.LivingSubContainerView;

public class LivingScreenToggleHelper {
    public static void screenToggle(final ControlView mControlView, ViewGroup livingSubContainerView) {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width, height;
        //竖屏模式下
        if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            width = wm.getDefaultDisplay().getWidth();
            //根据正高比计算高
            if (LVDataTransfer.getInstance().getLvData().skuID != 775 && !LVDataTransfer
                    .getInstance().getDataBean().ifZMGX) {
                // The product is divided as ints before Math.ceil runs, so the height is already
                // truncated: width 1080 gives 675 here, and 1080*9/16 gives 607 on the other
                // branch.
                height = (int) Math.ceil(((width) * 10) / 16);
            } else {
                height = (int) Math.ceil(((width) * 9) / 16);
            }
        } else {
            if (UiCommonUtils.useRealWidth()) {
                width = UiCommonUtils.getRealWidth();
            } else {
                width = wm.getDefaultDisplay().getWidth();
            }
            height = wm.getDefaultDisplay().getHeight();
        }
        ViewGroup.LayoutParams layoutParams = mControlView
                .getControlRootView().getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        mControlView.getControlRootView().setLayoutParams(
                layoutParams);
        final int a = width;
        final int b = height;

        //横屏时记录 mControlView.getControlRootView() 宽度
        if(!LivingUtils.isPortrait()){
            // Posting delays the read until after the new layout params are applied, because
            // getWidth reports the last measured width. Handler() with no Looper binds to the
            // calling thread's looper, so this must run on a thread that has one, such as the UI
            // thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    LivingSubContainerView.controlViewWith = mControlView
                            .getControlRootView().getWidth();
                }
            });
        }

        // Only the existing LayoutParams object is changed; setLayoutParams is not called on the
        // container, so the new size applies on its next layout pass.
        if (livingSubContainerView != null) {
            livingSubContainerView.getLayoutParams().width = a;
            livingSubContainerView.getLayoutParams().height = b;
        }
    }
}
