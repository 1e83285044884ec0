/*
 * Builds the body of a tracking request for a mock-exam click. Fixed and app-derived parameters
 * are sorted by key, joined as key=value pairs, given a suffix and hashed with MD5 into a
 * signature. The parameters, the signature and an extend-param object are then written to JSON,
 * Base64-encoded and wrapped as {"track": ...} in a JSON request body.
 */
package com.evdanix.mock.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.common.AppInfoFacade;
import com.evdanix.common.UserFacade;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StatisticRequestFactory {

    public static RequestBody buildRequestBody(AIMockStatisticRequestEntity request) {
        ArrayList<SignatureUtils.Param> params = new ArrayList<>();
        // A skuCode of zero or below is sent as "-1".
        params.add(new SignatureUtils.Param("skuCode", request.skuCode > 0 ? request.skuCode + "" : "-1"));
        params.add(new SignatureUtils.Param("appType", AppInfoFacade.getAppType() + ""));
        params.add(new SignatureUtils.Param("platform", 1 + ""));
        params.add(new SignatureUtils.Param("channel", AppInfoFacade.getChannelName()));
        params.add(new SignatureUtils.Param("position", "flexible"));
        params.add(new SignatureUtils.Param("scene", "modeltcont_index"));
        params.add(new SignatureUtils.Param("action", "oclick"));
        params.add(new SignatureUtils.Param("deviceId", AppInfoFacade.getToken()));

        // Joins the milliseconds, the token and a random double below 1000, then cuts at the last
        // '.' to drop the double's fraction: "123" + "tok" + "456.78" yields "123tok456".
        String 无则返回毫秒时间 = System.currentTimeMillis() + AppInfoFacade.getToken() + (Math.random() * 1000);
        String serialNumber = 无则返回毫秒时间.indexOf(".") > -1 ? 无则返回毫秒时间.substring(0, 无则返回毫秒时间.lastIndexOf(".")) : 无则返回毫秒时间;
        params.add(new SignatureUtils.Param("serialNumber", serialNumber));
        params.add(new SignatureUtils.Param("userId", request.userId));
        params.add(new SignatureUtils.Param("idfaOrImei", AppInfoFacade.getToken()));
        params.add(new SignatureUtils.Param("version", AppInfoFacade.getUuid()));
        params.add(new SignatureUtils.Param("debug", AppInfoFacade.isDebugMode() + ""));

        ExtendParam2 extendParam = new ExtendParam2();
        extendParam.position = "flexible";
        extendParam.sourceType = "6";
        extendParam.buryPosition = request.buryPosition;
        // skuType is "1" when the user has permission for the sku, otherwise "2".
        extendParam.skuType = UserFacade.hasPermission(request.skuCode) ? "1" : "2";
        extendParam.activityUid = request.activityUid;

        // Sorting by key makes the signed string independent of the order in which the parameters
        // were added.
        Collections.sort(params, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareParams(((SignatureUtils.Param) o1), ((SignatureUtils.Param) o2));
            }

            public int compareParams(SignatureUtils.Param param1, SignatureUtils.Param param2) {
                return param1.getKey().compareTo(param2.getKey());
            }
        });

        StringBuilder sb = new StringBuilder();
        for (SignatureUtils.Param p : params) {
            sb.append(p.getKey()).append("=").append(p.getValue()).append("&");
        }
        // Drops the trailing '&'; the list is never empty at this point.
        sb.deleteCharAt(sb.length() - 1);
        // A fixed suffix follows the last pair with no separator before hashing.
        sb.append("SIGN_SECRET_PLACEHOLDER");//密钥
        String sign = MD5.GetMD5Code(sb.toString());

        // Added after hashing, so the signature is not part of its own input; extendParam is
        // likewise left out of the signed string.
        params.add(new SignatureUtils.Param("signature", sign));

        JSONObject json = new JSONObject();
        for (SignatureUtils.Param p : params) {
            json.put(p.getKey(), p.getValue());
        }
        json.put("extendParam", extendParam);

        String jsonStr = JSON.toJSONString(json);
        String trackStr;
        // NO_WRAP keeps the Base64 text on one line, and the Base64 alphabet has no quotes or
        // backslashes, so the text can go into the JSON string below without escaping.
        trackStr = Base64.encodeToString(jsonStr.getBytes(), Base64.NO_WRAP);

        String dataStr = "{\"track\":\"" + trackStr + "\"}";

        return RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), dataStr);
    }

    //拓展字段实体类
    static class ExtendParam2 {
        /**
         * fastjson serializes these public fields as the extendParam entry.
         */
        public String position;
        public String sourceType;
        public String buryPosition;
        public String skuType;
        public String activityUid;
    }
}
