/*
 * Shows one image full screen in a dialog: on create it inflates its layout, has Glide load the
 * url into a zoomable PhotoView scaled by fitCenter, and closes when the image is tapped.
 */
package com.evdanix.qbank.view.richtext

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.evdanix.qbank.R

/**
 * 最大化展示富文本图片
 */
 class MaxImageDialog(context: Context,private val url: String): AlertDialog(context){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_max_image_dialog)
        initView()
    }

    private fun initView(){
        val maxImage:PhotoView = findViewById(R.id.qbank_iv_max_image)
        Glide.with(context).load(url).fitCenter().into(maxImage)
        maxImage.setOnClickListener {
            cancel()
        }
        val window = window
        // An empty BitmapDrawable replaces the window's default background so no frame shows
        // around the image.
        window!!.setBackgroundDrawable(BitmapDrawable())
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
