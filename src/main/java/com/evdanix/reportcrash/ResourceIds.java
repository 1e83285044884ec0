/*
 * Int constants grouped by kind into ResId, ResLayout and ResString. MainActivity passes
 * ResString.crash_report_title to setTitle, ResLayout.crash_activity_main to setContentView and
 * ResId.textView to findViewById, and those calls resolve the values against the app's packaged
 * resources at runtime.
 */
package com.evdanix.reportcrash;

/**
 * Every member is a static final int compile-time constant, so Java copies each value into each
 * class that reads it; after changing a value here, recompile those classes or they keep the old
 * number.
 */
public final class ResourceIds {

    /**
     * Values of the kind passed to findViewById; a lookup finds a view only if the current content
     * view holds one with that exact id, and returns null otherwise.
     */
    public static final class ResId {
        /**
         * Within each nested class the values rise down the list but skip numbers, as
         * action_bar_activity_content 2131361886 goes to action_bar_container 2131361888, so never
         * derive one constant from another by adding an offset.
         */
        public static final int action0 = 2131361884;
        public static final int action_bar = 2131361885;
        public static final int action_bar_activity_content = 2131361886;
        public static final int action_bar_container = 2131361888;
        public static final int action_bar_root = 2131361889;
        public static final int action_bar_spinner = 2131361890;
        public static final int action_bar_subtitle = 2131361891;
        public static final int action_bar_title = 2131361892;
        public static final int action_context_bar = 2131361894;
        public static final int action_divider = 2131361895;
        public static final int action_menu_divider = 2131361897;
        public static final int action_menu_presenter = 2131361898;
        public static final int action_mode_bar = 2131361899;
        public static final int action_mode_bar_stub = 2131361900;
        public static final int action_mode_close_button = 2131361901;
        public static final int activity_chooser_view_content = 2131361906;
        public static final int alertTitle = 2131361935;
        public static final int always = 2131361947;
        public static final int beginning = 2131361993;
        public static final int buttonPanel = 2131362033;
        public static final int cancel_action = 2131362075;
        public static final int checkbox = 2131362111;
        public static final int chronometer = 2131362118;
        public static final int collapseActionView = 2131362194;
        public static final int contentPanel = 2131362226;
        public static final int custom = 2131362260;
        public static final int customPanel = 2131362262;
        public static final int decor_content_parent = 2131362268;
        public static final int default_activity_button = 2131362269;
        public static final int disableHome = 2131362307;
        public static final int edit_query = 2131362337;
        /**
         * Fields named like common words, such as end, never, none and always, are only ints here;
         * nothing in the type system ties them to a view, so using the wrong one still compiles.
         */
        public static final int end = 2131362347;
        public static final int end_padder = 2131362348;
        public static final int expand_activities_button = 2131362365;
        public static final int expanded_menu = 2131362366;
        public static final int home = 2131362501;
        public static final int homeAsUp = 2131362502;
        public static final int icon = 2131362514;
        public static final int ifRoom = 2131362528;
        public static final int image = 2131362530;
        public static final int info = 2131362555;
        public static final int line1 = 2131362859;
        public static final int line3 = 2131362860;
        public static final int listMode = 2131362870;
        public static final int list_item = 2131362872;
        public static final int media_actions = 2131363201;
        public static final int middle = 2131363209;
        public static final int multiply = 2131363238;
        public static final int never = 2131363244;
        public static final int none = 2131363248;
        public static final int normal = 2131363250;
        public static final int parentPanel = 2131363349;
        public static final int progress_circular = 2131363407;
        public static final int progress_horizontal = 2131363408;
        public static final int radio = 2131364078;
        public static final int screen = 2131364708;
        public static final int scrollView = 2131364712;
        public static final int search_badge = 2131364751;
        public static final int search_bar = 2131364752;
        public static final int search_button = 2131364753;
        public static final int search_close_btn = 2131364754;
        public static final int search_edit_frame = 2131364755;
        public static final int search_go_btn = 2131364756;
        public static final int search_mag_icon = 2131364757;
        public static final int search_plate = 2131364758;
        public static final int search_src_text = 2131364759;
        public static final int search_voice_btn = 2131364760;
        public static final int select_dialog_listview = 2131364771;
        public static final int shortcut = 2131364842;
        public static final int showCustom = 2131364843;
        public static final int showHome = 2131364844;
        public static final int showTitle = 2131364845;
        public static final int split_action_bar = 2131364876;
        public static final int src_atop = 2131364892;
        public static final int src_in = 2131364893;
        public static final int src_over = 2131364894;
        public static final int status_bar_latest_event_content = 2131364952;
        public static final int submit_area = 2131364958;
        public static final int tabMode = 2131364977;
        public static final int text = 2131364992;
        public static final int text2 = 2131364993;
        public static final int textSpacerNoButtons = 2131364994;
        /**
         * MainActivity casts the view found under textView to TextView, so the view carrying this
         * id in crash_activity_main must be a TextView; if no view has it, findViewById gives null
         * and the following setText throws a NullPointerException.
         */
        public static final int textView = 2131364997;
        public static final int time = 2131365026;
        public static final int title = 2131365035;
        public static final int title_template = 2131365048;
        public static final int topPanel = 2131365062;
        public static final int up = 2131365547;
        public static final int useLogo = 2131365549;
        public static final int withText = 2131365711;
        /**
         * wrap_content here is an id like its neighbours, not the layout size constant, so passing
         * it as a width or height would be taken as a huge pixel size.
         */
        public static final int wrap_content = 2131365715;
    }

    /**
     * Values of the kind passed to setContentView; an id that matches no packaged layout makes
     * setContentView throw Resources.NotFoundException from onCreate.
     */
    public static final class ResLayout {
        public static final int abc_action_bar_title_item = 2131558400;

        public static final int abc_action_bar_up_container = 2131558401;

        public static final int abc_action_menu_item_layout = 2131558402;

        public static final int abc_action_menu_layout = 2131558403;

        public static final int abc_action_mode_bar = 2131558404;

        public static final int abc_action_mode_close_item_material = 2131558405;

        public static final int abc_activity_chooser_view = 2131558406;

        public static final int abc_activity_chooser_view_list_item = 2131558407;

        public static final int abc_alert_dialog_material = 2131558409;

        public static final int abc_dialog_title_material = 2131558412;

        public static final int abc_expanded_menu_layout = 2131558413;

        public static final int abc_list_menu_item_checkbox = 2131558414;

        public static final int abc_list_menu_item_icon = 2131558415;

        public static final int abc_list_menu_item_layout = 2131558416;

        public static final int abc_list_menu_item_radio = 2131558417;

        public static final int abc_popup_menu_item_layout = 2131558419;

        public static final int abc_screen_content_include = 2131558420;

        public static final int abc_screen_simple = 2131558421;

        public static final int abc_screen_simple_overlay_action_mode = 2131558422;

        public static final int abc_screen_toolbar = 2131558423;

        public static final int abc_search_dropdown_item_icons_2line = 2131558424;

        public static final int abc_search_view = 2131558425;

        public static final int abc_select_dialog_material = 2131558426;

        /**
         * The content of MainActivity, which must contain the textView id; any layout put in its
         * place must contain it too, or the lookup in onCreate returns null.
         */
        public static final int crash_activity_main = 2131558517;

        public static final int notification_media_action = 2131558849;

        public static final int notification_media_cancel_action = 2131558850;

        public static final int notification_template_big_media = 2131558851;

        public static final int notification_template_big_media_narrow = 2131558853;

        public static final int notification_template_media = 2131558858;

        public static final int notification_template_part_chronometer = 2131558860;

        public static final int notification_template_part_time = 2131558861;

        public static final int select_dialog_item_material = 2131559104;

        public static final int select_dialog_multichoice_material = 2131559105;

        public static final int select_dialog_singlechoice_material = 2131559106;

        public static final int support_simple_spinner_dropdown_item = 2131559116;
    }

    /**
     * Values resolved as string resources; setTitle(int) looks up the text at runtime, so a value
     * copied from ResId or ResLayout still compiles, since all three classes hold plain ints, and
     * fails only when the lookup runs.
     */
    public static final class ResString {
        /**
         * The three classes' value ranges do not overlap: ResId spans 2131361884 to 2131365715,
         * ResLayout spans 2131558400 to 2131559116 and ResString spans 2131820551 to 2131821668,
         * so a number alone shows which class it came from.
         */
        public static final int abc_action_bar_home_description = 2131820551;
        public static final int abc_action_bar_up_description = 2131820552;
        public static final int abc_action_menu_overflow_description = 2131820553;
        public static final int abc_action_mode_done = 2131820554;
        public static final int abc_activity_chooser_view_see_all = 2131820555;
        public static final int abc_activitychooserview_choose_application = 2131820556;
        public static final int abc_search_hint = 2131820569;
        public static final int abc_searchview_description_clear = 2131820570;
        public static final int abc_searchview_description_query = 2131820571;
        public static final int abc_searchview_description_search = 2131820572;
        public static final int abc_searchview_description_submit = 2131820573;
        public static final int abc_searchview_description_voice = 2131820574;
        public static final int abc_shareactionprovider_share_with = 2131820575;
        public static final int abc_shareactionprovider_share_with_application = 2131820576;
        public static final int abc_toolbar_collapse_description = 2131820577;
        public static final int app_name = 2131820610;
        /**
         * Becomes MainActivity's window title, set before its layout.
         */
        public static final int crash_report_title = 2131820726;
        public static final int status_bar_notification_info_overflow = 2131821668;
    }
}
