// Stand-in for the ViewPagerIndicator library (com.shizhefei): the members the app calls.
package com.shizhefei.view.indicator.slidebar;

/**
 * The bar drawn under the selected tab.
 */
public interface ScrollBar {
    int getColor();

    int getWidth();

    int getHeight();
}
