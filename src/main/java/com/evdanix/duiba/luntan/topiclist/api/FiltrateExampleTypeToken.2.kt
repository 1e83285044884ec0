package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

/**
 * Subclassing preserves BaseModle<List<TopicGeneral>> for Gson despite type erasure.
 */
class FiltrateExampleTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>()
