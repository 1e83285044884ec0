/*
 * An empty PopupWindow subclass that adds no fields or behavior.
 */
package com.evdanix.video.view;

import android.widget.PopupWindow;

public class VideoPopupWindow extends PopupWindow {
}
