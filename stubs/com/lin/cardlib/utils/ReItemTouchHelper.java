package com.lin.cardlib.utils;

import com.lin.cardlib.CardSwipeCallback;

/**
 * Stand-in for cardlib's ReItemTouchHelper: swipes the top card off in a direction.
 */
public class ReItemTouchHelper {
    private final CardSwipeCallback<?> callback;

    public ReItemTouchHelper(CardSwipeCallback<?> callback) {
        this.callback = callback;
    }

    public void swipe(int direction) {
        callback.onSwiped(direction);
    }
}
