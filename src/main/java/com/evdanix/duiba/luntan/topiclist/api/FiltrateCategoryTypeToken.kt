/*
 * Gson type token that lets the cache helper rebuild BaseModle<List<TopicGeneral>> despite generic
 * erasure.
 */
package com.evdanix.duiba.luntan.topiclist.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.google.gson.reflect.TypeToken

class FiltrateCategoryTypeToken : TypeToken<BaseModle<List<TopicGeneral>>>()
