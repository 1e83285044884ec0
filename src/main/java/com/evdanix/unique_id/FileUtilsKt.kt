/*
 * Extension shortcut: `"x".MD5()` hashes through `FileUtils.getMD5` and returns lowercase hex
 * unless `upperCase` is true.
 */
package com.evdanix.unique_id

/**
 * 获取MD5签名
 */
fun String.MD5(upperCase: Boolean = false): String {
    return FileUtils.getMD5(this, upperCase)
}
