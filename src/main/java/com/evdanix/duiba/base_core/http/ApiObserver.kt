/*
 * Turns RxJava results from API calls into two callbacks, onSuccess and onFailure, for subclasses
 * to fill in. A value reaching onNext passes two checks in order: first its state against
 * ResponseCode.STATE_SUCCESS, then, for BaseModle values, a null resInfo. The first check that
 * fails sends a tagged Throwable to onFailure and stops; if neither fails, onSuccess runs. Stream
 * errors are sorted by their lowercased message into ignored, no-network and other failures, and a
 * toast is shown first only when mIsShowErrorToast is true.
 */
package com.evdanix.duiba.base_core.http

import android.text.TextUtils
import android.util.Log

import com.evdanix.duiba.base_core.R
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setBaseModleNoInfo
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.library.util.ToastUtils

import io.reactivex.Observer

/**
 * onSubscribe and onComplete from Observer are left to subclasses. mIsShowErrorToast defaults to
 * false, so failures are silent unless a subclass asks for toasts.
 */
abstract class ApiObserver<T : Any>(val mIsShowErrorToast:Boolean = false) : Observer<T> {
    /**
     * baseModule is null for every failure raised from onError and holds the response for failures
     * raised from onNext. Both calls here pass e, so the default Throwable applies only to callers
     * that omit it.
     */
    abstract fun onFailure(baseModule : T?, e : Throwable = Throwable("STATE_CODE != 0"))
    abstract fun onSuccess(baseModule: T)
    override fun onNext(baseModule: T) {
        (baseModule as BaseModleNoinfo).apply {
            if(state != ResponseCode.STATE_SUCCESS){
                if(mIsShowErrorToast){
                    ToastUtils.show(ApplicationHelper.mAppContext,stateInfo ?: ApplicationHelper.mAppContext!!.getString(R.string.duia_base_data_error_tip))
                }
                // The Throwable carries both the cause tag and the response, so a receiver can
                // tell a wrong state from a network error. The return keeps onSuccess from also
                // running.
                Throwable().apply {
                    setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE)
                    setBaseModleNoInfo(baseModule)
                    onFailure(baseModule, this)
                }
                return
            }
            if(baseModule is BaseModle<*>){
                // A null resInfo also covers bodies where HttpServer's interceptor rewrote -1 or
                // an empty string to null. Such replies fail with FAILURE_CAUSE_NO_INFO and show
                // no toast.
                if(baseModule.resInfo == null){
                    Throwable().apply {
                        setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
                        setBaseModleNoInfo(baseModule)
                        onFailure(baseModule, this)
                    }
                    return
                }
            }
        }
        onSuccess(baseModule)
    }

    override fun onError(e: Throwable) {
        XlogApi.e("ApiObserver", "onError ${Log.getStackTraceString(e)}")
        // Branches are tried top to bottom. An empty or null message falls through to the generic
        // failure below, while cancel and socket closed return without calling onFailure. Example:
        // the message Failed to connect to host lowercases to a match on the fifth branch and
        // yields FAILURE_CAUSE_NO_NET.
        when {
            TextUtils.isEmpty(e.message?.toLowerCase()) -> Unit
            e.message?.toLowerCase()?.contains("cancel") ?: false -> return
            e.message?.toLowerCase()?.contains("socket closed") ?: false -> return
            e.message?.toLowerCase()?.contains("no address") ?: false -> {
                if(mIsShowErrorToast)ToastUtils.show(ApplicationHelper.mAppContext, ApplicationHelper.mAppContext!!.getString(R.string.duia_base_no_net))
                e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)
                onFailure(null, e)
                return
            }
            e.message?.toLowerCase()?.contains("failed to connect to") ?: false -> {
                if(mIsShowErrorToast)ToastUtils.show(ApplicationHelper.mAppContext, ApplicationHelper.mAppContext!!.getString(R.string.duia_base_no_net))
                e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)
                onFailure(null, e)
                return
            }
        }
        if(mIsShowErrorToast)ToastUtils.show(ApplicationHelper.mAppContext, ApplicationHelper.mAppContext!!.getString(R.string.duia_base_data_error_tip))
        e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_OHTHER)
        onFailure(null, e)
    }
}
