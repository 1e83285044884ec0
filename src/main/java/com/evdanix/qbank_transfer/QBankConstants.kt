/*
 * Groups integer and string keys in nested interfaces whose companion objects hold the values.
 * Private `const val` keys are exposed through custom getters such as `actionType` and
 * `shareTitle`, which return the same string while the backing constant stays hidden. The
 * share-source, weibo, appid, path, login, liao-topic and PDF keys have no getter, so nothing
 * outside their companion can read them. The public members are plain vals, not compile-time
 * constants, so they cannot be used where Kotlin demands a `const`, such as annotation arguments.
 */
package com.evdanix.qbank_transfer

interface QBankConstants {
    interface IntConstants {
        /**
         * Because the companion is named `holder`, Java reaches its members as
         * `IntConstants.holder` rather than `IntConstants.Companion`.
         */
        companion object holder {
            /**
             * The private codes are readable only inside this companion; firstValue and
             * mockSource are the only public values here, and they are plain vals rather than
             * const.
             */
            private const val codeOne = 1
            private const val codeTwo = 2
            private const val codeThree = 3
            private const val codeFour = 4
            val firstValue = 5
            private const val codeEight = 8
            val mockSource = 9
            private const val codeTen = 10
            private const val codeTwelve = 12
            private const val codeSixteen = 16
            private const val codeEighteen = 18
            private const val codeNineteen = 19
            private const val codeTwenty = 20
            private const val codeTwentyOne = 21
            private const val codeMinusHundred = -100
            private const val codeMinusHundredOne = -101
        }
    }

    interface DefaultIntConstants {
        companion object {
            /**
             * `defaultValue` is the only member of this companion that can be read outside it.
             */
            val defaultValue = -1
            private const val codeTwo = 2
            private const val codeHundred = 100
        }
    }

    interface StringConstants {
        companion object {
            val actionPrefix = ".QBANK_ACTION"
            private const val actionTypeKey = "QBANK_ACTION_TYPE"
            private const val shareTitleKey = "qbank_action_share_title"
            private const val shareContentKey = "qbank_action_share_content"
            private const val shareSourceKey = "qbank_share_source"

            // 微博独立字段
            private const val weiboContentKey = "qbank_action_share_weibo_content"
            private const val weiboLinkKey = "qbank_action_share_weibo_link"

            private const val shareLinkKey = "qbank_action_share_link"
            private const val shareUrlKey = "qbank_action_share_url"
            private const val shareAppIdKey = "qbank_action_share_appid"
            private const val sharePathKey = "qbank_action_share_path"
            private const val shareImgKey = "qbank_share_img"
            private const val consultSceneKey = "qbank_consult_scene"
            private const val consultPositionKey = "qbank_consult_position"
            private const val consultTimeKey = "qbank_consult_time"
            private const val loginSceneKey = "qbank_login_scene"
            private const val loginPositionKey = "qbank_login_position"
            private const val liaoTopicIdKey = "qbank_action_liao_topic_id"
            private const val sharePdfKey = "qbank_share_pdf"
            private const val sharePdfNameKey = "qbank_share_pdf_name"

            /**
             * `typeOne`, `typeTwo`, `typeSix`, `typeThree` and `typeFour` are public; `typeFive`
             * and the later type codes are private.
             */
            val typeOne = 1
            val typeTwo = 2
            val typeSix = 6

            val typeThree = 3
            val typeFour = 4
            private const val typeFive = 5
            private const val typeSeven = 7
            private const val typeEight = 8
            private const val typeNine = 9
            private const val typeTen = 10

            /**
             * Each getter returns its private key unchanged, so `StringConstants.shareTitle`
             * yields "qbank_action_share_title".
             */
            val actionType get() = actionTypeKey
            val shareTitle get() = shareTitleKey
            val shareContent get() = shareContentKey
            val shareLink get() = shareLinkKey
            val shareUrl get() = shareUrlKey
            val shareImg get() = shareImgKey
            val consultScene get() = consultSceneKey
            val consultPosition get() = consultPositionKey
            val consultTime get() = consultTimeKey
        }
    }
}
