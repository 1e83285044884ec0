/*
 * Holds shared int codes for navigation targets and cache locations, plus string keys for passing
 * video and share data between screens; the codes form several groups that reuse the same small
 * numbers.
 */
package com.evdanix.videotransfer.entity

interface VideoTag {
    companion object {
        const val goListActivity = 0
        const val goPlayActivity = 1
        const val cachePositionDisk = 0
        const val cachePositionSDCard = 1
        const val goLogin = 1
        const val goXiaoNengOrQQfromstudy = 2
        const val goShare = 3
        const val goBaoban = 4
        const val goXiaoNengOrQQfromvideo = 5
        /**
         * goMember shares the value 5 with goXiaoNengOrQQfromvideo, and register below shares 10
         * with goCommoditydetails, so comparing by value cannot separate these pairs.
         */
        const val goMember = 5
        const val goVIPfromvideo = 6
        const val goAdBanner = 7
        const val goAdID = 8
        const val goWeixin = 9
        const val register = 10
        const val goCommoditydetails = 10
        const val goXiaoNengorQQfromgoodsdetail = 11
        const val goXiaoNengorQQfromgoodsList = 12
        const val goBookSuccess = 13
        const val goLoginPop = 14
        const val videoWatchTIme = 15
        const val goAdBook = 16
        const val goAdVip = 17
        const val goAdBookVip = 18
        const val goOther = 19
        const val adbannerUrl = "adbannerUrl"
        const val adclassify = "adclassify"
        const val chapterName = "chapterName"
        const val courseId = "courseId"
        /**
         * Key names and stored strings can differ: shareUrl stores under "otherUrl" and watchTime
         * under "videoWatchTIme".
         */
        const val shareUrl = "otherUrl"
        const val shareTitle = "shareTitle"
        const val shareIcon = "shareIcon"
        const val broadcastKey = "broadcastMeun"
        const val watchTime = "videoWatchTIme"
        const val shareContent = "shareContent"
        const val videoPicUrl = "videoPicUrl"
        const val videoName = "videoName"
        const val position = "position"
        const val weiboUrl = "weiboUrl"
        const val weiboContent = "weiboContent"

        const val DUIA = 1
        const val KJS = 2
    }
}
