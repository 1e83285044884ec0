/*
 * Shows the recite entry list for a set of AI point ids, topped by a header with collect and
 * remember counts. initData reads the ids from the starting intent, and every onResume sends them
 * to ExampointPresenter, which calls back onExampointLoaded to fill the header and the adapter.
 * The two header rows open QbankReciteCollectActivity with the same ids. Tapping an entry stores
 * its detail list in ReciteDetailCache and then opens QbankRecitePageActivity, so the details
 * travel through that cache rather than the intent.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.bean.recite.ReciteEntryListVo
import com.evdanix.qbank.ui.recite.adapter.QbankReciteListAdapter
import com.evdanix.qbank.ui.recite.cache.ReciteDetailCache
import com.evdanix.qbank.ui.recite.contract.ExampointContract
import com.evdanix.qbank.ui.recite.presenter.ExampointPresenter

class QbankReciteActivity : QbankBaseActivity(), ExampointContract.ExampointView {

    private val presenter:ExampointPresenter = ExampointPresenter(this)
    lateinit var backView : ImageView
    lateinit var reciteAdapter : QbankReciteListAdapter
    lateinit var reciteList : RecyclerView

    lateinit var headView:View
    lateinit var collectNumView: TextView
    lateinit var rememberNumView: TextView
    lateinit var collectLayout : RelativeLayout
    lateinit var rememberLayout : RelativeLayout

    /**
     * Comma-separated id string sent as aiPointIds and forwarded to both collect screens; after
     * initData it is never null or empty.
     */
    private var pointIds : String? = ""

    override fun initData(bundle: Bundle?) {
        // A missing or empty extra falls back to a fixed id list, so the later pointIds!! in
        // onResume cannot throw.
        pointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")
        if (TextUtils.isEmpty(pointIds)){
            pointIds = "414,415,418,421,424,425,426"
        }
    }

    override fun getLayoutId(): Int = R.layout.nqbank_activity_recite

    override fun initView(view: View?) {
        backView = findViewById(R.id.qbank_back_iv)
        // Inflated without a parent because the adapter attaches it as a header view below.
        headView = layoutInflater.inflate(R.layout.nqbank_item_recite_head,null)
        collectNumView = headView.findViewById(R.id.tv_collect_num)
        rememberNumView = headView.findViewById(R.id.tv_remember_num)
        collectLayout = headView.findViewById(R.id.rl_recite_collect)
        rememberLayout = headView.findViewById(R.id.rl_recite_rember)
        reciteList = findViewById(R.id.rc_recite_list)

        reciteAdapter = QbankReciteListAdapter()
        reciteList.layoutManager = LinearLayoutManager(this)
        reciteList.adapter = reciteAdapter

        reciteAdapter.addHeaderView(headView)
    }

    override fun initListener() {
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        collectLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val collectIntent = Intent(this@QbankReciteActivity,QbankReciteCollectActivity::class.java)
                collectIntent.putExtra(QbankReciteCollectActivity.getListTypeKey(),QbankReciteCollectActivity.getTypeCollect())
                // Passing the ids keeps the collect and remember lists scoped to the same points
                // as this screen.
                collectIntent.putExtra("QBANK_AI_POINT_IDS", getPointIds())
                startActivity(collectIntent)
            }
        } )

        rememberLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val rememberIntent = Intent(this@QbankReciteActivity,QbankReciteCollectActivity::class.java)
                rememberIntent.putExtra(QbankReciteCollectActivity.getListTypeKey(),QbankReciteCollectActivity.getTypeRemember())
                rememberIntent.putExtra("QBANK_AI_POINT_IDS", getPointIds())
                startActivity(rememberIntent)
            }

        })
        // The cast assumes every adapter item is a ReciteEntryListVo, matching what
        // onExampointLoaded puts into the adapter.
        reciteAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                //设置数据为缓存
                ReciteDetailCache.getInstance().setDetails((adapter?.data?.get(position) as ReciteEntryListVo).reciteDetailList)
                val intent = Intent(this@QbankReciteActivity,QbankRecitePageActivity::class.java)
                // Page type 3 marks entry from this list; the collect screen sends 1 or 2 instead.
                intent.putExtra("QBANK_RECITE_PAGE_TYPE",3)
                startActivity(intent)
            }

        })
    }

    override fun loadData() {

    }

    override fun createViewModel(): QbankBaseViewModel =QbankBaseViewModel()

    /**
     * Requesting here rather than in loadData re-fetches the counts and the list each time the
     * screen returns to the foreground, including on return from a child screen.
     */
    override fun onResume() {
        super.onResume()
        var requestMap : HashMap<String, Any?> = HashMap()
        requestMap.put("aiPointIds", pointIds!!)
        presenter.loadExampoints(this,requestMap)
    }

    /**
     * 设置数据
     */
    override fun onExampointLoaded(vo: AiExampointListVo) {
        collectNumView.text = vo?.reciteCollectNum.toString()
        rememberNumView.text = vo?.reciteRemberNum.toString()
        // setNewData replaces the whole list; a null entry list passes through the cast as null.
        reciteAdapter.setNewData(vo?.reciteEntryList as List<Any>?)
    }

    override fun onNetworkError() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    public fun getPointIds():String?{
        return pointIds
    }
}
