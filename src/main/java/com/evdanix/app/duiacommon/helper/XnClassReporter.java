/*
 * Turns a public class bean into a LivingVodBean2 and hands it to the living SDK as either a live
 * class or a replay. Both methods fill the bean in the same order: action flags first, then class
 * ids, then user details only when logged in with user info loaded, then the stored sku id and
 * name. A further flag is added when the login helper holds the stored sku, and another when the
 * "xnType" config is "1". The two methods differ in the action pair set at the start, the fields
 * taken for each operator company, and the jump target.
 */
package com.evdanix.app.duiacommon.helper;

import android.content.Context;

import com.evdanix.app.duiacommon.SubjectManager;
import com.evdanix.app.duiacommon.bean.BigMainBean;
import com.evdanix.app.duiacommon.bean.PubicClassBean;
import com.evdanix.living.LivingJumpHelper;
import com.evdanix.living.LivingVodBean2;
import com.evdanix.onlineconfig.config.ConfigManager;

import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;

/**
 * 组装公开课直播/回放参数并跳转直播 SDK
 */
public class XnClassReporter {

    public static void reportLiveClass(Context context, PubicClassBean classBean) {
        LivingVodBean2 classfy = new LivingVodBean2();
        classfy.setAction(2048);
        classfy.isLogin = SkuSwitchHelper.isLoggedIn();
        classfy.setAction(1, 1024);
        classfy.classID = classBean.getId();
        // The operator company value chooses only the action flag here; the live id comes from the
        // same getter in both branches.
        if (classBean.getOperatorCompany() == 1) {
            classfy.setAction(64);
            classfy.liveId = classBean.getLiveId();

        } else {
            classfy.setAction(32);
            classfy.liveId = classBean.getLiveId();
        }

        UserInfoEntity userInfo = SkuSwitchHelper.getUserEntity();
        // Picture, name, ids and password are copied only when both login checks pass and user
        // info exists; otherwise the bean keeps its defaults.
        if (SkuSwitchHelper.isLoggedIn() && userInfo != null) {
            classfy.picUrl = userInfo.getPicUrl();
            classfy.username = userInfo.getUsername();
            classfy.userID = userInfo.getId();
            classfy.userPassWord = userInfo.getPassword();
            classfy.studentId = userInfo.getStudentId();
        }
        classfy.title = classBean.getTitle();
        classfy.skuID = SharedPrefsHelper.getStoredId(context);
        classfy.skuName = "";

        // The sku name stays empty unless a current sku exists.
        BigMainBean currentSku = SubjectManager.getInstance().getCurrentSku(context);
        if (currentSku != null) {
            classfy.skuName = currentSku.getSkuName();
        }
        // This check asks the login helper directly, without SkuSwitchHelper's local flag, so it
        // can disagree with the isLogin value set above.
        if (LoginUserInfoHelper.getInstance().isLoggedIn() && LoginUserInfoHelper.getInstance().hasSkuId(SharedPrefsHelper.getStoredId(context))) {
            classfy.setAction(512);
        }
        String value = ConfigManager.getInstance().getConfigValue(context, "xnType");
        if ("1".equals(value)) {
            classfy.setAction(2048);
        }
        classfy.id = classBean.getId();
        classfy.courseId = classBean.getId();
        classfy.teacherName = classBean.getTeacherName();
        classfy.teacherId = classBean.getTeacherId();
        classfy.paperId = classBean.getPaperId();
        LivingJumpHelper.jumpLivingSdk(classfy);
    }

    public static void reportReplayClass(Context context, PubicClassBean classBean) {
        LivingVodBean2 classfy = new LivingVodBean2();
        classfy.setAction(2048);
        classfy.isLogin = SkuSwitchHelper.isLoggedIn();
        classfy.setAction(4, 1024);
        classfy.classID = classBean.getId();
        classfy.id = classBean.getId();
        classfy.startTime = classBean.getStartTime();
        classfy.endTime = classBean.getEndTime();

        // For operator company 1, the play url and record id come from getCcliveId and
        // getCcPlaybackId. Otherwise the record room id is the play url and getCcliveId fills the
        // chat id field.
        if (classBean.getOperatorCompany() == 1) {
            classfy.vodPlayUrl = classBean.getCcliveId();
            classfy.vodccRecordId = classBean.getCcPlaybackId();
            classfy.setAction(64);

        } else {
            classfy.vodPlayUrl = classBean.getRecordRoomId();
            classfy.vodPostChatID = classBean.getCcliveId();
            classfy.setAction(32);
        }

        UserInfoEntity userInfo = SkuSwitchHelper.getUserEntity();
        if (SkuSwitchHelper.isLoggedIn() && userInfo != null) {
            classfy.picUrl = userInfo.getPicUrl();
            classfy.username = userInfo.getUsername();
            classfy.userID = userInfo.getId();
            classfy.userPassWord = userInfo.getPassword();
            classfy.studentId = userInfo.getStudentId();
        }
        classfy.title = classBean.getTitle();
        classfy.skuID = SharedPrefsHelper.getStoredId(context);
        classfy.skuName = "";

        BigMainBean currentSku = SubjectManager.getInstance().getCurrentSku(context);
        if (currentSku != null) {
            classfy.skuName = currentSku.getSkuName();
        }
        // Uses the same direct login-helper check as the live method, independent of isLogin.
        if (LoginUserInfoHelper.getInstance().isLoggedIn() && LoginUserInfoHelper.getInstance().hasSkuId(SharedPrefsHelper.getStoredId(context))) {
            classfy.setAction(512);
        }
        String value = ConfigManager.getInstance().getConfigValue(context, "xnType");
        if ("1".equals(value)) {
            classfy.setAction(2048);
        }
        classfy.id = classBean.getId();
        classfy.courseId = classBean.getId();
        classfy.teacherName = classBean.getTeacherName();
        classfy.teacherId = classBean.getTeacherId();
        classfy.paperId = classBean.getPaperId();
        LivingJumpHelper.jumpLivingReplay(classfy);
    }

}
