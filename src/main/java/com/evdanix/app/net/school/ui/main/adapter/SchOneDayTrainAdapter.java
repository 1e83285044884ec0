/*
 * Lists the daily practice tasks, giving the last entry a separate recommendation layout and every
 * other entry a task card. getItemViewType chooses the layout from the position alone,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills the task cards from
 * SchOneDayTrainBean. Each tap passes a gate that checks isAllDone over the whole list and the
 * tapped bean's status before OnTrainClickListener receives the bean's type and position.
 */
package com.evdanix.app.net.school.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.bean.SchOneDayTrainBean;

import java.util.List;

/**
 * 每日一练 Adapter
 *
 */
public class SchOneDayTrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SchOneDayTrainBean> trainList;

    private Context context;

    private int normalType = 1;
    private int lastType = 2;

    private SchOneDayTrainAdapter.OnTrainClickListener listener;

    public SchOneDayTrainAdapter(List<SchOneDayTrainBean> trainList, Context context, OnTrainClickListener listener) {
        this.trainList = trainList;
        this.context = context;
        this.listener = listener;
    }

    /**
     * 设置Item类型
     */
    @Override
    public int getItemViewType(int position) {
        // Only the final index gets lastType. For a list of 5, position 4 is the recommendation
        // slot and positions 0 to 3 are task cards; with a single item, that item is the
        // recommendation slot.
        if (position == trainList.size() - 1) {
            return lastType;
        } else {
            return normalType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than normalType falls through to the recommendation layout.
        if (viewType == normalType) {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.sch_item_training, parent, false);

            holder = new TrainingVH(view);
        } else {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.sch_item_training_recommend, parent, false);

            holder = new TrainingRecommVH(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SchOneDayTrainBean bean = trainList.get(position);

        if (holder instanceof TrainingVH) {
            TrainingVH hold = (TrainingVH) holder;

            hold.background.setBackgroundResource(bean.getImgres());
            hold.title.setText(bean.getTitle());
            hold.subtitle.setText(bean.getDescribe());
            hold.people.setText(bean.getNum() + "人 已完成");

            // Status 1 means finished and shows the done icon, while any other value shows the go
            // icon. Both branches set the icon, so a recycled holder does not keep the previous
            // one.
            if (bean.getStatus() == 1) {
                // 已完成
                hold.goIcon.setBackgroundResource(R.drawable.sch_training_item_yes);
            } else {
                hold.goIcon.setBackgroundResource(R.drawable.sch_training_item_go);
            }
        }
        if (holder instanceof TrainingRecommVH) {
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks taps on task cards once isAllDone is true. The recommendation slot skips
                // this check and goes straight to the status check.
                if (isAllDone() && !(holder instanceof TrainingRecommVH)) {
                    // 所有的都完成了，除了推荐位
                    Toast.makeText(context, "今日已完成  请明日再来", Toast.LENGTH_LONG).show();
                    return;
                }
                // A bean with status 1 shows a toast and stops here, so the listener only receives
                // beans with another status.
                if (bean.getStatus() == 1) {
                    // 完成了
                    Toast.makeText(context, "今日未完成  继续做任务", Toast.LENGTH_LONG).show();
                    return;
                }

                // The listener is called without a null check, so the constructor needs a non-null
                // listener.
                listener.onTrainClick(bean.getType(), position);


            }
        });

    }

    /**
     * Counts beans with status 1, including the last one, and reports done once that count reaches
     * size minus one. With 4 beans, any 3 finished beans are enough; an empty list gives 0 >= -1
     * and so returns true.
     */
    private boolean isAllDone() {
        int doneNum = 0;

        for (SchOneDayTrainBean b : trainList) {
            if (b.getStatus() == 1) {
                doneNum++;
            }

        }

        if (doneNum >= trainList.size() - 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return trainList.size();
    }

    public class TrainingVH extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView subtitle;
        private ImageView goIcon;
        private TextView people;

        private RelativeLayout background;


        public TrainingVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sch_training_item_title);
            subtitle = itemView.findViewById(R.id.sch_training_item_title_second);
            goIcon = itemView.findViewById(R.id.sch_item_training_img_go);
            people = itemView.findViewById(R.id.sch_training_item_people);

            background = itemView.findViewById(R.id.sch_training_bg);

        }
    }

    /**
     * Holds no child views: the recommendation layout is shown as inflated and only receives a
     * click listener on bind.
     */
    public class TrainingRecommVH extends RecyclerView.ViewHolder {


        public TrainingRecommVH(View itemView) {
            super(itemView);



        }
    }


    /**
     * type comes from the tapped bean's getType, and position is the adapter position captured at
     * bind time.
     */
    public interface OnTrainClickListener {
        /**
         * Item点击回调
         *
         * @param type
         */
        void onTrainClick(int type, int position);
    }


}
