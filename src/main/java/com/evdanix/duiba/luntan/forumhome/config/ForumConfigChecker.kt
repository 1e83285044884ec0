/*
 * Reads online config values by key through ConfigManager and turns them into two entry flags and
 * an image size.
 */
package com.evdanix.duiba.luntan.forumhome.config

import android.content.Context

import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.library.util.StringUtils2
import com.evdanix.onlineconfig.config.ConfigManager

/**
 * 配置信息相关访问
 */
object ForumConfigChecker {

    /**
     * 是否允许用户在主页面展示求助贴入口
     */
    fun isQiuZhuEnabled(context: Context): Boolean {

        val value = ConfigManager.getInstance().getConfigValue(context, "isHasQiuZhu")
        // Only the exact lowercase string "true" enables the entry; null, empty or any other
        // spelling yields false.
        return value == "true"
    }

    /**
     * 是否允许用户在主页面展示电台入口
     */
    fun isDianTaiEnabled(context: Context): Boolean {
        val value = ConfigManager.getInstance().getConfigValue(context, "isHasDianTai")
        return value == "true"
    }

    /**
     * 帖子中图片的显示尺寸
     */
    fun getTopicPicSize(context: Context): Int? {
        val value = ConfigManager.getInstance().getConfigValue(context, "topicPicSize")
        // Falls back to 800: for example "1200" gives 1200, while an empty value, or one whose
        // parse yields null such as "abc", keeps 800.
        var size = 800
        if (StringUtils2.isEmpty(value)) {
            size = 800
        } else {
            val parsedSize = value.toIntNoException()
            if (parsedSize != null) {
                size = parsedSize
            }
        }
        return size
    }
}
