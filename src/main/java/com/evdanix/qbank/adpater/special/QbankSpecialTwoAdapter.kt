/*
 * Renders the nested rows of an expanded special entry. Each row shows a name, an accuracy label
 * coloured against standardNum, a practice count and an action button whose text and style follow
 * lastDoStatus. A tap on the button is checked in order: login, whether this list requires VIP,
 * whether the user is VIP, and which upsell dialog to show instead. When access is granted, a
 * QbankLauncher is built from the row's id, lastDoStatus and lastDoUserPaperId and then launched.
 * QbankSpecialOneAdapter.updateTwoAdapter constructs this adapter and supplies standardNum,
 * vipState and fragmentManager.
 */
package com.evdanix.qbank.adpater.special

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.common.UserFacade
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.ui.home.dialog.ConsultDialog
import com.evdanix.qbank.utils.PointsStarHelper
import com.evdanix.qbank.utils.QbankBroadcasts
import com.evdanix.qbank.utils.VipDialogHelper
import com.evdanix.qbank.view.CommonDialog2
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankSpecialTwoAdapter(
    val data: ArrayList<SpecialListEntity>,
    private val standardNum: Int,
    val vipState: Boolean,
    val fragmentManager: FragmentManager?,
) : RecyclerView.Adapter<QbankSpecialTwoAdapter.SpecialTwoViewHolder>() {
    /**
     * Assigned from the parent in onCreateViewHolder and used for colours, drawables, dialogs and
     * launching.
     */
    private lateinit var context: Context
    override fun onBindViewHolder(holder: SpecialTwoViewHolder, position: Int) {
        //区分contentview样式
        holder.titleView.text = data[position]?.name

        // lastAccuracy is turned into a label by PointsStarHelper, and a percent sign is appended.
        holder.accuracyView.text = (PointsStarHelper.percentToLabel(data[position].lastAccuracy)).toString() + "%"

        // The difficulty view shows doCount.
        holder.difficultyView.text = data[position].doCount.toString()
        // Colour follows accuracy. For example, with standardNum 60, a value of 0 or below is
        // grey, 45 is red, and 60 or more gets the main colour.
        if (data[position].lastAccuracy <= 0) {
            holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76))
        }else if (data[position].lastAccuracy < standardNum){
            holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_c_f5444b))
        }else if (data[position].lastAccuracy >= standardNum){
            holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_color_main))
        }

        // Status -1 maps to random practice, 0 and 2 to continue practice, and 100 to view report.
        // Any other status sets nothing here, so a recycled holder keeps the button text and style
        // of the row it showed before.
        when (data[position]?.lastDoStatus) {
            -1 -> {
                holder.introView.text = "随机练习"
                holder.introView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                holder.introView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1)
                // A -1 status always turns the accuracy grey, overriding the colour chosen above.
                holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76))
            }

            0, 2 -> {
                holder.introView.text = "继续练习"
                holder.introView.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                holder.introView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2)
            }

            100 -> {
                holder.introView.text = "查看报告"
                holder.introView.setTextColor(context.resources.getColor(R.color.qbank_color_vice))
                holder.introView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3)
            }
        }
        // The last nested row hides its center and bottom lines.
        if (position == data.size - 1) {
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }

        //去除1s内点击两次bug
        RxView.clicks(holder.introView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The closure reads data[position] at tap time, using the position captured when
                // the row was bound.
                if (UserFacade.isLoggedIn()) {
                    // When this list has no VIP requirement, the else branch launches practice
                    // directly.
                    if (vipState) {
                        if (QbankUserInfo.isVip()) {
                            // The paper id is the row id as text. The qbank id is
                            // lastDoUserPaperId, or an empty string when it is null.
                            QbankLauncher(
                                context,
                                8,
                                data[position].lastDoStatus
                            )
                                .setPaperId(data[position].id.toString())
                                .setQbankId(data[position].lastDoUserPaperId?:"").launch()
                        } else {
                            // The VIP-only dialog needs both the saved integral-shop flag in the
                            // qbank-setting preferences and a non-null fragment manager. Otherwise
                            // a generic CommonDialog2 offers consultation.
                            if (SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false) && fragmentManager!=null) {
                                VipDialogHelper.showVipOnlyDialog(context,fragmentManager)
                            } else {
                                CommonDialog2(context).setContentText("本项目只有VIP成员可以学习哈!")
                                    .setStyle(1)
                                    .setButtonText("点击咨询")
                                    .setIconResource(R.drawable.nqbank_dialog_common_consult)
                                    .setCloseVisible(true)
                                    .setDismissible(false)
                                    .setSingleListener(object : CommonDialog2.SingleButtonListener {
                                        override fun onConfirm() {
                                            // The consult broadcast is sent only when isSkuZx
                                            // is set. Otherwise the user gets a toast.
                                            if (QbankSettings.isSkuZx()) {
                                                QbankBroadcasts.sendConsultBroadcast("c_guide_vip")
                                            } else {
                                                Toast.makeText(context, "暂未开通咨询功能", Toast.LENGTH_LONG)
                                                    .show()
                                            }
                                        }
                                    }).show()
                            }

                        }
                    } else {
                        // Same launch as in the VIP path, used when this list has no VIP
                        // requirement.
                        QbankLauncher(
                            context,
                            8,
                            data[position].lastDoStatus
                        )
                            .setPaperId(data[position].id.toString())
                            .setQbankId(data[position].lastDoUserPaperId?:"").launch()
                    }
                } else {
                    // A user who is not logged in gets a ConsultDialog, and nothing is launched.
                    ConsultDialog(context, "r_ztmkzczx_tikuregister").show()
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialTwoViewHolder {
        context = parent.context
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_special_two, parent, false)
        return SpecialTwoViewHolder(
            inflate
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class SpecialTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_tv)
        private val topLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_top_line)
        val centerLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_center_line)
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_bottom_line)
        val introView: TextView = itemView.findViewById(R.id.qbank_special_item_into_tv)
        val difficultyView: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_difficulty)
        val accuracyView: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_accuracy)
        private val itemRoot: View = itemView
    }
}
