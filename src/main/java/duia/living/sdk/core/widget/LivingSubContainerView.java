/*
 * A draggable floating panel that inflates a container, a placeholder and a close button, shows
 * and hides itself with a 200 ms horizontal scale animation, and places itself at the left in
 * portrait or bottom-right in landscape. Dragging moves the view only inside a border rectangle
 * that resetPos or setLandscapeConfig installs after layout. After placement or a drag,
 * updateMoving classifies the position as LEFT or CENTER and tells the onMoveListener. mCurrentPos
 * guards every onMove call, so the listener only hears changes. Showing the close button starts a
 * five-second timer that hides it again.
 */
package duia.living.sdk.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdanix.library.util.DensityUtil;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.DensityHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;

public class LivingSubContainerView extends RelativeLayout {

    public static final int LEFT = 1;
    public static final int CENTER = 2;


    private View view_living_placeholder;
    private ViewGroup view_living_container;
    private ImageView view_living_close;

    /**
     * Starts at 0, which matches neither LEFT nor CENTER, so the first position report after
     * construction always reaches the listener.
     */
    private int mCurrentPos;

    public LivingSubContainerView(Context context) {
        super(context);
        init(context);
    }

    public LivingSubContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LivingSubContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_layout_subcontainer, this);
        view_living_container = view.findViewById(R.id.view_living_container);
        view_living_placeholder = view.findViewById(R.id.view_living_placeholder);
        view_living_close = view.findViewById(R.id.view_living_close);
    }

    public View getView_living_placeholder() {
        return view_living_placeholder;
    }

    public ViewGroup getView_living_container() {
        return view_living_container;
    }

    public ImageView getView_living_close() {
        return view_living_close;
    }

    /**
     * Showing the button restarts the auto-hide timer; hiding it leaves any running timer, whose
     * onFinish then finds the button already gone.
     */
    public void changeCloseState() {
        if (view_living_close.getVisibility() == VISIBLE) {
            view_living_close.setVisibility(GONE);
        } else {
            view_living_close.setVisibility(VISIBLE);
            startTimerForSmallControl();


        }

    }

    public void hideView(final animationListener listener) {

        LoggerHelper.e("hideView>>[listener]>>桌面共享4", "", false,
                "直播LivingSubContainerView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Pivot at the left edge makes the panel collapse toward its left side rather than its
        // center.
        setPivotX(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getView_living_container().getChildAt(0)!=null){
                    getView_living_container().getChildAt(0).setVisibility(GONE);
                }
                // 动画结束后立即恢复缩放
                ObjectAnimator hehe = ObjectAnimator.ofFloat(LivingSubContainerView.this, "scaleX", 0f, 1f);
                hehe.setDuration(0);
                hehe.start();

                getView_living_container().setVisibility(View.GONE);
                if (listener != null) {
                    listener.callback();
                }

                // Hiding always reports LEFT, even if the panel was last at CENTER.
                if (null != mOnMoveListener) {
                    if(mCurrentPos != LEFT){
                        mCurrentPos = LEFT;
                        mOnMoveListener.onMove(LEFT);
                    }
                }
            }
        });
        animator.start();

    }

    /**
     * Everything visible happens in onAnimationStart: reposition, reveal child and container,
     * callback, then a possible CENTER report, all before the scale grows from 0.
     */
    public void showView(final animationListener listener) {
        setPivotX(0f);
        ObjectAnimator aniamtor = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
        aniamtor.setDuration(200);
        aniamtor.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (LivingUtils.isPortrait()) {
                    resetPos();
                } else {
                    setLandscapeConfig();
                }
                if (getView_living_container().getChildAt(0)!=null){
                    getView_living_container().getChildAt(0).setVisibility(VISIBLE);
                }
                getView_living_container().setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.callback();
                }

                if (null != mOnMoveListener) {
                    // When the data bean's ifZMGX flag is true, showing sends no CENTER report.
                    if(mCurrentPos != CENTER && !LVDataTransfer.getInstance().getDataBean().ifZMGX){
                        mCurrentPos = CENTER;
                        mOnMoveListener.onMove(CENTER);
                    }
                }
            }
        });
        aniamtor.start();
    }

    /**
     * Called after the hide animation ends, or at the start of the show animation.
     */
    public interface animationListener {
        void callback();
    }

    private float DownX;
    private float DownY;
    private float xPoint;
    private float yPoint;

    /**
     * Drag bounds in the same coordinates as getX/getY; null until setBorder runs, and scrollView
     * ignores moves until then.
     */
    private Rect boder;
    /**
     * Top of the border, used by updateMoving as the base of its vertical threshold.
     */
    private int mMaxTop;

    /**
     * Static, so all instances share it; it is read at class load, and setLandscapeConfig reads it
     * again if it is not positive.
     */
    public static int controlViewWith = UiCommonUtils.getRealDisplayWidth();
    CountDownTimer mSmallControlTimer;

    public interface onMoveListener {
        void onMove(int pos);
    }

    private onMoveListener mOnMoveListener;

    public void setOnMoveListener(onMoveListener onMoveListener) {
        mOnMoveListener = onMoveListener;
    }

    public void setBorder(int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        mMaxTop = top;
        boder = rect;
    }

    /**
     * Portrait placement at the left edge and hehe/16 of the real screen height. With the default
     * 10 on a 1920 px screen, 1920 * 10 / 16 = 1200. skuID 775 uses 9/16 (1080) and a 67.5 dp
     * height instead of 90 dp.
     */
    public void resetPos() {
        int hehe = 10;
        float spac = 90;
        if(LVDataTransfer.getInstance().getLvData().skuID == 775) {
            hehe = 9;
            spac = 67.5f;
        }
        setY((int) Math.ceil(DensityUtil.getRealScreenHeight(AppContext.getContext()) * hehe / 16));
        setLayoutParams(new RelativeLayout.LayoutParams(UiCommonUtils.dpToPx(120f), UiCommonUtils.dpToPx(spac)));
        setX(0);
        final int heheFinal = hehe;
        // Posted because getWidth and getHeight only reflect the new layout params after the next
        // layout pass; the border's right and bottom depend on them.
        post(new Runnable() {
            @Override
            public void run() {
                setBorder(0, (int) Math.ceil(DensityUtil.getRealScreenHeight(AppContext.getContext()) * heheFinal / 16), DensityHelper.getWindow_W() - getWidth(), DensityHelper.getWindow_H() - getHeight());//设置浮动球的移动位置
                updateMoving();
            }
        });

    }

    /**
     * Landscape placement at the bottom-right corner: 120 dp in from controlViewWith and the
     * panel's height up from the available screen height. The border top here is 0, so mMaxTop
     * becomes 0.
     */
    public void setLandscapeConfig() {
        if (controlViewWith <= 0) {
            controlViewWith = UiCommonUtils.getRealDisplayWidth();
        }
        float spac = 90;
        if(LVDataTransfer.getInstance().getLvData().skuID == 775L) {
            spac = 67.5f;
        }
        setLayoutParams(new RelativeLayout.LayoutParams(UiCommonUtils.dpToPx(120f), UiCommonUtils.dpToPx(spac)));
        final float finalSpac = spac;
        post(new Runnable() {
            @Override
            public void run() {
                setX(controlViewWith - UiCommonUtils.dpToPx(120f));
                setY(DensityUtil.getAvailableScreenHeight(AppContext.getContext()) - UiCommonUtils.dpToPx(finalSpac));
                setBorder(0, 0, controlViewWith - getWidth(), DensityHelper.getWindow_H() - getHeight());    //设置浮动球的移动位置
            }
        });
    }

    /**
     * DOWN records the raw finger position and the view's position. MOVE adds the finger's travel
     * to that start. Example: down at raw (100,500) with the view at (0,1200), then a move to
     * (150,480), gives (50,1180) before clamping. Returning true consumes every event so later
     * MOVE events keep arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DownX = event.getRawX();//获取触摸事件触摸位置的原始X坐标
                DownY = event.getRawY();
                xPoint = getX();
                yPoint = getY();
                break;

            case MotionEvent.ACTION_MOVE:
                scrollView(event.getRawX() - DownX + xPoint, event.getRawY() - DownY + yPoint);
                updateMoving();
                break;
        }
        return true;
    }

    /**
     * LEFT when the panel is more than 45 dp below mMaxTop or more than 60 dp from the left;
     * otherwise CENTER. At density 3 with mMaxTop 1200, any y above 1335 px counts as LEFT.
     */
    public void updateMoving() {

        float y = getY();
        float x = getX();
        if (y > mMaxTop + UiCommonUtils.dpToPx(45f)) {
            if (null != mOnMoveListener) {
                if(mCurrentPos != LEFT) {
                    mCurrentPos = LEFT;
                    mOnMoveListener.onMove(LEFT);
                }
            }
        }else if (x >  UiCommonUtils.dpToPx(60f)){
            if (null != mOnMoveListener) {
                if(mCurrentPos != LEFT) {
                    mCurrentPos = LEFT;
                    mOnMoveListener.onMove(LEFT);
                }
            }
        }else {
            if (null != mOnMoveListener) {
                if(mCurrentPos != CENTER) {
                    mCurrentPos = CENTER;
                    mOnMoveListener.onMove(CENTER);
                }
            }
        }
    }


    /**
     * Clamps each axis separately to the border, so a drag past an edge slides along it instead of
     * stopping.
     */
    private void scrollView(float x, float y) {
        if (boder == null) {
            LoggerHelper.e("scrollView>>[x, y]>>boder空了", "", false,
                    "直播LivingSubContainerView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        if (x < boder.left) {
            x = boder.left;
        }
        if (x > boder.right) {
            x = boder.right;
        }
        if (y < boder.top) {
            y = boder.top;
        }
        if (y > boder.bottom) {
            y = boder.bottom;
        }

        setX(x);
        setY(y);
    }

    private void startTimerForSmallControl() {
        stopTimerForSmallControl();
        // 5000 ms total with 1000 ms ticks; only onFinish acts.
        mSmallControlTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (view_living_close.getVisibility() == VISIBLE) {
                    view_living_close.setVisibility(GONE);
                }
            }
        };
        mSmallControlTimer.start();
    }

    /**
     * Cancels but keeps the reference, so a later start simply replaces it.
     */
    private void stopTimerForSmallControl() {
        if (mSmallControlTimer != null) {
            mSmallControlTimer.cancel();
        }
    }

    /**
     * Hides the button without cancelling the timer.
     */
    public void hideSubContainerClose(){
        if (view_living_close.getVisibility() == VISIBLE) {
            view_living_close.setVisibility(GONE);
        }
    }

    /**
     * 竖屏时，LivingSubContainerView 与 bottommenucontrol 重叠则隐藏，否则显示
     *
     * @param bottommenucontrol 底部菜单
     */
    public void subViewForLitterPhone(BottomMenuControl bottommenucontrol) {
        // When ifZMGX is set, visibility is never adjusted here.
        if (LVDataTransfer.getInstance().getDataBean().ifZMGX){
            return;
        }
        if (LivingUtils.isPortrait()) {
            int[] pointSubViewLN = new int[2];//左上角坐标
            this.getLocationOnScreen(pointSubViewLN);
            int subViewLeft = pointSubViewLN[0];
            int subViewTop = pointSubViewLN[1];
            int[] pointbottommenucontrol = new int[2];
            bottommenucontrol.getLocationOnScreen(pointbottommenucontrol);
            int BottomMenuControlLeft = pointbottommenucontrol[0];
            int BottomMenuControlTop = pointbottommenucontrol[1];
            // Overlap is judged from the on-screen top plus a fixed 90 dp, not the measured
            // height.
            if (subViewTop + LivingUtils.dip2px(AppContext.getContext(), 90f) > BottomMenuControlTop) {
                // Only animates out when not already GONE, so repeated calls during overlap do
                // nothing.
                if (this.getVisibility() != View.GONE) {
                    hideView(new animationListener() {
                        @Override
                        public void callback() {
                            LivingSubContainerView.this.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                // A fragment mode above 1 keeps the panel hidden even without overlap.
                int showMode = LVDataTransfer.getInstance().getDataBean().currentFragmentMode;
                if(showMode > 1)
                    return;
                // Only animates in when currently GONE, which matches the GONE set by the hide
                // callback above.
                if (this.getVisibility() == View.GONE) {
                    showView(new animationListener() {
                        @Override
                        public void callback() {
                            LivingSubContainerView.this.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }
}
