/*
 * Hosts one advertising carousel: it reads its position, order, size and placeholder from saved
 * state or arguments, sizes the carousel, fetches the ad list for that position, and fills the
 * carousel with it. The order of calls matters: onAttach stores the Context, onCreateView inflates
 * the view and fills the fields, and onActivityCreated sizes the carousel and starts the request.
 * The ads list always mirrors what the carousel shows, so a click position indexes straight into
 * it. A click records the ad, lets an ICrmParamsSetter add attributes, then passes the click to
 * listeners in priority order. Showing or hiding the carousel is also passed on to an
 * IParentViewControl found on the Context or the parent fragment.
 */
package com.example.ad_banner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.ad_banner.state.AdBannerState
import com.example.ad_banner.widget.banner.Banner
import com.example.ad_banner.widget.banner.listener.OnBannerListener
import com.example.welcome_banner.BannerApi
import com.example.welcome_banner.BaseModle
import com.example.welcome_banner.R
import com.evdanix.common.PreferenceFacade
import com.evdanix.common.UserFacade
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ADBannerFragment: RxFragment() {
    private var position = 0
    private var order = -1

    //  < 0 代表高度自定
    private var bannerHeight = -1

    //  < 0 代表宽度自定
    private var bannerWidth = -1

    companion object {
        /**
         * This is shared by every instance and is mutable; it is read in onCreateView whenever a
         * bundle lacks the placeholder key, and it is also FrescoBannerImageLoader's default.
         */
        var defaultPlaceholder = R.drawable.ad_banner_placeholder

        // 实例工厂方法
        /**
         * 创建一个广告Fragment,根据传入条件动态调整大小
         * @param position banner对应的位置
         * @param order 排序
         * @param bannerWidth banner宽度
         * @param bannerHeight banner高度
         * @param placeholder 占位图资源
         *
         * @return 返回一个广告Fragment
         */
        fun newInstance(position: Int, order: Int, bannerWidth: Int, bannerHeight: Int, placeholder: Int) : ADBannerFragment {
            // The values go into the arguments Bundle rather than fields, so the system keeps them
            // when it recreates the fragment; the key strings must match those read in
            // onCreateView.
            val adTextFragment = ADBannerFragment()
            val bundle = Bundle()
            bundle.putInt("POSITION_BUNDLE_KEY", position)
            bundle.putInt("ORDER_BUNDLE_KEY", order)
            bundle.putInt("BANNER_WIDTH", bannerWidth)
            bundle.putInt("BANNER_HEIGHT", bannerHeight)
            bundle.putInt("BANNER_PLACEHOLDER", placeholder)
            adTextFragment.arguments = bundle
            return adTextFragment
        }
    }

    private lateinit var mInflateView: View
    private lateinit var mBanner : Banner
    private lateinit var mContext: Context
    /**
     * This holds the same items, in the same order, that were last passed to setImages, so the
     * carousel's click position can index into it.
     */
    private val ads: MutableList<AdBanner> = mutableListOf()

    private var placeholder = R.drawable.ad_banner_placeholder
    private val logTag = "ADBannerFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is lateinit and is read by fetchAds and every lookup, so nothing may use it
        // before attach.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mInflateView = inflater.inflate(R.layout.cet_a_b_fragment_ad_banner, container, false)
        mBanner = mInflateView.findViewById<Banner>(R.id.ab_banner)


        // A saved state bundle holding these keys takes priority over the arguments. Missing keys fall
        // back to the same defaults as the fields.
        val bundle = savedInstanceState?.takeIf { it.containsKey("POSITION_BUNDLE_KEY") } ?: arguments
        if (bundle != null) {
            position = bundle.getInt("POSITION_BUNDLE_KEY", 0)
            order = bundle.getInt("ORDER_BUNDLE_KEY", -1)
            bannerHeight = bundle.getInt("BANNER_HEIGHT", -1)
            bannerWidth = bundle.getInt("BANNER_WIDTH", -1)
            placeholder = bundle.getInt("BANNER_PLACEHOLDER", defaultPlaceholder)
        }
        return mInflateView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configureBanner()
        fetchAds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 配置轮播控件并且添如图片监听
     */
    private fun configureBanner() {
        val layoutParams = mBanner.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.apply {
            // When both sizes are positive, only the ratio is set, e.g. 750 and 300 give
            // "750:300". Otherwise the raw values become the size, so the default -1 means
            // MATCH_PARENT and -2 means WRAP_CONTENT; with 300 and -1 the width is 300px and the
            // height is MATCH_PARENT.
            if (bannerWidth > 0 && bannerHeight > 0) {
                dimensionRatio = "$bannerWidth:$bannerHeight"
            } else {
                width = bannerWidth
                height = bannerHeight
            }
        }

        val loader = if (bannerWidth > 0 && bannerHeight > 0) {
            // Integer sizes are turned into a float ratio, e.g. 750 and 300 give 2.5f; the loader
            // treats any ratio that is not positive as "fill the parent".
            FrescoBannerImageLoader(bannerWidth * 1.0f / bannerHeight, placeholder)
        } else {
            FrescoBannerImageLoader(-1.0f, placeholder)
        }
        mBanner.layoutParams = layoutParams
        mBanner.setImageLoader(loader)
              .setBannerStyle(1)
        mBanner.setOnBannerListener(object : OnBannerListener {
                    override fun onBannerClick(position: Int) {
                        presentAd(position)
                    }
                })
    }

    /**
     * 处理指定位置的广告
     * @param index 广告在集合中的下表位置
     */
    private fun presentAd(index: Int) {
        // A click on a position the list does not have, e.g. 3 with two ads, does nothing.
        if (index >= ads.size) {
            return
        }
        // 构建状态
        val adBannerState = AdBannerState(ads[index])
        // The click is recorded before the CRM attributes are set and before any listener runs, so
        // it is sent even if no listener handles the click.
        reportAdExposure(adBannerState.adBanner.id.toLong())
        // 给广告填充crm属性
        findCrmParamsSetter()?.setCrmParams(adBannerState)
        // 执行广告的点击流程，先调用父Fragment，再调用Context，最后调用默认监听
        dispatchAdClick(adBannerState)
    }

    /**
     * 上报广告信息
     *
     * @param adId 广告ID
     */
    private fun reportAdExposure(adId: Long) {
        // The call is made on the io scheduler and observed on the main thread; both the result
        // and any error are dropped.
        BannerApi.getBannerService(mContext)
                .recordClick(adId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
    }

    /**
     * Both hide and show change the local view first and then tell the parent, which is looked up
     * on the Context before the parent fragment.
     */
    private fun hideBanner() {
        mBanner.visibility = View.GONE
        findParentViewControl()?.hideBanner()
    }

    private fun showBanner() {
        mBanner.visibility = View.VISIBLE
        findParentViewControl()?.showBanner()
    }

    /**
     * 从网络拉取广告Banner信息
     */
    private fun fetchAds() {
        // The stored sku id is truncated to Int and sent as classId. The type is 2 when the
        // user has permission for that classId, otherwise 1.
        val classId = PreferenceFacade.getSkuId(mContext).toInt()
        val type = if (UserFacade.hasPermission(classId.toLong())) 2
                   else 1
        // compose(bindToLifecycle()) ends the stream at the matching lifecycle event, so the
        // callbacks below do not touch views after the fragment is torn down.
        BannerApi.getBannerService(mContext)
                .findBannerList(classId, position, type)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<BaseModle<List<AdBanner>>> {
                    override fun accept(data: BaseModle<List<AdBanner>>?) {
                        // The cases are checked in order. With order 2 and ads whose orders are
                        // [1, 2, 3], only the ad with order 2 is shown, and no match hides the
                        // carousel. With order 0 or the default -1, the whole list is shown.
                        when {
                            data == null -> {
                                Log.d(logTag, "ADBanner : 网络请求数据为空")
                                hideBanner()
                            }
                            data.resInfo.isNullOrEmpty() -> {
                                Log.d(logTag, "ADBanner : 网络请求列表为空")
                                hideBanner()
                            }
                            order > 0 -> {
                                for (ad in data.resInfo) {
                                    if (ad.order == order) {
                                        updateAds(mutableListOf(ad))
                                        // This return leaves accept, which skips the "not found"
                                        // log and the hide below.
                                        return
                                    }
                                }

                                Log.d(logTag,
                                        "ADBanner : 没有找到position = ${position}" +
                                                " order = ${order} 的广告")
                                hideBanner()
                            }
                            else -> {
                                Log.d(logTag, "ADBanner : 请求到广告数据显示广告\n${data.resInfo}")
                                updateAds(data.resInfo)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // Any failure of the request hides the carousel just as an empty reply
                        // does.
                        hideBanner()
                        Log.e(logTag, "ADBanner Net onError : ${t.message}")
                    }
                })
    }

    /**
     * 更新广告数据并且刷新轮播控件
     */
    private fun updateAds(list: List<AdBanner>?) {
        // An empty list hides the carousel and leaves the previous ads and images as they were.
        if (list == null || list.isEmpty()) {
            hideBanner()
            return
        }
        showBanner()
        // The list is replaced in full before setImages, which keeps the index match with the
        // carousel that presentAd relies on.
        ads.clear()
        ads.addAll(list)
        mBanner.setImages(list)
        mBanner.start()
        mBanner.startAutoPlay()
    }

    /**
     * 沿着继承树寻找指定的crm属性集合填充器，优先查找Context下的,context找不到再找Fragment下的
     * Fragment和Context下都可以没有[ICrmParamsSetter]
     *
     * @return 返回一个来自集成树的[ICrmParamsSetter]
     */
    private fun findCrmParamsSetter(): ICrmParamsSetter? {
        return when {
            // The Context is tried first, so a parent fragment that also implements the interface
            // is only used when the Context does not.
            mContext is ICrmParamsSetter -> {
                mContext as ICrmParamsSetter
            }
            parentFragment != null && parentFragment is ICrmParamsSetter -> {
                parentFragment as ICrmParamsSetter
            }
            else -> {
                null
            }
        }
    }

    /**
     * 找父View控制监听
     *
     * @return [IParentViewControl]
     */
    private fun findParentViewControl() : IParentViewControl? {
        return when {
            // This uses the same Context-before-parent-fragment precedence as the CRM setter
            // lookup.
            mContext is IParentViewControl -> {
                mContext as IParentViewControl
            }
            parentFragment != null && parentFragment is IParentViewControl -> {
                parentFragment as IParentViewControl
            }
            else -> {
                null
            }
        }
    }

    /**
     * 点击监听执行流程
     * 遵循三个法则 : 1、父Fragment下之类处理优先
     * 2、Context下次优先
     * 3、全局默认保底
     */
    private fun dispatchAdClick(state: AdBannerState) {
        // The list is rebuilt on every click in the order parent fragment, Context, global. This
        // is the reverse of the Context-first order used for CRM and view control. If no listener
        // is found, or none returns true, the click goes no further.
        val listeners = ArrayList<IOnADClickListener>()
        val parentFragment = findParentClickListener()
        if (parentFragment != null) {
            listeners.add(parentFragment)
        }
        val context = findContextClickListener()
        if (context != null) {
            listeners.add(context)
        }
        val globalListener = findGlobalClickListener()
        if (globalListener != null) {
            listeners.add(globalListener)
        }
        // 按照优先级执行点击监听，某个监听处理后不再继续执行
        listeners.forEach {
            // The first listener that returns true consumes the click, and the ones after it are
            // never called.
            if (it.handleAdClick(state)) {
                return
            }
        }
    }

    /**
     * 找Fragment里的点击监听
     *
     * @return [IOnADClickListener]
     */
    private fun findParentClickListener() : IOnADClickListener? {
        return if (parentFragment != null && parentFragment is IOnADClickListener) {
            parentFragment as IOnADClickListener
        } else {
            null
        }
    }

    /**
     * 找Context里的点击监听
     *
     * @return [IOnADClickListener]
     */
    private fun findContextClickListener() : IOnADClickListener? {
        return if (mContext is IOnADClickListener) {
            mContext as IOnADClickListener
        } else {
            null
        }
    }

    /**
     * 找全局点击监听
     *
     * @return [IOnADClickListener]
     */
    private fun findGlobalClickListener() : IOnADClickListener? {
        // This is whatever the singleton holds at the moment of the click; null adds no listener.
        return ADBannerAPI.Instance.clickListener
    }
}
