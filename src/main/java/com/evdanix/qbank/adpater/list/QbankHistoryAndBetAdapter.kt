/*
 * Binds each paper into a row with an icon, difficulty, title, attempt count and a status button,
 * and starts the paper through QbankLauncher when that button is tapped. BaseQuickAdapter calls
 * convert for each row, which hands off to bindHistoryItem. The mode given to setMode picks the
 * icon and is passed to the launcher, so it should be set before rows bind. An optional position
 * listener is told the row's index on each tap.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.bean.list.PapersEntity

class QbankHistoryAndBetAdapter : BaseQuickAdapter<PapersEntity.Papers, QbankHistoryAndBetAdapter.HistoryAndBetViewHolder>(R.layout.nqbank_item_betzhenti_view){




    /**
     * Read both when a row binds, to choose the icon, and when its button is tapped, to pass to
     * QbankLauncher. A change after binding therefore affects launches at once, but icons only
     * once rows rebind.
     */
    private var mode: Int = 0
    private var listener: OnPositionClickListener? = null

    override fun convert(helper: HistoryAndBetViewHolder, item: PapersEntity.Papers) {
        bindHistoryItem(helper, item)
    }


    fun getMode(): Int = mode

    fun getListener(): OnPositionClickListener? = listener

    fun setMode(mode: Int) {
        this.mode = mode
    }

    interface OnPositionClickListener {
        fun onPositionClick(position: Int)
    }

    fun setOnPositionClickListener(listener: OnPositionClickListener) {
        this.listener = listener
    }

    protected fun bindHistoryItem(helper: HistoryAndBetViewHolder, item: PapersEntity.Papers) {
        //3是历年真题
        if (mode == 3) {
            helper.icon?.setImageResource(R.drawable.nqbank_zt_item_icon)
        } else {
            helper.icon?.setImageResource(R.drawable.nqbank_bet_item_icon)
        }
        helper.difficultyView?.setText(item.difficulty.toString() + "")
        helper.titleView?.setText(item.name)
        helper.peopleNumView?.setText(item.doCountString)

        when (item.lastDoStatus) {
            -1 -> {
                //开始套题
                helper.clickView?.setText(mContext.resources.getString(R.string.qbank_list_startnew))
                helper.clickView?.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
                helper.clickView?.setBackground(mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1))
            }
            0, 2 -> {
                //继续套题
                helper.clickView?.setText(mContext.resources.getString(R.string.qbank_list_goon))
                helper.clickView?.setTextColor(mContext.resources.getColor(R.color.qbank_color_main))
                helper.clickView?.setBackground(mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2))
            }
             100-> {
                //完成
                helper.clickView?.setText(mContext.resources.getString(R.string.qbank_list_finish))
                helper.clickView?.setTextColor(mContext.resources.getColor(R.color.qbank_color_vice))
                helper.clickView?.setBackground(mContext.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3))
            }
        }
        // Rows are recycled, so the divider is reset to visible on every bind before it may be
        // hidden. Without this reset, a row that once showed the last item would keep a hidden
        // divider.
        helper.divider?.setVisibility(View.VISIBLE)

        // Compared with equals against the final element, so any row whose paper equals the last
        // one also hides its divider.
        if (mData[mData.size - 1] == item) {
            helper.divider?.setVisibility(View.INVISIBLE)
        }

        helper.clickView?.setOnClickListener {
            // The listener fires before the result of NetworkUtils.isConnected() is checked, so it runs even
            // when the Toast path is taken. It gets -1 when mData is empty or holds no equal
            // paper.
            listener?.onPositionClick(indexOfPaper(item))
            val networkAvailable = NetworkUtils.isConnected()
            if (networkAvailable) {
                // The paper id is always set. When the paper has a previous user paper id that is
                // neither null nor empty, that id is also passed through setQbankId before launch.
                QbankLauncher(mContext, mode, item.lastDoStatus)
                    .setPaperId(item.id.toString())
                    .apply { if (item.lastDoUserPaperId.isNullOrEmpty()) { this.launch() } else this.setQbankId(item.lastDoUserPaperId).launch()}
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Looks up each child view once, when the holder is created. The fields are nullable because
     * the root view may be null, which is why every use in bindHistoryItem goes through a safe
     * call.
     */
    class HistoryAndBetViewHolder(rootView: View?) : BaseViewHolder(rootView) {
        var titleView: TextView? = rootView?.findViewById(R.id.qbank_tv_bzt_title)
        var difficultyView: TextView? = rootView?.findViewById(R.id.qbank_tv_bzt_difficulty)
        var peopleNumView: TextView? = rootView?.findViewById(R.id.qbank_tv_bzt_peoplnum)
        var clickView: TextView? = rootView?.findViewById(R.id.qbank_tv_bzt_click)
        var divider: View? = rootView?.findViewById(R.id.qbank_v_bzt_bline)
        var icon: ImageView? = rootView?.findViewById(R.id.qbank_iv_bzt_icon)
    }

    /**
     * Returns the first index whose element equals the paper, or -1 for a null paper, a null or
     * empty list, or no match.
     */
    private fun indexOfPaper(papers: PapersEntity.Papers?): Int {
        return if ((papers != null && mData != null) && mData.isNotEmpty())  mData.indexOf(papers) else -1
    }
}
