package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

/**
 * 功能：首页分组话题列表的缓存类型
 */
class MainPageGeneralTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>(){
}
