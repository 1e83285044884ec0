/*
 * Holds a guide page's layout resource and optional fill-in callback, set through chained setters.
 * Controller inflates the layout each time the page is shown.
 */
package duia.living.sdk.core.guide.model;

import duia.living.sdk.core.guide.listener.OnLayoutInflatedListener;

/** One page of a guide: its layout and who fills it once inflated. */
public class GuidePage {
    /**
     * Defaults to 0, which is not a layout, so it must be set before the page is shown.
     */
    private int layoutRes;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}
