/*
 * Swaps one of several registered views into a container according to an integer state code:
 * normal content, loading, error, empty or network error. Views are kept by state code in views,
 * and holders for the holder-backed states in holders. setState looks up the view for a code,
 * shows it by replacing the container's children, and then notifies the optional StateListener.
 * The constructor registers the normal view, so setState(0) has something to show from the start.
 */
package com.evdanix.ssx.lib_common.ui.holder;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ViewSwitcher {

    private StateListener stateListener;

    private Activity activity;
    private boolean useContainer = false;
    private ViewGroup container;
    /**
     * This is -1 until the first setState call. It is updated even when no view is registered for
     * the new code.
     */
    private int state = -1;

    /**
     * Keyed by the codes in State. Registering the same code again replaces the earlier entry.
     */
    public SparseArray<View> views;
    public SparseArray<BaseHolder> holders;

    /**
     * 用来保存正常的主容器View
     *
     * @param container 主容器
     * @param id        主容器View的id
     */
    public ViewSwitcher(ViewGroup container, int id) {
        this.container = container;
        this.useContainer = true;
        views = new SparseArray<View>();
        holders = new SparseArray<BaseHolder>();
        // The normal view is found inside the container itself. On a switch it is removed along
        // with the container's other children, and it is added back on a switch to NORMAL.
        View defaultView = container.findViewById(id);
        setDefaultView(defaultView);
    }

    /**
     * 设置状态切换监听器
     *
     * @param stateListener 状态切换监听器
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 设置默认View
     *
     * @param view 默认View
     */
    public void setDefaultView(View view) {
        views.append(State.NORMAL, view);
    }

    /**
     * 设置 LoadingHolder
     *
     * @param holder 用来填充的holder
     */
    public void setLoadingHolder(BaseHolder holder) {
        // A null holder, or one without an item view, is ignored, and the previous registration
        // stays.
        if (holder == null || holder.getItemView() == null) {
            return;
        }
        views.append(State.LOADING, holder.getItemView());
        holders.append(State.LOADING, holder);
    }

    /**
     * 设置 ErrorHolder
     *
     * @param holder 用来填充的holder
     */
    public void setErrorHolder(BaseHolder holder) {
        if (holder == null || holder.getItemView() == null) {
            return;
        }
        views.append(State.ERROR, holder.getItemView());
        holders.append(State.ERROR, holder);
    }

    /**
     * 设置 NETWORK_ERROR_HOLDER
     *
     * @param holder 用来填充的holder
     */
    public void setNetworkErrorHolder(BaseHolder holder) {
        if (holder == null || holder.getItemView() == null) {
            return;
        }
        views.append(State.NETWORK_ERROR, holder.getItemView());
        holders.append(State.NETWORK_ERROR, holder);
    }

    /**
     * 获取当前状态
     *
     * @return 当前状态
     */
    public int getState() {
        return state;
    }

    /**
     * 根据不同的状态，填充不同的View
     *
     * @param state 给定的状态码
     */
    public void setState(int state) {
        // For example, setState(2) shows the view set by setErrorHolder and calls onError. If no
        // view is registered for the code, the method returns without changing the display or
        // calling the listener.
        this.state = state;
        View curView;
        switch (this.state) {
            case State.NORMAL:
                if ((curView = views.get(this.state)) == null)
                    return;
                showView(curView);
                if (stateListener != null) {
                    stateListener.onDefault();
                }
                break;
            case State.ERROR:
                if ((curView = views.get(this.state)) == null)
                    return;
                showView(curView);
                if (stateListener != null) {
                    stateListener.onError();
                }
                break;
            case State.EMPTY:
                if ((curView = views.get(this.state)) == null)
                    return;
                showView(curView);
                if (stateListener != null) {
                    stateListener.onEmpty();
                }
                break;
            case State.LOADING:
                if ((curView = views.get(this.state)) == null)
                    return;
                showView(curView);
                if (stateListener != null) {
                    stateListener.onLoading();
                }
                break;
            case State.NETWORK_ERROR:
                if ((curView = views.get(this.state)) == null)
                    return;
                showView(curView);
                if (stateListener != null) {
                    stateListener.onNetworkError();
                }
                break;
            default:
                // 其他状态码按加载中处理
                if ((curView = views.get(this.state)) == null)
                    return;
                showView(curView);
                if (stateListener != null) {
                    stateListener.onLoading();
                }
                break;
        }
    }

    private void showView(View curView) {
        if (useContainer) {
            if (container == null) {
                return;
            }
            // The old children are cleared first so only one state view is visible. The new view
            // fills the container.
            container.removeAllViews();
            container.addView(curView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            activity.setContentView(curView);
        }
    }

    /**
     * 状态码
     */
    private interface State {
        /**
         * These codes are private, so callers pass the raw values 0 to 4 to setState.
         */
        int NORMAL = 0;
        int LOADING = 1;
        int ERROR = 2;
        int EMPTY = 3;
        int NETWORK_ERROR = 4;
    }

    public interface StateListener {
        void onDefault();

        void onLoading();

        void onError();

        void onNetworkError();

        void onEmpty();
    }
}
