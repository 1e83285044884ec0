/*
 * A FrameLayout that shows one content layout and can cover it with a substitute panel for states
 * such as loading, failure, empty lists or no network. inflateContent adds the content view.
 * showSubstitute inflates the shared substitute layout on first use, then on each call resets its
 * buttons and progress bar and sets the image, text and visible controls for the given state;
 * loadingwithpage also shows a separate full-size LoadingView. hideSubstitute hides both overlays
 * without removing them. Child lookups go through findCachedView, which keeps findViewById results
 * per id, and the layoutParams field is reused by all three paths that add views.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.library.util.DensityUtil
import com.facebook.drawee.view.SimpleDraweeView
import java.util.HashMap

class BaseOuterLayer: FrameLayout{
    var viewContent: View? = null
    /**
     * Holder reused for the content view, the substitute panel and the loading view. Assigning a
     * new object here does not affect views already added, because each addView call keeps the
     * object it was given.
     */
    var layoutParams: FrameLayout.LayoutParams? = null
    /**
     * Substitute panel. It is null until the first showSubstitute call, so before that
     * hideSubstitute can only hide the loading view.
     */
    var viewEmpty: View? = null
    var loadingview: LoadingView?= null
    var inflater:LayoutInflater?=null
    var mContext:Context?=null

    /**
     * Only this two-argument constructor exists, so the view is created from XML. The inflater
     * fetched here is used by every inflate call below.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context,attrs){
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Inflates layoutRes with no parent and adds it centered, filling the frame. mContext is
     * assigned only here, and each call adds one more content view.
     */
    fun inflateContent(context: Context, layoutRes:Int){
        viewContent=inflater?.inflate(layoutRes,null)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams?.gravity = Gravity.CENTER
        addView(viewContent, layoutParams)
        mContext=context
    }

    fun showSubstitute(enum: BaseSubstituteEnum, block:((enum: BaseSubstituteEnum)->Unit)?){
        // The panel is rebuilt when it was never made, when layoutParams is null, or when any of
        // the image, submit button or text cannot be found. findCachedView also stores misses and
        // retries them, so a missing id is looked up again on the next call.
        if(viewEmpty==null||findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)==null||findCachedView<Button>(R.id.btn_base_submit)==null||
            findCachedView<TextView>(R.id.text_base_substitute)==null||layoutParams==null){
            // Inflated with no parent, so the root attributes in the XML are replaced by the
            // centered WRAP_CONTENT params below.
            viewEmpty=inflater?.inflate(R.layout.duiabang_view_base_substitute,null)
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams!!.gravity = Gravity.CENTER
            findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setOnClickListener {  }
            addView(viewEmpty, layoutParams)
        }
        // Taps on the linear area pass the requested state to the caller's block. The listener is
        // replaced on every call, so it always reports the latest enum.
        findCachedView<LinearLayout>(R.id.linearlayout_substitute)?.setOnClickListener {
            block?.invoke(enum)
        }
        // Hides all optional controls with INVISIBLE, which still takes up space, and hides the
        // loading view, so each branch below turns on only what it needs.
        findCachedView<Button>(R.id.btn_base_submit)?.visibility=View.INVISIBLE
        findCachedView<ProgressBar>(R.id.progressBar_substitute)?.visibility=View.INVISIBLE
        findCachedView<Button>(R.id.btn_base_reload)?.visibility=View.INVISIBLE
        loadingview?.visibility=View.GONE
        // Each branch sets the image and text. loadingFail and noNet show the reload button.
        // topicEmpty and medalEmpty show the submit button with different labels, and loading
        // shows the progress bar.
        when(enum){
            BaseSubstituteEnum.loading->{
                findCachedView<ProgressBar>(R.id.progressBar_substitute)?.visibility=View.VISIBLE
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyb)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_loading)
            }
            BaseSubstituteEnum.loadingFail->{
                findCachedView<Button>(R.id.btn_base_reload)?.visibility=View.VISIBLE
                // An empty click listener makes the panel clickable, so taps on it are consumed
                // instead of reaching the content underneath.
                viewEmpty?.setOnClickListener {   }
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyc)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_loading_fail)
            }
            BaseSubstituteEnum.topicEmpty->{
                findCachedView<Button>(R.id.btn_base_submit)?.visibility=View.VISIBLE
                findCachedView<Button>(R.id.btn_base_submit)?.setText(R.string.substitute_submit)
                viewEmpty?.setOnClickListener {   }
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyg)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_topic_empty)
            }
            BaseSubstituteEnum.personTopicEmpty->{
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyi)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_personTopic_empty)
            }
            BaseSubstituteEnum.noCollect->{
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyd)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_noCollect)
            }
            BaseSubstituteEnum.noCache->{
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptya)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_noCache)
            }
            BaseSubstituteEnum.searchEmpty->{
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyf)
                // Sets literal text instead of a string resource, unlike the other branches.
                findCachedView<TextView>(R.id.text_base_substitute)?.text="搜索为空>_<你的想法太高深莫测!"
            }
            BaseSubstituteEnum.noNet->{
                findCachedView<Button>(R.id.btn_base_reload)?.visibility=View.VISIBLE
                viewEmpty?.setOnClickListener {   }
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyh)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_noNet)
            }
            BaseSubstituteEnum.medalEmpty->{
                findCachedView<Button>(R.id.btn_base_submit)?.visibility=View.VISIBLE
                findCachedView<Button>(R.id.btn_base_submit)?.setText(R.string.substitute_convert)
                viewEmpty?.setOnClickListener {   }
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyj)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_medal_empty)
            }
            BaseSubstituteEnum.dataEmpty->{
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptye)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_data_empty)
            }
            BaseSubstituteEnum.personCollectEmpty->{//我的收藏
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyd)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_personCollect_empty)
            }
            BaseSubstituteEnum.everyPractiseEmpty->{//我的每日一做
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setActualImageResource(
                    R.drawable.duiabang_emptyk)
                findCachedView<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_everyPractiseEmpty)
            }
            // Hides the controls with GONE and shows a full-size LoadingView instead of changing
            // the image or text. The panel itself is still made visible after the when block.
            BaseSubstituteEnum.loadingwithpage->{
                findCachedView<Button>(R.id.btn_base_submit)?.visibility=View.GONE
                findCachedView<ProgressBar>(R.id.progressBar_substitute)?.visibility=View.GONE
                findCachedView<Button>(R.id.btn_base_reload)?.visibility=View.GONE
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                // The LoadingView is created, added and started only once. Later calls re-apply
                // MATCH_PARENT params and make it visible again without calling startLoading.
                if(loadingview==null){
                    loadingview= LoadingView(context)
                    addView(loadingview, layoutParams)
                    layoutParams!!.gravity = Gravity.CENTER
                    loadingview?.startLoading()
                }else{
                    loadingview?.layoutParams=layoutParams
                    loadingview?.visibility=View.VISIBLE
                }
            }
        }
        // noNet shifts the image 15dp to the right. Every other state sets the margins back to
        // zero, so an earlier noNet call leaves no offset. The cast expects the image's parent to
        // be a LinearLayout.
        when(enum){
            BaseSubstituteEnum.noNet->{
                val linearParams = findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.layoutParams as LinearLayout.LayoutParams
                linearParams.setMargins(DensityUtil.dpToPx(context, 15f), 0, 0, 0)
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.layoutParams = linearParams
            }
            else->{
                val linearParams = findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.layoutParams as LinearLayout.LayoutParams
                linearParams.setMargins(0, 0, 0, 0)
                findCachedView<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.layoutParams = linearParams
            }
        }
        viewEmpty?.visibility=View.VISIBLE
        // Submit and reload both invoke block with the same enum, so the caller tells the two
        // actions apart by the state it passed in.
        findCachedView<Button>(R.id.btn_base_submit)?.setOnClickListener {
            block?.invoke(enum)
        }

        findCachedView<Button>(R.id.btn_base_reload)?.setOnClickListener {
            block?.invoke(enum)
        }
    }

    /**
     * Sets the panel to GONE when it exists and hides the LoadingView separately. Both views stay
     * attached, so the next showSubstitute reuses them.
     */
    fun hideSubstitute(){
        if(viewEmpty==null||viewEmpty?.visibility!=View.GONE){
            viewEmpty?.visibility=View.GONE
        }
        loadingview?.visibility=View.GONE
    }

    /**
     * Map from view id to the view found in this layout's tree. It is created on first lookup.
     * Null results are stored too, but they are searched for again on the next lookup.
     */
    private var viewCache: HashMap<Int,View?>? = null
    /**
     * The cast to T is unchecked. Asking for the wrong type for an id fails only where the
     * returned value is used as that type.
     */
    fun <T: View?> findCachedView(viewId: Int): T? {
        var cache=viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache=cache
        }
        var view = cache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            cache[viewId] = view
        }
        return view as T?
    }
}
