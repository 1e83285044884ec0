/*
 * Wraps one shared disk cache for HTTP responses: put stores strings for a fixed lifetime, get
 * turns a miss into an empty string, and newKey builds a key from a URL plus its parameters sorted
 * by text. getCacheObject chains these, building the key, reading the cached string and parsing it
 * with Gson into the requested type. Lookups without parameters always yield null.
 */
package com.evdanix.duiba.base_core.http.cache;

import android.text.TextUtils;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description： 网络缓存工具
 */
public class HttpCacheHelper {
    private static final String CACHE_NAME = "HttpCache";
    private static final int MAX_SIZE = 50 * 1024 * 1024;
    private static final int MAX_COUNT = 99999;
    private static final int SAVE_TIME = 7 * 24 * 60 * 60;
    private HttpCacheHelper() {
    }
    /**
     * Built once when the class loads, so the application context must already be set before any
     * first call here.
     */
    static final ACache mAcache = ACache.get(ApplicationHelper.Companion.getMAppContext(), CACHE_NAME, MAX_SIZE, MAX_COUNT);

    public static void put(String key, String object) {
        mAcache.put(key, object, SAVE_TIME);
    }

    public static String get(String key) {
        String object = mAcache.getAsString(key);
        // A miss becomes "", so callers test for emptiness rather than null.
        return object == null ? "" : object;
    }

    /**
     * 将get请求的url?后参数自动解析为Map 构建一个key
     */
    public static String newKey(String url, String paramsStr) {
        Map<String, Object> params;
        // Input without any "=" gives null params, which makes the key null.
        if (paramsStr == null || paramsStr.isEmpty() || !paramsStr.contains("=")) {
            params = null;
        } else {
            params = new HashMap<>();
            for (String s : paramsStr.split("&")) {
                // Pairs such as "a=" or "=b" are dropped; splitting at the first "=" keeps later
                // ones, so "t=a=b" maps t to "a=b".
                if (s.contains("=") && !s.startsWith("=") && !s.endsWith("=")) {
                    int i = s.indexOf("=");
                    params.put(s.substring(0, i), s.substring(i + 1));
                }
            }
        }
        return newKey(url, params);
    }

    /**
     * 构建一个key
     */
    public static String newKey(String url, Map<String, Object> params) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("-----url is null-----");
        }
        if (!(url.contains("http://") || url.contains("https://"))) {
            Log.e("DUIA_", "请在进行网络缓存操作时提供完整URL ：\n" +
                    " newKey(String url, Map<String, String> map)\n" + " you url is :" + url);
        } else {
            int lastIndex = url.lastIndexOf("//");
            if (lastIndex > url.indexOf("http") - 1 + 8) {
                url = url.substring(0, lastIndex) + url.substring(lastIndex + 1);
            }
        }
        if (params == null || params.isEmpty()) {
            return null;
        } else {
            List<String> paramsList = new ArrayList<>();

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramsList.add(entry.getKey() + "=" + entry.getValue() + "&");
            }

            // Sorting makes the key independent of map order: {b=2, a=1} gives "?a=1&b=2".
            Collections.sort(paramsList);

            StringBuilder builder = new StringBuilder();

            for (String s : paramsList) {
                builder.append(s);
            }

            if (builder.length() > 0) {
                // Drops the trailing "&".
                builder.deleteCharAt(builder.length() - 1);
            }

            url = url + "?" + builder.toString();

            return url;
        }
    }

    public static <T> T getCacheObject(String url, Map<String, Object> params,
                                TypeToken typeToken) {

        String newKey = newKey(url, params);
        if (TextUtils.isEmpty(newKey)){
            return null;
        }

        String cacheResult = get(newKey);

        if (!TextUtils.isEmpty(cacheResult)){
            Gson gson = new Gson();
            return gson.fromJson(cacheResult, typeToken.getType());
        }
        return  null;
    }
}
