package com.evdanix.library.share;

/** Resource ids of the share module by kind; each constant is the R field of the same name. */
public final class ShareResIds {

    public static final class LayoutIds {
        public static final int duia_share_tc_toast_center_message = R.layout.duia_share_tc_toast_center_message;
    }

    public static final class ViewIds {
        public static final int tv_toast = R.id.tv_toast;
        public static final int iv_toast = R.id.iv_toast;
    }
}
