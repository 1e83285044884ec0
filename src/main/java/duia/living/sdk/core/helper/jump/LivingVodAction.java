/*
 * Bit flags for vod and live playback conditions. Every constant is a distinct power of two, from
 * 1 to 0x100000, so several can be combined in one int with | and tested with &. Example:
 * ACTION_LIVING_CLASS | ACTION_VOD_ONLINE = 2 | 16 = 18, and 18 & 16 is non-zero, so the online
 * flag is set. The values do not follow declaration order: the cast offline flag is 128 while the
 * cc online flag is 64, and ACTION_MOCK is 0x10000 while ACTION_CONFIG_NO_SHARE is 0x20000. A new
 * flag must use an unused bit to stay distinguishable.
 */
package duia.living.sdk.core.helper.jump;

/**
 * 点播条件 有多种语义混合动作
 * 直播回放有多动作均复用
 */
  public class LivingVodAction {
    /**
     * 免费开放(课程 1             0000 0001
     */
    public final static int ACTION_LIVING_OPENFREE = 1;
    /**
     * 收费
     */
    public final static int ACTION_LIVING_CLASS = 2;
    /**
     * 该课程允许试看 4              0000 0100
     */
    public final static int ACTION_VOD_OPENFREE = 4;
    /**
     * 题库课
     */
    public final static int ACTION_OTHERCLASS = 8;
    /**
     * cc云点播在线播放 16  0001 0000
     */
    public final static int ACTION_VOD_ONLINE = 16;
    /**
     * 云直播在线播放
     */
    public final static int ACTION_TYPE_CAST_ONLINE = 32;
    /**
     * 云直播离线播放
     */
    public final static int ACTION_TYPE_CAST_OFFLINE = 128;
    /**
     * cc在线播放
     */
    public final static int ACTION_TYPE_CC_ONLINE = 64;
    /**
     * cc离线播放
     */
    public final static int ACTION_TYPE_CC_OFFLINE = 256;
    /**
     * vip判断
     */
    public final static int ACTION_VIP = 512;
    /**
     * 一对多换课
     */
    public final static int ACTION_CONFIG_SHARE = 1024;
    /**
     * 1对多信宁课
     */
    public final static int ACTION_CONFIG_XN = 2048;
    /**
     * 传入的school=3 主版本(做题、模考)
     */
    public final static int ACTION_OTHERCLASS_CANTALKING = 4096;
    /**
     * 服务器未登录查询课程禁言卡接口   需要直接放行的action
     */
    public final static int ACTION_NO_CHAT_FILTER = 8192;
    /**
     * 关注直播间跳转页面   特殊班级     不允许直播回放跳转
     */
    public final static int ACTION_CLASS_SPECIAL = 0x4000;
    /**
     * Vod不推送到播放记录功能
     */
    public final static int ACTION_NOTSHOWINLEARNRECORD = 0x8000;
    /**
     * 非一对多换课
     */
    public final static int ACTION_CONFIG_NO_SHARE = 0x20000;
    /**
     * 蒙层 控制
     */
    public final static int ACTION_MOCK = 0x10000;
    /**
     * 无蒙层限制  课程类型
     */
    public static final int ACTION_WMOCK = 0x40000;
    /**
     * 限制直播
     */
    public static final int ACTION_WMOCK_LIVING = 0x80000;
    /**
     * 限制回放
     */
    public static final int ACTION_WMOCK_RECORD = 0x100000;
    /**
     * 临时Action默认值写1
     */
    private static final int TEMP_ACTION = 1;

    /**
     * The class holds only static constants and no instance state, so an instance carries no data.
     */
    public LivingVodAction() {
    }

}
