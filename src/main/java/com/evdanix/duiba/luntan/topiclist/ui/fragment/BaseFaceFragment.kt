/*
 * Shows a pager of face pages in the send screen, with five indicator images below it that mark
 * the current page. initViews takes the fragment list from the hosting SendPicAccFaceBaseActivity,
 * so the fragment must be attached to that activity or the cast fails. initData marks page one at
 * startup. Each page change resets the indicators to duiabang_adv_bt1 before setting the selected
 * one to duiabang_adv_bt2.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.adapter.MyFacePagerAdapter
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendPicAccFaceBaseActivity
import kotlinx.android.synthetic.main.lt_fragment_send_face.*

class BaseFaceFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.lt_fragment_send_face

    override fun click(view: View) {

    }

    override fun initViews() {
        // MyFacePagerAdapter is given the child fragment manager, so the face pages are held by
        // this fragment's own fragment manager rather than the activity's.
        pagerAdapter = MyFacePagerAdapter(childFragmentManager, (activity as SendPicAccFaceBaseActivity).faceFragment)


        face_vp.adapter = pagerAdapter
        face_vp.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // resetFaceImages leaves radio1 alone, so the next line resets it separately. The
                // when then marks only the selected indicator, and positions above 4 mark none.
                resetFaceImages()
                FrescoApi.setImageURI(send_news_face_radio1, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
                when (position) {
                    0 ->
                        FrescoApi.setImageURI(send_news_face_radio1, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    1 ->
                        FrescoApi.setImageURI(send_news_face_radio2, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    2 ->
                        FrescoApi.setImageURI(send_news_face_radio3, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    3 ->
                        FrescoApi.setImageURI(send_news_face_radio4, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    4 ->
                        FrescoApi.setImageURI(send_news_face_radio5, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                }
            }
        })
    }

    override fun initData() {
        resetFaceImages()
        FrescoApi.setImageURI(send_news_face_radio1, Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
    }


    // Covers indicators two to five only; callers set the first one themselves.
    fun resetFaceImages() {
        FrescoApi.setImageURI(send_news_face_radio2, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(send_news_face_radio3, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(send_news_face_radio4, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(send_news_face_radio5, Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
    }

    private var pagerAdapter: MyFacePagerAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
