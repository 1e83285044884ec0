/*
 * Holds the mutable APK level name, which starts at debug.
 */
package com.evdanix.duiba.base_core.global.config

object ApkLevelHelper {
    val APK_LEVEL_RELEASE = "release"
    val APK_LEVEL_DEVELOPER = "developer"
    val APK_LEVEL_DEBUG = "debug"
    var APK_LEVEL = APK_LEVEL_DEBUG
}
