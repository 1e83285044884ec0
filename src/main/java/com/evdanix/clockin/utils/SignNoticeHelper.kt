/*
 * Stores the user's check-in reminder switch in SharedPreferences and mirrors it onto JPush as a
 * tag built from the current SKU id and user id. setNoticeEnabled saves the flag and then adds or
 * removes the tag, while applyNoticeState only pushes a state without saving it. The tag format
 * comes from string resources and differs between the test environments and production, so the
 * same user gets a different tag in each.
 */
package com.evdanix.clockin.utils

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper

/**
 * 签到提醒的辅助类
 */
class SignNoticeHelper {
    companion object {
        /**
         * sp的key
         */
        private var spKey: String = "SP_SIGN_NOTICE"

        /**
         * 判断是否开启了提醒打卡的推送
         */
        fun isNoticeEnabled(): Boolean {
            // Reminders read as off until a value has been saved.
            return SPUtils.getInstance().getBoolean(spKey, false)
        }

        fun setNoticeEnabled(
            enabled: Boolean
        ) {
            SPUtils.getInstance().put(spKey, enabled)
            applyNoticeState(enabled)
        }

        fun applyNoticeState(
            enabled: Boolean
        ) {
            if (enabled) {
                addTag()
            } else {
                removeTag()
            }
        }

        /**
         * 生成规定的tag
         *
         * @param skuId 科目的id
         * @param userId 用户的id
         */
        fun buildTag(
            skuId: Int,
            userId: Long
        ): String {
            // Both the RDTEST and TEST environments use the dev format; every other environment
            // value uses the production format.
            return if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST
                || ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST
            ) {
                //打卡 规则dev
                Utils.getApp().getString(
                    R.string.clock_sign_push_tag_format_dev,
                    skuId,
                    userId
                )
            } else {
                //打卡 规则 正式
                Utils.getApp().getString(
                    R.string.clock_sign_push_tag_format,
                    skuId,
                    userId
                )
            }
        }

        fun getCurrentTag(): String {
            return buildTag(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID.toLong())
        }

        /**
         * 添加tag
         */
        fun addTag() {
            // A user id of 0 adds no tag.
            if (UserHelper.USERID != 0) { //确保用户id不为空
                val tagSet = mutableSetOf<String>().apply {
                    add(getCurrentTag())
                }
                // hashCode() here is the companion object's own, passed as the JPush sequence
                // number. removeTag passes the same value minus one, so add and delete requests
                // carry different sequence numbers.
                JPushInterface.addTags(Utils.getApp(), hashCode(), tagSet)
            }
        }

        /**
         * 清除tag
         */
        fun removeTag() {
            val tagSet = mutableSetOf<String>().apply {
                add(getCurrentTag())
            }
            JPushInterface.deleteTags(Utils.getApp(), hashCode() - 1, tagSet)
        }
    }
}
