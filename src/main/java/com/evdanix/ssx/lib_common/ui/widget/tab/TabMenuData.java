/*
 * Holds one tab's icon, title, checked flag and id for TabMenuView to show on bind; resourceIcon
 * decides whether iconRes or iconDrawable becomes the icon.
 */
package com.evdanix.ssx.lib_common.ui.widget.tab;

import android.graphics.drawable.Drawable;

public class TabMenuData {
    /**
     * 菜单对应的iconRes
     */
    private int iconRes;
    /**
     * 菜单对应的iconDrawable，通过原生方法指定iconDrawable时使用此值
     */
    private Drawable iconDrawable;

    private String title;
    /**
     * Starts false, so bind shows the tab unchecked unless setChecked runs first.
     */
    private boolean checked=false;
    /**
     * 选择使用的是iconRes还是iconDrawable
     */
    private boolean resourceIcon;
    /**
     * Stays 0 until setTabId is called; TabMenuView.getTabId returns it.
     */
    private int tabId;

    public TabMenuData(int iconRes,String title,boolean resourceIcon) {
        this.iconRes=iconRes;
        this.title=title;
        this.resourceIcon=resourceIcon;
    }

    /**
     * Leaves resourceIcon false, so TabMenuView.setIcon uses this drawable and not iconRes.
     */
    public TabMenuData(Drawable iconDrawable,String title) {
        this.iconDrawable=iconDrawable;
        this.title=title;
    }

    public boolean isResourceIcon() {
        return resourceIcon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
