/*
 * Hands a talent row's people list to the card group view; the listener interface declares no
 * callbacks.
 */
package com.evdanix.app.net.school.ui.main.funtions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.utils.CardViewGroup;

/**
 * 校园人才卡ViewHolder
 */
public class TalentViewHolder extends RecyclerView.ViewHolder {
    public interface TalentListener {

    }

    public TalentItem talentItem;
    private TalentListener listener;
    private CardViewGroup cardGroup;

    public TalentViewHolder(@NonNull View itemView) {
        super(itemView);
        this.cardGroup = itemView.findViewById(R.id.sch_talent_dlv);
    }

    public void bind(TalentItem item, TalentListener listener) {
        // A null item or null people list returns early, leaving the holder's previous fields and
        // cards in place.
        if (null != item) {
            if (null == item.people) return;
            this.talentItem = item;
            this.listener = listener;

            this.cardGroup.setData(item.people);
        }
    }

}
