/*
 * Hands out Retrofit service proxies for several backends, each chosen by PayCreater's api_env
 * setting. The DOMAIN_ fields are computed once when the class loads, so api_env must be set
 * before anything touches this class, and changing it later does not move these domains. The
 * get*Service methods pass one domain to getCustomService, which builds a Retrofit with a fresh
 * OkHttpClient from HttpUtils and keeps it only for the old domain.
 */
package pay.clientZfb.net;

import java.util.HashMap;
import java.util.Map;

import pay.clientZfb.paypost.creater.PayCreater;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static final String BOOK_ORDER = "https://item.school.example/";//线上
    public static final String BOOK_ORDER_TEST = "http://item.test.school.example/";//测试
    public static final String BOOK_ORDER_RD = "http://item.rd.school.example/"; //  研发

    /**
     * apiURL picks one of these for DOMAIN_BASE, which is the base that getService uses.
     */
    private static final String DUIA_RELEASE = "https://lessons.api.school.example/";
    private static final String DUIA_TEST = "http://lessons.api.test.school.example/";
    private static final String DUIA_RDTEST = "http://lessons.api.rd.school.example/";
    private static final String DUIA_LOCAL = "";

    private static final String OLD_RELEASE = "https://api.school.example/";//老的api接口
    private static final String OLD_TEST = "http://api.test.school.example/";
    private static final String OLD_RDTEST = "http://api.rd.school.example/";
    private static final String OLD_LOCAL = "http://172.16.160.175/";



    /**
     * Base for getWXPayService; every relative path resolves under this base's path segment.
     */
    public static final String URL_WAP_WX_ORDER_RELEASE = "https://pay.school.example/wxDuiaApp/";
    public static final String URL_WAP_WX_ORDER_TEST = "http://pay.test.school.example/wxDuiaApp/";
    public static final String URL_WAP_WX_ORDER_RDTEST = "http://pay.rd.school.example/wxDuiaApp/";

    private static final String NEW_RELEASE = "https://pay.school.example/";//新的api接口
    private static final String NEW_TEST = "http://pay.test.school.example/";
    private static final String NEW_RDTEST = "http://pay.rd.school.example/";

    private static final String NOTIFY_URL_RELEASE = "https://pay.school.example/hb/pay/notify";//统一url用于回调
    private static final String NOTIFY_URL_TEST = "https://pay.test.school.example/hb/pay/notify";
    private static final String NOTIFY_URL_RDTEST = "https://pay.rd.school.example/hb/pay/notify";


    /**
     * Static initializers run in text order, so these calls happen at class load, before the
     * static block below creates mServiceMap; they read only PayCreater and do not touch the map.
     */
    private static final String DOMAIN_OLD = apiOldURL();//老的接口
    private static final String DOMAIN_OLD_WX = apiOld_WXPayURL();//老的接口wx
    private static final String DOMAIN_NEW = apiNewURL();//新的接口

    private static final String DOMAIN_WAPFREE = apiWapFreeURL();

    private static final String DOMAIN_BASE = apiURL();

    private static final String DOMAIN_ORDER = getBookOrderUrl();//图书的url


    /**
     * Guarded by the class lock in getCustomService; it holds at most one entry, the one for
     * DOMAIN_OLD.
     */
    private static Map<String, Retrofit> mServiceMap ;


    private ServiceGenerator() {
    }

    static {
        mServiceMap  = new HashMap<>();
    }


    public static <T> T getService(Class<T> cla) {
        return getCustomService(DOMAIN_BASE, cla);
    }

    public static <T> T getOrderService(Class<T> cla) {
        return getCustomService(DOMAIN_ORDER, cla);
    }



    public static <T> T getOldService(Class<T> cla) {
        return getCustomService(DOMAIN_OLD, cla);
    }
    public static <T> T getNewService(Class<T> cla) {
        return getCustomService(DOMAIN_NEW, cla);
    }

    public static <T> T getWXPayService(Class<T> cla) {
        return getCustomService(DOMAIN_OLD_WX, cla);
    }


    @SuppressWarnings("unchecked")
	public static <T> T getCustomService(String url, Class<T> cla) {
        // The lock covers lookup, creation and the create call, so two threads asking for the old
        // domain at the same time share one Retrofit.
        synchronized (ServiceGenerator.class) {//避免线程并发
            Retrofit retrofit = mServiceMap.get(url);
            if (retrofit == null) {
                retrofit = getRetrofit(url);
               // 仅缓存老接口的 Retrofit
               if(DOMAIN_OLD.equals(url)){
                   mServiceMap.put(url, retrofit);
               }
            }
            return createServiceFrom(retrofit, cla);
        }

    }

    private static <T> T createServiceFrom(Retrofit retrofit, Class<T> cla) {
        return retrofit.create(cla);
    }

    /**
     * Retrofit's baseUrl throws IllegalArgumentException for an empty url, which the lookups
     * return for an unknown api_env, and also for one that does not end in /.
     */
    private static Retrofit getRetrofit(String url) {

        return new Retrofit.Builder().baseUrl(url)
                .client(HttpUtils.getOkHttp())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    private static String apiNewURL() {
        // Matching ignores case, so an api_env of TEST picks the test host; local is not matched
        // here and falls through to an empty string like any other value.
        return PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest") ? NEW_RDTEST : (
                PayCreater.getInstance().api_env.equalsIgnoreCase("test") ? NEW_TEST : (
                        PayCreater.getInstance().api_env.equalsIgnoreCase("release") ? NEW_RELEASE : ""


                ));
    }

    public static String apiOldURL() {

        // Unlike the new-API lookup, this one also maps local, to its own separate host.
        return PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest") ? OLD_RDTEST : (
                PayCreater.getInstance().api_env.equalsIgnoreCase("test") ? OLD_TEST : (
                        PayCreater.getInstance().api_env.equalsIgnoreCase("release") ? OLD_RELEASE : (
                                PayCreater.getInstance().api_env.equalsIgnoreCase("local") ? OLD_LOCAL : ""
                        ))
        );
    }
    public static String apiOld_WXPayURL() {

        return PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest") ? URL_WAP_WX_ORDER_RDTEST : (
                PayCreater.getInstance().api_env.equalsIgnoreCase("test") ? URL_WAP_WX_ORDER_TEST : (
                        PayCreater.getInstance().api_env.equalsIgnoreCase("release") ? URL_WAP_WX_ORDER_RELEASE : ""


                ));
    }

    public static String apiWapFreeURL() {

                // Same mapping as the others, written as an if chain; local gives an empty string.
                if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
                    return "http://sso.test.school.example";
                }else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
                    return "https://sso.school.example";
                }else if(PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")){
                    return "http://sso.rd.school.example";
                }else {
                    return "";
                }




    }

    public static String apiURL() {

        // local maps to the release host here, as it does in getNotifyUrl.
        return PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest") ? DUIA_RDTEST : (
                PayCreater.getInstance().api_env.equalsIgnoreCase("test") ? DUIA_TEST : (
                        PayCreater.getInstance().api_env.equalsIgnoreCase("release") ? DUIA_RELEASE : (
                                PayCreater.getInstance().api_env.equalsIgnoreCase("local") ? DUIA_RELEASE : ""
                        ))
        );
    }

    public static String getNotifyUrl() {
        // No Retrofit in this class uses this value; it returns the callback address for the
        // current environment, with local again mapped to release.
        return PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest") ? NOTIFY_URL_RDTEST : (
                PayCreater.getInstance().api_env.equalsIgnoreCase("test") ? NOTIFY_URL_TEST : (
                        PayCreater.getInstance().api_env.equalsIgnoreCase("release") ? NOTIFY_URL_RELEASE : (
                                PayCreater.getInstance().api_env.equalsIgnoreCase("local") ? NOTIFY_URL_RELEASE : ""
                        ))
        );
    }

    public static String getBookOrderUrl() {
        // Base for getOrderService; only rdtest, test and release match, and any other value gives
        // an empty string.
        return PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest") ? BOOK_ORDER_RD : (
                PayCreater.getInstance().api_env.equalsIgnoreCase("test") ? BOOK_ORDER_TEST : (
                        PayCreater.getInstance().api_env.equalsIgnoreCase("release") ? BOOK_ORDER : ""
                ));
    }


}
