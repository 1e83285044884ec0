package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken

/**
 * 功能：专项列表的缓存类型
 */
class TopicSpecialTypeToken : TypeToken<BaseModle<List<TopicSpecial>>>() {
}
