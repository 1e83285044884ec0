/*
 * Shows a forum tip banner at most once per 24 hours: initData hides the root view and, if the
 * interval has passed, requests a tip topic whose result arrives ten seconds later on the main
 * thread. TopicTipConsumer fills the title, sets a click handler, shows the view and starts a
 * one-second fade-in, whose end calls hideTip to fade out five seconds later. Pausing or hiding
 * runs releaseTip; resuming, unhiding or an SKU change disposes any pending request and calls
 * initData again. A click opens TopicDetailActivity and posts a click record.
 */
package com.evdanix.duiba.luntan

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.tool_core.helper.ApplicationsHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class TipFragment constructor(

) : BaseFragment() {
    /**
     * The pending tip request; callers dispose it before requesting again so only one is in
     * flight.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * The five-second wait before the fade-out starts; disposing it keeps hideAnimator from ever
     * starting.
     */
    private var hideDisposable: Disposable? = null
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    private var parentFragment: Fragment? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_tip
    }

    override fun initViews() {

    }

    override
    fun initData() {
        // Hidden first so an old tip never stays on screen while a new request waits.
        rootView?.visibility = View.GONE
        // Example: shown at time T, a call at T plus 23 hours requests nothing, while one at T
        // plus 25 hours requests.
        if (isIntervalElapsed()) {
            // delay holds the response for ten seconds after it arrives; errors only print a stack
            // trace.
            refreshDisposable = ForumServices.textAreaHttpApi.getTipTopic(SkuHelper.SKU_ID_CURRENT, SkuHelper.GROUP_ID).delay(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(TopicTipConsumer(this), Consumer { it.printStackTrace() })
        }
    }

    private fun showTip() {
        // Stamped at display, not at request, so the 24-hour window counts from when the user saw
        // the tip.
        lastshowtime = System.currentTimeMillis()
        val rlContent = rootView!!.findViewById<RelativeLayout>(R.id.rl_content)
        // Fades rl_content from fully transparent to opaque over 1000 ms.
        showAnimator = ObjectAnimator.ofFloat(rlContent, "alpha", 0.0f, 1.toFloat())
                .setDuration(1000)
        showAnimator?.start()
        showAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            // Chains the fade-out onto the fade-in, so a shown tip always moves on to hideTip
            // unless released.
            override fun onAnimationEnd(animation: Animator) {
                hideTip()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }


    private fun hideTip() {
        val rlContent = rootView!!.findViewById<RelativeLayout>(R.id.rl_content)
        // Fades rl_content back from opaque to transparent over 1000 ms.
        hideAnimator = ObjectAnimator.ofFloat(rlContent, "alpha", 1.0f, 0.0f)
                .setDuration(1000)
        // Emits the animator after five seconds and StartAnimatorConsumer starts it on the main
        // thread.
        hideDisposable = Observable.just(hideAnimator)
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StartAnimatorConsumer)
        // Added during the five-second delay, so the listener is in place before the animator
        // starts.
        hideAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // End and cancel both leave rl_content transparent and the root GONE, so the banner
            // ends hidden either way.
            override fun onAnimationEnd(animation: Animator?) {
                val rlContent = rootView!!.findViewById<RelativeLayout>(R.id.rl_content)
                rlContent.alpha = 0.0f
                rootView?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
                val rlContent = rootView!!.findViewById<RelativeLayout>(R.id.rl_content)
                rlContent.alpha = 0.0f
                rootView?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
    }

    private fun showTitle(general: TopicGeneral) {
        // Needs rootView to exist, as do showTip and hideTip.
        val tvTitle = rootView!!.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = general.title
    }

    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
        // Stops the old request, then initData reads SkuHelper's current ids again for the new
        // request.
        parentFragment?.fragmentManager?.beginTransaction()?.hide(this)?.commit()
        refreshDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        initData()
    }

    /**
     * Stops the request, the delayed fade-out and both animations, then resets the view to
     * transparent and GONE. Requires rootView to exist.
     */
    fun releaseTip() {
        refreshDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        hideDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        showAnimator?.let {
            // Only running animators need cancelling; a hide fade still waiting was stopped by
            // disposing hideDisposable above.
            if (it.isRunning) {
                it.cancel()
            }
        }
        hideAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        val rlContent = rootView!!.findViewById<RelativeLayout>(R.id.rl_content)
        rlContent.alpha = 0.0f
        rootView?.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // After a tip has shown, lastshowtime is already set, so resuming within 24 hours shows
        // nothing.
        releaseTip()
    }

    fun isIntervalElapsed(): Boolean {
        // lastshowtime starts at 0L, so the first check ever is true; the Int interval widens to
        // Long for the comparison.
        return System.currentTimeMillis() - lastshowtime > intervalMillis
    }

    fun refreshTip() {
        initData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun click(view: View) {

    }

    /**
     * 86,400,000 ms equals 24 hours.
     */
    private var intervalMillis: Int = 86400000

    /**
     * Read and written through DelegatesExt.preference under the key "lastshowtime" with default
     * 0L.
     */
    var lastshowtime by DelegatesExt.preference(ApplicationsHelper.context(), "lastshowtime", 0L)

    /**
     * Receives the tip response and drives the view through the fragment it holds.
     */
    private class TopicTipConsumer constructor(private val fragment: TipFragment) : Consumer<BaseModle<TopicGeneral>> {
        override fun accept(t: BaseModle<TopicGeneral>) {
            t.run {
                val general = this.resInfo
                if (general != null) {
                    // The click handler is attached only when resInfo is present.
                    fragment.rootView?.setOnClickListener(TopicClickListener(general, this@TopicTipConsumer))
                }
                fragment.rootView!!.visibility = View.VISIBLE
                fragment.showTitle(t.resInfo!!)
                // Visibility and title are set before the fade-in starts, so the banner fades in
                // with its text already in place.
                fragment.showTip()
            }
        }

        private class TopicClickListener constructor(private val general: TopicGeneral, private val consumer: TipFragment.TopicTipConsumer) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Types 1, 2 and 3 each pass their own fixed label as typeName; any other type
                // passes an empty label.
                if (general.type == 1) {
                    consumer.fragment.openTopicDetail(consumer.fragment.context, general.id, TopicDetailActivity.getDefaultParentId(), TopicDetailActivity.getDefaultStartType(), "电台", "", -1, -1)
                } else if (general.type == 2) {
                    consumer.fragment.openTopicDetail(consumer.fragment.context, general.id, TopicDetailActivity.getDefaultParentId(), TopicDetailActivity.getDefaultStartType(), "活动", "", -1, -1)
                } else if (general.type == 3) {
                    consumer.fragment.openTopicDetail(consumer.fragment.context, general.id, TopicDetailActivity.getDefaultParentId(), TopicDetailActivity.getDefaultStartType(), "辅材", "", -1, -1)
                } else {
                    consumer.fragment.openTopicDetail(consumer.fragment.context, general.id, TopicDetailActivity.getDefaultParentId(), TopicDetailActivity.getDefaultStartType(), "", "", -1, -1)
                }
                // Hides the banner after the detail screen has been opened.
                consumer.fragment.rootView!!.visibility = View.GONE
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {

        if (hidden) {
            // Being hidden stops all tip work exactly as onPause does.
            releaseTip()
        } else {
            // Disposing first keeps repeated unhide calls from stacking requests.
            refreshDisposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            refreshTip()
        }
    }

    override fun onResume() {
        super.onResume()
        // Same reason: each resume keeps at most one pending tip request.
        refreshDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        refreshTip()
    }

    private object StartAnimatorConsumer : Consumer<ObjectAnimator?> {
        override fun accept(t: ObjectAnimator?) {
            t.run {
                // A null animator is skipped rather than started.
                this?.start()
            }
        }
    }

    private object SuccessLogConsumer : Consumer<BaseModle<String>> {
        override fun accept(t: BaseModle<String>) {
            t.run {
                // Logs success; the response body is not read.
                Log.d("clickAdd2Server", "成功")
            }
        }
    }

    private object ErrorPrintConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.run {
                this.printStackTrace()
            }
        }
    }

    fun openTopicDetail(context: Context?,
                        topicId: Long,
                        parentId: Long,
                        sourceType: Int,
                        typeName: String?/*电台、活动入口传电台、活动*/,
                        source: String?,
                        replyCount: Int,
                        lastPosition: Int) {
        // With a null context nothing happens, and no click report is sent either.
        if (context != null) {
            // The click report is sent before the activity starts, for every non-null context.
            sendClickReport()
            val intent = Intent(context, TopicDetailActivity::class.java)
            if (context !is TopicDetailActivity) {
                // SINGLE_TOP is added only when the caller is not already a TopicDetailActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            // Each extra key comes from a TopicDetailActivity getter, so sender and reader use the
            // same names.
            intent.putExtra(TopicDetailActivity.getTopicId(), topicId)
            intent.putExtra(TopicDetailActivity.getParentType(), typeName)
            intent.putExtra(TopicDetailActivity.getSplashId(), parentId)
            intent.putExtra(TopicDetailActivity.getStartType(), sourceType)
            intent.putExtra(TopicDetailActivity.getFromSource(), source)
            intent.putExtra(TopicDetailActivity.getLastReplyCount(), replyCount)
            intent.putExtra(TopicDetailActivity.getLastPosition(), lastPosition)
            context.startActivity(intent)
        }
    }

    fun sendClickReport() {
        // The returned Disposable is not kept, so lifecycle events never stop this request;
        // success logs and errors print.
        ForumServices.textAreaHttpApi
                .pushClickRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SuccessLogConsumer, ErrorPrintConsumer)

    }


}
