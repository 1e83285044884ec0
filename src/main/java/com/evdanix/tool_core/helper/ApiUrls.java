/*
 * Maps the integer from AppInfoFacade.getAppId() to a base address for each backend service, with
 * one static getter per service and no state kept between calls. Most getters first pick a host by
 * app id, leaving an empty string for ids they do not list. They then read the channel name: when
 * UiCommonUtils.isValidString accepts it and it does not contain "debug", a fixed production host
 * replaces whatever the id chose. Some getters check only the id, some return a constant, two
 * forward to other getters, and getImageUrl builds a full encoded image address.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.tool_core.utils.UiCommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 渠道名有效且不含 debug 时，多数地址强制使用正式环境
 */
public class ApiUrls {
    /**
     * Unlike most getters, id 324082 is grouped with 258546 here and gets the same https host.
     */
    public static String getAiUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode== 193010) {
            baseUrl = "http://ai.api.rd.learnhub.example/";
        } else if (appCode==127474) {
            baseUrl = "http://ai.api.test.learnhub.example/";
        } else if (appCode==258546|| appCode==324082) {
            baseUrl = "https://ai.api.learnhub.example/";
        }
        // The channel test runs after the id branch and overrides it. For example, id 127474 with
        // an accepted channel name lacking "debug" still returns the production host, and an
        // unlisted id's empty string is replaced the same way.
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://ai.api.learnhub.example/":baseUrl;

        return baseUrl;
    }


    /**
     * The channel is checked first with an early return, and the final else also returns the
     * production pay host, so this getter never yields an empty string. Only ids 127474 and 193010
     * get a different host.
     */
    public static String getPayUrl() {
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        if (isQp){
            return "http://pay.learnhub.example/";
        }
        if (AppInfoFacade.getAppId()==127474){
            return "http://pay.test.learnhub.example/";
        }else if (AppInfoFacade.getAppId()==258546){
            return "http://pay.learnhub.example/";
        }else if (AppInfoFacade.getAppId()==193010){
            return "http://pay.rd.learnhub.example/";
        }else {
            return "http://pay.learnhub.example/";
        }
    }


    public static String getSsoUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://sso.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://sso.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "https://sso.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://sso.learnhub.example/":baseUrl;

        return baseUrl;
    }

    public static String getSsoBackUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "https://sso.back.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://sso.back.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "https://sso.back.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://sso.back.learnhub.example/":baseUrl;

        return baseUrl;
    }

    /**
     * The three listed ids return before the channel is read, so the override applies only to
     * other ids. For those ids it yields the ketang API host with a trailing slash, while the
     * id-based results have no trailing slash.
     */
    public static String getSsoHost() {
        int appCode = AppInfoFacade.getAppId();
        if (appCode==127474){
            return "http://sso1.test.learnhub.example";
        }else if (appCode==258546){
            return "https://sso.learnhub.example";
        }else if (appCode==193010){
            return "http://sso.rd.learnhub.example";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        return isQp?"https://ketang.api.learnhub.example/":"";
    }

    /**
     * Constant, independent of app id and channel.
     */
    public static String getKetangProdUrl() {
            return "https://ketang.api.learnhub.example/";
    }

    public static String getZhaopinUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "https://zhaopin.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://zhaopin.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "https://zhaopin.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://zhaopin.learnhub.example/":baseUrl;

        return baseUrl;
    }


    /**
     * Uses the same id-to-host table and override as getKetangApiUrl and getKetangBaseUrl, so the
     * three return the same value for any id and channel.
     */
    public static String getKetangServiceUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://ketang.api.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://ketang.api.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "https://ketang.api.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://ketang.api.learnhub.example/":baseUrl;

        return baseUrl;
    }


    public static String getKetangApiUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://ketang.api.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://ketang.api.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "https://ketang.api.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://ketang.api.learnhub.example/":baseUrl;

        return baseUrl;
    }


    /**
     * Id 324082 maps to a fixed numeric IP address instead of a named host, but an accepted
     * channel still replaces it.
     */
    public static String getApiUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://api.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://api.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "https://api.learnhub.example/";
        }else if(appCode==324082){
            baseUrl="http://172.16.160.175/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://api.learnhub.example/":baseUrl;
        return baseUrl;
    }

    /**
     * There is no channel check here, so the result depends on the app id alone, and unlisted ids
     * get an empty string.
     */
    public static String getShareOpenInfoUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "https://share.rd.learnhub.example/openinfo/";
        }else if (appCode==127474){
            baseUrl = "https://share.test.learnhub.example/openinfo/";
        }else if (appCode==258546|| appCode==324082){
            baseUrl = "https://share.learnhub.example/openinfo/";
        }
        return baseUrl;
    }

    /**
     * Id 324082 shares the test host with 127474, and every result here, including the override,
     * is plain http.
     */
    public static String getUcApiUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://ucapi.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://ucapi.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "http://ucapi.learnhub.example/";
        }else if (appCode==324082){
            baseUrl = "http://ucapi.test.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"http://ucapi.learnhub.example/":baseUrl;

        return baseUrl;
    }




    public static String getKetangBaseUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://ketang.api.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://ketang.api.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "https://ketang.api.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://ketang.api.learnhub.example/":baseUrl;

        return baseUrl;
    }


    /**
     * Id 324082 maps to a numeric local-network address with a port. getQuestionApiUrl returns
     * this same value.
     */
    public static String getClassBbsUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://classbbs.api.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://classbbs.api.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "https://classbbs.api.learnhub.example/";
        }else if (appCode==324082){
            baseUrl = "http://192.168.11.5:8091/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://classbbs.api.learnhub.example/":baseUrl;

        return baseUrl;
    }


    /**
     * Fixed third-party host, not affected by app id or channel.
     */
    public static String getWeixinApiUrl() {
        return "https://api.weixin.qq.com/";
    }


    public static String getPayWxUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://pay.rd.learnhub.example/wxDuiaApp/";
        }else if (appCode==127474){
            baseUrl = "http://pay.test.learnhub.example/wxDuiaApp/";
        }else if (appCode==258546){
            baseUrl = "http://pay.learnhub.example/wxDuiaApp/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"http://pay.learnhub.example/wxDuiaApp/":baseUrl;

        return baseUrl;
    }



    /**
     * None of these hosts ends in a slash, unlike getTuUrl's results, so a path joined to this
     * value needs its own leading "/".
     */
    public static String getTuHost() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://tu.rd.learnhub.example";
        }else if (appCode==127474){
            baseUrl = "http://tu.test.learnhub.example";
        }else if (appCode==258546){
            baseUrl = "http://tu.learnhub.example";
        }else if (appCode==324082){
            baseUrl = "http://tu.test.learnhub.example";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"http://tu.learnhub.example":baseUrl;

        return baseUrl;
    }

    /**
     * Id 127474 maps to a host under "so" rather than "test". Id 324082 maps to a numeric address
     * without the duibaApp path, so full paths built on this base differ by id.
     */
    public static String getBangUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://bang.api.rd.learnhub.example/duibaApp/";
        }else if (appCode==127474){
            baseUrl = "http://bang.api.so.learnhub.example/duibaApp/";
        }else if (appCode==258546){
            baseUrl = "https://bang.api.learnhub.example/duibaApp/";
        }else if (appCode==324082){
            baseUrl = "http://192.168.11.5:8091/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://bang.api.learnhub.example/duibaApp/":baseUrl;

        return baseUrl;
    }


    /**
     * As in getShareOpenInfoUrl, there is no channel override, so unlisted ids, 324082 included,
     * get an empty string.
     */
    public static String getAiRoutingUrl() {
        int appCode = AppInfoFacade.getAppId();
        String baseUrl = "";
        if (appCode==193010){
            baseUrl = "http://ai-routing.api.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://ai-routing.api.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "https://ai-routing.api.learnhub.example/";
        }
        return baseUrl;
    }


    public static String getLimitBuyUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://limit-buy.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://limit-buy.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "http://limit-buy.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"http://limit-buy.learnhub.example/":baseUrl;

        return baseUrl;
    }

    public static String getIntegralUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://integral.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://integral.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "http://integral.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"http://integral.learnhub.example/":baseUrl;

        return baseUrl;
    }



    public static String getRedPacketUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://redpacket.rd.learnhub.example/";
        }else if (appCode==127474){
            baseUrl = "http://redpacket.test.learnhub.example/";
        }else if (appCode==258546){
            baseUrl = "http://redpacket.learnhub.example/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"http://redpacket.learnhub.example/":baseUrl;

        return baseUrl;
    }

    public static String getWalletUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "http://wallet.rd.learnhub.example/app/";
        }else if (appCode==127474){
            baseUrl = "http://wallet.test.learnhub.example/app/";
        }else if (appCode==258546){
            baseUrl = "https://wallet.learnhub.example/app/";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://wallet.learnhub.example/app/":baseUrl;

        return baseUrl;
    }




    /**
     * No branch ends in a slash, so this is a bare host to which a path with a leading "/" is
     * appended, unlike getShareOpenInfoUrl's result ending in "openinfo/".
     */
    public static String getShareUrl() {
        String baseUrl = "";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==193010){
            baseUrl = "https://share.rd.learnhub.example";
        }else if (appCode==127474){
            baseUrl = "https://share.test.learnhub.example";
        }else if (appCode==258546){
            baseUrl = "https://share.learnhub.example";
        }
        boolean isQp = UiCommonUtils.isValidString(AppInfoFacade.getChannelName())&&!AppInfoFacade.getChannelName().contains("debug");
        baseUrl = isQp?"https://share.learnhub.example":baseUrl;

        return baseUrl;
    }





    /**
     * Starts from the production image host and changes it in only two cases: id 127474 gets the
     * test image host, and any id other than 193010, 258546 and 324082 gets the general API host.
     * There is no channel check, so id 193010 gets the production image host here, while getTuHost
     * gives it the rd one.
     */
    public static String getTuUrl() {
        String baseUrl = "http://tu.learnhub.example/";
        int appCode = AppInfoFacade.getAppId();
        if (appCode==127474){
            baseUrl = "http://tu.test.learnhub.example/";
        }else if (appCode!=193010 && appCode!=258546 && appCode!=324082){
            baseUrl = "https://api.learnhub.example/";
        }
        return baseUrl;
    }

    public static String getImageUrl(String imageUrl) {
        String joinUrl = "";

        if (imageUrl == null) {
            return "";
        } else {
            if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                joinUrl = imageUrl;
            } else {
                if (AppInfoFacade.getAppId()==127474){
                    joinUrl = "http://tu.test.learnhub.example/" + imageUrl;
                } else if (AppInfoFacade.getAppId()==193010){
                    joinUrl = "http://tu.rd.learnhub.example/" + imageUrl;
                } else if (AppInfoFacade.getAppId()==258546){
                    joinUrl = "http://tu.learnhub.example/" + imageUrl;
                } else {
                    joinUrl = "http://tu.learnhub.example/" + imageUrl;
                }
            }
            try {
                // URLEncoder does form encoding and turns spaces into "+", so each "+" is
                // rewritten as "%20". A literal "+" in the input was already encoded as "%2B" and
                // stays that way. Every Java platform must support UTF-8, so the catch is not
                // reached in practice.
                joinUrl = URLEncoder.encode(joinUrl, "utf-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
            }
            // These steps undo the encoding of URL delimiters so the scheme, path and query stay
            // readable. For example, "a b.png" with id 258546 leaves as the production image host
            // followed by "/a%20b.png".
            joinUrl = joinUrl.replaceAll("%3A", ":");
            joinUrl = joinUrl.replaceAll("%2F", "/");
            joinUrl = joinUrl.replaceAll("%3F", "?");
            joinUrl = joinUrl.replaceAll("%3D", "=");
            joinUrl = joinUrl.replaceAll("%26", "&");
            // %25 is restored last so that escapes already in the input survive. "x%3F" is encoded
            // to "x%253F", which the earlier replacements do not match, and this step turns it
            // back into "x%3F". Done earlier, it would have let the %3F step turn it into "x?".
            joinUrl = joinUrl.replaceAll("%25", "%");
            return joinUrl;
        }
    }

    /** The live room's question requests (duiaBbs paths) go to the class forum's host. */
    public static String getQuestionApiUrl() {
        // Forwards, so it follows getClassBbsUrl's id and channel rules.
        return getClassBbsUrl();
    }

    /** The live room's course grades (classes paths) go to the ketang host, as getService's. */
    public static String getScoreApiUrl() {
        // Forwards, so it changes with getKetangBaseUrl's table and override.
        return getKetangBaseUrl();
    }
}
