package com.evdanix.duiba.duiabang_core;

/**
 * Hands on to R: each constant is the R field of the same name.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class ColorRes {
        public static final int bang_color1 = R.color.bang_color1;
    }

    public static final class DrawableRes {
        public static final int duiabang_actionsheet_bottom_selector = R.drawable.duiabang_actionsheet_bottom_selector;
        public static final int duiabang_actionsheet_middle_selector = R.drawable.duiabang_actionsheet_middle_selector;
        public static final int duiabang_actionsheet_single_selector = R.drawable.duiabang_actionsheet_single_selector;
        public static final int duiabang_actionsheet_top_selector = R.drawable.duiabang_actionsheet_top_selector;
        public static final int duiabang_emptya = R.drawable.duiabang_emptya;
        public static final int duiabang_emptyb = R.drawable.duiabang_emptyb;
        public static final int duiabang_emptyc = R.drawable.duiabang_emptyc;
        public static final int duiabang_emptyd = R.drawable.duiabang_emptyd;
        public static final int duiabang_emptye = R.drawable.duiabang_emptye;
        public static final int duiabang_emptyf = R.drawable.duiabang_emptyf;
        public static final int duiabang_emptyg = R.drawable.duiabang_emptyg;
        public static final int duiabang_emptyh = R.drawable.duiabang_emptyh;
        public static final int duiabang_emptyi = R.drawable.duiabang_emptyi;
        public static final int duiabang_emptyj = R.drawable.duiabang_emptyj;
        public static final int duiabang_emptyk = R.drawable.duiabang_emptyk;
        public static final int duiabang_foot_loadmore_animation = R.drawable.duiabang_foot_loadmore_animation;
        public static final int duiabang_head_refreshing_animation = R.drawable.duiabang_head_refreshing_animation;
        public static final int duiabang_loading_anim = R.drawable.duiabang_loading_anim;
        public static final int duiabang_radio_bt_light1 = R.drawable.duiabang_radio_bt_light1;
    }

    public static final class DuiabangLayout {
        public static final int duiabang_activity_show_iocarray = R.layout.duiabang_activity_show_iocarray;
        public static final int duiabang_activity_webview_util = R.layout.duiabang_activity_webview_util;
        public static final int duiabang_list_footview = R.layout.duiabang_list_footview;
        public static final int duiabang_list_headerview = R.layout.duiabang_list_headerview;
        public static final int duiabang_loading_layout = R.layout.duiabang_loading_layout;
        public static final int duiabang_shwoioc_item = R.layout.duiabang_shwoioc_item;
        public static final int duiabang_toast_view_actionsheet = R.layout.duiabang_toast_view_actionsheet;
        public static final int duiabang_view_base_substitute = R.layout.duiabang_view_base_substitute;
    }

    public static final class IdRes {
        public static final int backgroundimageview = R.id.backgroundimageview;
        public static final int btn_base_reload = R.id.btn_base_reload;
        public static final int btn_base_submit = R.id.btn_base_submit;
        public static final int duiabang_tool_bar_back_itv = R.id.duiabang_tool_bar_back_itv;
        public static final int duiabang_tool_bar_title_tv = R.id.duiabang_tool_bar_title_tv;
        public static final int duiabang_util_webview = R.id.duiabang_util_webview;
        public static final int ioc = R.id.ioc;
        public static final int ioc_viewpager = R.id.ioc_viewpager;
        public static final int iv_animation = R.id.iv_animation;
        public static final int iv_animation_loadmore = R.id.iv_animation_loadmore;
        public static final int iv_animationstart = R.id.iv_animationstart;
        public static final int lLayout_content = R.id.lLayout_content;
        public static final int layout_main = R.id.layout_main;
        public static final int linearlayout_substitute = R.id.linearlayout_substitute;
        public static final int ll_dots = R.id.ll_dots;
        public static final int loading_imgv = R.id.loading_imgv;
        public static final int progressBar_substitute = R.id.progressBar_substitute;
        public static final int sLayout_content = R.id.sLayout_content;
        public static final int simledraweeview_base_substitute = R.id.simledraweeview_base_substitute;
        public static final int text_base_substitute = R.id.text_base_substitute;
        public static final int tv_loadmore = R.id.tv_loadmore;
        public static final int tv_refreshstate = R.id.tv_refreshstate;
        public static final int txt_cancel = R.id.txt_cancel;
        public static final int txt_title = R.id.txt_title;
    }

    public static final class Layout {
        public static final int duiabang_activity_base = R.layout.duiabang_activity_base;
    }

    public static final class StringRes {
        public static final int kjb_lib_already_save_to = R.string.kjb_lib_already_save_to;
        public static final int kjb_lib_save_fail = R.string.kjb_lib_save_fail;
        public static final int substitute_convert = R.string.substitute_convert;
        public static final int substitute_data_empty = R.string.substitute_data_empty;
        public static final int substitute_everyPractiseEmpty = R.string.substitute_everyPractiseEmpty;
        public static final int substitute_loading = R.string.substitute_loading;
        public static final int substitute_loading_fail = R.string.substitute_loading_fail;
        public static final int substitute_medal_empty = R.string.substitute_medal_empty;
        public static final int substitute_noCache = R.string.substitute_noCache;
        public static final int substitute_noCollect = R.string.substitute_noCollect;
        public static final int substitute_noNet = R.string.substitute_noNet;
        public static final int substitute_personCollect_empty = R.string.substitute_personCollect_empty;
        public static final int substitute_personTopic_empty = R.string.substitute_personTopic_empty;
        public static final int substitute_submit = R.string.substitute_submit;
        public static final int substitute_topic_empty = R.string.substitute_topic_empty;
    }

    public static final class StyleRes {
        public static final int KjbLibAlertDialogStyle = R.style.KjbLibAlertDialogStyle;
    }

    public static final class Styleable {
        public static final int[] ClassicsFooter = R.styleable.ClassicsFooter;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = R.styleable.ClassicsFooter_srlClassicsSpinnerStyle;
        public static final int ClassicsFooter_srlFinishDuration = R.styleable.ClassicsFooter_srlFinishDuration;
        public static final int ClassicsFooter_srlPrimaryColor = R.styleable.ClassicsFooter_srlPrimaryColor;
    }

    public static final class color {
        public static final int bang_color4 = R.color.bang_color4;
    }

    public static final class id {
        public static final int baseOutLayer = R.id.baseOutLayer;
    }

    public static final class layout {
        public static final int duiabang_activity_base = R.layout.duiabang_activity_base;
        public static final int duiabang_dialog_loading_process = R.layout.duiabang_dialog_loading_process;
    }

    public static final class style {
        public static final int KjbLibActionSheetDialogStyle = R.style.KjbLibActionSheetDialogStyle;
    }
}
