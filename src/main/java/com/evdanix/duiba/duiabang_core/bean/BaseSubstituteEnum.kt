/*
 * Defines the kinds of placeholder page, each constant returning a fixed integer code through its
 * own override. The codes do not follow declaration order: loadingFail returns 12 while
 * searchEmpty, declared after it, returns 5. Because of this, ordinal and getType differ, so
 * callers needing the code must use getType.
 */
package com.evdanix.duiba.duiabang_core.bean

/**
 *
Bean 描述 ：页面占位图类型
 */
enum class BaseSubstituteEnum {
    //网络连接失败,未收藏
     noCollect{ override fun getType()=1 },
    //网络连接失败,无缓存
    noCache{ override fun getType()=2 },
    //网络连接失败
    noNet{ override fun getType()=3 },
    //正在加载中
    loading{ override fun getType()=4 },
    //加载数据失败时，(加载更多/分页加载),只显示轻提示
    loadingFail{ override fun getType()=12 },
    // 没有找到--搜索
    searchEmpty{ override fun getType()=5 },
    // 没发布----话题
    topicEmpty{ override fun getType()=6 },
    // 没有勋章
    medalEmpty{ override fun getType()=7 },
    // 没有发布---个人话题
    personTopicEmpty{ override fun getType()=8 },
    // 没有数据----普遍提示
    dataEmpty{ override fun getType()=9 },
    // 没有收藏--个人话题
    personCollectEmpty{ override fun getType()=10 },
    // 暂无练题,每日一题
    everyPractiseEmpty{ override fun getType()=11 },

    // 加载更多
    loadingwithpage{ override fun getType()=13 }


    /**
     * This semicolon ends the constant list so that the abstract member below can be declared.
     */
    ;

    /**
     * Every constant overrides this, and the codes cover 1 to 13 with each value used once.
     */
    abstract  fun getType():Int
}
