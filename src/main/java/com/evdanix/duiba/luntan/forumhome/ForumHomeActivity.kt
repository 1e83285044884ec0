/*
 * Hosts the forum home fragment inside the activity's root view, adding it only once so that a
 * copy restored by the fragment manager is reused after recreation. The retry callback does
 * nothing but close the activity.
 */
package com.evdanix.duiba.luntan.forumhome

import android.os.Bundle
import android.view.View

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.view.ForumHomeFragment
import com.evdanix.duiba.luntan.forumhome.view.ForumRetryCallback

/**
 * 论坛首页，承载ForumHomeFragment
 */
class ForumHomeActivity : BaseActivity(), ForumRetryCallback {

    private val fragmentTag = ForumHomeFragment::class.java.name

    override fun getLayoutId(): Int = R.layout.lt_activity_forum_home

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun click(v: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var fragment: ForumHomeFragment? = null

        // After recreation the fragment manager restores the earlier fragment by itself, so it is
        // looked up by tag here; adding another would stack a duplicate on the same container.
        if (savedInstanceState != null) {
            val tempFragment = supportFragmentManager.findFragmentByTag(fragmentTag)
            if (tempFragment != null) {
                fragment = tempFragment as ForumHomeFragment
            }
        }

        if (fragment == null) {
            val homeFragment = ForumHomeFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.lt_forum_home_activity_root_view, homeFragment, fragmentTag).commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun retry() {
        finish()
    }
}
