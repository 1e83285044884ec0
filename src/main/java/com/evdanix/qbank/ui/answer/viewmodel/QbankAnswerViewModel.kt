/*
 * Holds the state of a question-paper answer screen. initFromIntent reads the launch extras and
 * picks modelType, loadPaper requests the paper through PaperRequest, and showPaper reshapes the
 * result into the flat titles list that the screen pages through. Counting, submitting,
 * collecting, removing and guide checks then read that list along with the paperSource and
 * modelType fixed at start, so initFromIntent must run first and showPaper must run before the
 * rest. Results reach the view only through the MediatorLiveData fields via postValue, while plain
 * public flags such as paperLoading are shared directly with the caller.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import android.content.Intent
import android.view.View
import androidx.lifecycle.MediatorLiveData
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.network.BaseHttpObserver
import com.evdanix.qbank.network.ResponseState
import com.evdanix.qbank.ui.answer.network.PaperRequest
import com.evdanix.qbank.view.QbankAnswerGuideView
import io.reactivex.Flowable

/**
 * Feedback goes through showToast, showError, showBlockingLoading and hideLoading, which are
 * inherited from QbankBaseViewModel.
 */
class QbankAnswerViewModel : QbankBaseViewModel() {
    /**
     *  paper 对应的来源界面
     */
    var paperSource = 0
        private set

    /**
     * Because it is lazy, the request object is created by the first call that needs it (a load,
     * submit, collect, remove or tool check).
     */
    private val mAnswerModel : PaperRequest by lazy {
        PaperRequest()
    }

    /**
     * 当期试卷状态
     */
    var paperStatus = 0
        private set

    /**
     * Derived from paperSource in initFromIntent, where browse mode forces 6, and recomputed for
     * source 20 in applyPaperState. A value of 3 makes showPaper insert type header pages and
     * makes self-assessed titles submit a score instead of isRight.
     */
    var modelType = 0
        private set

    /**
     *  考试相关
     */
    var qbankId : String? = null
        private set
    var examId : Long = -1
        private set
    var classId : Int = -1
        private set
    var topicId : Int = -1
        private set
    /**
     * Read once from the intent, after which the extra is removed.
     */
    var jumpTitleId = -1L
        private set

    /**
     * Passed unchanged to the paper request and to removeTitle, and used as the info of a collect
     * request when present.
     */
    var classInfo : HashMap<String,Any?>? = null
        private set
    /**
     * Null when the extra is missing or is not a HashMap, in which case loadPaper skips its puts.
     * initFromIntent reads its "modelType" entry for source 20.
     */
    var txjxInfo : HashMap<String, Any?>? = null
        private set
    /**
     * 模拟考试类型
     */
    var mockType = 1
        private set
    var classifyId : String? = null
        private set
    /**
     * 模拟考试截止时间
     */
    var examGameEndTime : Long = -1
        private set

    /**
     * 是否是错题解析
     */
    private var wrongAnalysis = false

    /**
     * 是否是浏览试卷
     */
    private var browseMode = false

    /**
     *  考点id
     */
    private var pointId : Long = -1L
    /**
     * Sent with the paper and remove requests, and used as the collect source for sources -100 and
     * -101.
     */
    private var listPointId : Int = -1

    /**
     * 题组中当前子题的下标
     */
    private var childIndex = 0

    /**
     * Also copied into extParams under "workClass", which every full submit carries.
     */
    var workClass = -1
        private set
    /**
     * 是否将作答结果回传到原页面
     */
    private var syncData = false

    /**
     * 额外属性
     */
    private var extParams = HashMap<String,Any?>()

    /**
     * Set only by the first accepted showPaper. For sources -100 and -101, later pages are
     * appended into its first title type; for other sources, later papers do not replace it.
     */
    var paper : PaperEntity? = null
        private set
    /**
     * A flat list rebuilt from paper on every showPaper call. The index arguments of getTitleAt,
     * prepareRemoveTitle, removeTitle and collectTitle refer to it, and entries with titleId <= 0
     * are placeholders that counting and submitting skip.
     */
    val titles : ArrayList<TitleEntity> = arrayListOf()
    /**
     * Becomes true only when showPaper accepts a paper, and stays false when the paper is
     * redirected through userPaperIdLiveData.
     */
    var paperLoaded = false
        private set
    var refreshing = false

    /**
     * 表示当前的paper正在请求异步接口
     */
    var paperLoading = false

    var answerFinished = false

    /**
     * 是否正在显示引导
     */
    var guideShowing = false

    var navigationEnabled = true
    var finishRequested = false

    /**
     * 是否已解锁工具
     */
    var toolUnlocked = false

    /**
     * Sent with each loadPaper. This class only decrements it, after a failed follow-up load for
     * source -100 or -101, and copies it into ListLiveDataManager when syncing.
     */
    var pageNum = 1
    // region livedatas

    val progressVisibility = MediatorLiveData<Int>()
    val guideVisibility = MediatorLiveData<Int>()
    val navVisibility = MediatorLiveData<Int>()
    /**
     * Only ever posted View.VISIBLE, and only when paperSource is -100.
     */
    val clearErrorState = MediatorLiveData<Int>()
    val submitVisibility = MediatorLiveData<Int>()
    val collectVisibility = MediatorLiveData<Int>()

    /**
     * Posted View.VISIBLE only for source 4 when paperStatus is 100.
     */
    val reviewState = MediatorLiveData<Int>()
    /**
     * Carries the current title's hadCollected value, which collectTitle toggles between 0 and 1.
     */
    val collectState = MediatorLiveData<Int>()

    val removedState = MediatorLiveData<Boolean>()
    /**
     * Each post sends the same titles instance, so observers share a list that later showPaper
     * calls clear and refill.
     */
    val titlesLiveData = MediatorLiveData<ArrayList<TitleEntity>>()

    val paperLiveData = MediatorLiveData<PaperEntity>()
    val submitPaperLiveData = MediatorLiveData<PaperEntity>()

    /**
     * Integer codes from several methods: 1 to 3 from updatePageState, 4, 5, 8, 10 and 11 from
     * submit failures, 7 from prepareRemoveTitle, and 9 from a first load failing with code 552.
     */
    val pageState2 = MediatorLiveData<Int>()

    val guideType = MediatorLiveData<Int>()

    /**
     * Posted instead of displaying the paper when showPaper finds status 100 on a paper the screen
     * was not opened with status 100.
     */
    val userPaperIdLiveData = MediatorLiveData<String>()

    // endregion

    fun initFromIntent(intent: Intent) {
        // Without extras, paperSource defaults to 2 and paperStatus to -1.
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE",2)
        paperStatus = intent.getIntExtra("QBANK_PAPER_STATE",-1)

        qbankId = intent.getStringExtra("QBANK_ID")
        examId = intent.getLongExtra("QBANK_EXAM_ID",-1)

        classId = intent.getIntExtra("QBANK_CLASS_ID",-1)

        jumpTitleId = intent.getLongExtra("QBANK_JUMP_TITLE_ID",-1)

        // The safe casts yield null when the extra is absent or is not a HashMap.
        classInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as? HashMap<String, Any?>
        txjxInfo = intent.getSerializableExtra("QBANK_TXJX_INFO") as? HashMap<String, Any?>

        mockType = intent.getIntExtra("qbank_mock_type", 1)

        classifyId = intent.getStringExtra("QBANK_CLASSIFY_ID")
        examGameEndTime = intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME",-1)


        wrongAnalysis = intent.getBooleanExtra("QBANK_WRONG_ANALYSIS",false)
        browseMode = intent.getBooleanExtra("QBANK_IS_BROWSE",false)

        pointId = intent.getLongExtra("QBANK_POINT_ID",-1)
        listPointId = intent.getIntExtra("QBANK_LIST_POINT",-1)

        workClass = intent.getIntExtra("QBANK_WORK_CLASS",-1)
        extParams["workClass"] = workClass

        syncData = intent.getBooleanExtra("QBANK_SYNC_DATA", false)

        topicId = intent.getIntExtra("QBANK_TOPIC_ID",-1)

        // After this removal, reading the same Intent again gives jumpTitleId its default of -1.
        intent.removeExtra("QBANK_JUMP_TITLE_ID")

        // Examples: source 16 gives 3, source 18 gives 2, and an unlisted source such as 7 gives
        // 1. For source 20 the stored value must equal Int 1 to give 2, so a Long 1 would give 1.
        modelType = when(paperSource) {
            -101 -> 5
            -100 -> 4
            1, 2, 4, 18 -> 2
            3, 5, 9, 16 -> 3
            20 -> {
                if(txjxInfo?.get("modelType") == 1) 2 else 1
            }
            else -> 1
        }

        // Applied after the mapping, so browse mode wins over every source.
        if(browseMode) {
            modelType = 6
        }
    }

    /**
     * 加载试卷
     */
    fun loadPaper() {

        // Cleared in the 1 and 0 branches of the callback but not in branch 2.
        paperLoading = true


        // 错题解析
        if(wrongAnalysis) {
            // wrongAnalysis is checked first, so it wins when both flags are set.
            // modelTypeForRequest follows the same order.
            txjxInfo?.put("modelType",3)
        }
        else if(browseMode) {
            txjxInfo?.put("modelType",4)
        }

        // This value is independent of the modelType field. For example, source 16 has modelType 3
        // but still requests 2 unless one of the flags is set.
        val modelTypeForRequest = if(wrongAnalysis) 3 else if(browseMode) 4 else 2

        mAnswerModel.dispatchPaperRequest(paperSource,
            qbankId,
            examId,
            modelTypeForRequest,
            classId,
            classInfo,
            txjxInfo,
            pageNum,pointId,listPointId,object : BaseHttpObserver<PaperEntity>() {
                override fun onStateChanged(model: ResponseState<PaperEntity>?) {
                    // A null model matches no branch and is ignored.
                    when(model?.state) {
                        1 -> {
                            paperLoading = false


                            val paperRequested = model.data
                            // For sources -100 and -101 with a paper already shown, an empty page
                            // only toasts and the existing paper stays. Any other case with no
                            // title types shows the error state.
                            if(paperRequested == null || paperRequested.titleTypes.isNullOrEmpty()) {
                                if((paperSource == -100 || paperSource == -101) && paper != null) {
                                    showToast("已经是最后一题了")
                                }
                                else {
                                    hideLoading()
                                    showError()
                                }
                            }
                            else {
                                showPaper(paperRequested)
                            }
                        }
                        0 -> {
                            paperLoading = false

                            // A failed follow-up page for -100 or -101 keeps the shown paper and
                            // undoes one step of pageNum.
                            if((paperSource == -100 || paperSource == -101) && paper != null) {
                                showToast("加载失败")
                                pageNum--
                            }
                            else {
                                hideLoading()
                                // Code 552 maps to pageState2 9 instead of the generic error.
                                if(model.code == 552) {
                                    pageState2.postValue(9)
                                }
                                else {
                                    showError()
                                }
                            }
                        }
                        2 -> {
                            // Follow-up pages only toast, while the first load blocks with
                            // loading.
                            if((paperSource == -100 || paperSource == -101) && paper != null) {
                                showToast("更多试题加载中...")
                            }
                            else {
                                showBlockingLoading()
                            }

                        }
                    }
                }
            })
    }

    /**
     * 展示加载到的试卷
     */
    fun showPaper(paper : PaperEntity) {


        // Example: source 2 opened with status -1 gets a paper with status 100 and userPaperId
        // "x". "x" is posted and the method returns, leaving paperLoaded, titles and the loading
        // state untouched.
        if(paperSource != -100 && paperSource != -101 && paperSource != 9 && paperStatus != 100 && paper.status == 100 && !paper.userPaperId.isNullOrEmpty()) {
            userPaperIdLiveData.postValue(paper.userPaperId)
            return
        }

        paperLoaded = true


        // These statuses are forced before applyPaperState copies paper.status into paperStatus.
        // Browse mode and -101 therefore end with paperStatus 100, and -100 ends with -1.
        if(browseMode || paperSource == -101) {
            paper.status = 100
        }

        if(paperSource == -100) {
            paper.status = -1
        }

        // Must run before the checks below that read paperStatus and modelType.
        applyPaperState(paper)


        // 试题View对应的状态初始化
        if(paperSource != -100 && paperSource != -101) {
            // 在最后一个题型末尾追加交卷页
            if((paperSource != 24 || paperStatus == 100) && paper.titleTypes.size > 0) {
                val titleTypeEntity = paper.titleTypes[paper.titleTypes.size - 1]
                // Titles may arrive null, so a list is created before the placeholder is added.
                if(titleTypeEntity.titles == null) {
                    titleTypeEntity.titles = ArrayList()
                }
                val submitTitle = TitleEntity()
                submitTitle.titleId = -8L
                titleTypeEntity.titles.add(submitTitle)
            }
        }
        else {
            // Sources -100 and -101 get no placeholder and instead hide the progress, navigation
            // and guide views.
            progressVisibility.postValue(View.GONE)
            navVisibility.postValue(View.GONE)
            guideVisibility.postValue(View.GONE)
            if(paperSource == -100) {
                clearErrorState.postValue(View.VISIBLE)
            }
        }

        if(paperSource == 24) {
            navVisibility.postValue(View.GONE)
        }

        if(paper.titleTypes.isNotEmpty()) {
            if(paper.titleTypes[0].titles.isNotEmpty()) {
                // Runs before the -9 header pages are inserted, so it never receives a header's
                // id.
                checkToolUnlock(paper.titleTypes[0].titles[0].titleId)
            }
        }

        /**
         * 每个题型前插入一个题型标题页
         */
        if(modelType == 3) {
            // Only non-empty types get a header, and the check on the first id keeps repeated
            // calls on the same paper from adding a second header.
            for(type in paper.titleTypes) {
                if(type.titles.isNotEmpty()) {
                    if(type.titles[0].titleId != -9L) {
                        val titleEntity = TitleEntity()
                        titleEntity.titleId = -9L
                        titleEntity.typeName = type.typeName
                        titleEntity.tiJudge = type.tiJudge
                        type.titles.add(0,titleEntity)
                    }
                }

            }
        }

        if(paperStatus == 100) {
            progressVisibility.postValue(View.GONE)
        }

        if(paperSource == 4 && paperStatus == 100) {
            reviewState.postValue(View.VISIBLE)
        }

        // Each of these sources replaces the name the server returned.
        if(paperSource == 1) {
            paper.name = "家庭作业"
        }

        if(paperSource == 18) {
            paper.name = "家庭作业"
        }

        if(paperSource == -100) {
            paper.name = "错题练习"
        }

        if(paperSource == -101) {
            paper.name = "我的收藏"
        }

        if(paperSource == 12) {
            paper.name = "刷刷题"
        }

        // The first accepted paper is kept. Later, only -100 and -101 append their first type's
        // titles into it; for other sources titles is rebuilt from the kept paper, and the new one
        // is not used beyond this point.
        if (this.paper == null) {
            this.paper = paper
        }
        else {
            if ((paperSource == -100 || paperSource == -101)) {
                this.paper!!.titleTypes[0].titles.addAll(paper.titleTypes[0].titles)

                // isChange is set by submitSingleTitle, removeTitle and a successful collect, so
                // after any of those, later pages are no longer pushed. Each push carries the
                // whole accumulated list, not just the new page.
                if (syncData && !ListLiveDataManager.getInstance().isChange) {
                    ListLiveDataManager.getInstance().mPageNum = pageNum
                    ListLiveDataManager.getInstance().mReceiver = 1
                    val wrongTopicNewsetEntity = WrongTopicNewsetEntity()
                    wrongTopicNewsetEntity.titleCount = this.paper!!.totalCount
                    wrongTopicNewsetEntity.titles = ArrayList()
                    wrongTopicNewsetEntity.titles.addAll(this.paper!!.titleTypes[0].titles)
                    ListLiveDataManager.getInstance().mListLiveData.postValue(wrongTopicNewsetEntity)
                }
            }
        }


        // No scheduler is applied, so the chain runs synchronously on the calling thread and
        // titles is complete before titlesLiveData is posted.
        titles.clear()
        Flowable.fromIterable(this.paper?.titleTypes)
            .concatMap { titleType: TitleTypeEntity ->
                Flowable.fromIterable(titleType.titles)
            }
            .concatMap { title: TitleEntity ->
                if(title.typeModel == 9 && title.childTitles.isEmpty()) {
                    //将题组的内容放到子题中传入

                    for(i in 0 until title.options.size) {
                        // A group (typeModel 9) without children gets one child per option, and
                        // child i takes element i of analyzeTexts, answers and userAnswers, or ""
                        // when a list is shorter. Example: 3 options but 2 answers gives the third
                        // child the answer "".
                        val childTitle = TitleEntity()
                        childTitle.analyzeTexts = listOf(if (title.analyzeTexts.size > i) title.analyzeTexts[i] else "")
                        childTitle.answers = listOf(if (title.answers.size > i) title.answers[i] else "")
                        // A null userAnswers list or a null element both become "", so every child
                        // built here holds exactly one answer.
                        childTitle.userAnswers = mutableListOf(if (title.userAnswers != null && title.userAnswers.size > i) title.userAnswers?.get(i) ?: "" else "")
                        childTitle.des = title.options[i].optionContent
                        childTitle.diffcultyLevel = title.diffcultyLevel
                        childTitle.paragraphMatchs = title.paragraphMatchs
                        childTitle.points = title.points
                        childTitle.score = title.score
                        childTitle.status = title.status
                        // Children share the parent's titleId, so lookups by id land on the group
                        // itself.
                        childTitle.titleId = title.titleId
                        childTitle.typeModel = title.typeModel
                        childTitle.typeName = title.typeName
                        childTitle.userScore = title.userScore
                        title.childTitles.add(childTitle)
                    }
                }
                Flowable.just(title)
            }
            .subscribe {
                titles.add(it)
            }

        titlesLiveData.postValue(titles)

        paperLiveData.postValue(this.paper)

        hideLoading()
    }

    /**
     * 根据返回的试卷更新作答模式和试卷状态
     */
    fun applyPaperState(paper: PaperEntity) {
        // Source 20 inverts the server value: modelType 2 gives local 1, and any other value gives
        // 2.
        if(paperSource == 20) {
            if(paper.modelType == 2)
                modelType =  1
            else
                modelType =  2
        }

        paperStatus = paper.status
    }

    /**
     * 对已经答了的题统计
     */
    fun updatePageState() {
        // Requires a loaded paper unless nothing is answered. Example: with totalCount 10, 0
        // answered gives 1, 4 gives 2, and 10 (or more) gives 3.
        val doneNumber = countAnswered()
        when {
            doneNumber == 0 -> pageState2.postValue(1) //未开始答题
            paper!!.totalCount > doneNumber -> pageState2.postValue(2) //答部分
            else -> pageState2.postValue(3) //答完
        }
    }

    fun countAnswered() : Int {
        var done = 0
        // Example: a type 4 title with 3 children, 2 of them answered, adds 2; a type 9 group with
        // 1 of 3 children answered adds 1. A status of -1 counts as unanswered.
        for(t in titles) {

            if(t.titleId <= 0L) {
                continue
            }
            if(t.typeModel == 4) {
                for( childTitle in t.childTitles) {
                    if(childTitle.status != -1) {
                        done++
                    }
                }
            }
            else if(t.typeModel == 9){
                // 题组只要有一个子题作答即计为已答
                if(t.childTitles.any { it.status != -1 }) {
                    done++
                }
            }
            else if(t.status != -1) {
                done++
            }
        }

        return done
    }

    /**
     * 提交试题
     */
    fun submitAnswers(examType : Int,showResult : Boolean = true) {
        val param = SubmitEntity()
        param.channel = QbankSettings.getAppChannel()
        param.deviceId = QbankSettings.getAppVersionName()
        param.examType = examType
        param.type = paperSource
        // Requires paper to be loaded.
        param.useTime = paper!!.useTime
        param.userPaperId = paper!!.userPaperId

        param.extParams = extParams

        val submitTitles = mutableListOf<SubmitEntity.TitleEntity>()

        for (title in titles) {
            if(title.titleId <= 0L) {
                continue
            }
            // Type 4 titles are submitted as their children, never as the parent.
            if(title.typeModel == 4) {
                for(childTitle in title.childTitles) {
                    submitTitles.add(buildSubmitTitle(childTitle))
                }
            }
            else if(title.typeModel == 9) {

                // An answered group collects the first answer of each child into a fresh list that
                // replaces the title's own userAnswers. An unanswered group is sent with whatever
                // list it already holds.
                if (title.status != -1) {
                    val userAnswers = ArrayList<String>()
                    val childTitles = title.childTitles
                    title.userAnswers = userAnswers

                    for(i in childTitles.indices) {
                        title.userAnswers.add(i, childTitles[i].userAnswers?.get(0) ?:"")
                    }
                }
                submitTitles.add(buildSubmitTitle(title))
            }
            else {
                submitTitles.add(buildSubmitTitle(title))
            }
        }

        param.titles = submitTitles

        // Every branch is gated by showResult, so with false the request runs without any view
        // feedback.
        mAnswerModel.submitPaper(param,object : BaseHttpObserver<PaperEntity>() {
            override fun onStateChanged(model: ResponseState<PaperEntity>?) {
                when(model?.state) {
                    2 -> {
                        if(showResult) {
                            showBlockingLoading()
                        }
                    }
                    1 -> {
                        if(showResult) {
                            hideLoading()

                            submitPaperLiveData.postValue(model.data)
                        }
                    }

                    0 -> {
                        if(showResult) {
                            hideLoading()

                            // Failure codes map as follows: for examType 2, 552 gives 10 and
                            // anything else 4; otherwise 552 gives 11, 1005 gives 8 and anything
                            // else 5.
                            if (examType == 2) {
                                if (model.code == 552) {
                                    pageState2.postValue(10)
                                } else {
                                    pageState2.postValue(4)
                                }
                            }
                            else {
                                if (model.code == 552) {
                                    pageState2.postValue(11)
                                } else if(model.code == 1005) {
                                    pageState2.postValue(8)
                                } else {
                                    pageState2.postValue(5)
                                }
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * 提交单个题
     */
    fun submitSingleTitle(titleEntity: TitleEntity) {

        if(titleEntity.isRemove) { //已移除的题不再提交
            return
        }

        // Flattens the group's child answers the same way as submitAnswers, but regardless of
        // status.
        if(titleEntity.typeModel == 9) {

            val userAnswers = ArrayList<String?>()
            val childTitles = titleEntity.childTitles
            titleEntity.userAnswers = userAnswers

            for(i in childTitles.indices) {
                val childTitle = childTitles[i]

                val userAnswer : String? = if(childTitle.userAnswers?.get(0) == null) "" else childTitle.userAnswers?.get(0)

                titleEntity.userAnswers.add(i,userAnswer)
            }
        }

        val submitTitle = buildSubmitTitle(titleEntity)

        // Uses fixed examType 3 and type 11, with no channel, useTime, userPaperId or extParams.
        val submitParam = SubmitEntity()
        submitParam.titles = mutableListOf(submitTitle)
        submitParam.examType = 3
        submitParam.type = 11

        // Set before the request completes, so syncing in showPaper stops even if this submit
        // fails.
        ListLiveDataManager.getInstance().isChange = true


        // The result is ignored in every state.
        mAnswerModel.submitPaper(submitParam,object : BaseHttpObserver<PaperEntity>() {
            override fun onStateChanged(model : ResponseState<PaperEntity>?) {
                when(model?.state) {
                    2 -> {}
                    1 -> {}
                    0 -> {}
                }
            }
        })
    }

    private fun buildSubmitTitle(title : TitleEntity) : SubmitEntity.TitleEntity {
        val submitTitle = SubmitEntity.TitleEntity()

        submitTitle.titleId = title.titleId
        // Sends the title's own userAnswers list, not a copy.
        submitTitle.answers = title.userAnswers
        submitTitle.useTime = title.useTime

        /**
         * 需自评的题型提交 score 或者 isRight
         */
        if(title.typeModel == 7 || title.typeModel == 6 || title.typeModel == 10) {
            if (modelType == 3) {
                if(title.userScore >= 0) {
                    submitTitle.score = title.userScore
                }
            } else {
                submitTitle.isRight = when(title.status) {
                    0 -> 0
                    1 -> 1
                     else -> null
                }
            }
        }
        return submitTitle
    }

    /**
     * 移除错题前的检查
     */
    fun prepareRemoveTitle(index : Int) {
        // For type 4 the child at childIndex is used, so childIndex must be within that title's
        // children.
        var title = titles[index]

        if(title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }

        if(title.isRemove) {
            showToast("试题已删除")
        }
        else {
            pageState2.postValue(7)
        }
    }

    /**
     * 移除错题
     */
    fun removeTitle(index : Int) {
        var title = titles[index]

        if(title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }

        // On state 1 the title is marked removed and the buttons are refreshed. On state 0 the
        // title stays unchanged.
        mAnswerModel.requestTitleDetail(qbankId,classInfo,listPointId,title.titleId,object : BaseHttpObserver<String>() {
            override fun onStateChanged(model: ResponseState<String>?) {
                when (model?.state) {
                    1 -> {
                        ListLiveDataManager.getInstance().isChange = true //通知试题已变化
                        title.isRemove = true
                        updateTitleButtons(title)

                        hideLoading()
                    }

                    0 -> {
                        showToast("移除失败")
                        hideLoading()
                    }
                    2 -> {
                        showBlockingLoading()
                    }
                }
            }
        })
    }

    /**
     * 收藏/取消收藏 操作
     */
    fun collectTitle(index : Int) {
        // The placeholder check runs on the top-level entry, before any child is resolved.
        var title = titles[index]

        if(title.titleId <= 0L) {
            showToast("请选择试题")
            return
        }
        // Shown before the request, because the callback has no branch for state 2.
        showBlockingLoading()

        if(title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }

        val collectParam = CollectEntity()
        if(classInfo != null) {
            collectParam.info = classInfo
        }
        if(paperSource == -100 || paperSource == -101) {
            collectParam.source = listPointId
        }
        else {
            collectParam.source = paperSource
        }
        // The request carries the pre-toggle value. Example: hadCollected 0 is sent as type 0, and
        // success flips it to 1 and toasts the collected message.
        collectParam.type = title.hadCollected
        val collectTitle = CollectEntity.TitleEntity()
        collectTitle.titleId = title.titleId
        collectTitle.answers = title.userAnswers
        collectTitle.useTime = title.useTime

        if(title.userScore >= 0) {
            collectTitle.score = title.userScore
        }

        collectTitle.isRight = when(title.status) {
            0 -> 0
            1 -> 1
            else -> null
        }

        collectParam.title = collectTitle

        mAnswerModel.collectTitle(collectParam,object : BaseHttpObserver<Any>() {
            override fun onStateChanged(model: ResponseState<Any>?) {
                when (model?.state) {
                    1 -> {
                        ListLiveDataManager.getInstance().isChange = true //通知试题已变化

                        // The closure holds the resolved child for type 4 titles, so the toggle
                        // applies to that child.
                        title.hadCollected = if (title.hadCollected == 0) 1 else 0 //收藏/取消

                        if(title.hadCollected == 1) {
                            showToast("收藏成功")
                        }
                        else {
                            showToast("取消收藏")
                        }

                        updateTitleButtons(title)
                        hideLoading()
                    }
                    0 -> {
                        // The failure message is chosen from the unchanged flag.
                        if(title.hadCollected == 0) {
                            showToast("收藏失败")
                        }
                        else {
                            showToast("取消失败")
                        }
                        hideLoading()
                    }
                }
            }
        })
    }

    /**
     * 根据当前题的ID检测工具解锁状态
     */
    fun checkToolUnlock(titleId : Long) {
        mAnswerModel.fetchTools(titleId,object : BaseHttpObserver<List<QbankToolsEntity>>() {
            override fun onStateChanged(model: ResponseState<List<QbankToolsEntity>>?) {
                when(model?.state) {
                    1 -> {
                        @Suppress("UNCHECKED_CAST")
                        val list = model.data as List<QbankToolsEntity>

                        // Unlocks when any returned tool has toolsCoder 1. An empty list or a
                        // non-1 result leaves the previous value.
                        if(list.any { it.toolsCoder == 1 }) {
                            toolUnlocked = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Matches a top-level id or a child id of type 4 titles. Returns 0 when nothing matches, which
     * cannot be told apart from the first index.
     */
    fun indexOfTitleId(titleId : Long) : Int {
        titles.forEachIndexed { index, title ->
            if(title.titleId == titleId) {
                return index
            }
            if(title.typeModel == 4 && title.childTitles != null) {
                for(child in title.childTitles) {
                    if(child.titleId == titleId) {
                        return index
                    }
                }
            }
        }

        return 0
    }

    fun getPaperQuestionCount() : Int {
        // Requires a loaded paper. It uses errorCount in wrong-analysis mode and totalCount
        // otherwise.
        return if(wrongAnalysis) paper?.errorCount!! else paper?.totalCount!!
    }

    /**
     * 获取指定位置的题目
     */
    fun getTitleAt(index : Int) = titles[index]

    /**
     * 题组时，子题目内容
     */
    fun resolveChildTitle(titleEntity: TitleEntity) : TitleEntity {
        // Uses the same child resolution as prepareRemoveTitle, removeTitle and collectTitle.
        var title = titleEntity
        if(title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }

        return title
    }

    fun setChildIndex(childIndex : Int) {
        // The single child index read by those methods; nothing in this class resets it.
        this.childIndex = childIndex
    }

    fun getTitleNumber(titleId : Long) : Int {
        // Builds a 1-based display number. Example: titles [-9 header, A id 5, B type 4 id 6 with
        // children 7 and 8, -8] give 1 for 5, 2 for 7 or 6, and 3 for 8. Returns 0 when the id is
        // not found.
        var number = 1
        for(index in titles.indices) {
            val title = titles[index]
            if(title.titleId == titleId) {
                return number
            }
            else {
                if(title.typeModel == 4) {
                    title.childTitles?.forEachIndexed { _, childTitle ->
                        if (childTitle.titleId == titleId) {
                            return number
                        }
                        else if (title.titleId > 0L) {
                            number++
                        }
                    }
                }
                else {
                    if (title.titleId > 0L) {
                        number++
                    }
                }
            }
        }

        return 0
    }

    /**
     * 更新交卷/收藏操作的显示
     */
    fun updateTitleButtons(title: TitleEntity) {
        // Nothing is posted for type 4 titles.
        if(title.typeModel == 4) {
            return
        }
        if(title.titleId == -8L) {
            submitVisibility.postValue(View.VISIBLE)
            collectVisibility.postValue(View.GONE)
        }
        else {
            submitVisibility.postValue(View.GONE)
            collectVisibility.postValue(View.VISIBLE)
        }

        collectState.postValue(title.hadCollected)

        removedState.postValue(title.isRemove)

    }

    fun showGuideIfNeeded(title: TitleEntity) {

        // No guide is shown for finished papers, for source -101 or for placeholders.
        if(paperStatus == 100 || paperSource == -101 || title.titleId <= 0L) {
            return
        }

        if(paperSource == -100) {
            // Each guide depends on a flag in the "qbank-setting" preferences that defaults to
            // true and is stored as false once shown, so each guide appears at most once while
            // that flag stays false.
            if(SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_5", true)) {
                guideShowing = true
                guideType.postValue(QbankAnswerGuideView.modeCollect)
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_5", false)
            }
        }
        else {
            // The branches are tried in order, and at most one guide is posted per call.
            if (indexOfTitleId(title.titleId) == titles.size - 1 && SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_1", true)) {
                guideShowing = true
                guideType.postValue(QbankAnswerGuideView.modeFinalCard)
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_1", false)
            } else if (((title.typeModel == 1 || title.typeModel == 2 || title.typeModel == 3 || title.typeModel == 8) && SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_2", true))) {

                guideShowing = true
                // Flags 2 and 3 check each other: whichever of these two guides appears first uses
                // the toolbar variant, while the other one is still unseen.
                if (SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_3", true)) {
                    guideType.postValue(QbankAnswerGuideView.modeDanxuanWithToolbar)
                } else {
                    guideType.postValue(QbankAnswerGuideView.modeDanxuan)
                }

                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_2", false)
            } else if ((title.typeModel == 4 || title.typeModel == 9) && SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_3", true)) {
                guideShowing = true
                if (SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_2", true)) {
                    guideType.postValue(QbankAnswerGuideView.modeCailiaoWithToolbar)
                } else {
                    guideType.postValue(QbankAnswerGuideView.modeCailiao)
                }

                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_3", false)
            } else if ((title.typeModel == 6 || title.typeModel == 7 || title.typeModel == 10) && SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_4", true)) {
                guideShowing = true
                if (modelType == 3) {
                    guideType.postValue(QbankAnswerGuideView.modeZiping)
                } else {
                    guideType.postValue(QbankAnswerGuideView.modePanfne)
                }
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_4", false)
            }
        }
    }

}
