/*
 * Acts as an overlay that holds one bottom panel at a time. showFunctionLayout moves the given
 * view in as the only child, plays slide-in animations on both the panel and the overlay, sets a
 * background colour and makes the overlay visible. Tapping the overlay calls hideFunctionLayout,
 * which plays the slide-out animations, clears the background and sets the overlay to GONE.
 * Visibility alone records whether the panel is showing.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;

/**
 * 直播视频底部弹出布局调用
 */
public class LivingFunctionLayout extends RelativeLayout {

    public LivingFunctionLayout(Context context) {
        super(context);
    }

    public LivingFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示布局
     */
    public void showFunctionLayout(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // A view can have only one parent, and addView throws if it already has one. Clearing
            // the old parent also removes every other child that parent held, not just this view.
            parent.removeAllViews();
        }
        removeAllViews();
        addView(view);
        //清除旧动画后重新执行动画
        clearAnimation();
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.v5_dialog_bottom_in));
        setBackgroundColor(UiCommonUtils.getColorCompat(R.color.cl_59000000));
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.v5_view_bottom_in));
        // Taps that land on the overlay itself, and not on the panel, dismiss it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFunctionLayout();
            }
        });
    }

    /**
     * 隐藏布局
     */
    public void hideFunctionLayout() {
        // A layout that is already hidden returns early, so repeated hides do not replay the
        // slide-out.
        if (!getFunctionLayoutIsShow()) {
            return;
        }
        clearAnimation();
        // With a panel present, the panel and the overlay both slide out. With no child, only the
        // overlay animation runs.
        View childAt = getChildAt(0);
        if(childAt != null){
            childAt.clearAnimation();
            childAt.startAnimation(AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.v5_dialog_bottom_out));
            startAnimation(AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.v5_view_bottom_out));
            setBackgroundColor(UiCommonUtils.getColorCompat(R.color.transparent));
            setVisibility(GONE);
        }else {
            setBackgroundColor(UiCommonUtils.getColorCompat(R.color.transparent));
            setVisibility(GONE);
            startAnimation(AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.v5_view_bottom_out));

        }

    }

    public boolean getFunctionLayoutIsShow() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means touches are never intercepted, so the panel's children receive
        // them first.
        return false;
    }
}
