/*
 * Holds string key names as private constants, plus a public topicSize value of "TopicSize" that
 * only Config can reassign.
 */
package com.evdanix.duiba.duiabang_core.b

object Config {
     private val webViewUrlKey: String = "wevViewUrl"
     private val shareUrlKey: String = "shareUrl"
     private val sharePicUrlKey: String = "sharePicUrl"
     private val shareContentEvolutionKey: String = "sharecontentevolution"//分享内容
     private val isShareKey: String = "isShare"
     private val titleKey: String = "title"
     private val isHasQiuzhuKey: String = "IsHasQiuzhu"
     private val dataTypeKey: String = "datatype"

     /**
      * The value is the literal "TopicSize", and the private setter makes it read-only outside
      * Config.
      */
     var topicSize: String = "TopicSize"
          private set
}
