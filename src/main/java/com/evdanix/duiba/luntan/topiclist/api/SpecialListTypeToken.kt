/*
 * Captures BaseModle<List<TopicSpecial>> as a runtime generic type through a Gson TypeToken
 * subclass.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken

internal class SpecialListTypeToken : TypeToken<BaseModle<List<TopicSpecial>>>()
