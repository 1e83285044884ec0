/*
 * Binds one tab entry onto an already inflated view: the constructor fills icon, title and tag
 * from a ModuleTab and forwards clicks on the whole view to the listener along with that tab.
 * setNumber and setStatus then adjust the counter text and the status badge.
 */
package com.evdanix.app.net.school.ui.main.funtions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.app.net.school.R;

/**
 * 功能tab
 */
public class ModuleTabView {
    public interface ModuleTabListener {
        void onTabClick(ModuleItem.ModuleTab tab);
    }

    private View itemView;
    public ModuleItem.ModuleTab tab;
    private ModuleTabListener listener;

    public ImageView iconView;
    public ImageView nowView;
    public TextView textView;
    public TextView numberView;


    public ModuleTabView(View itemView, final ModuleItem.ModuleTab tab, ModuleTabListener listener) {
        this.itemView = itemView;
        this.tab = tab;
        this.listener = listener;

        this.iconView = itemView.findViewById(R.id.sch_module_icon);
        this.nowView = itemView.findViewById(R.id.shc_module_now);
        // Hidden first, then shown below only when the tab has a selectedIcon.
        this.nowView.setVisibility(View.GONE);
        this.textView = itemView.findViewById(R.id.sch_module_text);
        this.numberView = itemView.findViewById(R.id.sch_module_number);

        this.iconView.setImageDrawable(tab.icon);
        if (null != tab.selectedIcon) {
            this.nowView.setVisibility(View.VISIBLE);
            this.nowView.setImageDrawable(tab.selectedIcon);
        } else {
            nowView.setVisibility(View.GONE);
        }
        this.textView.setText(tab.title);
        // The tab's tag goes on the clickable view, the same way the module holder identifies tabs
        // by view tag.
        this.itemView.setTag(tab.tag);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onTabClick(tab);
                }
            }
        });
    }

    public void setNumber(String number) {
        numberView.setText(number);
    }

    // 0 不显示，1 显示进行中图标，2 显示任务状态图标
    public void setStatus(int status) {
        // Any status other than 0 shows the badge; values besides 1 and 2 keep whatever image it
        // already had, such as the selectedIcon set in the constructor.
        nowView.setVisibility(0 == status? View.GONE : View.VISIBLE);

        if (1 == status) {
            nowView.setImageResource(R.drawable.sch_home_now);
        } else if (2 == status) {
            nowView.setImageResource(R.drawable.sch_ic_task_status);
        }
    }
}
