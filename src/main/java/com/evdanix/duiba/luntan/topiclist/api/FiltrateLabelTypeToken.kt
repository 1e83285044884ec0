package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

/**
 * 功能：按标签筛选话题列表的缓存类型
 */
class FiltrateLabelTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>(){
}
