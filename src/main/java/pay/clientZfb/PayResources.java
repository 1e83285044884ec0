package pay.clientZfb;

/** Hands on the pay pages' resources: each constant is the R field of the same name. */
public class PayResources {
    public static class LayoutIds {
        public static final int pm_activity_normal_webview = R.layout.pm_activity_normal_webview;
        public static final int pm_fragment_book_detail = R.layout.pm_fragment_book_detail;
        public static final int pm_fragment_goods_list = R.layout.pm_fragment_goods_list;
        public static final int pm_webview_nonet_layout = R.layout.pm_webview_nonet_layout;
        public static final int pay_resultwx = R.layout.pay_resultwx;
    }

    public static class StringIds {
        public static final int pay_bar_right_text = R.string.pay_bar_right_text;
        public static final int pay_bar_complete_edit_text = R.string.pay_bar_complete_edit_text;
    }

    public static class ViewIds {
        public static final int iv_back = R.id.iv_back;
        public static final int iv_title_share = R.id.iv_title_share;
        public static final int iv_top = R.id.iv_top;
        public static final int rl_content = R.id.rl_content;
        public static final int rl_top = R.id.rl_top;
        public static final int tv_bar_right = R.id.tv_bar_right;
        public static final int tv_title = R.id.tv_title;
        public static final int view_content = R.id.view_content;
        public static final int view_top = R.id.view_top;
        public static final int view_top_line = R.id.view_top_line;
    }

    public static class Colors {
        public static final int white = R.color.white;
    }

    public static class color {
        public static final int white = R.color.white;
    }

    public static class ShareResources {
        public static final int v3_0_ic_share_launcher = R.drawable.v3_0_ic_share_launcher;
    }
}
