/*
 * Binds the second level of a points tree into a RecyclerView. Each row shows a name, done and
 * total question counts, a star rating, an action label, and a nested list of child points built
 * with QbankPointThreeAdapter. Only one row can be expanded at a time, and selectedPosition
 * records which one. A tap on the row toggles that value and rebinds every row. Taps on the label
 * or the center area go to the listener, throttled to one per second. The context saved when a
 * holder is created is used later for colors and toasts.
 */
package com.evdanix.qbank.adpater.points

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.TestingPointsActionListener
import com.evdanix.qbank.utils.PointsStarHelper
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class QbankPointTwoAdapter(
    testingData: ArrayList<TestingPointsEntity>,
    val listener: TestingPointsActionListener?
) : RecyclerView.Adapter<QbankPointTwoAdapter.PointsTwoViewHolder>() {

    /**
     * Click handlers read this list when the tap happens, not when the row is bound, so a list
     * swapped in through setData is what later taps see.
     */
    var points: ArrayList<TestingPointsEntity> = testingData
        private set

    /**
     * -1 means no row is expanded. Any other value is the adapter position of the single expanded
     * row.
     */
    private var selectedPosition = -1
    /**
     * Assigned in onCreateViewHolder, which always runs for a holder before it is bound, so it is
     * set by the time onBindViewHolder reads it.
     */
    private lateinit var context: Context
    /**
     * Holds the child list of the row most recently toggled from the root layout. It is lateinit,
     * so reading it before the first toggle throws.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * Only replaces the list reference. The caller must trigger a notify call for rows to refresh.
     */
    fun setData(testingData: ArrayList<TestingPointsEntity>) {
        points = testingData
    }

    override fun getItemCount(): Int {
        return points.size
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Like setData, this does not rebind rows. Expanded state changes on screen only after the
     * next bind.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsTwoViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.nqbank_item_points_two,
            parent, false
        )
        return PointsTwoViewHolder(view)
    }

    override fun onBindViewHolder(holder: PointsTwoViewHolder, position: Int) {
        val pointBean = points[position]
        holder.titleText.text = pointBean?.name
        // titleCount must be non-null here. For example, titleCount 20 and doTitleCount 5 make the
        // row read 5 and /20.
        holder.totalText.text = "/${pointBean?.titleCount!!}"
        holder.currentText.text = pointBean?.doTitleCount.toString()
        // Stars show the rating only when at least one question has been done; otherwise none.
        if ((pointBean?.doTitleCount
                ?: 0) > 0
        ) {
            PointsStarHelper.setStarImages(pointBean?.starNum ?: 0, holder)
        } else {
            PointsStarHelper.setStarImages(0, holder)
        }


        // A point with questions shows the arrow. lastDoStatus 0 or 2 shows "继续练习" in the main
        // color, and any other status shows blank spaces so the label keeps its width. A point
        // with no questions shows "暂无题目" in grey and hides the arrow.
        if ((pointBean?.titleCount ?: 0) > 0) {
            holder.intoIcon.visibility = View.VISIBLE
            if (pointBean?.lastDoStatus == 0 || pointBean?.lastDoStatus == 2) {
                holder.intoText.text = "继续练习"
                holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
            } else {
                holder.intoText.text = "       "
            }
        } else {
            holder.intoText.text = "暂无题目"
            holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.intoIcon.visibility = View.INVISIBLE
        }


        holder.childRecycler.layoutManager = LinearLayoutManager(context)
        holder.childRecycler.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Stops the outer list from stealing gestures that start inside the nested list.
                // Returning false still lets the nested list handle the event itself.
                rv.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

        })
        // The flag tells the child adapter whether this is the last second-level row. If
        // childPoints is null, no adapter is created and the holder keeps whatever adapter it had
        // before.
        val childAdapter =
            points[position]?.childPoints?.let {
                QbankPointThreeAdapter(
                    it, position == points.size - 1,
                    listener
                )
            }
        if (childAdapter != null) {
            holder.childRecycler.adapter = childAdapter
        }
        // A point with no children can never expand: its list is hidden, the minus icon without
        // emphasis is shown, and the connector lines are hidden. Later steps may turn the lines
        // back on.
        if (pointBean!!.childCount < 1) {
            holder.childRecycler.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            if (selectedPosition == position) {
                holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                holder.childRecycler.visibility = View.VISIBLE
            } else {
                holder.childRecycler.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
            }
        }
        // Connector lines are hidden on the last row, but the expanded row always shows them. With
        // 3 rows and selectedPosition 2, the last row still shows its lines because the next check
        // overrides this one.
        if (position == points.size - 1) {
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }
        if (selectedPosition == position) {
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }
        // throttleFirst passes the first click and drops others within one second. Status 0 or 2
        // opens answering through onPointsCheck. Any other status calls onPointsExpand. Without
        // questions, it only shows a toast.
        RxView.clicks(holder.intoText)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(event: Any) {
                    if (points[position]?.titleCount!! > 0) {
                        val lastDoStatus = points[position]?.lastDoStatus
                        if (lastDoStatus != 0 && lastDoStatus != 2) {
                            listener?.onPointsExpand(points[position])
                        } else {
                            //进入答题
                            listener?.onPointsCheck(points[position])
                        }
                    } else {
                        Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                    }

                }
            })
        // Unlike the label, this area always calls onPointsExpand when the point has questions,
        // whatever its last status.
        RxView.clicks(holder.centerLayout)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(event: Any) {
                    if (points[position]?.titleCount!! > 0) {
                        listener?.onPointsExpand(points[position])
                    } else {
                        Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                    }

                }

            })
        // Tapping the expanded row collapses it (-1). Tapping another row expands that row and
        // implicitly collapses the previous one. notifyDataSetChanged rebinds every row so icons
        // and lines match the new selection. Rows with childCount 0 ignore taps.
        RxView.clicks(holder.rootLayout)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(event: Any) {
                    if (points[position]?.childCount!! > 0) {
                        selectedPosition = if (selectedPosition == position) -1 else position
                        recyclerView = holder.childRecycler
                        notifyDataSetChanged()
                    }
                }
            })

    }

    /**
     * Finds every child view once per inflated row. The whole holder is passed to
     * PointsStarHelper.setStarImages during binding.
     */
    class PointsTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val centerLayout: ConstraintLayout =
            itemView.findViewById(R.id.qbank_item_points_item_two_center_cl)
        val rootLayout: ConstraintLayout =
            itemView.findViewById(R.id.qbank_item_points_two_cl)
        val addIcon: ImageView =
            itemView.findViewById(R.id.qbank_item_points_item_two_add_iv)
        val titleText: TextView =
            itemView.findViewById(R.id.qbank_item_points_item_two_tv)
        val childRecycler: RecyclerView =
            itemView.findViewById(R.id.qbank_item_points_item_two_rv)
        val currentText: TextView =
            itemView.findViewById(R.id.qbank_item_points_item_two_current)
        val totalText: TextView =
            itemView.findViewById(R.id.qbank_item_points_item_two_total)

        val star1: ImageView =
            itemView.findViewById(R.id.qbank_item_points_item_two_start1)
        val star2: ImageView =
            itemView.findViewById(R.id.qbank_item_points_item_two_start2)
        val star3: ImageView =
            itemView.findViewById(R.id.qbank_item_points_item_two_start3)
        val star4: ImageView =
            itemView.findViewById(R.id.qbank_item_points_item_two_start4)
        val star5: ImageView =
            itemView.findViewById(R.id.qbank_item_points_item_two_start5)
        val intoText: TextView = itemView.findViewById(R.id.qbank_point_item_into_tv)
        val topLine: View =
            itemView.findViewById(R.id.qbank_item_points_item_two_top_line)
        val centerLine: View =
            itemView.findViewById(R.id.qbank_item_points_item_two_center_line)
        val bottomLine: View =
            itemView.findViewById(R.id.qbank_item_points_item_two_bottom_line)
        val intoIcon: ImageView =
            itemView.findViewById(R.id.qbank_points_item_into_iv)
        private val containerView: View = itemView
    }

}
