package com.evdanix.clockin;

/** Hands on the check-in screens' resources: each constant is the R field of the same name. */
public class ClockResources {
    public static class LayoutRes {
        public static final int clock_activity_acquired_award = R.layout.clock_activity_acquired_award;
        public static final int clock_activity_clock_in = R.layout.clock_activity_clock_in;
        public static final int clock_activity_convert_course = R.layout.clock_activity_convert_course;
        public static final int clock_activity_convert_entity_goods = R.layout.clock_activity_convert_entity_goods;
        public static final int clock_activity_share = R.layout.clock_activity_share;
        public static final int clock_alert_dialog = R.layout.clock_alert_dialog;
        public static final int clock_dialog = R.layout.clock_dialog;
        public static final int clock_item_acquired_award_aleady_invalid = R.layout.clock_item_acquired_award_aleady_invalid;
        public static final int clock_item_acquired_award_no_invalid = R.layout.clock_item_acquired_award_no_invalid;
        public static final int clock_item_target_award = R.layout.clock_item_target_award;
        public static final int clock_loadding_exception_layout = R.layout.clock_loadding_exception_layout;
        public static final int clock_loadding_layout = R.layout.clock_loadding_layout;
        public static final int clock_toast_clock_success = R.layout.clock_toast_clock_success;
    }

    public static class IdRes {
        public static final int acquired_award_loading_layout = R.id.acquired_award_loading_layout;
        public static final int acquired_award_recycler_view = R.id.acquired_award_recycler_view;
        public static final int alert_info_tv = R.id.alert_info_tv;
        public static final int all_clock_day_tv = R.id.all_clock_day_tv;
        public static final int already_add_up_clock_num_of_day_tv = R.id.already_add_up_clock_num_of_day_tv;
        public static final int already_continuous_clock_num_of_day_tv = R.id.already_continuous_clock_num_of_day_tv;
        public static final int award_name_tv = R.id.award_name_tv;
        public static final int award_pic_sdv = R.id.award_pic_sdv;
        public static final int award_use_info_tv = R.id.award_use_info_tv;
        public static final int award_validity_tv = R.id.award_validity_tv;
        public static final int back_btn = R.id.back_btn;
        public static final int click_share_info_bg_view = R.id.click_share_info_bg_view;
        public static final int click_share_loading_layout = R.id.click_share_loading_layout;
        public static final int click_show_select_address_dialog_area = R.id.click_show_select_address_dialog_area;
        public static final int clock_action_bar_back_btn_layout = R.id.clock_action_bar_back_btn_layout;
        public static final int clock_action_bar_title_tv = R.id.clock_action_bar_title_tv;
        public static final int clock_btn_progress_bar = R.id.clock_btn_progress_bar;
        public static final int clock_btn_sdv = R.id.clock_btn_sdv;
        public static final int clock_btn_tv = R.id.clock_btn_tv;
        public static final int clock_calendar_v = R.id.clock_calendar_v;
        public static final int clock_continuously_day_num_tv = R.id.clock_continuously_day_num_tv;
        public static final int clock_in_award_record_fl = R.id.clock_in_award_record_fl;
        public static final int clock_in_award_record_icon_iv = R.id.clock_in_award_record_icon_iv;
        public static final int clock_in_content_vg = R.id.clock_in_content_vg;
        public static final int clock_in_help_iv = R.id.clock_in_help_iv;
        public static final int clock_in_month_tv = R.id.clock_in_month_tv;
        public static final int clock_loadding_exception_text_tv = R.id.clock_loadding_exception_text_tv;
        public static final int clock_loadding_text_tv = R.id.clock_loadding_text_tv;
        public static final int clock_share_bg_sdv = R.id.clock_share_bg_sdv;
        public static final int clock_share_en_month_tv = R.id.clock_share_en_month_tv;
        public static final int clock_share_need_share_layout = R.id.clock_share_need_share_layout;
        public static final int clock_share_num_day_tv = R.id.clock_share_num_day_tv;
        public static final int clock_share_sentence_cn_tv = R.id.clock_share_sentence_cn_tv;
        public static final int clock_share_sentence_en_tv = R.id.clock_share_sentence_en_tv;
        public static final int clock_share_year_tv = R.id.clock_share_year_tv;
        public static final int clock_sign_notice_fl = R.id.clock_sign_notice_fl;
        public static final int clock_sign_remind_switch = R.id.clock_sign_remind_switch;
        public static final int clock_target_award_rv = R.id.clock_target_award_rv;
        public static final int clock_target_award_sdv = R.id.clock_target_award_sdv;
        public static final int clock_target_award_subtitle_tv = R.id.clock_target_award_subtitle_tv;
        public static final int clock_target_award_target_day_num_tv = R.id.clock_target_award_target_day_num_tv;
        public static final int clock_target_award_title_tv = R.id.clock_target_award_title_tv;
        public static final int clock_target_award_your_day_num_tv = R.id.clock_target_award_your_day_num_tv;
        public static final int clock_total_day_num_tv = R.id.clock_total_day_num_tv;
        public static final int close_btn = R.id.close_btn;
        public static final int consignee_name_et = R.id.consignee_name_et;
        public static final int continuous_clock_day_tv = R.id.continuous_clock_day_tv;
        public static final int continuous_clock_tv = R.id.continuous_clock_tv;
        public static final int detail_address_et = R.id.detail_address_et;
        public static final int explain_tv = R.id.explain_tv;
        public static final int loading_layout = R.id.loading_layout;
        public static final int please_select_address_tv = R.id.please_select_address_tv;
        public static final int pop_concel_line = R.id.pop_concel_line;
        public static final int pop_concel_tv = R.id.pop_concel_tv;
        public static final int pop_confirm_tv = R.id.pop_confirm_tv;
        public static final int pop_content_tv = R.id.pop_content_tv;
        public static final int pop_title_tv = R.id.pop_title_tv;
        public static final int save_btn = R.id.save_btn;
        public static final int save_btn_progress_bar = R.id.save_btn_progress_bar;
        public static final int share_btn = R.id.share_btn;
        public static final int success_bg_view = R.id.success_bg_view;
        public static final int user_account_tv = R.id.user_account_tv;
        public static final int user_mobile_et = R.id.user_mobile_et;
        public static final int user_qq_et = R.id.user_qq_et;
    }

    public static class ClockinStringResources {
        public static final int clock_already_use = R.string.clock_already_use;
        public static final int clock_award_convert = R.string.clock_award_convert;
        public static final int clock_can_not_edit_alert = R.string.clock_can_not_edit_alert;
        public static final int clock_clock_failure = R.string.clock_clock_failure;
        public static final int clock_clock_failure_ok = R.string.clock_clock_failure_ok;
        public static final int clock_clock_failure_retry = R.string.clock_clock_failure_retry;
        public static final int clock_continuous_clock = R.string.clock_continuous_clock;
        public static final int clock_convert_course_explain = R.string.clock_convert_course_explain;
        public static final int clock_convert_course_explain_feedback = R.string.clock_convert_course_explain_feedback;
        public static final int clock_convert_course_gift_explain = R.string.clock_convert_course_gift_explain;
        public static final int clock_convert_entity_goods_explain = R.string.clock_convert_entity_goods_explain;
        public static final int clock_day_text = R.string.clock_day_text;
        public static final int clock_go_use = R.string.clock_go_use;
        public static final int clock_month_tv_format = R.string.clock_month_tv_format;
        public static final int clock_my_award_record = R.string.clock_my_award_record;
        public static final int clock_obtain = R.string.clock_obtain;
        public static final int clock_please_check_network = R.string.clock_please_check_network;
        public static final int clock_please_check_network_connection = R.string.clock_please_check_network_connection;
        public static final int clock_please_input_right_phone = R.string.clock_please_input_right_phone;
        public static final int clock_please_input_your_qq = R.string.clock_please_input_your_qq;
        public static final int clock_qq_format_error = R.string.clock_qq_format_error;
        public static final int clock_save_btv = R.string.clock_save_btv;
        public static final int clock_save_failure = R.string.clock_save_failure;
        public static final int clock_save_success = R.string.clock_save_success;
        public static final int clock_target_award_tip_format = R.string.clock_target_award_tip_format;
        public static final int clock_validity = R.string.clock_validity;
    }

    public static class DrawableRes {
        public static final int clock_dialog_see_clock_record_btn = R.drawable.clock_dialog_see_clock_record_btn;
        public static final int clock_share_app_label = R.drawable.clock_share_app_label;
        public static final int clock_share_back_icon = R.drawable.clock_share_back_icon;
        public static final int clock_share_back_icon_black = R.drawable.clock_share_back_icon_black;
        public static final int clock_share_clock_info_bg = R.drawable.clock_share_clock_info_bg;
    }

    public static class BackgroundRes {
        public static final int clock_color7 = R.color.clock_color7;
        public static final int clock_feedback = R.color.clock_feedback;
        public static final int clock_share_activity_load_success_bg = R.color.clock_share_activity_load_success_bg;
    }

    public static class StyleRes {
        public static final int ClockAlertDialogBackground = R.style.ClockAlertDialogBackground;
        public static final int clock_alert_dialog_background = R.style.clock_alert_dialog_background;
    }
}
