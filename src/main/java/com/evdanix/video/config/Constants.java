/*
 * Shared values for the video module: tab defaults, container keys, download broadcast action
 * strings, type codes and cache keys.
 */
package com.evdanix.video.config;

/**
 * No field is final, so any code can reassign these values at run time; videoType in particular is
 * plain mutable static state.
 */
public class Constants {

    //tab卡数量
    public static int DEFAULT_TAB_COUNT = 3;
    //tab卡位置
    public static int DEFAULT_TAB_INDEX = 1;
    /** The type of the video being played; 2 marks a VIP course's video. */
    public static int videoType;


    /*
    容器
     */
    /**课程容器*/
    public static String CONTENT_NAVIGATOR_KEY = "content_navigatorKey";
    /**功能容器**/
    public static String FUNCTION_NAVIGATOR_KEY="function_navigatorKey";
    /**广告容器**/
    public static String AD_NAVIGATOR_KEY = "ad_navigatorKey";
    public static String AAD_NAVIGATOR_KEY = "aad_navigatorKey";
    public static String SELL_BOOK_KEY = "sellbookkey";

    //下载视频广播
    public static String DOWNLOAD_SUCCESS_ACTION = ".download.video.success";
    public static String DOWNLOAD_FAILURE_ACTION = ".download.video.failure";

    /**
     * Type codes are strings, so compare them with equals rather than ==.
     */
    public static String TYPE_101 = "101";
    public static String TYPE_102 = "102";
    public static String TYPE_103 = "103";
    public static String TYPE_104 = "104";
    public static String TYPE_105 = "105";
    public static String TYPE_106 = "106";
    public static String TYPE_107 = "107";
    public static String TYPE_108 = "108";
    public static String TYPE_109 = "109";
    public static String TYPE_110 = "110";
    public static String TYPE_111 = "111";
    public static String TYPE_112 = "112";

    public static String VIP_VIDEO_KEY = "c_vip_video";
    public static String FREE_VIDEO_KEY = "c_free_video";
    public static String VIDEO_DATA_KEY = "c_video_data";
    public static String LIST_VIDEO_KEY = "c_list_video";

    public static String XN_BACK_KEY = "c_xn_back";
}
