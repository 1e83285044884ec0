/*
 * Builds Retrofit implementations of API interfaces, with one public getter per backend host. Each
 * getter passes a base URL to getCustomService. That method looks up or builds a Retrofit with
 * Gson conversion, RxJava2 call adapters and the OkHttp client from HttpUtils, then asks it to
 * create the interface. Only the Retrofit instances for DOMAIN_BASE and DOMAIN_BBS are cached, so
 * every other host gets a new Retrofit on each call. The cache map is read and written only while
 * holding the ServiceGenerator class lock.
 */
package com.evdanix.tool_core.net;

import com.evdanix.tool_core.helper.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Service生成工具
 */
public class ServiceGenerator {

    /**
     * These are static final, so each URL is fixed once when the class initialises. Later changes
     * to what ApiUrls returns never reach the getters below.
     */
    private final static String DOMAIN_BASE_API = ApiUrls.getApiUrl(); //Api环境
    private final static String DOMAIN_BASE = ApiUrls.getKetangBaseUrl(); //Base环境
    private final static String DOMAIN_BBS = ApiUrls.getClassBbsUrl(); // Bbs环境
    private final static String DOMAIN_AI = ApiUrls.getAiUrl(); // AI环境
    private final static String DOMAIN_SHEQU = ApiUrls.getBangUrl(); // 社区环境
    private final static String DOMAIN_QR = ApiUrls.getSsoUrl();//扫码登陆地址
    private final static String DOMAIN_QR_MANAGER = ApiUrls.getSsoBackUrl();//扫描登陆域名（灰度）
    private final static String DOMAIN_OLD_WX = ApiUrls.getPayWxUrl();//微信支付相关
    private final static String DOMAIN_MSG = ApiUrls.getUcApiUrl();//用户中心即消息url
    private final static String DOMAIN_WAP_LOGIN = ApiUrls.getSsoHost();//登录域名
    private final static String DOMAIN_RESUME = ApiUrls.getKetangApiUrl(); //Resume环境
    private final static String DOMAIN_RECRUIT = ApiUrls.getZhaopinUrl(); //招聘环境
    private final static String DOMAIN_ALWAYS_RELEASE = ApiUrls.getKetangProdUrl(); //常年线上环境域名
    private final static String DOMAIN_WEIXIN = ApiUrls.getWeixinApiUrl();//微信api域名
    private final static String DOMAIN_PAY = ApiUrls.getPayUrl();//支付域名
    private final static String AI_QBANK = ApiUrls.getAiRoutingUrl();//进入题库域名
    private final static String DOMAIN_INTEGRAL = ApiUrls.getIntegralUrl();//积分域名
    private final static String RED_ENVELOP = ApiUrls.getRedPacketUrl();//红包
    private final static String USUER_BALANCE = ApiUrls.getWalletUrl();//用户A币、B币、余额
    private final static String DOMAIN_INTEGRAL_LIMITBUG = ApiUrls.getLimitBuyUrl();//积分限购域名

    /**
     * Keyed by base URL text. It only holds the hosts allowed by the check in getCustomService and
     * is touched only inside that method's synchronized block.
     */
    private static Map<String, Retrofit> mServiceMap = new HashMap<>(); //缓存Retrofit

    private ServiceGenerator() { //不提供实例化
    }

    public static <T> T getRecruitService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_RECRUIT, serviceClass);
    }

    public static <T> T getResumeService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_RESUME, serviceClass);
    }

    /**
     * 登录接口
     */
    public static <T> T getWapFreeService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_WAP_LOGIN, serviceClass);
    }

    /**
     * 根据传入的接口生成Retrofit
     *
     * @param serviceClass 接口类型
     * @return 一个实现了该接口的Retrofit类
     */
    public static <T> T getService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_BASE, serviceClass);
    }

    public static <T> T getMSGService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_MSG, serviceClass);
    }

    public static <T> T getBBSService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_BBS, serviceClass);
    }

    public static <T> T getIntegralService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_INTEGRAL, serviceClass);
    }
    public static <T> T getIntegralLimitBuyService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_INTEGRAL_LIMITBUG, serviceClass);
    }
    public static <T> T getAIService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_AI, serviceClass);
    }

    public static <T> T getSheQuService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_SHEQU, serviceClass);
    }

    public static <T> T getOldService(Class<T> serviceClass) {
        // Uses the same host as getService, so both share the one cached Retrofit for DOMAIN_BASE.
        return getCustomService(DOMAIN_BASE, serviceClass);
    }

    /**
     * 微信支付
     */
    public static <T> T getWXPayService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_OLD_WX, serviceClass);
    }

    /**
     * 支付
     */
    public static <T> T getPayService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_PAY, serviceClass);
    }

    /**
     * 进入题库
     */
    public static <T> T getAIQbankService(Class<T> serviceClass) {
        return getCustomService(AI_QBANK, serviceClass);
    }

    /**
     * 扫描登录相关
     */
    public static <T> T getQRService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_QR, serviceClass);
    }

    public static <T> T getQRManagerService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_QR_MANAGER, serviceClass);
    }

    /**
     * 获取常年线上环境
     */
    public static <T> T getAlwaysReleaseService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_ALWAYS_RELEASE, serviceClass);
    }

    /**
     * 微信API
     */
    public static <T> T getWeChatApiService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_WEIXIN, serviceClass);
    }

    /**
     * 红包活动
     */
    public static <T> T getRedEnvelopService(Class<T> serviceClass) {
        return getCustomService(RED_ENVELOP, serviceClass);
    }

    /**
     * 请求用户A币、B币、余额
     */
    public static <T> T getUserBalanceService(Class<T> serviceClass) {
        return getCustomService(USUER_BALANCE, serviceClass);
    }


    /**
     * Any base URL may be passed here, not just the constants above. Lookup, build, store and
     * create all run under the class lock, so two threads asking for the same cached host cannot
     * build two Retrofits for it. create is called on every request, even when the Retrofit is
     * reused.
     */
    public static <T> T getCustomService(String baseUrl, Class<T> serviceClass) {
        synchronized (ServiceGenerator.class) {
            Retrofit retrofit = mServiceMap.get(baseUrl);
            if (retrofit == null) {
                retrofit = getRetrofit(baseUrl);
                // The comparison is by string value, so any URL whose text equals either of these
                // hosts also lands in, or is read from, the cache. For example, getServiceApi is
                // cached only if DOMAIN_BASE_API happens to equal one of them.
                if (DOMAIN_BASE.equals(baseUrl) || DOMAIN_BBS.equals(baseUrl)) { //只缓存BBS Base 环境
                    mServiceMap.put(baseUrl, retrofit);
                }
            }
            return createServiceFrom(retrofit, serviceClass);
        }
    }


    private static <T> T createServiceFrom(Retrofit retrofit, Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * Retrofit's builder rejects a base URL that does not end in a slash, so every URL reaching
     * here must end with '/'.
     */
    private static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpUtils.getOkHttp())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * DOMAIN_BASE_API is a separate constant from the DOMAIN_BASE behind getService, so this host
     * normally builds a fresh Retrofit each time.
     */
    public static <T> T getServiceApi(Class<T> serviceClass) {
        return getCustomService(DOMAIN_BASE_API, serviceClass);
    }
}
