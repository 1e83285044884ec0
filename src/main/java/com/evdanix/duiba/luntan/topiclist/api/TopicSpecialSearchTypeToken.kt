/*
 * Gson TypeToken subclass keeping BaseModle<List<TopicSpecial>> available as a full runtime type
 * despite erasure.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.google.gson.reflect.TypeToken

class TopicSpecialSearchTypeToken : TypeToken<BaseModle<List<TopicSpecial>>>() {}
