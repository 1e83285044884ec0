/*
 * Fetches key-value parameters from a remote API and caches them in the "online-config" SPUtils
 * store, throttled by a "last_time" stamp taken from ServerTime. fetchConfig checks and updates
 * that stamp before it enqueues the request. The response handler either replaces the whole cache
 * through cacheParams or, on error, resets the stamp so the next call is not throttled.
 * getConfigValue reads single values back from the same store.
 */
package com.evdanix.onlineconfig.config;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.onlineconfig.bean.ParamListBean;
import com.evdanix.onlineconfig.retrofit.ApiClient;
import com.evdanix.onlineconfig.retrofit.BaseCallback;
import com.evdanix.onlineconfig.retrofit.BaseModle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ConfigManager {
    /**
     * Receives null when the throttle skipped the fetch, an empty map when the request failed or
     * returned no items, and the fetched pairs otherwise.
     */
    public interface Callback2 {
        void onResult(Map<String, String> params);
    }

    private static ConfigManager instance;

    private ConfigManager() {
    }

    /**
     * Creates the single instance on first use; synchronized so two threads calling first at the
     * same moment cannot create two instances.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private void notifyCallback(Callback2 callback, Map<String, String> params) {
        if (callback != null) {
            callback.onResult(params);
        }
    }

    public void load(final Context context) {
        fetchConfig(context, null);
    }

    public void fetchConfig(final Context context, final Callback2 callback) {
        try {
            // Example: with minIntervalMillis 10000, a last_time 4000 ms old gives 4000 < 10000,
            // so the callback gets null and no request is sent.
            long lastTime = SPUtils.getInstance("online-config").getLong("last_time", 0L);
            //频率控制
            if (ServerTime.now() - lastTime < Constants.minIntervalMillis) {
                notifyCallback(callback, null);
                return;
            }
            // The stamp is written before the request starts, so calls made while the request is
            // in flight are throttled too.
            SPUtils.getInstance("online-config").put("last_time", ServerTime.now());
            ApiClient.getParamApi().getParamList(BuildEnv.INSTANCE.getEnvCode(), 1, ServerTime.now()).enqueue(new BaseCallback<BaseModle<List<ParamListBean>>>() {
                @Override
                public void handleResponse(Call<BaseModle<List<ParamListBean>>> call, Response<BaseModle<List<ParamListBean>>> response) {
                    // A missing or empty list leaves the cache untouched and reports an empty map.
                    if (response.body().getResInfo() != null && response.body().getResInfo().size() > 0) {
                        Map<String, String> params = cacheParams(response.body().getResInfo(), context.getApplicationContext());
                        notifyCallback(callback, params);
                    } else {
                        notifyCallback(callback, new HashMap<String, String>());
                    }
                }

                @Override
                public void handleError(Call<BaseModle<List<ParamListBean>>> call, Throwable t) {
                    notifyCallback(callback, new HashMap<String, String>());
                    // Resetting the stamp to 0 lets the next fetchConfig go straight to the
                    // network instead of waiting out the interval.
                    SPUtils.getInstance("online-config").put("last_time", 0L);
                }
            });
        } catch (Exception e) {
        }
    }

    public String getConfigValue(Context context, String configKey) {
        // Returns an empty string for a key that was never cached or was removed by the clear in
        // cacheParams.
        return SPUtils.getInstance("online-config").getString(configKey, "");
    }

    private Map<String, String> cacheParams(List<ParamListBean> response, Context context) {
        // Clearing first drops keys the server no longer sends; it also erases last_time, which is
        // written back on the next line.
        SPUtils.getInstance("online-config").clear();
        SPUtils.getInstance("online-config").put("last_time", ServerTime.now());

        Map<String, String> params = new HashMap<>();
        // A key that appears twice in the list keeps the value of its last occurrence, both in the
        // map and in the store.
        for (ParamListBean bean : response) {
            params.put(bean.getParamKey(), bean.getParamValue());
            SPUtils.getInstance("online-config").put(bean.getParamKey(), bean.getParamValue());
        }
        return params;
    }
}
