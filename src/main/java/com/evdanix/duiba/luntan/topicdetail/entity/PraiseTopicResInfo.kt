/*
 * Result payload of TopicService.praiseTopic and cancelPraise: an id and a count.
 */
package com.evdanix.duiba.luntan.topicdetail.entity

 class PraiseTopicResInfo {
   var uniqueId:String?=null
   var upNum = 0
}
