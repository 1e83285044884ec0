/*
 * A FrameLayout that inflates the answer-card layout and shows one of three header variants,
 * chosen by the qbank_card_title_visiable attribute. It lists card rows in a vertical RecyclerView
 * backed by QbankAnswerCardAdapter. Data arrives as typed question groups, which are flattened
 * into sheets, or as ready-made report rows; both replace the adapter's list. Paper status, line
 * visibility and the click listener pass straight to the adapter, so set them before data for the
 * first bind to use them. Every constructor ends in initView, which creates a new adapter and so
 * clears the shared position cache.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.AnswerCardEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity

/**
 * Description：答题卡
 *
 */
class QbankAnswerCardView : FrameLayout {

    lateinit var mContext: Context

    var layoutInflater: LayoutInflater

    lateinit var view: View

    /**
     * Without attributes this stays 0, which shows the first header; with attributes but no value
     * it is -1, which matches no branch of setAnswerCardTitleType.
     */
    var type: Int = 0

    lateinit var cardAdapter: QbankAnswerCardAdapter

    var qbank_cl_card_1: ConstraintLayout? = null

    var qbank_cl_card_2: ConstraintLayout? = null

    var qbank_cl_card_3: ConstraintLayout? = null

    var qbank_rv_card_list: RecyclerView? = null

    constructor(context: Context) : super(context) {
        mContext = context
        layoutInflater = LayoutInflater.from(context)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        layoutInflater = LayoutInflater.from(context)
        val qbankAnswerCardView = context.obtainStyledAttributes(
            attrs,
            R.styleable.QbankAnswerCardView
        )
        type = qbankAnswerCardView.getInt(
            R.styleable.QbankAnswerCardView_qbank_card_title_visiable,
            -1
        )
        qbankAnswerCardView.recycle()

        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        layoutInflater = LayoutInflater.from(context)
        val qbankAnswerCardView = context.obtainStyledAttributes(
            attrs,
            R.styleable.QbankAnswerCardView
        )
        type = qbankAnswerCardView.getInt(
            R.styleable.QbankAnswerCardView_qbank_card_title_visiable,
            -1
        )
        qbankAnswerCardView.recycle()
        initView()
    }

    fun initView() {
        cardAdapter = QbankAnswerCardAdapter(mContext)
        // Inflated without a parent and then added through addView, so root layout_* attributes in
        // the XML are ignored and the view gets default FrameLayout params.
        view = layoutInflater.inflate(R.layout.nqbank_answer_card_view, null)
        qbank_cl_card_1 = view.findViewById(R.id.qbank_cl_card_1)
        qbank_cl_card_2 = view.findViewById(R.id.qbank_cl_card_2)
        qbank_cl_card_3 = view.findViewById(R.id.qbank_cl_card_3)
        qbank_rv_card_list = view.findViewById(R.id.qbank_rv_card_list)

        //布局设置
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL , false)
        qbank_rv_card_list?.layoutManager = linearLayoutManager
        qbank_rv_card_list?.adapter = cardAdapter

        setAnswerCardTitleType(type)
        addView(view)
    }

    /**
     * 设置数据，材料题的小题平铺展开
     *@param workList 数据源
     */
    fun setCardDataTitle(workList: List<TitleTypeEntity>?) {
        val cardList: MutableList<AnswerCardEntity> = ArrayList()
        // Null or empty input still reaches the adapter as an empty list, which clears the card.
        if (workList != null && workList.isNotEmpty()) {
            for (workEntity in workList) {
                val cardEntity = AnswerCardEntity()
                cardEntity.typeName = workEntity.typeName
                // Two groups holding 3 and 2 valid plain questions give rows of 3 and 2 sheets,
                // and the second row's grid gets offset 3.
                val flatTitles = flattenTitles(workEntity.titles)
                cardEntity.sheets = flatTitles
                cardList.add(cardEntity)
            }
        }

        this.cardAdapter.setCardEntities(cardList)

    }

    /**
     * 用于解析报告
     *@param reportList 报告解析数据源
     */
    fun setCardDataReport(reportList: List<AnswerCardEntity>?) {
        // Unlike setCardDataTitle, null leaves the current rows in place.
        reportList?.let {
            this.cardAdapter.setCardEntities(reportList)
        }

    }

    /**
     * 设置paperStatus
     *@param paperStauts 试卷状态
     */
    fun setPaperStatus(paperStauts: Int) {
        this.cardAdapter.setPaperStatus(paperStauts)
    }


    /**
     * 设置条目线的显隐
     *@param visible visible or gone
     */
    fun setTopLineVisible(visible: Int) {
        this.cardAdapter.setTopLineVisible(visible)
    }


    /**
     * 设置答题卡项点击监听
     *@param listener 监听
     */
    fun setOnItemClickListener(listener: OnCardClickListener) {
        // Adapts the adapter's sheet callback to OnCardClickListener; position is the index inside
        // the tapped row's grid, not across the whole card.
        this.cardAdapter.setOnItemClickListener(object : QbankAnswerCardAdapter.OnSheetClickListener {
            override fun onSheetClick(view: View, position: Int, title: TitleEntity?) {
                listener.onCardClick(view, position, title)
            }
        })

    }

    interface OnCardClickListener {
        /**
         * item点击时会执行此方法
         *@param view 点击的view
         *@param position item编号
         *@param title 点击的题目
         */
        fun onCardClick(view: View, position: Int, title: TitleEntity?)
    }

    /**
     * 根据不同布局文件显示不同页面
     *@param type 0,1,2
     */

    fun setAnswerCardTitleType(type: Int) {
        // Values outside 0 to 2 change nothing, leaving whatever visibility the layout defines.
        when (type) {
            0 -> {
                qbank_cl_card_1?.visibility = VISIBLE
                qbank_cl_card_2?.visibility = GONE
                qbank_cl_card_3?.visibility = GONE
            }
            1 -> {
                qbank_cl_card_1?.visibility = GONE
                qbank_cl_card_2?.visibility = VISIBLE
                qbank_cl_card_3?.visibility = GONE
            }
            2 -> {
                qbank_cl_card_1?.visibility = GONE
                qbank_cl_card_2?.visibility = GONE
                qbank_cl_card_3?.visibility = VISIBLE
            }

        }
    }

    /**
     * 清除答题卡上一次位置缓存
     */
    fun clearSheetCache() {
        if (cardAdapter != null) {
            // The map lives in the adapter's companion, so this clears it for every card view at
            // once.
            QbankAnswerCardAdapter.sheetIndexMap.clear()
        }
    }

    /**
     * Flattens the titles. 跳过titleId无效的题，材料题由其小题代替
     */
    fun flattenTitles(titles: List<TitleEntity>): ArrayList<TitleEntity> {
        val flatTitles = ArrayList<TitleEntity>()
        for (title in titles) {
            // A titleId of 0 or below drops the question, and for a material question it drops
            // that question's children too.
            if (title.titleId <= 0) {
                continue
            }
            // Children replace their parent, so titleIds [1, material holding 2 and 3, 4] flatten
            // to [1, 2, 3, 4].
            if (title.typeModel == 4) { //材料题
                for (child in title.childTitles) {
                    flatTitles.add(child)
                }
            } else {
                flatTitles.add(title)
            }
        }
        return flatTitles
    }

    companion object
}
