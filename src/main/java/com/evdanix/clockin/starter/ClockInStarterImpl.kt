/*
 * Opens the clock-in activity after checking login and network, and stores caller listeners in
 * shared static state. start stops with a toast if USERID is not positive or no network is
 * available. Otherwise it launches ClockInActivity, asks PuwManager to remove a dialog fragment
 * named by its class-name string, and clears dialogPending. The setters write into the companion
 * holder, so every instance shares one set of listeners for the life of the process. The listener
 * fields have private setters, so only this class can change them, and passing null clears them.
 */
package com.evdanix.clockin.starter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.evdanix.clockin.R
import com.evdanix.clockin.view.ClockInActivity
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.evdanix.puwmanager.PuwManager

class ClockInStarterImpl : ClockInStarter{

    override fun start(context: Context?) {
        if (UserHelper.USERID <= 0) {
            ToastUtils.show(context, R.string.clock_please_login_retry)
            return
        }
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.clock_please_check_network)
            return
        }

        // With a null context both checks can pass and nothing is launched.
        if (context != null) {
            val intent = Intent(context.applicationContext, ClockInActivity::class.java)
            if (context !is Activity) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context, such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            PuwManager.getInstance().removeDialogFragment("com.evdanix.clockin.view.ClockDialogFragment", true)
            holder.setDialogPending(false)
        }
    }

    override fun setClickListener(listener: View.OnClickListener?) {
        holder.clickListener = listener
    }

    override fun setResultListener(listener: ClockInStarter.ResultListener?) {
        holder.resultListener = listener
    }

    override fun setValueListener(listener: ClockInStarter.ValueListener?) {
        holder.valueListener = listener
    }

    /**
     * Static state: the listeners set here outlive any single ClockInStarterImpl instance and keep
     * their referents alive until replaced with null.
     */
    companion object holder {
        private var dialogPending: Boolean = false

        fun setDialogPending(dialogPending: Boolean) {
            holder.dialogPending = dialogPending
        }

        var clickListener: View.OnClickListener? = null
            private set
        var valueListener: ClockInStarter.ValueListener? = null
            private set
        var dismissListener: ClockInStarter.DismissListener? = null
            private set
        var resultListener: ClockInStarter.ResultListener? = null
            private set
        var actionListener: ClockInStarter.ActionListener? = null
            private set
    }
}
