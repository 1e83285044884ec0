/*
 * Home row of view type 4 wrapping one top post bean.
 */
package com.evdanix.app.net.school.ui.main.funtions;

import com.evdanix.app.net.school.bean.SchTopPostBean;

/**
 * 帖子item
 */
public class PostItem extends FunctionItem {
    public SchTopPostBean post;

    public PostItem() {
        super(4);
    }
}
