/*
 * Shows one user's avatar full screen, under a toolbar with a white back arrow, and fades the
 * content view in over 200 ms. initData takes the raw URL from the "userHeadUrl" extra: without it
 * a bundled default drawable is shown, otherwise the URL is completed by HttpUrlUtils and loaded
 * through FrescoUtils. If that load fails, a new controller retries with the completed URL as is.
 * Once an image is set, its size is given to the PhotoDraweeView and a long press opens a sheet.
 * That sheet, after storage permission, copies Fresco's cached file into the app image folder.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.file.FileUtils
import com.evdanix.duiba.duiabang_core.view.ActionSheet
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView
import com.evdanix.library.util.FrescoUtils
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.image.ImageInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 加载头像
 */

class ShowPersonHeadActivity : BaseActivity() {
    /**
     * Raw extra value, never stored completed: each network step runs
     * checkTuUrlIsCompleteAlsoCompletion on it again. Null selects the bundled default image.
     */
    private var headUrl: String? = null
    private var titleView: TextView? = null
    private var contentView: View? = null
    private val TAG = "ShowPersonHeadActivity"

    override fun getLayoutId(): Int = R.layout.lt_activity_show_person_head

    override fun initViews() {
        setupToolbar()
        fadeInContent()
    }


    override fun initData() {
        headUrl = intent.getStringExtra("userHeadUrl")
        // loadHeadImage reads headUrl, so the extra must be read before this call.
        loadHeadImage()
    }


    /**
     * 出现渐变动画
     */
    private fun fadeInContent() {
        contentView = findViewById(R.id.view)
        // Fades from fully transparent to opaque; with fillAfter false the end state is not kept,
        // and the view keeps its own alpha.
        val alphaAni = AlphaAnimation(0f, 1f)
        alphaAni.duration = 200
        alphaAni.fillAfter = false
        contentView?.startAnimation(alphaAni)
    }

    private fun setupToolbar() {
        // An empty title keeps the action bar from showing its own label; the custom TextView
        // shows the caption instead.
        title = ""
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.visibility = View.VISIBLE
        setSupportActionBar(toolbar)
        titleView = findViewById<TextView>(R.id.activity_mine_personhead_title_tv)
        titleView?.text = "头像"
        val backIcon = findView(R.id.activity_show_person_head_back_icon) as SimpleDraweeView
        backIcon.setImageDrawable(createBackIcon())
        backIcon.setOnClickListener { finish() }
    }

    private fun createBackIcon(): DrawerArrowDrawable {
        val arrowDrawable = DrawerArrowDrawable(this)
        arrowDrawable.color = Color.WHITE
        // Progress 1 draws the drawable fully as an arrow, not as the three-line menu icon.
        arrowDrawable.progress = 1f
        return arrowDrawable
    }

    private fun loadHeadImage() {
        // Only null picks the default; an empty string still goes down the network path.
        if (headUrl == null) {
            val photoDraweeView = findView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView
            FrescoApi.setImageURI(photoDraweeView, FrescoApi.getUriByRes(R.drawable.lt_mine_head_default))
            XlogApi.d(TAG, "加载默认本地头像图片")
        } else {
            var url: String = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(headUrl)
            val placeholder = ProgressBarDrawable()
            placeholder.setColor(-0x3400)
            // The first URI is the completed URL with "_sl." and "_sl2." replaced by ".", so
            // "a_sl.jpg" becomes "a.jpg"; the second is the completed URL unchanged.
            FrescoUtils.loadImage(this,
                    findView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView, FrescoUtils.toUri(url.replace("_sl.", ".").replace("_sl2.", ".")), FrescoUtils.toUri(url), -1, -1, null, null, false, 0,
                    0, 0, ScalingUtils.ScaleType.CENTER, placeholder, object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, anim)
                    // The view and the completed URL are looked up again at callback time rather
                    // than captured from the enclosing call.
                    onFinalImageSet(imageInfo, (findView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView), HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(headUrl))
                    XlogApi.d(TAG, "加载网络头像图片")
                }

                // On failure, a new controller requests the unmodified completed URL and gets the
                // same size and long-press setup on success.
                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    val builder = Fresco.newDraweeControllerBuilder()
                    val dUri = FrescoUtils.toUri(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(headUrl))
                    builder.setUri(dUri)
                    val previousController = (findView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView).controller
                    // Passing the current controller lets Fresco reuse it for the new request, so
                    // the view swaps its image in place.
                    builder.setOldController(previousController)
                    builder.setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                            super.onFinalImageSet(id, imageInfo, anim)
                            onFinalImageSet(imageInfo, (findView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView), HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(headUrl))
                            XlogApi.d(TAG, "加载头像图片失败")
                        }
                    })
                    (findView(R.id.activity_mine_personhead_head_pdv) as PhotoDraweeView).setController(builder.build() as DraweeController?)
                }
            })
        }
    }

    /**
     * 显示保存图片的操作菜单
     */

    fun showSaveImageDialog() {
        // The sheet can be dismissed by back or an outside touch and offers one "保存" item.
        ActionSheet(this).build().setCancelable(true).setCanceledOnTouchOutside(true)
                .addItem("保存", ActionSheet.SheetColor.Blue
                ) { _ ->
                    val rxPermissions = RxPermissions(this)
                    // RxPermissions emits one combined Boolean, true only when both storage
                    // permissions are granted.
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { aBoolean ->
                        if (aBoolean!!) {
                            val url = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(headUrl)
                            // The file name is a 14-digit timestamp plus ".jpg", so two saves
                            // within the same second aim at the same path.
                            val format = SimpleDateFormat("yyyyMMddhhmmss")
                            //获取当前时间
                            val `date` = Date()
                            val str = format.format(`date`)

                            // Only Fresco's disk cache is read: when no cached file exists for the
                            // completed URL, nothing is saved and no toast appears.
                            val file = FrescoUtils.getCachedFile(FrescoUtils.toUri(url)) ?: return@subscribe
                            val savePath = FileUtils.getImgDir(this@ShowPersonHeadActivity) + File.separator + str + ".jpg"
                            if (!FileUtils.copyFile(file.absolutePath, savePath, true)) {
                                Toast.makeText(this@ShowPersonHeadActivity, getString(R.string.kjb_lib_save_fail), Toast.LENGTH_LONG).show()
                            } else {

                                val uri = Uri.fromFile(File(savePath))
                                // The scanner broadcast makes the copied file visible to gallery
                                // apps.
                                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                                Toast.makeText(this@ShowPersonHeadActivity, getString(R.string.kjb_lib_already_save_to) + savePath, Toast.LENGTH_LONG).show()
                            }
                        } else {
                            // After a denial, false here means the system will not ask again, so
                            // the permanent-denial message is shown.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this@ShowPersonHeadActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(this@ShowPersonHeadActivity, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(this@ShowPersonHeadActivity, "未能获取到相关读写权限", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }.show()

    }

    /**
     * A null ImageInfo returns early, leaving no long-press listener and so no way to save.
     */
    private fun onFinalImageSet(imageInfo: ImageInfo?, photoView: PhotoDraweeView, url: String?) {
        Log.e("loadNetImageByWH", "onFinalImageSet")
        if (imageInfo == null) {
            return
        }
        // Gives the zoomable view the real pixel size so it can scale the image correctly.
        photoView.setImageSize(imageInfo.width, imageInfo.height)
        photoView.setOnLongClickListener(View.OnLongClickListener {
            showSaveImageDialog()
            // Returning false leaves the long press unconsumed.
            false
        })
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun click(view: View) {

    }
}
