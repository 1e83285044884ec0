/*
 * Queue entry for a PopupWindow, shown centred using the anchor view.
 */
package com.evdanix.puwmanager;

import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowPuw extends Puw {

    public PopupWindow popupWindow;
    public View anchorView;
}
