/*
 * Opens the hosted feedback screen and attaches a user identifier to it as extra info, either the
 * login name or else the device id. When hasUpload is false, it first asks LogUploader to upload a
 * fixed list of local database names under the same identifier, then opens the feedback activity.
 * A single instance is created lazily and shared by all callers.
 */
package com.evdanix.app.duiacommon.helper;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evdanix.logupload.LogUploader;

import duia.duiaapp.login.core.session.LoginUserInfoHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedbackHelper {

    private static FeedbackHelper instance;

    private FeedbackHelper() {
    }

    /**
     * The method is synchronized, so two threads that call it for the first time at once cannot
     * create two instances.
     */
    public synchronized static FeedbackHelper getInstance() {
        if (null == instance) {
            instance = new FeedbackHelper();
        }
        return instance;
    }

    public void openFeedback(Context context, boolean hasUpload) {
        // A failure while building or setting the extra info is only printed, and the code goes on
        // without it.
        try {
            JSONObject extInfo = new JSONObject();
            extInfo.put("nickname", getUserIdentifier(context));
            FeedbackAPI.setAppExtInfo(extInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When hasUpload is true, only clearLocalData runs, and the feedback activity is not
        // opened by this method.
        if (hasUpload) {
            clearLocalData(context);
        } else {
            ArrayList<String> dbArrayList = new ArrayList<>();
            dbArrayList.add("User_info.db");
            dbArrayList.add("olqbank_user.db");
            dbArrayList.add("videodata");
            dbArrayList.add("shejujun_download_xutils.db");
            dbArrayList.add("kjb_lib.db");
            ArrayList<String> dirArrayList = new ArrayList<>();
            dirArrayList.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/lelog/");
            dirArrayList.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/video/videolog/");
            // The identifier is looked up again here rather than reused. The regular expression
            // matches names such as "tiku_12.db" or "tiku_12.db-journal", or any name that
            // contains "native".
            LogUploader.getInstance().upload(dbArrayList, null, getUserIdentifier(context), null, ".*tiku_(.+)\\.db(.*)|.*native.*");
            FeedbackAPI.openFeedbackActivity();
            FeedbackAPI.setTranslucent(true);
        }
    }

    /**
     * Returns the username when logged in and non-empty, otherwise the device id, or an empty
     * string if the device id cannot be read. getDeviceId
     * requires the READ_PHONE_STATE permission.
     */
    private String getUserIdentifier(Context context) {
        String userName = "";
        if (LoginUserInfoHelper.getInstance().isLoggedIn()) {
            userName = LoginUserInfoHelper.getInstance().getUserInfo().getUsername();
        }
        if (TextUtils.isEmpty(userName)) {
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String imei = tMgr.getDeviceId();
                return imei;
            } catch (SecurityException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return userName;
        }
    }

    private void clearLocalData(Context context) {
    }
}
