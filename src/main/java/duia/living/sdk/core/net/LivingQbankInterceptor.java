/*
 * Adds skuCode, userId and createTime to each request's query string before it is sent. intercept
 * splits the URL at '?', getSignature appends whichever of those keys is not already in the query,
 * and the request is rebuilt with its original method and body.
 */
package duia.living.sdk.core.net;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.ToolUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LivingQbankInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request newRequest = null;
        RequestBody body = originalRequest.body();
        String requestUrl = originalRequest.url().toString();
        // A URL without '?' yields one element, which becomes an empty query; with one '?' the
        // second element is the query.
        String[] split = requestUrl.split("\\?");
        String param = null;
        String signature;
        String url;

        if (null != split) {
            if (split.length == 2) {
                param = split[1];
            }
            if (split.length == 1) {
                param = "";
            }
            signature = getSignature(param);
            url = split[0] + "?" + signature;
            newRequest =originalRequest.newBuilder()
                    .method(originalRequest.method(), body)
                    .url(url)
                    .build();
        }
        return chain.proceed(newRequest);
    }

    public String getSignature(String queryString) throws UnsupportedEncodingException {
        String param = queryString;
        // An empty query gets all three keys with no leading '&', for example
        // "skuCode=S&userId=U&createTime=T".
        if ((queryString == null) || (queryString.equals(""))) {
            param+= "skuCode=" + LVDataTransfer.getInstance().getLvData().skuID;
            param += "&userId=" + LVDataTransfer.getInstance().getLvData().userID;
            param += "&createTime=" + ToolUtils.getSystemTimeStamp();
        }else {
            // Presence is a substring test, so the key text anywhere in the query counts as
            // present; "a=1" becomes "a=1&skuCode=S&userId=U&createTime=T".
            if (!queryString.contains("skuCode")) {
                param += "&skuCode=" + LVDataTransfer.getInstance().getLvData().skuID;
            }
            if (!queryString.contains("userId")) {
                param += "&userId=" + LVDataTransfer.getInstance().getLvData().userID;
            }
            if (!queryString.contains("createTime")) {
                param += "&createTime=" + ToolUtils.getSystemTimeStamp();
            }
        }
        return param;
    }
}
