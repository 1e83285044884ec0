/*
 * Runs a question-type training screen: the user picks question types in a locked right-hand
 * drawer, sets three filters and a question count on a seek bar, names the paper, and then asks
 * for a paper to practise. createViewModel registers the two observers and starts the type load.
 * topicObserver fills the drawer grid. Saving the drawer sets minCount, the type text and
 * titleIds. The exercise and exam buttons build the shared paperParams map and call loadPaper.
 * paperObserver adds userPaperId to that same map and launches QbankLauncher either directly or
 * after a confirmation dialog, then closes this screen.
 */
package com.evdanix.qbank.ui.training

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.training.QbankTopicTrainingGvAdapter
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.ui.training.viewmodel.QbankTopicTrainingViewModel
import com.evdanix.qbank.view.CommonDialog2

/**
 * ClassName:QbankTopicTrainingActivity
 * Description:题型训练界面
 *
 */
class QbankTopicTrainingActivity : QbankBaseActivity() {

    /**
     * 做题数量 Seek bar
     */
    lateinit var seekBar: SeekBar

    /**
     * 做题数量文本
     */
    lateinit var seekText: TextView

    /**
     * 做题数量文本容器
     */
    lateinit var seekLL: LinearLayout

    /**
     * 做题数量中间间隔点
     */
    lateinit var seekDot2: View

    /**
     * 做题数量中间间隔点
     */
    lateinit var seekDot3: View

    /**
     * 试卷名称输入框清除按钮
     */
    lateinit var clearIv: ImageView

    /**
     * 试卷名称输入框
     */
    lateinit var editText1: EditText

    /**
     * 题型输入框
     */
    lateinit var editText2: EditText

    /**
     * 筛选
     */
    lateinit var drawerLayout: DrawerLayout

    /**
     * 网格布局
     */
    lateinit var gv: RecyclerView

    /**
     * 题型训练题型列表适配器
     */
    lateinit var adapter: QbankTopicTrainingGvAdapter

    /**
     * 针对 第1项
     */
    lateinit var ll1tv1: TextView

    /**
     * 针对 第2项
     */
    lateinit var ll1tv2: TextView

    /**
     * 针对 第3项
     */
    lateinit var ll1tv3: TextView

    /**
     * 针对 第4项
     */
    lateinit var ll1tv4: TextView

    /**
     * 考试频率 第1项
     */
    lateinit var ll2tv1: TextView

    /**
     * 考试频率 第2项
     */
    lateinit var ll2tv2: TextView

    /**
     * 考试频率 第3项
     */
    lateinit var ll2tv3: TextView

    /**
     * 考试频率 第4项
     */
    lateinit var ll2tv4: TextView

    /**
     * 考试频率 第5项
     */
    lateinit var ll2tv5: TextView

    /**
     * 难度 第1项
     */
    lateinit var ll3tv1: TextView

    /**
     * 难度 第2项
     */
    lateinit var ll3tv2: TextView

    /**
     * 难度 第3项
     */
    lateinit var ll3tv3: TextView

    /**
     * 难度 第4项
     */
    lateinit var ll3tv4: TextView

    /**
     * 主内容布局，无数据时隐藏
     */
    lateinit var layout: ConstraintLayout

    /**
     * 底部按钮布局，无数据时隐藏
     */
    lateinit var bottomLl: LinearLayout

    /**
     * 所选的题型 ID
     */
    lateinit var titleIds: String

    /**
     * 最少抽题数量
     */
    var minCount = 0

    /**
     * 打开做题界面的必要参数
     */
    val paperParams: HashMap<String, Any?> = HashMap()

    /**
     * 针对
     */
    private var forPractice = -2

    /**
     * 频率
     */
    private var frequence = -2

    /**
     * 难度
     */
    private var difficulty = -2

    /**
     * 题型数据观察者
     * @see Observer
     */
    private val topicObserver = Observer<QbankTopicTrainingEntity> {
        // Each non-null emission builds a new adapter, so any selection made in the old grid is
        // dropped. A null emission hides the main content and the bottom buttons.
        if (it != null) {
            layout.visibility = View.VISIBLE
            bottomLl.visibility = View.VISIBLE
            // This hint is also the default paper name: buildPaperParams uses it when the name box
            // is blank. For example, doCount 3 gives "智能组卷练习-3".
            editText1.hint = "智能组卷练习-${it.doCount}"
            adapter = QbankTopicTrainingGvAdapter(it)
            gv.adapter = adapter
        } else {
            layout.visibility = View.GONE
            bottomLl.visibility = View.GONE
        }
    }

    /**
     * Assigned only in createViewModel. onRetry and the exercise and exam buttons call through it,
     * so they depend on createViewModel having run first.
     */
    lateinit var qbankTopicTrainingViewModel: QbankTopicTrainingViewModel
    /**
     * Receives the result of loadPaper. It runs after buildPaperParams has filled paperParams, so
     * the userPaperId written here goes into the map that the launcher later reads.
     */
    private val paperObserver = Observer<PaperEntity> {
        if (null != it) {
            paperParams["userPaperId"] = it.userPaperId
        }
        // If the returned paper has fewer questions than were requested, the user must confirm a
        // dialog before launching. For example, totalCount 10 with the seek bar at 20 shows the
        // dialog. A null paper skips the dialog and launches with whatever userPaperId
        // buildPaperParams stored.
        if (null != it && it.totalCount < seekBar.progress) {
            onToastMessage(it.userPaperId)
        } else {
            // The 20 passed here is the same value that buildPaperParams stores under "type".
            // finish() removes this screen from the back stack once practice starts.
            QbankLauncher(this, 20, -1).setTxjxInfo(paperParams).launch()
            finish()
        }
    }

    override fun getLayoutId() = R.layout.nqbank_activity_topic_training

    /**
     * Reloads the question-type data for the current subject, using the same call as the first
     * load in createViewModel.
     */
    override fun onRetry() {
        super.onRetry()
        qbankTopicTrainingViewModel.loadTopicTraining(QbankSettings.getSubjectId())

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun createViewModel(): QbankBaseViewModel? {
        // Both observers are registered before the first load starts. The view model is returned
        // so the base class can hold it.
        qbankTopicTrainingViewModel = ViewModelProviders.of(this).get(QbankTopicTrainingViewModel::class.java)
        qbankTopicTrainingViewModel.trainingLiveData.observe(this, topicObserver)
        qbankTopicTrainingViewModel.paperLiveData.observe(this, paperObserver)
        qbankTopicTrainingViewModel.loadTopicTraining(QbankSettings.getSubjectId())

        return qbankTopicTrainingViewModel
    }

    /**
     * Binds every lateinit view. The observers, listeners and click handler all use these fields,
     * so binding must come before any of them runs.
     */
    override fun initView(view: View?) {
        seekText = findViewById(R.id.qbank_training_seekBar_seek_text)
        clearIv = findViewById(R.id.qbank_training_edit_clear)
        seekBar = findViewById(R.id.qbank_training_seekBar)
        seekLL = findViewById(R.id.qbank_training_seekBar_ll)
        seekDot2 = findViewById(R.id.qbank_training_seek_dot2)
        seekDot3 = findViewById(R.id.qbank_training_seek_dot3)
        editText1 = findViewById(R.id.qbank_training_topic_edit1)
        editText2 = findViewById(R.id.qbank_training_topic_edit2)
        drawerLayout = findViewById(R.id.qbank_training_drawer)
        ll1tv1 = findViewById(R.id.qbank_training_topic_ll1_tv1)
        ll1tv2 = findViewById(R.id.qbank_training_topic_ll1_tv2)
        ll1tv3 = findViewById(R.id.qbank_training_topic_ll1_tv3)
        ll1tv4 = findViewById(R.id.qbank_training_topic_ll1_tv4)
        ll2tv1 = findViewById(R.id.qbank_training_topic_ll2_tv1)
        ll2tv2 = findViewById(R.id.qbank_training_topic_ll2_tv2)
        ll2tv3 = findViewById(R.id.qbank_training_topic_ll2_tv3)
        ll2tv4 = findViewById(R.id.qbank_training_topic_ll2_tv4)
        ll2tv5 = findViewById(R.id.qbank_training_topic_ll2_tv5)
        ll3tv1 = findViewById(R.id.qbank_training_topic_ll3_tv1)
        ll3tv2 = findViewById(R.id.qbank_training_topic_ll3_tv2)
        ll3tv3 = findViewById(R.id.qbank_training_topic_ll3_tv3)
        ll3tv4 = findViewById(R.id.qbank_training_topic_ll3_tv4)
        layout = findViewById(R.id.qbank_training_layout)
        gv = findViewById(R.id.qbank_training_drawer_rv)
        bottomLl = findViewById(R.id.qbank_training_bottom_ll)

        // Three columns, with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
        gv.layoutManager = StaggeredGridLayoutManager(3, 1)
        // The thumb is rescaled to a 60dp square in pixels. At density 3 that is 180 by 180.
        seekBar.thumb = loadScaledDrawable(this, R.drawable.nqbank_topic_training_seek_bar_dot, SizeUtils.dp2px(60f), SizeUtils.dp2px(60f))
        // Locked closed, so the user cannot swipe the drawer open. It opens only through the
        // programmatic openDrawer call when the type box is tapped.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun loadData() {

    }

    override fun initListener() {
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }
        })

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Hides the spacer dots the thumb has passed. Progress above 28 hides both dots,
                // 14 to 28 hides only dot2, and below 14 shows both. For example, progress 20
                // leaves only dot3 visible.
                if (seekBar.progress > 28) {
                    seekDot2.visibility = View.GONE
                    seekDot3.visibility = View.GONE
                } else if (seekBar.progress >= 14) {
                    seekDot2.visibility = View.GONE
                    seekDot3.visibility = View.VISIBLE
                } else {
                    seekDot2.visibility = View.VISIBLE
                    seekDot3.visibility = View.VISIBLE
                }
                // Clamps the count at minCount. Setting progress re-enters this callback with
                // minCount, and that second call draws the label and dots. The return stops the
                // lower value from being shown. For example, with minCount 5 a drag to 2 ends with
                // "5" displayed.
                if (seekBar.progress < minCount) {
                    seekBar.progress = minCount
                    return
                }
                seekText.text = "$progress"
                // Centres the count label over the thumb. The track is treated as the bar width
                // minus a 15dp inset on each side, split into max equal steps.
                val width = seekLL.width
                val sbLeft = seekBar.left.toFloat()
                val max = Math.abs(seekBar.max).toFloat()
                val bias = SizeUtils.dp2px(15f).toFloat()
                val unit = (seekBar.width.toFloat() - 2 * bias) / max
                // Worked example: left 0, bar width 630, bias 45, max 30 gives unit = 540/30 = 18.
                // With progress 10 and a label width of 100, x = 0 - 50 + 45 + 180 = 175.
                val newX = sbLeft - width / 2 + bias + unit * progress
                seekLL.x = newX
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Paper names are capped at 15 characters.
        editText1.filters = arrayOf(InputFilter.LengthFilter(15))
        editText1.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Any insertion shows the clear button. A change that inserts nothing and starts
                // at index 0 hides it. For example, backspacing the single character of "a" gives
                // start 0 and after 0, so the button is hidden.
                if (after > 0) {
                    if (clearIv.visibility == View.GONE) {
                        clearIv.visibility = View.VISIBLE
                    }
                } else if (start <= 0) {
                    clearIv.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * Shown only from paperObserver, so paperParams already holds the new userPaperId when the
     * user confirms. The dialog cannot be dismissed by touching outside it. Confirming launches
     * the same way as the direct path and closes this screen.
     */
    fun onToastMessage(paperId: String) {
        val dialog = CommonDialog2(this)
            .setContentText("系统为您补足本题型的其他习题!")
            .setStyle(0)
            .setDismissible(false)
            .setCloseVisible(true)
            .setButtonText("继续做题")
            .setSingleListener(object : CommonDialog2.SingleButtonListener {
                override fun onConfirm() {
                    QbankLauncher(this@QbankTopicTrainingActivity, 20, -1).setTxjxInfo(paperParams).launch()
                    finish()
                }
            })
        dialog.show()
    }

    /**
     * Shown when the type box is empty, meaning no drawer selection has been saved yet. Its
     * listener takes no action on confirm.
     */
    fun showSelectTypeDialog() {
        val dialog = CommonDialog2(this)
            .setContentText("您尚未选择题型!")
            .setStyle(0)
            .setDismissible(false)
            .setCloseVisible(true)
            .setButtonText("我知道了")
            .setSingleListener(AcknowledgeListener())
        dialog.show()
    }

    /**
     * Writes into the shared paperParams map and returns that same instance, not a copy. pattern
     * is 2 from the exercise button and 1 from the exam button. Each call resets userPaperId until
     * paperObserver fills it in again.
     */
    fun buildPaperParams(pattern: Int): HashMap<String, Any?> {
        paperParams["difficulty"] = difficulty
        paperParams["forPractice"] = forPractice
        paperParams["frequence"] = frequence
        // This is the seek bar value, which the change listener keeps at or above minCount.
        paperParams["getTitleCount"] = seekBar.progress
        paperParams["modelType"] = pattern
        val nameInput = editText1.text
        // An empty or whitespace-only name falls back to the hint. Any other input is used
        // trimmed, so "  abc " becomes "abc".
        val paperName = if ("" == nameInput.trim().toString()) editText1.hint else nameInput.trim()
        paperParams["paperName"] = paperName.toString()
        val subId = QbankSettings.getSubjectId()
        paperParams["subId"] = subId
        // titleIds is set only when the drawer is saved. The buttons that call this method first
        // require the type box to be non-empty.
        paperParams["titleTypes"] = titleIds
        paperParams["type"] = 20
        paperParams["userPaperId"] = ""

        return paperParams
    }

    /**
     * A confirm listener that does nothing. It is used by the "no type selected" dialog.
     */
    class AcknowledgeListener : CommonDialog2.SingleButtonListener {
        override fun onConfirm() {

        }
    }

    /**
     * 布局中各按钮的点击处理
     */
    fun trainingClick(view: View) {
        // The exercise and exam buttons share one flow and differ only in the pattern passed.
        // Without a saved type selection they show a prompt instead of requesting a paper.
        if (view.id == R.id.qbank_training_exercise_btn) {
            if (0 == editText2.text.length) {
                showSelectTypeDialog()
            } else {
                qbankTopicTrainingViewModel.loadPaper(buildPaperParams(2))
            }
        } else if (view.id == R.id.qbank_training_exam_btn) {
            if (0 == editText2.text.length) {
                showSelectTypeDialog()
            } else {
                qbankTopicTrainingViewModel.loadPaper(buildPaperParams(1))
            }
        } else if (view.id == R.id.qbank_training_edit_clear) {
            // Hides the button as well as clearing the text, because setText("") alone would only
            // hide it through the text watcher's start-0 rule.
            clearIv.visibility = View.GONE
            editText1.setText("")
        } else if (view.id == R.id.qbank_training_topic_edit2) {
            // Hides the keyboard so it does not cover the drawer.
            KeyboardUtils.hideSoftInput(this)
            // The same edge that onBackPressed checks.
            drawerLayout.openDrawer(Gravity.RIGHT)
        } else if (view.id == R.id.qbank_training_back_iv) {
            this.finish()
        } else if (view.id == R.id.qbank_training_drawer_clear) {
            // Resets the grid selection in the adapter only. minCount, the type box and titleIds
            // keep their last saved values.
            adapter.clearSelection()
        } else if (view.id == R.id.qbank_training_drawer_save) {
            try {
                // The selection summary is split at its first "-". For example, "12-abc" gives
                // minCount 12 and the type box "abc". The big-title string loses its last
                // character, so "3,7," becomes titleIds "3,7".
                val countSummary = adapter.getSelectedSummary()
                val dashIndex = adapter.getSelectedSummary().indexOf("-")
                // If the summary has no "-", indexOf returns -1 and substring throws. The catch
                // then skips every later step in this block, and the earlier values stay as they
                // were.
                minCount = Integer.parseInt(countSummary.substring(0, dashIndex))

                // Raises the count to the new minimum. This also fires the change listener, which
                // redraws the label.
                if (seekBar.progress < minCount) {
                    seekBar.progress = minCount
                }

                val typeSummary = adapter.getSelectedSummary()
                val typeStart = adapter.getSelectedSummary().indexOf("-") + 1
                editText2.setText(typeSummary.substring(typeStart))
                val bigTitles = adapter.getSelectedBigTitles()
                val bigTitlesEnd = adapter.getSelectedBigTitles().length - 1
                titleIds = bigTitles.substring(0, bigTitlesEnd)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs whether or not the parsing above succeeded.
            drawerLayout.closeDrawers()
        } else if (view.id == R.id.qbank_training_topic_ll1_tv1) {
            // The four "针对" options, the five frequency options and the four difficulty options
            // pass their 1-based position to the matching select method.
            selectForPractice(1)
        } else if (view.id == R.id.qbank_training_topic_ll1_tv2) {
            selectForPractice(2)
        } else if (view.id == R.id.qbank_training_topic_ll1_tv3) {
            selectForPractice(3)
        } else if (view.id == R.id.qbank_training_topic_ll1_tv4) {
            selectForPractice(4)
        } else if (view.id == R.id.qbank_training_topic_ll2_tv1) {
            selectFrequence(1)
        } else if (view.id == R.id.qbank_training_topic_ll2_tv2) {
            selectFrequence(2)
        } else if (view.id == R.id.qbank_training_topic_ll2_tv3) {
            selectFrequence(3)
        } else if (view.id == R.id.qbank_training_topic_ll2_tv4) {
            selectFrequence(4)
        } else if (view.id == R.id.qbank_training_topic_ll2_tv5) {
            selectFrequence(5)

        } else if (view.id == R.id.qbank_training_topic_ll3_tv1) {
            selectDifficulty(1)
        } else if (view.id == R.id.qbank_training_topic_ll3_tv2) {
            selectDifficulty(2)
        } else if (view.id == R.id.qbank_training_topic_ll3_tv3) {
            selectDifficulty(3)
        } else if (view.id == R.id.qbank_training_topic_ll3_tv4) {
            selectDifficulty(4)

        }
    }

    private fun selectForPractice(type: Int) {
        // Maps the tapped position to a request code: 1→-2, 2→-1, 3→0, 4→1. Because -2 is also the
        // field's starting value, picking the first option gives the same request as never
        // touching this row.
        this.forPractice = when (type) {
            1 -> -2
            2 -> -1
            3 -> 0
            4 -> 1
            else -> -2
        }

        // Restyles all four options every time, so exactly the tapped one shows the selected
        // colour and background.
        ll1tv1.setTextColor(
            resources.getColor(
                if (type == 1)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll1tv1.background = resources.getDrawable(
            if (type == 1)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )

        ll1tv2.setTextColor(
            resources.getColor(
                if (type == 2)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll1tv2.background = resources.getDrawable(
            if (type == 2)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )

        ll1tv3.setTextColor(
            resources.getColor(
                if (type == 3)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll1tv3.background = resources.getDrawable(
            if (type == 3)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )

        ll1tv4.setTextColor(
            resources.getColor(
                if (type == 4)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll1tv4.background = resources.getDrawable(
            if (type == 4)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )
    }

    private fun selectFrequence(type: Int) {
        // Position 1 maps to -2, the same as the starting value. Positions 2 to 5 map to 1 to 4.
        frequence = when (type) {
            1 -> -2
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            else -> -2
        }

        ll2tv1.setTextColor(
            resources.getColor(
                if (type == 1)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll2tv1.background = resources.getDrawable(
            if (type == 1)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )

        ll2tv2.setTextColor(
            resources.getColor(
                if (type == 2)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll2tv2.background = resources.getDrawable(
            if (type == 2)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )

        ll2tv3.setTextColor(
            resources.getColor(
                if (type == 3)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        // Unlike items 1 and 2, items 3 to 5 use a single drawable when selected and no background
        // at all when not selected.
        ll2tv3.background =
            if (type == 3)
                resources.getDrawable(R.drawable.nqbank_training_bg_cor)
            else
                null

        ll2tv4.setTextColor(
            resources.getColor(
                if (type == 4)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll2tv4.background =
            if (type == 4)
                resources.getDrawable(R.drawable.nqbank_training_bg_cor)
            else
                null

        ll2tv5.setTextColor(
            resources.getColor(
                if (type == 5)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll2tv5.background =
            if (type == 5)
                resources.getDrawable(R.drawable.nqbank_training_bg_cor)
            else
                null

    }

    private fun selectDifficulty(type: Int) {
        // Position 1 maps to -2, the starting value. Positions 2 to 4 map to 1 to 3. All four
        // options are then restyled so only the tapped one looks selected.
        this.difficulty = when (type) {
            1 -> -2
            2 -> 1
            3 -> 2
            4 -> 3
            else -> -2
        }

        ll3tv1.setTextColor(
            resources.getColor(
                if (type == 1)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll3tv1.background = resources.getDrawable(
            if (type == 1)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )

        ll3tv2.setTextColor(
            resources.getColor(
                if (type == 2)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll3tv2.background = resources.getDrawable(
            if (type == 2)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )

        ll3tv3.setTextColor(
            resources.getColor(
                if (type == 3)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll3tv3.background = resources.getDrawable(
            if (type == 3)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )

        ll3tv4.setTextColor(
            resources.getColor(
                if (type == 4)
                    R.color.qbank_color_main
                else
                    R.color.qbank_c_909399
            )
        )
        ll3tv4.background = resources.getDrawable(
            if (type == 4)
                R.drawable.nqbank_training_bg_cor_sel
            else
                R.drawable.nqbank_training_bg_cor_nor
        )
    }

    /**
     * Requests light status-bar text.
     */
    override fun shouldUseDarkStatusFont(): Boolean {
        return false
    }

    /**
     * 根据密度。获取指定尺寸的图片
     */
    fun loadScaledDrawable(context: Activity, resId: Int, width: Int, height: Int): BitmapDrawable {
        // Decodes the resource and scales it to exactly width by height pixels. Only a bitmap that
        // carries no density gets the display density set as its target.
        val originalBitmap = BitmapFactory.decodeResource(context.resources, resId)
        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true)
        val drawable = BitmapDrawable(scaledBitmap)
        val bitmap = drawable.bitmap
        val isDensityNone = bitmap.density == Bitmap.DENSITY_NONE
        if (isDensityNone) {
            drawable.setTargetDensity(context.resources.displayMetrics)
        }
        return drawable
    }

    /**
     * 筛选抽屉打开时，返回键先关闭抽屉
     */
    override fun onBackPressed() {
        // Checks the right edge, the same one the type box opens, so Back closes the drawer before
        // it leaves the screen.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

}
