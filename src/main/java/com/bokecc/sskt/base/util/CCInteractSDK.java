/*
 * Keeps one process-wide SDK object created by init. It holds a weak reference to the Context, the
 * logging switch that LogUtil reads, and triggers OKHttpUtil.init. Later init calls leave the
 * first instance unchanged and only print an InitializeException stack trace. getInstance returns
 * null until init has run, so LogUtil and other callers need init first.
 */
package com.bokecc.sskt.base.util;

import android.content.Context;

import com.bokecc.sskt.base.OkhttpNet.OKHttpUtil;
import com.bokecc.sskt.base.exception.InitializeException;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

public class CCInteractSDK {
    private static CCInteractSDK instance;
    /**
     * Weak so the SDK does not keep the Context alive; getContext returns null once it is
     * collected.
     */
    private WeakReference<Context> contextRef;
    private boolean logOut;
    private CCInteractSDK(Context context,boolean logOut){
        contextRef = new WeakReference<>(context);
        this.logOut = logOut;
        OKHttpUtil.init();
    }

    /**
     * 异常收集开关
     * @param context
     * @param appkey
     */
    public void setCrashListen(Context context,String appkey){
        // A non-null appkey goes to CrashReport; null falls back to a fixed literal id.
        if (appkey!=null){
            CrashReport.initCrashReport(context, appkey, true);
        }else {
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true);
        }
    }
    /**
     * Double-checked: the outer null test avoids locking once set, and the inner one stops two
     * racing first calls from both constructing.
     */
    public static void init(Context context,boolean logOut) {
        if (instance == null) {
            synchronized (CCInteractSDK.class) {
                if (instance == null) {
                    instance = new CCInteractSDK(context,logOut);
                } else {
                    try {
                        throw new InitializeException("\u591a\u6b21\u8c03\u7528init()\u8fdb\u884c\u521d\u59cb\u5316\u64cd\u4f5c");
                    } catch (InitializeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                throw new InitializeException("\u591a\u6b21\u8c03\u7528init()\u8fdb\u884c\u521d\u59cb\u5316\u64cd\u4f5c");
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
    }

    public static CCInteractSDK getInstance() {
        return instance;
    }

    public Context getContext() {
        return contextRef==null?null:contextRef.get();
    }

    public boolean isLogOut(){
        return logOut;
    }
}
