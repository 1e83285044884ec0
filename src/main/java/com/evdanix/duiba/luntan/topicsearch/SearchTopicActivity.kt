/*
 * Lets the user enter a topic search keyword, opens FiltrateSearchResultActivity with it, and
 * keeps a short history of past keywords. The history lives in searchRecords, which is loaded at
 * construction from one comma-joined stored string. onDestroy puts the edit box text at the front
 * of that list and writes it back. A RecyclerView built on that same list shows the records:
 * tapping one searches it, and tapping its delete icon removes it. The keyboard's search action,
 * the search icon and a record tap all go through performSearch, which finishes the screen so that
 * onDestroy saves the history.
 */
package com.evdanix.duiba.luntan.topicsearch

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.TopicListConfig
import com.evdanix.library.util.KeyboardUtils
import com.evdanix.library.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class SearchTopicActivity : BaseActivity() {
    /**
     * Stored history as one string under recordPrefKey, empty by default; reads and writes go
     * through the DelegatesExt.preference delegate.
     */
    var mShareKeySearchKeyWordRecord: String by DelegatesExt.preference(ApplicationHelper.mAppContext,recordPrefKey, "")
    /**
     * Where the results are used; initData replaces it with the useWhere extra, and performSearch
     * passes it on to the results screen.
     */
    private var topicType=TopicListConfig.getDefaultUseWhere()
    var searchRecords:MutableList<String> = mutableListOf()
    /**
     * Runs at construction, before initViews and initData, so the adapter is built on the loaded
     * list. The empty check matters because splitting an empty string yields one blank entry
     * instead of an empty list.
     */
    init {
        if(!TextUtils.isEmpty(mShareKeySearchKeyWordRecord)){
            searchRecords=mShareKeySearchKeyWordRecord.split(recordSeparator).toMutableList()
        }
    }
    companion object {
        val useWhereKey="useWhere"
        private const val recordPrefKey="shareKeySearchKeyWordRecord"
        private const val recordSeparator=","
        /**
         * When the list already holds this many records, onDestroy drops the last (oldest) one
         * before putting the new keyword first.
         */
        private const val maxRecordCount=5
        /**
         * The useWhere value travels as an extra under useWhereKey and is read back in initData.
         */
        fun start(activity: Activity,useWhere:Int){
            activity.startActivity<SearchTopicActivity>( useWhereKey to useWhere)
        }
    }

    override fun click(v: View) {
        // initData hands the search icon to ClickThrottler with this activity, and this method
        // picks it out by comparing the clicked view with it.
        if (v==findViewById<IconFontTextView>(R.id.lt_sq_fragment_forum_search_view_sbt_itv)){
            val text=findViewById<EditText>(R.id.lt_sq_fragment_forum_search_view_et).text.toString()
            performSearch(text)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.lt_activity_search_topic
    }

    override fun initViews() {
        findViewById<EditText>(R.id.lt_sq_fragment_forum_search_view_et).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed; any other action returns false
                // and keeps its default handling.
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> //点击搜索按钮的处理动作
                    {
                        val text=findViewById<EditText>(R.id.lt_sq_fragment_forum_search_view_et).text.toString()
                        performSearch(text)
                        return true
                    }
                }
                return false
            }
        })
    }
    private class ShowInputErrorConsumer : Consumer<Throwable>{
        override fun accept(t: Throwable?) {
            log(t)
        }
        fun log(e: Throwable?){
            com.tencent.mars.xlog.Log.e("SearchTopicActivity", "onCreate KeyboardUtil.showInput delay fail  e = ${Log.getStackTraceString(e)}")
        }

    }
    /**
     * The keyboard is shown after a 500 ms delay on the main thread; a failure is only logged by
     * ShowInputErrorConsumer.
     */
    override fun initData() {
        /**软键盘弹出延迟500m*/
        Observable.just(1).delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:Consumer<Int>{
                    override fun accept(o: Int?) {
                        KeyboardUtils.showInput(findViewById<EditText>(R.id.lt_sq_fragment_forum_search_view_et))
                    }
                }, ShowInputErrorConsumer())
        topicType=intent.getIntExtra(useWhereKey,TopicListConfig.getDefaultUseWhere())
        // The back icon only finishes the screen, yet onDestroy still saves any text in the edit
        // box as a record.
        findViewById<IconFontTextView>(R.id.lt_activity_search_topic_itv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) { finish() }
        })
        val recordTv=findViewById<TextView>( R.id.lt_activity_search_topic_record_tv)
        // The record header is visible only when there is history.
        recordTv.visibility= if (searchRecords.size>0) View.VISIBLE else View.GONE
        val adapter:SearchRecordAdapter= SearchRecordAdapter(searchRecords)
        val recordRv=findViewById<RecyclerView>(R.id.lt_activity_search_topic_record_rv)
        recordRv.adapter=adapter
        recordRv.layoutManager= LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL,false)
        recordRv.itemAnimator= DefaultItemAnimator()
        // Removal goes through the adapter, but the header check reads searchRecords, so the
        // header hides only when the adapter's data is this same list.
        adapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(view.id){
                    R.id.lt_item_search_record_delete_itv->{
                        adapter.remove(position)
                        if(searchRecords.size==0){
                            findViewById<TextView>(R.id.lt_activity_search_topic_record_tv).visibility= View.GONE
                        }
                    }
                }
            }
        })

       adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            // Tapping a record searches it directly and leaves the edit box untouched, so
            // onDestroy adds only whatever text the box already holds.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data=adapter.data as List<String>
                var keyWord=data.get(position)
                Log.d("SearchTopicActivity","OnItemClick keyWord = $keyWord")
                performSearch(keyWord)
            }
        })
        ClickThrottler.setThrottledClick(findViewById<IconFontTextView>(R.id.lt_sq_fragment_forum_search_view_sbt_itv),this)
    }
    private fun performSearch(content:String?){
        // Trims before checking, so input made only of spaces counts as empty and shows the toast
        // instead of searching.
        var keyWord=content?.trim()
        if(TextUtils.isEmpty(keyWord)){
            ToastUtils.show(this.applicationContext, getString(R.string.lt_search_content_cant_empty))
            return}
        // The !! cannot fail because TextUtils.isEmpty returns true for null. The keyword is
        // passed twice, and finish() then leads to onDestroy, which saves the box text.
        FiltrateSearchResultActivity.start(this,topicType,LabelLunTanHomeSearch.TYPE_KEY_WORD,keyWord!!,keyWord)
        finish()
    }
    /**
     * Saving happens on destroy, however the screen closes. With records a,b,c,d,e and box text f,
     * e is removed and f is inserted at index 0, giving f,a,b,c,d. Duplicates are not merged, so
     * box text a gives a,a,b,c,d.
     */
    override fun onDestroy() {
        val text=findViewById<EditText>(R.id.lt_sq_fragment_forum_search_view_et).text.toString().trim()
        val isTextEmpty=TextUtils.isEmpty(text)
        if(!isTextEmpty){
            if(searchRecords.size==maxRecordCount)
                searchRecords.removeAt(searchRecords.size-1)
            searchRecords.add(0,text)
        }
        // Puts the separator only between items, so the list f,a,b,c,d becomes "f,a,b,c,d". An
        // empty list stores an empty string, which the init block skips on the next launch.
        mShareKeySearchKeyWordRecord=StringBuilder().apply {
            for (index in searchRecords.indices){
                append(searchRecords[index])
                if (index!=searchRecords.size-1){
                    append(recordSeparator)
                }
            }
        }.toString()
        super.onDestroy()
    }

}
