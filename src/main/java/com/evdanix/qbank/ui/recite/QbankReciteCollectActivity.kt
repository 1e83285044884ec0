/*
 * Lists either collected or remembered recite items for a set of AI point ids, chosen by an int
 * type in the start intent. initData reads the type and the ids, initView sets the title from the
 * type, and each onResume asks CollectPresenter for the matching list. Results arrive in
 * onCollectLoaded, or showBanner shows the empty state. Tapping an item opens
 * QbankRecitePageActivity with a page type derived from the list type and with the item's
 * threePointId.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo
import com.evdanix.qbank.ui.recite.adapter.QbankReciteCollectListAdapter
import com.evdanix.qbank.ui.recite.contract.ReciteCollectContract
import com.evdanix.qbank.ui.recite.presenter.CollectPresenter

class QbankReciteCollectActivity : QbankBaseActivity(),View.OnClickListener,ReciteCollectContract.CollectView {

    /**
     * Shared extra key and type values, so callers such as QbankReciteActivity build intents that
     * initData reads back; collect is 1 and remember is 2.
     */
    companion object ListTypeHelper{
        private var typeCollect = 1
        private var typeRemember = 2
        private var listTypeKey : String = "recite_list_type"

        fun getTypeCollect():Int{
            return typeCollect
        }
        fun getTypeRemember():Int{
            return typeRemember
        }

        fun getListTypeKey():String{
            return listTypeKey
        }
    }

    private val presenter:CollectPresenter = CollectPresenter(this)
    /**
     * Defaults to the collect type when no extra is present.
     */
    private var listType:Int = 1
    lateinit var titleView :TextView
    lateinit var backView :ImageView
    lateinit var recyclerView : RecyclerView
    lateinit var collectAdapter :QbankReciteCollectListAdapter
    //ai point ids
    lateinit var aiPointIds :String

    override fun initData(bundle: Bundle?) {
        listType = intent.getIntExtra(ListTypeHelper.getListTypeKey(),1)
        // The ids come from the starting screen under the same key that screen received them with.
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")
    }

    override fun getLayoutId(): Int = R.layout.nqbank_activity_recite_collect

    override fun initView(view: View?) {
        backView = findViewById(R.id.qbank_back_iv)
        titleView = findViewById(R.id.qbank_title_tv)
        // Any type other than 1 gets the remembered title, so an unknown value behaves like
        // remember here and in onResume.
        if (listType == ListTypeHelper.getTypeCollect()){
            titleView.text = "收藏列表"
        }else{
            titleView.text = "已牢记"
        }
        recyclerView = findViewById(R.id.rc_recitec_collect_list)

        recyclerView.layoutManager = LinearLayoutManager(this)
        collectAdapter = QbankReciteCollectListAdapter()
        recyclerView.adapter = collectAdapter
    }

    override fun initListener() {
        backView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        collectAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val collectIntent = Intent(this@QbankReciteCollectActivity,QbankRecitePageActivity::class.java)
                // List type 1 maps to page type 1, and any other type maps to 2; for example, a
                // tap in the remember list sends 2.
                if (getListType() == ListTypeHelper.getTypeCollect()){
                    collectIntent.putExtra("QBANK_RECITE_PAGE_TYPE",1)
                }else{
                    collectIntent.putExtra("QBANK_RECITE_PAGE_TYPE",2)
                }
                // Only the tapped item's threePointId is passed, and the cast assumes every item
                // is a ReciteCollectListItemVo.
                collectIntent.putExtra("QBANK_AI_POINT_ID",(adapter?.data?.get(position) as ReciteCollectListItemVo).threePointId)
                startActivity(collectIntent)
            }

        })
    }

    override fun loadData() {

    }

    override fun createViewModel(): QbankBaseViewModel = QbankBaseViewModel()

    override fun onResume() {
        super.onResume()
        var requestMap : HashMap<String, Any?> = HashMap()
        requestMap.put("aiPointIds", aiPointIds!!)
        // The collect type uses loadCollectList; every other type uses loadCollectListPaged.
        if (listType == ListTypeHelper.getTypeCollect()){
            presenter.loadCollectList(this,requestMap)
        }else{
            presenter.loadCollectListPaged(this,requestMap)
        }
    }

    override fun onCollectLoaded(vo: AiCollectListVo?) {
        val collectList = vo?.reciteCollectList
        // A null response, a null list or zero items all set the empty view and clear the data.
        if (collectList != null && collectList.size > 0){
            collectAdapter.setNewData(collectList as List<Any>?)
        }else{
            // The empty view is attached using the RecyclerView's parent, so that parent must be a
            // ViewGroup or the cast throws.
            collectAdapter.setEmptyView(R.layout.nqbank_list_empty_view,recyclerView.parent as ViewGroup)
            collectAdapter.setNewData(null)
        }
    }

    override fun onNetworkError() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    override fun onClick(v: View?) {

    }

    /**
     * Shows the same empty state as an empty result in onCollectLoaded.
     */
    override fun showBanner() {
        collectAdapter.setEmptyView(R.layout.nqbank_list_empty_view,recyclerView.parent as ViewGroup)
        collectAdapter.setNewData(null)
    }

    public fun getListType():Int{
        return listType
    }
}
