/*
 * Renders one answer-card cell per TitleEntity in a grid. getView recycles cells through
 * GridViewHolder, picks the number to show, and then styles the cell by answer status through
 * applyStatusStyle. Display numbers live in QbankAnswerCardAdapter.sheetIndexMap, keyed by titleId
 * and read through that class rather than held here, so a number assigned the first time a title
 * is drawn is reused on every later draw. paperStatus picks one of two styling schemes. Call
 * setOffset before the first getView, because offset only affects titles that are not yet in the
 * map.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

class AnswerCardGridAdapter(
        private val context: Context,
        private val paperStatus: Int) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds the list passed to setTitles itself, not a copy, so later changes to that list show up
     * after the next notifyDataSetChanged.
     */
    private var titles: MutableList<TitleEntity> = ArrayList()
    /**
     * Added to position + 1 when numbering titles seen for the first time, so a grid with offset
     * 10 labels its first cell 11.
     */
    private var offset = 0
    /**
     * Scratch value for the label being built in getView; it carries no meaning between calls.
     */
    private var number = 0

    override fun getItem(position: Int): TitleEntity {
        return titles[position]
    }

    /**
     * A null list is ignored and the previous titles stay shown; otherwise the grid is redrawn
     * with the new list.
     */
    fun setTitles(list: MutableList<TitleEntity>?) {
        if (list != null) {
            titles = list
            this.notifyDataSetChanged()
        }
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    override fun getItemId(position: Int) = titles[position].titleId.toLong()

    override fun getCount(): Int {
        Log.e("qbank-position", titles.size.toString())
        return titles.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        var holder: GridViewHolder?
        Log.e("qbank-position", position.toString() + "---" + titles.size)
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nqbank_item_answercard_content, parent, false)
            holder = GridViewHolder()
            holder.textView = convertView.findViewById(R.id.qbank_tv_card_gridview_icon)
            convertView.tag = holder

        } else {
            holder = convertView.tag as GridViewHolder
        }

        val sheetIndexMap = QbankAnswerCardAdapter.sheetIndexMap
        val sheetIndex = sheetIndexMap[titles[position].titleId]

        // A missing or zero entry means the title has no number yet, so it gets position + 1 +
        // offset and that value is stored; for example, position 3 with offset 10 stores 14. A
        // stored number wins even if the position or offset has changed since.
        if (sheetIndex == null || sheetIndex == 0) {
            sheetIndexMap[titles[position].titleId] = position + 1 + offset
            number = position + 1 + offset
        } else {
            number = sheetIndex
        }

        when {
            // Marked titles hide their number behind "?" only when paperStatus is not 100; at 100
            // the number always shows.
            paperStatus != 100 && titles[position].hadMarked == 1 -> {
                holder.textView.text = "?"
            }
            else -> {
                holder.textView.text = number.toString()
            }
        }
        applyStatusStyle(titles[position].status, holder.textView)

        return convertView!!
    }

    /**
     * With paperStatus 100, each of the statuses -1, 0, 1 and 5 has its own background and text
     * color, and any other status leaves the view's current styling as it was. Otherwise 0, 1 and
     * 5 share one look and every other status gets the unanswered look.
     */
    fun applyStatusStyle(status: Int, textView: TextView) {
        if (paperStatus == 100) {
            when (status) {
                -1 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answercard_large_unanswer)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group22))
                }
                0 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_03_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                }
                1 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_02_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                }
                5 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_01_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group11))
                }
            }

        } else {
            when (status) {
                0,
                1,
                5 -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answer_card_01_daynight)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group11))
                }
                else -> {
                    textView.setBackgroundResource(R.drawable.nqbank_answercard_large_unanswer)
                    textView.setTextColor(context.resources.getColor(R.color.nqbank_daynight_group22))
                }
            }
        }
    }

    /**
     * Stores the cell's TextView in the view tag so recycled cells skip findViewById.
     */
    internal class GridViewHolder {
        lateinit var textView: TextView
    }
}
