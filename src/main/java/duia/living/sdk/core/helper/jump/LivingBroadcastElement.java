/*
 * Names and sends app-internal broadcasts for the live room. String constants give actions and
 * extra keys, and the static helpers build an Intent, set its action, and restrict it with
 * setPackage to the app's own package. Receivers must therefore be in the same app and register
 * the exact action strings used here. The nested OutSideAction class holds a second, separate set
 * of action strings.
 */
package duia.living.sdk.core.helper.jump;

import android.content.Context;
import android.content.Intent;

/**
 * 直播间广播数据element值
 */
public class LivingBroadcastElement {
    /**
     * 广播elementkey  方法参数
     */

    /**
     * 当前屏幕显示的类型  直播 回放
     */
    public static final String BROADCAST_ELEMENT_LIVE_BROADCAST = "live_broadcast";
    /**
     * Values for the show_Type extra; the first sendBroadcast overload writes them under
     * BROADCAST_PARAM_SHOW_TYPE.
     */
    public static final String BROADCAST_ELEMENT_RECORD = "record";

    /**
     * 记录当前横竖屏 直播 回放 横屏 竖屏
     */
    public static final String BROADCAST_ELEMENT_HORIZONTAL ="horizontal";
    /**
     * Values for the screen_Type extra, written under BROADCAST_PARAM_SCREEN_TYPE.
     */
    public static final String BROADCAST_ELEMENT_VERTICAL ="vertical";

    /**
     * 广播对应注册的key值   注册方法参数
     */
    public static final String BROADCAST_PARAM_SHOW_TYPE ="show_Type";
    /**
     * These keys are the same strings receivers must use to read the extras back.
     */
    public static final String BROADCAST_PARAM_SCREEN_TYPE ="screen_Type";

    /**
     * 分享广播参数
     */
    public static final String BROADCAST_PARAM_SHARE_Title="share_Title";
    public static final String BROADCAST_PARAM_SHARE_SKUNAME="skuName";
    public static final String BROADCAST_PARAM_SHARE_SHAREURL="shareUrl";
    public static final String BROADCAST_PARAM_SHARE_SOURCE="source";
    public static final String BROADCAST_PARAM_SHARE_CLASSNAME="className";
    public static final String BROADCAST_PARAM_SHARE_TYPE ="share_Type";
    /**
     * Key for the single extra sent by the three-argument sendBroadcast.
     */
    public static final String BROADCAST_PARAM_LOCATION ="location";

    public static final int ZK=1;
    public static final int GKK=2;
    public static final int ZTK=3;

    /**
     * 广播ACTION
     */

    /**
     * 观看时长  直播回放
     */
    public static final String BROADCAST_ACTION_WATCH_TIME_LIVING="duia.living.LWATCHTIME";
    /**
     * Sent through sendWatchTimeBroadcast, which passes this string as the action and attaches no
     * extras.
     */
    public static final String BROADCAST_ACTION_WATCH_TIME_RECORD="duia.living.RWATCHTIME";


    /**
     * 分享类型
     */
    public static final String BROADCAST_SHARE_QQ="duia.share.QQ";
    /**
     * Share actions are passed as BroadcastType to sendShareBroadcast and become the intent
     * action.
     */
    public static final String BROADCAST_SHARE_WECHAT="duia.share.WECHAT";
    public static final String BROADCAST_SHARE_SINA="duia.share.sina";
    public static final String BROADCAST_SHARE_FRIENDCIRCLE="duia.share.FRIENDCIRCLE";

    /**
     * 积分
     */
    public static final String BROADCAST_ACTION_SCORE="duia.living.SCORE";
    /**
     * 看课
     */
    public static final String BROADCAST_ACTION_CURRICULUM="duia.living.CURRICULUM";


    /**跳转登录 注册 咨询**/
    public static final String BROADCAST_ACTION_JUMP_LOGIN="duia.jump.LOGIN";
    public static final String BROADCAST_ACTION_JUMP_REGISTER="duia.jump.REGISTER";
    public static final String BROADCAST_ACTION_JUMP_CONSULTATION="duia.jump.CONSULTATION";
    /**
     * 发送广播
     */
    public static void sendBroadcast(Context context,String action,String  showType,String screenType) {
        // Carries two string extras, show type and screen type. A null value is still put and
        // arrives as null.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(BROADCAST_PARAM_SHOW_TYPE,showType);
        intent.putExtra(BROADCAST_PARAM_SCREEN_TYPE,screenType);
        context.sendBroadcast(intent);
    }
    /**
     * Overload that sends a single location extra instead of the show and screen type extras.
     */
    public static void sendBroadcast(Context context,String action,String  location) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(BROADCAST_PARAM_LOCATION,location);
        context.sendBroadcast(intent);
    }
    /**
     * BroadcastType becomes the action, while showType is stored under the share_Type key. source
     * is put as an int extra, so receivers must read it as an int.
     */
    public static void sendShareBroadcast(Context context,String BroadcastType,String showType,String shareTitle,String skuName,String shareUrl,int source,String className) {
        Intent intent = new Intent();
        intent.setAction(BroadcastType);
        intent.setPackage(context.getPackageName());
        intent.putExtra(BROADCAST_PARAM_SHARE_Title,shareTitle);
        intent.putExtra(BROADCAST_PARAM_SHARE_SKUNAME,skuName);
        intent.putExtra(BROADCAST_PARAM_SHARE_SHAREURL,shareUrl);
        intent.putExtra(BROADCAST_PARAM_SHARE_SOURCE,source);
        intent.putExtra(BROADCAST_PARAM_SHARE_CLASSNAME,className);
        intent.putExtra(BROADCAST_PARAM_SHARE_TYPE,showType);
        context.sendBroadcast(intent);

    }
    /**
     * type is used as the action and no extras are added, so only the action tells receivers what
     * happened.
     */
    public static void sendWatchTimeBroadcast(Context context,String type) {
        Intent intent = new Intent();
        intent.setAction(type);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * A non-static inner class, but its constants are compile-time constants and can be read as
     * LivingBroadcastElement.OutSideAction.NAME. Its strings all use the duia.living.outside
     * prefix and differ from the same-named outer constants. For example, BROADCAST_SHARE_QQ here
     * and in the outer class name two different actions.
     */
    public class OutSideAction{
        /**
         * 分享类型
         */
        public static final String BROADCAST_SHARE_QQ="duia.living.outside.SHARE_QQ";
        public static final String BROADCAST_SHARE_WECHAT="duia.living.outside.SHARE_WECHAT";
        public static final String BROADCAST_SHARE_SINA="duia.living.outside.SHARE_SINA";
        public static final String BROADCAST_SHARE_FRIENDCIRCLE="duia.living.outside.SHARE_FRIENDCIRCLE";

        /**
         * 积分
         */
        public static final String BROADCAST_ACTION_SCORE="duia.living.outside.SCORE";
        /**
         * 看课
         */
        public static final String BROADCAST_ACTION_CURRICULUM="duia.living.outside.CURRICULUM";

        /**跳转登录 注册 咨询**/
        public static final String BROADCAST_ACTION_JUMP_LOGIN="duia.living.outside.JUMP_LOGIN";
        public static final String BROADCAST_ACTION_JUMP_REGISTER="duia.living.outside.JUMP_REGISTER";
        public static final String BROADCAST_ACTION_JUMP_CONSULTATION="duia.living.outside.JUMP_CONSULTATION";

        /**
         * Actions present only in this nested set, with no outer counterpart.
         */
        public static final String BROADCAST_ACTION_SEEOUT_LIVE="duia.living.outside.SEEOUT_LIVING";
        public static final String BROADCAST_ACTION_SEEOUT_RECORD="duia.living.outside.SEEOUT_RECORD";

        /**统计观看时长**/
        public static final String BROADCAST_ACTION_WATCH_TIME_LIVING="duia.living.outside.WATCH_LTIME";
        public static final String BROADCAST_ACTION_WATCH_TIME_RECORD="duia.living.outside.WATCH_RTIME";

    }

}
