package com.resources;

/**
 * Resource holder the mock screens read their layouts, ids and styles from; each constant hands on
 * to the R field of the same name.
 */
public final class SkuPrefs {
    public static final class id {
        public static final int iv_close = R.id.iv_close;
        public static final int iv_qr_code1 = R.id.iv_qr_code1;
        public static final int ll_share_moments = R.id.ll_share_moments;
        public static final int ll_share_weixin = R.id.ll_share_weixin;
        public static final int rl_share_view = R.id.rl_share_view;
        public static final int tv_action = R.id.tv_action;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_living_end_data = R.id.tv_living_end_data;
        public static final int tv_living_end_time = R.id.tv_living_end_time;
        public static final int tv_living_start_data = R.id.tv_living_start_data;
        public static final int tv_living_start_time = R.id.tv_living_start_time;
        public static final int tv_mock_end_data = R.id.tv_mock_end_data;
        public static final int tv_mock_end_time = R.id.tv_mock_end_time;
        public static final int tv_mock_name = R.id.tv_mock_name;
        public static final int tv_mock_start_data = R.id.tv_mock_start_data;
        public static final int tv_mock_start_time = R.id.tv_mock_start_time;
        public static final int tv_share = R.id.tv_share;
        public static final int tv_title = R.id.tv_title;
    }
    public static final class layout {
        public static final int mock_dialog_mock_share = R.layout.mock_dialog_mock_share;
        public static final int mock_dialog_one_bt_title = R.layout.mock_dialog_one_bt_title;
        public static final int mock_dialog_share_layout = R.layout.mock_dialog_share_layout;
    }
    public static final class style {
        public static final int BottomDialogAnim = R.style.BottomDialogAnim;
    }
}
