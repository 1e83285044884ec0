/*
 * Shows a home list row with a banner strip and a button. A BannerController is built once per
 * holder, and each bind loads the item's banner id into it and stores the listener that button
 * clicks report to.
 */
package com.evdanix.app.net.school.ui.main.funtions;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.banner.BannerController;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;

public class ActivityViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView bannerList;
    private BannerController bannerView;

    private ImageView newPeopleButton;

    private ActivityItem currentItem;
    private ActivityListener listener;

    public interface ActivityListener {

        void onNewPeopleClick(int bid);
    }

    public ActivityViewHolder(@NonNull View itemView) {
        super(itemView);

        this.bannerList = itemView.findViewById(R.id.sch_home_banner);
        // The cast requires the row view's context to be an AppCompatActivity; any other context
        // makes construction throw ClassCastException.
        this.bannerView = new BannerController((AppCompatActivity) itemView.getContext(), bannerList, ScreenUtil.dpToPx(10), 1);

        this.newPeopleButton = itemView.findViewById(R.id.sch_new_people);
        this.newPeopleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so clicks reach whichever listener the
                // latest bind supplied, and clicks before any bind are dropped; the argument is
                // always the constant 1.
                if (null != listener)
                    listener.onNewPeopleClick(1);
            }
        });
    }

    public void bind(ActivityItem item, ActivityListener l) {
        this.currentItem = item;
        this.bannerView.load(item.bannerId);
        this.listener = l;
    }
}
