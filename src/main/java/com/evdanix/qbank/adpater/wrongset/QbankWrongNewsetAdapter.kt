/*
 * Lists wrongly answered questions from a list of TitleEntity, one row each. Each row shows the
 * type name, the time, the rich-text description and the error and attempt counts. The divider is
 * hidden on the last row. Row taps are throttled and reported to the OnIndexSelectListener as the
 * row's position.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.listener.OnIndexSelectListener
import com.evdanix.qbank.view.richtext.QbankRichTextView

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * 错题集list  adapter
 */
class QbankWrongNewsetAdapter : RecyclerView.Adapter<QbankWrongNewsetAdapter.MyHolder> {
    private var data: List<TitleEntity>
    lateinit var context: Context
    val listener: OnIndexSelectListener
    private var type = 0

    constructor(data: List<TitleEntity>,type:Int, listener: OnIndexSelectListener) {
        this.data = data
        this.listener=listener
        this.type=type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // Saved when the first holder is created.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_item_wrong_newset, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyHolder, i: Int) {
        val position = i
        holder.typeView.text = data[position]?.typeName
        holder.timeView.text=data[position]?.didTime
        // init runs before setRichText on every bind, so a recycled holder is reset before it gets
        // new content.
        holder.descView.init()
        // The !! assertion throws a NullPointerException if an entry has no des.
        holder.descView.setRichText(data[position].des!!)
        holder.errorCountView.text=data[position].errorCount.toString()
        holder.doCountView.text=data[position].doCount.toString()
        // Only the final row drops its divider; with five entries, position 4 hides it and
        // positions 0 to 3 show it.
        if (data.size-1==position){
            holder. bottomLine.visibility=View.GONE
        }else{
            holder. bottomLine.visibility=View.VISIBLE
        }
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap opens one item. The position passed on is the one captured when the row was
        // bound.
        RxView.clicks(holder.rootView).throttleFirst(1, TimeUnit.SECONDS).
                subscribe(object : Consumer<Any> {
                    override fun accept(`object`: Any) {
                        listener.onIndexSelected(position)
                    }
                })

    }

    class MyHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val bottomLine: View =rootView.findViewById(R.id.qbank_wrong_netset_item_bottom_line2)
        val typeView: TextView =rootView.findViewById(R.id.qbank_wrong_newset_item_type)
        val timeView: TextView =rootView.findViewById(R.id.qbank_wrong_newset_item_time)
        val errorCountView: TextView =rootView.findViewById(R.id.qbank_wrong_newset_item_tv2)
        val doCountView: TextView =rootView.findViewById(R.id.qbank_wrong_newset_item_tv4)
        val descView: QbankRichTextView =rootView.findViewById(R.id.qbank_wrong_newset_item_topic_view)

    }
}
