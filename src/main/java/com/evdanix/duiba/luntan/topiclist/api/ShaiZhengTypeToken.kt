/*
 * Captures BaseModle<List<TopicGeneral>> as a runtime generic type for ShaiZhengObserver's cache
 * read.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

internal class ShaiZhengTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>()
