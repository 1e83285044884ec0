/*
 * Builds the data for a three-section personal menu and passes one user-info request through to
 * SchoolDataRepository. loadMenus must run before buildModules: it empties every list, including
 * the result list, and refills parallel title and icon lists, two of whose entries depend on
 * runtime checks. buildModules then turns those lists into one SchMyModuleBean per section and
 * appends them to moduleList, which getModules returns as the same mutable instance rather than a
 * copy.
 */
package com.evdanix.app.net.school.viewmodel

import android.content.Context
import com.evdanix.app.duiacommon.AppConfig
import com.evdanix.app.net.school.R
import com.evdanix.app.net.school.bean.SchMyModuleBean
import com.evdanix.app.net.school.bean.SchUserInfoHttpBean
import com.evdanix.app.net.school.repo.SchoolDataRepository
import com.evdanix.onlineconfig.config.ConfigManager
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel
import io.reactivex.Observable

class SchMyVM : BaseViewModel() {

    private val httpApi = SchoolDataRepository()
    private val moduleList = mutableListOf<SchMyModuleBean>()
    private val moduleTitles = mutableListOf<String>()
    /**
     * Each title list is paired with the icon list declared after it: entry k of one belongs with
     * entry k of the other, so any add to one needs a matching add at the same position in the
     * other.
     */
    private val childTitles = mutableListOf<String>()
    private val childIcons = mutableListOf<Int>()
    private val consumptionTitles = mutableListOf<String>()
    private val consumptionIcons = mutableListOf<Int>()
    private val helpTitles = mutableListOf<String>()
    private val helpIcons = mutableListOf<Int>()

    fun getModules() = moduleList

    fun loadMenus(context: Context) {
        moduleTitles.clear()
        childTitles.clear()
        childIcons.clear()
        consumptionTitles.clear()
        consumptionIcons.clear()
        helpTitles.clear()
        helpIcons.clear()
        // The result list is reset here rather than in buildModules, so each rebuild is loadMenus
        // followed by one buildModules call.
        moduleList.clear()
        moduleTitles.add("我的学习")
        moduleTitles.add("我的消费")
        moduleTitles.add("帮助服务")

        childTitles.add("观看缓存")
        childTitles.add("做题记录")
        childTitles.add("错题集")
        childTitles.add("习题收藏")
        // Mirrors the icon check below so both lists stay aligned: with appType 45 the study
        // section has six items and the ranking entry sits at index 5; otherwise it has five
        // items, with ranking at index 4.
        if (AppConfig.getInstance().appType == 45) {
            childTitles.add("我的帖子")
        }
        childTitles.add("排行榜")

        childIcons.add(R.drawable.sch_my_study_icon_cache)
        childIcons.add(R.drawable.sch_my_study_icon_record)
        childIcons.add(R.drawable.sch_my_study_icon_wrong)
        childIcons.add(R.drawable.sch_my_study_icon_collect)
        if (AppConfig.getInstance().appType == 45) {
            childIcons.add(R.drawable.sch_my_study_icon_post)
        }
        childIcons.add(R.drawable.sch_my_study_icon_ranking)

        consumptionTitles.add("我的订单")
        consumptionTitles.add("优惠券")
        consumptionTitles.add("我的钱包")

        consumptionIcons.add(R.drawable.sch_my_consumption_icon_order)
        consumptionIcons.add(R.drawable.sch_my_consumption_icon_coupon)
        consumptionIcons.add(R.drawable.sch_my_consumption_icon_wallet)

        val welfareActivity = ConfigManager.getInstance().getConfigValue(context, "Welfare_activities_vivo")
        // The value is lowercased before the comparison, so "TRUE" or "True" also enable the extra
        // entry; when enabled, the consumption section grows from three items to four, with the
        // new one last.
        val vivoisTrue = "true" == welfareActivity.lowercase()
        if (vivoisTrue) {
            consumptionTitles.add("福利社")
            consumptionIcons.add(R.drawable.sch_animation_my_coupons)
        }

        helpTitles.add("消息通知")
        helpTitles.add("联系客服")
        helpTitles.add("邮寄地址")
        helpTitles.add("天宝信箱")
        helpTitles.add("赏个好评")
        helpTitles.add("关于我们")
        helpTitles.add("新人推荐")

        helpIcons.add(R.drawable.sch_my_help_icon_notification)
        helpIcons.add(R.drawable.sch_my_help_icon_service)
        helpIcons.add(R.drawable.sch_my_help_icon_address)
        helpIcons.add(R.drawable.sch_my_help_icon_feedback)
        helpIcons.add(R.drawable.sch_my_help_icon_evaluate)
        helpIcons.add(R.drawable.sch_my_help_icon_about)
        helpIcons.add(R.drawable.sch_my_consumption_icon_recommend)
    }

    /**
     * Walks moduleTitles and uses the section index to pick the matching title and icon lists.
     * Each child's type is set to that index (0 study, 1 consumption, 2 help), so a child alone
     * identifies its section. A title index beyond 2 falls through the when and yields a section
     * with no children. An icon list shorter than its title list makes the indexed read throw
     * IndexOutOfBoundsException.
     */
    fun buildModules() {
        for (i in moduleTitles.indices) {
            val data = SchMyModuleBean()
            data.moduletitle = moduleTitles[i]
            val items = mutableListOf<SchMyModuleBean.SchMyChildrenBean>()
            when (i) {
                0 -> {
                    for (k in childTitles.indices) {
                        val child = SchMyModuleBean.SchMyChildrenBean()
                        child.cname = childTitles[k]
                        child.cimgid = childIcons[k]
                        child.type = i
                        items.add(child)
                    }
                }
                1 -> {
                    for (k in consumptionTitles.indices) {
                        val child = SchMyModuleBean.SchMyChildrenBean()
                        child.cname = consumptionTitles[k]
                        child.cimgid = consumptionIcons[k]
                        child.type = i
                        items.add(child)
                    }
                }
                2 -> {
                    for (k in helpTitles.indices) {
                        val child = SchMyModuleBean.SchMyChildrenBean()
                        child.cname = helpTitles[k]
                        child.cimgid = helpIcons[k]
                        child.type = i
                        items.add(child)
                    }
                }
            }
            data.listchild = items
            moduleList.add(data)
        }
    }

    fun getUserInfo(sku: Int, id: Long): Observable<SchUserInfoHttpBean> = httpApi.getUserInfo(sku, id)
}
