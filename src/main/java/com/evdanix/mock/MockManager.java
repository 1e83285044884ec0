/*
 * Process-wide singleton that holds the host's MockCallback and derives the module's environment
 * from the app id. getEnvType maps the app id to test, rdtest or release, and each base-URL getter
 * picks its host from that string on every call, so nothing is cached. The start methods open the
 * mock activities with mockType and skuId as intent extras.
 */
package com.evdanix.mock;

import android.content.Context;
import android.content.Intent;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.mock.view.MockExamActivity;
import com.evdanix.mock.view.MockExamOrderActivity;
import com.evdanix.mock.view.MockOnGoingListActivity;

public class MockManager{
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MockManager instance;
    /**
     * Null until registerCallback or setCallback runs, so getCallback returns null before then; a
     * later call replaces the earlier callback.
     */
    private MockCallback callback;

    private MockManager() {
    }

    public static MockManager getInstance() {
        if (instance == null) {
            synchronized (MockManager.class) {
                if (instance == null) {
                    instance = new MockManager();
                }
            }
        }
        return instance;
    }

    public String getEnvType() {
        int appId = AppInfoFacade.getAppId();
        // 根据应用标识区分测试、rd测试与正式环境
        if (appId == 127474) {
            return "test";
        } else if (appId == 193010) {
            return "rdtest";
        } else {
            return "release";
        }
    }

    public MockCallback getCallback() {
        return callback;
    }

    public void setCallback(MockCallback callback) {
        this.callback = callback;
    }

    /**
     * Static shortcut so the host can register without calling getInstance itself.
     */
    public static void registerCallback(MockCallback callback) {
        MockManager mockManager = getInstance();
        mockManager.setCallback(callback);
    }

    public String getApiBaseUrl() {
        // Example: an app id matching neither test value makes getEnvType return release, so the
        // release host is returned.
        if (getEnvType().equals("test")) {
            return "http://course-api.test.example/";
        } else if (getEnvType().equals("rdtest")) {
            return "http://course-api.rd.example/";
        } else if (getEnvType().equals("release")) {
            return  "https://course-api.example/";
        } else {
            return "https://course-api.example/";
        }
    }

    public String getImageBaseUrl() {
        if (getEnvType().equals("test")) {
            return "http://img.test.example";
        } else if (getEnvType().equals("rdtest")) {
            return "http://img.rd.example";
        } else if (getEnvType().equals("release")) {
            return  "http://img.example";
        } else {
            return "http://img.example";
        }
    }

    public String getAiBaseUrl() {
        if (getEnvType().equals("test")) {
            return "http://ai-api.test.example/";
        } else if (getEnvType().equals("rdtest")) {
            return "http://ai-api.rd.example/";
        } else if (getEnvType().equals("release")) {
            return  "https://ai-api.example/";
        } else {
            return "https://ai-api.example/";
        }
    }

    public void startOnGoingList(Context context, int mockType, int skuId){
        Intent onGoingIntent = new Intent(context, MockOnGoingListActivity.class);
        // The extra keys mockType and skuId must match what the target activity reads; all three
        // start methods use the same pair.
        onGoingIntent.putExtra("mockType", mockType);
        onGoingIntent.putExtra("skuId", skuId);
        context.startActivity(onGoingIntent);
    }

    public void startExamOrder(Context context, int mockType, int skuId){
        Intent examOrderIntent = new Intent(context, MockExamOrderActivity.class);
        examOrderIntent.putExtra("mockType", mockType);
        examOrderIntent.putExtra("skuId", skuId);
        context.startActivity(examOrderIntent);
    }

    public void startExam(Context context, int mockType, int skuId){
        Intent examIntent = new Intent(context, MockExamActivity.class);
        examIntent.putExtra("mockType", mockType);
        examIntent.putExtra("skuId", skuId);
        context.startActivity(examIntent);
    }
}
