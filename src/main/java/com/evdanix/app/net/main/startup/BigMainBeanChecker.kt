/*
 * Reports whether a current bean exists; Single.just runs the lookup at call time, not on
 * subscription.
 */
package com.evdanix.app.net.main.startup

import android.content.Context

import com.evdanix.app.duiacommon.SubjectManager

import io.reactivex.Single

class BigMainBeanChecker {
    fun hasBigMainBean(context: Context): Single<Boolean> {
        return Single.just(SubjectManager.getInstance().getCurrentBean(context) != null)
    }
}
