/*
 * Fetches the share content for the current SKU and shows it only after its cover image has been
 * looked up. requestShare calls ClockShareRepository, and a successful non-null ClockShare goes on
 * to loadCover. loadCover checks Fresco's main disk cache for the cover and, if the cover is not
 * there, downloads and decodes it through the image pipeline. On every path that reaches the view,
 * loading is hidden and showShare gets the same ClockShare. The view's activity supplies both the
 * application context and the route back onto the UI thread.
 */
package com.evdanix.clockin.presenter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.evdanix.clockin.api2.ClockShareApi
import com.evdanix.clockin.api2.ClockShareRepository
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.view.ClockShareView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable

/**
 * 分享:获取分享信息&展示
 */
class ClockSharePresenter(clockShareActivityView: ClockShareView) {
    private val api: ClockShareApi = ClockShareRepository()
    val view: ClockShareView? = clockShareActivityView

    fun requestShare() {
        view?.showLoading()
        api.getClockShare(SkuHelper.SKU_ID_CURRENT, object : OnHttpResponseListenner2<ClockShare> {
            override fun onSubscribe(disposable: Disposable) {
                view?.addDisposable(disposable)
            }

            // There are three outcomes: no network shows the error state, NO_INFO closes the share
            // screen, and any other cause shows the load-failed state.
            override fun onFailure(share: ClockShare?, throwable: Throwable) {
                val httpApiFailureCause = throwable.httpApiFailureCause
                if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    view?.showError()
                } else if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    view?.closeShare()
                } else {
                    view?.showLoadFailed()
                }
            }

            override fun onSuccsess(share: ClockShare?) {
                // A null body is handled the same way as NO_INFO, so the share screen is closed.
                if (share == null) {
                    view?.closeShare()
                } else {
                    loadCover(share)
                }
            }
        })
    }

    private fun loadCover(share: ClockShare?) {
        //分享截图的封面
        val cover = Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(share?.cover))
        //确认url是否存在于缓存
        var isImageInCache: Boolean = false
        // When fromUri returns null, the cache check is skipped and isImageInCache stays false, so
        // the fetch branch runs.
        val imageRequest = ImageRequest.fromUri(cover)
        if (imageRequest != null) {
            // The key is built the same way the pipeline keys encoded images, so hasKeySync can
            // find a cover written by an earlier fetch; the check runs synchronously on the
            // calling thread.
            val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null)
            val pipelineFactory = ImagePipelineFactory.getInstance()
            isImageInCache = pipelineFactory.getMainFileCache().hasKeySync(cacheKey)
        }
        // A cached cover shows the share at once, with no image fetch.
        if (isImageInCache) {
            view?.hiddenLoading()
            view?.showShare(share)
        } else {
            //如果不在的话，加载封面，可以缓存到本地
            val context: Context? = view?.getActivity()?.getApplicationContext()
            // The decoded bitmap is never passed to the view; the fetch serves to bring the cover
            // through the pipeline before showShare runs.
            val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(cover)
                    .setProgressiveRenderingEnabled(true)
                    .build()
            val imagePipeline = Fresco.getImagePipeline()
            // The fetch only starts while the view still returns an activity to take the context
            // from.
            if (context != null) {
                val dataSource = imagePipeline.fetchDecodedImage(imageRequestBuilder, context)
                val baseDataSubscriber = object : BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        val thread = Thread.currentThread()
                        Log.d("ClockShareActivity", "onNewResultImpl " + thread.name)
                        view?.getActivity()?.runOnUiThread {
                            view?.hiddenLoading()
                            view?.showShare(share)
                        }
                    }

                    // A failed download still shows the share, so a cover that cannot be loaded
                    // does not block sharing.
                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        val thread = Thread.currentThread()
                        Log.d("ClockShareActivity", "onFailureImpl " + thread.name)
                        view?.getActivity()?.runOnUiThread {
                            view?.hiddenLoading()
                            view?.showShare(share)
                        }
                    }
                }
                // CallerThreadExecutor runs the callbacks on whichever pipeline thread delivers
                // the result, which is why both handlers post back through runOnUiThread before
                // they touch the view.
                dataSource.subscribe(baseDataSubscriber, CallerThreadExecutor.getInstance())
            }
        }
    }

}
