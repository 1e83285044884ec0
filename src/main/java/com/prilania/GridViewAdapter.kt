/*
 * Adapter for one page of a paged grid. It shares the full item list with the other pages and maps
 * each local position to a list index from its page number and page size. It then fills a reused
 * or newly inflated cell with an icon, a name and a VIP badge.
 */
package com.prilania

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeModelInfoEntity

/**
 * GridView适配器
 *
 */
internal class GridViewAdapter(
        context: Context,
        private val mData: ArrayList<HomeModelInfoEntity>,
        private var curIndex: Int,
        private var pageSize: Int) : BaseAdapter() {
    private var inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View?
        val holder: ViewHolder?
        if (convertView == null) {
            view = inflater.inflate(R.layout.nqbank_home_item_gridview, parent, false)
            holder = ViewHolder()
            holder.tv = view.findViewById(R.id.qbank_gv_tv)
            holder.vip = view.findViewById(R.id.qbank_gv_vip)
            holder.iv = view.findViewById(R.id.qbank_gv_iv)
            view.tag = holder
        } else {
            view = convertView
            // A recycled cell already carries its ViewHolder in its tag, so the three child
            // lookups run only when a cell is first inflated.
            holder = convertView.tag as ViewHolder
        }
        // Local position plus page offset: on page 2 with page size 4, position 1 maps to item 9.
        val index = position + curIndex * pageSize

        setIconForCode(holder.iv, mData[index].code)
        holder.tv.text = mData[index].modelName

        // The VIP badge shows only when isVip equals 2; every other value hides it.
        holder.vip.visibility = if (mData[index].isVip != 2) View.GONE else View.VISIBLE

        return view
    }

    override fun getItem(position: Int): Any {
        return mData[position + curIndex * pageSize]
    }

    override fun getItemId(position: Int): Long {
        return (position + curIndex * pageSize).toLong()
    }

    class ViewHolder {
        internal lateinit var tv: TextView
        internal lateinit var iv: ImageView
        internal lateinit var vip: ImageView
    }

    override fun getCount(): Int {
        // The last page holds only the remainder. With 10 items and page size 4, page 2 gives 10 -
        // 8 = 2 cells, while earlier pages give the full 4.
        return if (mData.size <= (curIndex + 1) * pageSize)
            mData.size - curIndex * pageSize
        else
            pageSize
    }

    /**
     * 设置列表每项图标
     */
    fun setIconForCode(iv: ImageView, code: Int) {
        // Only the listed codes set an image; any other code leaves the ImageView unchanged.
        when (code) {
            1 -> iv.setImageResource(R.drawable.nqbank_home_gvp_khlx)
            2 -> iv.setImageResource(R.drawable.nqbank_home_gvp_zjcs)
            12 -> iv.setImageResource(R.drawable.nqbank_home_gvp_kslx)
            3 -> iv.setImageResource(R.drawable.nqbank_home_gvp_lszt)
            5 -> iv.setImageResource(R.drawable.nqbank_home_gvp_nbyt)
            8 -> iv.setImageResource(R.drawable.nqbank_home_gvp_zxlx)
            21 -> iv.setImageResource(R.drawable.nqbank_home_gvp_kdlx)
            20 -> iv.setImageResource(R.drawable.nqbank_home_gvp_txjx)
        }
    }

}
