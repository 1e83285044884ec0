/*
 * Image-loading contract: builds a Uri from a resource id or network address, sets it on a
 * SimpleDraweeView, and initializes with a Context.
 */
package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView

/** 图片加载接口 */
interface IFrescoApi {
    fun getUriByRes(res: Int): Uri
    fun getUriByNetUrl(url: String): Uri
    fun initialize(context: Context)
    fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri)
}
