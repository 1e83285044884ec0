/*
 * Handles broadcasts from the special-area screens by their action string. A video action builds a
 * UserVideoInfo from the stored user and sku settings and opens it through VideoDownloadManager. A
 * share action shows a OnekeyShare panel for one picture, and a shop action sets a session flag
 * and jumps to the book shop. A question-bank action only reads its serializable extra, and any
 * other action is only logged. Every branch reads its data from static helpers and intent extras,
 * so the receiver keeps no state of its own.
 */
package com.evdanix.app.duiacommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.AppSession;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.specialarea.utils.VipHelper;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.ssx.lib_common.utils.LogUtils;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.VideoDownloadManager;

import pay.freelogin.WapJumpUtils;

public class SAReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.log("SAReceiver - " + action);
        if ("com.evdanix.specialarea.intent_qbank".equals(action)) {
            SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean asBean = (SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean) intent.getSerializableExtra("special_area_extra_qbank");
        } else if ("com.evdanix.specialarea.intent_video".equals(action)) {
            SpecialVideoAndQuestionBean.AppCourseDtosBean appCourseBeanInfo = (SpecialVideoAndQuestionBean.AppCourseDtosBean) intent.getSerializableExtra("special_area_extra_video");
            UserVideoInfo mUserBean = new UserVideoInfo();
            mUserBean.setUserId(SkuSwitchHelper.getUserId());
            mUserBean.setPassword(SkuSwitchHelper.getPassword());
            // For app type 8 the video sku is the current virtual sku, while the rsku
            // below always uses the plain sku id.
            if (8 == AppConfig.getInstance().getAppType()) {
                mUserBean.setSkuId(SharedPrefsHelper.getCurrentVirtualSku(context));
            } else {
                mUserBean.setSkuId(SharedPrefsHelper.getSkuId(context));
            }
            mUserBean.setRskuId(SharedPrefsHelper.getSkuId(context));
            //课程ID
            mUserBean.setCourseId(appCourseBeanInfo.getId());
            //广播接收器
            mUserBean.setBroadCastAction(context.getPackageName() + ".video");
            //是否是vip
            mUserBean.setVipUser(SkuSwitchHelper.isSkuVip(context));
            mUserBean.setLoginOfDownload(true);
            //有无下载按钮
            mUserBean.setIsAllowDownload(true);
            mUserBean.setShowChapterName(true);
            mUserBean.setDicCodeId(-1);
            // deleteBaoban is false only when the user is not a sku VIP and VipHelper reports a
            // nonzero state. A VIP user, or a state of 0, gets true. For example, isSkuVip false
            // with state 2 gives false, and isSkuVip true with state 2 gives true.
            if (!mUserBean.isVipUser() && VipHelper.getVipState() != 0) {
                mUserBean.setDeleteBaoban(false);
            } else {
                mUserBean.setDeleteBaoban(true);
            }
            mUserBean.setWebViewType(1);
            mUserBean.setDeleteXiaoNeng(false);
            mUserBean.setIsToListActivity(1);
            // Every field has to be set before this call because openVideo receives the finished
            // bean. Results come back to the app on its package name plus ".video", as set above.
            VideoDownloadManager.getInstance().openVideo(mUserBean, 0L);
        } else if ("com.evdanix.specialarea.intent_share_picture".equals(action)) {
            // Declared final because the anonymous callback below captures it and puts it back
            // into the parameters for each platform.
            final String picturePath = intent.getStringExtra("special_area_extra_share_picture_path");
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setImagePath(picturePath);
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // For QQ and QZone the text, title and title link are cleared and only the
                    // image path is kept, so those two platforms get a picture-only share. Every
                    // other platform keeps the parameters OnekeyShare built.
                    if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                        paramsToShare.setText(null);
                        paramsToShare.setTitle(null);
                        paramsToShare.setTitleUrl(null);
                        paramsToShare.setImagePath(picturePath);
                    } else if (platform.getName().equalsIgnoreCase(QZone.NAME)) {
                        paramsToShare.setText(null);
                        paramsToShare.setTitle(null);
                        paramsToShare.setTitleUrl(null);
                        paramsToShare.setImagePath(picturePath);
                    }
                }
            });
            oks.show(context);
        } else if ("com.evdanix.specialarea.intent_go_shop".equals(action)) {
            // The session flag is set before the jump, so it is already true by the time the shop
            // page opens.
            AppSession.getInstance().goShop = true;
            // The current sku id is passed as its decimal string, so 12 becomes "12", with "other"
            // as the last argument.
            WapJumpUtils.jumpToBookShop(context, String.valueOf(SharedPrefsHelper.getSkuId(context)), "other");
        }
    }
}
