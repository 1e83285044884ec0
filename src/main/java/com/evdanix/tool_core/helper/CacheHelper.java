/*
 * Stores strings in one ACache opened when the class loads, and builds cache keys from request
 * URLs. keyWithQuery parses a raw query string into a map for newKey2. newKey2 collapses a doubled
 * slash in the URL and appends the parameters in sorted order, so one request gives one key
 * whatever its parameter order.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.net.ACache;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheHelper {
    static final ACache cache = ACache.get(
            FileUtils.getCacheFile(
                    AppContext.getContext().getApplicationContext(),
                    "HttpCache-duia"
            ),
            50 * 1024 * 1024L,
            99999);

    public static void put(String key, String value) {
        // 604,800 seconds, one week.
        put(key, value, 60 * 60 * 24 * 7);
    }

    public static void put(String key, String value, int saveTime) {
        cache.put(key, value, saveTime);
    }

    public static String get(String key) {
        String value = cache.getAsString(key);
        // A miss comes back as an empty string, so a stored empty value and an absent key look the
        // same to callers.
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * 根据请求URL生成key
     */
    public static String keyWithQuery(String url, String param) {
        Map<String, String> params = null;
        // A param with no '=' at all leaves the map null, and newKey2 then returns the URL alone.
        if (param != null && !param.isEmpty() && param.contains("=")) {
            params = new HashMap<>();
            String[] kvs = param.split("&");
            for (String kv : kvs
                    ) {
                // Pairs with an empty key or empty value are dropped. Splitting at the first '='
                // turns "a=b=c" into key "a" and value "b=c", and a repeated key keeps its last
                // value.
                if (kv.contains("=") && !kv.startsWith("=") && !kv.endsWith("=")) {
                    int end = kv.indexOf("=");
                    String key = kv.substring(0, end);
                    String value = kv.substring(end + 1);
                    params.put(key, value);
                }
            }
        }
        return newKey2(url, params);
    }

    public static String newKey2(String url, Map<String, String> params) {
        if (null == url || url.isEmpty()) {
            LogUtils2.errorDefaultTag("url is null");
            return "";
        }

        if (url.contains("http://") || url.contains("https://")) {
            int start = url.lastIndexOf("//");
            if (start > url.indexOf("http") + 8 - 1) {
                url = url.substring(0, start) + url.substring(start + 1);
            }
        } else {
            LogUtils2.error(
                    "DUIA_CACHE", "请在进行网络缓存操作时提供完整URL \uFF1A\n newKey(String url, Map<String, String> map)\n your url is :" + url);
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        // {b=2, a=1} becomes "a=1&" and "b=2&" after sorting, then "a=1&b=2" once the trailing '&'
        // is removed, and finally "url?a=1&b=2".
        List<String> keys = new ArrayList<>();
        for (Map.Entry entry: params.entrySet()){
            keys.add((String)entry.getKey() + "=" + (String)entry.getValue() + "&");
        }
        Collections.sort(keys);
        StringBuilder stringBuilder = new StringBuilder();

        for (String param : keys) {
            stringBuilder.append(param);
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return url + "?" + stringBuilder.toString();
    }
}
