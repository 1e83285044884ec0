/*
 * Captures BaseModle<List<TopicGeneral>> as a Gson TypeToken subclass, so the full generic type
 * survives erasure at runtime.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

class TopicGeneralCollectTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>() {}
