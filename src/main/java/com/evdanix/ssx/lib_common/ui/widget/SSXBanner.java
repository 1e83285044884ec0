package com.evdanix.ssx.lib_common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/** The home page's advert banner: the banner library's pager, placed from layouts. */
public class SSXBanner extends Banner {

    public SSXBanner(Context context) {
        super(context);
    }

    public SSXBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
