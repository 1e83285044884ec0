/*
 * Binds the tracking entries of one shipment into a vertical timeline, one row per entry with
 * date, time, description, a status dot and connector lines. The owner adds entries through
 * addItems and passes the shipment bean through setMailList. The first row is highlighted with the
 * shipment status icon and black text, while later rows are grey. The list is expected to end with
 * two blank entries, which are bound but made invisible, and the row just before them gets the
 * closing line style.
 */
package com.evdanix.specialarea.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.R;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.model.constant.StatusIconMap;

public class LogisticsAdapter extends RecyclerAdapterManager {

    /**
     * The shipment whose status drives the first row; while it is null, row 0 gets only the plain
     * dot.
     */
    private UserLogsticsBean.MailListBean mailList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Creation and binding are routed through the typed inflateHolder and fillHolder, since
        // the base class is used here without type arguments.
        fillHolder((MyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView dateText, timeText, statusText, valueText;
        public ImageView tagImage;
        public View topLine, bottomLine;

        public MyHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            timeText = (TextView) itemView.findViewById(R.id.txt_time);
            statusText = (TextView) itemView.findViewById(R.id.txt_status);
            valueText = (TextView) itemView.findViewById(R.id.txt_value);
            tagImage = (ImageView) itemView.findViewById(R.id.img_tag);
            topLine = itemView.findViewById(R.id.view_line);
            bottomLine = itemView.findViewById(R.id.view_line1);

        }
    }

    public LogisticsAdapter(Context context) {
        super(context);
    }

    public void setMailList(UserLogsticsBean.MailListBean mailList) {
        this.mailList = mailList;
    }

    public MyHolder inflateHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.special_adapter_logidtics, parent, false);
        return new MyHolder(v);
    }

    public void fillHolder(MyHolder holder, int position) {
        // The time text is expected as "date time", with a dash-separated date and a
        // colon-separated time. For example, year-month-day hour:minute:second becomes month-day
        // and hour:minute. An empty value leaves both views showing whatever they showed last.
        UserLogsticsBean.MailListBean.DataBean tempData = (UserLogsticsBean.MailListBean.DataBean) items.get(position);
        String content = tempData.getTime();
        if (!TextUtils.isEmpty(content)) {
            String[] times = content.split(" ");
            String date = times[0];
            String[] temps = date.split("-");
            holder.dateText.setText(temps[1] + "-" + temps[2]);
            String time = times[1];
            temps = time.split(":");
            holder.timeText.setText(temps[0] + ":" + temps[1]);
        }
        // Row 0 is the newest entry. It shows the status label, plus the mapped icon and status
        // text when the status has an icon; otherwise it gets the plain circle and the status text
        // is left unset.
        if (position == 0) {
            if (mailList != null) {
                holder.statusText.setVisibility(View.VISIBLE);
                if (StatusIconMap.statusIcons.get(mailList.getStatus()) != null) {
                    holder.tagImage.setImageResource(StatusIconMap.statusIcons.get(mailList.getStatus()));
                    holder.statusText.setText(mailList.getStatus());
                } else {
                    holder.tagImage.setImageResource(R.drawable.shape_circle);
                }
                holder.timeText.setTextColor(Color.parseColor("#000000"));
                holder.dateText.setTextColor(Color.parseColor("#000000"));
                holder.valueText.setTextColor(Color.parseColor("#000000"));
                holder.statusText.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.tagImage.setImageResource(R.drawable.shape_circle);
            }
        } else {
            // Every other row hides the status label and uses grey text with the plain circle,
            // which also resets views recycled from row 0.
            holder.statusText.setVisibility(View.GONE);
            holder.tagImage.setImageResource(R.drawable.shape_circle);
            holder.timeText.setTextColor(Color.parseColor("#999999"));
            holder.dateText.setTextColor(Color.parseColor("#999999"));
            holder.valueText.setTextColor(Color.parseColor("#999999"));
            holder.statusText.setTextColor(Color.parseColor("#999999"));
        }
        holder.valueText.setText(tempData.getContext());

        //最后一条数据的连线样式不同
        try {
            // With two trailing placeholders, size minus 3 is the last real entry, so its top
            // connector is hidden and its bottom one shown. For example, 5 real entries plus 2
            // blanks give size 7, and position 4 is the last visible row.
            if (position == items.size() - 3) {
                holder.topLine.setVisibility(View.INVISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        //末尾两项是占位的空数据，不显示
        try {
            // Positions size-2 and size-1 are the placeholders. Visibility is set both ways
            // because recycled rows keep the state of their previous position.
            if (position >= items.size() - 2) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

    }

}
