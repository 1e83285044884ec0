/*
 * Groups two QQ-related string constants in a singleton object.
 */
package com.evdanix.duiba.base_core

/**
 * 在线参数常量
 */
object OnlineconfigConstants {

    // QQ常量
    val qqPackgeName = "com.tencent.mobileqq"

    val QQ_USER_GROUP = "qqGroup"

}
