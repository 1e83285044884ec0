/*
 * Fills a grid with one page of face images and hands the chosen face to a listener as a spannable
 * string. The page number comes from the "facePageIndex" argument. onActivityCreated turns it into
 * a range of numbered drawables, resolves each lt_emoji_NNN name to a resource id by reflection,
 * and feeds the ids to FrceGVAdapter. A click decodes that drawable into a bitmap, wraps it in an
 * ImageSpan over the face's name and passes it to OnFaceSelectedListener. The decoded bitmaps are
 * kept and recycled in onDestroy.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.facebook.drawee.view.SimpleDraweeView
import java.lang.reflect.Field

class FaceFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.lt_fragment_face

    override fun initViews() {}

    override fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        var arguments: Bundle? = arguments
        // Arguments must be set before the view is created; if they are null, the !! throws.
        facePageIndex = arguments?.getInt("facePageIndex", 0)!!

        return inflater.inflate(R.layout.duiabang_activity_base, container, false)
    }


    override fun click(view: View) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        gridView = view!!.findViewById<View>(R.id.face_frag_gv) as GridView
        // A transparent drawable removes the default pressed highlight from grid cells.
        gridView.selector = ColorDrawable(0)
        if (facePageIndex <= 4) {
            // Each page covers pageSize numbers starting at 1, with 104 as an exclusive cap. Page
            // 0 covers 1 to 24, while page 4 starts at 97 and stops at 103, giving seven faces.
            // Pages above 4 load nothing and leave the grid empty.
            startIndex = facePageIndex * pageSize + 1
            endIndex = startIndex + pageSize
            if (endIndex > 104) endIndex = 104
            loadedCount = 0
            faceInfoList = ArrayList()
            faceResIds = IntArray(pageSize)
            for (i in startIndex until endIndex) {
                loadFaceResource(i)
                // loadedCount is the next free slot in faceResIds, so it must be advanced after
                // each load for ids and list entries to stay in step.
                loadedCount++
            }
        }

        val adapter = FrceGVAdapter(faceInfoList)
        gridView.adapter = adapter
        gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Cells are in load order, so faceResIds[position] is the id shown in that cell
                // and startIndex + position is its number. For example, position 2 on page 1 gives
                // 25 + 2 = 27 and the name lt_emoji_027.
                val cach = BitmapFactory.decodeResource(context!!.resources, faceResIds!![position])
                val imageSpan = ImageSpan(context!!, cach)
                val sb = StringBuilder("lt_emoji_")
                val i = startIndex + position
                // Pads the number to three digits, matching the names built in loadFaceResource.
                if (i < 10) {
                    sb.append("00").append(i)
                } else if (i < 100) {
                    sb.append("0").append(i)
                } else {
                    sb.append(i)
                }

                val imageName = sb.toString()
                val spannableString = SpannableString(imageName)
                spannableString.setSpan(imageSpan, 0, imageName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (listener != null) {
                    listener!!.insertFace(spannableString)
                }
                // Kept so onDestroy can recycle them once the fragment is gone.
                bitmaps.add(cach)

            }
        }
    }


    var startIndex: Int = 0
        private set
    private var endIndex: Int = 0
    private var faceResIds: IntArray? = null


    private var loadedCount: Int = 0

    override fun onDestroy() {
        super.onDestroy()
        if (bitmaps.size > 0) {
            for (bitmap in bitmaps) {
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }

    private fun loadFaceResource(i: Int) {
        val sb = StringBuilder("lt_emoji_")
        // Zero-pads to three digits: 7 becomes lt_emoji_007, 42 becomes lt_emoji_042, and 103
        // stays lt_emoji_103.
        if (i < 10) {
            sb.append("00").append(i)
        } else if (i < 100) {
            sb.append("0").append(i)
        } else {
            sb.append(i)
        }
        val imageName = sb.toString()
        val field: Field
        try {
            // drawable id looked up by its resource name
            field = R.drawable::class.java.getDeclaredField(imageName)
            val res: Int = field.get(null).toString().toInt()
            faceResIds!![loadedCount] = res
        } catch (e1: NoSuchFieldException) {
            e1.printStackTrace()
        } catch (e1: IllegalAccessException) {
            e1.printStackTrace()
        }

        val map = HashMap<String, Any>()
        map["image"] = faceResIds!![loadedCount]
        faceInfoList.add(map)
    }

    private lateinit var gridView: GridView

    private var listener: OnFaceSelectedListener? = null

    interface OnFaceSelectedListener {
        fun insertFace(spannableString: SpannableString)
    }

    inner class FrceGVAdapter(private val faceInfos: ArrayList<Map<String, Any>>) : ArrayAdapter<Map<String, Any>>(this@FaceFragment.context!!, R.layout.lt_item_face_gv, faceInfos) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: ViewHolder
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lt_item_face_gv,
                        parent, false)
                holder = ViewHolder()
                holder.imageView = convertView!!.findViewById<View>(R.id.image) as SimpleDraweeView
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            FrescoApi.setImageURI(holder.imageView!!, Uri.parse("res:///" + faceInfos[position]["image"]))


            return convertView
        }

        inner class ViewHolder {
            var imageView: SimpleDraweeView? = null
        }
    }

    private val pageSize = 24
    private var faceInfoList = ArrayList<Map<String, Any>>()

    private var facePageIndex: Int = 0


    /**
     * 表情选择监听
     */
    fun setFaceListener(faceFragmentListener: OnFaceSelectedListener) {
        this.listener = faceFragmentListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val bitmaps = ArrayList<Bitmap>()

}
