/*
 * Carries the full generic response type so Gson can rebuild cached goods lists.
 */
package com.evdanix.duiba.luntan.giftgiving.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.google.gson.reflect.TypeToken

class GoodsListTypeToken : TypeToken<BaseModle<List<GoodsDetail>>>()
