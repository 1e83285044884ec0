package com.baoyz.swipemenulistview;

/**
 * Stand-in for SwipeMenuListView's SwipeMenuCreator (not served): fills a row's menu.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
