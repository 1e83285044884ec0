package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

/**
 * 功能：按专项筛选话题列表的缓存类型
 */
class FiltrateSpecialTopicTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>(){
}
