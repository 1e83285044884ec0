/*
 * Hosts the privacy guide dialog inside a fragment without a view. onCreateView either proceeds at
 * once or shows a PrivacyGuideDialog, reusing one if present. To proceed, it starts the
 * initializer and notifies a PrivacyGuideHost activity. While the fragment is started, sticky
 * EventBus events handle exit or agreement. Dismissing the dialog re-runs the check to decide
 * whether to proceed.
 */
package com.evdanix.privacyguide.tools

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evdanix.privacyguide.PrivacyGuide
import com.evdanix.privacyguide.PrivacyGuideHost
import duia.duiaapp.login.core.view.PrivacyAgreeEvent
import duia.duiaapp.login.core.view.PrivacyExitEvent
import duia.duiaapp.login.core.view.PrivacyGuideDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//承载隐私指引弹窗的无界面Fragment
class PrivacyFragment:Fragment(),DialogInterface.OnDismissListener {

    private var guideDialog: PrivacyGuideDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val initializer = PrivacyGuide.instance.initializer
        val checker = initializer?.checker
        // A missing initializer or checker, or a check returning false, means no dialog is needed,
        // so the host proceeds at once.
        if (initializer == null || checker == null || !checker.check()) {
            exitHost()
            return super.onCreateView(inflater, container, savedInstanceState)
        }

        // A dialog already among the child fragments, for example after recreation, is reused
        // instead of a second one being shown.
        guideDialog = childFragmentManager?.fragments?.firstOrNull { it is PrivacyGuideDialog } as PrivacyGuideDialog?
        if (guideDialog == null) {
            guideDialog = PrivacyGuideDialog.newInstance()
            guideDialog?.show(childFragmentManager!!, PrivacyGuideDialog::class.java.getName())
        }
        // Set on both the reused and the new dialog, so any dismissal reaches onDismiss.
        guideDialog?.setDismissListener(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart lets sticky events posted while the fragment was stopped arrive
        // now, on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun exitHost() {
        // start is synchronized and returns early after its first run, so repeated calls here do
        // not start modules twice.
        PrivacyGuide.instance.initializer?.start()

        // requireActivity throws when the fragment is detached; that case is ignored.
        try {
            requireActivity().let {
                if (it is PrivacyGuideHost) {
                    it.showGuide()
                }
            }
        } catch (e: Exception) {
        }
    }
    @Subscribe(sticky =true,threadMode = ThreadMode.MAIN)
    fun onExit(event: PrivacyExitEvent) {
        // The sticky event is removed first so a later registration does not receive it again;
        // then the whole app is closed.
        EventBus.getDefault().removeStickyEvent(PrivacyExitEvent::class.java)
        com.blankj.utilcode.util.AppUtils.exitApp()
    }
    @Subscribe(sticky =true,threadMode = ThreadMode.MAIN)
    fun onAgree(event: PrivacyAgreeEvent) {
        // Agreement only consumes the event; moving on is left to onDismiss, which re-runs the
        // check.
        EventBus.getDefault().removeStickyEvent(PrivacyAgreeEvent::class.java)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        val initializer = PrivacyGuide.instance.initializer
        // Proceeds only when there is no initializer or the check now returns false; a null
        // checker or a true check does nothing.
        if (initializer == null || initializer.checker?.check() == false) {
            dialog?.run {
                exitHost()
            }
        }
    }
}
