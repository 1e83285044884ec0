/*
 * Single-choice list of TopicCates in which each row shows the category name and an open or closed
 * icon, and tapping a row toggles it as the only selection. The click handler is attached once per
 * holder and keeps the position it was bound with. A tap rewrites isSelect across the whole list,
 * updates selectedId and calls notifyDataSetChanged, so every row redraws its icon.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TopicChooseAdapter(private val cate: List<TopicCates>, private val showCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Id of the tapped category, or 0 when no row is selected; only the click handler changes it.
     */
    var selectedId: Int = 0
        private set

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflaterView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.lt_item_choose, viewGroup, false)

        return ViewHolder(inflaterView)


    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as TopicChooseAdapter.ViewHolder).textView.text = cate[i]?.cateName

        // A type of 1 hides the row's root view, but the row still counts toward getItemCount.
        if (cate[i]?.type == 1){
            viewHolder.contentView.visibility = View.GONE
        }
        else{
            viewHolder.contentView.visibility = View.VISIBLE
        }

        if (cate[i]?.isSelect == true) {
            FrescoApi.setImageURI(viewHolder.imageView, Uri.parse("res:///" + R.drawable.lt_type_open))
        } else {
            FrescoApi.setImageURI(viewHolder.imageView, Uri.parse("res:///" + R.drawable.lt_type_close))
        }
        // Binding runs again after each notifyDataSetChanged, and this flag keeps a second click
        // subscription off the same holder.
        if (viewHolder.clicksBound) return
        viewHolder.clicksBound = true
        // throttleFirst lets the first tap through and drops any further taps for one second after
        // it.
        RxView.clicks(viewHolder.contentView).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(disposable: Disposable) {}

            override fun onNext(o: Any) {
                // With ids 5 and 7, tapping row 1 sets isSelect to false,true and selectedId to 7,
                // and tapping row 1 again clears both and resets selectedId to 0.
                if (cate[i]?.isSelect == true) {
                    for (j in 0 until cate.size) {

                        cate[j]?.isSelect=false
                    }
                    selectedId = 0
                    notifyDataSetChanged()
                } else {
                    for (j in 0 until cate.size) {

                        cate[j].isSelect= false
                    }
                    selectedId = cate[i]?.id ?: 0
                    cate[i]?.isSelect=true
                    notifyDataSetChanged()
                }
            }

            override fun onError(throwable: Throwable) {}

            override fun onComplete() {}
        })
    }

    /**
     * The row count is showCount, so only the first showCount entries of cate are shown.
     */
    override fun getItemCount(): Int {
        return showCount
    }

    /**
     * Each position has its own view type, so a holder is reused only at the position it was
     * created for, which the once-bound click handler depends on.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    inner class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {

        val textView = contentView.findViewById<View>(R.id.lt_choose_text) as TextView
        val imageView: SimpleDraweeView = contentView.findViewById<View>(R.id.lt_choose_img) as SimpleDraweeView
        var clicksBound = false

    }

}
