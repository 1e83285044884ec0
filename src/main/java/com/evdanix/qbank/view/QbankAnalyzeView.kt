/*
 * Renders the analysis section for one question. On bindTitle it stores the entity and the paper
 * state, mode and source, picks an answer layout by the entity's typeModel, then shows or hides
 * the voice, video, text-analysis and knowledge-point blocks depending on whether their data is
 * present. Each of the five answer layouts first hides every answer widget through hideAnswerViews
 * and then reveals its own subset. Voice playback goes through the shared AudioPlayerManager
 * singleton, whose callbacks swap the idle, playing and loading icons and keep the clip duration
 * in the time label's tag. Tapping a knowledge point shows its first-child path in
 * QbankPointInfoDialog, and tapping the video picture opens QbankVideoActivity. bindTitle must run
 * before any click, and fragmentManager must be assigned before a point is tapped.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankAnalyzePointAdapter
import com.evdanix.qbank.adpater.QbankXctkAnswerAdapter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.QbankVideoActivity
import com.evdanix.qbank.utils.AudioPlayerManager
import com.evdanix.qbank.utils.TimeFormatUtils
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * @descaription: 解析自定义控件
 */
class QbankAnalyzeView : FrameLayout {

    lateinit var tv_video_text: QbankSizeChangeTextView
    lateinit var iv_video_pic: ImageView
    lateinit var tv_answer_analyze_text: QbankSizeChangeTextView
    lateinit var tv_answer_analyze_content: QbankRichTextView
    lateinit var ll_point: LinearLayout
    lateinit var rcv_point: RecyclerView
    /**
     * Receives titleEntity.points in refreshViews, and its item clicks open the point dialog.
     */
    private lateinit var analyzePointAdapter: QbankAnalyzePointAdapter
    /**
     * One dialog instance, created in initView and reused for every point tap by removing it and
     * showing it again.
     */
    lateinit var qbankPointInfoDialog: QbankPointInfoDialog
    /**
     * Never assigned in this class, so the host must set it before a knowledge point is tapped, or
     * the lateinit access throws.
     */
    lateinit var fragmentManager: FragmentManager
    lateinit var ll_bm_layout: LinearLayout
    lateinit var tv_bm_jx_text: QbankSizeChangeTextView
    lateinit var tv_bm_answer: QbankSizeChangeTextView
    lateinit var mContext: Context
    /**
     * Set only by bindTitle, and read later by the voice and video click handlers, so those
     * handlers depend on a prior bind.
     */
    lateinit var titleEntity: TitleEntity
    lateinit var tv_ckjx_text: QbankSizeChangeTextView
    lateinit var rc_xctk: RecyclerView
    lateinit var qbankXctkAnswerAdapter: QbankXctkAnswerAdapter
    lateinit var ll_danx_duox_answer: LinearLayout
    lateinit var tv_answer: QbankSizeChangeTextView
    lateinit var v_answer_lin: View

    lateinit var tv_my_answer_text: QbankSizeChangeTextView
    lateinit var tv_my_answer: QbankSizeChangeTextView
    lateinit var anserinfo_danxuan: QbankAnswerInfoView
    lateinit var rl_zwpj: RelativeLayout
    lateinit var iv_zzpf_state: ImageView
    lateinit var anserinfo_zizhupanfen: QbankAnswerInfoView
    lateinit var tv_grade: QbankSizeChangeTextView
    lateinit var tv_zwpj_text: QbankSizeChangeTextView
    lateinit var tv_panduan_reason: QbankRichTextView

    lateinit var tv_voice_text: TextView
    lateinit var iv_voice_end_view: ImageView
    lateinit var iv_voice_anim: ImageView
    lateinit var rl_voice: RelativeLayout
    /**
     * Taken from iv_voice_anim's background, and frame index 2 is selected whenever playback is
     * idle, stopped or finished.
     */
    lateinit var analyzeVoiceAnim: AnimationDrawable
    lateinit var tv_analyze_voice_time: TextView
    lateinit var iv_voice_analyze_loading: ImageView
    lateinit var operatingAnim: Animation
    lateinit var lin: LinearInterpolator
    /**
     * All three stay -1 until bindTitle and are compared against fixed codes such as 100, 6, 1, 3
     * and 24 to choose which blocks appear.
     */
    var paperState = -1
    var paperModle = -1
    var paperSource = -1

    /**
     * Scratch list that is cleared and refilled by collectPoints on every point tap, and read only
     * by buildPointBundle.
     */
    var point = mutableListOf<TitleEntity.PointsEntity>()

    /**
     * All three constructors funnel into initView, so the layout is inflated whichever constructor
     * the framework or code uses.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * @descaription 初始化视图
     */
    private fun initView(context: Context) {
        mContext = context
        // attachToRoot is true, so the layout's children become children of this FrameLayout, and
        // every findViewById below depends on this inflate running first.
        LayoutInflater.from(context).inflate(R.layout.nqbank_analyze_view, this, true)
        ll_point = findViewById(R.id.ll_point)
        rcv_point = findViewById(R.id.rcv_point)
        //1.创建FlexboxLayoutManager
        val mFlexboxLayoutManager = FlexboxLayoutManager(context)
        // In the Flexbox library, 1 is FlexWrap.WRAP and 0 is FlexDirection.ROW, so point chips
        // flow in rows and wrap onto new lines; 4 and 0 are AlignItems.STRETCH and
        // JustifyContent.FLEX_START.
        mFlexboxLayoutManager.flexWrap = 1
        mFlexboxLayoutManager.flexDirection = 0
        mFlexboxLayoutManager.alignItems = 4
        mFlexboxLayoutManager.justifyContent = 0
        //2.设置LayoutManager
        rcv_point.layoutManager = mFlexboxLayoutManager
        //3.设置Adapter
        analyzePointAdapter = QbankAnalyzePointAdapter(context)
        rcv_point.adapter = analyzePointAdapter
        qbankPointInfoDialog = QbankPointInfoDialog()

        tv_ckjx_text = findViewById(R.id.tv_ckjx_text)
        rc_xctk = findViewById(R.id.rc_xctk)
        rc_xctk.layoutManager = LinearLayoutManager(context)
        qbankXctkAnswerAdapter = QbankXctkAnswerAdapter()
        rc_xctk.adapter = qbankXctkAnswerAdapter
        ll_danx_duox_answer = findViewById(R.id.ll_danx_duox_answer)
        tv_answer = findViewById(R.id.tv_answer)
        v_answer_lin = findViewById(R.id.v_answer_lin)
        tv_my_answer_text = findViewById(R.id.tv_my_answer_text)
        tv_my_answer = findViewById(R.id.tv_my_answer)
        anserinfo_danxuan = findViewById(R.id.anserinfo_danxuan)
        rl_zwpj = findViewById(R.id.rl_zwpj)
        iv_zzpf_state = findViewById(R.id.iv_zzpf_state)
        anserinfo_zizhupanfen = findViewById(R.id.anserinfo_zizhupanfen)
        tv_grade = findViewById(R.id.tv_grade)
        tv_zwpj_text = findViewById(R.id.tv_zwpj_text)
        tv_panduan_reason = findViewById(R.id.tv_panduan_reason)

        tv_voice_text = findViewById(R.id.tv_voice_text)
        rl_voice = findViewById(R.id.rl_voice)
        iv_voice_end_view = findViewById(R.id.iv_voice_end_view)
        iv_voice_anim = findViewById(R.id.iv_voice_anim)
        // The cast requires the layout to give iv_voice_anim an AnimationDrawable background, and
        // selecting frame 2 puts it in the same resting frame used after stop or completion.
        analyzeVoiceAnim = iv_voice_anim.background as AnimationDrawable
        analyzeVoiceAnim.selectDrawable(2)
        tv_analyze_voice_time = findViewById(R.id.tv_analyze_voice_time)
        iv_voice_analyze_loading = findViewById(R.id.iv_voice_analyze_loading)
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.nqbank_rotate_anim)
        lin = LinearInterpolator()
        // A linear interpolator keeps the loading animation at a constant rate with no easing at
        // each repeat.
        operatingAnim.interpolator = lin

        tv_video_text = findViewById(R.id.tv_video_text)
        iv_video_pic = findViewById(R.id.iv_video_pic)
        tv_answer_analyze_text = findViewById(R.id.tv_answer_analyze_text)
        tv_answer_analyze_content = findViewById(R.id.tv_answer_analyze_content)
        ll_bm_layout = findViewById(R.id.ll_bm_layout)
        tv_bm_jx_text = findViewById(R.id.tv_bm_jx_text)
        tv_bm_answer = findViewById(R.id.tv_bm_answer)

        // Listeners are bound last because they capture views and the adapter that are assigned
        // above.
        bindListeners()
    }

    /**
     * @descaription 隐藏所有解析的控件
     */
    fun hideAnswerViews() {
        // Covers only the answer-area widgets; tv_grade, tv_zwpj_text and the voice, video,
        // analysis and point blocks are handled by updateGradeState and refreshViews.
        tv_ckjx_text.visibility = View.GONE
        rc_xctk.visibility = View.GONE
        tv_answer.visibility = View.GONE
        tv_my_answer.visibility = View.GONE
        anserinfo_danxuan.visibility = View.GONE
        rl_zwpj.visibility = View.GONE
        iv_zzpf_state.visibility = View.GONE
        anserinfo_zizhupanfen.visibility = View.GONE
        tv_panduan_reason.visibility = View.GONE
        ll_danx_duox_answer.visibility = View.GONE
        ll_bm_layout.visibility = View.GONE
    }

    /**
     * @descaription view 监听
     */
    private fun bindListeners() {
        // Toggles playback: a second tap while this entity's URL is playing stops it, otherwise a
        // play request with four listeners starts it.
        rl_voice.setOnClickListener {
            //当前音频正在播放时停止，否则开始播放
            if (AudioPlayerManager.getInstance().isPlayingUrl(titleEntity.analyzeVoiceUrl)) {
                stopAnalyzeVoice()
            } else {
                //直接播放音频
                AudioPlayerManager.getInstance().play(
                    titleEntity.analyzeVoiceUrl,
                    object : AudioPlayerManager.OnPlayProgressListener {
                        override fun onProgress(duration: Int, position: Int) {
                            // The tag holds the duration stored by onPrepared, so progress text
                            // relies on that callback having run. The duration and the current
                            // position are passed as longs to formatElapsedMillis.
                            val tag = tv_analyze_voice_time.tag as Int
                            tv_analyze_voice_time.text = TimeFormatUtils.formatElapsedMillis(tag.toLong(), position.toLong())
                        }
                    },
                    object : AudioPlayerManager.OnPlayPreparedListener {
                        override fun onPrepared(mp: MediaPlayer?, isLoading: Boolean) {
                            //加载中和准备就绪需要ui变化
                            if (isLoading) {
                                showLoadingAnim()
                            } else {
                                iv_voice_anim.visibility = View.VISIBLE
                                iv_voice_end_view.visibility = View.GONE
                                analyzeVoiceAnim.start()
                                hideLoadingAnim()
                                //记录时长，用于进度显示
                                tv_analyze_voice_time.tag = mp!!.duration
                            }
                        }
                    },
                    object : AudioPlayerManager.OnPlayCompletionListener {
                        override fun onCompletion(mp: MediaPlayer?) {
                            // The spinner is cleared first, then iv_voice_anim is hidden, because
                            // hideLoadingAnim makes that icon visible again.
                            hideLoadingAnim()
                            iv_voice_anim.visibility = View.GONE
                            iv_voice_end_view.visibility = View.VISIBLE
                            analyzeVoiceAnim.selectDrawable(2)
                            analyzeVoiceAnim.stop()
                            tv_analyze_voice_time.text = ""
                        }
                    },
                    object : AudioPlayerManager.OnPlayErrorListener {
                        override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                            // Same reset to the idle frame as on completion, plus a long toast
                            // with the no-network string.
                            iv_voice_anim.visibility = View.GONE
                            iv_voice_end_view.visibility = View.VISIBLE
                            analyzeVoiceAnim.selectDrawable(2)
                            analyzeVoiceAnim.stop()
                            hideLoadingAnim()
                            tv_analyze_voice_time.text = ""
                            Toast.makeText(
                                context,
                                R.string.qbank_no_network,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    })
            }
        }

        analyzePointAdapter.setOnItemClickListener { item ->
            if (fragmentManager.findFragmentByTag("qbank_ponit_info") != null) {
                fragmentManager.beginTransaction().remove(qbankPointInfoDialog).commit()
            }
            // Arguments are replaced on every tap, so the dialog always shows the path of the most
            // recently tapped point.
            qbankPointInfoDialog.arguments = buildPointBundle(item)
            qbankPointInfoDialog.show(fragmentManager, "qbank_ponit_info")
        }

        iv_video_pic.setOnClickListener {
            // The video id travels as the "videoId" extra, taken from letvVuId, which refreshViews
            // requires to be non-empty for the picture to be visible.
            val intent = Intent(context, QbankVideoActivity::class.java)
            intent.putExtra("videoId", titleEntity.letvVuId)
            context.startActivity(intent)
        }
    }

    private fun hideLoadingAnim() {
        // Makes iv_voice_anim visible, stops the spinner's rotation and hides the spinner.
        iv_voice_anim.visibility = View.VISIBLE
        iv_voice_analyze_loading.visibility = View.GONE
        iv_voice_analyze_loading.clearAnimation()
    }

    private fun showLoadingAnim() {
        // Hides both the animated icon and the end icon so that only the rotating spinner is
        // visible while buffering.
        iv_voice_anim.visibility = View.GONE
        iv_voice_end_view.visibility = View.GONE
        iv_voice_analyze_loading.visibility = View.VISIBLE
        iv_voice_analyze_loading.startAnimation(operatingAnim)
    }

    private fun buildPointBundle(item: TitleEntity.PointsEntity): Bundle {
        // Walks the list backwards so the path is written from the deepest point up to the tapped
        // one. For example, tapping A whose first-child chain is B then C gives point = [A, B, C],
        // the text "C>B>A" and C's frequence.
        point.clear()
        collectPoints(item)
        val buff = StringBuilder()
        var frequency = 0
        var i = point.size - 1
        while (i >= 0) {
            // Index 0 is the tapped point and is written last, so it is the only name without a
            // trailing ">".
            if (i == 0) {
                buff.append(point[i].epName)
            } else {
                buff.append(point[i].epName + ">")
            }
            // Only the last element, the deepest point in the chain, supplies the frequency.
            if (i == point.size - 1) {
                frequency = point[i].frequence
            }
            i--
        }
        val bundle = Bundle()
        bundle.putString("key_point", buff.toString())
        bundle.putInt("key_ponitFrequency", frequency)
        return bundle
    }

    /**
     * Always resets the icons to the idle frame. It stops the shared player only when the manager
     * reports this entity's URL as current, so audio started from another URL keeps playing.
     */
    fun stopAnalyzeVoice() {
        iv_voice_end_view.visibility = View.VISIBLE
        iv_voice_anim.visibility = View.GONE
        analyzeVoiceAnim.selectDrawable(2)
        analyzeVoiceAnim.stop()
        if (AudioPlayerManager.getInstance().isCurrentUrl(titleEntity.analyzeVoiceUrl)) {
            AudioPlayerManager.getInstance().stop()
        }
    }

    fun bindTitle(vo: TitleEntity, state: Int, modle: Int, source: Int) {
        this.titleEntity = vo
        paperState = state
        paperModle = modle
        paperSource = source
        // A typeModel outside 1, 2, 3, 6, 7, 8, 9 and 10 calls no layout method, so the answer
        // widgets keep the state from the previous bind. refreshViews runs in every case.
        when {
            this.titleEntity.typeModel == 8 -> {
                showXctkAnalyze()
            }
            // Types 1, 2, 3 and 9 share showAnswerLayout, which then splits off type 3 to
            // showBlankAnswer.
            this.titleEntity.typeModel == 1 || this.titleEntity.typeModel == 2 || this.titleEntity.typeModel == 3 || this.titleEntity.typeModel == 9 -> {
                showAnswerLayout()
            }
            this.titleEntity.typeModel == 10 -> {
                showDanxuanLayout()
            }
            this.titleEntity.typeModel == 7 -> {
                showXctkLayout()
            }
            this.titleEntity.typeModel == 6 -> {
                showJudgeLayout()
            }
        }
        refreshViews()
    }

    private fun refreshViews() {
        // The voice block shows only for a non-empty URL, and the animation is reset to its
        // resting frame each time a question is bound.
        if (TextUtils.isEmpty(titleEntity.analyzeVoiceUrl)) {
            tv_voice_text.visibility = View.GONE
            rl_voice.visibility = View.GONE
        } else {
            tv_voice_text.visibility = View.VISIBLE
            rl_voice.visibility = View.VISIBLE
            analyzeVoiceAnim.selectDrawable(2)
        }
        //视频模块
        if (TextUtils.isEmpty(titleEntity.letvVuId)) {
            tv_video_text.visibility = View.GONE
            iv_video_pic.visibility = View.GONE
        } else {
            tv_video_text.visibility = View.VISIBLE
            iv_video_pic.visibility = View.VISIBLE
        }
        //文字解析
        if (titleEntity.analyzeTexts.isNullOrEmpty()) {
            tv_answer_analyze_text.visibility = View.GONE
            tv_answer_analyze_content.visibility = View.GONE
        } else {
            tv_answer_analyze_text.visibility = View.VISIBLE
            tv_answer_analyze_content.visibility = View.VISIBLE
            // Only the first analysis text is rendered, even when analyzeTexts holds several
            // entries.
            tv_answer_analyze_content.setRichText(titleEntity.analyzeTexts!![0])
        }
        //知识点
        if (titleEntity.points.isNullOrEmpty()) {
            ll_point.visibility = View.GONE
            rcv_point.visibility = View.GONE
        } else {
            ll_point.visibility = View.VISIBLE
            rcv_point.visibility = View.VISIBLE
            // Assigning the list hands the whole points list to the adapter, replacing the one
            // from the previous bind.
            analyzePointAdapter.points = titleEntity.points
        }
    }

    private fun collectPoints(item: TitleEntity.PointsEntity) {
        // Follows only the first child at each level and ignores siblings, so a root with children
        // [B, D], where B has child C, yields [root, B, C].
        point.add(item)
        if (!item.childrenPoints.isNullOrEmpty()) {
            collectPoints(item.childrenPoints!![0])
        }
    }

    /**
     * @descaription 判断题展示数据
     */
    private fun showJudgeLayout() {
        hideAnswerViews()
        tv_ckjx_text.visibility = View.VISIBLE
        tv_panduan_reason.visibility = View.VISIBLE
        // With no answers the rich-text view is left unchanged, so it keeps any text from an
        // earlier bind.
        if (!titleEntity.answers.isNullOrEmpty()) {
            tv_panduan_reason.setRichText(titleEntity.answers!![0])
        }
        updateSelfEvaluation()
    }

    /**
     * @descaription 显示选词填空展示数据
     */
    private fun showXctkLayout() {
        hideAnswerViews()
        tv_ckjx_text.visibility = View.VISIBLE
        rc_xctk.visibility = View.VISIBLE
        // The nullable answer list is cast to List<Any>? for the adapter, so a null answer list
        // reaches setNewData as null.
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers as List<Any>?)
        updateSelfEvaluation()
    }

    /**
     * @descaription 单选展示数据
     */
    private fun showDanxuanLayout() {
        hideAnswerViews()
        ll_danx_duox_answer.visibility = View.VISIBLE
        tv_answer.visibility = View.VISIBLE
        tv_my_answer.visibility = View.VISIBLE
        tv_panduan_reason.visibility = View.VISIBLE
        // showBlankAnswer fills tv_answer from answers[0] and sets up the my-answer views, and the
        // second answer, when present, becomes the rich-text reason.
        showBlankAnswer()
        val answers = titleEntity.answers
        if (answers != null && answers.size > 1) {
            tv_panduan_reason.setRichText(answers[1])
        }
        updateSelfEvaluation()
    }

    /**
     * @descaription 自我评价
     */
    private fun updateSelfEvaluation() {
        // The evaluation row appears only when paperState is 100 and paperModle is not 6. For
        // example, state 100 with mode 6 hides it, and state 100 with mode 1 shows it with counts
        // and grade.
        if (paperState != 100 || paperModle == 6) {
            rl_zwpj.visibility = View.GONE
            anserinfo_zizhupanfen.visibility = View.GONE
        } else {
            rl_zwpj.visibility = View.VISIBLE
            anserinfo_zizhupanfen.visibility = View.VISIBLE
            anserinfo_zizhupanfen.updateCounts(
                titleEntity.useTime,
                titleEntity.errorCount,
                titleEntity.doCount
            )
            updateGradeState()
        }
    }

    /**
     * @descaription 更新自我评分的状态，及显示的分数
     */
    private fun updateGradeState() {
        // Mode 3 shows a numeric score. With score 10, a userScore of 10 shows "10分" in group13, a
        // userScore of 4 shows "4分" in group7, and 0 or less shows "0分" in group7.
        if (paperModle == 3) {
            tv_grade.visibility = View.VISIBLE
            if (titleEntity.userScore > 0) {
                if (titleEntity.userScore >= titleEntity.score) {
                    tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group13))
                } else {
                    tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group7))
                }
                tv_grade.text = "${titleEntity.userScore}分"
            } else {
                tv_grade.text = "0分"
                tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group7))
            }
            iv_zzpf_state.visibility = View.GONE
            tv_zwpj_text.text = "自我判分"
        } else {
            tv_grade.visibility = View.GONE
            iv_zzpf_state.visibility = View.VISIBLE
            tv_zwpj_text.text = "自我评价"
            // Status 1 and 0 pick the two icons, and -1 swaps the icon for the "未做题" text. Any
            // other status leaves the icon visible with whatever image it had before.
            if (titleEntity.status == 1) {
                iv_zzpf_state.setImageResource(R.drawable.nqbank_zwpj_green_daynighht)
            } else if (titleEntity.status == 0) {
                iv_zzpf_state.setImageResource(R.drawable.nqbank_zwpj_red_daynighht)
            } else if (titleEntity.status == -1){
                //如果未做答直接显示未做题，忽略自我判断
                iv_zzpf_state.visibility = View.GONE
                tv_grade.visibility = View.VISIBLE
                tv_grade.text = "未做题"
                tv_grade.setTextColor(resources.getColor(R.color.nqbank_daynight_group7))
            }
        }
    }

    /**
     * @descaription 显示选择填空的解析
     */
    private fun showXctkAnalyze() {
        hideAnswerViews()
        tv_ckjx_text.visibility = View.VISIBLE
        rc_xctk.visibility = View.VISIBLE
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers as List<Any>?)
        // Uses the same gate as updateSelfEvaluation, but fills anserinfo_danxuan and has no grade
        // row.
        if (paperState != 100 || paperModle == 6) {
            anserinfo_danxuan.visibility = View.GONE
        } else {
            anserinfo_danxuan.visibility = View.VISIBLE
            anserinfo_danxuan.updateCounts(
                titleEntity.useTime,
                titleEntity.errorCount,
                titleEntity.doCount
            )
        }
    }

    /**
     * @descaription 显示选择题（单选，多选，不定向）解析
     */
    private fun showAnswerLayout() {
        hideAnswerViews()
        ll_danx_duox_answer.visibility = View.VISIBLE

        tv_answer.visibility = View.VISIBLE
        tv_my_answer.visibility = View.VISIBLE
        // Besides the state and mode gate, source 24 also hides the statistics row for these
        // choice types.
        if (paperState != 100 || paperModle == 6 || paperSource == 24) {
            anserinfo_danxuan.visibility = View.GONE
        } else {
            anserinfo_danxuan.visibility = View.VISIBLE
            anserinfo_danxuan.updateCounts(
                titleEntity.useTime,
                titleEntity.errorCount,
                titleEntity.doCount
            )
        }
        when (titleEntity.typeModel) {
            // Answers are joined with no separator, so ["A", "C"] is displayed as "AC" in both the
            // detailed and the brief answer views.
            1, 2, 9 -> {
                val answers = titleEntity.answers
                if (answers != null) {
                    val stringBuilder = StringBuilder()
                    for (s in answers) {
                        stringBuilder.append(s)
                    }
                    tv_answer.text = stringBuilder.toString()
                    tv_bm_answer.text = stringBuilder.toString()
                }
            }
            3 -> {
                // Type 3 is handled entirely by showBlankAnswer, and returning skips the
                // user-answer block below.
                showBlankAnswer()
                return
            }
            else -> return
        }
        // && binds tighter than ||, so this reads (mode 1 and state not 100) or mode 6. Mode 1
        // with state 50 shows only the brief layout, while mode 1 with state 100 shows the
        // detailed one.
        if (paperModle == 1 && paperState != 100 ||  paperModle == 6) {
            ll_danx_duox_answer.visibility = View.GONE
            ll_bm_layout.visibility = View.VISIBLE
        } else {
            ll_danx_duox_answer.visibility = View.VISIBLE
            ll_bm_layout.visibility = View.GONE
            val userAnswers = titleEntity.userAnswers
            if (userAnswers.isNullOrEmpty()) {
                tv_my_answer.text = "未作答"
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
            } else if (titleEntity.typeModel == 9) {
                //不定项选择的笔答样式
                if (TextUtils.isEmpty(titleEntity.userAnswers!![0])) {
                    tv_my_answer.text = "未作答"
                    tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                } else {
                    showUserAnswer()
                }
            } else {
                showUserAnswer()
            }
        }
    }

    private fun showUserAnswer() {
        // Callers invoke this only after checking that userAnswers is not empty, which is what
        // makes the non-null assertion hold.
        val userStringBuilder = StringBuilder()
        for (s in titleEntity.userAnswers!!) {
            userStringBuilder.append(s)
        }
        tv_my_answer.text = userStringBuilder.toString()
        // Type 9 is coloured by comparing the first user answer with the first correct answer, and
        // the other types by status, where 1 means group13.
        if (titleEntity.typeModel == 9) {
            if (titleEntity.userAnswers!![0] == titleEntity.answers!![0]) {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
            } else {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
            }
        } else {
            if (titleEntity.status == 1) {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
            } else {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
            }
        }
    }

    /**
     * @descaription 填空题，不定向选择题答案展示逻辑
     */
    private fun showBlankAnswer() {
        // Only the first answer is shown, in both the detailed view and the brief view.
        if (!titleEntity.answers.isNullOrEmpty()) {
            tv_answer.text = titleEntity.answers!![0]
            tv_bm_answer.text = titleEntity.answers!![0]
        }
        if (paperModle == 1 && paperState != 100 || paperModle == 6) {
            ll_danx_duox_answer.visibility = View.GONE
            ll_bm_layout.visibility = View.VISIBLE
        } else {
            ll_danx_duox_answer.visibility = View.VISIBLE
            ll_bm_layout.visibility = View.GONE
            val userAnswers = titleEntity.userAnswers
            if (userAnswers.isNullOrEmpty()) {
                tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                tv_my_answer.text = "未作答"
            } else {
                // Only the first user answer is shown. Type 10 is coloured by comparing it with
                // the first correct answer, and any other caller's type is coloured by status.
                tv_my_answer.text = titleEntity.userAnswers!![0]
                if (titleEntity.typeModel == 10) {
                    //不定项选择的笔答样式
                    if (TextUtils.isEmpty(titleEntity.userAnswers!![0])) {
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                        tv_my_answer.text = "未作答"
                    } else {
                        if (titleEntity.userAnswers!![0] == titleEntity.answers!![0]) {
                            tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
                        } else {
                            tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                        }
                    }
                } else {
                    if (titleEntity.status == 1) {
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group13))
                    } else {
                        tv_my_answer.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group19))
                    }
                }
            }
        }
    }
}
