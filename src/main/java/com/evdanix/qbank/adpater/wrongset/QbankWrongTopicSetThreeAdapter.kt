/*
 * Shows a flat list of TestingPointsEntity rows, each inflated from one layout into a
 * PointsThreeViewHolder that looks up its child views once. Binding fills in the title and a count
 * suffixed with "道", sets the divider lines, and wires two throttled click handlers. The mode
 * value picks how the row behaves: with mode 2, a tap toggles the entity's isExportPdfState in
 * place, redraws the check icon and reports to pdfListener; with any other mode, a tap calls
 * listener.onTopicRetry with the entity id and swiping is enabled. A tap on the close area passes
 * the position, the list and this adapter to listener.onLevelThreeExpand.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.WrongTopicSetListener
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Only mode 2 is treated specially; every other value gives the retry behaviour.
 * hideLastItemActions affects only the divider lines of the last row.
 */
class QbankWrongTopicSetThreeAdapter(
    val testingData: ArrayList<TestingPointsEntity>,
    private val hideLastItemActions: Boolean,
    val listener: WrongTopicSetListener,
    val mode: Int,
    val pdfListener: (Position: Int, isCheck: Boolean?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is assigned only in createPointsViewHolder, so reading it before the first holder is
     * created throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * testingData is read directly rather than copied, so a caller that changes the list must
     * notify the adapter before rows change on screen.
     */
    public override fun getItemCount(): Int {
        return testingData.size
    }

    /**
     * Every child view is looked up once here, so binding does no findViewById calls and reaches
     * the views through the getters.
     */
    class PointsThreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val intoText: TextView =
            itemView.findViewById<TextView>(R.id.qbank_wrong_item_three_into_tv)
        private val closeLayout: RelativeLayout =
            itemView.findViewById<RelativeLayout>(R.id.qbank_wrong_item_three_close_rl)
        private val centerLayout: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.qbank_item_wrong_item_three_center_ll)
        private val leftLayout: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.qbank_item_wrong_item_three_left_ll)
        private val addIcon: ImageView =
            itemView.findViewById<ImageView>(R.id.qbank_item_wrong_item_three_add_iv)
        private val titleText: TextView =
            itemView.findViewById<TextView>(R.id.qbank_item_wrong_item_three_tv)
        private val topLine: View =
            itemView.findViewById<View>(R.id.qbank_item_wrong_item_three_top_line)
        private val bottomLine: View =
            itemView.findViewById<View>(R.id.qbank_item_wrong_item_three_bottom_line)
        private val bottomLine2: View =
            itemView.findViewById<View>(R.id.qbank_item_wrong_item_three_bottom_line2)
        private val intoIcon: ImageView =
            itemView.findViewById<ImageView>(R.id.qbank_wrong_item_into_iv)
        private val exportedSelectIcon: ImageView =
            itemView.findViewById<ImageView>(R.id.qbank_wrong_item_exported_select_iv)

        //侧滑菜单
        private val swipeMenu: SwipeMenuLayout =
            itemView.findViewById<SwipeMenuLayout>(R.id.qbank_wrong_slide_sml_one)

        fun getTitleText(): TextView {
            return titleText
        }

        fun getBottomLine(): View {
            return bottomLine
        }

        fun getBottomLine2(): View {
            return bottomLine2
        }

        fun getIntoIcon(): ImageView {
            return intoIcon
        }

        fun getCenterLayout(): LinearLayout {
            return centerLayout
        }

        fun getCloseLayout(): RelativeLayout {
            return closeLayout
        }

        fun getIntoText(): TextView {
            return intoText
        }

        fun getExportedSelectIcon(): ImageView {
            return exportedSelectIcon
        }

        fun getSwipeMenu(): SwipeMenuLayout {
            return swipeMenu
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds a PointsThreeViewHolder; the
        // view type is never used.
        bindPointsViewHolder(holder as PointsThreeViewHolder, position)
    }

    /**
     * 重写方法
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, mType: Int): RecyclerView.ViewHolder {
        return createPointsViewHolder(viewGroup, mType)
    }

    /**
     * 重写方法 生成三级目录viewholder
     */
    fun createPointsViewHolder(
        parent: ViewGroup,
        mType: Int
    ): QbankWrongTopicSetThreeAdapter.PointsThreeViewHolder {
        context = parent.context
        // The layout is inflated with attachToRoot false because RecyclerView adds the row to its
        // parent itself.
        val viewHolder = PointsThreeViewHolder(
            LayoutInflater.from(
                parent.context
            )
                .inflate(
                    R.layout.nqbank_item_wrong_topic_set_three,
                    parent, false
                )
        )
        return viewHolder
    }

    /**
     * 重写方法 数据绑定三级目录
     */
    fun bindPointsViewHolder(
        holder: QbankWrongTopicSetThreeAdapter.PointsThreeViewHolder,
        position: Int
    ) {
        holder.getTitleText().text = testingData[position]?.name
        // A count of 12 shows as "12道"; the !! means an entity whose doTitleCount is null throws
        // here.
        holder.getIntoText().text = testingData[position]?.doTitleCount!!.toString() + "道"

        //是否是最后一个
        if (position == testingData.size - 1) {
            //最后一个 隐藏下划线
            if (hideLastItemActions) {
                holder.getBottomLine().visibility = View.INVISIBLE
                holder.getBottomLine2().visibility = View.INVISIBLE
            }
        } else {
            holder.getBottomLine().visibility = View.VISIBLE
            holder.getBottomLine2().visibility = View.VISIBLE
        }

        //避免重复点击
        RxView.clicks(holder.getCenterLayout()).throttleFirst(
            500, TimeUnit.MILLISECONDS
        ).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                if (mode == 2) {
                    // The flag is flipped on the shared entity itself, so the choice survives
                    // scrolling and the bind-time branch below can redraw the icon from it.
                    testingData[position]?.isExportPdfState = !testingData[position]?.isExportPdfState!!
                    // The icon is updated right away, before pdfListener is called with the new
                    // state.
                    if (testingData[position]?.isExportPdfState!!) {
                        holder.getExportedSelectIcon()
                            .setImageResource(R.drawable.qbank_exported_error_select)
                    } else {
                        holder.getExportedSelectIcon()
                            .setImageResource(R.drawable.qbank_exported_error_unselect)
                    }
                    //回调选中状态
                    pdfListener(position, testingData[position]?.isExportPdfState)
                } else {
                    //进入三级目录items对应的答题界面
                    listener.onTopicRetry(
                        testingData[position].id
                    )
                }
            }
        })

        //避免重复点击
        RxView.clicks(holder.getCloseLayout()).throttleFirst(
            1, TimeUnit.SECONDS
        ).subscribe(object : Consumer<Any> {
            override fun accept(o: Any) {
                // The list passed here is the same object the adapter reads from, together with
                // the adapter itself.
                listener.onLevelThreeExpand(position, testingData,
                    this@QbankWrongTopicSetThreeAdapter
                )
            }
        })


        //判断当前模式
        if (mode == 2) {
            // In mode 2 the entry arrow is replaced by the selection icon.
            holder.getIntoIcon().visibility = View.GONE
            holder.getExportedSelectIcon().visibility = View.VISIBLE
            //设置不可侧滑
            holder.getSwipeMenu().setSwipeEnable(false)
            // The icon is set again from the stored flag on every bind, so a recycled row shows
            // this entity's selection and not the one left by its earlier entity.
            if (testingData[position]?.isExportPdfState!!) {
                holder.getExportedSelectIcon()
                    .setImageResource(R.drawable.qbank_exported_error_select)
            } else {
                holder.getExportedSelectIcon()
                    .setImageResource(R.drawable.qbank_exported_error_unselect)
            }
        } else {
            // Any mode other than 2 shows the entry arrow and hides the selection icon.
            holder.getIntoIcon().visibility = View.VISIBLE
            holder.getExportedSelectIcon().visibility = View.GONE
            //设置可侧滑
            holder.getSwipeMenu().setSwipeEnable(true)
        }

    }
}
