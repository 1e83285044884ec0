/*
 * Returns a placeholder drawable at once and swaps in the real image when it arrives, for images
 * inside an edit field. loadImage wraps the default image in a TintedDrawable of the fixed size.
 * It then runs a blocking Glide fetch on the io scheduler and hands the result to the main thread,
 * where it goes into that same TintedDrawable. On failure the default image stays.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatEditText
import com.bumptech.glide.Glide
import com.evdanix.qbank.R
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 异步加载富文本图片，加载完成后刷新输入框
 */
class RichTextEditImageGetter(private val mTextView:AppCompatEditText,private val mContext: Context,private val mWidth:Int,private val mHeight:Int){
    fun loadImage(url:String):Drawable{
        return loadImage(url,0)
    }
    /**
     * A color of 0 leaves the image untinted; any other value becomes a SRC_ATOP filter in
     * TintedDrawable.
     */
    fun loadImage(url: String,color:Int):Drawable{
        val defaultDrawable = mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
        val tintedDrawable = TintedDrawable(defaultDrawable,mWidth,mHeight,color)
        Observable.create(ObservableOnSubscribe<Drawable> { emitter ->
            val futureTarget = Glide.with(mContext)
                .asDrawable()
                .load(url)
                .submit(mWidth,mHeight)
            // get() blocks this io thread until Glide finishes; an exception thrown here reaches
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
                    tintedDrawable.setDrawable(mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img))
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                private fun applyDrawable(t: Drawable) {
                    tintedDrawable.setDrawable(t)
                    tintedDrawable.invalidateSelf()
                    mTextView.invalidate()
                    // Setting the same text again makes the field lay out its spans anew with the
                    // loaded image.
                    val text = mTextView.text
                    mTextView.text = text
                }

            })
        return tintedDrawable
    }
}
