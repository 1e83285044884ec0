/*
 * Describes count consecutive indexes starting at first, both ends inclusive. For example, first 2
 * with count 3 spans 2..4, while count 0 makes getLast first - 1, so contains is false for every
 * index.
 */
package com.evdanix.cet.area.select.dialog;

/** A run of item indexes: first and count. */
public class ItemsRange {
    private final int first;
    private final int count;

    public ItemsRange() {
        this(0, 0);
    }

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
