package com.evdanix.duiba.luntan.topiclist.presenter

import com.evdanix.duiba.duiabang_core.Loader

/**
 * Marker interface that adds nothing to Loader.
 */
interface TopicListView : Loader
