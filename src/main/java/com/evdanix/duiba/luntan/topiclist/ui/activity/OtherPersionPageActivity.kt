/*
 * Shows another user's profile page: avatar, nickname, VIP badge, background, a horizontal list of
 * bought goods, and that user's posts in an embedded PostFragment. onCreate picks up a fragment
 * restored under fragmentTag before the base class runs, then registers the throttled clicks.
 * initData either shows a no-network placeholder with retry, or adds the post fragment and starts
 * two GiftGivingApi requests. The uid comes from the intent's "uid" extra and is copied into a
 * companion field that loadUserData reads, so addPostFragment must run first. Request failures are
 * ignored and leave the views as they were laid out.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.b.CommonUtils2
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.api.GiftGivingApi
import com.evdanix.duiba.luntan.giftgiving.api.GiftGivingApiImpl
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.topiclist.adapter.OtherPersionMetalAdapter
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment
import com.evdanix.library.util.NetworkUtils2
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.Disposable

class OtherPersionPageActivity : BaseActivity() {
    private val api: GiftGivingApi = GiftGivingApiImpl()
    /**
     * Filled from the fragment manager in onCreate or addPostFragment and reused, so a restored
     * fragment is not added a second time.
     */
    private var postFragment: PostFragment? = null
    /**
     * Set by bindUserInfo. It stays null until user data loads, or when the profile has no picUrl,
     * and while null openHeadPreview opens nothing.
     */
    private var headUrl: String? = null

    /**
     * Both views are registered with ClickThrottler in initClickListeners. Each click is matched
     * by comparing the view to a fresh lookup of each id, and any other view is ignored.
     */
    override fun click(view: View) {
        if (view == findViewById<View>(R.id.activity_other_person_collect_tv)) openCollect()
        else if (view == findViewById<View>(R.id.activity_other_persion_page_head_sdv)) openHeadPreview()
    }

    fun initClickListeners() {
        // The safe calls skip a view the layout does not contain.
        findViewById<View>(R.id.activity_other_person_collect_tv)?.let(::init)
        findViewById<View>(R.id.activity_other_persion_page_head_sdv)?.let(::init)
    }

    fun init(it: View) {
        ClickThrottler.setThrottledClick(it, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_other_persion_page
    }

    override fun initViews() {
        setBackClickListener()
    }

    override fun initData() {
        // Without network the content block is hidden, the back icon is recolored with
        // bang_color5, and the placeholder's retry action re-runs this whole method.
        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
            findViewById<LinearLayout>(R.id.activity_other_persion_ll).visibility = View.GONE
            findViewById<IconFontTextView>(R.id.activity_other_persion_page_back_icon).setTextColor(resources.getColor(R.color.bang_color5))
            showEmpty(BaseSubstituteEnum.noNet) { initData() }
        } else {
            findViewById<IconFontTextView>(R.id.activity_other_persion_page_back_icon).setTextColor(resources.getColor(R.color.bang_color4))
            hideEmpty()
            findViewById<LinearLayout>(R.id.activity_other_persion_ll).visibility = View.VISIBLE
            // addPostFragment must come first because it stores the uid that loadUserData sends.
            addPostFragment()
            loadUserData()
        }
    }

    /**
     * An existing postFragment, or one the fragment manager restored under fragmentTag, is reused.
     * A missing "uid" extra gives 0.
     */
    fun addPostFragment() {
        if (postFragment == null) {
            postFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as? PostFragment ?: PostFragment()
        }
        // This is set before the isAdded check, so loadUserData still gets the uid when a restored
        // fragment is reused. The field lives in the companion and is shared by all instances, so
        // the page that last ran this sets it.
        Companion.userId = intent.getLongExtra("uid", 0)
        // A fragment that is already attached, for example one restored after recreation, is left
        // as is and keeps its arguments.
        if (postFragment?.isAdded == true) return
        val postBundle = Bundle()
        postBundle.putLong("uid", Companion.userId)
        postBundle.putBoolean(PostFragment.argKey, false)
        postFragment?.arguments = postBundle
        // The tag matches the lookups in onCreate and above, which is how the fragment is found
        // again after recreation.
        supportFragmentManager.beginTransaction().add(R.id.activity_other_person_container_fl, postFragment as Fragment, fragmentTag).commit()
    }

    private fun loadUserData() {
        // A null result leaves the profile views untouched. A vip value of 1 shows the badge, and
        // any other value hides it.
        api.getUserIntegral(Companion.userId, object : OnHttpResponseListenner2<UserIntegral> {
            override fun onSuccsess(userIntegral: UserIntegral?) {
                if (userIntegral != null) {
                    bindUserInfo(userIntegral)
                    if (userIntegral.vip == 1) {
                        findViewById<SimpleDraweeView>(R.id.activity_other_person_iv_isvip).visibility = View.VISIBLE
                    } else {
                        findViewById<SimpleDraweeView>(R.id.activity_other_person_iv_isvip).visibility = View.GONE
                    }
                }
            }

            override fun onFailure(userIntegral: UserIntegral?, throwable: Throwable) {}

            override fun onSubscribe(disposable: Disposable) {}

        })

        // Only goods with isBuy equal to 1 are shown. For example, three results with isBuy 1, 0
        // and 1 give two items, while no match or a null list hides both the title and the list.
        api.getGoodsList(Companion.userId, 2, 0, HttpServer.NO_PAGING_IS_REQUIRED_SIZE, object : OnHttpResponseListenner2<List<GoodsDetail>> {
            override fun onSuccsess(goodsDetails: List<GoodsDetail>?) {
                val filterDetails = mutableListOf<GoodsDetail>()
                goodsDetails?.let {
                    for (d in goodsDetails) {
                        if (d.isBuy == 1) {
                            filterDetails.add(d)
                        }
                    }
                }
                if (filterDetails.size == 0) {
                    findViewById<TextView>(R.id.activity_other_person_metal_tv).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.activity_other_persion_page_rv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.activity_other_person_metal_tv).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.activity_other_persion_page_rv).visibility = View.VISIBLE
                    // The horizontal layout manager is set before the adapter, both on the same
                    // RecyclerView looked up by id.
                    val layoutManager = LinearLayoutManager(this@OtherPersionPageActivity, LinearLayoutManager.HORIZONTAL, false)
                    findViewById<View>(R.id.activity_other_persion_page_rv)?.let {
                        (it as RecyclerView).layoutManager = layoutManager
                    }
                    val metalAdapter = OtherPersionMetalAdapter(filterDetails)
                    findViewById<View>(R.id.activity_other_persion_page_rv)?.let {
                        (it as RecyclerView).adapter = metalAdapter
                    }
                }
            }

            override fun onFailure(goodsDetails: List<GoodsDetail>?, throwable: Throwable) {}

            override fun onSubscribe(disposable: Disposable) {}
        })
    }

    private fun setBackClickListener() {
        findViewById<IconFontTextView>(R.id.activity_other_persion_page_back_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    private fun bindUserInfo(integral: UserIntegral) {
        // A null picUrl skips the avatar load, but headUrl is still assigned below, to null, so
        // the preview stays disabled.
        integral.picUrl?.let {
            FrescoApi.setImageURI(findViewById<SimpleDraweeView>(R.id.activity_other_persion_page_head_sdv), CommonUtils2.parseUrl(it))
        }
        headUrl = integral.picUrl
        integral?.let {
            // A null or empty username falls back to the numeric id; for example, id 1024 is shown
            // as "1024".
            if (it.username != null && it.username!!.isNotEmpty()) findViewById<TextView>(R.id.activity_other_person_nickname_tv).text = it.username
            else findViewById<TextView>(R.id.activity_other_person_nickname_tv).text = it.id.toString()
        }
        FrescoApi.setImageURI(findViewById<SimpleDraweeView>(R.id.activity_other_persion_page_back_sdv), CommonUtils2.parseUrl(integral.personBkg))

    }


    private fun openCollect() {
        // Passes this page's own uid extra.
        MyCollectActivity.start(this, intent.getLongExtra("uid", 0))
    }

    companion object {

        private var userId: Long = 0
        /**
         * Combines the activity's simple name with PostFragment's full class name. The same tag is
         * used both to add the fragment and to find it again after recreation.
         */
        private val fragmentTag = OtherPersionPageActivity::class.java.simpleName + "." + PostFragment::class.java.name

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the application
         * context.
         */
        fun start(mContext: Context, uid: Long) {
            val personPageIntent = Intent(mContext, OtherPersionPageActivity::class.java)
            personPageIntent.putExtra("uid", uid)
            personPageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext.startActivity(personPageIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lookup runs before super.onCreate, so addPostFragment finds postFragment already set
        // when it runs and does not add a second copy. Without saved state it stays null here.
        savedInstanceState?.let {
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
            if (fragment != null && fragment is PostFragment)
                postFragment = fragment
        }
        super.onCreate(savedInstanceState)
        initClickListeners()
    }


    private fun openHeadPreview() {
        // Nothing opens until bindUserInfo has stored a non-null picUrl. The raw URL is passed on,
        // not the parseUrl result.
        headUrl?.let {
            val intent = Intent(this, ShowPersonHeadActivity::class.java)
            intent.putExtra("userHeadUrl", headUrl)
            startActivity(intent)
        }
    }
}
