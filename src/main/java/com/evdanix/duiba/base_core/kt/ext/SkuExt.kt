/*
 * Thin readers of SkuPrefs: the sku id is narrowed with toInt, and a null name becomes an empty
 * string.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import com.evdanix.frame_impl.prefs.SkuPrefs

/** 当前选中的 sku（存在 SkuPrefs 里） */
fun getSkuId(context: Context): Int = SkuPrefs.getInstance(context).skuId.toInt()

fun getGroupId(context: Context): Long = SkuPrefs.getInstance(context).skuGroupId

fun getSkuName(context: Context): String = SkuPrefs.getInstance(context).skuName ?: ""
