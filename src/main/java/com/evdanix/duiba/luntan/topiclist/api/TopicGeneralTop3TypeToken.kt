/*
 * Captures BaseModle<List<TopicGeneral>>'s Top3 counterpart, BaseModle<List<TopicGeneralTop3>>, as
 * a Gson TypeToken with its type arguments intact.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.google.gson.reflect.TypeToken

class TopicGeneralTop3TypeToken : TypeToken<BaseModle<List<TopicGeneralTop3>>>() {}
