/*
 * Hosts one of three question-bank list fragments on a single screen, chosen by the integer "code"
 * extra of the launching intent. initView stores that code in listType and then calls hideBanner.
 * hideBanner reads it to set the title text and replace the contents of qbank_list_frame with the
 * matching fragment. The activity creates no view model and leaves its listener, data and load
 * hooks empty.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment

class QbankPSCListActivity : QbankBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_special_list
    }

    /**
     * Filled from the intent in initView, and hideBanner relies on it being set first. A missing
     * extra leaves it 0, which matches no branch.
     */
    private var listType = 0

    override fun initView(view: View) {
        listType = intent.getIntExtra("code", 0)

        findViewById<ImageView>(R.id.qbank_list_back_iv).setOnClickListener(View.OnClickListener { view -> finish() })

        hideBanner()
        // Fill-viewport on the scroll view is applied only on API level 23 and above; older
        // devices keep the layout's setting.
        if (DeviceUtils.getSDKVersionCode() >= 23) findViewById<ScrollView>(R.id.nqbank_psc_sv).setFillViewport(true)
    }

    // 按列表类型设置标题并加载对应的列表页
    fun hideBanner() {
        // The same bundle goes to whichever fragment is chosen, so each one is told not to show
        // its own title while the activity sets the title text itself.
        val bundleMyError = Bundle()
        bundleMyError.putBoolean("showTitle", false)

        // A listType other than 2, 8 or 10 sets no title and attaches no fragment, so the frame
        // stays empty.
        when (listType) {

            2 -> {
                findViewById<TextView>(R.id.qbank_list_title_tv).text = "章节测试卷"
                val fragmentTestChapter = QbankTestChapterFragment().newInstance(bundleMyError)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.qbank_list_frame, fragmentTestChapter)
                        .commit()

            }
            8 -> {
                findViewById<TextView>(R.id.qbank_list_title_tv).text = "专项练习"

                val fragmentSpecialList =
                        QbankSpecialListFragment().newInstance(bundleMyError)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.qbank_list_frame, fragmentSpecialList)
                        .commit()
            }
            10->{
                findViewById<TextView>(R.id.qbank_list_title_tv).text = "考点练习"
                val fragmentTestingPoints =
                        QbankTestingPointsFragmentNew().newInstance(bundleMyError)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.qbank_list_frame, fragmentTestingPoints)
                        .commit()

            }

       }
    }


    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun initListener() {
    }

    override fun loadData() {
    }

    override fun initData(bundle: Bundle?) {
    }

}
