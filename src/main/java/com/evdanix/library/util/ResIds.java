/*
 * Static integer constants grouped under StringIds, used wherever a string resource id is
 * expected, such as ToastUtils.show(context, id).
 */
package com.evdanix.library.util;

public final class ResIds {

    public static final class StringIds {
        public final static int app_name = 2131820610;
        public final static int dont_suppor_special_character = 2131820733;
        public final static int dont_suppor_face = 2131820732;
        public final static int status_bar_notification_info_overflow = 2131821668;
    }

}
