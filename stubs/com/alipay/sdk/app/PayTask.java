package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served): no payment takes place, so
 * every order answers unpaid (resultStatus 6001, the user did not complete the payment) unless a
 * test's own call to answerNext says otherwise. The last order string is kept in lastPayInfo.
 */
public class PayTask {
    public static final String UNPAID = "6001";
    private static String nextStatus = UNPAID;
    public static volatile String lastPayInfo;

    public PayTask(Activity activity) {
    }

    /** For a test: the resultStatus the next pay call answers (afterwards it is unpaid again). */
    public static synchronized void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    private static synchronized String takeStatus(String payInfo) {
        lastPayInfo = payInfo;
        String status = nextStatus;
        nextStatus = UNPAID;
        return status;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = takeStatus(orderInfo);
        return "resultStatus={" + status + "};memo={" + memo(status) + "};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = takeStatus(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", memo(status));
        result.put("result", "");
        return result;
    }

    private static String memo(String status) {
        return "9000".equals(status) ? "" : "not paid";
    }
}
