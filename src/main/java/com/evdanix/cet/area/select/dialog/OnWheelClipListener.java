package com.evdanix.cet.area.select.dialog;

/** Told when an item of a wheel is tapped, with the item's index. */
public interface OnWheelClipListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
