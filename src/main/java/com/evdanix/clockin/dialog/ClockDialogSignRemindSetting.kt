package com.evdanix.clockin.dialog

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R

/**
 * 设置消息通知
 */
class ClockDialogSignRemindSetting : ClockBaseDialog() {
    lateinit var goSettingTv: TextView
    lateinit var iKnowTv: TextView
    lateinit var inflateView: View
    override fun createView(context: Context?, inflater: LayoutInflater?, group: ViewGroup?): View {
        // The value is passed as a float fraction to ClockBaseDialog's width setter.
        setWidth(0.8f)
        setOutsideCancelable(false)
        setDimBehind(false)
        inflateView = inflater!!.inflate(R.layout.clock_dialog_notify_setting, group, false)
        goSettingTv = inflateView.findViewById(R.id.clock_go_setting_notify_tv)
        iKnowTv = inflateView.findViewById(R.id.clock_i_know_tv)
        iKnowTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        goSettingTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                openNotificationSettings()
            }
        })
        return inflateView
    }


    /**
     * The package and uid are passed under both the android.provider extra keys and the
     * "app_package"/"app_uid" keys. Any exception from startActivity, such as no activity handling
     * the action, falls back to AppUtils.launchAppDetailsSettings(). The dialog is dismissed on either path.
     */
    private fun openNotificationSettings() {
        try {
            val intent = Intent()
            // This action string is the value of Settings.ACTION_APP_NOTIFICATION_SETTINGS.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
            intent.putExtra("android.provider.extra.APP_PACKAGE", AppUtils.getAppPackageName())
            intent.putExtra("android.provider.extra.CHANNEL_ID",  Utils.getApp().applicationInfo.uid)
            intent.putExtra("app_package", AppUtils.getAppPackageName())
            intent.putExtra("app_uid",  Utils.getApp().applicationInfo.uid)
            startActivity(intent)
        } catch (e: Exception) {
            // This opens the app's general details settings screen instead of its notification
            // page.
            AppUtils.launchAppDetailsSettings()
        }
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
