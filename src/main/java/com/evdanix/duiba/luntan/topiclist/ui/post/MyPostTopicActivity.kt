/*
 * Shows the current user's posts by hosting a single PostFragment inside this screen's container.
 * The fragment is looked up by a fixed tag, both when state is restored and again in initViews, so
 * a fragment the system brought back is reused rather than a second copy being added. initViews
 * also wires the back icon to finish() and sets the toolbar title text.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment

/**
 * 我的帖子 Activity
 */
class MyPostTopicActivity : BaseActivity() {
    /**
     * Holds the hosted fragment; it is set from a restored instance in onCreate, or in initViews
     * otherwise.
     */
    private var postFragment: PostFragment? = null
    private val toolbar: Toolbar by lazy { findViewById<View>(R.id.toolbar) as Toolbar }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lookup only runs when there is saved state, because on a first launch no tagged
        // fragment can exist yet.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
            if (null != fragment && (fragment is PostFragment)) {
                postFragment = fragment
            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * 获取布局文件id
     *
     * @return 布局文件id
     */
    override fun getLayoutId(): Int = R.layout.lt_activity_my_post

    /**
     * View的初始化操作
     */
    override fun initViews() {
        findViewById<IconFontTextView>(R.id.wodehuodong_back)?.setOnClickListener { finish() }
        val title = findViewById<TextView>(R.id.toolbarTitle)
        title.text = "我的帖子"
        // It is found by tag if the manager already holds it, and created fresh only when nothing
        // is found.
        if (postFragment == null) {
            postFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as? PostFragment ?: PostFragment()
        }
        // Each call replaces the fragment's arguments with an empty Bundle, so no caller-provided
        // argument reaches it through this path.
        val bundle = Bundle()
        postFragment?.arguments = bundle
        // The add transaction uses the same tag, so later lookups find this instance; an already
        // added fragment is left untouched.
        if (!postFragment!!.isAdded) supportFragmentManager.beginTransaction().add(R.id.activity_mine_post_container_fl, postFragment!!, fragmentTag).commit()
    }

    /**
     * Data的初始化操作
     */
    override fun initData() {}

    /**
     * 点击事件的统一回调方法
     *
     * @param view 被点击的View
     */
    override fun click(view: View) {

    }

    companion object {
        /**
         * This is the activity's simple name, a dot, and the fragment's fully qualified class
         * name, which keeps it unique to this host and fragment pairing.
         */
        private val fragmentTag = MyPostTopicActivity::class.java.simpleName + "." + PostFragment::class.java.name
    }
}
