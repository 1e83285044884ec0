/*
 * Holds two constant strings: a topic id key and its default "0".
 */
package com.evdanix.duiba.luntan.util

object DianTaiTopicConfig {
    val topicIdKey = "diantaitopicid";

    val defaultTopicId = "0";

}
