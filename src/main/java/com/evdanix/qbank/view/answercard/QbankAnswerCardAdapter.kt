/*
 * Binds answer-card rows, each a type heading over a grid of question sheets, into a RecyclerView.
 * Each bind builds a fresh grid adapter that carries paperStatus. Past row 0, that grid adapter
 * also gets the count of sheets in earlier rows. Sheet taps go to the OnSheetClickListener with
 * the position inside the grid and the tapped sheet. Settings such as paperStatus and line
 * visibility are read only at bind time, so set them before setCardEntities triggers a refresh.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.AnswerCardEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.ExpandableGridView

class QbankAnswerCardAdapter(private val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Running total of sheets before the row bound last; it is reset to 0 on new data and on any
     * sheet tap.
     */
    private var offset = 0
    private var cards: List<AnswerCardEntity> = ArrayList()
    private var gridAdapter: AnswerCardGridAdapter? = null
    private var clickListener: OnSheetClickListener? = null
    private var paperStatus = 0
    private var topLineVisibility = View.GONE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       bindHolder(holder as AnswerCardViewHolder, position)
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    fun setCardEntities(cards: List<AnswerCardEntity>) {
        offset = 0
        this.cards = cards
        notifyDataSetChanged()
    }

    fun setPaperStatus(paperStatus: Int) {
        this.paperStatus = paperStatus
    }

    fun setTopLineVisible(visiable: Int) {
        topLineVisibility = visiable
    }

    fun setOnItemClickListener(listener: OnSheetClickListener) {
        clickListener = listener
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): AnswerCardViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(
                R.layout.nqbank_item_answercard_list,
                parent,
                false
            )
        return AnswerCardViewHolder(view)
    }

    fun bindHolder(helper: AnswerCardViewHolder, position: Int) {
        val cardEntity = cards[position]
        // A new grid adapter per bind, so a recycled holder does not keep the previous row's
        // sheets; this field only points at the latest one.
        gridAdapter = AnswerCardGridAdapter(context, paperStatus)
        if (!TextUtils.isEmpty(cardEntity.typeName)) {
            helper.titleView?.visibility = View.VISIBLE
            helper.titleView?.text = cardEntity.typeName
        } else {
            helper.titleView?.visibility = View.GONE
        }
        if (position > 0) {
            // Every bind past row 0 sets offset to the sheet count of all earlier rows. Rows of 5,
            // 3 and 4 sheets give offsets 5, then 8.
            offset = cards.take(position).sumOf { it.sheets.size }
            gridAdapter?.setOffset(offset)
        }
        helper.gridView?.setAdapter(gridAdapter)
        gridAdapter?.setTitles(cardEntity.sheets)
        // This lambda's position shadows the row position and is the index inside this row's grid,
        // which is why it indexes cardEntity.sheets directly.
        helper.gridView?.setOnItemClickListener { parent, view, position, id ->
            offset = 0
            clickListener?.onSheetClick(view, position, cardEntity.sheets[position])
        }
        // Every row's endLine takes topLineVisibility, which is GONE unless setTopLineVisible
        // changed it.
        helper.endLine?.visibility = topLineVisibility
    }

    class AnswerCardViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.qbank_tv_item_card_title)
        val gridView: ExpandableGridView? = itemView.findViewById(R.id.qbank_gv_item_card)
        val endLine: View? = itemView.findViewById(R.id.qbank_v_item_endLine)
    }

    interface OnSheetClickListener {
        fun onSheetClick(view: View, position: Int, title: TitleEntity?)
    }

    companion object {
        //缓存答题卡显示位置
        val sheetIndexMap = HashMap<Long, Int>()
    }

    init {
        // Each new adapter empties the position cache that all instances share through the
        // companion.
        sheetIndexMap.clear()
    }
}
