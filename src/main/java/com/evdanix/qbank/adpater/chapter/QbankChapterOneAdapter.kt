/*
 * Shows a list of chapter rows, each with a name, a difficulty and a done count, where at most one
 * row at a time is expanded to show a nested list of papers. selectedPosition records the expanded
 * row, and onBindViewHolder draws every row from it. Tapping a row changes that value. Selecting a
 * new row passes the chapter id and position to the OnItemEventListener. showPapers builds the
 * QbankChapterTwoAdapter that the expanded row's nested RecyclerView attaches, so it must run
 * before an expanded row is bound, because adapter is lateinit. Tapping the expanded row again
 * collapses it and redraws all rows.
 */
package com.evdanix.qbank.adpater.chapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.listener.OnItemEventListener

class QbankChapterOneAdapter : RecyclerView.Adapter<QbankChapterOneAdapter.ChapterOneViewHolder> {
    val listener: OnItemEventListener

    lateinit var adapter: QbankChapterTwoAdapter
    /**
     * -1 means no row is expanded; any other value is the index in data whose nested list is
     * shown.
     */
    var selectedPosition: Int = -1
    val data:ArrayList<TestChapterEntity>
    /**
     * This value, which may be null, is handed with showFlag to each QbankChapterTwoAdapter built
     * in showPapers.
     */
    private var fragmentManager:FragmentManager?
    private var showFlag = false
    /**
     * This is set from the parent in onCreateViewHolder, so it exists only after a holder has been
     * created; binding and the click toast both rely on it.
     */
    private lateinit var context: Context
    constructor(testingData:ArrayList<TestChapterEntity>,listener: OnItemEventListener,showFlag:Boolean,fragmentManager: FragmentManager?){
        data = testingData
        this.fragmentManager = fragmentManager
        this.listener =  listener
        this.showFlag = showFlag
    }
    override fun onCreateViewHolder(p0: ViewGroup, i: Int): ChapterOneViewHolder {
        context = p0.context
        return ChapterOneViewHolder(
            LayoutInflater.from(p0.context)
                    .inflate(R.layout.nqbank_item_chapter_one, p0, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun showPapers(twoData: ArrayList<TestChapterEntity.PaperVoBean>) {
        // The new adapter replaces the one the expanded row attaches on its next bind. Only the
        // new adapter is notified, so the chapter rows are not redrawn here.
        adapter = QbankChapterTwoAdapter(twoData,showFlag,fragmentManager)
        adapter?.apply {
            notifyDataSetChanged()
        }
    }


    override fun onBindViewHolder(holder: ChapterOneViewHolder, position: Int) {


        holder.nameView.setText(data.get(position)?.name)
        holder.difficultyView.setText(data.get(position).difficulty.toString())
        holder.numberView.setText(data.get(position)?.doCountString)
        // Each bind gives the nested list a fresh vertical layout manager.
        holder.subRecycler.setLayoutManager(LinearLayoutManager(context))
        if (selectedPosition == position) {
            holder.subRecycler.setVisibility(View.VISIBLE)
            holder.line2.setVisibility(View.VISIBLE)
            holder.subRecycler.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(
                    recyclerView: RecyclerView,
                    motionEvent: MotionEvent
                ): Boolean {
                    // This asks the parents not to intercept gestures that start inside the nested
                    // list, so the nested list keeps the scroll. Returning false leaves the event
                    // to the nested list's normal handling.
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true)
                    return false
                }

                override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {

                }

                override fun onRequestDisallowInterceptTouchEvent(b: Boolean) {

                }
            })
            holder.subRecycler.setAdapter(adapter)
            holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
            holder.centerLine.setVisibility(View.VISIBLE)
            holder.bottomLine.setVisibility(View.VISIBLE)
        } else {
            holder.subRecycler.setVisibility(View.GONE)
            holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
            holder.centerLine.setVisibility(View.INVISIBLE)
            holder.bottomLine.setVisibility(View.INVISIBLE)
            holder.line2.setVisibility(View.GONE)
        }
        // The last row hides its divider and second line, whatever the expanded branch above set.
        if (position == data.size - 1) {
            holder.line.setVisibility(View.INVISIBLE)
            holder.line2.setVisibility(View.GONE)
        } else {
            holder.line.setVisibility(View.VISIBLE)
        }
        // While the last row is the expanded one, every bound row shows its divider, the last row
        // included.
        if (this.selectedPosition == data.size - 1) {
            holder.line.setVisibility(View.VISIBLE)
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            //                 判断网络状态
            if (!NetworkUtils.isConnected()){
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            // For example, with row 1 expanded, tapping row 3 sets selectedPosition to 3 and
            // reports row 3's id. This branch does not call notifyDataSetChanged, so the rows
            // redraw only when the adapter is refreshed elsewhere.
            if (selectedPosition != position) {
                selectedPosition = if (selectedPosition == position) -1 else position
                listener.onItemEvent(data.get(position).id, position)
            } else {
                // Tapping the already expanded row sets selectedPosition to -1, and the redraw
                // collapses it.
                selectedPosition = if (selectedPosition == position) -1 else position
                notifyDataSetChanged()
            }
        })
    }

    /**
     * Every child view is looked up once when the holder is created, so binding only sets text,
     * visibility and listeners.
     */
    class ChapterOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
        private val rootView: View
        val nameView: TextView
        val subRecycler: RecyclerView
        val addIcon: ImageView
        private val topLine: View
        val centerLine: View
        val bottomLine: View
        val line: View
        val line2: View
        val difficultyView: TextView
        val numberView:TextView
        init {
            rootView = itemView
            nameView = itemView.findViewById(R.id.qbank_item_chapter_item_one_tv)
            subRecycler = itemView.findViewById(R.id.qbank_item_chapter_item_two_rv)
            addIcon = itemView.findViewById(R.id.qbank_item_chapter_item_one_add_iv)
            topLine = itemView.findViewById(R.id.qbank_item_chapter_item_one_top_line)
            centerLine = itemView.findViewById(R.id.qbank_item_chapter_item_one_center_line)
            bottomLine =
                itemView.findViewById(R.id.qbank_item_chapter_item_one_bottom_line)
            line = itemView.findViewById(R.id.qbank_item_chapter_one_line)
            line2 = itemView.findViewById(R.id.qbank_item_chaper_one_line2)
            difficultyView = itemView.findViewById(R.id.qbank_item_chapter_one_difficulty)
            numberView = itemView.findViewById(R.id.qbank_item_chapter_one_number)
        }
    }


}
