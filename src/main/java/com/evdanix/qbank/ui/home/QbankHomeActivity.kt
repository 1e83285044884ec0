/*
 * Runs the question-bank home screen. createViewModel registers the LiveData observers, initView
 * binds the views, and loadData either asks QbankHomeViewModel for subjects, exam infos, user
 * stats, model lists and export status, or, when offline, rebuilds the screen from strings and
 * JSON saved in the "qbank-setting" SPUtils store. The observers render each result: a subject
 * list becomes a SubjectPopup, exam infos go to setExamCountDown, and a model list decides which
 * fragment fills qbank_home_frame and which entries the GridViewPager shows. User stats, the
 * chosen exam city and model lists are written back to that store under keys built from the
 * current SKU and subject ids, and the offline path reads those same keys. Picking a subject
 * updates QbankSettings and then calls refreshData, so every later request and cache key follows
 * the new subject.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.evdanix.common.UserFacade
import com.evdanix.integral.bridge.IntegralCallback
import com.evdanix.integral.bridge.IntegralExportHelper
import com.evdanix.integral.bridge.IntegralPlaceholder
import com.evdanix.qbank.R

import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.listener.QbankNetWorkRetryListener
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.home.dialog.CityListDialog
import com.evdanix.qbank.ui.home.dialog.ConsultDialog
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment
import com.evdanix.qbank.ui.home.fragment.QbankNotDataFragment
import com.evdanix.qbank.ui.home.popup.MoreMenuPopup
import com.evdanix.qbank.ui.home.popup.SubjectPopup
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel
import com.evdanix.qbank.ui.list.QbankBetActivity
import com.evdanix.qbank.ui.list.QbankHistoryActivity
import com.evdanix.qbank.ui.list.QbankPSCListActivity
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.utils.PointsStarHelper
import com.evdanix.qbank.utils.QbankBroadcasts
import com.evdanix.qbank.utils.UrlUtils
import com.evdanix.qbank.utils.VipDialogHelper
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.QbankErrorExportGuideDialog
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank_transfer.QbankServiceConfig
import com.example.ad_banner.ADBannerAPI
import com.example.ad_banner.IParentViewControl
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.prilania.GridViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * State carried between callbacks is loggedIn, subjectPopup and examCountDownDialog. The lateinit
 * views are only valid after initView, and qbankHomeViewModel is only valid after createViewModel,
 * so no loader or renderer may run before both have been called.
 */
class QbankHomeActivity : QbankBaseActivity(), IParentViewControl {
    /**
     * Stored in extras under "listener" and handed to each QbankNetWorkErrorFragment built with
     * newInstance(extras). A retry reloads the banner and then reruns every online request through
     * refreshData.
     */
    private val retryListener = object : QbankNetWorkRetryListener {
        override fun onNetworkRetry() {
            loadBanner()
            refreshData()
        }

        // describeContents and writeToParcel exist only to meet the Parcelable contract that
        // Bundle.putParcelable needs. writeToParcel writes no fields.
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }
    }

    /**
     * Put under "flistener" in the Bundle of each model fragment that renderModels creates. When
     * that fragment reports that it has no data, qbank_home_frame is replaced with a fresh
     * QbankNotDataFragment.
     */
    private val notDataListener = object : QbankHomeNotDataListener {
        override fun onNoDataClick() {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.qbank_home_frame, QbankNotDataFragment())
                .commit()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }
    }

    /**
     * Login state as last seen. onResume compares it with UserFacade.isLoggedIn() to choose
     * between a light user-info reload and a full refreshData. It is only reassigned in initData
     * and in the changed-login branch of onResume.
     */
    private var loggedIn: Boolean = false

    lateinit var titlePullIv: ImageView
    lateinit var titleText: TextView
    lateinit var day1: TextView
    lateinit var day2: TextView
    lateinit var day3: TextView
    lateinit var daytv1: TextView
    lateinit var daytv2: TextView
    lateinit var srl: SmartRefreshLayout
    lateinit var sv: ScrollView
    lateinit var maintainClose: ImageView
    lateinit var maintainTime: TextView
    lateinit var maintainView: View
    lateinit var maintainLl: LinearLayout
    lateinit var serverBusyDialog: ServerBusyDialog
    private lateinit var qbankHomeViewModel: QbankHomeViewModel
    /**
     * Null until renderSubjects gets a non-empty list, and set back to null on an empty or null
     * one. homeClick opens it only when it is set, so tapping the title does nothing while there
     * are no subjects.
     */
    private var subjectPopup: SubjectPopup? = null
    /**
     * Built only when more than one exam info arrives. With one exam or none it is null, and
     * tapping the countdown row opens nothing.
     */
    private var examCountDownDialog: CityListDialog? = null
    private lateinit var qbankHomeMorePopup: MoreMenuPopup
    private lateinit var handIv: ImageView
    /**
     * Only its nullness is read, in the grid click handler, to choose between VipDialogHelper's
     * dialog and showVipDialog.
     */
    var userInfo: IntegralPlaceholder? = null
        private set
    private lateinit var shadowView: View
    /**
     * One shared Bundle. initData fills it once with retryListener, and it is reused by every
     * error fragment that showOfflineData and refreshData create.
     */
    private val extras = Bundle()

    /**
     * A null value posted to subjectsLiveData throws at !!. The null case of renderSubjects is
     * only reached from loadOfflineSubjects.
     */
    private val subjectsObserver = Observer<ArrayList<HomeSubjectEntity>> { list -> renderSubjects(list!!) }

    private val userInfoObserver = Observer<HomeUserInfoEntity> { entity ->
        //首页中正确率、做题数的显示
        findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = if (entity != null) entity.getDoTitleCount().toString() else "0"
        // The view text and the cached string have the same form, for example "85%". This lets
        // showOfflineData copy the stored strings straight into these TextViews.
        findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = if (entity == null) "0%" else PointsStarHelper.percentToLabel(entity.getAccuracy()) + "%"
        //在缓存中缓存正确率、做题数的数据
        SPUtils.getInstance("qbank-setting")
                .put(
                        "qbank_home_user_topic_quantity_" + QbankSettings.getSkuId()
                                + "_" + QbankSettings.getSubjectId(), if (entity != null) entity.getDoTitleCount().toString() else "0"
                )
        // The keys combine the SKU and subject ids. For example, SKU 3 and subject 7 give
        // "qbank_home_user_accuracy_3_7", which is the exact key showOfflineData reads back.
        SPUtils.getInstance("qbank-setting")
                .put(
                        "qbank_home_user_accuracy_" + QbankSettings.getSkuId()
                                + "_" + QbankSettings.getSubjectId(),
                        if (entity != null) PointsStarHelper.percentToLabel(entity.getAccuracy()) + "%" else "0%"
                )
    }

    /**
     * The branch is chosen by list size. A null list or no exams hides the countdown row. One exam
     * is shown directly. Several exams are resolved through the saved city and also get a city
     * picker.
     */
    private val examInfosObserver = Observer<ArrayList<HomeExamInfosEntity>> { examInfos ->
        //首页考试倒计时的显示
        if (examInfos != null) {
            if (examInfos.size == 1) {
                findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
                // A null city name is not saved, so any city stored earlier for this subject stays
                // in place.
                if (examInfos[0].getCityName() != null) {
                    SPUtils.getInstance("qbank-setting")
                            .put("qbank_home_exam_city_" + QbankSettings.getSubjectId(), examInfos[0].getCityName())
                }
                setExamCountDown(examInfos[0])
                examCountDownDialog = null
            } else if (examInfos.size > 1) {
                // The exam whose city equals the saved city is shown. With saved city "B" and
                // exams for A, B and C, B is displayed. If two exams share that city, forEach
                // applies each in turn and the last one stays on screen.
                findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
                var haveTarget = false
                examInfos
                        .filter { it.getCityName() == getExamCityName() }
                        .forEach {
                            haveTarget = true
                            setExamCountDown(it)
                        }
                // When no exam matches the saved city, dashes are shown until the user picks a
                // city in the dialog.
                if (!haveTarget) {
                    setExamCountDown(null)
                }
                // The dialog captures this emission's list. Confirming shows the picked exam and
                // saves its city, so the next multi-exam emission resolves to it without asking
                // again.
                examCountDownDialog = CityListDialog(this@QbankHomeActivity, examInfos, object : CityListDialog.CityDialogListener {
                    override fun onConfirm(positon: Int) {
                        setExamCountDown(examInfos[positon])
                        SPUtils.getInstance("qbank-setting")
                                .put("qbank_home_exam_city_" + QbankSettings.getSubjectId(), examInfos[positon].getCityName())
                    }

                    override fun onCancel() {

                    }
                })
            } else {
                setExamCountDown(null)
                // This has to come after setExamCountDown, which always sets this row VISIBLE
                // first. Reversing the two lines would leave the row showing for an empty list.
                findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
                examCountDownDialog = null
            }
        } else {
            findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
            setExamCountDown(null)
            examCountDownDialog = null
        }
    }

    override fun hideBanner() {
        findViewById<FrameLayout>(R.id.qbank_home_banner_gg).visibility = View.GONE
    }

    override fun showBanner() {
        findViewById<FrameLayout>(R.id.qbank_home_banner_gg).visibility = View.VISIBLE
    }

    /**
     * A notice is shown only when getIsAlert() is 1. A null entity or any other value is ignored.
     */
    private val pointsUpdateObserver = Observer<HomePointsUpdateEntity> {
        if (it != null && it.getIsAlert() == 1) {
            onToastMessage(it.getDetails())
        }
    }

    /**
     * Every emission, null included, shows the maintenance overlay. A null value only hides the
     * time row, while a string is shown as the time. The overlay's close button finishes the
     * activity.
     */
    private val maintainObserver = Observer<String> {
        maintainView.visibility = View.VISIBLE
        if (it == null) {
            maintainLl.visibility = View.GONE
        } else {
            maintainLl.visibility = View.VISIBLE
            maintainTime.text = it
        }
    }

    private val modelsObserver = Observer<ArrayList<HomeModelInfoEntity>> { models ->
        renderModels(models)
    }

    /**
     * Clearing the flag here is what stops loadData from calling loadUpdateStatus again. After the
     * first true value, the guide dialog is never requested again.
     */
    private val exportDialogObserver = Observer<Boolean> {
        if (it != null && it) {
            QbankErrorExportGuideDialog().show(supportFragmentManager, "dialog_qbankerror_export")
            SPUtils.getInstance("qbank-setting")
                    .put("qbank_first_show_export_pdf_dialog", false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_home
    }

    /**
     * There are three paths. Online with unchanged login, only user info and the header are
     * reloaded. Online with changed login, all data is refreshed and the new state is recorded.
     * Offline, refreshData only swaps in the network error fragment.
     */
    override fun onResume() {
        super.onResume()
        //判断是否有网络
        if (NetworkUtils.isConnected()) {
            if (UserFacade.isLoggedIn() == loggedIn) {
                //获取用户信息
                qbankHomeViewModel.loadUserInfo(
                        QbankSettings.getSkuId().toLong(),
                        QbankSettings.getSubjectId()
                )
                refreshUserHead()
            } else {
                refreshData()
                refreshUserHead()
                loggedIn = UserFacade.isLoggedIn()
            }
        } else {
            refreshData()
        }
    }

    /**
     * Every observer uses this activity as its lifecycle owner, so updates are delivered only
     * while the activity is at least started and stop once it is destroyed. This also assigns the
     * lateinit qbankHomeViewModel that all loaders use.
     */
    override fun createViewModel(): QbankBaseViewModel? {
        qbankHomeViewModel = ViewModelProviders.of(this).get(QbankHomeViewModel::class.java)
        qbankHomeViewModel.subjectsLiveData.observe(this, subjectsObserver)
        qbankHomeViewModel.examInfosLiveData.observe(this, examInfosObserver)
        qbankHomeViewModel.userInfoLiveData.observe(this, userInfoObserver)
        qbankHomeViewModel.modelInfosLiveData.observe(this, modelsObserver)
        qbankHomeViewModel.pointsUpdateLiveData.observe(this, pointsUpdateObserver)
        qbankHomeViewModel.timeRangeLiveData.observe(this, maintainObserver)
        // Resetting to false right after showing makes the dialog fire once per true value. The
        // reset emission fails the check, and a later true shows it again. A null value throws at
        // !!.
        qbankHomeViewModel.noAuthLiveData.observe(this, Observer {
            if (it!!) {
                serverBusyDialog.show()
                qbankHomeViewModel.noAuthLiveData.value = false
            }
        })
        qbankHomeViewModel.updateSuccessLiveData.observe(this, exportDialogObserver)
        return qbankHomeViewModel
    }

    /**
     * Recording login state here means the first onResume takes the unchanged branch.
     * retryListener goes into extras before any error fragment can be created.
     */
    override fun initData(bundle: Bundle?) {
        loggedIn = UserFacade.isLoggedIn()
        qbankHomeMorePopup = MoreMenuPopup(this)
        extras.putParcelable("listener", retryListener)

    }

    override fun initView(view: View?) {
        titlePullIv = findViewById<ImageView>(R.id.qbank_home_title_pull_iv)
        shadowView = findViewById<View>(R.id.qbank_home_shadow_iv)
        titleText = findViewById<TextView>(R.id.qbank_home_title_tv)
        handIv = findViewById<ImageView>(R.id.qbank_home_head_iv)
        day1 = findViewById<TextView>(R.id.qbank_home_exam_day1)
        day2 = findViewById<TextView>(R.id.qbank_home_exam_day2)
        day3 = findViewById<TextView>(R.id.qbank_home_exam_day3)
        daytv1 = findViewById<TextView>(R.id.qbank_home_exam_tv1)
        daytv2 = findViewById<TextView>(R.id.qbank_home_exam_tv2)
        srl = findViewById<SmartRefreshLayout>(R.id.qbank_home_srl)
        sv = findViewById<ScrollView>(R.id.qbank_home_sv)
        maintainClose = findViewById<ImageView>(R.id.qbank_maintain_close)
        maintainTime = findViewById<TextView>(R.id.qbank_maintain_time)
        maintainView = findViewById(R.id.qbank_home_maintain_view)
        maintainLl = findViewById<LinearLayout>(R.id.qbank_maintain_ll)
        // A retry from the server-busy dialog reruns refreshData only. The banner is not reloaded
        // on this path.
        serverBusyDialog = ServerBusyDialog(context)
                .setListener(object : ServerBusyDialog.OnRetryListener {
                    override fun onRetry(dialog: DialogInterface) {
                        refreshData()
                    }
                })
    }

    override fun initListener() {
        // refreshData calls srl.finishRefresh() on both its online and offline paths.
        srl.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            loadBanner()
            refreshData()
        })
        // Closing the maintenance overlay leaves the home screen altogether, not just the overlay.
        maintainClose.setOnClickListener { finish() }

    }

    override fun loadData() {
        // A non-empty subject list passed in the "data" extra is rendered directly and saves a
        // loadSubjects request. loadSubjects is only used when the extra is missing or empty.
        val subjects = intent.getSerializableExtra("data") as ArrayList<HomeSubjectEntity>?
        val subjectName = QbankSettings.getSubjectName()
        //设置班次名字
        titleText.text = if (subjectName.length > 10) {
            // Names over 10 characters are cut. A 12-character name shows its first 10 characters
            // followed by "...", and names of 10 or fewer are shown whole.
            subjectName.substring(0, 10) + "..."
        } else {
            subjectName
        }
        if (NetworkUtils.isConnected()) {
            if (subjects != null && subjects.size > 0) {
                renderSubjects(subjects)
            } else {
                //加载班次列表
                qbankHomeViewModel.loadSubjects(QbankSettings.getSkuId().toLong(), false)
            }
            // The points-update notice is only requested online and only on this first load, not
            // by refreshData.
            qbankHomeViewModel.loadPointsUpdate(QbankSettings.getSubjectId())

            refreshData()
        } else {
            // Offline, cached counts, subjects and models fill the screen, and no view-model
            // request is made.
            showOfflineData()
        }
        //首页样式（用户信息）的显示
        refreshUserHead()
        // Scrolls back to the top so the header and countdown are visible after the content is
        // rebuilt.
        sv.scrollTo(0, 0)
        loadBanner()
        if (NetworkUtils.isConnected()) {
            // The export guide is requested only when online, when the service config enables PDF
            // export, and when the first-show flag is still true. The flag reads true when it was
            // never stored.
            if (QbankServiceConfig.getInstance(this@QbankHomeActivity).isErrorExportPdfEnabled &&
                SPUtils.getInstance("qbank-setting")
                    .getBoolean("qbank_first_show_export_pdf_dialog", true)) {
                qbankHomeViewModel.loadUpdateStatus(QbankSettings.getSubjectId())
            }
        }
    }

    /**
     * 首页样式（用户信息）的显示
     */
    fun refreshUserHead() {
        //头像
        Glide.with(this)
                .load(UrlUtils.buildUrl(QbankUserInfo.getUserAvatarUrl()))
                .placeholder(R.drawable.nqbank_user_img)//默认图
                .error(R.drawable.nqbank_user_img)//错误图
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(handIv)
        // The name is read even when logged out, but it is only displayed when UserFacade reports
        // a login.
        var name: String = QbankUserInfo.getUserName()
        //设置头像右侧的显示样式，已登录模式下时【用户名】，未登录时模式下时：【登录/注册】
        if (UserFacade.isLoggedIn()) {
            // The label depends on the login state alone. A logged-in user whose name is blank
            // still gets no 登录/注册 prompt.
            findViewById<TextView>(R.id.qbank_home_name_tv).text = name
        } else {
            findViewById<TextView>(R.id.qbank_home_name_tv).text = "登录/注册"
        }
    }

    /**
     * Order of work: the error fragment with retry support first, then the cached stats, then
     * subject and model lists parsed in the background.
     */
    private fun showOfflineData() {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment().newInstance(extras))
                .commit()
        setExamCountDown(null)

        val offLineTopicQuantity = SPUtils.getInstance("qbank-setting")
                .getString("qbank_home_user_topic_quantity_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId())
        val offLineuserAccuracy = SPUtils.getInstance("qbank-setting")
                .getString("qbank_home_user_accuracy_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId())
        // Both cached strings must be non-empty. If either one is missing, both views fall back to
        // "0" and "0%" so the pair always stays consistent.
        if (offLineTopicQuantity.isNotEmpty() && offLineuserAccuracy.isNotEmpty()) {
            findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = offLineTopicQuantity
            findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = offLineuserAccuracy
        } else {
            findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = "0"
            findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = "0%"
        }
        // 在协程中读取缓存的班次和模板列表
        GlobalScope.launch { loadOfflineSubjects() }
        // Each launch parses JSON off the main thread and posts its rendering back with
        // runOnUiThread, because renderSubjects and renderModels touch views and fragments. The
        // two coroutines are independent, so either may finish first.
        GlobalScope.launch { loadOfflineModels() }
    }

    /**
     * Reads a JSON array stored per SKU id only, not per subject, and maps each element to a
     * HomeSubjectEntity. A stored value that is not a JSON array makes asJsonArray throw inside
     * the coroutine.
     */
    private fun loadOfflineSubjects() {
        if (SPUtils.getInstance("qbank-setting")
                        .getString("qbank_transfer_subject_data_" + QbankSettings.getSkuId())
                        .isNotEmpty()) {
            val jsonElement = JsonParser()
                    .parse(
                            SPUtils.getInstance("qbank-setting")
                                    .getString(
                                            "qbank_transfer_subject_data_" + QbankSettings.getSkuId()
                                    )
                    )
            val array = jsonElement.asJsonArray
            val gson = Gson()
            val result = ArrayList<HomeSubjectEntity>()
            for (`object` in array) {
                result.add(gson.fromJson(`object`, HomeSubjectEntity::class.java))
            }
            runOnUiThread { renderSubjects(result) }
        } else {
            // With nothing cached, renderSubjects(null) clears subjectPopup, so the title cannot
            // open a subject list.
            runOnUiThread { renderSubjects(null) }
        }
    }

    /**
     * The key matches the one renderModels writes, so this replays the last model list saved for
     * the current SKU and subject.
     */
    private fun loadOfflineModels() {
        if (SPUtils.getInstance("qbank-setting")
                        .getString(
                                "qbank_home_moodel_infos_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId()
                        )
                        .isNotEmpty()
        ) {
            val jsonElement = JsonParser()
                    .parse(
                            SPUtils.getInstance("qbank-setting")
                                    .getString(
                                            "qbank_home_moodel_infos_" + QbankSettings.getSkuId() + "_" + QbankSettings.getSubjectId()
                                    )
                    )
            val array = jsonElement.asJsonArray
            val gson = Gson()
            val result = ArrayList<HomeModelInfoEntity>()
            for (`object` in array) {
                result.add(gson.fromJson(`object`, HomeModelInfoEntity::class.java))
            }
            runOnUiThread { renderModels(result) }
        } else {
            // With no cache, renderModels hides the grid and places QbankNotDataFragment in the
            // frame.
            runOnUiThread { renderModels(null) }
        }
    }

    /**
     * Activity的事件点击click
     */
    fun homeClick(view: View) {
        // Dispatches by view id, so this must be the onClick handler for every listed view.
        val id = view.id
        //点击头像右侧登陆选项【用户名】，未登录下的【登录/注册】
        if (id == R.id.qbank_home_head_iv || id == R.id.qbank_home_name_tv) {
            // The header and name only react when logged out. Logged-in taps on them do nothing.
            if (!UserFacade.isLoggedIn()) {
                ConsultDialog(this, "r_tiku").show()
            }
        } else if (id == R.id.qbank_home_back_iv) {
            finish()
        } else if (id == R.id.qbank_home_more_iv) {
            // The more menu requires login. A logged-out tap shows the consult dialog and returns
            // before the popup opens.
            if (!UserFacade.isLoggedIn()) {
                ConsultDialog(this, "r_tiku").show()
                return
            }
            qbankHomeMorePopup.showAt(view)
        } else if (id == R.id.qbank_home_title_pull_cl) {
            if (subjectPopup != null) {
                // Opening the popup rotates the arrow and fades in the shadow. The onDismiss2
                // callback set up in renderSubjects reverses both.
                qbankHomeViewModel.rotateArrow(titlePullIv, true)
                subjectPopup!!.showAt(view)
                shadowView.startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.nqbank_home_pop_fade_in)
                )
                shadowView.visibility = View.VISIBLE
            }
        } else if (id == R.id.qbank_home_exam_count_down_ll) {
            if (examCountDownDialog != null) {
                examCountDownDialog!!.show()
            }
        }
    }

    /**
     * The saved exam city is keyed by subject id alone, so two SKUs that share a subject id also
     * share the city.
     */
    fun getExamCityName(): String {
        return SPUtils.getInstance("qbank-setting")
                .getString("qbank_home_exam_city_" + QbankSettings.getSubjectId())
    }

    /**
     * Online, it starts independent requests whose results arrive later through the observers.
     * Offline, it only swaps in the error fragment. In both cases the refresh spinner is stopped
     * at once, without waiting for any response.
     */
    fun refreshData() {
        if (NetworkUtils.isConnected()) {
            qbankHomeViewModel.loadExamInfos(
                    QbankSettings.getSkuId().toLong(),
                    QbankSettings.getSubjectId()
            )
            qbankHomeViewModel.loadUserInfo(
                    QbankSettings.getSkuId().toLong(),
                    QbankSettings.getSubjectId()
            )
            qbankHomeViewModel.loadModelInfos(
                    QbankSettings.getSkuId().toLong(),
                    QbankSettings.getSubjectId()
            )
            //请求VIP信息
            IntegralExportHelper.fetchVipBySku(1, object : IntegralCallback {
            })
        } else {
            supportFragmentManager
                    .beginTransaction()
                    .replace(
                            R.id.qbank_home_frame,
                            QbankNetWorkErrorFragment().newInstance(extras)
                    ).commit()
        }
        srl.finishRefresh()
    }

    /**
     * The selected position is the last subject whose name equals the saved subject name, or -1
     * when none matches. With names [A, B, A] and saved name A, the popup gets position 2.
     */
    private fun renderSubjects(subjects: ArrayList<HomeSubjectEntity>?) {
        if (subjects != null && subjects.size > 0) {
            titlePullIv.visibility = View.VISIBLE
            var i = 0
            val size = subjects.size
            var selectPosition = -1
            while (i < size) {
                if (subjects[i].getSubName() == QbankSettings.getSubjectName()) {
                    selectPosition = i
                }
                i++
            }
            subjectPopup = SubjectPopup(this, subjects, selectPosition,
                    object : SubjectPopup.PopClickListener {
                        override fun onItemClick(position: Int) {
                            // Switching subject applies the same 10-character title rule as
                            // loadData.
                            titleText.text = if (subjects[position].getSubName().length > 10) {
                                subjects[position].getSubName().substring(0, 10) + "..."
                            } else {
                                subjects[position].getSubName()
                            }
                            // The id and name are stored before refreshData, because refreshData
                            // and every cache key read the subject from QbankSettings.
                            QbankSettings.setSubjectId(subjects[position].getId())
                            QbankSettings.setSubjectName(subjects[position].getSubName())
                            refreshData()
                        }
                    },
                    object : SubjectPopup.DismissCallback {
                        override fun onDismiss2() {
                            shadowView.startAnimation(
                                    AnimationUtils.loadAnimation(
                                            this@QbankHomeActivity,
                                            R.anim.nqbank_home_pop_fade_out
                                    )
                            )
                            shadowView.visibility = View.GONE
                            qbankHomeViewModel.rotateArrow(titlePullIv, false)
                        }
                    })
        } else {
            subjectPopup = null
        }
    }

    /**
     * 处理数据，在首页模板列表样式的显示
     */
    private fun renderModels(models: ArrayList<HomeModelInfoEntity>?) {
        // A null or empty list hides the grid, shows the no-data fragment and returns before the
        // cache write, so the previously cached model list is kept.
        if (models == null || models.size <= 0) {
            findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = View.GONE
            supportFragmentManager
                    .beginTransaction()
                    .replace(
                            R.id.qbank_home_frame,
                            QbankNotDataFragment()
                    ).commit()
            return
        }
        val gridModels = ArrayList<HomeModelInfoEntity>()
        var hasFragment = false
        // Models with getIsDefault() equal to 1 choose the fragment in qbank_home_frame. Every
        // other model goes to the grid only when its code is one of the eight codes handled by the
        // click switch below.
        for (i1 in 0 until models.size) {
            if (models[i1].getIsDefault() == 1) {
                // This error fragment is built without extras, so unlike the one in
                // showOfflineData it receives no retryListener.
                if (!NetworkUtils.isConnected()) {
                    supportFragmentManager
                            .beginTransaction()
                            .replace(
                                    R.id.qbank_home_frame,
                                    QbankNetWorkErrorFragment()
                            ).commit()
                } else {
                    val bundle = Bundle()
                    bundle.putParcelable("flistener", notDataListener)
                    // The fragment receives model_vip_state as true only when the model's
                    // getIsVip() is 2.
                    bundle.putBoolean(
                            "model_vip_state",
                            models[i1].getIsVip() == 2
                    )
                    when (models[i1].getCode()) {
                        2 // 章节测试
                        -> {
                            supportFragmentManager
                                    .beginTransaction()
                                    .replace(
                                            R.id.qbank_home_frame,
                                            QbankTestChapterFragment().newInstance(bundle)
                                    ).commit()
                        }
                        8 // 专项联系
                        -> {
                            supportFragmentManager
                                    .beginTransaction()
                                    .replace(
                                            R.id.qbank_home_frame,
                                            QbankSpecialListFragment().newInstance(bundle)
                                    ).commit()
                        }
                        21 // 考点测试
                        -> {
                            supportFragmentManager
                                    .beginTransaction()
                                    .replace(
                                            R.id.qbank_home_frame,
                                            QbankTestingPointsFragmentNew().newInstance(bundle)
                                    ).commit()
                        }
                        else
                        -> supportFragmentManager
                                .beginTransaction()
                                .replace(
                                        R.id.qbank_home_frame,
                                        QbankNotDataFragment()
                                ).commit()
                    }
                }
                // If several models are marked default, each one replaces the frame in turn and
                // the last commit wins.
                hasFragment = true
            } else {
                val code = models[i1].getCode()
                if (code == 8 || code == 21 || code == 2 || code == 3
                        || code == 5 || code == 20 || code == 1 || code == 12) {
                    gridModels.add(models[i1])
                }
            }
        }
        if (!hasFragment) {
            // With no default model, the no-data fragment fills the frame while the grid still
            // shows the other models.
            supportFragmentManager
                    .beginTransaction()
                    .replace(
                            R.id.qbank_home_frame,
                            QbankNotDataFragment()
                    ).commit()
        }
        findViewById<GridViewPager>(R.id.qbank_home_gv)
                .setPageSize(4)
                .setGridItemClickListener(object : GridViewPager.OnGridItemClickListener {
                    override fun onGridItemClick(
                            parentPosition: Int,
                            childPosition: Int,
                            homeModelInfo: HomeModelInfoEntity
                    ) {
                        // Login is checked first, then VIP status. A non-VIP user tapping a model
                        // whose getIsVip() is 2 gets a dialog and no navigation.
                        if (!UserFacade.isLoggedIn()) {
                            ConsultDialog(this@QbankHomeActivity, "r_tiku").show()
                            return
                        } else {
                            if (!QbankUserInfo.isVip() && homeModelInfo.getIsVip() == 2) {
                                if (userInfo != null) {
                                    //弹出充值框
                                    VipDialogHelper.showVipOnlyDialog(context, supportFragmentManager)
                                } else {
                                    //弹出自定义的充值弹出框
                                    showVipDialog()
                                }
                                return
                            }
                        }
                        val listIntent = Intent(this@QbankHomeActivity, QbankPSCListActivity::class.java)
                        when (homeModelInfo.getCode()) {
                            //专项联系，章节测试，考点测试 这跳转到QbankPSCListActivity页面，对应的code不同
                            2 -> startActivity(listIntent.putExtra("code", 2))
                            8 -> startActivity(listIntent.putExtra("code", 8))
                            // Code 21 opens the list screen with code 10. Codes 2 and 8 are passed
                            // through unchanged.
                            21 -> startActivity(listIntent.putExtra("code", 10))
                            12 -> startActivity(Intent(this@QbankHomeActivity, QbankFastTrainActivity::class.java))

                            // Code 1 sends a refresh broadcast instead of opening a screen.
                            1 -> QbankBroadcasts.sendQbankRefresh()
                            5
                            -> startActivity(
                                    Intent(
                                            this@QbankHomeActivity,
                                            QbankBetActivity::class.java
                                    )
                            )
                            3
                            -> startActivity(
                                    Intent(
                                            this@QbankHomeActivity,
                                            QbankHistoryActivity::class.java
                                    )
                            )
                            20 // 主题训练
                            -> startActivity(
                                    Intent(
                                            this@QbankHomeActivity,
                                            QbankTopicTrainingActivity::class.java
                                    )
                            )
                        }
                    }
                }).setGridItemLongClickListener(EmptyGridPageListener())
                .bindData(gridModels)
        // The grid is only shown after its data is bound, and only on the non-empty path.
        findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = View.VISIBLE
        //保存模块列表信息到SPUtils
        SPUtils.getInstance("qbank-setting")
                .put(
                        "qbank_home_moodel_infos_" + QbankSettings.getSkuId()
                                + "_" + QbankSettings.getSubjectId(),
                        Gson().toJson(models)
                )
    }

    /**
     * 首页考试倒计时的显示
     */
    fun setExamCountDown(data: HomeExamInfosEntity?) {
        // Everything is made visible first, so views hidden by an earlier call, such as day3 or
        // the whole row, do not stay hidden.
        day1.visibility = View.VISIBLE
        day2.visibility = View.VISIBLE
        day3.visibility = View.VISIBLE
        daytv2.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
        if (data != null) {//考试信息不为空
            //1.设置预测考试和考试倒计时
            daytv1.text = if (data.getType() == 1) "预计开考" else "考试倒计时"
            // For type 1 the unit label is 月, with the 次年 suffix when isNextYear() is true. Every
            // other type uses 天.
            daytv2.text =
                    if (data.getType() == 1) if (!data.isNextYear()) "月" else "月 (次年)" else "天"
            //2.设置预测开考和考试倒计时的days值
            if (data.getType() == 1) {
                // A type 1 ext is expected to be two digits. "05" shows 0 and 5 and hides day3.
                // Any other length leaves the digits from the previous call.
                if (data.getExt().toString().length == 2) {
                    day1.text = data.getExt().substring(0, 1)
                    day2.text = data.getExt().substring(1, 2)
                    day3.visibility = View.GONE
                }
            } else {
                // "000" hides every digit view and the unit, leaving only the message in daytv1.
                // Three other digits, for example "123", fill day1 to day3 with 1, 2 and 3.
                if (data.getExt().toString() == "000") {
                    daytv1.text = "今日考试，祝晨星学员旗开得胜！"
                    day1.visibility = View.GONE
                    day2.visibility = View.GONE
                    day3.visibility = View.GONE
                    daytv2.visibility = View.GONE
                } else if (data.getExt().toString().length == 3) {
                    day1.text = data.getExt().substring(0, 1)
                    day2.text = data.getExt().substring(1, 2)
                    day3.text = data.getExt().substring(2, 3)
                }
            }
            //考试倒计时过期都不显示倒数据,显示三个-
            if (data.getExt().toString() == "-1") {
                // "-1" and "-2" override whatever the type branch set, whatever the type. "-2"
                // also hides the whole countdown row, which the start of this method had made
                // visible.
                daytv1.text = "考试倒计时"
                daytv2.text = "天"
                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
            } else if (data.getExt().toString() == "-2") {//预计开考过期了就都隐藏
                daytv1.text = "考试倒计时"
                daytv2.text = "天"
                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility =
                        View.GONE
            }

        } else {
            // Without exam data, the row shows a day countdown with three dashes.
            daytv1.text = "考试倒计时"
            daytv2.text = "天"
            day1.text = "-"
            day2.text = "-"
            day3.text = "-"
            day3.visibility = View.VISIBLE
        }
    }

    /**
     * 用户充值弹出位
     */
    fun showVipDialog() {
        // The consult button only sends the "c_guide_vip" broadcast when QbankSettings.isSkuZx is
        // set; otherwise it shows a toast.
        CommonDialog2(this)
                .setContentText("本项目只有VIP成员可以学习哈!")
                .setStyle(1)
                .setButtonText("点击咨询")
                .setIconResource(R.drawable.nqbank_dialog_common_consult)
                .setCloseVisible(true)
                .setDismissible(false)
                .setSingleListener(object : CommonDialog2.SingleButtonListener {
                    // The consult broadcast is only sent for SKUs flagged by
                    // QbankSettings.isSkuZx().
                    override fun onConfirm() {
                        if (QbankSettings.isSkuZx()) {
                            QbankBroadcasts.sendConsultBroadcast(
                                    "c_guide_vip"
                            )
                        } else {
                            showToast("暂未开通咨询功能")
                        }
                    }
                }).show()
    }

    /**
     * 弹出一个通知的弹出框，并且显示 text
     */
    fun onToastMessage(text: String) {
        // The notice cannot be dismissed from outside. Its only button uses
        // EmptyConsultDialogListener.
        CommonDialog2(this)
                .setContentText(text)
                .setStyle(0)
                .setDismissible(false)
                .setTitleText("通 知")
                .setButtonText("我知道了")
                .setSingleListener(EmptyConsultDialogListener()).show()
    }

    /**
     * A confirm handler with an empty body, for dialogs whose button needs no extra action.
     */
    class EmptyConsultDialogListener : CommonDialog2.SingleButtonListener {
        override fun onConfirm() {}

    }

    /**
     * Each call replaces the banner fragment, so retry and pull-to-refresh get a new one;
     * hideBanner and showBanner are the IParentViewControl side that toggles its container.
     */
    fun loadBanner() {
        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.qbank_home_banner_frame,
                        ADBannerAPI.createBannerFragment(
                                15, -1, 1035, 263,
                                R.drawable.nqbank_home_banner_empty
                        )
                ).commit()
    }

    /**
     * A long-click handler with an empty body, so long presses on grid entries do nothing.
     */
    class EmptyGridPageListener : GridViewPager.OnGridItemLongClickListener {
        override fun onGridItemLongClick(
                parentPosition: Int,
                childPosition: Int,
                modelinfo: HomeModelInfoEntity
        ) {
        }
    }
}
