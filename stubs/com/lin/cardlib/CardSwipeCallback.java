package com.lin.cardlib;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stand-in for cardlib's CardSwipeCallback: takes the top card off the list when it is swiped and,
 * when the config loops, puts it back at the bottom.
 */
public class CardSwipeCallback<T> {
    private final RecyclerView recyclerView;
    private final List<T> data;
    private final CardConfig config;

    public CardSwipeCallback(RecyclerView recyclerView, List<T> data, CardConfig config) {
        this.recyclerView = recyclerView;
        this.data = data;
        this.config = config;
    }

    public void onSwiped(int direction) {
        if (data.isEmpty()) {
            return;
        }
        T top = data.remove(0);
        if (config.loopCard) {
            data.add(top);
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
