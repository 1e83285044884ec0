package com.evdanix.video;

/**
 * The video part's resources by kind; each constant is the R field of the same name.
 */
public final class AppResources {

    public static final class AnimRes {
        public static final int alpha_hide = R.anim.alpha_hide;
        public static final int alpha_show = R.anim.alpha_show;
        public static final int push_left_in = R.anim.push_left_in;
        public static final int push_left_out = R.anim.push_left_out;
        public static final int push_right_in = R.anim.push_right_in;
        public static final int push_right_out = R.anim.push_right_out;
        public static final int slide_bottom_in = R.anim.slide_bottom_in;
        public static final int slide_bttom_out = R.anim.slide_bttom_out;
        public static final int slide_top_in = R.anim.slide_top_in;
        public static final int slide_top_out = R.anim.slide_top_out;
    }

    public static final class ColorRes {
        public static final int download_video_ing_numtv_color = R.color.download_video_ing_numtv_color;
        public static final int explain_text = R.color.explain_text;
        public static final int navigat_title_nor_tv_color = R.color.navigat_title_nor_tv_color;
        public static final int navigat_title_sel_tv_color = R.color.navigat_title_sel_tv_color;
        public static final int statuscolor = R.color.statuscolor;
        public static final int transparent = R.color.transparent;
        public static final int video_bottom = R.color.video_bottom;
        public static final int video_complain_wordsize_color = R.color.video_complain_wordsize_color;
        public static final int video_downloading_stop_tv_color = R.color.video_downloading_stop_tv_color;
        public static final int video_main = R.color.video_main;
        public static final int white = R.color.white;
    }

    public static final class DrawableRes {
        public static final int dquancuan_13x = R.drawable.dquancuan_13x;
        public static final int dquancuan_23x = R.drawable.dquancuan_23x;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int kchc_1_3x = R.drawable.kchc_1_3x;
        public static final int kchc_2_3x = R.drawable.kchc_2_3x;
        public static final int player_landscape_screen_off_normal = R.drawable.player_landscape_screen_off_normal;
        public static final int player_landscape_screen_on_noraml = R.drawable.player_landscape_screen_on_noraml;
        public static final int sple_1_3x = R.drawable.sple_1_3x;
        public static final int sple_3_3x = R.drawable.sple_3_3x;
        public static final int sple_6_3x = R.drawable.sple_6_3x;
        public static final int ssx_video = R.drawable.ssx_video;
        public static final int video_down_pause = R.drawable.video_down_pause;
        public static final int video_player_pause = R.drawable.video_player_pause;
        public static final int video_player_play = R.drawable.video_player_play;
        public static final int video_pro_gray = R.drawable.video_pro_gray;
        public static final int video_pro_gray_1 = R.drawable.video_pro_gray_1;
        public static final int video_ssx_player_backward = R.drawable.video_ssx_player_backward;
        public static final int video_ssx_player_forward = R.drawable.video_ssx_player_forward;
        public static final int video_ssx_player_silence = R.drawable.video_ssx_player_silence;
        public static final int video_ssx_player_volume = R.drawable.video_ssx_player_volume;
        public static final int video_ssxww2x = R.drawable.video_ssxww2x;
        public static final int zhahc3_3x = R.drawable.zhahc3_3x;
        public static final int zhahc_3x = R.drawable.zhahc_3x;
    }

    public static final class IdRes {
        public static final int action_bar_back = R.id.action_bar_back;
        public static final int againbutton = R.id.againbutton;
        public static final int app_dialog_ll = R.id.app_dialog_ll;
        public static final int back_title = R.id.back_title;
        public static final int bar_title = R.id.bar_title;
        public static final int bt_study = R.id.bt_study;
        public static final int cache_size_text = R.id.cache_size_text;
        public static final int cl_playend = R.id.cl_playend;
        public static final int complain_close = R.id.complain_close;
        public static final int complain_content = R.id.complain_content;
        public static final int complain_fl_ext = R.id.complain_fl_ext;
        public static final int complain_phone = R.id.complain_phone;
        public static final int complain_root_layout = R.id.complain_root_layout;
        public static final int complain_submit = R.id.complain_submit;
        public static final int complain_wordsize = R.id.complain_wordsize;
        public static final int conn_error_img = R.id.conn_error_img;
        public static final int controlbar = R.id.controlbar;
        public static final int controlbar_top = R.id.controlbar_top;
        public static final int delete = R.id.delete;
        public static final int dialog_alert_left = R.id.dialog_alert_left;
        public static final int dialog_alert_right = R.id.dialog_alert_right;
        public static final int down_rb_itemSelect = R.id.down_rb_itemSelect;
        public static final int down_tv_pr = R.id.down_tv_pr;
        public static final int download_loading_num = R.id.download_loading_num;
        public static final int download_pro = R.id.download_pro;
        public static final int download_remove_tv = R.id.download_remove_tv;
        public static final int download_state = R.id.download_state;
        public static final int download_stop_rl = R.id.download_stop_rl;
        public static final int download_stop_rl_c = R.id.download_stop_rl_c;
        public static final int edit_ll = R.id.edit_ll;
        public static final int fl_div = R.id.fl_div;
        public static final int fl_function = R.id.fl_function;
        public static final int fl_sellbookclose = R.id.fl_sellbookclose;
        public static final int foot_progress = R.id.foot_progress;
        public static final int gesture_iv_player_volume = R.id.gesture_iv_player_volume;
        public static final int gesture_iv_progress = R.id.gesture_iv_progress;
        public static final int gesture_light_layout = R.id.gesture_light_layout;
        public static final int gesture_progress_layout = R.id.gesture_progress_layout;
        public static final int gesture_volume_layout = R.id.gesture_volume_layout;
        public static final int geture_tv_light_percentage = R.id.geture_tv_light_percentage;
        public static final int geture_tv_progress_time = R.id.geture_tv_progress_time;
        public static final int geture_tv_volume_percentage = R.id.geture_tv_volume_percentage;
        public static final int iv_allselected = R.id.iv_allselected;
        public static final int iv_bar_right = R.id.iv_bar_right;
        public static final int iv_cahcelv_itemImage = R.id.iv_cahcelv_itemImage;
        public static final int iv_cahcelv_itemSelect = R.id.iv_cahcelv_itemSelect;
        public static final int iv_dist = R.id.iv_dist;
        public static final int iv_fullscreen = R.id.iv_fullscreen;
        public static final int iv_line_bottom = R.id.iv_line_bottom;
        public static final int iv_lock = R.id.iv_lock;
        public static final int iv_navigat_huayiao = R.id.iv_navigat_huayiao;
        public static final int iv_newhascacheitem_video = R.id.iv_newhascacheitem_video;
        public static final int iv_paddingline = R.id.iv_paddingline;
        public static final int iv_play = R.id.iv_play;
        public static final int iv_show_chapter = R.id.iv_show_chapter;
        public static final int iv_show_videoCacheState = R.id.iv_show_videoCacheState;
        public static final int iv_speed1 = R.id.iv_speed1;
        public static final int iv_speed125 = R.id.iv_speed125;
        public static final int iv_speed125_pro = R.id.iv_speed125_pro;
        public static final int iv_speed15 = R.id.iv_speed15;
        public static final int iv_speed15_pro = R.id.iv_speed15_pro;
        public static final int iv_speed1_pro = R.id.iv_speed1_pro;
        public static final int iv_videobar_show_first = R.id.iv_videobar_show_first;
        public static final int iv_videolist_point = R.id.iv_videolist_point;
        public static final int iv_videolistnonet = R.id.iv_videolistnonet;
        public static final int linetop = R.id.linetop;
        public static final int listView_fullscreen = R.id.listView_fullscreen;
        public static final int ll_bottom = R.id.ll_bottom;
        public static final int ll_videoDistinct = R.id.ll_videoDistinct;
        public static final int loding = R.id.loding;
        public static final int lv_def = R.id.lv_def;
        public static final int lv_download = R.id.lv_download;
        public static final int lv_newcache = R.id.lv_newcache;
        public static final int no_video_cache_ll = R.id.no_video_cache_ll;
        public static final int nonetwork_layout = R.id.nonetwork_layout;
        public static final int pb_light = R.id.pb_light;
        public static final int pb_voice = R.id.pb_voice;
        public static final int po_down_hcgl = R.id.po_down_hcgl;
        public static final int pop_close_fl = R.id.pop_close_fl;
        public static final int pop_concel_tv = R.id.pop_concel_tv;
        public static final int pop_confirm_tv = R.id.pop_confirm_tv;
        public static final int pop_down_choosepath_tv = R.id.pop_down_choosepath_tv;
        public static final int progress_bar = R.id.progress_bar;
        public static final int rc_contentNavigator = R.id.rc_contentNavigator;
        public static final int rl_ad = R.id.rl_ad;
        public static final int rl_adclose = R.id.rl_adclose;
        public static final int rl_addnewvideo = R.id.rl_addnewvideo;
        public static final int rl_all = R.id.rl_all;
        public static final int rl_back = R.id.rl_back;
        public static final int rl_back_end = R.id.rl_back_end;
        public static final int rl_bg_def = R.id.rl_bg_def;
        public static final int rl_conn_error = R.id.rl_conn_error;
        public static final int rl_def = R.id.rl_def;
        public static final int rl_delete = R.id.rl_delete;
        public static final int rl_down_top = R.id.rl_down_top;
        public static final int rl_errorback = R.id.rl_errorback;
        public static final int rl_practise = R.id.rl_practise;
        public static final int rl_registerandlogin = R.id.rl_registerandlogin;
        public static final int rl_rewatch = R.id.rl_rewatch;
        public static final int rl_right = R.id.rl_right;
        public static final int rl_select_all = R.id.rl_select_all;
        public static final int rl_sellbook_webview = R.id.rl_sellbook_webview;
        public static final int rl_show_gesture = R.id.rl_show_gesture;
        public static final int rl_speed = R.id.rl_speed;
        public static final int rl_speed_hor = R.id.rl_speed_hor;
        public static final int rl_speed_pro = R.id.rl_speed_pro;
        public static final int rl_study = R.id.rl_study;
        public static final int rl_video_view = R.id.rl_video_view;
        public static final int rl_videoplayall = R.id.rl_videoplayall;
        public static final int runoff_content = R.id.runoff_content;
        public static final int runoff_title = R.id.runoff_title;
        public static final int runpt_content = R.id.runpt_content;
        public static final int runpt_title = R.id.runpt_title;
        public static final int rv_functionpop = R.id.rv_functionpop;
        public static final int sb = R.id.sb;
        public static final int sd_ad = R.id.sd_ad;
        public static final int select_all = R.id.select_all;
        public static final int select_all_tv = R.id.select_all_tv;
        public static final int sellbook_web = R.id.sellbook_web;
        public static final int show_liebiao = R.id.show_liebiao;
        public static final int start_all = R.id.start_all;
        public static final int stop_all = R.id.stop_all;
        public static final int sv_function = R.id.sv_function;
        public static final int sv_functionitem = R.id.sv_functionitem;
        public static final int time_current = R.id.time_current;
        public static final int time_total = R.id.time_total;
        public static final int tv_bar_right = R.id.tv_bar_right;
        public static final int tv_cachelv_number = R.id.tv_cachelv_number;
        public static final int tv_cachelv_size = R.id.tv_cachelv_size;
        public static final int tv_cachelv_title = R.id.tv_cachelv_title;
        public static final int tv_def = R.id.tv_def;
        public static final int tv_download_speed = R.id.tv_download_speed;
        public static final int tv_download_title = R.id.tv_download_title;
        public static final int tv_function = R.id.tv_function;
        public static final int tv_goon = R.id.tv_goon;
        public static final int tv_navigat_title = R.id.tv_navigat_title;
        public static final int tv_newhascacheitem_title = R.id.tv_newhascacheitem_title;
        public static final int tv_newhascacheitem_video = R.id.tv_newhascacheitem_video;
        public static final int tv_nonet = R.id.tv_nonet;
        public static final int tv_pt_wifistate = R.id.tv_pt_wifistate;
        public static final int tv_refresh = R.id.tv_refresh;
        public static final int tv_sellbooktitle = R.id.tv_sellbooktitle;
        public static final int tv_show = R.id.tv_show;
        public static final int tv_show_videotitle = R.id.tv_show_videotitle;
        public static final int tv_show_videotitle_end = R.id.tv_show_videotitle_end;
        public static final int tv_space_phone1 = R.id.tv_space_phone1;
        public static final int tv_space_sd1 = R.id.tv_space_sd1;
        public static final int tv_speed1 = R.id.tv_speed1;
        public static final int tv_speed125 = R.id.tv_speed125;
        public static final int tv_speed125_pro = R.id.tv_speed125_pro;
        public static final int tv_speed15 = R.id.tv_speed15;
        public static final int tv_speed15_pro = R.id.tv_speed15_pro;
        public static final int tv_speed1_pro = R.id.tv_speed1_pro;
        public static final int tv_study = R.id.tv_study;
        public static final int tv_title_downloaded_num = R.id.tv_title_downloaded_num;
        public static final int tv_videoDistinct = R.id.tv_videoDistinct;
        public static final int tv_video_title = R.id.tv_video_title;
        public static final int tv_videolist_pernum = R.id.tv_videolist_pernum;
        public static final int tv_videolist_timelength = R.id.tv_videolist_timelength;
        public static final int tv_videotoast_video = R.id.tv_videotoast_video;
        public static final int tv_wifistate = R.id.tv_wifistate;
        public static final int video_view = R.id.video_view;
        public static final int viewPager = R.id.viewPager;
        public static final int web_qqchat = R.id.web_qqchat;
    }

    public static final class LayoutRes {
        public static final int video_activity_app_dialog = R.layout.video_activity_app_dialog;
        public static final int video_activity_horizontal = R.layout.video_activity_horizontal;
        public static final int video_activity_newcache = R.layout.video_activity_newcache;
        public static final int video_activity_qqchat = R.layout.video_activity_qqchat;
        public static final int video_activity_videoplay = R.layout.video_activity_videoplay;
        public static final int video_dialog_alert = R.layout.video_dialog_alert;
        public static final int video_dialog_cacheactdelete = R.layout.video_dialog_cacheactdelete;
        public static final int video_dialog_choose_path = R.layout.video_dialog_choose_path;
        public static final int video_dialog_choose_runoff = R.layout.video_dialog_choose_runoff;
        public static final int video_dialog_choose_runpt = R.layout.video_dialog_choose_runpt;
        public static final int video_dialog_loading_process = R.layout.video_dialog_loading_process;
        public static final int video_fragment_download = R.layout.video_fragment_download;
        public static final int video_fragment_newcache = R.layout.video_fragment_newcache;
        public static final int video_fragment_newhascache = R.layout.video_fragment_newhascache;
        public static final int video_item_cachelv = R.layout.video_item_cachelv;
        public static final int video_item_def = R.layout.video_item_def;
        public static final int video_item_functionmore = R.layout.video_item_functionmore;
        public static final int video_item_functionnavigation = R.layout.video_item_functionnavigation;
        public static final int video_item_functiontucao = R.layout.video_item_functiontucao;
        public static final int video_item_newhascache_title = R.layout.video_item_newhascache_title;
        public static final int video_item_newhascachevideo = R.layout.video_item_newhascachevideo;
        public static final int video_item_videodown = R.layout.video_item_videodown;
        public static final int video_layout_player = R.layout.video_layout_player;
        public static final int video_layout_toast = R.layout.video_layout_toast;
        public static final int video_pager_title_lv_item_new = R.layout.video_pager_title_lv_item_new;
        public static final int video_pop_complain = R.layout.video_pop_complain;
        public static final int video_pop_sellbook = R.layout.video_pop_sellbook;
        public static final int video_popup_function = R.layout.video_popup_function;
        public static final int video_view_contentnavigt_item = R.layout.video_view_contentnavigt_item;
        public static final int videopager_item_new = R.layout.videopager_item_new;
    }

    public static final class StringRes {
        public static final int allow234_warn4 = R.string.allow234_warn4;
        public static final int app_name = R.string.app_name;
        public static final int connect_break = R.string.connect_break;
        public static final int default_share_text = R.string.default_share_text;
        public static final int kjb_share_completed = R.string.kjb_share_completed;
        public static final int private_seller = R.string.private_seller;
        public static final int public_zfb = R.string.public_zfb;
        public static final int share_canceled = R.string.share_canceled;
        public static final int ssx_no_net = R.string.ssx_no_net;
        public static final int video_complain_hint_down = R.string.video_complain_hint_down;
        public static final int video_complain_hint_video = R.string.video_complain_hint_video;
        public static final int video_complain_submit_countmax_toast = R.string.video_complain_submit_countmax_toast;
        public static final int video_complain_submit_sucess = R.string.video_complain_submit_sucess;
        public static final int video_nonet = R.string.video_nonet;
        public static final int video_runoff_download_content = R.string.video_runoff_download_content;
        public static final int video_runoff_download_goon = R.string.video_runoff_download_goon;
        public static final int video_runoff_download_state = R.string.video_runoff_download_state;
        public static final int video_runoff_download_title = R.string.video_runoff_download_title;
        public static final int video_runoff_play_content = R.string.video_runoff_play_content;
        public static final int video_runoff_play_goon = R.string.video_runoff_play_goon;
        public static final int video_runoff_play_state = R.string.video_runoff_play_state;
        public static final int video_runoff_play_title = R.string.video_runoff_play_title;
        public static final int video_vip_course_pop_content = R.string.video_vip_course_pop_content;
        public static final int video_vip_course_pop_no = R.string.video_vip_course_pop_no;
        public static final int video_vip_course_pop_title = R.string.video_vip_course_pop_title;
        public static final int video_vip_course_pop_yes = R.string.video_vip_course_pop_yes;
        public static final int videononet = R.string.videononet;
    }

    public static final class StyleRes {
        public static final int MyDialog = R.style.MyDialog;
        public static final int MyDialog1 = R.style.MyDialog1;
        public static final int MyDialog2 = R.style.MyDialog2;
    }

    public static final class anim {
        public static final int xn_scale = R.anim.xn_scale;
    }

    public static final class color {
        public static final int video_state_dowing_bg = R.color.video_state_dowing_bg;
        public static final int video_state_yilixian_bg = R.color.video_state_yilixian_bg;
        public static final int videolist_section_name_ing_tv_color = R.color.videolist_section_name_ing_tv_color;
        public static final int videolist_section_name_tv_color = R.color.videolist_section_name_tv_color;
        public static final int videolist_section_shiting_tv_color = R.color.videolist_section_shiting_tv_color;
    }

    public static final class drawable {
        public static final int xiazai_1_3x = R.drawable.xiazai_1_3x;
        public static final int xiazai_2_3x = R.drawable.xiazai_2_3x;
        public static final int xiazai_4_3x = R.drawable.xiazai_4_3x;
    }

    public static final class id {
        public static final int iv_notnet = R.id.iv_notnet;
        public static final int iv_padding_point = R.id.iv_padding_point;
        public static final int iv_show = R.id.iv_show;
        public static final int iv_show_chapter = R.id.iv_show_chapter;
        public static final int lv_video = R.id.lv_video;
        public static final int sv_xn = R.id.sv_xn;
        public static final int sv_xn_line = R.id.sv_xn_line;
        public static final int tv_show_videoCacheState = R.id.tv_show_videoCacheState;
        public static final int tv_video_title = R.id.tv_video_title;
        public static final int tv_videolist_pernum = R.id.tv_videolist_pernum;
        public static final int tv_videolist_progress = R.id.tv_videolist_progress;
        public static final int tv_videolist_timelength = R.id.tv_videolist_timelength;
    }

    public static final class layout {
        public static final int video_lv_videopager_item = R.layout.video_lv_videopager_item;
        public static final int video_pager_title_lv_item = R.layout.video_pager_title_lv_item;
        public static final int video_viewpager_video2 = R.layout.video_viewpager_video2;
    }

    public static final class string {
        public static final int allow234_warn4 = R.string.allow234_warn4;
    }
}
