/*
 * Captures BaseModle<List<TopicGeneralRelyMe>> as a runtime generic type for
 * RplyThisUserGeneralObserver's cache read.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.google.gson.reflect.TypeToken

internal class RplyThisUserGeneralTypeToken : TypeToken<BaseModle<List<TopicGeneralRelyMe>>>()
