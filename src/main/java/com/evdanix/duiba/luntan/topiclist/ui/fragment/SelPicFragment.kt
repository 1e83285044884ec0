/*
 * Keeps an ordered list of photos picked for a new topic and shows them in a horizontal
 * RecyclerView, with an "add" tile at the end while there is room for more. Tapping the add tile
 * first checks login and verification. It then opens an action sheet for the camera or the
 * gallery. The chosen image returns through onActivityResult, is decoded, downsampled, shrunk and
 * saved as a compressed copy. It is then inserted just before the add tile. After every change,
 * updateSelectPic posts a SelectPic event over EventBus carrying the compressed-copy paths, and
 * refreshRecyclerView redraws the strip. picEntities is the shared state behind all of this.
 * photoCount links each camera launch to the file that onActivityResult reads back.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.b.CommonUtils2
import com.evdanix.duiba.duiabang_core.b.DialogUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.file.FileUtils
import com.evdanix.duiba.duiabang_core.view.ActionSheet
import com.evdanix.duiba.luntan.LuntanBroadcasts
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.api.UserVerifyApi
import com.evdanix.duiba.luntan.sendtopic.entity.AudioVerifyNotify
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicEntity
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.library.util.FrescoUtils
import com.evdanix.library.util.StringUtils2
import com.evdanix.library.util.ToastUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("NAME_SHADOWING", "DEPRECATION", "OverridingDeprecatedMember")
class SelPicFragment : BaseFragment() {
    /**
     * Counter used to name camera output files "photoN.jpg". openCamera increments it before
     * launching, and onActivityResult rebuilds the same name from it, so it must not change
     * between the two calls.
     */
    private var photoCount: Int = 0
    /**
     * Set to true on devices below API 23 or when the camera permission is already held. While
     * false, openCamera posts showVerify 8 instead of launching the camera.
     */
    private var cameraPermissionGranted: Boolean = false
    private var adapter: TopicPicListAdapter? = null
    /**
     * Last gallery Uri delivered with REQUEST_PICK.
     */
    private var selectedUri: Uri? = null
    /**
     * Set by a successful AudioVerifyNotify. Once true, checkPublishPermission goes straight to
     * the picker after the phone check, skipping the validateMobile branch.
     */
    private var verified = false
    /**
     * Backing list for the adapter. Real pictures come first, each holding its source path
     * (picPath) and compressed copy path (picCatePath). A placeholder with empty paths sits last
     * while fewer than maxPicCount pictures are held.
     */
    private val picEntities = ArrayList<SendPicEntity>()
    
    /**
     * Subdirectory name passed to FileUtils for both camera outputs and compressed copies.
     */
    private val picDirName = "sendtopic_pic"
    
    override fun getLayoutId(): Int = R.layout.lt_fragment_piclist
    
    /**
     * Only checked through CommonUtils2.hasPermissions here; this fragment requests the storage
     * permission, not this one.
     */
    private val cameraPermissions = arrayOf("android.permission.CAMERA")
    
    private val REQUEST_STORAGE = 1
    
    /**
     * Cap on real pictures. At 9 pictures updateSelectPic drops the placeholder, so no add tile is
     * shown.
     */
    val maxPicCount = 9
    
    override fun initData() {

    }

    override fun initViews() {
        // Starts the phone-validation check on entry. checkPublishPermission later reads
        // UserVerifyApi.isPhoneVerified and validateMobile.
        sendTopicHelper.checkPhoneValidation(SkuHelper.GROUP_ID)
        
        // Below API 23 there are no runtime permissions, so the camera counts as granted. On newer
        // devices only an already-held permission sets the flag, and nothing is requested here.
        if (CommonUtils2.getSdkVersion() >= Build.VERSION_CODES.M) {
            if (!CommonUtils2.hasPermissions(requireActivity(), cameraPermissions)) {

            } else {
                this.cameraPermissionGranted = true
            }
        } else {
            this.cameraPermissionGranted = true
        }

        // Seeds the list with the placeholder so the strip starts with one add tile.
        // refreshRecyclerView calls requireView, so this needs the fragment's view to exist.
        addAddButton()

    }
    
    /**
     * Property initializers run during construction, so this is set before initViews uses it, even
     * though it is declared below that method.
     */
    private val sendTopicHelper = UserVerifyApi()
    
    /**
     * Gate before picking. If the phone is not verified, it reruns the check, passing a lambda
     * that re-enters this method and a trailing lambda that toasts a link failure. If verified is
     * set, or validateMobile is anything but 1, it opens the pick sheet. If validateMobile is 1,
     * it posts a SelectPic with showVerify 2 instead.
     */
    private fun checkPublishPermission() {
        if (!UserVerifyApi.isPhoneVerified) {
            sendTopicHelper.checkPhoneValidation(
                SkuHelper.GROUP_ID, { this.checkPublishPermission() }
            ) {
                ToastUtils.show(ApplicationHelper.mAppContext, R.string.lt_link_server_failure_alert)
            }
        } else if (this.verified) {
            this.showPickDialog()
        } else if (UserVerifyApi.validateMobile == 1) {
            val selected = SelectPic(ArrayList())
            selected.showVerify = 2
            EventBus.getDefault().post(selected)
        } else {
            this.showPickDialog()
        }
    
    }
    
    /**
     * Collects the compressed-copy paths and skips empty ones, which excludes the placeholder. For
     * example, [A, B, placeholder] yields [A.picCatePath, B.picCatePath].
     */
    fun getPicPaths(): ArrayList<String> {
        val picPaths = ArrayList<String>()
    
        for (item in this.picEntities) {
            val path = item.picCatePath
            if (!TextUtils.isEmpty(path)) {
                picPaths.add(path)
            }
        }
    
        return picPaths
    }
    
    
    /**
     * Default 800. Replaced by the picSize of a SelectPic event with showVerify 12.
     */
    private var picSize = 800
    
    /**
     * Delivered on the main thread with priority 100. SelectPic events this fragment posts itself,
     * with showVerify 2, 8 or 11, match none of these branches.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 12) {
            this.picSize = eventBean.picSize
        //获取相机权限
        } else if (eventBean.showVerify == 10) {
            if (CommonUtils2.getSdkVersion() >= Build.VERSION_CODES.M) {
                if (!CommonUtils2.hasPermissions(requireActivity(), cameraPermissions)) {
                    ToastUtils.show(context, R.string.lt_camera_quanxian)
                } else {
                    this.cameraPermissionGranted = true
                    this.openCamera()
                }
            } else {
                this.cameraPermissionGranted = true
                this.openCamera()
            }
        } else if (eventBean.showVerify == 5) {
            if (CommonUtils2.getSdkVersion() >= Build.VERSION_CODES.M) {
                if (!CommonUtils2.hasPermissions(requireActivity(), cameraPermissions)) {

                } else {
                    this.cameraPermissionGranted = true
                }
            } else {
                this.cameraPermissionGranted = true
            }
        }
    }
    
    /**
     * Ignores failed verifications. On success it marks verified; a logged-in user (USERID > 0)
     * then goes back through checkPublishPermission, and anyone else gets the login-dialog
     * broadcast.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: AudioVerifyNotify) {
        if (eventBean.isVerifySuccess) {
            this.verified = true
            if (UserHelper.USERID > 0) {
                this.checkPublishPermission()
            } else {
                LuntanBroadcasts().sendLoginDialogBroadcast(requireActivity())
            }
    
        }
    }
    
    @SuppressLint("NotifyDataSetChanged")
    fun addAddButton() {
        // Placeholder entry: empty picPath and picCatePath plus the add drawable. The empty
        // picPath is what the adapter and updateSelectPic use to recognise it.
        val addButtonBean = SendPicEntity("", "", R.drawable.lt_sendtopic_addimg)
        picEntities.add(picEntities.size, addButtonBean)
        updateSelectPic()
        refreshRecyclerView()
    }
    
    /**
     * If adapter is null, it installs a horizontal LinearLayoutManager and a new
     * TopicPicListAdapter on the RecyclerView; otherwise it calls notifyDataSetChanged. In both
     * cases it then scrolls to the last index, so with three entries it scrolls to position 2, the
     * add tile.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshRecyclerView() {
        if (picEntities != null) {
            if (adapter == null) {
                val layoutManager = LinearLayoutManager(requireContext())
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                requireView().findViewById<RecyclerView>(R.id.lt_RecyclerView_pic)
                    .layoutManager = layoutManager
                requireView().findViewById<RecyclerView>(R.id.lt_RecyclerView_pic).adapter = TopicPicListAdapter()
                view?.findViewById<RecyclerView>(R.id.lt_RecyclerView_pic)?.scrollToPosition(picEntities.size - 1)
            } else {
                adapter?.notifyDataSetChanged()
                view?.findViewById<RecyclerView>(R.id.lt_RecyclerView_pic)?.scrollToPosition(picEntities.size - 1)
            }
        }
    }
    
    
    
    
    
    /**
     * Trims the placeholder at the cap, counts the real pictures and posts them. The list must be
     * non-empty, because the last entry is read unconditionally.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSelectPic() {
        // With 9 pictures plus the placeholder, size is 10 and 10 - 1 == 9, so the placeholder is
        // removed and 9 real entries remain.
        if (picEntities.size - 1 == maxPicCount) {
            picEntities.removeAt(picEntities.size - 1)
        }
        val pic = picEntities.get(picEntities.size - 1)
        // If the last entry is the placeholder, it is not counted. [A, placeholder] gives 1, and
        // [placeholder] gives 0, which posts an empty list.
        val size = if (TextUtils.isEmpty(pic.picPath)) picEntities.size - 1 else picEntities.size
        if (size == 0) {
            EventBus.getDefault().post(SelectPic(ArrayList()))
        } else {
            EventBus.getDefault().post(SelectPic(this.getPicPaths()))
        }
    }
    
    fun getPathFromUri(uri: Uri): String {
        val tUri = uri.toString()
        if (tUri.contains("file://")) {
            return tUri.substring(7)
        }
        var res: String? = null
        var proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = activity?.managedQuery(uri, proj, null, null, null)
        val column_index = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor?.moveToFirst()
        res = cursor?.getString(column_index!!)
        return res!!
    }

    override fun click(view: View) {

    }

    /**
     * 显示拍照或相册
     */
    private fun showPickDialog() {
        // Clears the editor focus in SendTopicActivity so the sheet is not covered by the keyboard
        // state. The dismiss listener below restores it.
        if (activity is SendTopicActivity) {
            val activity = activity as SendTopicActivity
            if (activity.hasContentFocus()) {
                activity.clearContentFocus()
            }
        }
        // The sheet ignores back-button cancel but closes on an outside touch. Its two items route
        // to openCamera and openAlbum.
        var sheet = ActionSheet(activity)
            .build()
            .setCancelable(false)
            .setCanceledOnTouchOutside(true)
            .addItem("相机", ActionSheet.SheetColor.Blue, object : ActionSheet.ItemClickListener {
                override fun onItemClick(which: Int) {
                    openCamera()
                }
            })
            .addItem("相册", ActionSheet.SheetColor.Blue, object : ActionSheet.ItemClickListener {
                override fun onItemClick(which: Int) {
                    openAlbum()
                }
            })
        // Runs on every dismiss, whichever item was chosen or none, and returns focus to
        // SendTopicActivity.
        sheet.setListener(object : ActionSheet.DismissListener {
            override fun onDismiss() {
                if (this@SelPicFragment.activity is SendTopicActivity) {
                    (this@SelPicFragment.activity as SendTopicActivity).restoreFocus();
                }
            }

        })
        sheet.show()
    }

    fun openAlbum() {
        requestStorageAndPick()
    }

    /**
     * 打开照相机
     */
    fun openCamera() {
        // Without the camera permission it posts showVerify 8 and launches nothing, so photoCount
        // is left unchanged.
        if (!cameraPermissionGranted) {
            val selected = SelectPic(ArrayList())
            selected.showVerify = 8
            EventBus.getDefault().post(selected)
            return
        }
        // The first launch names the file photo1.jpg inside the sendtopic_pic directory, and
        // onActivityResult reads that same file back.
        photoCount++
        val fileName = "photo$photoCount"
        FileUtils.ensureDir(FileUtils.getDirPath(requireContext(), picDirName))
        val file = File(FileUtils.getDirPath(requireContext(), picDirName) + fileName + ".jpg")

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //7.0及以上
            val uriForFile = FileProvider.getUriForFile(
                requireActivity(),
                StringUtils2.join(context?.packageName, ".luntan.sel.pic.fileprovider"),
                file
            )
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT, uriForFile
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        }
        startActivityForResult(intent, REQUEST_CAMERA)

    }

    /**
     * Handles two results: REQUEST_CAMERA reads the photoN.jpg file the camera wrote, and
     * REQUEST_PICK resolves the returned gallery Uri. Cancelled results return without changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }

            // The size includes the placeholder, so 8 pictures plus the placeholder (9 entries)
            // still accept a new photo.
            if (picEntities.size <= maxPicCount) {
                val fileName = "photo$photoCount"
                // The timestamp becomes the compressed copy's file name, so it differs from the
                // photoN.jpg source.
                val sdf = SimpleDateFormat("yyyyMMddhhmmss")
                val outputImage = sdf.format(Date())

                val currentFilePath = FileUtils.getDirPath(requireContext(), picDirName) + fileName + ".jpg"
                // The file exists only if the camera app wrote to the EXTRA_OUTPUT target.
                if (File(currentFilePath).exists()) {
                    var bitmap: Bitmap?= loadCompressedBitmap(currentFilePath)
                    if (bitmap == null) {
                        ToastUtils.show(context, "获取照片失败")
                        return;
                    }
                    // Writes the compressed copy first; the bitmap is only needed for that file,
                    // so it is recycled right after.
                    saveBitmap(requireContext(), bitmap, "$outputImage.jpg")
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                    // Inserts at size - 1, just before the placeholder: [A, placeholder] becomes
                    // [A, B, placeholder]. picPath is the camera file and picCatePath is the
                    // compressed copy.
                    picEntities.add(picEntities.size - 1,
                        SendPicEntity(currentFilePath, FileUtils.getDirPath(requireContext(), picDirName) + outputImage + ".jpg", 0))

                    updateSelectPic()
                    refreshRecyclerView()//刷新视图
                } else {
                    ToastUtils.show(context, "获取照片失败")
                }
            }
        } else if (requestCode == REQUEST_PICK) {

            if (resultCode != Activity.RESULT_OK) {
                return
            }
            if (data == null || data.data == null) {
                return
            }
            // Same count guard as the camera branch before the gallery image is processed.
            if (picEntities.size <= maxPicCount) {//判断显示图片数量
                selectedUri = data.data
                if (selectedUri != null) {
                    handleSelectedUri(selectedUri!!)
                }
            }
        }
    }

    /**
     * Decodes a downsampled bitmap, then measures its size in KB by encoding it as a JPEG at
     * quality 100 in memory. Above 800 KB both sides are divided by the square root of size/800,
     * so the pixel count drops by that ratio. For example, 3200 KB gives a ratio of 4, and
     * 1080x1440 becomes 540x720.
     */
    private fun loadCompressedBitmap(filePath: String): Bitmap {
        var bitmap: Bitmap  = decodeSampledBitmap(filePath)
        var outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        val length = outputStream.toByteArray()
        val imageSize = length.size / 1024
        if (imageSize > 800) {
            val wh = imageSize / 800.0
            val newB: Bitmap = scaleBitmap(
                bitmap,
                bitmap.width / Math.sqrt(wh),
                bitmap.height / Math.sqrt(wh)
            )
            return newB;
        }
        return bitmap
    }
    
    /**
     * 缩放图片
     * @param bgimage
     * @param newWidth
     * @param newHeight
     */
    fun scaleBitmap(bgimage: Bitmap, newWidth: Double, newHeight: Double): Bitmap {
        // 获取这个图片的宽和高
        val width = bgimage.width.toFloat()
        val height = bgimage.height.toFloat()
        // 创建操作图片用的matrix对象
        val matrix = Matrix()
        // 计算宽高缩放率
        val scaleWidth = newWidth.toFloat() / width
        // Per-axis factors. Target 540 over source 1080 gives 0.5.
        val scaleHeight = newHeight.toFloat() / height
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight)
        // Passes the whole source rectangle, so the output size is the source size times the
        // factors. filter=true applies bilinear smoothing while scaling.
        val bitmap = Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(), matrix, true);
        
        return bitmap;
    }
    
    /**
     * 显示选择的图片
     */
    private fun handleSelectedUri(uri: Uri) {
        // Insertion happens at size - 1, before the placeholder, so the list must hold at least
        // one entry.
        if (picEntities.size > 0) {
            if (uri != null) {
                photoCount++
                val pic: String = getPathFromUri(uri)
                // getPathFromUri throws rather than returning when the MediaStore lookup fails. A
                // path to a missing file is caught here.
                if (!File(pic).exists()) {
                    ToastUtils.show(context, "获取照片失败")
                    return
                }
                // Rejects files that BitmapFactory cannot read, before any full decode is
                // attempted.
                if (!isValidImage(pic)) {
                    ToastUtils.show(context, "照片格式不正确")
                    return
                }
                val sdf = SimpleDateFormat("yyyyMMddhhmmss")
                val outputImage = sdf.format(Date())
                
                // Width and height are taken from the downsampled and possibly shrunk bitmap, not
                // from the original file.
                var bitmap: Bitmap ?= loadCompressedBitmap(pic)
                val bitmapHeight = bitmap!!.height
                val bitmapWidth = bitmap.width
                
                if (bitmap == null) {
                    ToastUtils.show(context, "获取照片失败")
                    return;
                }
                // Both sides must be at least 225 pixels: 300x200 is rejected and 300x300 passes.
                if (!(bitmapWidth >= 225 && bitmapHeight >= 225)) {
                    ToastUtils.show(context, "图片大小或尺寸不符合要求")
                    return;
                }
                saveBitmap(requireContext(), bitmap, "$outputImage.jpg")
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                // picPath keeps the gallery source path, and picCatePath points at the compressed
                // copy just saved.
                picEntities.add(picEntities.size - 1,
                    SendPicEntity(pic, FileUtils.getDirPath(requireContext(), picDirName) + outputImage + ".jpg", 0))
    
                updateSelectPic()
                refreshRecyclerView()//刷新视图
            }
        }
    }

    /**
     * A bounds-only pass reads the dimensions first. Sampling applies only when the width exceeds
     * 1080, and uses the average of the integer width/1080 and height/1920 ratios. For 4000x3000
     * that is (3 + 1) / 2 = 2, which gives 2000x1500. For 1500x1000 it is (1 + 0) / 2 = 0, which
     * BitmapFactory treats as 1. Height alone never triggers sampling.
     */
    fun decodeSampledBitmap(filePath: String): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        // Calculate inSampleSize
        val bitmapWidth = options.outWidth
        val bitmapHeight = options.outHeight
        val maxWidth = 1080
        val maxHeight = 1920

        options.inDither = false
        // ARGB_8888 keeps full colour depth for the later JPEG encode.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        options.inSampleSize = 1

        if (bitmapWidth > 0 && bitmapHeight > 0 && bitmapWidth > maxWidth) {
            val sampleMin = (bitmapWidth / maxWidth + bitmapHeight / maxHeight) / 2
            options.inSampleSize = sampleMin
        }

        options.inJustDecodeBounds = false
        // If decoding fails, BitmapFactory returns null, and assigning that to the non-null Bitmap
        // throws here.
        val src: Bitmap = BitmapFactory.decodeFile(filePath, options)

        return src

    }

    /**
     * Creates the directory if needed and writes the bitmap as a JPEG at quality 100. File errors
     * are only printed, so callers still insert their entry after a failed save.
     */
    fun saveBitmap(context: Context?, bm: Bitmap, picName: String) {
        System.currentTimeMillis()

        try {
            if (!FileUtils.fileExists(context, FileUtils.getDirPath(context, picDirName) + "")) {
                FileUtils.getDirFile(context, picDirName)
            }

            val f: File
            // Adds ".jpg" when missing, so "x" becomes "x.jpg", while "x.jpg" is kept unchanged.
            if (!picName.contains(".jpg")) {
                f = File(FileUtils.getDirPath(requireContext(), picDirName), "$picName.jpg")
            } else {
                f = File(FileUtils.getDirPath(requireContext(), picDirName), picName)
            }
            if (!f.exists()) {
                f.createNewFile()
            }
            val fos = FileOutputStream(f)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * ActivityCompat.requestPermissions is called on the activity, so its result reaches the
     * activity. The host must forward it here. An empty grantResults array, which Android sends
     * for an interrupted request, makes the index throw.
     */
    fun onStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(pick, REQUEST_PICK)
            } else {
                // No rationale after a denial means "don't ask again" was chosen, which triggers
                // the long permanent-denial toast. Otherwise a short no-permission toast is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show()
                } else {
                    ToastUtils.show(activity, "没有获取存储权限！")
                }
            }
        }
    }

    /**
     * With storage permission already held it opens the gallery picker straight away. Otherwise it
     * requests the permission, and the picker opens only from onStoragePermissionResult.
     */
    private fun requestStorageAndPick() {//动态申请读写外部存储权限
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
        } else {
            val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        
    }

    /**
     * A bounds-only decode sets outWidth and outHeight to -1 when the file cannot be decoded, so
     * either -1 marks the file as invalid.
     */
    fun isValidImage(filePath: String) : Boolean {
        var options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        return !(imageWidth == -1 || imageHeight == -1)
    }



    companion object {
        /**
         * REQUEST_PICK shares the value 1 with REQUEST_STORAGE. One is matched in
         * onActivityResult, the other in permission results.
         */
        private val REQUEST_CAMERA = 0
        private var REQUEST_PICK = 1
    }

    /**
     * Renders picEntities one to one. The placeholder row shows only the add view, and real rows
     * show the picture and the delete button.
     */
    inner class TopicPicListAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            val parentView = LayoutInflater.from(viewGroup.context).inflate(R.layout.lt_item_sendtopic_pic, viewGroup, false)
            return ViewHolder(parentView)
        }
    
        @SuppressLint("CheckResult")
        override fun onBindViewHolder(viewHolder1: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder1 as ViewHolder
            val bean = picEntities[position]
            // An empty picPath marks the placeholder.
            if (TextUtils.isEmpty(bean.picPath)) {
                holder.getDeleteView().visibility = View.GONE
                holder.getPicView().visibility = View.GONE
                holder.getAddView().visibility = View.VISIBLE
            } else {
                holder.getDeleteView().visibility = View.VISIBLE
                holder.getPicView().visibility = View.VISIBLE
                holder.getAddView().visibility = View.GONE
            
                holder.getPicView().scaleType = ImageView.ScaleType.CENTER_CROP
                // Loads the compressed copy, not the source file, sized to the picture view's
                // layout params.
                FrescoApi.loadNetImageByWH(
                    requireContext(),
                    holder.getPicView(),
                    FrescoUtils.getUriByFile(bean.picCatePath),
                    holder.getPicView().layoutParams.width,
                    holder.getPicView().layoutParams.height,
                    null,
                    null,
                    false,
                    0,
                    0,
                    0,
                    ScalingUtils.ScaleType.CENTER_CROP
                )
            }
            // Clicks within 1000 ms of the previous one are dropped. The observer below acts only
            // for the placeholder row.
            RxView.clicks(holder.getItemView())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }
                    
                    override fun onNext(o: Any) {//增加照片
    
                        if (picEntities == null || picEntities.size == 0) {
                            return
                        }
    
                        // Reads the entry at the position captured at bind time and ignores rows
                        // that hold a real picture.
                        val bean = picEntities[position]
                        if (!TextUtils.isEmpty(bean.picPath)) {
                            return
                        }
                        val selected = SelectPic(ArrayList())
                        // Posts showVerify 11 before the login and permission gate runs.
                        selected.showVerify = 11
                        EventBus.getDefault().post(selected)
    
                        if (UserHelper.USERID > 0) {
                            checkPublishPermission()
                        } else {
                            LuntanBroadcasts().sendLoginDialogBroadcast(requireActivity())
                        }
                    }
                    
                    override fun onError(e: Throwable) {
                    }
                    
                    override fun onComplete() {
                    }
                    
                })
            // Delete clicks are throttled the same way and handled for this bound position.
            RxView.clicks(holder.getDeleteView())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(DeleteClickObserver(position))
        }

        /**
         * Includes the placeholder, so one picture gives 2 items.
         */
        override fun getItemCount(): Int {
            return picEntities.size
        }

        /**
         * Every position gets its own view type, so holders are never reused across positions.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * Looks up the picture, add and delete views from lt_item_sendtopic_pic once per holder.
         */
        inner class ViewHolder(contentView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(contentView) {
    
            private val picView: SimpleDraweeView = itemView.findViewById<View>(R.id.lt_item_pic) as SimpleDraweeView
    
            private val addView: SimpleDraweeView
    
            private val deleteView: SimpleDraweeView
            
            fun getItemView(): View {
                return itemView
            }
            
            fun getPicView(): SimpleDraweeView {
                return picView
            }
            
            fun getAddView(): SimpleDraweeView {
                return addView
            }
            
            fun getDeleteView(): SimpleDraweeView {
                return deleteView
            }
            
            init {
                this.addView = itemView.findViewById<View>(R.id.lt_item_pic_add) as SimpleDraweeView
                this.deleteView = itemView.findViewById<View>(R.id.lt_item_pic_delete) as SimpleDraweeView
            }
        }
    
        /**
         * Opens a confirm dialog. Its first lambda removes the entry at the captured position and
         * re-adds the placeholder when needed.
         */
        inner class DeleteClickObserver(private val position: Int) : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
        
            }
        
            override fun onNext(o: Any) {//删除照片

            
                DialogUtils.showConfirmDialog(
                    requireActivity(),
                    getString(R.string.lt_topic_send_cancel),
                    getString(R.string.lt_topic_send_picdelete_yes),
                    getString(R.string.lt_topic_send_picdelete),
                    false,
                    {
                        picEntities.removeAt(position)
                        // After the removal, if the last entry is a real picture and fewer than 9
                        // entries remain, the placeholder comes back. For example, deleting one of
                        // 9 pictures leaves 8 real entries, and the add tile returns as the ninth.
                        val bean = picEntities[picEntities.size - 1]
                        if (!TextUtils.isEmpty(bean.picPath) && picEntities.size < maxPicCount) {
                            picEntities.add(picEntities.size, SendPicEntity("", "", R.drawable.lt_sendtopic_addimg))
                        }
            
                        updateSelectPic()
            
                        // Rebinds every row so each holder picks up its new position after the
                        // shift.
                        this@TopicPicListAdapter.notifyDataSetChanged()
                    }
                ) {

                }
            
                
            }
        
            override fun onError(e: Throwable) {
        
            }
        
            override fun onComplete() {
        
            }
        
        }
    
    }
}
