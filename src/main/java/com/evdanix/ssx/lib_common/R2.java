package com.evdanix.ssx.lib_common;

/** Resource ids of lib_common by kind; each constant is the R field of the same name. */
public final class R2 {

    public static final class Ids {
        public static final int comm_nothing_msg = R.id.comm_nothing_msg;
        public static final int comm_nothing_img = R.id.comm_nothing_img;
    }

    public static final class style {
        public static final int DialogFullWindow = R.style.DialogFullWindow;
    }
}
