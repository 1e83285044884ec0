/*
 * Fragment for ViewPager-style use that defers loading until the page is first visible, using
 * setUserVisibleHint. It also reports each show and hide. onLazyLoad runs at most once between
 * onCreate and onDestroy. The visible case is handled from whichever comes last: the hint, or view
 * creation.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 懒加载 Fragment，首次对用户可见时触发 onLazyLoad
 */
public abstract class BaseLazyFragment extends Fragment {
    /**
     * True until onLazyLoad has run; reset only by resetLazyState.
     */
    private boolean needsLazyLoad = true;
    /**
     * Set on each show, so a hide is reported only after a matching show.
     */
    private boolean hasShownToUser = false;
    private boolean keepViewOnDestroy = true;
    protected View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before any view exists; that case is skipped here and picked up in
        // onViewCreated through getUserVisibleHint.
        if (rootView == null) {
            return;
        }
        if (needsLazyLoad && isVisibleToUser) {
            onLazyLoad();
            needsLazyLoad = false;
        }
        // Each visible hint reports true even when already shown, but a hide is reported once. For
        // hints true, true, false, false the calls are true, true, false, and then nothing.
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            hasShownToUser = true;
        } else if (hasShownToUser) {
            hasShownToUser = false;
            onVisibilityChanged(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated against the container for layout params but not attached; the
        // fragment framework attaches it.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresh state for each fragment instance creation, so a recreated fragment lazy-loads
        // again.
        resetLazyState();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {

        // rootView is set for each new view and cleared in onDestroyView; needsLazyLoad keeps a
        // re-created view from repeating the lazy load.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (needsLazyLoad) {
                    onLazyLoad();
                    needsLazyLoad = false;
                }
                onVisibilityChanged(true);
                hasShownToUser = true;
            }
        }

        // 传给父类的是保存下来的 rootView，而不是新传入的 view
        super.onViewCreated(keepViewOnDestroy ? rootView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView lets the next onViewCreated adopt the new view.
        rootView = null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        resetLazyState();
    }

    private void resetLazyState() {
        needsLazyLoad = true;
        hasShownToUser = false;
        rootView = null;
        keepViewOnDestroy = true;
    }

    protected abstract int getLayoutId();

    /**
     * @param isVisible 该Fragment生命周期中可见状态切换
     */
    protected void onVisibilityChanged(boolean isVisible) {
    }

    protected void onLazyLoad() {
    }
}
