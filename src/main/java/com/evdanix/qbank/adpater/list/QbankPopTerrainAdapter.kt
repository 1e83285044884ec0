/*
 * Lists city entries and tracks which one is marked. A tap clears every flag, marks the tapped
 * entry, records it in selected and redraws the list. restoreSelection rebuilds the flags from a
 * city saved per user, using the type from setType, so the type and data must be in place first.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.list.TerrainEntity

class QbankPopTerrainAdapter(

):BaseQuickAdapter<TerrainEntity, QbankPopTerrainAdapter.PopTerrainViewHolder>(R.layout.nqbank_item_pop_terrain){

    private var type: Int = 0
    /**
     * 设置默认选中
     */
   var selected: TerrainEntity? = null

    override fun convert(helper: PopTerrainViewHolder, item: TerrainEntity) {
        bindTerrain(helper, item)
    }


    fun setType(type: Int) {
        this.type = type
    }



    protected fun bindTerrain(helper: PopTerrainViewHolder, item: TerrainEntity) {
        helper.nameView.setText(item.getCityName())
        // The background follows the entity's own flag, so rows repaint only when
        // notifyDataSetChanged or setNewData rebinds them.
        if (item.getIsSelect()) {
            helper.nameView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_f2f3f5))
        } else {
            helper.nameView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
        }
        helper.nameView.setOnClickListener {
            for (entity in mData) {
                if (entity.getIsSelect()) {
                    entity.setIsSelect(false)
                }
            }
            item.setIsSelect(true)
            selected = item
            notifyDataSetChanged()
        }
    }

    fun restoreSelection(isSchool: Boolean, userId: Long) {

        val placeOfSignUp: String
        if (!isSchool) {
            when (type) {
                // The key joins the user id and a suffix, e.g. user 42 reads "42historyterrain".
                // With no saved value, the default "全部" is used.
                3 -> placeOfSignUp =
                    SPUtils.getInstance("qbank-setting").getString(
                        userId.toString() + "historyterrain",
                        "全部"
                    )
                5 -> placeOfSignUp =
                    SPUtils.getInstance("qbank-setting").getString(userId.toString() + "betterrain", "全部")
                else -> placeOfSignUp = ""
            }
            for (entity in mData) {
                // Matching is by substring, so every city whose name contains the saved text is
                // marked, not only an exact match. The !! throws if a name is null.
                if (entity.getCityName()!!.contains(placeOfSignUp)) {
                    entity.setIsSelect(true)
                } else {
                    entity.setIsSelect(false)
                }

            }
            // Hands the same list back to refresh every row. Nothing here runs when isSchool is
            // true.
            setNewData(mData)
        }
    }




    class PopTerrainViewHolder(view:View):BaseViewHolder(view){
        var nameView: TextView = view.findViewById(R.id.qbank_tv_terrainpop_name)

    }
}
