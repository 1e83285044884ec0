/*
 * Turns relative paths into full URLs. The host comes from the environment name stored in
 * preferences under puwManagerApiEnv, and release is used when nothing is stored.
 */
package com.evdanix.puwmanager;

import android.content.Context;

import com.evdanix.library.util.PreferenceHelper;

public class PuwApiUrl {

    //puw 的 apienv 定义
    public interface ApiEnv {
    }

    //获取已保存的 apienv
    public static String getApiEnv(Context context) {
        return PreferenceHelper.getString(context, "puwManagerApiEnv", "release");
    }

    //获取 apienv 对应的基地址
    private static String getBaseUrl(String os) {
        String baseUrl;
        // Any name other than the three listed falls back to the release host.
        if (os.equals("release")) {
            baseUrl = "http://tu.example/"; // 正式
        } else if (os.equals("test")) {
            baseUrl = "http://tu.test.example/"; // 测试
        } else if (os.equals("rdtest")) {
            baseUrl = "http://tu.rd.example/"; //开发测试
        } else {
            baseUrl = "http://tu.example/"; // 正式
        }
        return baseUrl;
    }

    //根据相对 url 构造完整的url
    public static String getUrl(Context context, String url) {
        return buildUrl(context, url, getApiEnv(context));
    }


    public static String buildUrl(Context context, String url, String env) {
        // Absolute URLs pass through unchanged, and any string starting with http, https included,
        // counts. Otherwise the base is prefixed: env test with path a/b gives the test host
        // followed by a/b.
        if (url.startsWith("http")) return url;
        return PuwApiUrl.getBaseUrl(env) + url;
    }




}
