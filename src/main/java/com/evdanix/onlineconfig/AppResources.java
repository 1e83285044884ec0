package com.evdanix.onlineconfig;

/**
 * Hands on to R: each constant is the R field of the same name.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class ColorRes {
        public static final int online_config_dialog_title = com.evdanix.R.color.online_config_dialog_title;
    }

    public static final class DrawableRes {
        public static final int config_notification_icon = com.evdanix.R.drawable.config_notification_icon;
    }

    public static final class IdRes {
        public static final int online_internal_back = com.evdanix.R.id.online_internal_back;
        public static final int online_internal_content = com.evdanix.R.id.online_internal_content;
        public static final int online_internal_download = com.evdanix.R.id.online_internal_download;
        public static final int online_tv_cancel = com.evdanix.R.id.online_tv_cancel;
        public static final int online_tv_download = com.evdanix.R.id.online_tv_download;
        public static final int online_tv_message = com.evdanix.R.id.online_tv_message;
        public static final int online_tv_title = com.evdanix.R.id.online_tv_title;
        public static final int online_update_notification_appname = com.evdanix.R.id.online_update_notification_appname;
        public static final int online_update_notification_icon = com.evdanix.R.id.online_update_notification_icon;
        public static final int online_update_notification_progress = com.evdanix.R.id.online_update_notification_progress;
        public static final int online_vertical_line = com.evdanix.R.id.online_vertical_line;
    }

    public static final class LayoutRes {
        public static final int activity_online_internal_info = com.evdanix.R.layout.activity_online_internal_info;
        public static final int online_update_dialog = com.evdanix.R.layout.online_update_dialog;
        public static final int online_update_notification = com.evdanix.R.layout.online_update_notification;
    }

    public static final class ResString {
        public static final int downloading = com.evdanix.R.string.downloading;
        public static final int online_app_name = com.evdanix.R.string.online_app_name;
        public static final int online_title = com.evdanix.R.string.online_title;
        public static final int permission_meassage = com.evdanix.R.string.permission_meassage;
        public static final int setting = com.evdanix.R.string.setting;
        public static final int update = com.evdanix.R.string.update;
    }

    public static final class ResStyle {
        public static final int Online_App_Update_Dialog_Theme = com.evdanix.R.style.Online_App_Update_Dialog_Theme;
    }
}
