/*
 * Builds a query string of the form "u=...&p=..." for signed requests. A user JSON object and a
 * config JSON object are each DES-encrypted by DesUtils under one fixed key string and placed in
 * the two parameters. The two methods share this shape and differ only in the fields each object
 * carries.
 */
package com.evdanix.duiba.luntan.topicdetail.model;

import com.evdanix.duiba.base_core.http.HttpUrlUtils;
import com.evdanix.library.util.DesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签名串构建
 */
public class SignedUrlBuilder {

    /**
     * The user object holds uid, psw, sig and forNewVersion 0. The config object holds appType,
     * urlType, tid, gid, sig, the base server URL as domain, and forNewVersion 0.
     */
    public static String buildSignedQuery(int uid, String psw, int appType, String sig, int urlType, long tid, int gid) {
        Map<String, Object> userData = new HashMap<>();
        userData.put("uid", uid);
        userData.put("psw", psw);
        userData.put("sig", sig);
        userData.put("forNewVersion", 0);
        JSONObject jsonObjectUser = new JSONObject(userData);

        Map<String, Object> configData = new HashMap<>();
        configData.put("appType", appType);
        configData.put("urlType", urlType);
        configData.put("tid", tid);
        configData.put("gid", gid);
        configData.put("sig", sig);
        configData.put("domain", HttpUrlUtils.Companion.getDuiaBangBaseServerUrl());
        configData.put("forNewVersion", 0);
        JSONObject jsonObjectConfig = new JSONObject(configData);

        String u = DesUtils.encrypt(jsonObjectUser.toString(), "ENCRYPTION_KEY_PLACEHOLDER");
        String p = DesUtils.encrypt(jsonObjectConfig.toString(), "ENCRYPTION_KEY_PLACEHOLDER");
        // The encrypted strings are joined as they are; no URL encoding happens here.
        return "u=" + u + "&p=" + p;
    }

    /**
     * Here sig fills both deviceId and sig in the user object, and group goes into the config as
     * sku. Neither object carries tid, gid or forNewVersion.
     */
    public static String buildSignedDeviceQuery(int uid, String psw, int appType, int group, String sig, int urlType) {
        Map<String, Object> userData = new HashMap<>();
        userData.put("uid", uid);
        userData.put("psw", psw);
        userData.put("deviceId", sig);
        userData.put("sig", sig);
        JSONObject jsonObjectUser = new JSONObject(userData);

        Map<String, Object> configData = new HashMap<>();
        configData.put("appType", appType);
        configData.put("sku", group);
        configData.put("urlType", urlType);
        configData.put("sig", sig);
        configData.put("domain", HttpUrlUtils.Companion.getDuiaBangBaseServerUrl());
        JSONObject jsonObjectConfig = new JSONObject(configData);

        String u = DesUtils.encrypt(jsonObjectUser.toString(), "ENCRYPTION_KEY_PLACEHOLDER");
        String p = DesUtils.encrypt(jsonObjectConfig.toString(), "ENCRYPTION_KEY_PLACEHOLDER");
        return "u=" + u + "&p=" + p;
    }

}
