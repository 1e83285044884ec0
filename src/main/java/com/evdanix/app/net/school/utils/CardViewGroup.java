/*
 * Shows talent cards as a swipeable stack from the card library inside a FrameLayout. Every
 * constructor runs initView, which inflates the layout, finds the RecyclerView and creates the
 * adapter. setData wires the list into the adapter, a swipe callback, a touch helper and a card
 * layout manager. triggerSwipe swipes the top card from code. dispatchTouchEvent returns false, so
 * no touches reach the cards and swipes come only from triggerSwipe.
 */
package com.evdanix.app.net.school.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchTalentPeopleBean;
import com.evdanix.app.net.school.ui.main.adapter.TalentCardAdapter;
import com.lin.cardlib.CardConfig;
import com.lin.cardlib.CardLayoutManager;
import com.lin.cardlib.CardSwipeCallback;
import com.lin.cardlib.utils.ReItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

public class CardViewGroup extends FrameLayout {
    private RecyclerView recyclerView;
    private ReItemTouchHelper itemTouchHelper;
    private TalentCardAdapter adapter;

    /**
     * The count is the size of the list last passed to setData, or 0 before that.
     */
    public int getCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super is not called, so the RecyclerView never sees touch events and this view reports
        // every event as unhandled.
        return false;
    }

    public CardViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public CardViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setData(List<SchTalentPeopleBean> talentList) {
        if (talentList == null) {
            return;
        }
        // The caller's list is copied, and that one copy goes to both the adapter and the callback
        // so they work on the same items.
        List<SchTalentPeopleBean> list = new ArrayList<>();
        list.addAll(talentList);

        CardConfig config = new CardConfig();

        adapter.setTalents(list);

        CardSwipeCallback callback = new CardSwipeCallback<>(recyclerView, list, config);
        // Each setData call builds a new helper and layout manager, and triggerSwipe then acts on
        // the newest one.
        itemTouchHelper = new ReItemTouchHelper(callback);
        CardLayoutManager cardLayoutManager = new CardLayoutManager(itemTouchHelper, config);
        recyclerView.setLayoutManager(cardLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initView(Context context) {
        recyclerView = (RecyclerView) inflate(context, R.layout.sch_item_talent_wrap, this).findViewById(R.id.recyclerView);
        adapter = new TalentCardAdapter();
    }

    /**
     * Does nothing until setData has created the touch helper.
     */
    public void triggerSwipe() {
        if (itemTouchHelper != null) {
            itemTouchHelper.swipe(1);
        }
    }
}
