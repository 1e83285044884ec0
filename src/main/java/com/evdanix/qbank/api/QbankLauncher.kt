/*
 * Builds and starts one qbank screen from a paper source, a paper state and optional values given
 * through chained setters. Each setter only stores its value and returns the launcher, so nothing
 * is checked until launch(). launch() picks the target activity from paperState and paperSource,
 * puts the paper ids on the intent, and passes it to applyExtras. applyExtras adds the extras each
 * source needs and checks the required ones. If a required value still holds its -1, null or empty
 * default, it shows a toast and returns null, and no activity starts.
 */
package com.evdanix.qbank.api

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.ui.answer.QbankSimpleAnswerActivity
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity
import com.evdanix.qbank.ui.answer.QbankYaTiSeleteActivity
import com.evdanix.qbank.ui.report.QbankAIReportActivity
import com.evdanix.qbank.ui.report.QbankExamReportActivity
import com.evdanix.qbank.ui.report.QbankModelTestActivity
import com.evdanix.qbank.ui.report.QbankNoAIReportActivity
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity

/**
 * paperState is a var because launch() may overwrite it with -1, and that change stays on the
 * instance for any later launch() call.
 */
class QbankLauncher(private val context: Context, private val paperSource: Int, private var paperState: Int) {
    private var paperId: String? = null //试卷的id
    private var qbankId: String? = null //userPaperNumber
    private var jumpTitleId: Long = -1  //要跳转到的题的id
    /**
     * Required for sources 9, 4, 19 and 22; -1 means unset.
     */
    private var examId: Long = -1
    private var mockType: Int = -1// 模考大赛需要参数
    /**
     * Checked only for source 1, where any value <= -1 is rejected and 0 passes.
     */
    private var classId: Int = -1
    /**
     * Required for source 18, and for sources -100/-101 when listType is 18.
     */
    private var classInfo: java.util.HashMap<*, *>? = null
    private var txjxInfo: java.util.HashMap<*, *>? = null
    private var classifyId: String? = null
    /**
     * Required only for source 9.
     */
    private var examGameEndTime: Long = -1
    /**
     * With paperState 100, any value other than -1 sends the user to QbankAnswerActivity instead
     * of a report; 2 also adds QBANK_WRONG_ANALYSIS.
     */
    private var wrongAnalysisType = -1
    private var pointId: Long = -1
    /**
     * Required for sources -100 and -101, where it is sent under QBANK_LIST_POINT.
     */
    private var listType = -1
    private var workClass: Int = -1
    private var syncData: Boolean = false
    private var paperName: String? = null
    /**
     * Required only for source 4.
     */
    private var topicId: Int = -1

    /**
     * Setter order does not matter, since launch() reads every field only when it runs.
     */
    fun setPaperId(paperId: String?): QbankLauncher {
        this.paperId = paperId
        return this
    }

    fun setQbankId(qbankId: String?): QbankLauncher {
        this.qbankId = qbankId
        return this
    }

    fun setJumpTitleId(jumpTitleId: Long): QbankLauncher {
        this.jumpTitleId = jumpTitleId
        return this
    }

    fun setExamId(examId: Long): QbankLauncher {
        this.examId = examId
        return this
    }

    fun setMockType(mockType: Int): QbankLauncher {
        this.mockType = mockType
        return this
    }
    fun setClassifyId(classifyId: String?): QbankLauncher {
        this.classifyId = classifyId
        return this
    }

    fun setClassId(classId: Int): QbankLauncher {
        this.classId = classId
        return this
    }

    fun setClassInfo(classInfo: HashMap<*, *>?): QbankLauncher {
        this.classInfo = classInfo
        return this
    }

    fun setTxjxInfo(txjxInfo: HashMap<*, *>?): QbankLauncher {
        this.txjxInfo = txjxInfo
        return this
    }

    fun setExamGameEndTime(examGameEndTime: Long): QbankLauncher {
        this.examGameEndTime = examGameEndTime
        return this
    }

    fun setWrongAnalysisType(wrongAnalysisType: Int): QbankLauncher {
        this.wrongAnalysisType = wrongAnalysisType
        return this
    }

    fun setPointId(pointId: Long): QbankLauncher {
        this.pointId = pointId
        return this
    }

    fun setListType(type: Int): QbankLauncher {
        this.listType = type
        return this
    }

    fun setWorkClass(workClass: Int): QbankLauncher{
        this.workClass = workClass
        return this
    }

    fun setSyncData(syncData: Boolean): QbankLauncher{
        this.syncData = syncData
        return this
    }

    fun setPaperName(paperName: String?): QbankLauncher {
        this.paperName = paperName
        return this
    }
    fun setTopicId(topicId: Int): QbankLauncher {
        this.topicId = topicId
        return  this
    }
    fun launch() {
        // Example: source 2, state 100 and qbankId "" give state -1 here, so the answer branch
        // below runs instead of a report.
        if (paperSource == -100 || paperSource == -101 || TextUtils.isEmpty(qbankId)) {
            paperState = -1
        }
        if (paperState == -1) {
            // Sources 9, 3 and 5 open QbankTypeIntroductionActivity, 16 opens
            // QbankYaTiSeleteActivity, and every other source opens QbankAnswerActivity.
            val intent = when (paperSource){
                9, 3, 5 ->  Intent(context, QbankTypeIntroductionActivity::class.java)
                16 -> Intent(context, QbankYaTiSeleteActivity::class.java)
                else->{
                    Intent(context, QbankAnswerActivity::class.java)
                }
            }
            // In this branch QBANK_ID carries paperId, while the other two branches send qbankId
            // under it; the paper name is sent only here.
            intent.putExtra("QBANK_ID", paperId)
            intent.putExtra("QBANK_PAPER_NAME", paperName)
            val launchIntent = applyExtras(intent)
            // A null intent means applyExtras found a missing value and has already shown a toast.
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
            if (null != launchIntent) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(launchIntent)
            }
            return
        }
        if (paperState == 100) {
            // A set wrongAnalysisType takes priority over the per-source report screens.
            val intent = if (wrongAnalysisType != -1) Intent(context, QbankAnswerActivity::class.java) else {
                when (paperSource) {
                    //模考大赛报告
                    9 -> Intent(context, QbankModelTestActivity::class.java)
                    //正式考试分析
                    3, 5, 16 -> Intent(context, QbankExamReportActivity::class.java)
                    //AI家庭作业报告
                    18 -> Intent(context, QbankAIReportActivity::class.java)
                    //做完的练习跳转
                    2, 4, 8, 10, 12, 19, 20, 21, 22, 24 -> Intent(context, QbankPractiseReportActivity::class.java)
                    //家庭作业
                    1 -> {
                        Intent(context, QbankNoAIReportActivity::class.java)
                    }
                    else -> Intent(context, QbankPractiseReportActivity::class.java)
                }
            }
            // Both keys get qbankId.
            intent.putExtra("QBANK_USERPAPERNUMBER", qbankId)
            intent.putExtra("QBANK_ID", qbankId)
            if (wrongAnalysisType == 2) {
                intent.putExtra("QBANK_WRONG_ANALYSIS", true)
            }
            val launchIntent: Intent? = applyExtras(intent)
            if (null != launchIntent) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(launchIntent)
            }
        } else {
            val intent = if (paperSource == 24) {
                Intent(context, QbankSimpleAnswerActivity::class.java)
            } else {
                Intent(context, QbankAnswerActivity::class.java)
            }
            intent.putExtra("QBANK_ID", qbankId)
            val launchIntent: Intent? = applyExtras(intent)
            if (null != launchIntent) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(launchIntent)
            }
        }
    }

    /**
     * Adds source-specific extras to the intent and returns it, or returns null after a toast at
     * the first missing required value. The checks run in a fixed order, so only the first problem
     * is reported.
     */
    private fun applyExtras(intent: Intent): Intent? {
        intent.putExtra("QBANK_PAPER_SOURCE", paperSource)
        // This is the state after launch() may have forced it to -1, so the opened screen sees the
        // forced value.
        intent.putExtra("QBANK_PAPER_STATE", paperState)
        if (jumpTitleId != -1L) {
            intent.putExtra("QBANK_JUMP_TITLE_ID", jumpTitleId)
        }
        // Sources 9, 4, 19 and 22 all need examId. Sources 9 and 4 first run their own checks.
        if (paperSource == 9 || paperSource == 4 || paperSource == 19 || paperSource == 22) {
            if (paperSource == 9) {
                // For source 9 the order is examGameEndTime, mockType, then classifyId. Extras
                // already put stay on an intent that is then dropped.
                if (examGameEndTime == -1L) {
                    Toast.makeText(this.context, "模考大赛,examGameEndTime不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent.putExtra("QBANK_EXAM_GAME_ENDTIME", examGameEndTime)
                if (mockType == -1) {
                    Toast.makeText(this.context, "模考大赛,mockType不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
               intent.putExtra("qbank_mock_type", mockType)
                if (TextUtils.isEmpty(classifyId)) {
                    Toast.makeText(this.context, "模考大赛,classifyId不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent.putExtra("QBANK_CLASSIFY_ID", classifyId)
            } else if (paperSource == 4) {
                if (topicId == -1) {
                    Toast.makeText(this.context, "每日一练,topicId不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent.putExtra("QBANK_TOPIC_ID", topicId)
            }

            // Example: source 19 with examId -1 shows this toast and returns null. Source 19 with
            // examId 7 puts 7 and goes on.
            if (examId == -1L) {
                Toast.makeText(this.context, "模考大赛/每日一练/定制化练习,examId不能为空", Toast.LENGTH_SHORT).show()
                return null
            }
            intent.putExtra("QBANK_EXAM_ID", examId)
        }

        if (paperSource == 1) {
            if (classId <= -1) {
                Toast.makeText(this.context, "家庭作业,classId不能为空", Toast.LENGTH_SHORT).show()
                return null
            }
            intent.putExtra("QBANK_CLASS_ID", classId)
        }
        if(paperSource == 18){
            if (this.classInfo == null) {
                Toast.makeText(this.context, "AI家庭作业,classInfo不能为空", Toast.LENGTH_SHORT).show()
                return null
            }
            intent.putExtra("QBANK_CLASS_INFO", this.classInfo)
        }
        if(paperSource == 20){
            if (txjxInfo == null) {
                Toast.makeText(this.context, "题型集训,txjxMap不能为空", Toast.LENGTH_SHORT).show()
                return null
            }
            intent.putExtra("QBANK_TXJX_INFO", txjxInfo)
        }
        // For sources -100/-101, pointId and syncData are sent only when set. The boolean is sent
        // only when true.
        if (paperSource == -101 || paperSource == -100) {
            if (pointId != -1L) {
                intent.putExtra("QBANK_POINT_ID", pointId)
            }
            if (this.syncData) {
                intent.putExtra("QBANK_SYNC_DATA", this.syncData)
            }
            // A listType of 18 also needs classInfo. listType itself must differ from -1, and it
            // is sent under QBANK_LIST_POINT.
            if (this.listType == 18) {
                if (classInfo == null) {
                    Toast.makeText(this.context, "AI收藏错题,classInfo不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent.putExtra("QBANK_CLASS_INFO", classInfo)
            }
            if (this.listType == -1) {
                Toast.makeText(this.context, "收藏错题,type不能为空", Toast.LENGTH_SHORT).show()
                return null
            }
            intent.putExtra("QBANK_LIST_POINT", listType)
        }
        // workClass is always sent, including its -1 default.
        intent.putExtra("QBANK_WORK_CLASS", workClass)
        return intent
    }
}
