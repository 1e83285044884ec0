/*
 * Builds the question-bank home screen: a title with a subject picker, the user's question count
 * and accuracy, an exam countdown, a grid of study modules, a banner and a content frame below
 * them. createViewModel subscribes observers to QbankHomeViewModel LiveData, and those observers
 * push each result into the views or into bindSubjects, bindModels and bindExamInfo. loadData,
 * onResume, pull-to-refresh and the retry hooks decide when loadHomeData asks the view model for
 * exam, user and module data. Results are also written to the "qbank-setting" SPUtils store under
 * sku and subject keys, so showOffline can rebuild stats, subjects and modules without a network.
 * QbankSettings holds the current sku and subject, which bindSubjects and the subject popup change
 * before reloading.
 */
package com.evdanix.qbank.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.evdanix.common.UserFacade
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.listener.QbankNetWorkRetryListener
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.home.popup.MoreMenuPopup
import com.evdanix.qbank.ui.home.popup.SubjectPopup
import com.evdanix.qbank.ui.home.dialog.CityListDialog
import com.evdanix.qbank.ui.home.dialog.ConsultDialog
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment
import com.evdanix.qbank.ui.home.fragment.QbankNotDataFragment
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel
import com.evdanix.qbank.ui.list.QbankBetActivity
import com.evdanix.qbank.ui.list.QbankHistoryActivity
import com.evdanix.qbank.ui.list.QbankPSCListActivity
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.utils.PointsStarHelper
import com.evdanix.qbank.utils.QbankBroadcasts
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.ServerBusyDialog
import com.example.ad_banner.ADBannerAPI
import com.example.ad_banner.IParentViewControl
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.prilania.GridViewPager
import com.jakewharton.rxbinding2.view.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * 描述   : 首页
 */
class QbankHomeFragment : QbankBaseFragment(), IParentViewControl {
    /**
     * Pull-to-refresh container; its refresh reloads the banner and the home data, and
     * loadHomeData ends the refresh animation on every call, online or not.
     */
    lateinit var srl: SmartRefreshLayout
    /**
     * day1, day2 and day3 each show one character of the exam ext value; bindExamInfo hides day3
     * when a two-character month is shown.
     */
    lateinit var day1: TextView
    lateinit var day3: TextView
    lateinit var daytv1: TextView
    lateinit var daytv2: TextView
    lateinit var maintainClose: ImageView
    lateinit var maintainTime: TextView
    lateinit var maintainLl: LinearLayout
    lateinit var maintainView: View
    lateinit var day2: TextView
    lateinit var nameTv: TextView
    lateinit var sv: ScrollView
    lateinit var accuracyTv: TextView
    lateinit var topicQuantityTv: TextView
    lateinit var examCountDownLl: LinearLayout
    private lateinit var headIv: ImageView
    private lateinit var qbankHomeViewModel: QbankHomeViewModel
    lateinit var titleText: TextView
    lateinit var moreIv: ImageView
    lateinit var titlePullCl: ConstraintLayout
    lateinit var titlePullIv: ImageView
    /**
     * Compared with UserFacade.isLoggedIn() in onResume; it is only updated on the online branch
     * where a change was seen, so a change made while offline is still detected on the next online
     * resume.
     */
    private var wasLoggedIn: Boolean = false     //记录登录状态
    private lateinit var shadowView: View
    /**
     * Stays null until bindSubjects receives a non-empty list, and while it is null a tap on the
     * title does nothing.
     */
    private var subjectPopup: SubjectPopup? = null
    /**
     * Created in initData; the more icon shows it only for signed-in users.
     */
    private lateinit var morePopup: MoreMenuPopup
    /**
     * Set only when more than one exam city comes back; the countdown tap shows it, and the
     * single-city and empty cases reset it to null.
     */
    private var cityDialog: CityListDialog? = null
    lateinit var homeGridView: GridViewPager
    lateinit var bannerFrame: FrameLayout
    lateinit var serverBusyDialog: ServerBusyDialog
    /**
     * Holds retryListener under "listener", put there in initData; showOffline and loadHomeData
     * hand it to the network-error fragment so a retry there calls back into this fragment.
     */
    private val listenerBundle = Bundle()
    /**
     * Main-dispatcher scope for the cache decoding in showOffline, so that work is queued and
     * still runs on the UI thread; onDestroyView cancels its children.
     */
    private val uiScope = MainScope()
    private val userInfoObserver = object : Observer<HomeUserInfoEntity> {   //用户信息
        override fun onChanged(entity: HomeUserInfoEntity?) {
            // A null entity shows 0 questions and 0%, and the same strings are cached so
            // showOffline can show them without a network.
            topicQuantityTv.setText(entity?.doTitleCount?.toString() ?: "0")
            accuracyTv.setText(entity?.accuracy?.let { "${PointsStarHelper.percentToLabel(it)}%" } ?: "0%")
            // For example, sku id 3 and subject id 12 give the key
            // "qbank_home_user_topic_quantity_3_12".
            SPUtils.getInstance("qbank-setting").put("qbank_home_user_topic_quantity_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId(), entity?.doTitleCount?.toString()
                    ?: "0")
            // Accuracy is cached next to the question count under the same sku and subject suffix;
            // showOffline uses the pair only when both are non-empty.
            SPUtils.getInstance("qbank-setting").put("qbank_home_user_accuracy_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId(),
                entity?.let { "${PointsStarHelper.percentToLabel(it.accuracy)}%" } ?: "0%")
        }
    }

    private val examInfosObserver = object : Observer<ArrayList<HomeExamInfosEntity>> {   //考试信息
        override fun onChanged(b: ArrayList<HomeExamInfosEntity>?) {
            // Set when an entry matches the saved city, so the multi-city branch can fall back to
            // the dash placeholder when nothing matched.
            var isCache = false
            if (b != null) {
                if (b.size == 1) {     //省份相同，只有一个省份，直接显示该省份日期
                    examCountDownLl.visibility = View.VISIBLE
                    if (b[0].cityName != null) {
                        // The city cache key uses only the subject id, not the sku id.
                        SPUtils.getInstance("qbank-setting").put("qbank_home_exam_city_" + QbankSettings.getSubjectId(), b[0].cityName)
                    }
                    bindExamInfo(b[0])
                    // One city offers no choice, so the countdown tap gets no dialog.
                    cityDialog = null
                } else if (b.size > 1) {      //多个省份
                    examCountDownLl.visibility = View.VISIBLE
                    // Every entry is compared and each match is bound in turn, so when several
                    // match, the last one is what stays on screen.
                    for (entity in b) {      //遍历是否有缓存的省份
                        if (entity.cityName == savedCityName()) {
                            bindExamInfo(entity)
                            isCache = true
                        }
                    }
                    if (!isCache) bindExamInfo(null)     //无缓存
                    // The dialog keeps the list b; choosing index i binds that entry and saves its
                    // city, so the next load picks it again through savedCityName.
                    cityDialog = CityListDialog(activity, b, object : CityListDialog.CityDialogListener {
                        override fun onConfirm(i: Int) {
                            bindExamInfo(b[i])
                            SPUtils.getInstance("qbank-setting").put("qbank_home_exam_city_" + QbankSettings.getSubjectId(), b[i].cityName)
                        }

                        override fun onCancel() {}
                    })
                } else {
                    // bindExamInfo makes the countdown row visible, so hiding it has to come after
                    // that call.
                    bindExamInfo(null)     //无缓存
                    examCountDownLl.visibility = View.GONE
                    cityDialog = null
                }
            } else {
                examCountDownLl.visibility = View.GONE
                bindExamInfo(null)     //无缓存
                cityDialog = null
            }
        }
    }

    /**
     * On every time-range update the maintenance view is shown; the inner row and its text appear
     * only for a non-null value.
     */
    private val stringObserver = Observer<String> { t ->
        maintainView.visibility = View.VISIBLE
        if (t == null) {
            maintainLl.visibility = View.GONE
        } else {
            maintainLl.visibility = View.VISIBLE
            maintainTime.text = t
        }
    }
    /**
     * Null and empty lists reach bindModels too, which then hides the grid and shows the no-data
     * fragment.
     */
    private val modelInfosObserver = object : Observer<ArrayList<HomeModelInfoEntity>> {
        override fun onChanged(t: ArrayList<HomeModelInfoEntity>?) {
            bindModels(t)
        }

    }

    /**
     * This is called through IParentViewControl and only toggles bannerFrame.
     */
    override fun hideBanner() {
        bannerFrame.visibility = View.GONE
    }

    override fun showBanner() {
        bannerFrame.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_home
    }

    /**
     * Online with an unchanged login state, only the user stats and avatar are reloaded; a changed
     * state reloads exam, user and module data and records the new state. Offline, loadHomeData
     * puts the network-error fragment in the home frame.
     */
    override fun onResume() {
        super.onResume()
        if (NetworkUtils.isConnected()) {
            if (UserFacade.isLoggedIn() == wasLoggedIn) {  //登录状态未改变，仅更新用户信息
                qbankHomeViewModel.loadUserInfo(QbankSettings.getSkuId().toLong(), QbankSettings.getSubjectId())
                refreshUserInfo()
            } else { //登录状态已改变，重新获取登录信息
                loadHomeData()
                refreshUserInfo()
                wasLoggedIn = UserFacade.isLoggedIn()
            }
        } else { //离线数据
            loadHomeData()
        }
    }

    /**
     * The view model is scoped to this fragment and every observer uses the fragment as lifecycle
     * owner; qbankHomeViewModel is lateinit, so loadData, onResume and loadHomeData depend on this
     * having run.
     */
    override fun createViewModel(): QbankBaseViewModel {
        qbankHomeViewModel = ViewModelProviders.of(this).get(QbankHomeViewModel::class.java)
        qbankHomeViewModel.subjectsLiveData.observe(this, subjectsObserver)
        qbankHomeViewModel.examInfosLiveData.observe(this, examInfosObserver)
        qbankHomeViewModel.userInfoLiveData.observe(this, userInfoObserver)
        qbankHomeViewModel.modelInfosLiveData.observe(this, modelInfosObserver)
        qbankHomeViewModel.pointsUpdateLiveData.observe(this, pointsUpdateObserver)
        qbankHomeViewModel.timeRangeLiveData.observe(this, stringObserver)
        qbankHomeViewModel.noAuthLiveData.observe(this, Observer<Boolean> {
            if (it!!) {
                serverBusyDialog.show()
                // LiveData hands its last value to an observer again when it becomes active, so
                // resetting to false keeps a stale true from reopening the busy dialog.
                qbankHomeViewModel.noAuthLiveData.value = false
            }
        })

        return qbankHomeViewModel
    }

    /**
     * listenerBundle must hold retryListener before any network-error fragment is built from it,
     * and morePopup must exist before the more icon is tapped.
     */
    override fun initData(bundle: Bundle?) {
        wasLoggedIn = UserFacade.isLoggedIn()
        morePopup = MoreMenuPopup(activity)
        listenerBundle.putParcelable("listener", retryListener)
    }

    /**
     * The observers, listeners and bind methods all use these lateinit view fields, so they work
     * only after this lookup has run.
     */
    override fun initView(view: View?) {
        titlePullIv = view!!.findViewById(R.id.qbank_home_title_pull_iv)
        shadowView = view.findViewById(R.id.qbank_home_shadow_iv)
        titleText = view.findViewById(R.id.qbank_home_title_tv)
        headIv = view.findViewById(R.id.qbank_home_head_iv)
        day1 = view.findViewById(R.id.qbank_home_exam_day1)
        day2 = view.findViewById(R.id.qbank_home_exam_day2)
        day3 = view.findViewById(R.id.qbank_home_exam_day3)
        daytv1 = view.findViewById(R.id.qbank_home_exam_tv1)
        daytv2 = view.findViewById(R.id.qbank_home_exam_tv2)
        srl = view.findViewById(R.id.qbank_home_srl)
        sv = view.findViewById(R.id.qbank_home_sv)
        maintainClose = view.findViewById(R.id.qbank_maintain_close)
        maintainTime = view.findViewById(R.id.qbank_maintain_time)
        maintainView = view.findViewById(R.id.qbank_home_maintain_view)
        maintainLl = view.findViewById(R.id.qbank_maintain_ll)
        // The busy dialog is built once here; its retry reruns loadHomeData for the current sku
        // and subject.
        serverBusyDialog = ServerBusyDialog(activity).setListener(object : ServerBusyDialog.OnRetryListener {
            override fun onRetry(dialog: DialogInterface) {
                loadHomeData()
            }
        })
        topicQuantityTv = view.findViewById(R.id.qbank_home_topic_quantity_tv)
        accuracyTv = view.findViewById(R.id.qbank_home_accuracy_tv)
        examCountDownLl = view.findViewById(R.id.qbank_home_exam_count_down_ll)
        homeGridView = view.findViewById(R.id.qbank_home_gv)
        nameTv = view.findViewById(R.id.qbank_home_name_tv)
        bannerFrame = view.findViewById(R.id.qbank_home_banner_gg)
        moreIv = view.findViewById(R.id.qbank_home_more_iv)
        titlePullCl = view.findViewById(R.id.qbank_home_title_pull_cl)
    }

    override fun initListener() {
        // A pull reloads the banner first and then the home data; loadHomeData calls finishRefresh
        // to end the pull animation.
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadBannerAd()
                loadHomeData()
            }
        })
        maintainClose.setOnClickListener(NoOpClickListener())

        // The avatar, name and more taps let only the first tap through in any two-second window;
        // signed-out users get the consult dialog instead.
        RxView.clicks(headIv).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            if (!UserFacade.isLoggedIn()) { //未登录
                ConsultDialog(activity, "r_tiku").show()
            }
        }

        RxView.clicks(nameTv).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            if (!UserFacade.isLoggedIn()) { //未登录
                ConsultDialog(activity, "r_tiku").show()
            }
        }

        RxView.clicks(moreIv).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    if (!UserFacade.isLoggedIn()) { //未登录
                        ConsultDialog(activity, "r_tiku").show()
                    } else {  //弹出菜单
                        morePopup.showAt(moreIv)
                    }
                }

        // Only the multi-city case leaves cityDialog set, so with one city or none this tap does
        // nothing.
        RxView.clicks(examCountDownLl).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    if (cityDialog != null) {
                        cityDialog!!.show()
                    }
                }

        // Opening rotates the arrow and fades the shadow in; the dismiss callback built in
        // bindSubjects fades it out and rotates the arrow back.
        RxView.clicks(titlePullCl).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    if (subjectPopup != null) {
                        qbankHomeViewModel.rotateArrow(titlePullIv, true)
                        subjectPopup?.showAt(titlePullCl)
                        shadowView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.nqbank_home_pop_fade_in))
                        shadowView.visibility = View.VISIBLE
                    }
                }
    }

    override fun loadData() {
        // Names longer than 10 characters are cut; for example a 12-character name shows its first
        // 10 characters followed by three dots.
        titleText.text = QbankSettings.getSubjectName().let {
            if (it.length > 10) {
                "${it.substring(0, 10)}..."
            } else it
        }
        // Online, subjects and the points-update notice are requested along with the home data;
        // offline, stats, subjects and modules come from the SPUtils cache through showOffline.
        if (NetworkUtils.isConnected()) {
            qbankHomeViewModel.loadSubjects(QbankSettings.getSkuId().toLong(), false)
            qbankHomeViewModel.loadPointsUpdate(QbankSettings.getSubjectId())
            loadHomeData()
        } else showOffline()

        refreshUserInfo()  //更新用户信息(断网也要可以修改)
        // Resets the scroll position so every load starts at the top of the page.
        sv.scrollTo(0, 0)
        loadBannerAd()
    }

    //更新用户信息
    fun refreshUserInfo() {
        // The avatar is cropped to a circle, and the default user image is used both while loading
        // and when the load fails.
        Glide.with(this)
                .load(QbankUserInfo.getUserAvatarUrl())
                .placeholder(R.drawable.nqbank_user_img)
                .error(R.drawable.nqbank_user_img)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(headIv)

        nameTv.text = QbankUserInfo.getUserName()
    }

    private var subjectsObserver = object : Observer<ArrayList<HomeSubjectEntity>> {
        override fun onChanged(t: ArrayList<HomeSubjectEntity>?) {
            bindSubjects(t!!)
        }
    }
    private var pointsUpdateObserver = object : Observer<HomePointsUpdateEntity> {
        override fun onChanged(entity: HomePointsUpdateEntity?) {
            if (entity != null) {
                // Only isAlert equal to 1 opens the notice dialog, with details as its text.
                if (entity.isAlert == 1) {
                    showNoticeDialog(entity.details)
                }
            }
        }
    }

    /**
     * Its Parcelable methods write no data; only onNetworkRetry has behavior, reloading the banner
     * and then the home data.
     */
    private val retryListener = object : QbankNetWorkRetryListener {
        override fun describeContents() = 0

        override fun onNetworkRetry() {
            loadBannerAd()
            loadHomeData()
        }

        override fun writeToParcel(p0: Parcel?, p1: Int) {}
    }

    /**
     * Given to the module fragments under "flistener"; its click puts the no-data fragment in the
     * home frame.
     */
    private val notDataListener = object : QbankHomeNotDataListener {
        override fun describeContents() = 0

        override fun onNoDataClick() {
            (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.qbank_home_frame, QbankNotDataFragment())
                    .commit()
        }

        override fun writeToParcel(p0: Parcel?, p1: Int) {}
    }

    //离线显示
    private fun showOffline() {
        (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment().newInstance(listenerBundle))
                .commit()
        // Resets the countdown to dashes, because no exam info is cached.
        bindExamInfo(null) //无缓存

        // These are the keys userInfoObserver writes; an empty result means nothing was cached for
        // this sku and subject pair.
        val topicQuantity = SPUtils.getInstance("qbank-setting").getString("qbank_home_user_topic_quantity_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId())
        val accuracy = SPUtils.getInstance("qbank-setting").getString("qbank_home_user_accuracy_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId())
        if (topicQuantity.isNotEmpty() && accuracy.isNotEmpty()) {
            topicQuantityTv.text = topicQuantity
            accuracyTv.text = accuracy
        } else {
            topicQuantityTv.text = "0"
            accuracyTv.text = "0%"
        }

        // The subject cache is keyed by the sku id only. The module cache below is keyed by
        // the sku and subject id pair and is written by bindModels.
        uiScope.launch {
            // Each element of the cached JSON array is decoded with Gson into a HomeSubjectEntity;
            // an empty cache passes null, which clears subjectPopup.
            val cacheData = SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_${QbankSettings.getSkuId()}")
            if (cacheData.isNotEmpty()) {
                val jsonElements = JsonParser().parse(SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_${QbankSettings.getSkuId()}")).asJsonArray
                val gson = Gson()
                val subjectEntities: ArrayList<HomeSubjectEntity> = arrayListOf()
                for (entity in jsonElements) {
                    subjectEntities.add(gson.fromJson(entity, HomeSubjectEntity::class.java))
                }
                bindSubjects(subjectEntities)
            } else {
                bindSubjects(null)
            }
        }


        uiScope.launch {
            // Replaying the cached list through bindModels also makes it write the same JSON back
            // to this key, and an isDefault entry there puts the network-error fragment in the
            // home frame while offline.
            val cacheData = SPUtils.getInstance("qbank-setting").getString("qbank_home_moodel_infos_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId())
            if (cacheData.isNotEmpty()) {
                val jsonElements = JsonParser().parse(SPUtils.getInstance("qbank-setting").getString("qbank_home_moodel_infos_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId())).asJsonArray
                val gson = Gson()
                val modelInfoEntities: ArrayList<HomeModelInfoEntity> = arrayListOf()
                for (entity in jsonElements) {
                    modelInfoEntities.add(gson.fromJson(entity, HomeModelInfoEntity::class.java))
                }
                bindModels(modelInfoEntities)
            } else {
                bindModels(null)
            }
        }
    }

    /**
     * This returns the city that the exam observers cached for the current subject id.
     */
    fun savedCityName(): String {
        return SPUtils.getInstance("qbank-setting").getString("qbank_home_exam_city_" + QbankSettings.getSubjectId())
    }

    //刷新首页数据
    fun loadHomeData() {
        // Online, three requests go out whose results arrive through the exam, user and module
        // observers; offline, the network-error fragment is shown with the retry bundle.
        if (NetworkUtils.isConnected()) {
            qbankHomeViewModel.loadExamInfos(QbankSettings.getSkuId().toLong(), QbankSettings.getSubjectId())
            qbankHomeViewModel.loadUserInfo(QbankSettings.getSkuId().toLong(), QbankSettings.getSubjectId())
            qbankHomeViewModel.loadModelInfos(QbankSettings.getSkuId().toLong(), QbankSettings.getSubjectId())
        } else {               //无网络
            (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment().newInstance(listenerBundle))
                    .commit()
        }
        // Runs on both branches, so a pull refresh always stops, and calling it outside a refresh
        // is harmless.
        srl.finishRefresh()
    }

    // 绑定科目
    private fun bindSubjects(b: ArrayList<HomeSubjectEntity>?) {
        if (b != null && b.size > 0) {  //科目信息
            // A subject id of 0 means no subject has been chosen yet. The first subject becomes
            // current and loadHomeData reruns with its id.
            if (QbankSettings.getSubjectId() == 0L) { //初始化存储科目id和科目名称
                titleText.text = b[0].subName.let { if (it.length > 10) "${it.substring(0, 10)}..." else it }
                QbankSettings.setSubjectId(b[0].id)
                QbankSettings.setSubjectName(b[0].subName)
                loadHomeData()
            }
            titlePullIv.visibility = View.VISIBLE
            // The current subject is found by name, not id; it stays -1 when nothing matches, and
            // with duplicate names the last match wins.
            var currentPosition = -1
            for ((index, entity) in b.withIndex()) {
                if (entity.subName == QbankSettings.getSubjectName()) {
                    currentPosition = index
                }
            }
            // The popup is rebuilt on every bind; choosing item i stores its id and name in
            // QbankSettings and reloads the home data for that subject.
            subjectPopup = SubjectPopup(activity, b, currentPosition, object : SubjectPopup.PopClickListener {
                override fun onItemClick(i: Int) {
                    titleText.text = b[i].subName.let { if (it.length > 10) "${it.substring(0, 10)}..." else it }
                    QbankSettings.setSubjectId(b[i].id)
                    QbankSettings.setSubjectName(b[i].subName)
                    loadHomeData()
                }
            }, object : SubjectPopup.DismissCallback {
                override fun onDismiss2() {
                    shadowView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.nqbank_home_pop_fade_out))
                    shadowView.visibility = View.GONE
                    qbankHomeViewModel.rotateArrow(titlePullIv, false)
                }
            })
        } else {
            subjectPopup = null
        }
    }


    //绑定模块信息(首页)
    private fun bindModels(models: ArrayList<HomeModelInfoEntity>?) {
        if (models != null && models.size > 0) {
            var hasUnCompleted = false
            val checkedModels = arrayListOf<HomeModelInfoEntity>()
            // Entries whose isDefault is not 1 go into the grid only if their code is one of the
            // eight the click handler below handles; entries with isDefault 1 choose the fragment
            // shown in the home frame.
            for (i in 0 until models.size) {
                if (models[i].isDefault != 1) {
                    val code = models[i].code
                    if (code == 8 || code == 21 || code == 2 || code == 3 ||
                            code == 5 || code == 20 || code == 1 || code == 12) {
                        checkedModels.add(models[i])
                    }
                } else {
                    // Each isDefault entry commits its own replace, so when there are several, the
                    // fragment committed last is the one left in the frame.
                    hasUnCompleted = true
                    if (NetworkUtils.isConnected()) { //有网络
                        val fragmentBundle = Bundle()
                        fragmentBundle.putParcelable("flistener", notDataListener)
                        // isVip equal to 2 marks a VIP-only module, the same test the grid click
                        // uses.
                        fragmentBundle.putBoolean("model_vip_state", models[i].isVip == 2)   //当前model是否仅vip可学
                        // Codes 2, 8 and 21 open their own fragments with the bundle; any other
                        // code gets the no-data fragment.
                        when (models[i].code) {   //跳转至对应fragment
                            2 -> (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                                    .replace(R.id.qbank_home_frame, QbankTestChapterFragment().newInstance(fragmentBundle)).commit()
                            8 -> (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                                    .replace(R.id.qbank_home_frame, QbankSpecialListFragment().newInstance(fragmentBundle)).commit()
                            21 -> (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                                    .replace(R.id.qbank_home_frame, QbankTestingPointsFragmentNew().newInstance(fragmentBundle)).commit()
                            else -> (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                                    .replace(R.id.qbank_home_frame, QbankNotDataFragment()).commit()
                        }
                    } else {  //无网络
                        (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                                .replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment())
                                .commit()
                    }
                }
            }

            // Without an isDefault entry nothing above replaced the frame, so the no-data fragment
            // goes there.
            if (!hasUnCompleted) {
                (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                        .replace(R.id.qbank_home_frame, QbankNotDataFragment())
                        .commit()
            }

            homeGridView.setPageSize(4)        //设置每页显示Item数量
                    .setGridItemClickListener(object : GridViewPager.OnGridItemClickListener {   //设置GridItem的点击监听
                        // Signed-out users get the consult dialog, and signed-in non-VIP users
                        // tapping an isVip 2 module get the VIP dialog; only then does the code
                        // choose a target.
                        override fun onGridItemClick(page: Int, position: Int, homeModelInfo: HomeModelInfoEntity) {
                            if (!UserFacade.isLoggedIn()) { //未登录
                                ConsultDialog(activity, "r_tiku").show()
                                return
                            } else {  //已登录
                                if (!QbankUserInfo.isVip()  //不是vip
                                        && homeModelInfo.isVip == 2) {  //vip模块
                                    showVipConsultDialog()
                                    return
                                }
                            }

                            // Codes 2, 8 and 21 share this list-activity intent and differ only in
                            // the "code" extra, where 21 is sent as 10.
                            val testIntent = Intent(activity, QbankPSCListActivity::class.java)
                            when (homeModelInfo.code) {

                                1 -> {
                                    // Code 1 opens no screen; it only sends the refresh broadcast.
                                    QbankBroadcasts.sendQbankRefresh()
                                }

                                2 -> {
                                    testIntent.putExtra("code", 2)
                                    startActivity(testIntent)
                                }

                                3 -> {
                                    startActivity(Intent(activity, QbankHistoryActivity::class.java))
                                }

                                5 -> {
                                    startActivity(Intent(activity, QbankBetActivity::class.java))
                                }

                                8 -> {
                                    testIntent.putExtra("code", 8)
                                    startActivity(testIntent)
                                }

                                12 -> {
                                    startActivity(Intent(activity, QbankFastTrainActivity::class.java))
                                }

                                20 -> {
                                    startActivity(Intent(activity, QbankTopicTrainingActivity::class.java))
                                }

                                21 -> {
                                    testIntent.putExtra("code", 10)
                                    startActivity(testIntent)
                                }
                            }
                        }
                    })
                    .setGridItemLongClickListener(NoOpModelClickListener())
                    .bindData(checkedModels)
            homeGridView.visibility = View.VISIBLE
            // The whole unfiltered list, isDefault entries included, is cached as JSON so
            // showOffline can replay it through this method.
            SPUtils.getInstance("qbank-setting").put("qbank_home_moodel_infos_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId(),
                    Gson().toJson(models))
        } else {
            // For null or empty input no cache is written, so a list cached earlier stays
            // available offline.
            homeGridView.visibility = View.GONE
            (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.qbank_home_frame, QbankNotDataFragment())
                    .commit()
        }
    }


    //绑定考试信息
    fun bindExamInfo(examInfo: HomeExamInfosEntity?) {
        // Every call first makes all countdown views visible, so the branches below only hide what
        // they do not use.
        day1.visibility = View.VISIBLE
        day2.visibility = View.VISIBLE
        day3.visibility = View.VISIBLE
        daytv2.visibility = View.VISIBLE
        examCountDownLl.visibility = View.VISIBLE
        if (examInfo != null) {
            // type 1 shows an expected month (with a next-year marker when isNextYear is set); any
            // other type shows a day count.
            daytv1.text = if (examInfo.type == 1) "预计开考" else "考试倒计时"
            daytv2.text = if (examInfo.type == 1) (if (!examInfo.isNextYear) "月" else "月 (次年)") else "天"
            if (examInfo.type == 1) { //当前类型预计时间
                // For example ext "07" shows 0 and 7 with day3 hidden; an ext of any other length
                // leaves day1 and day2 as they were.
                if (examInfo.ext.toString().length == 2) {
                    day1.text = examInfo.ext.substring(0, 1)
                    day2.text = examInfo.ext.substring(1, 2)
                    day3.visibility = View.GONE
                }
            } else {
                // "000" swaps the label for the exam-day message and hides all digits and the
                // unit.
                if (examInfo.ext.toString() == "000") { //今日考试
                    daytv1.text = "今日考试，祝星河学员旗开得胜！"
                    day1.visibility = View.GONE
                    day2.visibility = View.GONE
                    day3.visibility = View.GONE
                    daytv2.visibility = View.GONE
                } else if (examInfo.ext.toString().length == 3) {  //正常的考试倒计时
                    day1.text = examInfo.ext.substring(0, 1)
                    day2.text = examInfo.ext.substring(1, 2)
                    day3.text = examInfo.ext.substring(2, 3)
                }
            }

            // "-1" and "-2" override whatever the branches above set, showing dashes with the day
            // label; "-2" also hides the whole countdown row.
            if (examInfo.ext.toString() == "-1") {
                daytv1.text = "考试倒计时"
                daytv2.text = "天"
                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
            } else if (examInfo.ext.toString() == "-2") {
                daytv1.text = "考试倒计时"
                daytv2.text = "天"
                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
                examCountDownLl.visibility = View.GONE
            }
        } else {
            // With no exam info the row shows three dashes and the day label.
            daytv1.text = "考试倒计时"
            daytv2.text = "天"
            day1.text = "-"
            day2.text = "-"
            day3.text = "-"
            day3.visibility = View.VISIBLE
        }
    }

    fun showVipConsultDialog() {
        // This dialog is not dismissible. Consult sends the broadcast only when isSkuZx is
        // set, and otherwise shows a toast.
        CommonDialog2(activity)
                .setContentText("本项目只有VIP成员可以学习哈!")
                .setStyle(1)
                .setButtonText("点击咨询")
                .setIconResource(R.drawable.nqbank_dialog_common_consult)
                .setCloseVisible(true)
                .setDismissible(false)
                .setSingleListener(object : CommonDialog2.SingleButtonListener {
                    override fun onConfirm() {
                        if (QbankSettings.isSkuZx()) {
                            QbankBroadcasts.sendConsultBroadcast("c_guide_vip")
                        } else {
                            showToast("暂未开通咨询功能")
                        }
                    }
                }).show()
    }

    /**
     * Cannot be dismissed, and its button listener is NoOpNoticeListener, so confirming runs no
     * extra code here.
     */
    fun showNoticeDialog(content: String) {
        CommonDialog2(activity)
                .setContentText(content)
                .setStyle(0)
                .setDismissible(false)
                .setTitleText("通 知")
                .setButtonText("我知道了")
                .setSingleListener(NoOpNoticeListener())
                .show()
    }

    /**
     * Each call replaces the banner container with a new ad fragment; the numeric arguments go to
     * ADBannerAPI.createBannerFragment as they stand.
     */
    fun loadBannerAd() {
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().replace(R.id.qbank_home_banner_frame,
                ADBannerAPI.createBannerFragment(15,
                        -1,
                        1035, 263, R.drawable.nqbank_home_banner_empty))
                .commit()
    }

    override fun onDestroyView() {
        // Cancels any cache decoding still queued, so it cannot bind into views of a destroyed
        // layout; cancelChildren leaves the scope usable when the view is created again.
        uiScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

}
