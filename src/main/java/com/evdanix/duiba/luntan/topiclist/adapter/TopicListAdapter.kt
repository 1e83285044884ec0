/*
 * Binds forum topic entries of five kinds into a RecyclerView. Each entity's item type picks a
 * layout registered in init. convert passes every row to bindItem, which fills the shared author
 * badge and then either the compact top-three layout or the full card. The full card has the
 * header, counters and a per-type section: an image grid with an ad banner, audio stats, or
 * activity participants. Praise taps go through setupPraiseClick, which sends the request with
 * topicModel and installs itself again after each answer. "Cancel collect" taps open
 * showCancelCollectDialog, which removes the row locally before sending its request. screenWidth
 * and canCancelCollect are cached on the adapter and read on every bind.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.ResponseCode
import com.evdanix.duiba.base_core.util.TimeUtil
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.ClickCallback
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.duiabang_core.view.ActionSheet
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.DateUtils2
import com.evdanix.duiba.luntan.LuntanBroadcasts
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.model.TopicDetailModuleImpl
import com.evdanix.duiba.luntan.topicdetail.model.TopicService
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.api.TopicListApiImpl
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity
import com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig
import com.evdanix.duiba.luntan.util.NumberFormatter
import com.evdanix.library.util.DensityUtil
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.session.LoginUserInfoHelper

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat

import pay.freelogin.WapJumpUtils

/**
 * Multi-type adapter over MultiItemEntity rows, all of which bindItem casts to TopicPublic.
 * iForumListRVView supplies the usage context, the host activity, a disposable container and the
 * empty-data callback. mChildrenViewPool is handed to every nested image grid, so grid cells can
 * be recycled across rows rather than per row.
 */
class TopicListAdapter(
    val iForumListRVView: TopicListConfig,
    datas: List<MultiItemEntity>,
    private val mChildrenViewPool: RecyclerView.RecycledViewPool //嵌套rv
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {

    /**
     * Serves the praise requests started from setupPraiseClick; one instance is shared by every
     * row of this adapter.
     */
    val topicModel: TopicService = TopicDetailModuleImpl()
    /**
     * Passed to getDianTaiFileSize when a radio row formats its duration text.
     */
    private val timeUtil: TimeUtil = TimeUtil()

    /**
     * Used only by the ad branch with adType 5 to fetch textbook area info; outside code can read
     * it but not replace it.
     */
    var dataModel: TopicListApiImpl? = TopicListApiImpl()
        private set
    /**
     * Zero means the width has not been read yet; the first bind fills it and later binds reuse it
     * to size the ad banner.
     */
    private var screenWidth = 0
    /**
     * Decided once in init and read on every bind; when true, rows show a "cancel collect" action
     * instead of the usual top-right text.
     */
    private var canCancelCollect = false
    /**
     * Each addItemType pairs one of the negative type constants with its layout, so an entity's
     * getItemType must return one of these five values to get a layout.
     */
    init {
        addItemType(TYPE_ACTIVITY, R.layout.lt_item_topic_list_huodong)
        addItemType(TYPE_INFO, R.layout.lt_item_topic_list_zixun)
        addItemType(TYPE_RADIO, R.layout.lt_item_topic_list_diantai)
        addItemType(TYPE_OTHER, R.layout.lt_item_topic_list_other)
        addItemType(TYPE_TOP3, R.layout.lt_topic_list_she_qu_home_page_top3)
        // Grants cancelling only on collection screens, and only when POST_PERSON_UID parses to 0
        // or to the current USERID. For example, POST_PERSON_UID "0" on COLLECT_INFO gives true,
        // while another user's id on the same screen gives false. The value is fixed for the
        // adapter's lifetime, so a later change of POST_PERSON_UID needs a new adapter.
        if ((iForumListRVView.useWhere == TopicListConfig.UseWhere.COLLECT_ACTIVITY ||
                    iForumListRVView.useWhere == TopicListConfig.UseWhere.COLLECT_INFO ||
                    iForumListRVView.useWhere == TopicListConfig.UseWhere.COLLECT_RADIO ||
                    iForumListRVView.useWhere == TopicListConfig.UseWhere.COLLECT_OTHER)
            && (UserHelper.POST_PERSON_UID.toInt() == 0 || UserHelper.POST_PERSON_UID.toInt() == UserHelper.USERID)
        ) {
            canCancelCollect = true
        } else {
            canCancelCollect = false;
        }
    }

    /**
     * Called by the base adapter for every bound row; all the work is in bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindItem(helper, item)
    }

    /**
     * 对不同的item布局视图进行初始化
     *
     */
    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity?) {
        //非对嵌套的 rv 设置item点击事件
        //自定义 view 点击会使item点击事件失效，但是 view 的 点击事件会生效
        bindViewClickListener(helper)
        // Debug trace of which adapter position is being bound.
        Log.d(
            "TopicListAdapter",
            "convert  = ${helper?.adapterPosition}"
        )
        // Reads the screen width lazily through mContext, which the base adapter provides once
        // binding starts.
        if (screenWidth == 0) {
            screenWidth = DensityUtil.getScreenWidth(mContext)
        }
        // Every row is treated as a TopicPublic; an entity of another class makes this cast throw.
        val topicEntity = item as TopicPublic

        val topicBaseUser = topicEntity.user
        // The membership badge shows only when levelIcon is non-empty. It is hidden otherwise, so
        // a recycled view never keeps a previous user's badge.
        topicBaseUser?.run {
            val v = helper!!.getView<SimpleDraweeView>(R.id.lt_item_topic_list_user_vip_sdv)
            if (!TextUtils.isEmpty(topicBaseUser.levelIcon)) {
                //会员标识
                v?.visibility = View.VISIBLE
                v?.setImageURI(checkTuUrlIsCompleteAlsoCompletion(topicBaseUser.levelIcon))
            } else {
                v?.visibility = View.GONE
            }
        }
        // Holds the cover URL for the top-three layout; it stays empty when the topic has no
        // images.
        var imgStr: String? = ""

        // Top-three rows use a compact layout with title, a single cover, a highlight tag, time
        // and reply count, and skip all of the full-card logic below.
        if (item is TopicGeneralTop3) {
            val title = item as TopicGeneralTop3?
            val topic_title_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_topic_title_tv)

            val home_page_top3_sdv =
                helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_home_page_top3_sdv)

            val home_page_top3_jia_jing_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_home_page_top3_jia_jing_tv)

            val send_topic_data_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_send_topic_data_tv)

            val reply_num_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_home_page_top3_reply_num_tv)

            topic_title_tv?.text = title?.title

            // Only the first image of imgs becomes the cover; a null or empty list leaves imgStr
            // empty.
            if (null != title?.imgs && title!!.imgs!!.size > 0) {
                imgStr = title!!.imgs!![0]
            }

            // Without a cover, a bundled placeholder drawable is shown instead of a network image.
            if (TextUtils.isEmpty(imgStr)) {
                home_page_top3_sdv?.setActualImageResource(R.drawable.lt_topic_list_top3_no_img)
            } else {
                home_page_top3_sdv?.setImageURI(checkTuUrlIsCompleteAlsoCompletion(imgStr))
            }

            // The highlight tag is toggled both ways because this view may be recycled from a
            // highlighted row.
            if ((item as TopicGeneralTop3?)!!.isHightLight) {
                home_page_top3_jia_jing_tv?.visibility = View.VISIBLE
            } else {
                home_page_top3_jia_jing_tv?.visibility = View.GONE
            }

            send_topic_data_tv?.text = title?.getDuiaTopicTime()
            // replyNum is formatted by NumberFormatter for display.
            reply_num_tv?.text = NumberFormatter().formatCount(title!!.replyNum)

        } else {
            // Full card for activity, info, radio and other rows: the common header, title,
            // content and counters are filled first, then the type-specific section in the when
            // block below.
            val header_img_sdv =
                helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_header_img_sdv)
            //用户名字
            val user_name_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_user_name_tv)
            //用户勋章
            val user_emblem_sdv =
                helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_user_emblem_sdv)
            //右上角文字
            val user_right_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_user_right_tv)

            //话题发布时间
            val send_topic_data_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_send_topic_data_tv)
            //话题标题
            val topic_title_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_topic_title_tv)
            // 邀请码、销假、加精
            val topic_content_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_topic_content_tv)
            //通用布局
            val common_layout =
                helper.getView<LinearLayout>(R.id.lt_item_topic_list_common_layout)
            // The avatar URL passes through checkTuUrlIsCompleteAlsoCompletion, as every image URL
            // in this adapter does.
            header_img_sdv?.setImageURI(
                checkTuUrlIsCompleteAlsoCompletion(
                    topicEntity.user?.picUrl
                )
            )
            //条目 点击事件
            ClickThrottler.setThrottledClick(common_layout, object : ClickCallback {
                // Opens the topic detail only when USERID is positive; otherwise it sends the
                // open-login broadcast tagged "r_plzc_bbsregister".
                override fun click(view: View) {
                    if (UserHelper.USERID > 0) {
                        TopicDetailActivity.start(
                            mContext,
                            topicEntity.id,
                            topicEntity.typeName,
                            TopicDetailActivity.guideStatusCode,
                            topicEntity.getTopicCoverUrl()
                        )
                    } else {
                        LuntanBroadcasts().sendOpenLoginBroadcast(mContext, "r_plzc_bbsregister")
                    }
                }
            })

            //头像  点击事件
            ClickThrottler.setThrottledClick(header_img_sdv, object : ClickCallback {
                // Does nothing when the topic has no user, because there is no id to open.
                override fun click(view: View) {
                    topicEntity.user?.let {
                        OtherPersionPageActivity.start(mContext, it.id)
                    }
                }
            })
            // An empty username falls back to the user's id, or to -1 when the user is null, so
            // the name field is never left blank.
            if (TextUtils.isEmpty(topicEntity.user?.username)) {
                user_name_tv?.text = (topicEntity.user?.id ?: -1L).toString()
            } else {
                user_name_tv?.text = topicEntity.user?.username ?: ""
            }
            //标签(用户勋章)
            user_emblem_sdv?.setImageURI(
                checkTuUrlIsCompleteAlsoCompletion(
                    topicEntity.user?.medal
                )
            )

            //话题发布时间
            send_topic_data_tv?.text = topicEntity.getDuiaTopicTime()

            //话题标题
            topic_title_tv?.text = topicEntity.title
            //话题内容
            if (TextUtils.isEmpty(topicEntity.content)) {
                // The content view is collapsed and its text cleared so recycled rows don't show
                // the previous topic's content.
                topic_content_tv?.visibility = View.GONE
                topic_content_tv?.text = ""
            } else {
                // When beginDate is set, the content is prefixed with the formatted start and end
                // dates joined by "-", then three spaces. For example, content "Sign up" becomes
                // "<start>-<end>   Sign up". Without beginDate the content is shown as is.
                val startDateStr =
                    if (item.beginDate != null) DateUtils2.formatDate(
                        item.beginDate,
                        "yyyy/MM/dd"
                    ) else null
                //截止时间
                val endDateStr =
                    if (item.endDate != null) DateUtils2.formatDate(
                        item.endDate,
                        "yyyy/MM/dd"
                    ) else null
                topic_content_tv?.visibility = View.VISIBLE
                if (startDateStr != null)
                    topic_content_tv?.text =
                        startDateStr + "-" + endDateStr + "   " + topicEntity.content
                else
                    topic_content_tv?.text = topicEntity.content
            }
            //阅读数
            val read_num_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_read_num_tv)
            // Counts above zero are formatted; zero or less shows the fixed read label instead of
            // "0".
            if (topicEntity.viewNum > 0) {
                read_num_tv?.text = NumberFormatter().formatCount(topicEntity.viewNum)
            } else {
                read_num_tv?.text = mContext.getString(R.string.lt_list_read_text)
            }

            //评论数
            val common_num_tv =
                helper.getView<TextView>(R.id.lt_item_topic_list_common_num_tv)
            // Same rule as the read count: zero or fewer replies shows the comment label.
            if (topicEntity.replyNum > 0) {
                common_num_tv?.setText(NumberFormatter().formatCount(topicEntity.replyNum))
            } else {
                common_num_tv?.setText(mContext.getString(R.string.lt_list_comment_text))
            }

            // Special topics (activity and radio) show a category name looked up by type. A type
            // missing from typeToNameMap leaves the text null.
            if (item is TopicSpecial) {
                //类型
                val category_tv =
                    helper.getView<TextView>(R.id.lt_item_topic_list_public2_category_tv)
                category_tv?.text = TopicSpecial.typeToNameMap[item.type]

                //图片
                val sdv = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_big_pic_sdv)
                sdv?.setImageURI(checkTuUrlIsCompleteAlsoCompletion(topicEntity.getTopicCoverUrl()))
                // On a cancellable collection screen, the top-right text becomes a larger "cancel
                // collect" button. The else branch clears both text and listener so a recycled
                // view can't keep a stale handler.
                if (canCancelCollect) {
                    user_right_tv?.text = mContext.getString(R.string.lt_cancel_collect_bt)
                    user_right_tv?.textSize = 18f
                    user_right_tv?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            showCancelCollectDialog(
                                iForumListRVView,
                                helper!!.adapterPosition,
                                topicEntity.id,
                                true
                            )
                        }
                    })
                } else {
                    user_right_tv?.text = ""
                    user_right_tv?.textSize = 12f
                    user_right_tv?.setOnClickListener(null)
                }
            } else if (canCancelCollect) {
                user_right_tv?.textSize = 18f
                user_right_tv?.text = mContext.getString(R.string.lt_cancel_collect_bt)
                user_right_tv?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showCancelCollectDialog(
                            iForumListRVView,
                            helper!!.adapterPosition,
                            topicEntity.id,
                            false
                        )
                    }
                })
            } else {
                // In the remaining case the row must be a TopicGeneral. Help-request topics show a
                // solved or unsolved label depending on whether an accepted reply id is positive;
                // other types show nothing.
                val itemEntity = item as TopicGeneral
                user_right_tv?.textSize = 12f
                if (itemEntity.type == TopicGeneral.TOPIC_TYPE_QIU_ZHU) {
                    //求助
                    if (itemEntity.acceptReplyId > 0) {
                        user_right_tv?.text = mContext.getString(R.string.lt_list_already_fix)
                    } else {
                        user_right_tv?.text = mContext.getString(R.string.lt_list_un_fix)
                    }
                } else {
                    user_right_tv?.text = ""
                }
            }
            // Only other, radio and info rows have a praise area; activity rows skip this block.
            if (helper.itemViewType == TYPE_OTHER
                || helper.itemViewType == TYPE_RADIO
                || helper.itemViewType == TYPE_INFO
            ) {
                val zan_layout =
                    helper.getView<LinearLayout>(R.id.lt_item_topic_list_zan_layout)
                val zan_num_tv =
                    helper.getView<TextView>(R.id.lt_item_topic_list_zan_num_tv)
                //IconFont：赞
                val zan_ictv =
                    helper.getView<IconFontTextView>(R.id.lt_item_topic_list_zan_ictv)

                // The tap handler is installed on every bind, so it always captures the entity
                // currently shown in this view.
                setupPraiseClick(mContext, zan_layout, zan_num_tv, zan_ictv, topicEntity)
                if (topicEntity.upNum > 0) {
                    zan_num_tv?.setText(NumberFormatter().formatCount(topicEntity.upNum))
                } else {
                    zan_num_tv?.setText(mContext.getString(R.string.lt_list_click_zan_text))
                }
                // Praised rows use bang_color5 for the count and icon, unpraised rows bang_color8.
                // Both branches are set so recycled views are recoloured.
                if (topicEntity.isAlreadyPraised) {

                    val resources = mContext.getResources()
                    zan_num_tv?.setTextColor(
                        if (resources != null) resources.getColor(R.color.bang_color5) else R.color.bang_color8
                    )
                    zan_ictv?.setTextColor(
                        if (resources != null) resources.getColor(R.color.bang_color5) else R.color.bang_color8
                    )

                } else {
                    val resources = mContext.getResources()
                    zan_num_tv?.setTextColor(
                        if (resources != null) resources.getColor(R.color.bang_color8) else R.color.bang_color8
                    )
                    zan_ictv?.setTextColor(
                        if (resources != null) resources.getColor(R.color.bang_color8) else R.color.bang_color8
                    )

                }
            }

            // Fills the part of the layout specific to each type; info rows need nothing extra.
            when (helper.itemViewType) {
                TYPE_INFO -> {

                }
                // Other (general) topics may show an ad banner above a nested grid of up to nine
                // images.
                TYPE_OTHER -> {
                    val rv =
                        helper.getView<RecyclerView>(R.id.lt_item_topic_list_topic_imgs_rv)

                    var imgs: MutableList<String>?
                    var adapter: TopicOtherImgListAdapter?
                    val otherTopic = item as TopicGeneral
                    val image = helper.getView<SimpleDraweeView>(R.id.image)
                    val params = image.layoutParams

                    // Fixes the banner at full screen width with a 170:760 ratio. For example, a
                    // width of 1080 gives a height of 1080 * 170 / 760 = 241 after integer
                    // division.
                    params.width = screenWidth
                    params.height = screenWidth * 170 / 760
                    image.layoutParams = params

                    // The banner shows only when both the image URL and the link are non-empty;
                    // otherwise it is hidden below.
                    if (!TextUtils.isEmpty(otherTopic.adImgUrl) && !TextUtils.isEmpty(otherTopic.adLink)) {
                        image.visibility = View.VISIBLE
                        // GIF banners get a Fresco controller with auto-played animation; other
                        // images load through setImageURI.
                        if (otherTopic.adImgUrl!!.endsWith(".gif")) {
                            val uri =
                                checkTuUrlIsCompleteAlsoCompletion(
                                    item.adImgUrl
                                )
                            val controller = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(uri))
                                .setAutoPlayAnimations(true)
                                .build()
                            image.setController(controller)
                        } else {
                            image.setImageURI(
                                checkTuUrlIsCompleteAlsoCompletion(
                                    otherTopic.adImgUrl
                                )
                            )
                        }

                        image.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Records an analytics event named from GROUP_ID, "guanggao" and
                                // the row's one-based position after headers. For example, layout
                                // position 3 with one header gives suffix 3.
                                MobclickAgent.onEvent(
                                    mContext,
                                    SkuHelper.GROUP_ID.toString() + "guanggao" + (helper.getLayoutPosition() - headerLayoutCount + 1)
                                );
                                // adType decides where the banner leads; any value not listed
                                // falls to the else branch, which treats adLink as a topic id.
                                when (otherTopic.adType) {
                                    0 -> {
                                        // adType 0 opens adLink in WebActivity; the !! throws if
                                        // adLink is null at tap time.
                                        WebActivity.start(mContext, otherTopic.adLink!!)
                                    }
                                    5 -> {
                                        // adType 5 first asks the server for the user's textbook
                                        // area, then routes from the result in onSuccess.
                                        dataModel?.getTextbookAreaInfo(
                                            LoginUserInfoHelper.getInstance().userId.toLong(),
                                            SkuHelper.SKU_ID_CURRENT,
                                            AppTypeHelper.APP_TYPE,
                                            object : ApiObserver<BaseModle<TextbookAreaInfo>>(false) {
                                                override fun onComplete() {

                                                }

                                                override fun onSubscribe(p0: Disposable) {
                                                }

                                                override fun onSuccess(baseModule: BaseModle<TextbookAreaInfo>) {
                                                    // Non-success states fall through and do nothing.
                                                    if (baseModule.state == ResponseCode.STATE_SUCCESS) {
                                                        var bookType: String = ""
                                                        // A bookId of 0 with hasUserArea "0" shows the
                                                        // "coming soon" toast and ends the handling.
                                                        if (baseModule.resInfo != null && baseModule.resInfo?.bookId == 0 &&
                                                            baseModule.resInfo?.hasUserArea == "0"
                                                        ) {
                                                            Toast.makeText(
                                                                mContext,
                                                                "图书商品正在整理，敬请期待",
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                            return
                                                        }
                                                        // Logged-in users without a user area go to the book
                                                        // detail page. Logged-in users with an area get an
                                                        // analytics event and the area screen. Users who are
                                                        // not logged in always go to the book detail page.
                                                        if (LoginUserInfoHelper.getInstance()
                                                                .isLoggedIn
                                                        ) {
                                                            if (baseModule.resInfo?.hasUserArea.equals("0")) {
                                                                WapJumpUtils.jumpToBookDetail(
                                                                    mContext,
                                                                    baseModule.resInfo?.bookId.toString(),
                                                                    bookType
                                                                )
                                                            } else {
                                                                MobclickAgent.onEvent(
                                                                    mContext,
                                                                    SkuHelper.GROUP_ID.toString() + "jiaocai"
                                                                );
                                                                // The area screen is started by its action string,
                                                                // limited to this app's own package.
                                                                val intent = Intent()
                                                                intent.setAction("com.evdanix.area.ui.AreaActivity")
                                                                intent.setPackage(mContext.packageName)
                                                                mContext.startActivity(intent)
                                                            }
                                                        } else {
                                                            //未登录跳图书详情
                                                            WapJumpUtils.jumpToBookDetail(
                                                                mContext,
                                                                baseModule.resInfo?.bookId.toString(),
                                                                bookType
                                                            )
                                                        }
                                                    }
                                                }

                                                public override fun onFailure(
                                                    model: BaseModle<TextbookAreaInfo>?,
                                                    e: Throwable
                                                ) {

                                                }
                                            })
                                    }
                                    // adType 6 appends the user id to adLink and launches a WeChat
                                    // mini program; users who are not logged in are sent to login.
                                    // For example, link "pages/a?x=1" with USERID 42 becomes
                                    // "pages/a?x=1&userId=42".
                                    6 -> {
                                        if (LoginUserInfoHelper.getInstance().isLoggedIn()) {
                                            var loginuUrl: String = otherTopic.adLink + "&userId=" + UserHelper.USERID;
                                            launchMiniProgram(mContext, loginuUrl); //调起微信小程序原生页面
                                        } else {
                                            UserHelper.startDuiaLoginActivity(mContext, "ad", "ad");
                                        }
                                    }
                                    // adType 7 opens the promotion web view without checking
                                    // login; a null adLink does nothing.
                                    7 -> {
                                        otherTopic.adLink?.let {
                                            PromotionWebviewActivity.start(
                                                mContext, it
                                            );

                                        }
                                    }
                                    // adType 8 is the same as 7, but first requires login.
                                    8 -> {
                                        if (LoginUserInfoHelper.getInstance().isLoggedIn()) {
                                            otherTopic.adLink?.let {
                                                PromotionWebviewActivity.start(
                                                    mContext, it
                                                );

                                            }
                                        } else {
                                            UserHelper.startDuiaLoginActivity(mContext, "", "");
                                        }
                                    }
                                    else -> {
                                        // adLink is parsed as a topic id. A null or non-numeric
                                        // link throws inside the try, and the stack trace is
                                        // printed without opening anything.
                                        try {
                                            TopicDetailActivity.start(
                                                mContext,
                                                otherTopic.adLink!!.toLong(),
                                                otherTopic.getAdvertTypeName(),
                                                otherTopic.adImgUrl,
                                                otherTopic.activityStatus
                                            )
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        })
                    } else {
                        image.visibility = View.GONE
                    }


                    //设置图片九宫格布局,嵌套recyclerview
                    if (null != otherTopic.imgs) {
                        // An empty list hides the grid and returns from bindItem; this is safe
                        // because nothing else in this branch follows the grid.
                        if (otherTopic?.imgs?.size == 0) {
                            rv?.adapter = null
                            rv?.visibility = View.GONE
                            return
                        }
                        // Works on a mutable copy so trimming never touches the entity's own list.
                        imgs = otherTopic?.imgs?.toMutableList()
                        // Lists longer than nine are cut to their first eight entries; a list of
                        // exactly nine is kept whole. For example, 12 images become 8.
                        if (imgs?.size!!> 9)
                            imgs = ArrayList(imgs?.subList(0, 8)!!)

                        rv?.visibility = View.VISIBLE
                        // The nested adapter, layout manager, decoration and listeners are created
                        // only the first time this RecyclerView is bound. Later binds of a
                        // recycled row only swap data in the else branch, so decorations aren't
                        // stacked repeatedly.
                        if (rv?.adapter == null) {//创建adapter
                            // Three-column grid built on the application context. Recycling
                            // children on detach returns cells to the shared pool.
                            val gridLayoutManager =
                                GridLayoutManager(ApplicationHelper.mAppContext, 3)
                            gridLayoutManager.setRecycleChildrenOnDetach(true)
                            rv?.layoutManager = gridLayoutManager

                            rv?.itemAnimator = DefaultItemAnimator()
                            rv?.isNestedScrollingEnabled = false
                            // Shares one pool across all rows' grids so cell views are reused
                            // between topics.
                            rv?.setRecycledViewPool(mChildrenViewPool)
                            // Spacing comes from TopicOtherImgListAdapter.ITEM_SPACING, with half
                            // of it used as the first argument.
                            val itemDecoration = SpacesGridLayoutManagerItemDecoration(
                                TopicOtherImgListAdapter.ITEM_SPACING / 2,
                                TopicOtherImgListAdapter.ITEM_SPACING
                            )
                            rv?.addItemDecoration(itemDecoration)
                            adapter = imgs?.let { TopicOtherImgListAdapter(it) }
                            rv?.adapter = adapter
                            // An ACTION_UP that reaches the grid's own listener is forwarded as a
                            // click on the whole row and then consumed; every other action returns
                            // false and is handled normally. helper is the holder that owns this
                            // grid, so its adapterPosition stays current even after rebinding.
                            rv?.setOnTouchListener { view, motionEvent ->
                                when (motionEvent?.action) {
                                    MotionEvent.ACTION_UP -> {
                                        onItemClickListener.onItemClick(
                                            this@TopicListAdapter,
                                            helper.itemView,
                                            helper.adapterPosition
                                        )
                                        return@setOnTouchListener true
                                    }
                                }
                                false
                            }
                            adapter?.setOnItemClickListener(object :
                                OnItemClickListenerNoDouble() {
                                override fun itemClickListenerNoDoubleClick(
                                    adapter: BaseQuickAdapter<*, *>?,
                                    view: View?,
                                    position: Int
                                ) {
                                    // Cells are either image URLs or the BLANK_PLACEHOLDER marker,
                                    // compared by equality.
                                    val data = adapter?.data?.get(position)
                                    //如果是加号表情
                                    if (data == TopicOtherImgListAdapter.BLANK_PLACEHOLDER) {//点击加号 跳转详情页
                                        this@TopicListAdapter.onItemClickListener.onItemClick(
                                            this@TopicListAdapter,
                                            null,
                                            helper.adapterPosition
                                        )
                                    } else {
                                        // Builds the viewer list from a copy of the grid data with
                                        // the placeholder removed. When removal happened and
                                        // position is above 1, the index moves back by one. For
                                        // example, position 3 opens image 2, while positions 0 and
                                        // 1 stay as they are.
                                        val listBeans = ArrayList<String>()
                                        listBeans.addAll(adapter?.data as ArrayList<String>)
                                        val remove =
                                            listBeans.remove(TopicOtherImgListAdapter.BLANK_PLACEHOLDER)

                                        ShowImageArrayActivity.start2(
                                            iForumListRVView.getHostActivity(),
                                            listBeans,
                                            if (remove && position > 1) position - 1 else position
                                        )
                                    }
                                }
                            })
                        } else {//更新adapter
                            // For a recycled row, only the existing grid adapter's data is
                            // replaced.
                            adapter = rv?.adapter as TopicOtherImgListAdapter
                            adapter?.setNewData(imgs)
                        }
                    } else {
                        rv?.adapter = null
                        rv?.visibility = View.GONE
                    }
                }
                TYPE_RADIO -> {
                    // Radio rows show total duration and listen count. Taps on the picture area
                    // are registered as a child click, so they reach the adapter's
                    // item-child-click listener.
                    val dianTaiItem = item as TopicSpecial

                    //总时间
                    var totalTime =
                        helper.getView<TextView>(R.id.lt_item_topic_list_dianta_topic_time_tv)
                    //收听次数
                    val listenNum =
                        helper.getView<TextView>(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv)

                    totalTime?.text = dianTaiItem.getDianTaiFileSize(timeUtil)
                    listenNum?.text = NumberFormatter().formatCount(dianTaiItem.listenNum)
                    helper.addOnClickListener(R.id.lt_item_topic_list_dianta_pic_layout)
                }
                TYPE_ACTIVITY -> {
                    // Activity rows show the participant count and a horizontal strip of
                    // participant avatars.
                    val user = item as TopicSpecial

                    val join_num_tv =
                        helper.getView<TextView>(R.id.lt_item_topic_list_huodong_join_num_tv)
                    val common_himg_rv: RecyclerView? =
                        helper.getView(R.id.lt_item_topic_list_huodong_common_himg_rv)
                    // activityStatus 0 hides the ll_visit block; any other value shows it.
                    if (user.activityStatus == 0) {//已结束
                        val visit = helper.getView<RelativeLayout>(R.id.ll_visit)
                        visit.visibility = View.GONE
                    } else {//进行中
                        val visit = helper.getView<RelativeLayout>(R.id.ll_visit)
                        visit.visibility = View.VISIBLE
                    }

                    join_num_tv?.text = NumberFormatter().formatCount(user.actNum).toString()
                    // A new horizontal LinearLayoutManager is assigned on every bind of this row.
                    common_himg_rv?.layoutManager = LinearLayoutManager(
                        mContext,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                    // The !! throws if the row layout has no participant RecyclerView.
                    if (common_himg_rv?.itemDecorationCount!! > 0 && common_himg_rv?.getItemDecorationAt(
                            0
                        ) == null
                    ) {
                        common_himg_rv?.addItemDecoration(
                            SpacesItemDecoration(
                                DensityUtil.dp2px(mContext, 5f),
                                RecyclerView.HORIZONTAL
                            )
                        )
                    }

                    // A new avatar adapter is made per bind. A null usersList sets a null adapter,
                    // which empties the strip.
                    val huo_dongjoin_h_img_adapter = user.usersList?.let { TopicHuoDongJoinHImgAdapter(it) }
                    common_himg_rv?.adapter = huo_dongjoin_h_img_adapter
                    huo_dongjoin_h_img_adapter?.setOnItemClickListener(object :
                        BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            // Tapping an avatar opens that participant's profile page by its id.
                            val joinUser =
                                huo_dongjoin_h_img_adapter?.data?.get(position) as TopicSpecial.UsersListBean
                            OtherPersionPageActivity.start(mContext, joinUser.id)
                        }

                    })
                }
            }
        }

    }

    /**
     * Installs the throttled praise tap on zanLayout. A tap on an already-praised topic only shows
     * a toast. Otherwise the listener is cleared, the request is sent, and both callbacks call
     * this method again to restore tapping. On success the count and colours are updated in place
     * without rebinding the row.
     */
    private fun setupPraiseClick(
        context: Context,
        zanLayout: LinearLayout?,
        zanNumTv: TextView?,
        lt_item_topic_list_zan_ictv: IconFontTextView?,
        topicBaseEntity: TopicPublic
    ) {
        ClickThrottler.setThrottledClick(zanLayout, object : ClickCallback {
            override fun click(view: View) {
                if (topicBaseEntity.isAlreadyPraised) {
                    ToastUtils.show(context, R.string.lt_list_click_zan_already_zan)
                } else {
                    // With no network, a toast is shown and the listener stays in place, so the
                    // user can tap again.
                    if (!NetworkUtils2.isNetworkAvailable(context)) {
                        ToastUtils.show(context, R.string.net_error)
                        return
                    }
                    // Removing the listener while the request is pending stops repeated taps from
                    // sending duplicate requests.
                    zanLayout?.setOnClickListener(null)

                    val listennerPraiseTopic = object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                        override fun onSubscribe(disposable: Disposable) {
                            // Adds the request's disposable to the host's container, so the host
                            // can dispose pending requests.
                            iForumListRVView.disposables.add(disposable)
                        }

                        override fun onFailure(
                            `object`: PraiseTopicResInfo?,
                            throwable: Throwable
                        ) {
                            // On failure, a toast is shown and the tap handler is restored with
                            // the entity unchanged, so the user can retry.
                            ToastUtils.show(context, R.string.lt_list_click_zan_fail)
                            setupPraiseClick(
                                context,
                                zanLayout,
                                zanNumTv,
                                lt_item_topic_list_zan_ictv,
                                topicBaseEntity
                            )
                        }

                        override fun onSuccsess(`object`: PraiseTopicResInfo?) {
                            // Updates the shared entity rather than only the views, so the praised
                            // state and the server's upNum outlive this view and show on the next
                            // bind.
                            topicBaseEntity.isPraise = TopicPublic.ALREADY_PRAISE
                            if (`object` != null) {
                                topicBaseEntity.upNum = `object`.upNum
                            }
                            ToastUtils.show(context, R.string.lt_list_click_zan_success)

                            // Installs the handler again, now with the updated entity.
                            setupPraiseClick(
                                context,
                                zanLayout,
                                zanNumTv,
                                lt_item_topic_list_zan_ictv,
                                topicBaseEntity
                            )

                            zanNumTv?.setText(NumberFormatter().formatCount(topicBaseEntity.upNum))

                            val resources = mContext.getResources()
                            zanNumTv?.setTextColor(
                                if (resources != null) resources.getColor(R.color.bang_color5) else R.color.bang_color8
                            )
                            lt_item_topic_list_zan_ictv?.setTextColor(
                                if (resources != null) resources.getColor(R.color.bang_color5) else R.color.bang_color8
                            )

                        }
                    }
                    // Special topics send cancelPraise and all others send praiseTopic; both use
                    // the same callbacks.
                    if (topicBaseEntity is TopicSpecial) {
                        topicModel!!.cancelPraise(
                            UserHelper.USERID.toLong(),
                            topicBaseEntity.id,
                            null, listennerPraiseTopic
                        )
                    } else {

                        topicModel!!.praiseTopic(
                            UserHelper.USERID.toLong(),
                            topicBaseEntity.id,
                            null, listennerPraiseTopic
                        )
                    }
                }
            }
        })

    }

    /**
     * Shows a one-item action sheet. Choosing it removes the row at the given position right away,
     * reports an empty list to the host, then sends deleteTopic for special topics or reportTopic
     * otherwise. Both requests pass null listeners, so nothing here reacts to their outcome.
     */
    private fun showCancelCollectDialog(
        config: TopicListConfig,
        position: Int,
        topicId: Long,
        isSpecial: Boolean
    ) {
        ActionSheet(config.getHostActivity())
            .build()
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .addItem("取消收藏", ActionSheet.SheetColor.Blue,
                object : ActionSheet.ItemClickListener {
                    override fun onItemClick(which: Int) {
                        // Without a network connection the row stays in place and no request is
                        // sent.
                        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                            ToastUtils.showText(mContext, mContext.getString(R.string.net_error))
                            return
                        }
                        //直接把item涮新掉
                        remove(position)

                        // Runs after the removal. Once the last row is gone, the host's
                        // onDataEmpty receives a Throwable describing the empty list.
                        if (data == null || data.size == 0) {
                            config.onDataEmpty(
                                Throwable("data is null after removeing.")
                            )
                        }

                        // A new module is created per confirmed tap instead of reusing topicModel.
                        val topicModule = TopicDetailModuleImpl()
                        if (isSpecial) {
                            topicModule.deleteTopic(
                                UserHelper.USERID.toLong(),
                                topicId,
                                null, null
                            )
                        } else {
                            topicModule.reportTopic(
                                UserHelper.USERID.toLong(),
                                topicId,
                                null, null
                            )
                        }
                    }
                }).show()
    }

    /**
     * 跳转微信小程序
     * @param path 小程序路径（含参数 ）
     */
    private fun launchMiniProgram(mContext: Context, path:String) {
        // Creates the WeChat API client with the app id from resources. If WeChat is not
        // installed, a toast is shown and nothing is launched.
        val api:IWXAPI = WXAPIFactory.createWXAPI(mContext, mContext.getString(R.string.diff_ali_wechat_appid))
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext,"下载微信后可跳转",Toast.LENGTH_SHORT).show()
            return
        }
        // 唤起小程序
        val req = WXLaunchMiniProgram.Req()
        // The mini program id and the page path come from the caller; path already carries any
        // query parameters.
        req.userName = mContext.getString(R.string.mini_program_appid) // 填小程序原始id
        req.path = path  //拉起小程序页面的可带参路径
        // API_ENV "release" opens the release mini program; every other value opens the preview
        // build.
        if(ApiEnvHelper.API_ENV.equals("release")){
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
        }else{
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW; // 可选打开 开发版，体验版和正式版
        }
        api.sendReq(req)
    }

    /**
     * Exposes the type ids, time spans and date formats through read-only getters, while the
     * backing fields stay private.
     */
    companion object {
        val typeUnknown: Int
            get() = TYPE_UNKNOWN//未知
        val typeActivity: Int
            get() = TYPE_ACTIVITY//活动
        val typeInfo: Int
            get() = TYPE_INFO//资讯
        val typeRadio: Int
            get() = TYPE_RADIO//电台
        val typeOther: Int
            get() = TYPE_OTHER
        val typeTop3: Int
            get() = TYPE_TOP3

        val minuteMillis: Long
            get() = MINUTE_MILLIS

        val hourMillis: Long
            get() = HOUR_MILLIS

        val dayMillis: Long
            get() = DAY_MILLIS

        val dateFormat: SimpleDateFormat
            get() = DATE_FORMAT

        val yyyyMMddHHmm: SimpleDateFormat
            get() = DATE_TIME_FORMAT

        /**
         * Item type ids. The five the init block registers are all negative; TYPE_UNKNOWN has no
         * layout registered here.
         */
        private var TYPE_UNKNOWN = -100 //未知
        private var TYPE_ACTIVITY = -1 //活动
        private var TYPE_INFO = -2 //资讯
        private var TYPE_RADIO = -3 //电台
        private var TYPE_OTHER = -4 //其他帖子
        private var TYPE_TOP3 = -5
        /**
         * Time spans in milliseconds: a minute is 60,000, an hour 3,600,000 and a day 86,400,000.
         */
        private var MINUTE_MILLIS: Long = 1000 * 60
        private var HOUR_MILLIS: Long = MINUTE_MILLIS * 60
        private var DAY_MILLIS: Long = HOUR_MILLIS * 24

        /**
         * SimpleDateFormat instances shared through the companion, using the default locale.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy/MM/dd")
        private val DATE_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm")
        private var TIME_FORMAT = SimpleDateFormat("HH:mm:ss")
        private var DURATION_FORMAT = SimpleDateFormat("mm:ss")


    }

}
