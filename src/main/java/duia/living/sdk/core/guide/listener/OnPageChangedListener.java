/*
 * Told the zero-based index of each guide page as it is shown.
 */
package duia.living.sdk.core.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
