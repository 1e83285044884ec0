/*
 * Carries out the app-side actions that a mock-exam module requests through MockCallback. These
 * include opening the goods list, checking whether WeChat is installed, sharing a mini-program
 * card to a WeChat chat or an image to Moments, and jumping to a live replay. Every action that
 * needs a Context uses the one given to the constructor.
 */
package com.evdanix.app.duiacommon.helper;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.living.LivingJumpHelper;
import com.evdanix.living.LivingVodBean2;
import com.evdanix.mock.MockCallback;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import pay.freelogin.WapJumpUtils;

public class ShareHandler implements MockCallback {

    /**
     * Stored as given and used by every action that needs a Context.
     */
    private Context context;

    public ShareHandler(Context context) {
        this.context = context;
    }

    @Override
    public void openGoodsList() {
        WapJumpUtils.jumpToGoodsList(context, SharedPrefsHelper.getStoredId(context), "other");
    }

    @Override
    public boolean isWechatInstalled() {
        // A WeChat API object is created with the value of AppConfig.getSignature() as its app id,
        // and only then is the installation check made.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().getSignature());
        return api.isWXAppInstalled();
    }

    @Override
    public void shareToWechat(int type, int lessonOrMockId) {
        // Shares a WeChat mini-program card (share type 11). The URL and image set here are fixed
        // values that do not depend on the exam.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("【示例学院】我正在参加示例学院模考大赛");
        sp.setText("【示例学院】我正在参加示例学院模考大赛");
        sp.setUrl("http://tu.example/app/icon/mock_jf.png");
        sp.setImageUrl("http://tu.example/app/icon/mock_jf.png");
        int skuId = SharedPrefsHelper.getStoredId(context);
        String mockSubjectName = SharedPrefsHelper.getMockSubjectName(context);
        String wxPath;
        // Types 0 and 1 open the appointment page with mockType 0 or 1 and the mock id. Types 2
        // and 3 open the history page with no id, and any other type gets an empty path. Example:
        // type 3 with skuId 5 gives
        // "examination/history/history?source=app&skuId=5&mockType=1&classify_name=<name>". The
        // subject name is inserted without encoding.
        if (type == 0) {
            wxPath = "examination/appointment/appointment?source=app&skuId=" + skuId + "&mockType=0&classify_name=" + mockSubjectName + "&openMockId=" + lessonOrMockId + "&share=1";
        } else if (type == 1) {
            wxPath = "examination/appointment/appointment?source=app&skuId=" + skuId + "&mockType=1&classify_name=" + mockSubjectName + "&openMockId=" + lessonOrMockId + "&share=1";
        } else if (type == 2) {
            wxPath = "examination/history/history?source=app&skuId=" + skuId + "&mockType=0&classify_name=" + mockSubjectName;
        } else if (type == 3) {
            wxPath = "examination/history/history?source=app&skuId=" + skuId + "&mockType=1&classify_name=" + mockSubjectName;
        } else {
            wxPath = "";
        }
        sp.setWxPath(wxPath);
        sp.setWxUserName("YOUR_MOCK_MINI_PROGRAM_ID");
        sp.setShareType(11);
        // The match here is exact and case-sensitive. Type 0 is WeChat's release build and 2 its
        // preview build.
        if ("release".equals(AppConfig.getInstance().getAppKey())) {
            sp.setWxMiniProgramType(0);
        } else {
            sp.setWxMiniProgramType(2);
        }
        platform.share(sp);
    }

    @Override
    public void shareImage(String path) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImagePath(path);
        // The platform is fixed, so the share goes straight to WeChat Moments without a platform
        // chooser.
        oks.setPlatform(WechatMoments.NAME);
        oks.show(context);
    }

    @Override
    public boolean isMockEnabled() {
        return false;
    }

    @Override
    public boolean isExamOpen(long skuId) {
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void bindCallback(LivingVodBean2 v) {
        LivingJumpHelper.jumpLivingReplay(v);
    }

    @Override
    public void uploadPdf(MockPdfUploadEntity entity, String uploadToken, final String imgPath) {

    }

    @Override
    public void recordPdfUpload(String path, int skuId, int skillId, String errorBookName, String errorReqKey) {

    }

    @Override
    public MockPdfRecordBean getPdfRecord(int mockType, int mockId, int userId) {
        return null;
    }

    @Override
    public void onPdfRecordSaved(int mockType, int mockId, String errorBookName, int userId, String imgPath) {
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }
}
