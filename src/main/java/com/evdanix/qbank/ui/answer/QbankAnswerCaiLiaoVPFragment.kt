/*
 * Shows one question stem with its header, optional audio and text, and below it a ViewPager that
 * holds one QbankAnswerFragment per child title of that question. The question is picked by the
 * "index" argument, through the base class and the activity-scoped QbankAnswerViewModel. Swipes,
 * visibility changes and sticky CurrentTitleIdVo events all update currentPage. When the fragment
 * is visible, that page is sent to the view model with setChildIndex and used to refresh the
 * buttons for the matching child title. The fragment registers with EventBus in initView and
 * unregisters in onDestroy, and it resumes or pauses audio with visibility and lifecycle.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.CurrentTitleIdVo
import com.evdanix.qbank.view.QbankAnswerVoiceView
import com.evdanix.qbank.view.richtext.QbankRichTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QbankAnswerCaiLiaoVPFragment : QbankBaseAnswerFragment() {

    companion object {
        /**
         * The only way to set the "index" argument, which initData reads with a non-null
         * assertion.
         */
        fun newInstance(index : Int): QbankAnswerCaiLiaoVPFragment{
            val fragment = QbankAnswerCaiLiaoVPFragment()
            val  bundle = Bundle()
            bundle.putInt("index",index)
            fragment.arguments = bundle
            return fragment
        }
    }
    lateinit var paperLayout : RelativeLayout
    lateinit var paperName : TextView
    lateinit var partText : TextView
    lateinit var titleCount : TextView
    lateinit var partLayout : LinearLayout
    lateinit var questionTypes : TextView
    lateinit var questionStems : QbankRichTextView
    lateinit var voiceView : QbankAnswerVoiceView
    lateinit var childPager : ViewPager
    /**
     * Position of this question among the paper's top-level titles; each child page receives it as
     * "fatherIndex".
     */
    var currentIndex = 0
        private set
    /**
     * Index of the selected child page, and so also an index into titleEntity.childTitles.
     */
    private var currentPage = 0
    override fun getLayoutId(): Int = R.layout.nqbank_fragment_answer_cailiao_vp

    override fun initData(bundle: Bundle?) {
        currentIndex = arguments!!.getInt("index")
        // Uses the default type 0, so this loads the top-level title at currentIndex rather than a
        // child title.
        initTitleEntity(currentIndex)
    }

    override fun initView(view: View?) {
        paperLayout = view!!.findViewById(R.id.rl_paper)
        paperName = view.findViewById(R.id.tv_papername)
        partText = view.findViewById(R.id.tv_part)
        titleCount = view.findViewById(R.id.tv_title_count)
        partLayout = view.findViewById(R.id.ll_part)
        questionTypes = view.findViewById(R.id.tv_question_types)
        questionStems = view.findViewById(R.id.tv_questions_stems)
        voiceView = view.findViewById(R.id.qbank_video)
        childPager = view.findViewById(R.id.vp_child_title)
        // createChildFragments reads titleEntity, so initData must already have set it, or the
        // non-null assertion throws.
        val adapter = ViewPagerAdapter(childFragmentManager)
        childPager.adapter = adapter
        adapter.setFragments(createChildFragments())
        // Because the subscriber is sticky, a CurrentTitleIdVo that was posted earlier is
        // delivered as soon as this registers.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()

    }

    override fun initListener() {
        childPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
                //滚动状态发生变化
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                currentPage = p0
                // Only the fragment the user sees writes the shared child index, so a hidden
                // instance cannot overwrite it.
                if(userVisibleHint) {
                    answerViewModel!!.setChildIndex(currentPage)
                    loadCurrentChildTitle()
                }
            }

        })
        // No onPageSelected call comes for the first page, so page 0 is applied here by hand.
        if (0 == currentPage && userVisibleHint){
            answerViewModel!!.setChildIndex(currentPage)
            loadCurrentChildTitle()
        }
    }

    fun useStateLayout(){
        // Moves to the next child page if there is one, and otherwise asks the activity to show
        // its banner. For example, with 3 child titles: on page 1, 2 > 1 moves to page 2; on page
        // 2, 2 > 2 is false and the banner is shown.
        if (titleEntity!!.childTitles.size - 1 > currentPage){
            childPager.currentItem = currentPage + 1
        }else{
            (activity as QbankAnswerActivity).showBanner()
        }
    }

    override fun loadData() {
        bindHeader()
        bindQuestionText()
        bindVoice()

    }

    private fun bindQuestionText(){
        questionTypes.text = titleEntity!!.typeName
        questionStems.setRichText(titleEntity!!.des)
    }

    private fun bindHeader() {
              partText.setTextSize(COMPLEX_UNIT_SP, 14f)
              partText.setTextColor(activity!!.resources.getColor(R.color.qbank_c_909399))
              partLayout.gravity = Gravity.CENTER_VERTICAL
                paperName.text = getPaperEntity().name
            // For typeModel 4 the position header is hidden; for any other value it shows this
            // title's number and the paper's question count.
            if (titleEntity!!.typeModel == 4) {
                partLayout.visibility = View.GONE
            } else {
                partLayout.visibility = View.VISIBLE
                partText.text = answerViewModel!!.getTitleNumber(titleEntity!!.titleId).toString()
                titleCount.text = answerViewModel!!.getPaperQuestionCount().toString()
            }


    }

    private fun bindVoice() {
        // Without description audio the voice view is hidden and never bound.
        if (TextUtils.isEmpty(titleEntity!!.desAudio))
            voiceView.visibility = View.GONE
        else {
            voiceView.visibility = View.VISIBLE
            voiceView.bind(titleEntity!!, getMode(), getPlayState())
        }
    }

    private fun createChildFragments() : MutableList<Fragment>{
        val  list = mutableListOf<Fragment>()
        // A null or empty child list gives an empty pager.
        if (!titleEntity!!.childTitles.isNullOrEmpty()){
            titleEntity!!.childTitles.forEach {
                // The fragments are created without arguments; ViewPagerAdapter.getItem attaches
                // them per position.
                list.add(QbankAnswerFragment())
            }
        }

        return list
    }

    /**
     * Only the visible instance consumes the event and removes it; other instances leave it sticky
     * for that one. For typeModel 4, the pager jumps to the child whose titleId matches; the last
     * match wins, and page 0 is used if none match.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun jumpToCurrentPage(vo: CurrentTitleIdVo) {
        if (userVisibleHint){
            EventBus.getDefault().removeStickyEvent(vo)
            if (titleEntity != null && titleEntity!!.typeModel == 4){
                var id = 0
                for (i in 0 until titleEntity!!.childTitles.size){
                    if (vo.titleId == titleEntity!!.childTitles[i].titleId){
                        id = i
                    }
                }
                childPager.currentItem = id
                currentPage = id
            }
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            resumeVoice()
            // The null checks cover calls that come before createViewModel or initData have run.
            if (null != answerViewModel && titleEntity != null) {
                answerViewModel!!.setChildIndex(currentPage)
                loadCurrentChildTitle()
            }
        }else{
            pauseVoice()
        }
    }

    /**
     * 加载子试题
     */
    private fun loadCurrentChildTitle(){
        // typeModel 9 skips the button update; currentPage must be a valid index into childTitles.
        if (titleEntity!!.typeModel != 9 && !titleEntity!!.childTitles.isNullOrEmpty()){
            answerViewModel!!.updateTitleButtons(titleEntity!!.childTitles[currentPage])
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            resumeVoice()
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint){
            pauseVoice()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun resumeVoice() {
        if (titleEntity != null && !TextUtils.isEmpty(titleEntity!!.desAudio))
            // Playback resumes only for saved progress between 1 and 999, modelType 3 and a paper
            // status of -1, 0 or 2.
            if (titleEntity!!.currentProgress > 0){
                if (titleEntity!!.currentProgress < 1000 && getMode() == 3 && (getPlayState() == -1 || getPlayState() == 2 || getPlayState() == 0))
                    voiceView.startPlayback()
            }
    }

    private fun pauseVoice() {
        if (titleEntity != null && !TextUtils.isEmpty(titleEntity!!.desAudio)) {
            // With no progress the player is reset; otherwise playback of this audio is stopped.
            if (titleEntity!!.currentProgress < 1) {
                voiceView.reset()
            } else {
                voiceView.stopPlayback(titleEntity!!.desAudio)
            }
        }
    }





    override fun onDestroyView() {
        super.onDestroyView()

    }
    

    internal  inner  class ViewPagerAdapter(fm : FragmentManager) : FragmentPagerAdapter(fm) {
        private var fragments : MutableList<Fragment> = ArrayList()
        /**
         * Builds new arguments for each call: the position, typePage 1 and this fragment's
         * currentIndex as the parent.
         */
        override fun getItem(positon: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("index",positon)
            bundle.putInt("typePage",1)
            bundle.putInt("fatherIndex",currentIndex)
            fragments[positon].arguments = bundle
            return fragments[positon]
        }

        /**
         * The page count follows the list given to setFragments, one page per child title.
         */
        override fun getCount(): Int {
            return fragments.size
        }

        fun setFragments(list : MutableList<Fragment>){
            this.fragments = list
            // Tells the pager that the page count changed after the list is replaced.
            notifyDataSetChanged()
        }
    }
    
}
