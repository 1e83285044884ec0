/*
 * Screen that hosts MyReplyFragment in a container and offers a back button plus a right-hand
 * action that asks the fragment to confirm clearing all replies.
 */
package com.evdanix.duiba.luntan.reply

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment

class MyReplyActivity: BaseActivity() {

    private val toolbar: Toolbar by lazy { findViewById<View>(R.id.toolbar) as Toolbar }
    var fragment: MyReplyFragment? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // initData casts fragment to a non-null Fragment, which throws if it is still null. So it
        // is assigned here, ahead of super.onCreate.
        fragment = MyReplyFragment()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.lt_activity_my_reply

    override fun initData() {
        supportFragmentManager.beginTransaction().replace(R.id.lt_my_reply_fragment_layout, fragment as Fragment, MyReplyFragment.TAG)
            .commit()
    }

    override fun initViews() {
        findViewById<IconFontTextView>(R.id.wodehuodong_back)?.setOnClickListener {
            finish()
        }

        setupRightText()
    }

    private fun setupRightText() {
        val rightText = findViewById<IconFontTextView>(R.id.tvRightText)
        // The right text may be absent from the layout. Null is skipped, and then no clear-all
        // trigger is wired.
        if (rightText != null) {
            // The activity itself is passed as the handler for the throttled click.
            ClickThrottler.setThrottledClick(rightText, this)
        }
    }

    /**
     * Any view routed to this handler starts the clear-all confirmation; it does not check which
     * view was clicked.
     */
    override fun click(view: View) {
        // 清空
        fragment?.confirmClearAll()
    }

}
