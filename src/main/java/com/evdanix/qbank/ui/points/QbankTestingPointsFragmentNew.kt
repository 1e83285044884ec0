/*
 * Shows a two-level list of testing points for the current subject and opens a practice paper when
 * a point is used. The ViewModel's chapterPoints LiveData fills the level-one list and its
 * knowledgePoints LiveData fills the level-two children, and both are requested through
 * loadTestingPoints. The fields pointId and pointType decide how each result is applied; the
 * adapter callbacks and onResume change them. Arguments read in initView decide whether the title
 * bar and VIP badge show and whether the ViewModel's own empty and error states are used. Clicks
 * on a point pass login and VIP checks before a paper is launched.
 */
package com.evdanix.qbank.ui.points

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.common.UserFacade
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.points.QbankPointOneAdapter
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.listener.TestingPointsActionListener
import com.evdanix.qbank.ui.home.dialog.ConsultDialog
import com.evdanix.qbank.ui.points.viewmodel.QbankTestingPointsViewModel
import com.evdanix.qbank.utils.QbankBroadcasts
import com.evdanix.qbank.utils.VipDialogHelper
import com.evdanix.qbank.view.CommonDialog2

class QbankTestingPointsFragmentNew : QbankBaseFragment() {
    /**
     * Builds and returns a new fragment that carries the given bundle; the fragment it is called
     * on is left unchanged, so callers need an existing instance to reach it.
     */
    fun newInstance(bundle: Bundle): QbankTestingPointsFragmentNew {
        val qbankTestingPointsFragmentNew = QbankTestingPointsFragmentNew()
        qbankTestingPointsFragmentNew.arguments = bundle
        return qbankTestingPointsFragmentNew
    }
    lateinit var llLayout : LinearLayout
    lateinit var vipImageView : ImageView
    lateinit var qbankTestingPointsViewModel: QbankTestingPointsViewModel
    lateinit var testingPointsRecycler: RecyclerView
    lateinit var adapterRecyclerView: RecyclerView
    var pointListener: com.evdanix.qbank.listener.TestingPointsActionListener? = null
    /**
     * Stays null until the first non-empty level-one list arrives with pointId at 0, so every
     * adapter?. call before that does nothing.
     */
    var adapter: QbankPointOneAdapter? = null
    private var vipState = false
    lateinit var listTestingCl : ConstraintLayout
    var notDataListener : QbankHomeNotDataListener?= null//回调 判断数据是否为空了
        private set
    /**
     * Zero means no level-one point has been selected yet; pointsObserver checks for a value above
     * zero to choose between building a new adapter and refreshing the existing one.
     */
    var pointId:Long = 0
    var showTitle = true
        private set
    var pointType = 1        //1：一级，2：二级


    override fun getLayoutId(): Int =
        R.layout.nqbank_fragment_list_testing_points


    override fun createViewModel(): QbankBaseViewModel {
        // The lateinit ViewModel is assigned here, and requestData, onResume and both observers
        // use it, so none of them may run before this method.
        qbankTestingPointsViewModel = ViewModelProviders.of(this).get(QbankTestingPointsViewModel::class.java)
        qbankTestingPointsViewModel.chapterPoints.observe(this,pointsObserver)
        qbankTestingPointsViewModel.knowledgePoints.observe(this,secondPointsObserver)
        requestData()
        return qbankTestingPointsViewModel
    }

    fun requestData(){
        // Offline, the ViewModel is moved to content only when the fragment has no title, and no
        // request is made.
        if (NetworkUtils.isConnected()) {
            qbankTestingPointsViewModel.showContent()
            qbankTestingPointsViewModel.loadTestingPoints(QbankSettings.getSubjectId(), 0,1)
        }else{
            if (!showTitle){
                qbankTestingPointsViewModel.showContent()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Setting pointType to 2 first makes secondPointsObserver treat the level-two reload for
        // the current pointId as an update to children already shown, not a new binding. Example:
        // with pointId 7, level two of point 7 and then level one are requested again.
        pointType = 2
        qbankTestingPointsViewModel.loadTestingPoints(QbankSettings.getSubjectId(), pointId,pointType)
        qbankTestingPointsViewModel.loadTestingPoints(QbankSettings.getSubjectId(), 0,1)
    }
    override fun onRetry() {
        super.onRetry()
        requestData()
    }
    override fun loadData() {

    }
    override fun initView(view: View) {
        llLayout = view.findViewById<LinearLayout>(R.id.ll_layout)
        vipImageView = view.findViewById<ImageView>(R.id.qbank_gv_vip)
        // A missing "flistener" argument leaves the listener null. A wrongly typed one throws here
        // and is only logged; the fragment then runs with whatever was assigned before the throw.
        try {
            arguments?.let {
                notDataListener = it.getParcelable<QbankHomeNotDataListener>("flistener") as QbankHomeNotDataListener?
                vipState = it.getBoolean("model_vip_state", false)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // When no arguments are given the title stays visible, and the ViewModel's empty and error
        // states are then never used by the observers.
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        if (showTitle){
            llLayout.visibility = View.VISIBLE
        }else{
            llLayout.visibility = View.GONE
        }

        if (vipState){
            vipImageView.visibility = View.VISIBLE
        }else{
            vipImageView.visibility = View.GONE
        }
        testingPointsRecycler = view.findViewById(R.id.qbank_fragment_list_testing_points_rv)
        listTestingCl = view.findViewById(R.id.qbank_fragment_list_testing_cl)
        testingPointsRecycler.layoutManager = LinearLayoutManager(activity)
        // Only the top margin of the empty view changes here; whether the empty state shows is
        // decided in the observers.
        stateHelper.setEmptyTopMargin(150f)
    }


    override fun initData(bundle: Bundle?) {
    }
    override fun initListener() {

    }

    private val pointsObserver = object : Observer<ArrayList<TestingPointsEntity>?> {
        override fun onChanged(data: ArrayList<TestingPointsEntity>?) {
            if (pointId > 0){//选择了一级点
                if (data != null){
                    // An empty list and a null list (a failed request) both notify notDataListener.
                    // Without a title, an empty list shows the empty state and a null list the error state.
                    if (data.size == 0){
                        notDataListener?.onNoDataClick()
                        if (!showTitle){//没有标题的空数据状态
                            qbankTestingPointsViewModel.showEmpty()
                        }
                        listTestingCl.visibility = View.GONE
                    }else{
                        qbankTestingPointsViewModel.showContent()
                        listTestingCl.visibility = View.VISIBLE
                        // After a level-one point has been selected, a new level-one list goes
                        // into the existing adapter rather than a new one; if adapter is still
                        // null the list is not filled.
                        adapter?.data = data
                        adapter?.notifyDataSetChanged()
                    }
                }else{
                    notDataListener?.onNoDataClick()
                    listTestingCl.visibility = View.GONE
                    if (!showTitle){//没有标题的空数据状态
                        qbankTestingPointsViewModel.showError()
                    }
                }
            }else{
                //data是 考点列表
                if (data != null){
                    if (data.size == 0) {
                        notDataListener?.onNoDataClick()
                        if (!showTitle){//没有标题的空数据状态
                            qbankTestingPointsViewModel.showEmpty()
                        }
                        listTestingCl.visibility = View.GONE
                    } else {
                        qbankTestingPointsViewModel.showContent()
                        listTestingCl.visibility = View.VISIBLE
                        // Click and delete open a paper with level 1, while expand, collapse,
                        // check and share use level 2; that level becomes pointType after a paper
                        // is started.
                        adapter = QbankPointOneAdapter(data, object : TestingPointsActionListener{
                            override fun onPointsClick(entity: TestingPointsEntity) {
                                handlePointClick(entity,1)
                            }
                            override fun onPointsExpand(entity: TestingPointsEntity) {
                                handlePointClick(entity,2)
                            }
                            override fun onPointsCollapse(entity: TestingPointsEntity) {
                                handlePointClick(entity,2)
                            }
                            override fun onPointsDelete(entity: TestingPointsEntity) {
                                handlePointClick(entity,1)
                            }

                            override fun onPointsCheck(entity: TestingPointsEntity) {
                                handlePointClick(entity,2)
                            }

                            override fun onPointsShare(entity: TestingPointsEntity) {
                                handlePointClick(entity,2)
                            }

                            override fun onChildSelected(id: Long, rv: RecyclerView, isSelect: Boolean) {
                                adapterRecyclerView = rv
                                // The selected id becomes pointId, so later level-one results take
                                // the refresh branch of pointsObserver instead of creating a new
                                // adapter.
                                pointId = id
                                pointListener = this//获取一级点列表id，根据是否大于0，来区分列表是一级列表还是二级列表
                                if (isSelect){
                                    // pointType is set to 1 after the request. If the result is
                                    // delivered after this assignment, secondPointsObserver binds
                                    // the children through bindTwoLevelData with pointListener.
                                    qbankTestingPointsViewModel.loadTestingPoints(QbankSettings.getSubjectId(), id, 2)
                                    pointType = 1
                                }
                            }
                        })
                        testingPointsRecycler.adapter = adapter
                    }
                }else{
                    notDataListener?.onNoDataClick()
                    if (!showTitle){//没有标题的空数据状态
                        qbankTestingPointsViewModel.showError()
                    }
                    listTestingCl.visibility = View.GONE
                }
            }
        }
    }

    private val secondPointsObserver = object : Observer<ArrayList<TestingPointsEntity>?> {
        override fun onChanged(data: ArrayList<TestingPointsEntity>?) {
            // With pointType 2 (after onResume or a level-2 click), a non-empty result updates the
            // shown children. An empty or null result hides the list and, without a title, shows
            // the error state.
            if (pointType==2){
                if (data != null && data.size>0){
                    qbankTestingPointsViewModel.showContent()
                    listTestingCl.visibility = View.VISIBLE
                    adapter?.updateTwoLevelData(data)
                }else{
                    listTestingCl.visibility = View.GONE
                    if (!showTitle){//没有标题的空数据状态
                        qbankTestingPointsViewModel.showError()
                    }
                }
            }else{
                // In the bind branch, a result that arrives before any child was selected
                // (pointListener still null) is dropped.
                if (data != null && pointListener != null){
                    adapter?.bindTwoLevelData(data, pointListener!!)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * A user who is not logged in gets the consult dialog. A logged-in user starts the paper when
     * the module is not VIP-only or the user is VIP. Otherwise one of two VIP prompts shows,
     * depending on the integral-shop flag in the qbank-setting preferences. Example: logged in,
     * vipState true, not VIP, flag false gives bnkShowVipDialog, with no paper and pointType
     * unchanged.
     */
    fun handlePointClick(entity: TestingPointsEntity,level:Int) {
        if(UserFacade.isLoggedIn()){
            if (vipState) {
                if (QbankUserInfo.isVip()){
                    startPaper(entity.lastDoStatus, entity.id, entity.lastDoUserPaperId ?: "")
                    // pointType changes only after a paper has been started, so the next
                    // knowledgePoints result is handled for that level.
                    pointType = level
                }else {
                    if (SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false)){
                        //积分商城
                        VipDialogHelper.showVipOnlyDialog(context, fragmentManager)
                    }else{
                        bnkShowVipDialog()
                    }
                }
            }else{
                startPaper(entity.lastDoStatus, entity.id, entity.lastDoUserPaperId ?: "")
                pointType = level
            }
        }else{
            ConsultDialog(context, "r_ztmkzckd_tikuregister").show()
        }
    }

    /**
     * 进入做题
     */
    fun startPaper(lastDoStatus: Int, pointId: Long, userPagerId: String) {
        // pointId here is the parameter, the clicked entity's id, which shadows the fragment field
        // of the same name; it becomes the paper id, and userPagerId becomes the qbank id.
        var status = lastDoStatus
        if (status == 100) status = -1// 状态100按-1传入

        val bundleSkipPager = QbankLauncher(activity as Context, 21, status)
        bundleSkipPager.setPaperId(pointId.toString())
                .setQbankId(userPagerId)
                .launch()
    }

    /**
     * handlePointClick calls this for a logged-in non-VIP user on a VIP-only module when the
     * integral-shop flag is off.
     */
    fun bnkShowVipDialog(){
        // The dialog can only be closed by its close icon or the button, because
        // setDismissible(false) is used. The button sends the consult broadcast only when
        // QbankSettings.isSkuZx() is set, and otherwise shows a toast.
        CommonDialog2(activity!!).setContentText("本项目只有VIP成员可以学习哈!")
                .setStyle(1)
                .setButtonText("点击咨询")
                .setIconResource(R.drawable.nqbank_dialog_common_consult)
                .setCloseVisible(true)
                .setDismissible(false)
                .setSingleListener(object : com.evdanix.qbank.view.CommonDialog2.SingleButtonListener{
                    override fun onConfirm() {
                        if (com.evdanix.qbank.api.QbankSettings.isSkuZx()){
                            com.evdanix.qbank.utils.QbankBroadcasts.sendConsultBroadcast("c_guide_vip")
                        }else{
                            showToast("暂未开通咨询功能")
                        }
                    }
                }).show()
    }

}
