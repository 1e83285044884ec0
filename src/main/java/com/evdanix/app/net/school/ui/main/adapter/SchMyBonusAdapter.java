/*
 * Binds bonus-action entries to cards with a title, a subtitle, a button label and an image. A tap
 * anywhere on the card passes the entry's type to BonusActionListener. Entries marked online get a
 * filled button with white text, while the others get a plain gray label.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchMyBonusActionBean;

import java.util.List;

public class SchMyBonusAdapter extends RecyclerView.Adapter<SchMyBonusAdapter.MyBonusVH> {

    private Context context;
    /**
     * The caller's list is held by reference, and its size is the item count, so it must be
     * non-null.
     */
    private List<SchMyBonusActionBean> bonusActions;
    private BonusActionListener actionListener;

    public SchMyBonusAdapter(Context context, List<SchMyBonusActionBean> bonusActions, BonusActionListener actionListener) {
        this.context = context;
        this.bonusActions = bonusActions;
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public MyBonusVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sch_item_my_bonus_action, parent, false);
        return new MyBonusVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyBonusVH holder, int position) {
        final SchMyBonusActionBean bonus = bonusActions.get(position);
        holder.titleView.setText(bonus.getTitle());
        holder.secondTitleView.setText(bonus.getSecondtitle());
        holder.buttonView.setText(bonus.getBtndescribe());
        // getImgurl supplies a drawable resource id, since it is handed to setImageResource.
        holder.imageView.setImageResource(bonus.getImgurl());
        // Both branches set the background and the text color, so a recycled card never keeps the
        // previous entry's button look.
        if (bonus.isOnline()) {
            holder.buttonView.setBackgroundResource(R.drawable.sch_shape_4_5137d0);
            // Colors are ARGB ints: 0xFFFFFFFF is opaque white and 0xFF999999 is opaque mid gray.
            holder.buttonView.setTextColor(0xFFFFFFFF);
        } else {
            holder.buttonView.setBackground(null);
            holder.buttonView.setTextColor(0xFF999999);
        }
        // The whole row is clickable whether or not the entry is online. The type is sent in both
        // cases, so any handling of offline entries rests with the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onBonusAction(bonus.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return bonusActions.size();
    }

    /**
     * Caches the title, subtitle, button text and image views of one inflated row.
     */
    public class MyBonusVH extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView secondTitleView;
        private TextView buttonView;
        private ImageView imageView;

        public MyBonusVH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.sch_item_bonus_title);
            secondTitleView = itemView.findViewById(R.id.sch_item_bonus_secondtitle);
            buttonView = itemView.findViewById(R.id.sch_item_bonus_btn);
            imageView = itemView.findViewById(R.id.sch_item_bonus_img);
        }
    }

    public interface BonusActionListener {
        /**
         * Receives the getType value of the tapped entry.
         */
        void onBonusAction(int type);
    }

}
