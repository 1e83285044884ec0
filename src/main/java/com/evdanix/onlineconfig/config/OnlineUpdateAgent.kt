/*
 * Decides whether an update prompt is due and reports when it is dismissed. createDialog parses
 * the version record cached as JSON under appversion, checks it against the installed version name
 * and the user's VIP state, and builds the dialog only while DownLoadService is not running.
 * internalResult handles one OnlineEvent, firing the dismiss callback at once or two minutes
 * later, then unregisters itself.
 */
package com.evdanix.onlineconfig.config

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ServiceUtils
import com.evdanix.common.UserFacade
import com.evdanix.onlineconfig.bean.OnlineEvent
import com.evdanix.onlineconfig.bean.VersionBean
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.onlineconfig.support.AppContext
import com.evdanix.onlineconfig.support.DiskCache
import com.evdanix.onlineconfig.support.UpdateUtils
import com.evdanix.onlineconfig.view.AppUpdateDialog
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnlineUpdateAgent private constructor() {

    private var prefs: DiskCache? = DiskCache.open(AppContext.getApplication() as Context, "online_update")

    interface UpdateCallback {
        /**
         *  弹框消失
         */
        fun onDismiss()
    }

    private val PHASE_ONE = 1
    private val PHASE_TWO = 2
    private val PHASE_THREE = 3
    private val PHASE_FOUR = 4

    private var callback: UpdateCallback? = null
    private var internal = false

    fun setInternal(internal: Boolean) {
        this.internal = internal
    }

    companion object {

        /**
         * A SYNCHRONIZED lazy, so concurrent first calls to getInstance still get one shared
         * agent.
         */
        private val instanceLazy: Lazy<OnlineUpdateAgent> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = { OnlineUpdateAgent() })

        fun getInstance(): OnlineUpdateAgent {
            return instanceLazy.value
        }

    }

    /**
     *  下载服务未运行且满足更新条件时返回更新弹框，否则返回 null
     */
    fun createDialog(context: Context): Dialog? {
        // Null comes back when a download is already running, the record is missing or
        // unparseable, or no update is needed.
        if (!ServiceUtils.isServiceRunning(DownLoadService::class.java)) {
            val versionBean = readVersionBean()
            if (versionBean != null && isUpdateRequired(versionBean)) {
                return AppUpdateDialog(context, readVersionBean())
            }
        }
        return null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun internalResult(vo: OnlineEvent) {
        // Delivered on the main thread, so the no-arg Handler uses the main looper and the delayed
        // dismissal runs there too.
        if (vo.isInternal) {
            //内部测试，2分钟后才恢复弹框。
            Handler().postDelayed({ callback?.onDismiss() }, (120 * 1000).toLong())

        } else {
            this.callback?.onDismiss()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    private fun readVersionBean(): VersionBean? {
        var versionBean: VersionBean? = null
        // Any cache or parse failure is swallowed and gives null, as does an empty or missing
        // string.
        try {
            val versionBeanStr = prefs!!.get("appversion")
            if (!TextUtils.isEmpty(versionBeanStr)) {

                val gson = Gson()
                versionBean = gson.fromJson(versionBeanStr, VersionBean::class.java)
            }
        } catch (e: Exception) {

        }

        return versionBean

    }

    private fun isUpdateRequired(versionBean: VersionBean): Boolean {

        // Starts from whether the cached version is newer, then vipState narrows it: 0 keeps the
        // result, 1 keeps it only for SKU VIPs, 2 only for non-VIPs, and any other value hides the
        // prompt. Example: vipState 2 with a VIP user fails both exemptions, so displayUpdate
        // becomes false.
        var displayUpdate = UpdateUtils.isVersionNewer(versionBean.version, AppUtils.getAppVersionName())
        if (versionBean.vipState != 0) {
            if (!(versionBean.vipState == 1 && UserFacade.isSkuVip())) {
                if (!(versionBean.vipState == 2 && !UserFacade.isSkuVip())) {
                    displayUpdate = false
                }
            }
        }
        return displayUpdate
    }


}
