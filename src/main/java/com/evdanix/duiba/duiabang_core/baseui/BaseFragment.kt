/*
 * Base fragment that mirrors BaseActivity: onCreateView inflates the shared outer layout, and
 * onViewCreated inflates the subclass layout into it, then calls initData() before initViews().
 * The host activity is kept from the attach callbacks and exposed through the lazy mContext.
 * EventBus registration spans onAttach to onDetach. findView caches lookups against the fragment's
 * view, and the cache is cleared when that view is destroyed. The loading and empty overlays are
 * driven through the outer layer as in the activity.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.evdanix.duiba.duiabang_core.view.LoadingDialog
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

/**
 * Description：BaseFragment
 */
abstract class BaseFragment : RxFragment(), ClickCallback {
    /**
     * Root of the shared outer layout, assigned in onCreateView; only this class can set it.
     */
    var rootView: View? = null
        private set
    private var attachedActivity: Activity? = null

    /**
     * Resolved on first access and then fixed; accessing it before an attach callback has set
     * attachedActivity throws, because of the !!.
     */
    val mContext: Activity by lazy { getHostActivity()!! }
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Calls cancelled by cancelRequests when the fragment is destroyed.
     */
    private var requestCalls: List<Call<*>>? = null
    //加载对话框
    private var loadingDialog: LoadingDialog? = null


    /**
     * Get activity associated.
     */
    fun getHostActivity(): Activity? = attachedActivity

    /**
     * Get context associated.
     */
    fun getHostContext(): Context = mContext


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BaseFragment","onCreate ${javaClass.simpleName} $tag")
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the fragment manager adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.duiabang_activity_base, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findView(R.id.baseOutLayer) as BaseOuterLayer?)?.let {
            it.inflateContent(mContext, getLayoutId())
        }
        // Data is initialised before views here, the reverse of BaseActivity.onCreate.
        initData()
        initViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Refreshes the host reference once the activity is created; mContext keeps whatever value
        // it read on first access.
        attachedActivity = activity
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        attachedActivity = activity
    }

    override fun onPause() {
        Log.d("BaseFragment","onPause ${javaClass.simpleName} $tag")
        super.onPause()
    }
    override fun onResume() {
        Log.d("BaseFragment","onResume ${javaClass.simpleName} $tag")
        super.onResume()
    }
    override fun onDestroy() {
        Log.d("BaseFragment","onDestroy ${javaClass.simpleName} $tag")
        super.onDestroy()
        // Requests are cancelled after super.onDestroy(); a null or empty list leaves nothing to
        // do.
        cancelRequests()
    }
    override fun onStart() {
        super.onStart()
    }
    override fun onStop() {
        super.onStop()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the view hierarchy being destroyed, so they are dropped and fresh
        // ones are found after the view is recreated.
        clearViewCache()
    }
    protected fun cancelRequests() {
        if (requestCalls != null) {
            if (requestCalls!!.size > 0) {
                for (call in requestCalls!!) {
                    // Already-cancelled calls are skipped, so cancel runs at most once per call
                    // here.
                    if (call != null && !call.isCanceled()) {
                        call.cancel()
                    }
                }
            }
        }
    }
    /**
     * Both loading symbols show the full loading page and ignore the callback; other symbols are
     * shown only if the outer layer is found.
     */
    fun showEmpty(symbol: BaseSubstituteEnum, callback: ((BaseSubstituteEnum) -> Unit)? = null) {
        if (symbol == BaseSubstituteEnum.loading) {
            showLoadingPage()
        } else if (symbol == BaseSubstituteEnum.loadingwithpage) {
            showLoadingPage()
        } else {
            (findView(R.id.baseOutLayer) as BaseOuterLayer?)?.let { it.showSubstitute(symbol,callback) }
        }
    }
    /**
     * Safe-call on the outer layer keeps this a no-op for the overlay when the fragment has no
     * view.
     */
    fun hideEmpty() {
        (findView(R.id.baseOutLayer) as BaseOuterLayer?)?.let { it.hideSubstitute() }
        dismissLoadingDialog()
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
            // Registers on attach with a guard against double registration, then posts "0" to all
            // String subscribers, this fragment's onEvent included.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            EventBus.getDefault().post("0")
    }

    /**
     * Unregisters on detach, balancing the registration made in onAttach(Context).
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Empty sticky String handler; it gives EventBus a subscriber method so that register accepts
     * this class.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    fun onEvent(s: String) {
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun initData()

    /**
     * Requires the fragment's view to exist, since the non-null cast fails when findView returns
     * null.
     */
    fun showLoadingPage() {
        (findView(R.id.baseOutLayer) as BaseOuterLayer).showSubstitute(BaseSubstituteEnum.loadingwithpage,null)
    }
    /**
     * Unlike the activity's version, the overlay is hidden through a safe call, so this also runs
     * without a view.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing()) {
            try {
                loadingDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (findView(R.id.baseOutLayer) as BaseOuterLayer?)?.hideSubstitute()
    }



    /**
     * viewcache查找view
     */
    open fun findView(id: Int): View? {
        // Cache is created lazily on first lookup and emptied by clearViewCache.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var mView = viewCache!![id]
        if (mView == null) {
            // Lookups go through the fragment's own view, which is null before onCreateView
            // returns and after the view is destroyed.
            val ret = view
            if (ret != null) {
                mView = ret.findViewById(id)
                viewCache!![id] = mView
            } else {
                // With no view, null is returned and nothing is cached, so a later call after the
                // view exists still performs the lookup.
                return null
            }
        }

        return mView
    }

    /**
     * 清空viewcache
     */
    open fun clearViewCache() {
        // Empties the cache without discarding the map, so it is reused for the next view.
        viewCache?.clear()
    }
}
