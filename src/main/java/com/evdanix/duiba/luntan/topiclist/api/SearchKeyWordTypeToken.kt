package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

/**
 * 功能：搜索关键字
 */
class SearchKeyWordTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>(){
}
