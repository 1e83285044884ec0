/*
 * Base activity for the clock-in screens. On API levels above KITKAT_WATCH it applies an
 * ImmersionBar setup: full-screen, white status bar, dark status-bar font. It reports resume and
 * pause to MobclickAgent. It also owns one CompositeDisposable that subclasses add to through
 * addDisposable2 and that is cleared on teardown.
 */
package com.evdanix.clockin.view

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class ClockBaseActivity : AppCompatActivity() {

    private var immersionBar: ImmersionBar? = null
    /**
     * clear() disposes the held subscriptions but leaves the composite usable, so later additions
     * still take effect.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            setupImmersionBar()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        // Clearing here when finishing stops subscriptions before onDestroy; onDestroy clears
        // again for teardown that does not go through a finishing stop.
        if (isFinishing) {
            disposables.clear()
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Synchronized on the activity, so additions from different threads run one at a time.
     */
    @Synchronized
    public fun addDisposable2(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Open so subclasses can replace the bar setup; the base onCreate calls it only above
     * KITKAT_WATCH.
     */
    public open fun setupImmersionBar() {
        immersionBar = ImmersionBar.with(this)
        immersionBar?.fullScreen(true)?.keyboardMode(0)?.statusBarDarkFont(true, 0.2F)?.statusBarColor(android.R.color.white)?.fitsSystemWindows(false)?.keyboardEnable(false)?.init()
    }
}
