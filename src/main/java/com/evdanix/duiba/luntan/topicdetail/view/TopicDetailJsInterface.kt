/*
 * Connects the topic-detail web page to the native TopicDetailActivity. The page's JavaScript
 * calls the @JavascriptInterface methods here for taps on avatars, images, replies, ads and audio,
 * and to report the reply-list paging cursor and sort order. WebView runs these methods off the UI
 * thread, so much of the UI work is posted through mainThreadWeakHandler, while the small state
 * here (cursor, sort order, locally reported reply ids, per-method last-tap times) is written
 * directly. Sort-order changes need a set order: getst blocks touch and loading and reloads the
 * list, then getId stores the new cursor and lifts both blocks.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.badoo.mobile.util.WeakHandler
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.view.ActionSheet
import com.evdanix.duiba.luntan.LuntanBroadcasts
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.ForumApi
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.model.TopicDetailModuleImpl
import com.evdanix.duiba.luntan.topicdetail.model.TopicService
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity
import com.evdanix.duiba.luntan.voiceplay.PlaybackState
import com.evdanix.duiba.luntan.voiceplay.VoicePlayer
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.core.session.LoginUserInfoHelper
import java.util.Calendar

/**
 * The activity is the target of every navigation, toast and request made here;
 * mainThreadWeakHandler is where callbacks post their UI work instead of doing it on the bridge
 * thread.
 */
class TopicDetailJsInterface constructor(
        val mTopicDetailActivity: TopicDetailActivity,
        val mainThreadWeakHandler: WeakHandler) {
    // 回复列表的 mid 和 st ,JS回调里来赋值
    var mReplyListMid: String = REPLY_LIST_MID_DEFAULT
    /**
     * Sort order last reported by the page; it starts at "0" and is overwritten by getst, getId
     * and getIdAgain, and only getst pairs the change with resetting mReplyListMid and reloading
     * the list.
     */
    var mReplyListSt: String = "0"
    // 已经举报了的回复id列表
    var alreayInformReplyIdList: Array<Long> = arrayOf()
    /**
     * One shared service instance sends the recommend, delete and report requests from the reply
     * action sheet; the copy action builds its own instance.
     */
    val iTopicDetailActivityModule: TopicService = TopicDetailModuleImpl()
    // 点击头像
    private var lastClickHeadTime: Long = 0
    /**
     * Opens the tapped user's profile page by the id from the page; imgAddress and userName are
     * only logged. Like each tap handler here it debounces with its own timestamp, updated only
     * when a tap is accepted: the first tap passes because the stored time starts at 0, and a
     * later one needs more than 500 ms since the last accepted tap, e.g. taps at t=10000, 10300
     * and 10501 act on the first and third only.
     */
    @JavascriptInterface
    fun detailClickHead(userId: String, imgAddress: String, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailClickHead()  userId = $userId , imgAddress = $imgAddress  , userName = $userName")
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastClickHeadTime > 500) {
            lastClickHeadTime = currentTime
            OtherPersionPageActivity.start(mTopicDetailActivity, userId.toLongNoException())
        }
    }

    // 点击上贴里的图片
    private var lastClickDetailImgs: Long = 0
    /**
     * Opens the full-screen image viewer for the topic body's images, starting at clickIndex. The
     * page's array is copied into the ArrayList that start2 receives. A null array opens nothing,
     * but the tap still uses up the 500 ms window, since the timestamp is set before the null
     * check.
     */
    @JavascriptInterface
    fun detailClickImgs(imageList: Array<String>?, clickIndex: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailClickImgs()  imageList = $imageList , clickIndex = $clickIndex")
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastClickDetailImgs > 500) {
            lastClickDetailImgs = currentTime
            val tempImageList =  arrayListOf<String>()
            if(null != imageList){
                imageList.forEach {
                    tempImageList.add(it)
                }
                ShowImageArrayActivity.start2(mTopicDetailActivity, tempImageList, clickIndex.toIntNoException())
            }
        }
    }

    // 点击留言里的图片
    private var lastReplyClickImgs: Long = 0
    /**
     * Same flow as detailClickImgs but for images inside replies, with a separate timestamp, so a
     * body-image tap and a reply-image tap within 500 ms are both handled.
     */
    @JavascriptInterface
    fun replyClickImgs(imageList: Array<String>?, clickIndex: String) {
        Log.e("TopicDetailWebViewJsInterface", "replyClickImgs()  imageList = $imageList , clickIndex = $clickIndex")
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastReplyClickImgs > 500) {
            lastReplyClickImgs = currentTime
            val tempImageList =  arrayListOf<String>()
            imageList?.also {
                imageList.forEach {
                    tempImageList.add(it)
                }
                ShowImageArrayActivity.start2(mTopicDetailActivity, tempImageList, clickIndex.toIntNoException())
            }
        }
    }

    // 点击评论
    private var lastDetailClickComment: Long = 0
    /**
     * Builds and shows the action sheet for a tapped reply; a logged-out user (UserHelper.USERID
     * of 0 or below) gets the login-dialog broadcast instead. Items are added in this order: 回复
     * when the topic allows replies, the recommend item when the current user created the topic
     * and isQiuZhuTopic() holds, 删除 for the user's own reply or the report item for anyone else's,
     * and 复制 always, so the sheet has two to four items.
     */
    @JavascriptInterface
    fun detailClickComment(frId: String, userId: String, recommendMark: String,
                           isInform: String, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "clickReply() frId = $frId")
        Log.e("TopicDetailWebViewJsInterface", "clickReply() userId = $userId")
        Log.e("TopicDetailWebViewJsInterface", "clickReply() recommendMark = $recommendMark")
        Log.e("TopicDetailWebViewJsInterface", "clickReply() isInform = $isInform")
        val currentTime = Calendar.getInstance().timeInMillis
        if(currentTime - lastDetailClickComment > 500) {
            lastDetailClickComment = currentTime
            if (UserHelper.USERID <= 0) {
                Log.e("TopicDetailWebViewJsInterface", "clickReply() 未登录 " + Thread.currentThread().name)
                mainThreadWeakHandler.post(Runnable {
                    LuntanBroadcasts().sendLoginDialogBroadcast(mTopicDetailActivity)
                })
            } else {
                //判断这条回复是否已被举报
                var tempIsInform: String
                // A successful report below only appends the id to alreayInformReplyIdList and
                // sends nothing to the page, so the page may still pass 0; the local list wins.
                // Example: frId "42" arrives with isInform "0", but 42 was reported earlier on
                // this screen, so tempIsInform becomes "1" and the item reads 已举报.
                if (alreayInformReplyIdList.contains(frId.toLongNoException())) {
                    // 当前用户已经点击了举报，放在数组里了
                    tempIsInform = TOPIC_REPLY_IS_INFORM_ALREADY.toString()
                } else {
                    // 前端返回的，用户还没点击举报
                    tempIsInform = isInform
                }

                // 显示举报还是已举报字样
                var informStr = ""
                // Any isInform other than the two known values leaves informStr empty, so the
                // report item gets a blank label.
                if(tempIsInform.toIntNoException() == TOPIC_REPLY_IS_INFORM_ALREADY){
                    informStr = "已举报"
                }else if(tempIsInform.toIntNoException() == TOPIC_REPLY_IS_INFORM_NO){
                    informStr = "举报"
                }

                // Building the sheet, adding items and showing it all happen in one posted
                // Runnable; the item listeners capture frId, userName, recommendMark and
                // tempIsInform from this call.
                mainThreadWeakHandler.post(Runnable {
                    val actionSheet = ActionSheet(mTopicDetailActivity)
                            .build()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)

                    // The reply item needs replyStatus to be exactly "1"; a null contentView does
                    // not match and hides it, as in goReply's check.
                    if(mTopicDetailActivity.contentView?.replyStatus == "1"){
                        actionSheet.addItem("回复", ActionSheet.SheetColor.Blue, object : ActionSheet.ItemClickListener {
                            override fun onItemClick(index: Int) {
                                Log.e("TopicDetailWebViewJsInterface", "clickReply() 去回复")
                                // showQuickReply is true for special topics, per isSpecialTopic on
                                // the topic type name. Here the tapped reply's id and author name
                                // are passed where goReply passes
                                // ForumApi.pushApi.defaultReplyId() and no name.
                                val showQuickReply = mTopicDetailActivity.isSpecialTopic(mTopicDetailActivity.getTopicTypeName())
                                ReplyTopicActivity.start(mTopicDetailActivity,
                                        3,
                                        showQuickReply,
                                        TopicDetailActivity.replyRequestCode, mTopicDetailActivity.getTopicId(), frId.toLongNoException(), userName)
                            }
                        })
                    }



                    //楼主可以对相应评论认可
                    if (mTopicDetailActivity.getCreatorId() == UserHelper.USERID.toLong() && mTopicDetailActivity.isQiuZhuTopic()) {
                        Log.d("TopicDetailWebViewJsInterface", "该帖是当前用户发的")
                        // Maps recommendMark 0, 1 and 2 to not yet recommended, recommended by the
                        // creator and recommended by an admin; any other value gives an empty
                        // label. The item is added for every mark, but only mark 0 sends a request
                        // when tapped, so tapping an already recommended reply does nothing.
                        val statusStr = when (recommendMark.toIntNoException()) {
                            TOPIC_REPLY_LZ_NOT_RECOMMEND -> "认可他的答案"
                            TOPIC_REPLY_LZ_RECOMMEND -> "已认可他的答案"
                            TOPIC_REPLY_ADMIN_RECOMMEND -> "管理员认可他的答案"
                            else -> ""
                        }
                        actionSheet.addItem(statusStr, ActionSheet.SheetColor.Blue, object : ActionSheet.ItemClickListener {
                            override fun onItemClick(index: Int) {
                                if(recommendMark.toIntNoException() == TOPIC_REPLY_LZ_NOT_RECOMMEND){
                                    Log.e("TopicDetailWebViewJsInterface", "clickReply() 去认可这条回复")
                                    // Recommending goes through deleteReply with the current user
                                    // id and the reply id; success toasts and then calls
                                    // refreshTopicDetail(), failure only toasts.
                                    iTopicDetailActivityModule.deleteReply(
                                            UserHelper.USERID.toLong(),
                                            frId.toLongNoException(),
                                            mTopicDetailActivity,
                                            object : OnHttpResponseListenner<Any> {
                                                override fun onSuccsess(data: Any?) {
                                                    mTopicDetailActivity.showToast("认可成功")
                                                    mTopicDetailActivity.refreshTopicDetail()
                                                }

                                                override fun onFailure(data: Any?, throwable: Throwable) {
                                                    mTopicDetailActivity.showToast("认可失败")
                                                }
                                            })
                                }
                            }
                        })
                    }

                    // Ownership compares the page's userId parsed as Int with UserHelper.USERID,
                    // while the creator check above compares as Long.
                    if (userId.toIntNoException() == UserHelper.USERID) {
                        Log.d("TopicDetailWebViewJsInterface", "本条回复是当前用户回复的")
                        actionSheet.addItem("删除", ActionSheet.SheetColor.Blue, object : ActionSheet.ItemClickListener {
                            override fun onItemClick(index: Int) {
                                // One listener serves both delete requests: success toasts and
                                // refreshes the detail, failure only toasts.
                                val listener = object : OnHttpResponseListenner<Any> {
                                    override fun onSuccsess(data: Any?) {
                                        mTopicDetailActivity.showToast("删除成功")
                                        mTopicDetailActivity.refreshTopicDetail()
                                    }

                                    override fun onFailure(data: Any?, throwable: Throwable) {
                                        mTopicDetailActivity.showToast("删除失败")
                                    }
                                }
                                // Special topics delete through unbanTopic, other topics through
                                // banTopic, each with the current user id and the reply id.
                                if(mTopicDetailActivity.isSpecialTopic(mTopicDetailActivity.getTopicTypeName())){
                                    iTopicDetailActivityModule.unbanTopic(UserHelper.USERID.toLong(),
                                            frId.toLongNoException(),
                                            mTopicDetailActivity,
                                            listener)
                                }else{
                                    iTopicDetailActivityModule.banTopic(UserHelper.USERID.toLong(),
                                            frId.toLongNoException(),
                                            mTopicDetailActivity,
                                            listener)
                                }
                            }
                        })
                    } else {
                        actionSheet.addItem(informStr, ActionSheet.SheetColor.Blue, object : ActionSheet.ItemClickListener {
                            override fun onItemClick(index: Int) {
                                Log.e("TopicDetailWebViewJsInterface", "clickReply() 去举报")
                                // tempIsInform, not the page's isInform, decides the tap, so
                                // replies already in alreayInformReplyIdList only show the
                                // lt_list_already_infrom tip.
                                if (tempIsInform.toIntNoException() == TOPIC_REPLY_IS_INFORM_ALREADY) {
                                    val tip = mTopicDetailActivity.getString(R.string.lt_list_already_infrom)
                                    mTopicDetailActivity.showToast(tip)
                                } else {
                                    Log.e("TopicDetailWebViewJsInterface", "clickReply() 去举报")
                                    // 根据当前是否精品帖的tag，区分举报类型
                                    ForumApi.pushApi.reportNormalType()
                                    // The report type sent with setTopicStatus comes from the
                                    // special-topic check: reportSpecialType() for special topics,
                                    // reportNormalType() otherwise.
                                    val type = if(mTopicDetailActivity.isSpecialTopic(mTopicDetailActivity.getTopicTypeName())) ForumApi.pushApi.reportSpecialType()
                                    else ForumApi.pushApi.reportNormalType()
                                    iTopicDetailActivityModule.setTopicStatus(UserHelper.USERID.toLong()
                                            , type
                                            , frId.toLongNoException(), mTopicDetailActivity, object : OnHttpResponseListenner<Any> {
                                        override fun onSuccsess(data: Any?) {
                                            ToastUtils.show(mTopicDetailActivity.applicationContext, "举报成功")
                                            // Kotlin's += on an Array builds a new array with the
                                            // id appended and reassigns the field. It only runs on
                                            // success, so after a failed report the reply still
                                            // shows 举报 and can be reported again.
                                            alreayInformReplyIdList += frId.toLongNoException()
                                        }

                                        override fun onFailure(data: Any?, throwable: Throwable) {
                                            ToastUtils.show(mTopicDetailActivity.applicationContext, "举报失败")
                                        }
                                    })
                                }
                            }
                        })
                    }


                    // Copy fetches the reply text from the server rather than reading it from the
                    // page: special topics use getReplyList, others getReplyDetail, each with
                    // reply id, topic id, user id and an empty string. On success the content, or
                    // an empty string when null, becomes the primary clip as plain text with no
                    // label; failures show nothing.
                    actionSheet.addItem("复制", ActionSheet.SheetColor.Blue, object : ActionSheet.ItemClickListener {
                            override fun onItemClick(index: Int) {
                                Log.e("TopicDetailWebViewJsInterface", "clickReply() 复制")
                                val iTopicDetailActivityModule: TopicService = TopicDetailModuleImpl()
                                if(mTopicDetailActivity.isSpecialTopic(mTopicDetailActivity.getTopicTypeName())){
                                    iTopicDetailActivityModule.getReplyList(frId.toLongNoException(),
                                            mTopicDetailActivity.getTopicId(),
                                            UserHelper.USERID.toLong(), "",
                                            mTopicDetailActivity,
                                            object : OnHttpResponseListenner<TopicReplyDetailObject> {
                                                override fun onSuccsess(data: TopicReplyDetailObject?) {
                                                    val cmb = mTopicDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                                    val content = data?.content ?: ""
                                                    cmb.primaryClip = ClipData.newPlainText(null, content)
                                                    mTopicDetailActivity.showToast("复制回复内容成功")
                                                }

                                                override fun onFailure(data: TopicReplyDetailObject?, error: Throwable) {

                                                }
                                            })
                                }else{
                                    iTopicDetailActivityModule.getReplyDetail(frId.toLongNoException(),
                                            mTopicDetailActivity.getTopicId(),
                                            UserHelper.USERID.toLong(), "",
                                            mTopicDetailActivity,
                                            object : OnHttpResponseListenner<TopicReplyDetailObject> {
                                                override fun onSuccsess(data: TopicReplyDetailObject?) {
                                                    val cmb = mTopicDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                                    val content = data?.content ?: ""
                                                    cmb.primaryClip = ClipData.newPlainText(null, content)
                                                    mTopicDetailActivity.showToast("复制回复内容成功")
                                                }

                                                override fun onFailure(data: TopicReplyDetailObject?, error: Throwable) {

                                                }
                                            })
                                }
                            }
                        })

                    // show() comes last, so the sheet opens with every item already added.
                    actionSheet.show()
                })
            }
        }
    }

    // 点击点题的时候点击语音播放按钮
    private var lastDetailDiantaiAudioPlayClickTime: Long = 0
    /**
     * Opens VoicePlayActivity for the topic's audio. The contentView null check returns before the
     * debounce, so such taps don't use up the 500 ms window. With a connection,
     * setPendingFlag(true) and PlaybackState's lessonId (the topic id as text) and courseId (the
     * audio URL) are set on the calling thread before the activity start is posted; without one,
     * only a 无网络链接 toast is posted.
     */
    @JavascriptInterface
    fun detailDiantaiAudioPlayClick(dianTaiAudioUrl: String, dianTaiAudioPicUrl: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailDiantaiAudioPlayClick()")
        if (mTopicDetailActivity.contentView == null) return
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastDetailDiantaiAudioPlayClickTime > 500) {
            lastDetailDiantaiAudioPlayClickTime = currentTime
            if (NetworkUtils2.isNetworkConnected(mTopicDetailActivity.applicationContext)) {
                mTopicDetailActivity.setPendingFlag(true)
                PlaybackState.lessonId = mTopicDetailActivity.getTopicId().toString()
                PlaybackState.courseId = dianTaiAudioUrl

                // 进入场控播放页面
                mainThreadWeakHandler.post(Runnable {
                    // The picture URL goes through HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion
                    // before use; the title comes from contentView and may be null.
                    val tempPicUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(dianTaiAudioPicUrl)
                    VoicePlayActivity
                            .start(mTopicDetailActivity,
                                    TopicDetailActivity.lastPosition,
                                    tempPicUrl,
                                    dianTaiAudioUrl,
                                    mTopicDetailActivity.contentView?.title)
                })
            } else {
                mainThreadWeakHandler.post(Runnable { ToastUtils.show(mTopicDetailActivity.applicationContext, "无网络链接") })
            }
        }
    }

    // 广告点击跳转
    private var lastJumpAdClickTime: Long = 0
    /**
     * Routes an ad tap by adType: 0 opens a topic by id, 1, 3 and 7 send broadcasts (with extra
     * xnId, goodsId as Int, or none), 2 opens WebViewUtilActivity, 4 to 6 open a topic with a
     * type-name resource, 9 opens PromotionWebviewActivity, and 10 does the same only when logged
     * in, else starts login. Every other value, 8 included, sends the .topicdetail.ad.open.other
     * broadcast. The Intent is built once but used only by the broadcast branches.
     */
    @JavascriptInterface
    fun jumpAd(adType: String, adVal: String) {
        Log.e("TopicDetailWebViewJsInterface", "jumpAd() 广告 adType = $adType , adVal = $adVal")
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastJumpAdClickTime > 500) {
            lastJumpAdClickTime = currentTime
            val intType = adType.toIntNoException()
            val intent = Intent()
            if (intType == 0) {
                val topicId = adVal.toLongNoException()
                TopicDetailActivity.start(mTopicDetailActivity, topicId)
            } else if (intType == 1) {
                // Each broadcast action is this app's package name plus a fixed suffix, and
                // setPackage limits delivery to receivers inside that package, so a receiver must
                // register the exact combined string.
                intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.xiaoneng" //找到跳转到小能页面的action
                intent.putExtra("xnId", adVal)
                intent.setPackage(mTopicDetailActivity.packageName)
                mTopicDetailActivity.sendBroadcast(intent)
            } else if (intType == 2) {
                WebViewUtilActivity.launch(mTopicDetailActivity, adVal)
            } else if (intType == 3) {
                intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.goodsdetail" // 找到跳转到商品详情的action
                intent.putExtra("goodsId", adVal.toIntNoException())
                intent.setPackage(mTopicDetailActivity.packageName)
                mTopicDetailActivity.sendBroadcast(intent)
            } else if (intType == 4) {
                // Types 4, 5 and 6 share one path and differ only in the type-name resource passed
                // to start: lt_topic_type_diantai, lt_topic_type_zixun or lt_topic_type_huodong.
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLong(),
                        mTopicDetailActivity.getString(R.string.lt_topic_type_diantai))
            } else if (intType == 5) {
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLong(),
                        mTopicDetailActivity.getString(R.string.lt_topic_type_zixun))
            } else if (intType == 6) {
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLong(),
                        mTopicDetailActivity.getString(R.string.lt_topic_type_huodong))
            } else if (intType == 7) {
                intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.goodslist"  //到商品列表界面
                intent.setPackage(mTopicDetailActivity.packageName)
                mTopicDetailActivity.sendBroadcast(intent)
            } else if (intType == 9) {
                PromotionWebviewActivity.start(mTopicDetailActivity, adVal)
            } else if (intType == 10) {
                // Type 10 checks LoginUserInfoHelper's login state rather than the
                // UserHelper.USERID check used elsewhere here; a logged-out user gets the login
                // activity with two empty strings, and this code does not open the promotion page
                // afterwards.
                val isLogin = LoginUserInfoHelper.getInstance().isLoggedIn

                if (isLogin) {
                    PromotionWebviewActivity.start(mTopicDetailActivity, adVal)
                } else {
                    UserHelper.startDuiaLoginActivity(mTopicDetailActivity, "", "")
                }
            } else {
                intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.other"//打开未曾见过的适配
                intent.setPackage(mTopicDetailActivity.packageName)
                mTopicDetailActivity.sendBroadcast(intent)
            }
        }
    }

    /**
     * Only logs the content JSON; while a sort-order switch has loading blocked it logs one more
     * line, and nothing else happens either way.
     */
    @JavascriptInterface
    fun allContent(contentJson: String?) {
        Log.e("TopicDetailWebViewJsInterface", "allContent() content = $contentJson")

        if(mTopicDetailActivity.isLoadingBlocked()){
            Log.e("TopicDetailWebViewJsInterface", "allContent() 当前是正在切换正序倒序，其实点正序倒序的时候并不需要回调这个方法，没办法，前端那边已经设计成这样了")
        }
    }

    /**
     * Logs only the first argument; title and userName are not read.
     */
    @JavascriptInterface
    fun allDatas(allDatasWithObjects: String?, title: String?, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "allDatas() allDatasWithObjects = $allDatasWithObjects")
    }

    // 点击回复图标
    private var lastGoReplyTime: Long = 0
    /**
     * Opens the reply composer for the topic itself, using the activity's getTopicId(); the
     * topicId from the page is only logged. The reply-ban check runs before the login check, so a
     * logged-out user on a topic with replies disabled sees the ban tip, not a login prompt, and a
     * null contentView counts as disabled. This login broadcast carries the "r_plzc_bbsregister"
     * argument, which the reply sheet's login broadcast does not.
     */
    @JavascriptInterface
    fun goReply(topicId: String) {
        Log.e("TopicDetailWebViewJsInterface", "goReply() 去回复 topicId = $topicId")
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastGoReplyTime > 500) {
            lastGoReplyTime = currentTime

            if (mTopicDetailActivity.contentView?.replyStatus != "1") {
                //评论被禁用了
                val tip = mTopicDetailActivity.getString(R.string.lt_click_comment_not_ban_toast)
                mTopicDetailActivity.showToast(tip)
            } else {
                if (UserHelper.USERID <= 0) {
                    LuntanBroadcasts().sendLoginDialogBroadcast(mTopicDetailActivity.applicationContext, "r_plzc_bbsregister")
                } else {
                    val showQuickReply = mTopicDetailActivity.isSpecialTopic(mTopicDetailActivity.getTopicTypeName())
                    ReplyTopicActivity.start(mTopicDetailActivity,
                            3,
                            showQuickReply,
                            TopicDetailActivity.replyRequestCode,
                            mTopicDetailActivity.getTopicId(), ForumApi.pushApi.defaultReplyId())
                }
            }

        }
    }

    // 没有更多评论了
    @JavascriptInterface
    fun replyEmpty() {
        // Called when the page has no more replies to load. If mReplyListMid still holds
        // REPLY_LIST_MID_DEFAULT, no cursor has been reported since the start or the last getst,
        // meaning the first page was empty, so nothing is shown; otherwise a no-more-data toast is
        // posted and load-more is finished. Since getst resets the cursor, an empty first page
        // after a sort switch is silent too.
        Log.e("TopicDetailWebViewJsInterface", "replyEmpty() 没评论更多评论了 mReplyListMid = $mReplyListMid")

        if(mReplyListMid == REPLY_LIST_MID_DEFAULT){
            Log.e("TopicDetailWebViewJsInterface", "replyEmpty() mReplyListMid = 初始值，也就是说加载第一页的时候就没评论")
        }else{
            mainThreadWeakHandler.post(Runnable {
                val hasNoComment = mTopicDetailActivity.getString(R.string.duia_base_no_more_data)
                mTopicDetailActivity.showToast(hasNoComment)
                mTopicDetailActivity.finishLoadMore()
            })
        }

    }

    // 开始播放帖子里的音频
    @JavascriptInterface
    fun startAudio() {
        Log.e("TopicDetailWebViewJsInterface", "startAudio() 开始播放帖子里的音频")
        // Both steps run in one posted Runnable, pause first: if the VoicePlayer singleton exists
        // and its mediaPlayer is playing it is paused, then the play-audio broadcast is sent.
        mainThreadWeakHandler.post(Runnable {
            if (VoicePlayer.INSTANCE != null) {
                val playAudio = VoicePlayer.INSTANCE!!.mediaPlayer
                if (null != playAudio && playAudio.isPlaying) {
                    VoicePlayer.INSTANCE?.pause()
                }
            }
            LuntanBroadcasts().sendPlayAudioBroadcast(mTopicDetailActivity.applicationContext)
        })
    }

    /**
     * Called when the page switches sort order. It stores st and resets mReplyListMid to the
     * default, so replyEmpty treats an empty result as a first page. The posted steps block touch,
     * block loading, disable refresh and then call replyList(); in this code only getId lifts the
     * touch and loading blocks, so the page must report the new cursor through getId afterwards.
     */
    @JavascriptInterface
    fun getst(st:String) {
        Log.e("TopicDetailWebViewJsInterface", "getSt() st = $st")
        mReplyListSt = st
        mReplyListMid = REPLY_LIST_MID_DEFAULT
        mainThreadWeakHandler.post(Runnable {
            Log.d("TopicDetailWebViewJsInterface", "当前屏幕可能可以touch，需禁止。因为前端那边在正序倒序时没做处理，可以无限点")
            mTopicDetailActivity.banTouchScreen()
            mTopicDetailActivity.setLoadingBlocked(true)
            mTopicDetailActivity.setRefreshEnabled(false)
            mTopicDetailActivity.replyList()

        })
    }

    @JavascriptInterface
    fun isNetwork() {
        Log.e("TopicDetailWebViewJsInterface", "isNetwork() ")
        if (!NetworkUtils2.isNetworkConnected(mTopicDetailActivity.applicationContext)) {
            mainThreadWeakHandler.post(Runnable {
                val noNetWork = mTopicDetailActivity.getString(R.string.net_error)
                mTopicDetailActivity.showToast(noNetWork)
            })
        }
    }

    // 获取最后一条评论id
    @JavascriptInterface
    fun getId(mid: String, loginUserId: String, st: String) {
        // Called after a page of replies loads, with the last reply's id and the sort order.
        // finishLoadMore runs only when hasExeTiId() is true, touch is restored only if it was
        // banned, and setLoadingBlocked(false) always runs, closing what getst opened.
        Log.e("TopicDetailWebViewJsInterface",
                "getId() 获取最后一条评论mid=$mid 用户id=$loginUserId  正序倒序st=$st")
        // 记录最后一条评论的id和正序倒序
        mReplyListMid = mid
        mReplyListSt = st
        mainThreadWeakHandler.post(Runnable {
            // Refresh is enabled only when mid is neither "0" nor JS_UNDEFINED, e.g. mid "137"
            // enables it while "0" or "undefined" disables it.
            if(!(mid == "0" || mid == JS_UNDEFINED)){
                mTopicDetailActivity.setRefreshEnabled(true)
            }else{
                mTopicDetailActivity.setRefreshEnabled(false)
            }

        })
        if (mTopicDetailActivity.hasExeTiId()) {
            mTopicDetailActivity.finishLoadMore()
        }

        if (mTopicDetailActivity.isBanTouchScreen()) {
            Log.d("TopicDetailWebViewJsInterface", "当前屏幕禁止touch，需要恢复touch事件")
            mTopicDetailActivity.unbanTouchScreen()
        }
        mTopicDetailActivity.setLoadingBlocked(false)
    }

    /**
     * Same cursor update as getId, but it always finishes load-more and leaves the refresh,
     * touch-ban and loading-block state alone; setReplyImgs is only logged.
     */
    @JavascriptInterface
    fun getIdAgain(mid: String, loginUserId: String, st: String, setReplyImgs: Array<String>?) {
        Log.e("TopicDetailWebViewJsInterface",
                "getIdAgain() 获取最后一条评论mid=$mid 用户id=$loginUserId  正序倒序st=$st  setReplyImgs = $setReplyImgs")
        // 记录最后一条评论的id和正序倒序
        mReplyListMid = mid
        mReplyListSt = st

        mainThreadWeakHandler.post(
                Runnable { mTopicDetailActivity.finishLoadMore() })
    }

    /**
     * Posts hideOperationLayout(); the argument is not read.
     */
    @JavascriptInterface
    fun htmlEmpty(nonsensicalParameter:String) {
        Log.e("TopicDetailWebViewJsInterface", "htmlEmpty() ")
        mainThreadWeakHandler.post(Runnable { mTopicDetailActivity.hideOperationLayout() })
    }

    /**
     * Status codes compared with integers parsed from the page's strings: isInform uses 0 and 1,
     * recommendMark uses 0, 1 and 2.
     */
    companion object {
        // 是否被举报中的状态
        private val TOPIC_REPLY_IS_INFORM_NO = 0 // 没有被举报
        var TOPIC_REPLY_IS_INFORM_ALREADY = 1 // 已经点了举报了
        // 是否已经回复了
        private var TOPIC_REPLY_ALREADY_REPLY = 1 // 已经回复过了
        // 是否点了认可的状态,2是管理员的
        val TOPIC_REPLY_LZ_NOT_RECOMMEND = 0 // 楼主未认可
        var TOPIC_REPLY_LZ_RECOMMEND = 1 // 回复已被楼主认可
        var TOPIC_REPLY_ADMIN_RECOMMEND = 2 // 回复被管理员认可
        // 回复list每页多少条
        var TOPIC_REPLY_PAGE_SIZE = 10 // 每页回复条数

        /**
         * Compared with mid in getId; like "0", it disables refresh.
         */
        var JS_UNDEFINED = "undefined"
        /**
         * The text "null" marks that no cursor has been reported yet, and replyEmpty treats a mid
         * arriving as that exact text the same way.
         */
        var REPLY_LIST_MID_DEFAULT = "null" // 回复 list 中，mid的默认值
    }
}
