/*
 * A FrameLayout that switches between its own content children and a loading overlay it inflates
 * itself. addView sorts children: anything not tagged as an overlay goes into contentViews.
 * showContent and showLoading both go through showState, which stores the state string and then
 * hides the overlays and sets content visibility to match. The loading overlay is inflated the
 * first time it is needed and reused after that. The state starts as content, so getState and
 * isLoading work before any show call.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import duia.duiaapp.login.R;

public class LoginLoadingLayout extends FrameLayout {
    /**
     * Created with the overlay the first time it is shown and kept afterwards, though it is only
     * needed for that single addView.
     */
    FrameLayout.LayoutParams loadingLayoutParams;
    Drawable defaultBackground;//根布局默认背景
    /**
     * Every non-overlay child in the order addView received it; these are the views hidden during
     * loading.
     */
    List<View> contentViews;
    /**
     * 0 means no override: the background is replaced on show, and restored on hide, only when
     * this is nonzero.
     */
    int loadingBackgroundColor;
    int emptyImageWidth;
    int emptyImageHeight;
    int emptyTitleTextSize;
    int emptyContentTextSize;
    int emptyTitleTextColor;
    int emptyContentTextColor;
    int emptyBackgroundColor;
    int errorImageWidth;
    int errorImageHeight;
    int errorTitleTextSize;
    int errorContentTextSize;
    int errorTitleTextColor;
    int errorContentTextColor;
    int errorBackgroundColor;
    /**
     * These four are compile-time constants, which lets showState use them as String switch
     * labels.
     */
    final String contentType = "type_content";
    final String loadingType = "type_loading";
    final String emptyType = "type_empty";
    final String errorType = "type_error";
    LayoutInflater inflater;
    View loadingView;
    FrameLayout emptyLayout;
    FrameLayout errorLayout;
    /**
     * Null until the first showLoading; the hide methods check for null to cover that case.
     */
    FrameLayout loadingLayout;

    /**
     * This constructor skips readAttributes, so every style field stays 0 and defaultBackground
     * stays null; that is why the inflater is fetched here directly.
     */
    public LoginLoadingLayout(Context context) {
        super(context);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentViews = new ArrayList<>();
        // Must be set here because isLoading calls equals on state.
        state = contentType;
    }

    public LoginLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentViews = new ArrayList<>();
        readAttributes(attrs);
        state = contentType;
    }

    public LoginLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentViews = new ArrayList<>();
        readAttributes(attrs);
        state = contentType;
    }

    /**
     * Unset attributes fall back to the literal defaults, e.g. 400px image sides, 13px/11px text
     * and 0XFF999999 text color. Background colors default to 0, which the show and hide code
     * treats as "leave the background alone". The TypedArray is recycled once all values are read.
     */
    private void readAttributes(AttributeSet attrs) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressActivity);
        loadingBackgroundColor = typedArray.getColor(R.styleable.ProgressActivity_loadingBackgroundColor, 0);
        emptyImageWidth = typedArray.getDimensionPixelSize(R.styleable.ProgressActivity_emptyImageWidth, 400);
        emptyImageHeight = typedArray.getDimensionPixelSize(R.styleable.ProgressActivity_emptyImageHeight, 400);
        emptyTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.ProgressActivity_emptyTitleTextSize, 13);
        emptyContentTextSize = typedArray.getDimensionPixelSize(R.styleable.ProgressActivity_emptyContentTextSize, 11);
        emptyTitleTextColor = typedArray.getColor(R.styleable.ProgressActivity_emptyTitleTextColor, 0XFF999999);
        emptyContentTextColor = typedArray.getColor(R.styleable.ProgressActivity_emptyContentTextColor, 0XFF999999);
        emptyBackgroundColor = typedArray.getColor(R.styleable.ProgressActivity_emptyBackgroundColor, 0);
        errorImageWidth = typedArray.getDimensionPixelSize(R.styleable.ProgressActivity_errorImageWidth, 400);
        errorImageHeight = typedArray.getDimensionPixelSize(R.styleable.ProgressActivity_errorImageHeight, 400);
        errorTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.ProgressActivity_errorTitleTextSize, 13);
        errorContentTextSize = typedArray.getDimensionPixelSize(R.styleable.ProgressActivity_errorContentTextSize, 11);
        errorTitleTextColor = typedArray.getColor(R.styleable.ProgressActivity_errorTitleTextColor, 0XFF999999);
        errorContentTextColor = typedArray.getColor(R.styleable.ProgressActivity_errorContentTextColor, 0XFF999999);
        errorBackgroundColor = typedArray.getColor(R.styleable.ProgressActivity_errorBackgroundColor, 0);
        typedArray.recycle();
        // Captured after the superclass constructor has applied any XML background, so hiding an
        // overlay can put that original back.
        defaultBackground = getBackground();
    }

    /**
     * Every child added to this layout passes through here, including children inflated from XML
     * and the loading overlay itself. A child with a null tag, or any tag other than the three
     * overlay tags, counts as content. For example, the overlay added in showLoadingView is tagged
     * TAG_LOADING first, so it is not added to contentViews.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() == null
                || !(child.getTag().equals("ProgressActivity.TAG_LOADING")
                || child.getTag().equals("ProgressActivity.TAG_EMPTY")
                || child.getTag().equals("ProgressActivity.TAG_ERROR"))) {
            contentViews.add(child);
        }
    }

    /**
     * 展示内容布局
     */
    public void showContent() {
        // The empty exclusion list means every content view is made visible.
        showState(contentType, 0, null, null, null, Collections.emptyList());
    }

    /**
     * 展示loading布局
     */
    public void showLoading() {
        // The empty exclusion list means every content view is hidden while loading.
        showState(loadingType, 0, null, null, null, Collections.emptyList());
    }

    /**
     * @return 处于什么状态 ,初始状态为正常显示
     * {@link #contentType},{@link #loadingType},{@link #emptyType},{@link #errorType}
     */
    public String getState() {
        return state;
    }

    public boolean isLoading() {
        return state.equals(loadingType);
    }

    private String state;

    /**
     * Stores the new state before changing any views. Only the content and loading cases change
     * visibility, so any other state string is stored but leaves the views as they are.
     */
    private void showState(String state, int imageResourse, String title, String content, OnClickListener onClickListener, List<Integer> excludeViewIds) {
        this.state = state;
        switch (state) {
            case contentType:
                setContentState(excludeViewIds);
                break;
            case loadingType:
                setLoadingState(excludeViewIds);
                break;
        }
    }


    /**
     * 展示loading布局
     */
    private void showLoadingView() {
        // The overlay is inflated once and then only made visible again on later calls.
        if (loadingLayout == null) {
            loadingView = inflater.inflate(R.layout.login_loading, null);
            loadingLayout = (FrameLayout) loadingView.findViewById(R.id.login_frame_layout_progress);
            // The tag must be set before addView so the addView override keeps the overlay out of
            // contentViews.
            loadingLayout.setTag("ProgressActivity.TAG_LOADING");
            // The layout's own background is swapped only when a loading color was configured;
            // hideLoadingView restores defaultBackground under the same condition.
            if (loadingBackgroundColor != 0) {
                setBackgroundColor(loadingBackgroundColor);
            }
            loadingLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            loadingLayoutParams.gravity = 13;
            addView(loadingLayout, loadingLayoutParams);
        } else {
            loadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * All three overlays are hidden before the content is shown. Each hide is a no-op for an
     * overlay that was never created.
     */
    private void setContentState(List<Integer> excludeViewIds) {
        hideLoadingView();
        hideEmptyView();
        hideErrorView();
        setContentViewsVisible(true, excludeViewIds);
    }

    /**
     * The overlay is shown before the content is hidden. Content views are matched by id, so any
     * view whose id is in excludeViewIds stays as it is.
     */
    private void setLoadingState(List<Integer> excludeViewIds) {
        hideEmptyView();
        hideErrorView();
        showLoadingView();
        setContentViewsVisible(false, excludeViewIds);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden content takes no layout space and the overlay
     * fills the frame.
     */
    private void setContentViewsVisible(boolean isVisible, List<Integer> excludeViewIds) {
        for (View v : contentViews) {
            if (!excludeViewIds.contains(v.getId())) {
                v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
            if (loadingBackgroundColor != 0) {
                setBackground(defaultBackground);
            }
        }
    }

    private void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
            if (emptyBackgroundColor != 0) {
                setBackground(defaultBackground);
            }
        }
    }

    private void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
            if (errorBackgroundColor != 0) {
                setBackground(defaultBackground);
            }
        }
    }
}
