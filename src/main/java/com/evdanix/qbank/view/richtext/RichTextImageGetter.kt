/*
 * Loads images for a plain TextView, returning a placeholder TintedDrawable at once and filling it
 * later. An io-thread Glide fetch passes its result to the main thread, which puts it into that
 * drawable and redraws the view. A width or height of 0 means that side follows the image: the
 * placeholder's own size until the load ends, then the loaded image's size.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evdanix.qbank.R
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 异步加载富文本图片，尺寸为0时按原图尺寸加载
 */
class RichTextImageGetter(private val mTextView:TextView,private val mContext: Context,private val mWidth:Int,private val mHeight:Int){
    fun loadImage(url:String):Drawable{
        return loadImage(url,0)
    }
    fun loadImage(url: String,color:Int):Drawable{
        val defaultDrawable = mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
        val tintedDrawable = TintedDrawable(defaultDrawable,mWidth,mHeight,color)
        Observable.create(ObservableOnSubscribe<Drawable> { emitter ->
            val futureTarget = Glide.with(mContext)
                .asDrawable()
                .load(url)
                .submit(if(mWidth==0) Int.MIN_VALUE else mWidth,if(mHeight==0) Int.MIN_VALUE else mHeight)
            // get() blocks the io thread until the load ends; a thrown failure is routed to
            // onError.
            emitter.onNext(futureTarget.get())
            Glide.with(mContext).clear(futureTarget)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<Drawable>{
                override fun onNext(t: Drawable) {
                    applyDrawable(t)
                }

                override fun onError(e: Throwable) {
                    // A failed load puts a fresh default image back, and setDrawable sizes it
                    // again.
                    tintedDrawable.setDrawable(mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img))
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                // Redraws; when a size is 0 the text is reassigned so the new image size is laid out.
                private fun applyDrawable(t: Drawable) {
                    tintedDrawable.setDrawable(t)
                    tintedDrawable.invalidateSelf()
                    if (mWidth == 0 || mHeight == 0) mTextView.text = mTextView.text
                    mTextView.invalidate()
                }

            })
        return tintedDrawable
    }

}
