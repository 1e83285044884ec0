/*
 * Builds environment-specific URLs from settings on the PayCreater singleton: api_env picks among
 * the test, release and rdtest hosts, compared without regard to case, EncryptKey encrypts the
 * query values, and H5_Prefix can override the auto-login host. The login URLs fall back to the
 * release host when api_env matches none of the three names. Each method is static and calls
 * PayCreater.getInstance() on every use, so a change to those settings applies to the next URL
 * built.
 */
package pay.freelogin;

import pay.clientZfb.paypost.creater.PayCreater;

public class WapLoginFreeUtis {
    /**
     * One host per environment; the getWapLoginFreeUrl overloads that take a username and password
     * pick among these when H5_Prefix is not usable.
     */
    public static final String WAP_LOGIN_FREE_TEST = "http://sso.test.eduhub.example/mobile/autoLogin";
    public static final String WAP_LOGIN_FREE_RELEASE = "https://sso.eduhub.example/mobile/autoLogin";
    public static final String WAP_LOGIN_FREE_RDTEST = "https://sso.rd.eduhub.example/mobile/autoLogin";

    /**
     * Redirect hosts used by the single-argument getWapLoginFreeUrl.
     */
    public static final String WAP_LOGIN_TEST = "http://sku.test.eduhub.example/wap/redirect";
    public static final String WAP_LOGIN_RELEASE = "http://sku.eduhub.example/wap/redirect";
    public static final String WAP_LOGIN_RD = "http://sku.rd.eduhub.example/wap/redirect";//仿真测试地址

    public static final String ZFB_NOTIFY_TEST = "http://pay.test.eduhub.example/";
    public static final String ZFB_NOTIFY_RELEASE = "http://pay.eduhub.example/";
    public static final String ZFB_NOTIFY_RDTEST = "http://pay.rd.eduhub.example/";

    /**
     * Prefixes for getShareUrl; each ends with a slash so the share id can be appended directly.
     */
    public static final String API_SERVER_SHARECOMMAND_TEST = "http://item.test.eduhub.example/c/";//分享
    public static final String API_SERVER_SHARECOMMAND = "https://item.eduhub.example/c/";//分享
    public static final String API_SERVER_SHARECOMMAND_RD = "https://item.rd.eduhub.example/c/";//仿真测试环境

    /**
     * Encrypts the whole query with EncryptKey and sends it as parameter p, so the caller passes
     * plain text. An api_env of "RELEASE" or "Release" also matches because the comparison ignores
     * case, and any other value goes to WAP_LOGIN_RELEASE.
     */
    public static String getWapLoginFreeUrl(String query_enc) {
        query_enc = Encrypt.encryptBasedDes(query_enc, PayCreater.getInstance().EncryptKey);
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            return WAP_LOGIN_TEST + "?p=" + query_enc;
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
            return WAP_LOGIN_RELEASE + "?p=" + query_enc;
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            return WAP_LOGIN_RD + "?p=" + query_enc;
        } else {
            return WAP_LOGIN_RELEASE + "?p=" + query_enc;
        }
    }

    /**
     * Username and password are each encrypted with the same EncryptKey and sent as u and p.
     * H5_Prefix is used when, after trimming, it is non-empty and not the text "null"; e.g. a
     * prefix of " " or "NULL" falls through to the api_env choice. The check trims, but the
     * untrimmed prefix is what gets concatenated.
     */
    public static String getWapLoginFreeUrl(String username, String passwd) {
        String url = PayCreater.getInstance().H5_Prefix;
        String api_key = PayCreater.getInstance().EncryptKey;
        String u = Encrypt.encryptBasedDes(username, api_key);
        String p = Encrypt.encryptBasedDes(passwd, api_key);
        if (url != null && url.trim().length() > 0 && !url.trim().equalsIgnoreCase("null")) {
            return url + "?u=" + u + "&p=" + p;
        } else {
            if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
                return WAP_LOGIN_FREE_TEST + "?u=" + u + "&p=" + p;
            } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
                return WAP_LOGIN_FREE_RELEASE + "?u=" + u + "&p=" + p;
            } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
                return WAP_LOGIN_FREE_RDTEST + "?u=" + u + "&p=" + p;
            } else {
                return WAP_LOGIN_FREE_RELEASE + "?u=" + u + "&p=" + p;
            }
        }
    }

    /**
     * A url rejected by CommonUtils.checkString is replaced by H5_Prefix, and the same non-empty,
     * not-"null" test as the two-argument overload then decides between that value and the
     * environment host.
     */
    public static String getWapLoginFreeUrl(String username, String passwd, String url) {//带Url
        if (!CommonUtils.checkString(url)) {
            url = PayCreater.getInstance().H5_Prefix;
        }
        String api_key = PayCreater.getInstance().EncryptKey;
        String u = Encrypt.encryptBasedDes(username, api_key);
        String p = Encrypt.encryptBasedDes(passwd, api_key);
        if (url != null && url.trim().length() > 0 && !url.trim().equalsIgnoreCase("null")) {
            return url + "?u=" + u + "&p=" + p;
        } else {
            if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
                return WAP_LOGIN_FREE_TEST + "?u=" + u + "&p=" + p;
            } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
                return WAP_LOGIN_FREE_RELEASE + "?u=" + u + "&p=" + p;
            } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
                return WAP_LOGIN_FREE_RDTEST + "?u=" + u + "&p=" + p;
            } else {
                return WAP_LOGIN_FREE_RELEASE + "?u=" + u + "&p=" + p;
            }
        }
    }

    /**
     * Chooses a fixed notify address by api_env, ignoring case, using the same three environment
     * names as the login URLs.
     */
    public static String getPayNotifyUrl() {
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            return "http://pay.test.eduhub.example/alipayApp/appNotify";
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
            return "http://pay.eduhub.example/alipayApp/appNotify";
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            return "http://pay.rd.eduhub.example/alipayApp/appNotify";
        } else {
            return "http://pay.eduhub.example/";
        }
    }

    /**
     * Builds prefix + url + ".html" with the fixed query os=0&appType=998; e.g. with api_env
     * "test" and url "abc", the result is API_SERVER_SHARECOMMAND_TEST followed by
     * "abc.html?os=0&appType=998". An api_env matching none of the three names leaves the prefix
     * as "", so the result starts with url itself.
     */
    public static String getShareUrl(String url) {
        String shareUrl = "";
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            shareUrl = API_SERVER_SHARECOMMAND_RD;
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            shareUrl = API_SERVER_SHARECOMMAND_TEST;
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
            shareUrl = API_SERVER_SHARECOMMAND;
        }
        return shareUrl+url+".html?os=0&appType=998";
    }
}
