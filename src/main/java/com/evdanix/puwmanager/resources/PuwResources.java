/*
 * Hard-coded Android resource ids, grouped into style, layout and view id namespaces, so the
 * welfare dialog can refer to its theme, layout and views through constants. Nothing here resolves
 * ids by name. Each value must equal the id that the resource build assigned in the app packaging
 * this code, or setStyle, inflate and findViewById get the wrong resource or none. Every field is
 * a compile-time constant that javac copies into each class reading it, so changing one means
 * recompiling those readers too.
 */
package com.evdanix.puwmanager.resources;

public final class PuwResources {

    /**
     * Style and theme ids; a final class holding only static fields, used as a namespace.
     */
    public static final class StyleResources {
        public static final int duia_alert_dialog_style = 2131886796;
        /**
         * Passed with STYLE_NO_TITLE to setStyle in the welfare dialog's onCreate, so it decides
         * the dialog window's appearance.
         */
        public static final int puwUserWelfareDialog = 2131886818;
        /**
         * The remaining style ids carry the names of compat notification widget styles and text
         * appearances, and they follow the same matching rule as the rest.
         */
        public static final int Widget_Compat_NotificationActionContainer = 2131886724;
        public static final int Widget_Compat_NotificationActionText = 2131886725;
        public static final int Widget_Support_CoordinatorLayout = 2131886773;
        public static final int TextAppearance_Compat_Notification = 2131886526;
        public static final int TextAppearance_Compat_Notification_Info = 2131886527;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886528;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886529;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886530;
        public static final int TextAppearance_Compat_Notification_Media = 2131886531;
        public static final int TextAppearance_Compat_Notification_Time = 2131886532;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886533;
        public static final int TextAppearance_Compat_Notification_Title = 2131886534;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886535;
    }


    /**
     * layout资源对应的id.
     */
    public static final class LayoutResources {
        /**
         * Inflated as the dialog's content. The layout must hold a SimpleDraweeView with the id
         * puw_message_img, because the fragment casts it, and a view with puw_message_close_sdv,
         * or onCreateView fails on a null or mistyped view.
         */
        public static final int puw_dialog_new_user_welfare = 2131559015;
        /**
         * These ids are named after notification template layouts; like every value here, they
         * only work while they match the packaged resources.
         */
        public static final int notification_action = 2131558847;
        public static final int notification_action_tombstone = 2131558848;
        public static final int notification_media_action = 2131558849;
        public static final int notification_media_cancel_action = 2131558850;
        public static final int notification_template_big_media = 2131558851;
        public static final int notification_template_big_media_custom = 2131558852;
        public static final int notification_template_big_media_narrow = 2131558853;
        public static final int notification_template_big_media_narrow_custom = 2131558854;
        public static final int notification_template_custom_big = 2131558855;
        public static final int notification_template_icon_group = 2131558856;
        public static final int notification_template_lines_media = 2131558857;
        public static final int notification_template_media = 2131558858;
        public static final int notification_template_media_custom = 2131558859;
        public static final int notification_template_part_chronometer = 2131558860;
        public static final int notification_template_part_time = 2131558861;
    }



    /**
     * View ids passed to findViewById; this is a namespace class like the other two.
     */
    public static final class IdResources {
        /**
         * The close control; only a click listener is set on it, so any View type works.
         */
        public static final int puw_message_close_sdv = 2131363416;
        /**
         * This view must be a SimpleDraweeView in the dialog layout, since the fragment casts it
         * and hands it to FrescoUtils.loadImage.
         */
        public static final int puw_message_img = 2131363417;
        /**
         * The ids from here on carry the names of notification template views and of layout, scale
         * type and text style values.
         */
        public static final int action0  = 2131361884;
        public static final int end_padder = 2131362348;
        public static final int icon_group = 2131362515;
        public static final int action_divider = 2131361895;
        public static final int chronometer = 2131362118;
        public static final int time = 2131365026;
        public static final int right_icon = 2131364149;
        public static final int info = 2131362555;
        public static final int title = 2131365035;
        public static final int line1 = 2131362859;
        public static final int line3 = 2131362860;
        public static final int text = 2131364992;
        public static final int text2 = 2131364993;
        public static final int cancel_action = 2131362075;
        public static final int media_actions = 2131363201;
        public static final int notification_main_column = 2131363254;
        public static final int notification_main_column_container = 2131363255;
        public static final int status_bar_latest_event_content = 2131364952;
        public static final int spread = 2131364877;
        public static final int parent = 2131363348;
        public static final int blocking = 2131361994;
        public static final int async = 2131361956;
        public static final int forever = 2131362439;
        public static final int tag_unhandled_key_event_manager  = 2131364988;
        public static final int tag_unhandled_key_listeners   = 2131364989;
        public static final int percent = 2131363367;
        public static final int packed = 2131363345;
        public static final int spread_inside = 2131364878;
        public static final int fitBottomStart = 2131362381;
        public static final int fitCenter = 2131362382;
        public static final int fitEnd = 2131362383;
        public static final int fitStart = 2131362384;
        public static final int fitXY = 2131362385;
        public static final int center = 2131362085;
        public static final int centerCrop = 2131362086;
        public static final int focusCrop = 2131362432;
        public static final int centerInside = 2131362087;
        public static final int none = 2131363248;
        public static final int italic = 2131362563;
        public static final int normal = 2131363250;
        public static final int bottom = 2131361999;
        public static final int top = 2131365061;
        public static final int start = 2131364947;
        public static final int end = 2131362347;
        public static final int wrap = 2131365714;
        public static final int invisible = 2131362559;
        public static final int gone = 2131362483;
        public static final int left = 2131362852;
        public static final int right = 2131364148;
        public static final int icon = 2131362514;
        public static final int action_image = 2131361896;
        public static final int action_text = 2131361903;
        public static final int actions = 2131361904;
        public static final int right_side = 2131364150;
        public static final int action_container = 2131361893;
        public static final int notification_background = 2131363253;
        public static final int tag_transition_group = 2131364987;

    }
}
