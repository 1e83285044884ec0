/*
 * Screen listing the user's acquired awards. In onCreate the activity sets up the views and asks
 * the presenter to load data. The presenter then calls back through the AcquiredAwardView methods
 * to show loading, failure or the list. showAwards installs a fresh adapter, and its click handler
 * routes type 1 rows by gift type. When a detail screen returns under
 * REQUEST_ACQUIRED_AWARD_DETAIL with either handled result code, the row with the returned gift_id
 * is set to status 1 in place and redrawn.
 */
package com.evdanix.clockin.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.presenter.AcquiredAwardPresenter
import com.evdanix.clockin.starter.ClockInStarterImpl
import io.reactivex.disposables.Disposable

class AcquiredAwardLIstActivity : ClockBaseActivity(), AcquiredAwardView {

    companion object {
        /**
         * onActivityResult only reacts to results that come back under this request code.
         */
        const val REQUEST_ACQUIRED_AWARD_DETAIL = 11025
        const val COURSE_AWARD_OTHER = 11023
        const val COURSE_AWARD_WAIT_CONVERT = 11024
    }

    /**
     * The presenter is built when the activity is constructed, with the activity as its view, so
     * it exists before onCreate calls loadAwards.
     */
    val presenter: AcquiredAwardPresenter = AcquiredAwardPresenter(this)
    private var recyclerView: RecyclerView? = null
    /**
     * Readable from outside, but only this class assigns it, in onCreate.
     */
    var loaddingLayout: LoaddingLayout? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_acquired_award)
        findViewById<View>(R.id.clock_action_bar_back_btn_layout).setOnClickListener { finish() }
        findViewById<TextView>(R.id.clock_action_bar_title_tv).setText(R.string.clock_my_award_record)
        recyclerView = findViewById<RecyclerView>(R.id.acquired_award_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(applicationContext)
        loaddingLayout = findViewById<LoaddingLayout>(R.id.acquired_award_loading_layout)
        // The result does not come back here; it arrives later through showLoading, showAwards,
        // showEmpty and the other view callbacks.
        presenter.loadAwards()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both result codes do the same thing: mark the returned gift as status 1.
        if (requestCode == REQUEST_ACQUIRED_AWARD_DETAIL && resultCode == COURSE_AWARD_OTHER) {
            // A null Intent gives a null id. An Intent without the extra gives -1, which only
            // matches an award whose giftId is -1.
            val giftId = data?.getLongExtra("gift_id", -1)
            updateAwardStatus(giftId)
        } else if (requestCode == REQUEST_ACQUIRED_AWARD_DETAIL && resultCode == COURSE_AWARD_WAIT_CONVERT) {
            val giftId = data?.getLongExtra("gift_id", -1)
            updateAwardStatus(giftId)
        }
    }

    /**
     * Does nothing if no AcquireAwardAdapter is set yet, if the id is null, or if no row matches.
     * Only the first row with the id is changed, and notifyItemChanged rebinds just that position.
     */
    private fun updateAwardStatus(giftId: Long?) {
        val adapter = recyclerView?.adapter
        if (adapter is AcquireAwardAdapter) {
            val data = adapter.data
            val itemPosition: Int = data.indexOfFirst { giftId != null && it.giftId == giftId }

            if (itemPosition >= 0) {
                val item = data[itemPosition]
                item.status = 1
                adapter.notifyItemChanged(itemPosition)
            }
        }
    }

    override fun addDisposable(disposable: Disposable) {
        addDisposable2(disposable)
    }

    override fun showAwards(awards: MutableList<AcquiredAward>) {
        // Each call replaces any earlier adapter and its list, so updates made through
        // updateAwardStatus apply to the latest list only.
        val adapter = AcquireAwardAdapter(awards)
        recyclerView?.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position]
            // The listener's adapter parameter is typed generically, so the row is checked before
            // its award fields are used.
            if (item !is AcquiredAward) {
                return@setOnItemClickListener
            }
            // Type 2 rows ignore clicks.
            if (item.itemType != 1) {
                return@setOnItemClickListener
            }
            // Unused coupon-book and coupon rows send 0 or 1 to the holder's valueListener, if one
            // is set. Course and goods rows open their convert screens with the current status.
            // Any other gift type does nothing.
            when (item.giftType) {
                AcquiredAward.GIFT_TYPE_COUPIN_BOOK -> {
                    if (item.status != AcquiredAward.USE_STATE_ALREADY_USE) {
                        ClockInStarterImpl.holder.valueListener?.onValue(0)
                    }
                }
                AcquiredAward.GIFT_TYPE_COUPIN -> {
                    if (item.status != AcquiredAward.USE_STATE_ALREADY_USE) {
                        ClockInStarterImpl.holder.valueListener?.onValue(1)
                    }
                }
                AcquiredAward.GIFT_TYPE_COURSE -> {
                    ConvertCourseActivity.start(this@AcquiredAwardLIstActivity, item.giftId, item.giftDesc, item.status)
                }
                AcquiredAward.GIFT_TYPE_GOODS -> {
                    ConvertEntityGoodsActivity.LAUNCHER.start(this@AcquiredAwardLIstActivity, item.giftId, item.giftName, item.giftDesc, item.status)
                }
            }
        }
    }

    override fun showLoading() {
        loaddingLayout?.showLoading()
    }

    override fun hideLoading() {
        loaddingLayout?.hideCurrentView()
    }

    override fun showEmpty() {
        // Shows the load-failed state and makes the layout tappable. The tap handler first turns
        // clickability off, so one tap triggers only one refresh until this state is shown again.
        loaddingLayout?.showLoadFailed()
        loaddingLayout?.isClickable = true
        loaddingLayout?.setOnClickListener {
            loaddingLayout?.isClickable = false
            presenter.refresh()
        }
    }

    override fun showError() {
        // Only switches the layout to its no-data state; no retry tap is set here.
        loaddingLayout?.showNoData()
    }

    override fun showContent() {
        // Same one-shot tap-to-refresh setup as showEmpty, but on the no-network state.
        loaddingLayout?.showNoNetwork()
        loaddingLayout?.isClickable = true
        loaddingLayout?.setOnClickListener {
            loaddingLayout?.isClickable = false
            presenter.refresh()
        }
    }

}
