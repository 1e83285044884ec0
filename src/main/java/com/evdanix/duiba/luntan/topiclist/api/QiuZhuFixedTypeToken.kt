/*
 * Captures BaseModle<List<TopicGeneral>> as a runtime generic type for QiuZhuFixedObserver's cache
 * read.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

internal class QiuZhuFixedTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>()
