/*
 * Loads the share configuration in the background and hands the unwrapped ClockShare to a listener
 * on the main thread. Separately, it renders a view plus an app-label image into a compressed JPEG
 * in the cache directory and returns that file's path.
 */
package com.evdanix.clockin.api2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.evdanix.clockin.R
import com.evdanix.clockin.api.ClockInApis
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.utils.DensityUtils
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ClockShareRepository : ClockShareApi {

    /**
     * The first argument to getShareConfig is fixed at 1, and only the caller's value varies.
     */
    override fun getClockShare(type: Int, listener: OnHttpResponseListenner2<ClockShare>){
        ClockInApis.clockHttpApi
                .getShareConfig(1, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClockShareObserver(listener))
    }

    /**
     * A null view yields an empty string. Otherwise the view must already be laid out, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    fun captureView(context: Context, view: View?): String {
        view?: return ""
        val width = view.width
        val height = view.height
        // RGB_565 has no alpha channel, so transparent areas of the view come out black in the
        // capture.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)!!
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        val densityUtils = DensityUtils()
        val margin = densityUtils.dpToPx(context, 19.0f)
        val footer_pad = densityUtils.dpToPx(context, 26.0f)

        val appLabelBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.clock_share_app_label)!!
        // The label is anchored to the bottom-right corner. For example, a 1080-px-wide view, a
        // 200-px label and a 57-px margin put its left edge at 1080 − 200 − 57 = 823.
        canvas.drawBitmap(appLabelBitmap, (width - appLabelBitmap.width - margin).toFloat(), (height - appLabelBitmap.height - footer_pad).toFloat(), Paint())
        val cacheDir = context.cacheDir
        // Captures made in the same millisecond share a name. createNewFile then does nothing, and
        // FileOutputStream overwrites the earlier file.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val realPath = File(cacheDir, fileName)
        // An IOException is only printed, and the path is returned whether or not the JPEG,
        // written at quality 40, was saved.
        try {
            realPath.createNewFile()
            val fos = FileOutputStream(realPath)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos)
            fos.flush()
            fos.close()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        // Both bitmaps are recycled once written, so neither may be used after this method
        // returns.
        if (!appLabelBitmap.isRecycled) {
            appLabelBitmap.recycle()
        }
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return realPath.absolutePath
    }

    class ClockShareObserver(private val listener: OnHttpResponseListenner2<ClockShare>) : ApiObserver<BaseModle<ClockShare>>() {

        override fun onSuccess(baseModule: BaseModle<ClockShare>) {
            // The listener gets only resInfo, not the BaseModle wrapper.
            listener.onSuccsess(baseModule.resInfo)
        }

        override fun onFailure(baseModule: BaseModle<ClockShare>?, throwable: Throwable) {
            // The failure response is dropped, and the listener receives null together with the
            // throwable.
            listener.onFailure(null, throwable)
        }

        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onComplete() {

        }

    }

}
