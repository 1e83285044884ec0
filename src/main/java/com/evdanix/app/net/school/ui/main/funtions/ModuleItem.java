/*
 * Home module row of view type 1 carrying the titles, study-day count and the tab list that the
 * module holder turns into flow-layout children.
 */
package com.evdanix.app.net.school.ui.main.funtions;

import android.graphics.drawable.Drawable;

import java.util.List;

public class ModuleItem extends FunctionItem {
    public static class ModuleTab {
        public Drawable icon;
        public String title;
        public String tag;
        public Drawable selectedIcon;
        public boolean selected = false;

        public ModuleTab(Drawable icon, String title, String tag) {
            this.icon = icon;
            this.title = title;
            this.tag = tag;
        }
    }


    public String title;
    public String subtitle;
    /**
     * Must be non-null, because the holder iterates it on every bind.
     */
    public List<ModuleTab> tabs;
    public int studyDays;

    public ModuleItem() {
        super(1);
    }
}
