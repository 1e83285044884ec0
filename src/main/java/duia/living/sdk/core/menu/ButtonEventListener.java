/*
 * Told the pressed button's index and when the menu opens or closes.
 */
package duia.living.sdk.core.menu;

public interface ButtonEventListener {
    void onButtonClicked(int index);
    void onExpand();
    void onCollapse();
}
