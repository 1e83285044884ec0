/*
 * Collects SDK settings through a Builder, then init starts statistics, the Meiqia chat and
 * XnChatManager. Most settings are written to the "xnsetting" prefs and read back in init. Because
 * they persist, a value set in an earlier launch is still used when its setter is not called
 * again. Setters must therefore run before init to affect this start.
 */
package com.evdanix.xn;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.xntongji.XnTongjiConstants;
import com.evdanix.xntongji.XnTongjiUtils;

public class XnSdk {

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Most setters take effect as soon as they are called, not at init(). channel, meiqiaKey,
     * appKey and appSecret are held only in this Builder.
     */
    public static class Builder {

        /**
         * Used for every prefs write the setters make, and passed to each SDK init.
         */
        private Context context;
        private String channel;//渠道
        private String appKey, appSecret, meiqiaKey;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppType(int appType) {
            PrefUtils.setSettingInt(context, "appType", appType);
            return this;
        }

        public Builder setAppName(String name) {//设置名称
            PrefUtils.setSettingString(context, "appName", name);
            return this;
        }

        public Builder setMeiqiaKey(String meiqia) {//设置美洽key
            this.meiqiaKey = meiqia;
            // Also persisted as "meiqiakey", but init checks only the field, so Meiqia starts only
            // when the key is set on this Builder.
            PrefUtils.setSettingString(context, "meiqiakey", meiqia);
            return this;
        }

        public Builder setAppEnv(int env) {//设置环境
            // Also updates the static XnTongjiConstants.versionCode at once, before init.
            XnTongjiConstants.versionCode = env;
            PrefUtils.setSettingInt(context, "appEnv", env);
            return this;
        }

        /**
         * Stored under "version", a key init never reads.
         */
        @Deprecated
        public Builder setVersion(int version) {
            PrefUtils.setSettingInt(context, "version", version);
            return this;
        }

        public Builder setChannel(String channel) {//设置渠道
            this.channel = channel;
            return this;
        }

        public Builder setAppKey(String appKey) {//设置小能站点id
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {//设置小能SDK key
            this.appSecret = appSecret;
            return this;
        }

        public Builder setDebug(boolean isDebug) {//是否是调试模式，默认为true
            PrefUtils.setSettingBoolean(context, "isDebug", isDebug);
            return this;
        }

        /**
         * This and the next three setters forward straight to the XnChatManager singleton
         * (setMode, setBbtVisible, setBarOverImgVisible, setMarginTop) and store nothing in the
         * Builder.
         */
        public Builder setStatisticsType(int mode) {
            XnChatManager.getInstance().setMode(mode);
            return this;
        }

        public Builder enableStatistics(boolean show) {
            XnChatManager.getInstance().setBbtVisible(context, show);
            return this;
        }

        public Builder enableLogging(boolean show) {
            XnChatManager.getInstance().setBarOverImgVisible(context, show);
            return this;
        }

        public Builder setEnvMode(int margin) {
            XnChatManager.getInstance().setMarginTop(context, margin);
            return this;
        }

        public void init() {//统计SDK初始化，客服SDK初始化
            // Unset keys fall back to -1 for env and type and to true for debug. channel is null
            // if setChannel was never called.
            XnTongjiUtils.init(
                    context,
                    PrefUtils.getSettingInt(context, "appEnv", -1),
                    PrefUtils.getSettingInt(context, "appType", -1),
                    channel,
                    PrefUtils.getSettingBoolean(context, "isDebug", true));
            // appType is passed as text, so an unset type reaches Meiqia as "-1".
            if (!TextUtils.isEmpty(meiqiaKey)) {
                MeiqiaHelper.initMeiqia(context,
                        String.valueOf(PrefUtils.getSettingInt(context, "appType", -1)),
                        PrefUtils.getSettingString(context, "appName", ""),
                        meiqiaKey);//初始化美洽IMSDK

            }
            // appKey and appSecret are passed on unchecked and are null when their setters were
            // not called.
            XnChatManager.getInstance().initChat(context, appKey, appSecret);
        }

    }
}
