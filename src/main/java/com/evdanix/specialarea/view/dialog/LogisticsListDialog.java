/*
 * Full-screen dialog listing one shipment's tracking entries in a vertical RecyclerView, under a
 * title showing the shipment status. The Builder holds the data and an adapter, and create()
 * inflates the layout, wires the close icon and loads the adapter. show() then stretches the
 * window to the display size with its own animation.
 */
package com.evdanix.specialarea.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.R;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.view.adapter.LogisticsAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogisticsListDialog extends Dialog {
    public LogisticsListDialog(Context context) {
        super(context);
    }

    public LogisticsListDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {

        super.show();

        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_logistics_list_anmi);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        // Width and height are copied from the default display, so a 1080 by 1920 display gives a
        // 1080 by 1920 window.
        p.width = d.getWidth();
        p.height = d.getHeight();

        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);


    }

    public static class Builder {
        private UserLogsticsBean.MailListBean datas;
        private Context context;
        /**
         * The adapter is made once per Builder, and addItems appends, so each create() call adds
         * the entries to the same adapter again.
         */
        private LogisticsAdapter adapter;
        private RecyclerView recyclerView;


        public Builder(Context context) {
            this.context = context;
            adapter = new LogisticsAdapter(context);
        }

        public Builder setDatas(UserLogsticsBean.MailListBean datas) {
            this.datas = datas;
            return this;
        }


        public LogisticsListDialog create() {
            final LogisticsListDialog dialog = new LogisticsListDialog(context, R.style.DialogTheme);
            View layout = LayoutInflater.from(context).inflate(R.layout.special_dialog_logistics_list, null);
            ImageView img_close = (ImageView) layout.findViewById(R.id.img_close);
            TextView txt_status = (TextView) layout.findViewById(R.id.txt_status);
            if (datas != null) {
                // With no data, the title keeps its layout default.
                txt_status.setText("我的宝贝-" + datas.getStatus());

            }

            recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
            dialog.setContentView(layout);


            LinearLayoutManager linearLayout = new LinearLayoutManager(context);
            linearLayout.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayout);

            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            recyclerView.setAdapter(adapter);
            if (datas != null && datas.getData() != null) {
                // The entries are copied before two empty beans are appended, so the bean's own
                // list stays unchanged. LogisticsAdapter hides the last two rows and styles the
                // entry before them as the final one.
                List<UserLogsticsBean.MailListBean.DataBean> dd = new ArrayList<UserLogsticsBean.MailListBean.DataBean>(datas.getData());
                dd.add(new UserLogsticsBean.MailListBean.DataBean());
                dd.add(new UserLogsticsBean.MailListBean.DataBean());
                adapter.addItems(dd);
                // The adapter reads the mail list only for row 0's status. Rows are not bound
                // until the dialog is shown and laid out, so setting it after addItems still takes
                // effect.
                adapter.setMailList(datas);
            }


            return dialog;
        }
    }
}
