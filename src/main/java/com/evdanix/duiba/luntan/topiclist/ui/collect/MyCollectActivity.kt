/*
 * Hosts one MyCollectFragment that shows collections for a user id passed in the launching intent.
 * The start method stores the id under the shared extra key. initData copies it into the
 * fragment's arguments under the same key, and the fragment reads it back through
 * getOtherUserIdKey. The fragment is found again by its class-name tag, so a recreated activity
 * reuses it instead of adding a second one.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment
import kotlinx.android.synthetic.main.lt_activity_my_collect.*
import org.jetbrains.anko.bundleOf

/**
 * 描述:收藏列表界面
 */
class MyCollectActivity : BaseActivity() {

    private  var collectFragment: MyCollectFragment? = null


    companion object {
        /**
         * This one key names both the intent extra and the fragment argument, so both sides must
         * use the same string.
         */
        private val otherUserIdExtra = "ohter_user_id";
        fun getOtherUserIdKey():String{return otherUserIdExtra}
        fun start(context: Context, otherUserId: Long) {
            val intent = Intent(context, MyCollectActivity::class.java)
                    .apply {
                        val key = getOtherUserIdKey()
                        putExtra(key, otherUserId)
                    }
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }





    override fun click(view: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_my_collect
    }

    override fun initData() {
        val restored = supportFragmentManager.findFragmentByTag(MyCollectFragment::class.java.name)
        // On recreation the fragment manager already holds the tagged fragment. Returning here
        // stops the add below from stacking a duplicate in the same container.
        if (restored != null) {
            collectFragment = restored as MyCollectFragment
            return
        }
        // This reads 0 when the extra is absent, and the fragment treats any id not above 0 as the
        // current user.
        val otherUserId = intent.getLongExtra(otherUserIdExtra, 0L)
        if(collectFragment==null){
            this.collectFragment = MyCollectFragment().apply {
                arguments = bundleOf().apply {
                    putLong(otherUserIdExtra, otherUserId)//放入收藏用户id
                }
            }
        }

        // This tag must match the findFragmentByTag lookups in initData and onCreate.
        supportFragmentManager.beginTransaction()
                .add(R.id.lt_mycollection_fragment_layout, collectFragment!!
                        , MyCollectFragment::class.java.name)
                .commit()
    }

    override fun initViews() {
        fragment_exchange_score_back_tv.setOnClickListener {
            finish()
        }//设置返回按钮点击事件
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if(savedInstanceState!=null){
            //如果当前activity销毁了 并且之前已经存在了sub的fragement
            supportFragmentManager.findFragmentByTag(MyCollectFragment::class.java.name)
                ?.let {
                    collectFragment = it as MyCollectFragment
                }
        }
        super.onCreate(savedInstanceState)
    }


}
