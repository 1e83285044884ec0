package duia.duiaapp.login;

/**
 * The login part's resource ids: each constant is the R field of the same name.
 */
public final class LoginResources {

    private LoginResources() {
    }

    /** R.id: view ids */
    public static final class IdRes {
        public static final int act_bindnick_inputnick = R.id.act_bindnick_inputnick;
        public static final int act_bindphone_inputphone = R.id.act_bindphone_inputphone;
        public static final int act_bindvcode_inputvcode = R.id.act_bindvcode_inputvcode;
        public static final int act_edit_user_password_new = R.id.act_edit_user_password_new;
        public static final int act_edit_user_password_old = R.id.act_edit_user_password_old;
        public static final int act_edit_user_password_reword = R.id.act_edit_user_password_reword;
        public static final int act_edit_user_username_et = R.id.act_edit_user_username_et;
        public static final int act_logout = R.id.act_logout;
        public static final int act_pwlogin_inputacount = R.id.act_pwlogin_inputacount;
        public static final int act_pwlogin_inputpw = R.id.act_pwlogin_inputpw;
        public static final int act_registersetnick_inputnick = R.id.act_registersetnick_inputnick;
        public static final int act_registersetpw_inputpw = R.id.act_registersetpw_inputpw;
        public static final int act_user_center_photo = R.id.act_user_center_photo;
        public static final int act_user_center_username = R.id.act_user_center_username;
        public static final int act_user_info_logout = R.id.act_user_info_logout;
        public static final int act_user_info_password_edit = R.id.act_user_info_password_edit;
        public static final int act_user_school_edit = R.id.act_user_school_edit;
        public static final int act_vcodelogin_inputphone = R.id.act_vcodelogin_inputphone;
        public static final int act_vcodelogin_inputvcode = R.id.act_vcodelogin_inputvcode;
        public static final int act_verifyvcode_inputvcode = R.id.act_verifyvcode_inputvcode;
        public static final int c_loginParent = R.id.c_loginParent;
        public static final int cb_login_agreement = R.id.cb_login_agreement;
        public static final int changenick_title = R.id.changenick_title;
        public static final int changepw_title = R.id.changepw_title;
        public static final int cl_send_layout = R.id.cl_send_layout;
        public static final int et_getWeixin_number = R.id.et_getWeixin_number;
        public static final int fiview_bindphone = R.id.fiview_bindphone;
        public static final int fiview_login = R.id.fiview_login;
        public static final int fl_bindnick_loading = R.id.fl_bindnick_loading;
        public static final int fl_bindphone_loading = R.id.fl_bindphone_loading;
        public static final int fl_bindvcode_loading = R.id.fl_bindvcode_loading;
        public static final int fl_code_loading = R.id.fl_code_loading;
        public static final int fl_pw_loading = R.id.fl_pw_loading;
        public static final int fl_registercode_loading = R.id.fl_registercode_loading;
        public static final int fl_registersetnick_loading = R.id.fl_registersetnick_loading;
        public static final int fl_registersetpw_loading = R.id.fl_registersetpw_loading;
        public static final int fl_status_verify = R.id.fl_status_verify;
        public static final int fl_verifyvcode_loading = R.id.fl_verifyvcode_loading;
        public static final int iv_bindnick_nick = R.id.iv_bindnick_nick;
        public static final int iv_bindphone_title = R.id.iv_bindphone_title;
        public static final int iv_bindphone_w = R.id.iv_bindphone_w;
        public static final int iv_bindvcode_title = R.id.iv_bindvcode_title;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_face_result_icon = R.id.iv_face_result_icon;
        public static final int iv_login = R.id.iv_login;
        public static final int iv_login_qq = R.id.iv_login_qq;
        public static final int iv_login_toseepw = R.id.iv_login_toseepw;
        public static final int iv_login_wx = R.id.iv_login_wx;
        public static final int iv_qq = R.id.iv_qq;
        public static final int iv_register0 = R.id.iv_register0;
        public static final int iv_register1 = R.id.iv_register1;
        public static final int iv_register_unlock_close = R.id.iv_register_unlock_close;
        public static final int iv_verifyvcode_title = R.id.iv_verifyvcode_title;
        public static final int iv_wx = R.id.iv_wx;
        public static final int iv_xyguide = R.id.iv_xyguide;
        public static final int login_frame_layout_progress = R.id.login_frame_layout_progress;
        public static final int logoutAccountNotice = R.id.logoutAccountNotice;
        public static final int logout_layout = R.id.logout_layout;
        public static final int logout_result_title = R.id.logout_result_title;
        public static final int logout_title = R.id.logout_title;
        public static final int nsv_guide_1 = R.id.nsv_guide_1;
        public static final int nsv_guide_2 = R.id.nsv_guide_2;
        public static final int nsv_guide_3 = R.id.nsv_guide_3;
        public static final int r_parent = R.id.r_parent;
        public static final int rl_back = R.id.rl_back;
        public static final int rl_content = R.id.rl_content;
        public static final int rl_content_layout = R.id.rl_content_layout;
        public static final int rl_parent = R.id.rl_parent;
        public static final int rl_pwlogin_other = R.id.rl_pwlogin_other;
        public static final int sanfangimg = R.id.sanfangimg;
        public static final int sdv_pic = R.id.sdv_pic;
        public static final int start_face_title = R.id.start_face_title;
        public static final int state_layout = R.id.state_layout;
        public static final int title_line = R.id.title_line;
        public static final int titleview = R.id.titleview;
        public static final int titleview_right_img = R.id.titleview_right_img;
        public static final int titleview_right_tv = R.id.titleview_right_tv;
        public static final int tv_action_left = R.id.tv_action_left;
        public static final int tv_action_right = R.id.tv_action_right;
        public static final int tv_auth_login = R.id.tv_auth_login;
        public static final int tv_auth_login_cancel = R.id.tv_auth_login_cancel;
        public static final int tv_bindnick_finish = R.id.tv_bindnick_finish;
        public static final int tv_bindphone_vcodeobtain = R.id.tv_bindphone_vcodeobtain;
        public static final int tv_bindvcode_next = R.id.tv_bindvcode_next;
        public static final int tv_bindvcode_showp = R.id.tv_bindvcode_showp;
        public static final int tv_bindvcode_vcodeobtain = R.id.tv_bindvcode_vcodeobtain;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_cancel_logout = R.id.tv_cancel_logout;
        public static final int tv_confirm_login = R.id.tv_confirm_login;
        public static final int tv_confirm_logout = R.id.tv_confirm_logout;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_face_check_title = R.id.tv_face_check_title;
        public static final int tv_face_content = R.id.tv_face_content;
        public static final int tv_face_hint = R.id.tv_face_hint;
        public static final int tv_finish_register = R.id.tv_finish_register;
        public static final int tv_first_1 = R.id.tv_first_1;
        public static final int tv_first_2 = R.id.tv_first_2;
        public static final int tv_first_3 = R.id.tv_first_3;
        public static final int tv_guide_left = R.id.tv_guide_left;
        public static final int tv_guide_right = R.id.tv_guide_right;
        public static final int tv_jpush_zx = R.id.tv_jpush_zx;
        public static final int tv_login_pwlogin_login = R.id.tv_login_pwlogin_login;
        public static final int tv_login_repetition_hint = R.id.tv_login_repetition_hint;
        public static final int tv_login_repetition_hint1 = R.id.tv_login_repetition_hint1;
        public static final int tv_login_repetition_hint2 = R.id.tv_login_repetition_hint2;
        public static final int tv_login_repetition_hint3 = R.id.tv_login_repetition_hint3;
        public static final int tv_login_status_verify = R.id.tv_login_status_verify;
        public static final int tv_looklook = R.id.tv_looklook;
        public static final int tv_msglogin_forgetpw = R.id.tv_msglogin_forgetpw;
        public static final int tv_msglogin_phoneregister = R.id.tv_msglogin_phoneregister;
        public static final int tv_msgsend = R.id.tv_msgsend;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_ok = R.id.tv_ok;
        public static final int tv_over_login = R.id.tv_over_login;
        public static final int tv_pwlogin_forgetpw = R.id.tv_pwlogin_forgetpw;
        public static final int tv_pwlogin_phoneregister = R.id.tv_pwlogin_phoneregister;
        public static final int tv_recommend_donot = R.id.tv_recommend_donot;
        public static final int tv_recommend_ok = R.id.tv_recommend_ok;
        public static final int tv_register_end_finish = R.id.tv_register_end_finish;
        public static final int tv_registersetnick_finish = R.id.tv_registersetnick_finish;
        public static final int tv_registersetpw_filterhint = R.id.tv_registersetpw_filterhint;
        public static final int tv_registersetpw_next = R.id.tv_registersetpw_next;
        public static final int tv_registersetpw_showp = R.id.tv_registersetpw_showp;
        public static final int tv_registervcode_next = R.id.tv_registervcode_next;
        public static final int tv_registervcode_showp = R.id.tv_registervcode_showp;
        public static final int tv_registervcode_title = R.id.tv_registervcode_title;
        public static final int tv_second_1 = R.id.tv_second_1;
        public static final int tv_second_2 = R.id.tv_second_2;
        public static final int tv_start_face = R.id.tv_start_face;
        public static final int tv_start_register = R.id.tv_start_register;
        public static final int tv_teacher = R.id.tv_teacher;
        public static final int tv_three_1 = R.id.tv_three_1;
        public static final int tv_three_2 = R.id.tv_three_2;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_title_right = R.id.tv_title_right;
        public static final int tv_vcodelogin_login = R.id.tv_vcodelogin_login;
        public static final int tv_vcodelogin_vcodeobtain = R.id.tv_vcodelogin_vcodeobtain;
        public static final int tv_verifyvcode_next = R.id.tv_verifyvcode_next;
        public static final int tv_verifyvcode_showp = R.id.tv_verifyvcode_showp;
        public static final int tv_verifyvcode_vcodeobtain = R.id.tv_verifyvcode_vcodeobtain;
        public static final int tv_voicesend = R.id.tv_voicesend;
        public static final int user_Privacy = R.id.user_Privacy;
        public static final int user_affair = R.id.user_affair;
        public static final int user_info_username = R.id.user_info_username;
        public static final int user_info_view_username_nickname = R.id.user_info_view_username_nickname;
        public static final int user_infor_edit_user_name = R.id.user_infor_edit_user_name;
        public static final int userinfo_title = R.id.userinfo_title;
        public static final int view_camero = R.id.view_camero;
        public static final int view_cancel = R.id.view_cancel;
        public static final int view_picture = R.id.view_picture;
        public static final int viewpager_bindphone = R.id.viewpager_bindphone;
        public static final int viewpager_login = R.id.viewpager_login;
    }

    /** R.layout: layouts */
    public static final class LayoutRes {
        public static final int activity_certification_result = R.layout.activity_certification_result;
        public static final int activity_change_nick = R.layout.activity_change_nick;
        public static final int activity_change_pw = R.layout.activity_change_pw;
        public static final int activity_duia_auth_login = R.layout.activity_duia_auth_login;
        public static final int activity_login_bindphone = R.layout.activity_login_bindphone;
        public static final int activity_login_identityverify = R.layout.activity_login_identityverify;
        public static final int activity_login_login = R.layout.activity_login_login;
        public static final int activity_login_verify_code = R.layout.activity_login_verify_code;
        public static final int activity_logout = R.layout.activity_logout;
        public static final int activity_onekey_login = R.layout.activity_onekey_login;
        public static final int activity_register_end = R.layout.activity_register_end;
        public static final int activity_start_face_check = R.layout.activity_start_face_check;
        public static final int activity_user_info = R.layout.activity_user_info;
        public static final int dialog_face_count = R.layout.dialog_face_count;
        public static final int dialog_login_sendcode = R.layout.dialog_login_sendcode;
        public static final int dialog_logout_twice = R.layout.dialog_logout_twice;
        public static final int dialog_perfect_weixin = R.layout.dialog_perfect_weixin;
        public static final int dialog_permission = R.layout.dialog_permission;
        public static final int dialog_privacy_guide = R.layout.dialog_privacy_guide;
        public static final int dialog_recommend = R.layout.dialog_recommend;
        public static final int dialog_register_unlock_layout = R.layout.dialog_register_unlock_layout;
        public static final int dialog_twobt_content = R.layout.dialog_twobt_content;
        public static final int duiaapp_view_edit_user_photo = R.layout.duiaapp_view_edit_user_photo;
        public static final int fragment_login_authsetpw = R.layout.fragment_login_authsetpw;
        public static final int fragment_login_bindphone = R.layout.fragment_login_bindphone;
        public static final int fragment_login_bindsetnick = R.layout.fragment_login_bindsetnick;
        public static final int fragment_login_bindvcode = R.layout.fragment_login_bindvcode;
        public static final int fragment_login_pwlogin = R.layout.fragment_login_pwlogin;
        public static final int fragment_login_registersetnick = R.layout.fragment_login_registersetnick;
        public static final int fragment_login_registersetpw = R.layout.fragment_login_registersetpw;
        public static final int fragment_login_registervcode = R.layout.fragment_login_registervcode;
        public static final int fragment_login_vcodelogin = R.layout.fragment_login_vcodelogin;
        public static final int fragment_onekey_login = R.layout.fragment_onekey_login;
        public static final int fragment_onekey_sjj_login = R.layout.fragment_onekey_sjj_login;
        public static final int login_activity_normal_webview = R.layout.login_activity_normal_webview;
        public static final int login_loading = R.layout.login_loading;
        public static final int shanyan_demo_dialog_layout = R.layout.shanyan_demo_dialog_layout;
        public static final int toast_null = R.layout.toast_null;
        public static final int view_login_tabtop = R.layout.view_login_tabtop;
    }

    /** R.color: colours */
    public static final class ColorRes {
        public static final int cl_000000 = R.color.cl_000000;
        public static final int cl_00000000 = R.color.cl_00000000;
        public static final int cl_00C693 = R.color.cl_00C693;
        public static final int cl_333333 = R.color.cl_333333;
        public static final int cl_47c88a = R.color.cl_47c88a;
        public static final int cl_999999 = R.color.cl_999999;
        public static final int cl_ffffff = R.color.cl_ffffff;
        public static final int cl_onekey_basePrivacy = R.color.cl_onekey_basePrivacy;
        public static final int cl_onekey_logintextcolor = R.color.cl_onekey_logintextcolor;
        public static final int cl_onekey_sjj_otherlogin = R.color.cl_onekey_sjj_otherlogin;
        public static final int cl_onekey_sjj_privatextcolor = R.color.cl_onekey_sjj_privatextcolor;
        public static final int white = R.color.white;
    }

    /** R.drawable: drawables */
    public static final class DrawableRes {
        public static final int app_launcher = R.drawable.app_launcher;
        public static final int duiaapp_wode_empty_user_pic = R.drawable.duiaapp_wode_empty_user_pic;
        public static final int login_drawable_otherlogin_selector = R.drawable.login_drawable_otherlogin_selector;
        public static final int login_edit_delete_selector = R.drawable.login_edit_delete_selector;
        public static final int login_icon_sina = R.drawable.login_icon_sina;
        public static final int login_icon_xyguide = R.drawable.login_icon_xyguide;
        public static final int login_icon_xyguide_sjj = R.drawable.login_icon_xyguide_sjj;
        public static final int login_shape_15_solid_white_top_rlbg = R.drawable.login_shape_15_solid_white_top_rlbg;
        public static final int login_shape_25_solid_white_all_rlbg = R.drawable.login_shape_25_solid_white_all_rlbg;
        public static final int login_sjj_btn_bg = R.drawable.login_sjj_btn_bg;
        public static final int shape_login_corner = R.drawable.shape_login_corner;
        public static final int shape_login_corner_point = R.drawable.shape_login_corner_point;
        public static final int umcsdk_login_btn_bg = R.drawable.umcsdk_login_btn_bg;
        public static final int umcsdk_return_bg = R.drawable.umcsdk_return_bg;
        public static final int v3_0_login_icon_checked = R.drawable.v3_0_login_icon_checked;
        public static final int v3_0_login_icon_eye_normal = R.drawable.v3_0_login_icon_eye_normal;
        public static final int v3_0_login_icon_eye_pressed = R.drawable.v3_0_login_icon_eye_pressed;
        public static final int v3_0_login_icon_head = R.drawable.v3_0_login_icon_head;
        public static final int v3_0_login_icon_nochecked = R.drawable.v3_0_login_icon_nochecked;
        public static final int v3_0_title_back_img_black = R.drawable.v3_0_title_back_img_black;
        public static final int v3_0_title_back_img_white = R.drawable.v3_0_title_back_img_white;
        public static final int v4_2_face_check_error = R.drawable.v4_2_face_check_error;
        public static final int v4_2_face_check_ok = R.drawable.v4_2_face_check_ok;
    }

    /** R.string: strings */
    public static final class StringResources {
        public static final int share_picurl = R.string.share_picurl;
        public static final int str_duia_d_erroinfo = R.string.str_duia_d_erroinfo;
        public static final int str_duia_d_erronlength = R.string.str_duia_d_erronlength;
        public static final int str_duia_d_errophone = R.string.str_duia_d_errophone;
        public static final int str_duia_d_net_error_tip = R.string.str_duia_d_net_error_tip;
        public static final int str_duia_d_nickerron = R.string.str_duia_d_nickerron;
        public static final int str_face_again_check = R.string.str_face_again_check;
        public static final int str_face_contact = R.string.str_face_contact;
        public static final int str_face_count_over = R.string.str_face_count_over;
        public static final int str_face_end_check = R.string.str_face_end_check;
        public static final int str_face_error_count = R.string.str_face_error_count;
        public static final int str_face_error_title = R.string.str_face_error_title;
        public static final int str_face_newphone = R.string.str_face_newphone;
        public static final int str_face_successLogout_content = R.string.str_face_successLogout_content;
        public static final int str_face_successLogout_title = R.string.str_face_successLogout_title;
        public static final int str_face_success_content = R.string.str_face_success_content;
        public static final int str_face_success_title = R.string.str_face_success_title;
        public static final int str_first_face = R.string.str_first_face;
        public static final int str_login_e_bindphone = R.string.str_login_e_bindphone;
        public static final int str_login_e_changepw = R.string.str_login_e_changepw;
        public static final int str_login_e_findpw = R.string.str_login_e_findpw;
        public static final int str_login_e_register = R.string.str_login_e_register;
        public static final int str_login_e_setnick = R.string.str_login_e_setnick;
        public static final int str_login_e_setpw = R.string.str_login_e_setpw;
        public static final int str_login_e_showphone = R.string.str_login_e_showphone;
        public static final int str_login_e_useraffair = R.string.str_login_e_useraffair;
        public static final int toast_d_inputcode_error = R.string.toast_d_inputcode_error;
        public static final int toast_d_login_nickerror = R.string.toast_d_login_nickerror;
        public static final int toast_d_login_noCode = R.string.toast_d_login_noCode;
        public static final int toast_d_login_nonetwork = R.string.toast_d_login_nonetwork;
        public static final int toast_d_login_success = R.string.toast_d_login_success;
        public static final int toast_d_setnewpwsuccess = R.string.toast_d_setnewpwsuccess;
        public static final int toast_d_sucessToObtainVCode = R.string.toast_d_sucessToObtainVCode;
        public static final int toast_d_sucessVoiceCode = R.string.toast_d_sucessVoiceCode;
        public static final int verify_success = R.string.verify_success;
    }

    /** R.style: styles */
    public static final class StyleRes {
        public static final int TransparentBottomSheetStyle = R.style.TransparentBottomSheetStyle;
        public static final int UIKit_Dialog_Fixed = R.style.UIKit_Dialog_Fixed;
    }

    /** R.styleable: styleable attribute arrays and indexes */
    public static final class Styleable {
        public static final int[] ProgressActivity = R.styleable.ProgressActivity;
        public static final int ProgressActivity_emptyBackgroundColor = R.styleable.ProgressActivity_emptyBackgroundColor;
        public static final int ProgressActivity_emptyContentTextColor = R.styleable.ProgressActivity_emptyContentTextColor;
        public static final int ProgressActivity_emptyContentTextSize = R.styleable.ProgressActivity_emptyContentTextSize;
        public static final int ProgressActivity_emptyImageHeight = R.styleable.ProgressActivity_emptyImageHeight;
        public static final int ProgressActivity_emptyImageWidth = R.styleable.ProgressActivity_emptyImageWidth;
        public static final int ProgressActivity_emptyTitleTextColor = R.styleable.ProgressActivity_emptyTitleTextColor;
        public static final int ProgressActivity_emptyTitleTextSize = R.styleable.ProgressActivity_emptyTitleTextSize;
        public static final int ProgressActivity_errorBackgroundColor = R.styleable.ProgressActivity_errorBackgroundColor;
        public static final int ProgressActivity_errorContentTextColor = R.styleable.ProgressActivity_errorContentTextColor;
        public static final int ProgressActivity_errorContentTextSize = R.styleable.ProgressActivity_errorContentTextSize;
        public static final int ProgressActivity_errorImageHeight = R.styleable.ProgressActivity_errorImageHeight;
        public static final int ProgressActivity_errorImageWidth = R.styleable.ProgressActivity_errorImageWidth;
        public static final int ProgressActivity_errorTitleTextColor = R.styleable.ProgressActivity_errorTitleTextColor;
        public static final int ProgressActivity_errorTitleTextSize = R.styleable.ProgressActivity_errorTitleTextSize;
        public static final int ProgressActivity_loadingBackgroundColor = R.styleable.ProgressActivity_loadingBackgroundColor;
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

    /** R.raw: tip sounds */
    public static final class TipRes {
        public static final int meglive_failed = R.raw.meglive_failed;
    }
}
