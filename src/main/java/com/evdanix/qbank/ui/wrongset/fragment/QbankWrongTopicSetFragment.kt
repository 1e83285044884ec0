/*
 * Shows the user's wrong-answer testing points as a multi-level expandable list and switches it
 * between normal browsing and a PDF export mode. The ViewModel is taken from the host activity, so
 * both share one instance; createViewModel subscribes observers to its LiveData, and every reload
 * here goes through loadData3, which asks the ViewModel for chapter points that PointsObserver
 * then turns into a new first-level adapter. Expanding a level, toggling export mode and exporting
 * all call the ViewModel, and their results return through the observers. createViewModel must run
 * before initView, because initView calls loadData3, which reads the lateinit ViewModel.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetOneAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetThreeAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetTwoAdapter
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.WrongTopicSetListener
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.utils.PdfExportHelper
import com.evdanix.qbank.utils.TestingPointsUtils
import java.util.concurrent.TimeUnit

class QbankWrongTopicSetFragment : QbankBaseFragment() {

    lateinit var qbankWrongTopicSetViewModel: QbankWrongTopicSetViewModel

    lateinit var notData: View
    private var cache: HashMap<String, Any?>? = null //缓存
    lateinit var retry: TextView
    lateinit var rv: RecyclerView
    /**
     * Each of the three indexes stays -1 until its level is expanded; only the expand callbacks in
     * PointsObserver set them.
     */
    var secondIndex = -1
    var firstIndex = -1
    var thirdIndex = -1
    lateinit var secondaryList: RecyclerView
    lateinit var topicListener: WrongTopicSetListener
    /**
     * Becomes true once a non-empty points list has built adapter. The empty-result branch checks
     * it before calling notifyDataSetChanged, because reading the lateinit adapter before that
     * would throw UninitializedPropertyAccessException.
     */
    var adapterReady = false
    var wrongType = 0//0普通列表 1导出模式
    /**
     * Read from the intent's "type" extra and passed unchanged to every saveCtTitle call.
     */
    var sourceType = 0
    lateinit var netError: View
    lateinit var v_shadow: View
    lateinit var ll_export_btn_layout: LinearLayout
    /**
     * Tracks which label tv_choice_all shows. The select-all click handler, the adapter's
     * selection callback and entering export mode all change it.
     */
    var allSelected = false
    lateinit var tv_choice_all: TextView
    lateinit var tv_submit_export: TextView
    lateinit var adapter: QbankWrongTopicSetOneAdapter
    /**
     * Starts as the subject id and may be replaced by the "mId" extra. Only saveCtTitle uses it;
     * loading and export read QbankSettings.getSubjectId() directly.
     */
    var memberId = QbankSettings.getSubjectId()
    var extraInfo: HashMap<String, Any?> = HashMap<String, Any?>()
    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_topic_set
    }

    override fun createViewModel(): QbankBaseViewModel {
        // Scoped to requireActivity(), so the activity and this fragment observe and drive the
        // same ViewModel instance.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(requireActivity()).get(QbankWrongTopicSetViewModel::class.java)
        // Each observer uses this fragment as its lifecycle owner, so its callbacks only run while
        // the fragment is active.
        qbankWrongTopicSetViewModel.chapterPoints.observe(this, pointsObserver)
        qbankWrongTopicSetViewModel.ctPrimaryTitle.observe(this, deleteTopicObserver)
        qbankWrongTopicSetViewModel.ctSecondaryTitle.observe(this, deleteSetObserver)
        qbankWrongTopicSetViewModel.ctTertiaryTitle.observe(this, deletePointObserver)
        qbankWrongTopicSetViewModel.ctQuaternaryTitle.observe(this, deleteChapterObserver)
        qbankWrongTopicSetViewModel.exportFlag.observe(this, exportModeObserver)
        qbankWrongTopicSetViewModel.exportPdf.observe(this, pdfExportObserver)
        return qbankWrongTopicSetViewModel
    }

    /**
     * Ignores the bundle parameter and reads the activity intent's extras instead. Any exception,
     * for example from the cast of "info", is printed, and fields not yet set keep their defaults.
     */
    override fun initData(bundle: Bundle?) {
        try {
            val intent = activity!!.intent
            val bundle = intent.extras
            if (bundle != null) {
                sourceType = bundle.getInt("type", 0)
                memberId = bundle.getLong("mId", QbankSettings.getSubjectId())
                if (bundle.getSerializable("info") != null) {
                    extraInfo = bundle.getSerializable("info") as HashMap<String, Any?>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var firstLevelPoints = ArrayList<TestingPointsEntity>()
    var secondLevelPoints = ArrayList<TestingPointsEntity>()
    var thirdLevelPoints = ArrayList<TestingPointsEntity>()


    /**
     * Rebuilds the top-level list whenever chapterPoints emits. A null or empty emission instead
     * shows the no-data view.
     */
    private inner class PointsObserver : Observer<ArrayList<TestingPointsEntity>?> {

        override fun onChanged(points: ArrayList<TestingPointsEntity>?) {
            onPointsLoaded(points)
        }

        /**
         * 显示第一层题目
         */
        private fun onPointsLoaded(points: ArrayList<TestingPointsEntity>?) {
            if (points != null && points.size > 0) {
                (activity as QbankWrongTopicSetActivity).resetSelectMode()
                adapterReady = true
                notData.visibility = View.GONE
                rv.visibility = View.VISIBLE
                // Replaces the field with the emitted list itself; it does not copy the items into
                // the old list.
                firstLevelPoints = points
                // Each expand callback records its index and passes its own level number (1, 2 or
                // 3) as saveCtTitle's third argument. Retry, select and remove all open the same
                // question screen through showPopup.
                val pointsListener: WrongTopicSetListener = object : WrongTopicSetListener {
                    override fun onLevelThreeExpand(index: Int, list: java.util.ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetThreeAdapter) {
                        thirdLevelPoints = list
                        thirdIndex = index
                        qbankWrongTopicSetViewModel.saveCtTitle(memberId, list[index].id, 3, 0, sourceType, extraInfo)
                    }

                    override fun onTopicRetry(examId: Long) {
                        showPopup(examId)
                    }

                    override fun onPointsScrolled(examId: Long, rv: RecyclerView) {
                        secondaryList = rv
                        topicListener = this
                    }

                    override fun onTopicSelected(examId: Long) {
                        showPopup(examId)
                    }

                    override fun onTopicRemoved(examId: Long) {
                        showPopup(examId)
                    }

                    override fun onLevelOneExpand(index: Int, list: java.util.ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetOneAdapter) {
                        firstIndex = index
                        qbankWrongTopicSetViewModel.saveCtTitle(memberId, list[index].id, 1, 0, sourceType, extraInfo)
                    }

                    override fun onLevelTwoExpand(index: Int, list: java.util.ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetTwoAdapter) {
                        secondIndex = index
                        secondLevelPoints = list
                        qbankWrongTopicSetViewModel.saveCtTitle(memberId, list[index].id, 2, 0, sourceType, extraInfo)
                    }
                }
                // Derived from the mode: wrongType 0 gives listType 1, and export mode (wrongType
                // 1) gives listType 2.
                var listType = 1
                if (wrongType != 0) {
                    listType = 2
                }
                // Runs after each selection change and re-checks the adapter data. If every point
                // is selected for PDF, the button offers deselect-all; otherwise it offers
                // select-all.
                this@QbankWrongTopicSetFragment.adapter = QbankWrongTopicSetOneAdapter(firstLevelPoints, pointsListener, listType) { _, _ ->
                    val isAllSelect = TestingPointsUtils.isAllSelectedForPdf(this@QbankWrongTopicSetFragment.adapter.data)
                    if (isAllSelect) {
                        tv_choice_all.text = "取消全选"
                        allSelected = true
                    } else {
                        tv_choice_all.text = "选中全部"
                        allSelected = false
                    }
                }
                rv.adapter = this@QbankWrongTopicSetFragment.adapter
            } else {
                // Clears the shared list and refreshes the adapter only if one exists.
                // resetPageIndex is called so the next load starts over, and in export mode the
                // export bar is hidden because there is nothing to export.
                firstLevelPoints.clear()
                if (adapterReady) {
                    adapter.notifyDataSetChanged()
                }
                netError.visibility = View.GONE
                notData.visibility = View.VISIBLE
                qbankWrongTopicSetViewModel.resetPageIndex()
                if(wrongType==1){
                    ll_export_btn_layout.visibility = View.GONE
                }
            }
        }
    }

    private val pointsObserver: PointsObserver = PointsObserver()
    /**
     * Only the exact success string clears the list locally and shows the no-data view. Any other
     * value, including null, shows the failure toast. Unlike the three observers below, this one
     * does not reload.
     */
    private val deleteTopicObserver: Observer<String?> = object : Observer<String?>  {
        override fun onChanged(s: String?) {
            if("删除成功" == s){
                firstLevelPoints.clear()
                try {
                    adapter.notifyDataSetChanged()
                }catch (e:Exception){
                    e.printStackTrace()
                }

                rv.visibility = View.GONE
                netError.visibility = View.GONE
                notData.visibility = View.VISIBLE

            }else{
                showToast("删除失败")
            }
        }
    }
    /**
     * On the success string this observer, like the next two, refetches the whole list through
     * loadData3; any other value shows the failure toast.
     */
    private val deleteSetObserver: Observer<String?> = object : Observer<String?> {
        override fun onChanged(t: String?) {
            if (TextUtils.equals("删除成功", t)) {
                loadData3()
            } else {
                showToast("删除失败")
            }
        }
    }
    private val deletePointObserver: Observer<String?> = object : Observer<String?> {
        override fun onChanged(t: String?) {
            if (TextUtils.equals("删除成功", t)) {
                loadData3()
            } else {
                showToast("删除失败")
            }
        }
    }
    private val deleteChapterObserver: Observer<String?> = object : Observer<String?> {
        override fun onChanged(t: String?) {
            if (TextUtils.equals("删除成功", t)) {
                loadData3()
            } else {
                showToast("删除失败")
            }
        }
    }
    /**
     * 重新获取错题数据
     */
    fun loadData3() {
        // When offline, no request is made and only the network error view is shown; the retry
        // button calls this method again.
        if (NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            // Passes wrongType so the request matches the current mode, normal or export.
            qbankWrongTopicSetViewModel.loadChapterPoints(QbankSettings.getSubjectId(), 0, 0,wrongType)
        } else {
            netError.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on return only when the shared change flag is set, so an ordinary resume does no
        // network request.
        if (ListLiveDataManager.getInstance().isChange) {
            loadData3()
        }
    }

    /**
     * Offline, the mode switch is not applied at all: wrongType and the export bar stay as they
     * were, and only the error view shows.
     */
    private val exportModeObserver: Observer<Boolean> = object : Observer<Boolean>{
        override fun onChanged(it: Boolean?) {
            if (NetworkUtils.isConnected()) {
                netError.visibility = View.GONE
                // A null value would throw here, because of the !! operator.
                if(it!!){
                    wrongType = 1
                    ll_export_btn_layout.visibility = View.VISIBLE
                    v_shadow.visibility = View.VISIBLE
                    // Entering export mode resets the select-all label and flag, since the reload
                    // below rebuilds the adapter with fresh selections.
                    tv_choice_all.text = "选中全部"
                    allSelected = false
                }else{
                    wrongType = 0
                    ll_export_btn_layout.visibility = View.GONE
                    v_shadow.visibility = View.GONE
                }
                loadData3()
            } else {
                netError.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Passes each export result from the ViewModel to PdfExportHelper together with this
     * fragment's activity.
     */
    private val pdfExportObserver: Observer<ExportPdfVo> = object : Observer<ExportPdfVo> {
        override fun onChanged(exportPdfVo: ExportPdfVo) {
            PdfExportHelper.handleExportResult(activity, exportPdfVo,null)
        }
    }

    override fun initView(view: View) {
        rv = view.findViewById(R.id.qbank_list_wrong_rv)
        rv.layoutManager = LinearLayoutManager(activity)
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        v_shadow = view.findViewById(R.id.v_shadow)
        ll_export_btn_layout = view.findViewById(R.id.ll_export_btn_layout)
        tv_choice_all = view.findViewById(R.id.tv_choice_all)
        tv_submit_export = view.findViewById(R.id.tv_submit_export)

        // Starts the first load as soon as the views are bound, because loadData is left empty.
        loadData3()
    }

    override fun loadData() {

    }

    override fun initListener() {
        retry.setOnClickListener { loadData3() }

        // The click does nothing when the adapter has no data. Otherwise it flips allSelected,
        // updates every item's PDF selection and redraws the list.
        tv_choice_all.setOnClickListener {
            val datas = adapter.data
            if (datas!=null && datas.size > 0) {
                if (allSelected) {
                    tv_choice_all.text = "选中全部"
                    allSelected = false
                    TestingPointsUtils.deselectAllForPdf(adapter.data)
                    adapter.notifyDataSetChanged()
                } else {
                    tv_choice_all.text = "取消全选"
                    allSelected = true
                    TestingPointsUtils.selectAllForPdf(adapter.data)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // throttleFirst keeps the first click in each one-second window and drops the rest, so
        // repeated taps do not send duplicate export requests.
        com.jakewharton.rxbinding2.view.RxView.clicks(tv_submit_export)
                .throttleFirst(1, TimeUnit.SECONDS) //1秒内只执行一次
                .subscribe {
                    // The selected ids come back as one string. An empty string means nothing is
                    // selected, so a toast is shown and no request is sent.
                    val points = TestingPointsUtils.collectExportIds(adapter.data)
                    if (TextUtils.isEmpty(points)) {
                        showToast("请先选中要导出的题目！")
                    } else {
                        qbankWrongTopicSetViewModel.exportPdf(QbankSettings.getSubjectId(),points)
                    }
                }
    }

    fun showPopup(examId: Long) {
        // Every callback opens the same screen with the subject id as paper id, the tapped examId
        // as point id and list type 0.
        QbankLauncher(activity as Context, -100, -1)
                .setPaperId(QbankSettings.getSubjectId().toString())
                .setPointId(examId)
                .setListType(0)
                .launch()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }
}
