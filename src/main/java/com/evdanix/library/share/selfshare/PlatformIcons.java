/*
 * Collects the drawable resource ids that ShareConfig uses as default icons for the six built-in
 * share platforms when no preset list is given.
 */
package com.evdanix.library.share.selfshare;

import com.evdanix.library.share.R;

public class PlatformIcons {
    public static final int qqIcon = R.drawable.duia_share_lv_icon_shre_qq;
    public static final int weixinIcon = R.drawable.duia_share_lv_icon_share_weixin;
    public static final int momentsIcon = R.drawable.duia_share_lv_icon_share_moments;
    public static final int sinaIcon = R.drawable.duia_share_lv_icon_shre_sina;
    public static final int qzoneIcon = R.drawable.duia_share_lv_icon_share_qzone;
    public static final int wxFavoriteIcon = R.drawable.duia_share_lv_icon_share_wxfavorite;
}
