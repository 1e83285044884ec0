package com.evdanix.specialarea;

import com.evdanix.R;

/**
 * Resource holder the special area's screens read their layouts, ids, styles and images from;
 * each constant hands on to the R field of the same name.
 */
public final class ResourceIds {

    public static final class LayoutIds {
        public static final int sa_dialog_shop = R.layout.sa_dialog_shop;
        public static final int special_activity_sign_share = R.layout.special_activity_sign_share;
        public static final int special_adapter_logidtics = R.layout.special_adapter_logidtics;
        public static final int special_dialog_logistics = R.layout.special_dialog_logistics;
        public static final int special_dialog_logistics_list = R.layout.special_dialog_logistics_list;
        public static final int special_dialog_sign = R.layout.special_dialog_sign;
        public static final int special_main_adapter_cardview = R.layout.special_main_adapter_cardview;
        public static final int special_main_adapter_from = R.layout.special_main_adapter_from;
        public static final int special_main_banner_view = R.layout.special_main_banner_view;
        public static final int special_main_top_view = R.layout.special_main_top_view;
    }

    public static final class IdRes {
        public static final int banner = R.id.banner;
        public static final int btn_cancle = R.id.btn_cancle;
        public static final int btn_close = R.id.btn_close;
        public static final int fl_emptyLogstics = R.id.fl_emptyLogstics;
        public static final int goShowOff = R.id.goShowOff;
        public static final int imageView = R.id.imageView;
        public static final int img_close = R.id.img_close;
        public static final int img_delete = R.id.img_delete;
        public static final int img_tag = R.id.img_tag;
        public static final int img_videoDefault = R.id.img_videoDefault;
        public static final int iv_back = R.id.iv_back;
        public static final int logistics_bg = R.id.logistics_bg;
        public static final int recyclerView = R.id.recyclerView;
        public static final int tv_learn_location = R.id.tv_learn_location;
        public static final int tv_learn_person = R.id.tv_learn_person;
        public static final int tv_live = R.id.tv_live;
        public static final int tv_person_num = R.id.tv_person_num;
        public static final int tv_question = R.id.tv_question;
        public static final int tv_rank = R.id.tv_rank;
        public static final int tv_sign_days = R.id.tv_sign_days;
        public static final int tv_summary = R.id.tv_summary;
        public static final int tv_test_name = R.id.tv_test_name;
        public static final int tv_today_value = R.id.tv_today_value;
        public static final int tv_total_chapter = R.id.tv_total_chapter;
        public static final int tv_video = R.id.tv_video;
        public static final int txt_content = R.id.txt_content;
        public static final int txt_count = R.id.txt_count;
        public static final int txt_currentAdr = R.id.txt_currentAdr;
        public static final int txt_date = R.id.txt_date;
        public static final int txt_name = R.id.txt_name;
        public static final int txt_postion = R.id.txt_postion;
        public static final int txt_status = R.id.txt_status;
        public static final int txt_time = R.id.txt_time;
        public static final int txt_value = R.id.txt_value;
        public static final int view_line = R.id.view_line;
        public static final int view_line1 = R.id.view_line1;
        public static final int view_loopTagView = R.id.view_loopTagView;
    }

    public static final class StyleIds {
        public static final int DialogTheme = R.style.DialogTheme;
        public static final int dialogWindowAnim = R.style.dialogWindowAnim;
        public static final int dialog_logistics_list_anmi = R.style.dialog_logistics_list_anmi;
    }

    public static final class DrawableIds {
        public static final int shape_circle = R.drawable.shape_circle;
    }

    public static final class PlaceholderIds {
        public static final int ph_one = R.drawable.ph_one;
        public static final int ph_two = R.drawable.ph_two;
        public static final int ph_three = R.drawable.ph_three;
    }
}
