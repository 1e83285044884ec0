/*
 * A load-more footer for SmartRefreshLayout that shows one line of hint text plus a frame
 * animation. The refresh layout calls onInitialized, onStateChanged, onReleased and onFinish as
 * loading proceeds; these swap the hint and start or stop the animation. After
 * setNoMoreData(true), those callbacks leave the view untouched and onFinish returns 0, so
 * noMoreHint stays until setNoMoreData(false). Vertical padding defaults to 10dp on any side left
 * at zero, and is removed when the height is measured exactly. The hint strings are static and
 * shared by every instance.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duiba.duiabang_core.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class DuiabangLoadMoreFooter extends RelativeLayout implements RefreshFooter {

    //<editor-fold desc="Field">
    public static String pullUpHint    = "上拉加载更多";
    /**
     * These hints are empty, so their states show blank text. Because they are static, changing
     * one affects every footer.
     */
    public static String releaseHint   = "";
    public static String loadingHint   = "";
    public static String refreshHint   = "";
    public static String finishHint    = "";
    public static String failedHint    = "";
    public static String noMoreHint    = "没有更多内容了>_<!";


    /**
     * Null-checked in the callbacks. When it is null, a rotation reset on progressView is used
     * instead.
     */
    private AnimationDrawable animationDrawable;


    /**
     * Null until onInitialized, which is why setFooterColor checks it.
     */
    protected RefreshKernel refreshKernel;

    protected TextView titleText;
    protected ImageView progressView;


    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Milliseconds returned from onFinish. The srlFinishDuration attribute can override it.
     */
    protected int finishDuration = 500;
    /**
     * 0 is a fully transparent color int.
     */
    protected int backgroundColor = 0;
    protected boolean noMoreData = false;

    protected int defaultPaddingTop = 10;
    protected int defaultPaddingBottom = 10;

    //</editor-fold>

    //<editor-fold desc="RelativeLayout">
    public DuiabangLoadMoreFooter(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public DuiabangLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public DuiabangLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }
    //</editor-fold>

    //<editor-fold desc="View">
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.duiabang_list_footview, this);
        titleText = (TextView) findViewById(R.id.tv_loadmore);
        progressView = (ImageView) findViewById(R.id.iv_animation_loadmore);
        progressView.setImageResource(R.drawable.duiabang_foot_loadmore_animation);
        // The cast relies on the drawable resource being an AnimationDrawable.
        animationDrawable = (AnimationDrawable) progressView.getDrawable();

        // The spinner is hidden at runtime until onReleased, but stays visible in the layout
        // editor.
        if (!isInEditMode()) {
            progressView.setVisibility(GONE);
        }

        // Reads the ClassicsFooter attributes. The current field values serve as defaults when
        // attrs gives none.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        finishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, finishDuration);
        // The integer attribute indexes SpinnerStyle.values. The default is the ordinal of the
        // current style.
        spinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, spinnerStyle.ordinal)];
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            setFooterColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        ta.recycle();

        // Each vertical padding that is zero becomes 10dp, and a nonzero value is kept. The
        // results are stored for onMeasure. For example, top 0 and bottom 4px give top 10dp and
        // bottom 4px. When both are already nonzero, setPadding is not needed.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                defaultPaddingTop = com.evdanix.duiba.duiabang_core.view.newGuide.util.ScreenUtils.dp2px(context, 10);
                defaultPaddingBottom = com.evdanix.duiba.duiabang_core.view.newGuide.util.ScreenUtils.dp2px(context, 10);
                setPadding(getPaddingLeft(), defaultPaddingTop, getPaddingRight(), defaultPaddingBottom);
            } else {
                defaultPaddingTop = com.evdanix.duiba.duiabang_core.view.newGuide.util.ScreenUtils.dp2px(context, 10);
                defaultPaddingBottom = getPaddingBottom();
                setPadding(getPaddingLeft(), defaultPaddingTop, getPaddingRight(), defaultPaddingBottom );
            }
        } else {
            if (getPaddingBottom() == 0) {
                defaultPaddingTop = getPaddingTop();
                defaultPaddingBottom = com.evdanix.duiba.duiabang_core.view.newGuide.util.ScreenUtils.dp2px(context, 10);
                setPadding(getPaddingLeft(), defaultPaddingTop, getPaddingRight(), defaultPaddingBottom);
            } else {
                defaultPaddingTop = getPaddingTop();
                defaultPaddingBottom = getPaddingBottom();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height, vertical padding is removed so the content fits the given height;
        // otherwise the stored defaults are restored. This has to happen before super.onMeasure,
        // so that the measurement uses the new padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), defaultPaddingTop, getPaddingRight(), defaultPaddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //</editor-fold>

    //<editor-fold desc="RefreshFooter">
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int footerHeight) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        this.refreshKernel = kernel;
        // Asks the refresh layout to paint this footer's color behind it.
        this.refreshKernel.requestDrawBackgroundFor(this, backgroundColor);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int footerHeight, int maxDragHeight) {
        // When there is no more data, the spinner stays hidden.
        if(!noMoreData) {
            progressView.setVisibility(View.VISIBLE);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if(!noMoreData) {
            if (animationDrawable != null) {
                animationDrawable.stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
            progressView.setVisibility(View.GONE);
            if (success) {
                titleText.setText(finishHint);
            } else {
                titleText.setText(failedHint);
            }
            // The layout holds the finish state for finishDuration milliseconds. With no more data
            // it gets 0.
            return finishDuration;
        }
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if(!noMoreData) {
            // None and PullUpToLoad share pullUpHint. Any other state leaves the text unchanged.
            switch (newState) {
                case None:
                case PullUpToLoad:
                    titleText.setText(pullUpHint);
                    break;
                case Loading:
                    titleText.setText(loadingHint);
                    break;
                case ReleaseToLoad:
                    titleText.setText(releaseHint);
                    break;
                default:
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only when the flag actually changes, and always returns true. Both directions stop
        // and hide the spinner.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if(noMoreData){
                titleText.setText(noMoreHint);
            } else {
                titleText.setText(pullUpHint);
            }
            if (animationDrawable != null) {
                animationDrawable.stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
            progressView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    //</editor-fold>

    //<editor-fold desc="API">
    public DuiabangLoadMoreFooter setFooterColor(int color) {
        // Stored so that onInitialized can pass it to the kernel later. It is also applied to the
        // view now.
        this.backgroundColor = color;
        setBackgroundColor(backgroundColor);
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundFor(this, backgroundColor);
        }
        return this;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getProgressView() {
        return progressView;
    }
    //</editor-fold>
}
