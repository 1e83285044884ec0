/*
 * Shows four collection lists for one user as ViewPager pages, with a tab strip bound to the
 * pager. initViews first writes the target user id into the shared UserHelper.POST_PERSON_UID. It
 * then attaches an adapter built over lazily created child fragments. Which layout is used depends
 * on the host activity, and views that may be missing from it are reached through null-safe calls.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect.fragment

import android.view.View
import com.evdanix.duiabang.mainpage.mine.collect.adapter.ViewPagerAdapter
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectExerciseFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectNewsFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectRadioFragment
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import kotlinx.android.synthetic.main.lt_fragment_my_collect.*

/**
 * 描述:个人中心收藏列表(Fragment)
 */
class MyCollectFragment : BaseFragment() {


    override fun click(view: View) {
    }


    // The pages are nested under childFragmentManager. The adapter and the pages are created on
    // first access and kept for the fragment instance's lifetime, so a recreated view gets the
    // same ones.
    private val collectAdapter: ViewPagerAdapter by lazy { ViewPagerAdapter(childFragmentManager, collectFragments) }
    private val collectPostFragment: BaseFragment by lazy { CollectPostFragment() }
    private val collectExerciseFragment: CollectExerciseFragment by lazy { CollectExerciseFragment() }
    private val collectNewsFragment: CollectNewsFragment by lazy { CollectNewsFragment() }
    private val collectRadioFragment: CollectRadioFragment by lazy { CollectRadioFragment() }

    // The page order must match the titles set in initData: index 0 post, 1 exercise, 2 news, 3
    // radio.
    private val collectFragments: ArrayList<BaseFragment> by lazy {
        arrayListOf(collectPostFragment, collectExerciseFragment, collectNewsFragment, collectRadioFragment)
    }


    override fun getLayoutId(): Int {
        if(activity is MyCollectActivity) {//判断当前fragment所在的activity是否是MyCollectActivity

            return  R.layout.lt_fragment_my_collect
        }else{
            //如果不是 则使用另一个布局
           return  R.layout.lt_fragment_my_collect_not_lt_collectactivity
        }

    }

    override fun initData() {
        val collectTitles = arrayOf("帖子", "活动", "辅材", "电台")//默认收藏tab标题
        // The synthetic view is null when the chosen layout has no tab strip, and the titles are
        // then skipped.
        fragent_mine_collect_navigationtabstrip?.run {
            setTitles(*collectTitles)
        }
    }

    override fun initViews() {

        //如果有参数  获取收藏用户id  如果没有 则默认是当前用户id
        val otherUserId = arguments?.getLong(MyCollectActivity.getOtherUserIdKey())
        // getLong gives 0 for a missing key, and the safe call gives null for missing arguments.
        // Both cases fall back to the current user, so a start call with 0 ends up using
        // UserHelper.USERID.
        if(otherUserId!=null&&otherUserId>0){//如果参数存在 则给 POST_PERSON_UID 赋值收藏用户id
            UserHelper.POST_PERSON_UID = otherUserId
        }else{//否则给 POST_PERSON_UID 赋值当前用户id
            UserHelper.POST_PERSON_UID = UserHelper.USERID.toLong()
        }

        //初始化viewpager
        fragent_mine_collect_vp?.run {
            adapter = collectAdapter
        }

        //设置默认预加载个数
        fragent_mine_collect_vp?.offscreenPageLimit = 4

        //设置关联viewpager
        if (fragent_mine_collect_vp != null) {
            fragent_mine_collect_vp?.let {
                fragent_mine_collect_navigationtabstrip?.setViewPager(it)
            }
        }
    }


    /**
     * 销毁fragment视图
     */
    override fun onDestroyView() {

        super.onDestroyView()
    }
}
