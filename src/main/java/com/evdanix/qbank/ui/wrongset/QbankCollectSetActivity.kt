/*
 * Shows the saved-items screen as a ViewPager whose pages depend on a subscription flag from
 * QbankWrongTopicSetViewModel. createViewModel registers networkObserver on that flag. parseIntent
 * then reads the extras and either asks the view model to check the subscription or sets the flag
 * to false itself. Each new flag value rebuilds the pager adapter. The tag bar and the page-change
 * listener keep the two tags styled to match the current page. The close icon's alpha follows
 * whether clearing is allowed: loadData dims it, restoreClose restores it, and the clear dialog
 * opens only while autoRefresh is false.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.wrongset.fragment.QbankCollectSetFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.view.CommonDialog2

class QbankCollectSetActivity : QbankBaseActivity(), View.OnClickListener {

    /**
     * Assigned in createViewModel. initData and initListener both read it, so they rely on
     * createViewModel having run first.
     */
    lateinit var qbankWrongTopicSetViewModel: QbankWrongTopicSetViewModel
    lateinit var viewPager: ViewPager
    lateinit var tagLeft: TextView
    lateinit var tagRight: TextView
    lateinit var titleTv: TextView
    lateinit var qbankWrongsCloseIv: ImageView
    lateinit var netError: View
    lateinit var retry: TextView

    /**
     * type, mId and info are read from the launch extras in parseIntent. They are passed unchanged
     * to saveScTitle when the user confirms clearing.
     */
    var type: Int = 0
        private set
    /**
     * Defaults to the current subject ID and keeps that value when the extras carry no mId.
     */
    var mId: Long = QbankSettings.getSubjectId()
        private set
    var info: HashMap<String, Any?> = HashMap()
        private set

    override fun getLayoutId() = R.layout.nqbank_activity_wrong_topic_set

    override fun createViewModel(): QbankBaseViewModel {
        qbankWrongTopicSetViewModel = ViewModelProviders.of(this).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongTopicSetViewModel.subscribedFlag.observe(this, networkObserver)
        return qbankWrongTopicSetViewModel
    }

    override fun initData(bundle: Bundle?) = parseIntent()

    /**
     * When the flag is false and NetworkUtils.isConnected() is false, only the error view shows and the
     * pager is left as it was. Otherwise true shows both pages and the tag bar, and false shows
     * the list page alone. Each change builds a new adapter.
     */
    private val networkObserver = Observer<Boolean> {
        // it!! throws if the flag is ever posted as null.
        if (!it!! && !NetworkUtils.isConnected()) {
            netError.visibility = View.VISIBLE
            return@Observer
        }
        netError.visibility = View.GONE
        val list = ArrayList<Fragment>()
        if (it) {
            list.add(QbankNewsetCollectListFragment())
            list.add(QbankCollectSetFragment())
            // offscreenPageLimit matches the page count, so both pages stay created when two are
            // shown.
            viewPager.offscreenPageLimit = 2
            findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.VISIBLE
        } else {
            list.add(QbankNewsetCollectListFragment())
            viewPager.offscreenPageLimit = 1
            findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.GONE
        }
        viewPager.adapter = MyPagerAdapter(supportFragmentManager, list)
    }

    /**
     * Serves a fixed list of fragments by position, so the list order is the page order: 0 is the
     * list page and 1 is the set page.
     */
    class MyPagerAdapter(manager: FragmentManager, private val data: ArrayList<Fragment>) : FragmentPagerAdapter(manager) {
        override fun getItem(p0: Int): Fragment {
            return data[p0]
        }

        override fun getCount(): Int {
            return data.size
        }

    }

    private fun parseIntent() {
        try {
            intent.extras?.let { bundle ->
                run {
                    type = bundle.getInt("type", 0)
                    mId = bundle.getLong("mId", QbankSettings.getSubjectId())
                    // A value that is not a HashMap throws on the cast. The catch logs it, so info
                    // keeps its previous value while type and mId keep what was already read.
                    if (bundle.getSerializable("info") != null) {
                        val serialized = bundle.getSerializable("info")
                        info = serialized as HashMap<String, Any?>
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The extras are read again outside the try. Type 0, or no extras at all, checks the
        // subscription for QbankSettings.getSubjectId(), not mId, and the answer arrives later
        // through subscribedFlag.
        val extras = intent.extras
        if (extras != null) {
            if (extras.getInt("type", 0) == 0) {
                qbankWrongTopicSetViewModel.checkSubscribed(QbankSettings.getSubjectId())
            } else {
                // Any other type skips the check and posts false at once, so only the list page is
                // shown, or the error view when offline.
                qbankWrongTopicSetViewModel.subscribedFlag.value = false
            }
        } else {
            qbankWrongTopicSetViewModel.checkSubscribed(QbankSettings.getSubjectId())
        }
    }

    override fun initView(view: View) {
        titleTv = view.findViewById(R.id.qbank_wrongs_title_tv)
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left)
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right)
        viewPager = view.findViewById(R.id.qbank_wrong_vp)
        qbankWrongsCloseIv = view.findViewById(R.id.qbank_wrongs_close_iv)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        titleTv.text = resources.getString(R.string.qbank_home_more_scj)
        view.findViewById<ImageView>(R.id.qbank_wrong_guide_iv).visibility = View.GONE
        view.findViewById<View>(R.id.qbank_wrong_guide_view).visibility = View.GONE
    }


    override fun initListener() {
        // A false infoSaved dims the close icon. A true value leaves the alpha unchanged.
        qbankWrongTopicSetViewModel.infoSaved.observe(this, Observer {
            if (!it!!) {
                this@QbankCollectSetActivity.qbankWrongsCloseIv.alpha = 0.5f
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Page 0 marks the left tag as selected and the right tag as normal, and page 1 does
            // the reverse. Any other position changes nothing.
            override fun onPageSelected(p0: Int) {
                when (p0) {
                    0 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_sel)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                    1 -> {
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_sel)
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }
        })
        retry.setOnClickListener(this)
    }

    override fun loadData() {
        // The close icon starts dimmed, and only restoreClose raises it to full opacity.
        qbankWrongsCloseIv.alpha = 0.5f
    }

    //还原
    fun restoreClose() {
        // Clearing autoRefresh is what lets wrongClick open the clear dialog again.
        qbankWrongTopicSetViewModel.autoRefresh = false
        qbankWrongsCloseIv.alpha = 1f
    }

    fun wrongClick(view: View) {
        if (view.id == R.id.qbank_wrongs_back_iv) {
            finish()
        } else if (view.id == R.id.qbank_wrongs_close_iv) {
            // While autoRefresh is true, a tap on the close icon does nothing.
            if (!qbankWrongTopicSetViewModel.autoRefresh){
                CommonDialog2(this).setDismissible(false)
                    .setStyle(2)
                    .setContentText("您是否要清空全部收藏?")
                    .setLeftText("取消")
                    .setRightText("确定")
                    .setDialogListener(object :CommonDialog2.DialogListener{
                        override fun onRightClick() {
                            // Confirming sends mId, type and info from the extras along with three
                            // zero arguments. Cancelling only closes the dialog.
                            qbankWrongTopicSetViewModel.saveScTitle(mId, 0, 0, 0, type, info)
                        }

                        override fun onLeftClick() {

                        }
                    })
                    .show()
            }
        } else if (view.id == R.id.qbank_wrong_tag_left) {
            viewPager.currentItem = 0
        } else if (view.id == R.id.qbank_wrong_tag_right) {
            viewPager.currentItem = 1
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.qbank_status_retry) {
            // Retry reruns parseIntent, which re-reads the extras and sets or requests the flag
            // again. networkObserver then rebuilds the pager, or shows the error view again if
            // still offline.
            parseIntent()
        }
    }
}
