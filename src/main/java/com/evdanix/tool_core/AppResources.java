package com.evdanix.tool_core;

/**
 * tool_core's resources by kind; each constant is the R field of the same name.
 */
public final class AppResources {

    public static final class ColorRes {
        public static final int online_config_dialog_title = R.color.online_config_dialog_title;
        public static final int white = R.color.white;
    }

    public static final class Colors {
        public static final int cl_ffffff = R.color.cl_ffffff;
    }

    public static final class DrawableRes {
        public static final int config_notification_icon = R.drawable.config_notification_icon;
        public static final int ssx_video = R.drawable.ssx_video;
        public static final int tc_v3_0_myclass_title_dian = R.drawable.tc_v3_0_myclass_title_dian;
    }

    public static final class IdRes {
        public static final int iv_close = R.id.iv_close;
        public static final int ll_content_second = R.id.ll_content_second;
        public static final int online_internal_back = R.id.online_internal_back;
        public static final int online_internal_content = R.id.online_internal_content;
        public static final int online_internal_download = R.id.online_internal_download;
        public static final int online_tv_cancel = R.id.online_tv_cancel;
        public static final int online_tv_download = R.id.online_tv_download;
        public static final int online_tv_message = R.id.online_tv_message;
        public static final int online_tv_title = R.id.online_tv_title;
        public static final int online_update_notification_appname = R.id.online_update_notification_appname;
        public static final int online_update_notification_icon = R.id.online_update_notification_icon;
        public static final int online_update_notification_progress = R.id.online_update_notification_progress;
        public static final int online_vertical_line = R.id.online_vertical_line;
        public static final int pop_concel_tv = R.id.pop_concel_tv;
        public static final int pop_confirm_tv = R.id.pop_confirm_tv;
        public static final int rl_back = R.id.rl_back;
        public static final int rl_content = R.id.rl_content;
        public static final int rl_title_layout = R.id.rl_title_layout;
        public static final int titleview_right_img = R.id.titleview_right_img;
        public static final int titleview_right_tv = R.id.titleview_right_tv;
        public static final int tv_action = R.id.tv_action;
        public static final int tv_action_left = R.id.tv_action_left;
        public static final int tv_action_right = R.id.tv_action_right;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_content_first = R.id.tv_content_first;
        public static final int tv_content_second = R.id.tv_content_second;
        public static final int tv_know = R.id.tv_know;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_title_right = R.id.tv_title_right;
    }

    public static final class LayoutRes {
        public static final int activity_core_normal_webview = R.layout.activity_core_normal_webview;
        public static final int activity_online_internal_info = R.layout.activity_online_internal_info;
        public static final int dialog_one_bt = R.layout.dialog_one_bt;
        public static final int dialog_one_bt_title = R.layout.dialog_one_bt_title;
        public static final int dialog_two_bt_title = R.layout.dialog_two_bt_title;
        public static final int kb_dialog_insurance_compensation = R.layout.kb_dialog_insurance_compensation;
        public static final int online_update_dialog = R.layout.online_update_dialog;
        public static final int online_update_notification = R.layout.online_update_notification;
        public static final int tc_dialog_notice_openclasses = R.layout.tc_dialog_notice_openclasses;
        public static final int webview_tool_core_nonet_layout = R.layout.webview_tool_core_nonet_layout;
    }

    public static final class ResString {
        public static final int downloading = R.string.downloading;
        public static final int online_app_name = R.string.online_app_name;
        public static final int online_title = R.string.online_title;
        public static final int permission_meassage = R.string.permission_meassage;
        public static final int setting = R.string.setting;
        public static final int update = R.string.update;
    }

    public static final class ResStyle {
        public static final int Online_App_Update_Dialog_Theme = R.style.Online_App_Update_Dialog_Theme;
    }

    public static final class StringRes {
        public static final int app_name = R.string.app_name;
    }

    public static final class TitleViewStyleable {
        public static final int[] TitleView = R.styleable.TitleView;
        public static final int TitleView_LeftMarginleft = R.styleable.TitleView_LeftMarginleft;
        public static final int TitleView_RightMarginright = R.styleable.TitleView_RightMarginright;
        public static final int TitleView_bgColor = R.styleable.TitleView_bgColor;
        public static final int TitleView_ivLeftImg = R.styleable.TitleView_ivLeftImg;
        public static final int TitleView_ivLeftImgHeight = R.styleable.TitleView_ivLeftImgHeight;
        public static final int TitleView_ivLeftImgWidth = R.styleable.TitleView_ivLeftImgWidth;
        public static final int TitleView_ivLeftTopImg = R.styleable.TitleView_ivLeftTopImg;
        public static final int TitleView_ivLeftTopImgHeight = R.styleable.TitleView_ivLeftTopImgHeight;
        public static final int TitleView_ivLeftTopImgWidth = R.styleable.TitleView_ivLeftTopImgWidth;
        public static final int TitleView_ivRightImg = R.styleable.TitleView_ivRightImg;
        public static final int TitleView_ivRightImgHeight = R.styleable.TitleView_ivRightImgHeight;
        public static final int TitleView_ivRightImgWidth = R.styleable.TitleView_ivRightImgWidth;
        public static final int TitleView_ivRightTopImg = R.styleable.TitleView_ivRightTopImg;
        public static final int TitleView_ivRightTopImgHeight = R.styleable.TitleView_ivRightTopImgHeight;
        public static final int TitleView_ivRightTopImgWidth = R.styleable.TitleView_ivRightTopImgWidth;
        public static final int TitleView_llLeftMarginleft = R.styleable.TitleView_llLeftMarginleft;
        public static final int TitleView_llRightMarginright = R.styleable.TitleView_llRightMarginright;
        public static final int TitleView_tvLeftBottomColor = R.styleable.TitleView_tvLeftBottomColor;
        public static final int TitleView_tvLeftBottomSize = R.styleable.TitleView_tvLeftBottomSize;
        public static final int TitleView_tvLeftBottomStr = R.styleable.TitleView_tvLeftBottomStr;
        public static final int TitleView_tvMiddleColor = R.styleable.TitleView_tvMiddleColor;
        public static final int TitleView_tvMiddleSize = R.styleable.TitleView_tvMiddleSize;
        public static final int TitleView_tvMiddleStr = R.styleable.TitleView_tvMiddleStr;
        public static final int TitleView_tvRightBottomColor = R.styleable.TitleView_tvRightBottomColor;
        public static final int TitleView_tvRightBottomSize = R.styleable.TitleView_tvRightBottomSize;
        public static final int TitleView_tvRightBottomStr = R.styleable.TitleView_tvRightBottomStr;
        public static final int TitleView_tvRightColor = R.styleable.TitleView_tvRightColor;
        public static final int TitleView_tvRightSize = R.styleable.TitleView_tvRightSize;
        public static final int TitleView_tvRightStr = R.styleable.TitleView_tvRightStr;
    }

    public static final class StyleRes {
        public static final int MyDialog2 = R.style.MyDialog2;
    }
}
