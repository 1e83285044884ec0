/*
 * Shows each entry of data.titleTypes as a tappable grid cell and lets the user pick up to three
 * of them, with the choice kept in two parallel lists. A tap toggles a cell: selected cells show
 * the icon and the highlighted text colour and background, and unselected cells hide the icon.
 * Every change calls notifyDataSetChanged so all cells rebind from the lists. getSelectedSummary
 * and getSelectedBigTitles then turn the picks, in tap order, into strings for the caller.
 */
package com.evdanix.qbank.adpater.training

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity

/**
 * 专项练习题型选择 adapter，最多可选三个
 */
class QbankTopicTrainingGvAdapter : RecyclerView.Adapter<QbankTopicTrainingGvAdapter.MyHolder> {
    /**
     * Source of every cell; the stored positions index into its titleTypes list.
     */
    val data: QbankTopicTrainingEntity
    lateinit var context: Context
    /**
     * Kept in step with selectedNames: the same index in both lists refers to the same pick, and
     * the click handler stops either from growing past three.
     */
    var selectedPositions :ArrayList<Int> = ArrayList()
    var selectedNames:ArrayList<String> = ArrayList()

    constructor(data: QbankTopicTrainingEntity) {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // Kept for onBindViewHolder, which reads colours and drawables from it, so binding depends
        // on a holder having been created first.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_item_training_gv, parent, false)
        return MyHolder(view)
    }

    /**
     * Empties both lists together so they stay paired, then rebinds so every highlight disappears.
     */
    fun clearSelection(){
        selectedPositions.clear()
        selectedNames.clear()
        notifyDataSetChanged()
    }

    /**
     * Count, a dash, then each name followed by two spaces; picks named A and B give "2-A  B  ",
     * and no picks give "0-".
     */
    fun getSelectedSummary():String{
        val buffer=StringBuffer()
        buffer.append(selectedNames.size.toString()+"-")
        for (s in selectedNames){
            buffer.append(s+"  ")
        }
       return buffer.toString()
    }

    /**
     * 获取大标题ids
     */
    fun getSelectedBigTitles():String{
        // Each pick's bigTitleType with a trailing comma, in tap order; picks whose types are 3
        // and 5 give "3,5,", and no picks give an empty string.
        val buffer=StringBuffer()
        for (number in selectedPositions) {
            val bigTitle = data.titleTypes[number].bigTitleType
            buffer.append(bigTitle.toString() + ",")
        }
        return buffer.toString()
    }

    override fun getItemCount(): Int {
        return data.titleTypes.size
    }

    override fun onBindViewHolder(holder: MyHolder, i: Int) {
        val position = i
        holder.title.text = data.titleTypes[position].typeName
        var isContain = false
        // Linear scan is enough because the list never holds more than three entries.
        for (number in selectedPositions) {
            if (number == position) {
                isContain = true
            }
        }
        if (isContain) {
            holder.icon.visibility = View.VISIBLE
            holder.title.setTextColor(context.resources.getColor(R.color.qbank_color_main))
            holder.title.background = context.resources.getDrawable(R.drawable.nqbank_topic_training_gv_sel)
        } else {
            holder.icon.visibility = View.GONE
            holder.title.setTextColor(context.resources.getColor(R.color.qbank_c_303133))
            holder.title.background = context.resources.getDrawable(R.drawable.nqbank_topic_training_gv_nor)
        }
        holder.rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks membership again at click time because the selection may have changed
                // since this cell was bound.
                var isContain = false
                for (number in selectedPositions) {
                    if (number == position) {
                        isContain = true
                    }
                }
                if (isContain) {
                    // On a list of Int this removes the entry equal to position, not the entry at
                    // that index.
                    selectedPositions.remove(position)
                    selectedNames.remove(data.titleTypes[position].typeName)
                    notifyDataSetChanged()
                } else {
                    // With three picks already made, a new tap only shows a toast and the lists
                    // stay unchanged.
                    if (selectedPositions.size < 3) {
                        selectedPositions.add(position)
                        selectedNames.add(data.titleTypes[position].typeName)
                        notifyDataSetChanged()
                    } else {
                        ToastUtils.showShort("最多选择三个")
                    }
                }
            }
        })

    }

    class MyHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val icon: ImageView = rootView.findViewById(R.id.qbank_training_gv_item_iv)
        val title: TextView = rootView.findViewById(R.id.qbank_training_gv_item_tv)
    }
}
