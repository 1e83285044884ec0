/*
 * Loads one page of forum topics into a list view and decides what that view shows for data,
 * emptiness or errors. The view passed in, a TopicListConfig, supplies the mode (useWhere), the
 * user and filter ids and the paging state. startLoad picks one request per mode, always asking
 * for 10 items, and pages by pageIndex or by a min-id cursor depending on the mode. Every request
 * adds its Disposable to the view's disposables, and every result goes through handleDatas or
 * handleFailure, which update the view first and then call the caller's callback. The caller must
 * set the view's paging fields before loadFirstPage or loadNextPage, since both make the same
 * call.
 */
package com.evdanix.duiba.luntan.topiclist.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.baseModleNoInfo
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.ForumApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.api.TopicListApi
import com.evdanix.duiba.luntan.topiclist.api.TopicListApiImpl
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig.UseWhere
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable

/**
 * The presenter keeps no paging state of its own. Each value it sends, such as pageIndex,
 * lastMinTopicId, lastMinCollectId, datas and the filter ids, is read from iForumListRVView at the
 * moment startLoad runs, so the view owns every cursor and must move it between calls.
 */
class TopicListPresenter(override val iForumListRVView: TopicListConfig) : TopicListView {

    companion object {
        // 取的是 companion 自身的类名
        private val TAG = javaClass.simpleName

        /**
         * Every failure log in startLoad uses this as its tag. It returns the same TAG that the
         * two fallback branches for unsupported modes use directly.
         */
        fun getTag(): String {
            return TAG
        }
    }

    /**
     * Each request goes through model?., so if this field were null, startLoad would send nothing,
     * change nothing in the view and never invoke the callback. Nothing in this class sets it to
     * null.
     */
    private var model: TopicListApi? = TopicListApiImpl()

    /**
     * The success path for every mode. The list is pushed to the view with the flag true, while
     * the failure path uses false. An empty list is then told apart by page: the first page shows
     * the empty layout and later pages show the no-more-data tip. The callback always runs last
     * and gets the same list, or null.
     */
    private fun handleDatas(datas: List<MultiItemEntity>?, callback: ((List<MultiItemEntity>?) -> Unit)?) {
        // A null result still replaces the view's data with an empty list, but it shows neither
        // the empty layout nor a tip. That is the only difference from an empty list.
        if (datas == null) {
            iForumListRVView.showDatas(ArrayList(), true)
        }

        // These are two separate checks, not an if/else. The null case above never reaches the
        // isEmpty test below, and the callback still runs for both.
        if (datas != null) {
            //展示数据
            iForumListRVView.showDatas(datas, true)

            // For example, if pageIndex equals ADAPTER_FIRST_PAGE_INDEX and the server returns [],
            // the whole list is empty and showEmpty runs. If the same [] comes back on a later
            // page, the items already loaded stay and only the load-more footer changes to the
            // no-more-data string.
            if (datas.isEmpty()) {
                if (iForumListRVView.pageIndex == ForumListRV.ADAPTER_FIRST_PAGE_INDEX) {
                    //无数据显示布局
                    iForumListRVView.showEmpty(Throwable("datas is null"))
                } else {
                    //没有更多了
                    iForumListRVView.showLoadMoreTip(iForumListRVView.mContext.getString(R.string.duia_base_no_more_data))
                }
            }
        }
        // The callback runs after the view has been updated, so a caller reading the view from
        // inside it already sees the new state.
        callback?.invoke(datas)
    }

    /**
     * 首页错误展示对应布局，其他页数错误在加载更多处提示
     */
    private fun handleFailure(datas: List<MultiItemEntity>?, throwable: Throwable, callback: ((List<MultiItemEntity>?) -> Unit)?) {
        // A failure that still carries some items is shown like partial data, with the flag false,
        // and the cause is never examined, so no error layout or tip appears in that case.
        if (datas != null && datas.isNotEmpty()) {
            //其他页面体现在loading上
            iForumListRVView.showDatas(datas, false)
        } else {
            // Only four causes are handled below. For any other value the view is left as it is,
            // and the callback at the end still runs.
            val failureCause = throwable.httpApiFailureCause
            if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                //其他页面体现在没有更多
                if (iForumListRVView.pageIndex == ForumListRV.ADAPTER_FIRST_PAGE_INDEX) {
                    // On the first page, "no info" from the server is shown as the empty layout
                    // and not as an error, just as an empty success list would be.
                    iForumListRVView.showEmpty(throwable)
                } else {
                    iForumListRVView.showLoadMoreTip(iForumListRVView.mContext.getString(R.string.duia_base_no_more_data))
                }
            } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                //首页展示无网络布局，其他页面体现在loading上
                if (iForumListRVView.pageIndex == ForumListRV.ADAPTER_FIRST_PAGE_INDEX) {
                    // Only the no-network case hides the existing rows before it shows its layout.
                    // The wrong-state and other-error layouts on the first page are shown without
                    // calling hideDatas.
                    iForumListRVView.hideDatas()
                    iForumListRVView.showNoNet(throwable)
                } else {
                    iForumListRVView.showLoadMoreTip(iForumListRVView.mContext.getString(R.string.net_error_tip))
                }
            } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                //其他页面体现在loading上
                if (iForumListRVView.pageIndex == ForumListRV.ADAPTER_FIRST_PAGE_INDEX) {
                    iForumListRVView.showWrongState(throwable)
                } else {
                    // The tip prefers the server's own stateInfo message from the failed response
                    // and falls back to the generic server-error string only when that message is
                    // null.
                    iForumListRVView.showLoadMoreTip(throwable.baseModleNoInfo.stateInfo
                            ?: iForumListRVView.mContext.getString(R.string.mobile_wrong_server_exception))
                }
            } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_OHTHER) {
                //首页展示错误布局，其他页面体现在loading上
                if (iForumListRVView.pageIndex == ForumListRV.ADAPTER_FIRST_PAGE_INDEX) {
                    iForumListRVView.showError(throwable)
                } else {
                    iForumListRVView.showLoadMoreTip(iForumListRVView.mContext.getString(R.string.mobile_wrong_server_exception))
                }
            }
        }
        // Like handleDatas, this always ends with the callback, passing the possibly null or empty
        // list that came with the failure, so a caller that ends a refresh or load-more animation
        // there is reached on every handled path.
        callback?.invoke(datas)
    }

    /**
     * Dispatches on the view's useWhere to exactly one request. The branches differ only in the
     * endpoint, the filter argument and the paging argument: pageIndex for the FORUM_SPECIAL-less
     * search modes and MAIN_PAGE_GENERAL, lastMinTopicId or lastMinCollectId for the cursor modes,
     * and none for FORUM_SPECIAL and TOP3. Every listener forwards to the two shared handlers.
     */
    override fun startLoad(callback: ((List<MultiItemEntity>?) -> Unit)?) {
        // useWhere is read once, so every branch below is compared against the same value even if
        // the view changes it while this method runs.
        val useWhere = iForumListRVView.useWhere
        if (useWhere == UseWhere.FORUM_SPECIAL) {
            // FORUM_SPECIAL sends only the user and group ids, so first-page and next-page calls
            // send identical requests.
            model?.getSpecialTopicsByForum(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), object : OnHttpResponseListenner2<List<TopicSpecial>> {
                override fun onSubscribe(disposable: Disposable) {
                    // Each subscription goes into the view's disposables, so the view can cancel a
                    // pending request. Otherwise the listener could later call the handlers on a
                    // view that is gone.
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicSpecial>?) {
                    // A List<TopicSpecial> is accepted where List<MultiItemEntity>? is expected
                    // because Kotlin's List is covariant. The same shared handler therefore serves
                    // every entity type used here.
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicSpecial>?, throwable: Throwable) {
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.MAIN_PAGE_GENERAL) {
            // lastMinId is the id of the last item in the current list whose dtType is 1. For
            // example, with datas holding ids 50(dtType 1), 49(dtType 2), 42(dtType 1), it is 42.
            // A refresh, or a list with no dtType 1 item, sends 0 instead.
            val lastMinId: Long
            val lastTop = iForumListRVView.datas.lastOrNull { it.dtType == 1 }
            lastMinId = if (iForumListRVView.isRefresh() || lastTop == null) 0 else lastTop.id
            // This mode sends both pageIndex and the lastMinId worked out above, the latter as the
            // trailing argument after the listener.
            model?.getGeneralTopicsPage(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicGeneral>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListMainPageGeneral onFailure pageIndex = " + iForumListRVView.pageIndex + " ")
                    handleFailure(t, throwable, callback)
                }
            }, lastMinId)
        } else if (useWhere == UseWhere.LUNTAN_HOME_MAIN) {
            // Worked out exactly as in MAIN_PAGE_GENERAL: the id of the last dtType 1 item, or 0
            // when refreshing or when no such item exists.
            val lastMinId: Long
            val lastTop = iForumListRVView.datas.lastOrNull { it.dtType == 1 }
            lastMinId = if (iForumListRVView.isRefresh() || lastTop == null) 0 else lastTop.id

            // This mode does not use pageIndex. It pages with the view's lastMinTopicId and
            // lastInsertMinId, together with the lastMinId above, so the view has to keep both
            // cursors up to date between calls.
            model?.getGeneralTopicsExtended(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.lastMinTopicId, 10, 0, iForumListRVView.lastInsertMinId
                    , object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicGeneral>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListLunTanHomeMain onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " ")
                    handleFailure(t, throwable, callback)
                }
            }, lastMinId)

        } else if (useWhere == UseWhere.LUNTAN_HOME_SEARCH) {
            // The five search types use different endpoints and filter ids (labelId, exampleId,
            // categoryId, specialType, topicKeyword). All of them page by pageIndex with size 10
            // and are tagged by homeSearchFrom().
            when (iForumListRVView.lunTanHomePageSearchType) {
                LabelLunTanHomeSearch.TYPE_LABEL -> {
                    // Only labelId from the view is used here. The other filter ids it holds are
                    // ignored for this type.
                    model?.getGeneralTopics(UserHelper.USERID.toLong(), ForumApi.pushApi.homeSearchFrom(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.labelId
                            , iForumListRVView.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }

                        override fun onSuccsess(t: List<TopicGeneral>?) {
                            handleDatas(t, callback)
                        }

                        override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                            Log.e(getTag(), "getTopicListLunTanHomeMainFiltrateLabel 首页 onFailure pageIndex = " + iForumListRVView.pageIndex + " , type = " + iForumListRVView.lunTanHomePageSearchType)
                            handleFailure(t, throwable, callback)
                        }
                    })
                }
                LabelLunTanHomeSearch.TYPE_EXAMPLE -> {
                    model?.getGeneralTopicsCount(UserHelper.USERID.toLong(), ForumApi.pushApi.homeSearchFrom(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.exampleId
                            , iForumListRVView.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }

                        override fun onSuccsess(t: List<TopicGeneral>?) {
                            handleDatas(t, callback)
                        }

                        override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                            Log.e(getTag(), "getTopicListLunTanHomeMainFiltrateExample 首页 onFailure pageIndex = " + iForumListRVView.pageIndex + " , type = " + iForumListRVView.lunTanHomePageSearchType)
                            handleFailure(t, throwable, callback)
                        }
                    })
                }
                LabelLunTanHomeSearch.TYPE_CATEGORY -> {
                    model?.getPagedTopics(UserHelper.USERID.toLong(), ForumApi.pushApi.homeSearchFrom(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.categoryId
                            , iForumListRVView.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }

                        override fun onSuccsess(t: List<TopicGeneral>?) {
                            handleDatas(t, callback)
                        }

                        override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                            Log.e(getTag(), "getTopicListLunTanHomeMainFiltrateCategory 首页 onFailure pageIndex = " + iForumListRVView.pageIndex + " , type = " + iForumListRVView.lunTanHomePageSearchType)
                            handleFailure(t, throwable, callback)
                        }
                    })
                }
                LabelLunTanHomeSearch.TYPE_SPECIAL -> {
                    model?.getPagedTopicsAlt(UserHelper.USERID.toLong(), ForumApi.pushApi.homeSearchFrom(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.specialType
                            , iForumListRVView.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }

                        override fun onSuccsess(t: List<TopicGeneral>?) {
                            handleDatas(t, callback)
                        }

                        override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                            Log.e(getTag(), "getTopicListLunTanHomeMainFiltrateSpecialTopic 首页 onFailure pageIndex = " + iForumListRVView.pageIndex + " , type = " + iForumListRVView.lunTanHomePageSearchType)
                            handleFailure(t, throwable, callback)
                        }
                    })
                }
                LabelLunTanHomeSearch.TYPE_KEY_WORD -> {
                    // The same keyword endpoint also serves QIU_ZHU_SEARCH further down. The two
                    // differ only in the source value, homeSearchFrom() here and
                    // qiuZhuSearchFrom() there.
                    model?.getGeneralTopicsByKeyword(UserHelper.USERID.toLong(), ForumApi.pushApi.homeSearchFrom(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.topicKeyword
                            , iForumListRVView.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }

                        override fun onSuccsess(t: List<TopicGeneral>?) {
                            handleDatas(t, callback)
                        }

                        override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                            Log.e(getTag(), "getTopicListLunTanHomeMainSearchKeyWord 首页 onFailure pageIndex = " + iForumListRVView.pageIndex + " , type = " + iForumListRVView.lunTanHomePageSearchType)
                            handleFailure(t, throwable, callback)
                        }
                    })
                }
                else -> {
                    // An unsupported search type sends no request. In non-release builds the
                    // exception is thrown out of startLoad, and in release builds it is only
                    // logged. In both cases neither handler nor the callback runs, so the view
                    // gets no update.
                    IllegalArgumentException("lunTanHomePageSearchType = ${iForumListRVView.lunTanHomePageSearchType} , 不在当前兼容范围内，若要兼容，@张三").apply {
                        if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                            throw this
                        } else {
                            Log.e(TAG, "lunTanHomePageSearchType = ${iForumListRVView.lunTanHomePageSearchType} , 不在当前兼容范围内，若要兼容，@张三")
                        }
                    }

                }
            }
        } else if (useWhere == UseWhere.QIU_ZHU) {
            // QIU_ZHU pages by the view's lastMinTopicId and has no filter beyond user and group.
            model?.getTopicsGeneral(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.lastMinTopicId, 10
                    , object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicGeneral>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListQiuZhu onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " ")
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.QIU_ZHU_FIXED_NO_FIX) {
            // Same cursor paging as QIU_ZHU, with the view's qiuZhuFixedNoFixType added as an
            // extra filter.
            model?.getGeneralTopicsByForum(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.lastMinTopicId, 10, iForumListRVView.qiuZhuFixedNoFixType
                    , object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicGeneral>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListQiuZhuFixedNoFix onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " ")
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.QIU_ZHU_SEARCH) {
            // pageIndex-based keyword search, using the view's topicKeyword and the
            // qiuZhuSearchFrom() source.
            model?.getGeneralTopicsByKeyword(UserHelper.USERID.toLong(), ForumApi.pushApi.qiuZhuSearchFrom(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.topicKeyword
                    , iForumListRVView.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicGeneral>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListLunTanHomeMainSearchKeyWord 求助 onFailure pageIndex = " + iForumListRVView.pageIndex)
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.SPECIAL_TYPICAL_CONTRIBUTION
                || useWhere == UseWhere.SPECIAL_LIFE_INTERVIEW
                || useWhere == UseWhere.SPECIAL_ASK_FRIEND) {
            // These three modes share one endpoint. TopicSpecial.getTypeByUseWhere turns the
            // current mode into the type argument, and lastMinTopicId is the cursor.
            model?.getSpecialTopics(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), TopicSpecial.getTypeByUseWhere(useWhere), iForumListRVView.lastMinTopicId, 10
                    , object : OnHttpResponseListenner2<List<TopicSpecial>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicSpecial>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicSpecial>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListSpecial onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " , useWhere = " + useWhere)
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.DIAN_TAI_SEARCH) {
            // A keyword search over special topics that pages by pageIndex. Its type comes from
            // getTypeByUseWhere for DIAN_TAI_SEARCH.
            model?.searchSpecialTopics(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), TopicSpecial.getTypeByUseWhere(useWhere), iForumListRVView.dianTaiSearchTopicKeyWord
                    , iForumListRVView.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicSpecial>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicSpecial>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicSpecial>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListSpecial onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " , useWhere = " + UseWhere.SPECIAL_ASK_FRIEND)
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.USER_COLLECT_GENERAL) {
            // willSelectedUserId, the user whose collection is listed, comes before the current
            // user id. Paging uses lastMinCollectId and not lastMinTopicId.
            model?.getPagedTopicsSimple(iForumListRVView.willSelectedUserId, UserHelper.USERID.toLong(), iForumListRVView.lastMinCollectId, 10
                    , object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicGeneral>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListThisUserCellectGeneral onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " , willSelectedUserId = " + iForumListRVView.willSelectedUserId)
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.USER_COLLECT_TYPICAL_CONTRIBUTION) {
            // The three USER_COLLECT special modes make the same call and differ only in the type
            // from getTypeByUseWhere(useWhere). Each one pages by lastMinCollectId.
            model?.getSpecialTopicsList(iForumListRVView.willSelectedUserId, UserHelper.USERID.toLong(), TopicSpecial.getTypeByUseWhere(useWhere), iForumListRVView.lastMinCollectId, 10
                    , object : OnHttpResponseListenner2<List<TopicSpecial>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicSpecial>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicSpecial>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " , useWhere = " + useWhere)
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.USER_COLLECT_LIFE_INTERVIEW) {
            // Identical to the branch above apart from the mode passed to getTypeByUseWhere.
            model?.getSpecialTopicsList(iForumListRVView.willSelectedUserId, UserHelper.USERID.toLong(), TopicSpecial.getTypeByUseWhere(useWhere), iForumListRVView.lastMinCollectId, 10
                    , object : OnHttpResponseListenner2<List<TopicSpecial>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicSpecial>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicSpecial>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " , useWhere = " + useWhere)
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.USER_COLLECT_ASK_FRIEND) {
            // Identical to the two branches above apart from the mode passed to getTypeByUseWhere.
            model?.getSpecialTopicsList(iForumListRVView.willSelectedUserId, UserHelper.USERID.toLong(), TopicSpecial.getTypeByUseWhere(useWhere), iForumListRVView.lastMinCollectId, 10
                    , object : OnHttpResponseListenner2<List<TopicSpecial>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicSpecial>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicSpecial>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " , useWhere = " + useWhere)
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.USER_SPECIAL) {
            // USER_SPECIAL sends only the current user id and the lastMinTopicId cursor. No group
            // id is passed.
            model?.getSpecialTopicsSimple(UserHelper.USERID.toLong(), iForumListRVView.lastMinTopicId, 10
                    , object : OnHttpResponseListenner2<List<TopicSpecial>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicSpecial>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicSpecial>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " , userId = " + UserHelper.USERID)
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.SHAI_ZHENG) {
            // SHAI_ZHENG pages general topics by lastMinTopicId within the current user and group.
            model?.getGeneralTopicsSimple(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.lastMinTopicId, 10
                    , object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicGeneral>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicGeneral>?, throwable: Throwable) {
                    Log.e(getTag(), "getTopicListShaiZheng onFailure lastMinTopicId = " + iForumListRVView.lastMinTopicId + " ")
                    handleFailure(t, throwable, callback)
                }
            })
        } else if (useWhere == UseWhere.TOP3) {
            // TOP3 has no paging argument, so every call sends the same request. Unlike most
            // modes, its failure path writes no log.
            model?.getTop3Topics(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong()
                    , object : OnHttpResponseListenner2<List<TopicGeneralTop3>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(t: List<TopicGeneralTop3>?) {
                    handleDatas(t, callback)
                }

                override fun onFailure(t: List<TopicGeneralTop3>?, throwable: Throwable) {
                    handleFailure(t, throwable, callback)
                }
            })
        } else {
            // An unknown useWhere is treated like an unknown search type: it throws in non-release
            // builds and only logs in release. No request is sent, and the callback is never
            // invoked.
            IllegalArgumentException("userWhere = ${iForumListRVView.useWhere} , 不在当前兼容范围内，若要兼容，@张三").apply {
                if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                    throw this
                } else {
                    Log.e(TAG, "userWhere = ${iForumListRVView.useWhere} , 不在当前兼容范围内，若要兼容，@张三")
                }
            }
        }
    }

    /**
     * First and next page make the same call. Which page is loaded depends only on the view's
     * isRefresh(), pageIndex and cursors, which must be set before this is called.
     */
    override fun loadFirstPage(callback: ((List<MultiItemEntity>?) -> Unit)?) {
        startLoad(callback)
    }

    /**
     * Identical to loadFirstPage. The view has to advance pageIndex or its min-id cursors first,
     * or the same page will be requested again.
     */
    override fun loadNextPage(callback: ((List<MultiItemEntity>?) -> Unit)?) {
        startLoad(callback)
    }
}
