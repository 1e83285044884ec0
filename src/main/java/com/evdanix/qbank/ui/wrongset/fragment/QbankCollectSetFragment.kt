/*
 * Shows the host activity's collected points as a nested list and reacts to delete results.
 * initView binds the views and calls refreshData, which, when online, asks the activity-scoped
 * QbankWrongTopicSetViewModel to load section points. The result reaches pointsObserver, which
 * either builds a QbankWrongTopicSetOneAdapter over the list or shows the empty view. Expand
 * callbacks from the nested adapters record a position and list, then call saveScTitle with level
 * 1, 2 or 3, using the type, mId and infoMap read from the intent in initData. The four string
 * LiveData observers either empty the list in place or reload through refreshData.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetOneAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetThreeAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetTwoAdapter
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.WrongTopicSetListener
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel

class QbankCollectSetFragment : QbankBaseFragment() {
    lateinit var rv: RecyclerView
    lateinit var secondRecyclerView: RecyclerView
    lateinit var adapterListener: WrongTopicSetListener
    lateinit var qbankWrongTopicSetViewModel: QbankWrongTopicSetViewModel
    lateinit var notData: View
    lateinit var netError: View
    lateinit var retry: TextView

    lateinit var adapter: QbankWrongTopicSetOneAdapter
    /**
     * Read from the "type" extra, default 0, and passed as the fifth argument of every saveScTitle
     * call.
     */
    var type: Int = 0
    /**
     * Becomes true only after a non-empty list has arrived and the lateinit adapter has been
     * assigned; the empty branch checks it before touching the adapter.
     */
    var isLoaded = false
    /**
     * Starts as the current subject id; initData replaces it with the "mId" extra when one is
     * present.
     */
    var mId: Long = QbankSettings.getSubjectId()
    /**
     * Passed unchanged to every saveScTitle call; replaced by the "info" extra when that is
     * non-null.
     */
    var infoMap: HashMap<String, Any?> = hashMapOf()
    /**
     * pointsThree is the top-level list handed to the adapter; pointsOne and pointsTwo keep the
     * lists last passed to the level-three and level-two expand callbacks.
     */
    var pointsOne: ArrayList<TestingPointsEntity> = arrayListOf()
    var pointsTwo: ArrayList<TestingPointsEntity> = arrayListOf()
    var pointsThree: ArrayList<TestingPointsEntity> = arrayListOf()
    /**
     * Stay -1 until an expand callback runs; indexThree is set by level three, indexTwo by level
     * one and indexOne by level two.
     */
    var indexOne = -1
    var indexTwo = -1
    var indexThree = -1

    private val pointsObserver = object : Observer<ArrayList<TestingPointsEntity>?> {
        override fun onChanged(list: ArrayList<TestingPointsEntity>?) {
            // A null list and an empty list both go to the else branch.
            if (list != null && list.size > 0) {
                // Needs the host to be a QbankCollectSetActivity, or the cast throws
                // ClassCastException.
                val activity = activity as QbankCollectSetActivity
                activity.restoreClose()
                this@QbankCollectSetFragment.isLoaded = true
                notData.visibility = View.GONE
                rv.visibility = View.VISIBLE
                // The adapter is given this same list instance, so a later pointsThree.clear()
                // also empties what the adapter displays.
                this@QbankCollectSetFragment.pointsThree = list
                // A new adapter is built on every non-empty delivery and replaces the previous one
                // on rv.
                adapter = QbankWrongTopicSetOneAdapter(
                        pointsThree,
                        object : WrongTopicSetListener {
                            // Stores the list and position, then calls saveScTitle(mId,
                            // data[position].id, 3, 0, type, infoMap); for example, position 2
                            // sends the id of data[2] with level 3.
                            override fun onLevelThreeExpand(
                                    position: Int,
                                    data: ArrayList<TestingPointsEntity>,
                                    adapter: QbankWrongTopicSetThreeAdapter
                            ) {
                                pointsOne = data
                                indexThree = position
                                this@QbankCollectSetFragment.qbankWrongTopicSetViewModel.saveScTitle(this@QbankCollectSetFragment
                                        .mId, data[position].id, 3, 0, this@QbankCollectSetFragment.type, infoMap)
                            }

                            override fun onTopicRetry(paperId: Long) {
                                showDialog(paperId)
                            }

                            // Only keeps the nested RecyclerView and this listener in the
                            // fragment's fields; nothing is scrolled here.
                            override fun onPointsScrolled(secondNode: Long, rv: RecyclerView) {
                                secondRecyclerView = rv
                                adapterListener = this
                            }

                            // Retry, select and remove all open the same launcher through
                            // showDialog with the given id.
                            override fun onTopicSelected(paperId: Long) {
                                showDialog(paperId)
                            }

                            override fun onTopicRemoved(paperId: Long) {
                                showDialog(paperId)
                            }

                            override fun onLevelOneExpand(
                                    position: Int,
                                    data: ArrayList<TestingPointsEntity>,
                                    adapter: QbankWrongTopicSetOneAdapter
                            ) {
                                indexTwo = position
                                this@QbankCollectSetFragment.qbankWrongTopicSetViewModel.saveScTitle(this@QbankCollectSetFragment
                                        .mId, data[position].id, 1, 0, this@QbankCollectSetFragment.type, infoMap)
                            }

                            override fun onLevelTwoExpand(
                                    position: Int,
                                    data: ArrayList<TestingPointsEntity>,
                                    adapter: QbankWrongTopicSetTwoAdapter
                            ) {
                                indexOne = position
                                pointsTwo = data
                                this@QbankCollectSetFragment.qbankWrongTopicSetViewModel.saveScTitle(this@QbankCollectSetFragment
                                        .mId, data[position].id, 2, 0, this@QbankCollectSetFragment.type, infoMap)
                            }
                        }
                ) { _, _ ->

                }
                rv.adapter = adapter
            } else {
                // Clears the shared list, notifies the adapter only if one was ever built, hides
                // the network error and shows the empty view; rv's visibility is left as it was.
                this@QbankCollectSetFragment.pointsThree.clear()
                if (this@QbankCollectSetFragment.isLoaded) {
                    try {
                        adapter?.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                this@QbankCollectSetFragment.netError.visibility = View.GONE
                this@QbankCollectSetFragment.notData.visibility = View.VISIBLE
            }
        }
    }

    /**
     * On the exact success text, empties the list in place and shows the empty view without
     * reloading; any other value, null included, shows the failure toast.
     */
    private val deleteObserver = object : Observer<String> {
        override fun onChanged(result: String?) {
            if (result == "删除成功") {
                pointsThree.clear()
                try {
                    adapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                this@QbankCollectSetFragment.rv.visibility = View.GONE
                this@QbankCollectSetFragment.netError.visibility = View.GONE
                this@QbankCollectSetFragment.notData.visibility = View.VISIBLE
            } else {
                showToast("删除失败")
            }
        }
    }

    /**
     * On success these three observers reload through refreshData, so pointsObserver rebuilds the
     * list from fresh data.
     */
    private val clearObserver = object : Observer<String> {
        override fun onChanged(result: String?) {
            if (result == "删除成功") {
                this@QbankCollectSetFragment.refreshData()
            } else {
                showToast("删除失败")
            }
        }
    }

    private val deleteOneObserver = object : Observer<String> {
        override fun onChanged(result: String?) {
            if (result == "删除成功") {
                this@QbankCollectSetFragment.refreshData()
            } else {
                showToast("删除失败")
            }
        }
    }

    private val deleteAllObserver = object : Observer<String> {
        override fun onChanged(result: String?) {
            if (result == "删除成功") {
                this@QbankCollectSetFragment.refreshData()
            } else {
                showToast("删除失败")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_topic_set
    }

    override fun createViewModel(): QbankBaseViewModel {
        // Scoping to requireActivity() shares one view model instance and its LiveData with other
        // fragments in the same activity, while each observer is bound to this fragment's
        // lifecycle.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(requireActivity()).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongTopicSetViewModel.sectionPoints.observe(this, pointsObserver)
        qbankWrongTopicSetViewModel.scPrimaryTitle.observe(this, deleteObserver)
        qbankWrongTopicSetViewModel.scSecondaryTitle.observe(this, clearObserver)
        qbankWrongTopicSetViewModel.scTertiaryTitle.observe(this, deleteOneObserver)
        qbankWrongTopicSetViewModel.scQuaternaryTitle.observe(this, deleteAllObserver)
        return qbankWrongTopicSetViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        try {
            // activity!! throws if the fragment is detached; the catch below logs it and leaves
            // type, mId and infoMap at their defaults.
            activity!!.intent.extras?.run {
                type = getInt("type", 0)
                mId = getLong("mId", QbankSettings.getSubjectId())
                if (getSerializable("info") != null) {
                    // Only the HashMap type is checked at runtime; any other Serializable throws
                    // ClassCastException, which the catch below handles.
                    infoMap = getSerializable("info") as HashMap<String, Any?>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun loadData() {

    }

    override fun initView(view: View) {
        rv = view.findViewById(R.id.qbank_list_wrong_rv)
        rv.layoutManager = LinearLayoutManager(activity)
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        // Requests data as soon as the views are bound, which needs qbankWrongTopicSetViewModel to
        // be assigned already.
        refreshData()
    }

    /**
     * When offline, shows the error view and sends no request. When online, hides it and asks for
     * section points with the settings' subject id and two zeros; the result arrives later through
     * sectionPoints.
     */
    fun refreshData() {
        if (NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            qbankWrongTopicSetViewModel.loadSectionPoints(QbankSettings.getSubjectId(), 0, 0)
        } else {
            netError.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on return only when the shared ListLiveDataManager flag is set; the flag is not
        // reset here.
        if (ListLiveDataManager.getInstance().isChange) {
            refreshData()
        }
    }

    override fun initListener() {
        retry.setOnClickListener { refreshData() }
    }

    fun showDialog(point: Long) {
        // Opens the launcher with the settings' subject id as a string paper id, the given id as
        // point id and list type 0.
        QbankLauncher(activity as Context, -101,-1).setPaperId(QbankSettings.getSubjectId().toString()).setPointId(point).setListType(0).launch()
    }
}
