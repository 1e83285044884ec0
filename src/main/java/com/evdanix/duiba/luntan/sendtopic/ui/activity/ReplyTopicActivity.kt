/*
 * Lets the user write a reply to a forum topic or to another reply, with faces, selected pictures
 * and one voice recording, and submits it through SendTopicPresenter. onCreate copies the launch
 * extras into fields. initViews wires the buttons and adds the audio, picture and face fragments,
 * hidden, into one container. initData limits the input and restores a draft from ForumCache.
 * Panel buttons change which fragment is visible and swap the keyboard for the panel, while
 * EventBus events report shade changes, chosen pictures and permission requests; submit validates
 * the text, rewrites emoji tags and calls the presenter, whose callbacks either finish with a
 * result or re-enable submit, and finish() writes unsent text back to ForumCache keyed by topic
 * and reply id.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.Manifest
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.b.Config
import com.evdanix.duiba.luntan.BusEvent
import com.evdanix.duiba.luntan.ForumCache
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.ShadeLayout
import com.evdanix.duiba.luntan.api.ForumApi
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.presenter.SendTopicPresenter
import com.evdanix.duiba.luntan.sendtopic.ui.TopicCateView
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SelPicFragment
import com.evdanix.duiba.luntan.util.ScreenUtils2
import com.evdanix.duiba.luntan.util.ViewHitUtils
import com.evdanix.library.util.DensityUtil
import com.evdanix.library.util.KeyboardUtils
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mars.xlog.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description : 回复帖子
 */
class ReplyTopicActivity : SendPicAccFaceBaseActivity(), View.OnClickListener, TopicCateView {
    /**
     * Ignores the passed colour and always asks the base class for a white immersion bar.
     */
    override fun initImmersionBar(i: Int) {
        super.initImmersionBar(Color.WHITE)
    }

    /**
     * True when the launch type extra is 3 or 4; it is set once in onCreate.
     */
    private var isSwitchingPanel: Boolean = false
    /**
     * Guards the submit button against a second request while one is pending. It is set just
     * before sendReply and cleared only in hideContent; on success the activity finishes instead
     * of clearing it.
     */
    private var isSubmitting = false
    /**
     * Checked by finish(): once true, the typed text is no longer written back to ForumCache as a
     * draft.
     */
    private var isSendSucceeded = false
    private var contentStr: StringBuilder = StringBuilder()
    override fun getContext3(): Context {
        TODO("not implemented")
    }

    /**
     * Shown while the presenter submits the reply; hideLoading closes the same dialog.
     */
    override fun showLoading() {
        showProgressDialog("正在提交...")
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun showTopicCates(cate: List<TopicCates>) {
        TODO("not implemented")
    }

    override fun showError(throwable: Throwable) {
        TODO("not implemented")
    }

    override fun showEmpty() {
        TODO("not implemented")
    }

    override fun showNetworkError(throwable: Throwable) {
        TODO("not implemented")
    }

    /**
     * Runs once the reply has been sent. It hides the keyboard, shows the success toast, drops
     * this topic/reply pair's draft from ForumCache, sets TopicDetailActivity.replyResultCode and
     * finishes. The flag is set first because finish() reads it to decide whether to save a draft.
     */
    override fun showError() {
        //设置已发送成功标志位，避免finish时缓存内容
        isSendSucceeded = true
        ScreenUtils2.hideKeyboard(contentEditText)
        ToastUtils.show(applicationContext, getString(R.string.lt_reply_topic_succeed))
        ForumCache.getInstance()
        // ForumCache holds drafts in a map keyed by topic id, whose inner map is keyed by reply
        // id. Only the inner entry is removed here, so other drafts under the same topic stay.
        val map = ForumCache.getCache()[willBeReplyTopicId]
        if (map != null) {
            map.remove(willBeReplyReplyId)
        }
        setResult(TopicDetailActivity.replyResultCode)
        finish()
    }

    /**
     * Failure callback: it clears isSubmitting so the user can press submit again, and the typed
     * text is still in place.
     */
    override fun hideContent() {
        isSubmitting = false
        Log.e(className, "FailSendTopic 回复失败")
    }

    override fun showFailure(throwable: Throwable) {
        TODO("not implemented")
    }


    //region================================scrooll||switch panel=========================================

    private var isShadeShown: Boolean = false
    /**
     * Container that hosts the audio, picture and face fragments. switchPanel shows it at 205 dp
     * and toggleEmojiPanel hides it again.
     */
    private var emojiconsLayout: FrameLayout? = null
    private var bottomLayout: RelativeLayout? = null
    private var oneIcon: ImageView? = null//倒数第三个按钮(语音输入按钮)

    private var contentEditText: FaceEdiText? = null
    /**
     * Layout whose height and weight are rewritten by setPanelHeight, resetPanelWeight and
     * toggleEmojiPanel, to make room for either the panel or the keyboard.
     */
    private var iconLayout: RelativeLayout? = null


    /**
     * Each read returns a new listener. It inserts the chosen face span at the cursor position of
     * the content field, so any text after the cursor moves right.
     */
    override val faceFragment: FaceFragment.OnFaceSelectedListener
        get() = object : FaceFragment.OnFaceSelectedListener {
            override fun insertFace(spannableString: SpannableString) {
                val startSelection = contentEditText!!.selectionStart
                contentEditText!!.text.insert(startSelection, spannableString)
            }
        }

    //endregion

    //region================================send topic=========================================

    private var currentFragment: androidx.fragment.app.Fragment? = null
    private var previousFragment: androidx.fragment.app.Fragment? = null

    /**
     * Created anew on every accepted submit, with this activity passed as both of its constructor
     * arguments.
     */
    private var sendPresenter: SendTopicPresenter? = null

    /**
     * Filled from AudioFragment's onTimeReset callback and sent with the reply; a duration of 0
     * and a null path mean nothing was recorded.
     */
    private var audioDuration: Long = 0
    private var audioPath: String?= null

    private var replyType: Int = 1//回复类型
    private var isSpecialTopic: Boolean = false
    private var maxContentLength: Int = 800
    /**
     * Also the outer key into ForumCache's draft map, with willBeReplyReplyId as the inner key, so
     * each topic/reply pair keeps its own draft.
     */
    private var willBeReplyTopicId: Long = -1 //被回复帖子的ID
    private var willBeReplyReplyId: Long = -1 //被回复的回复的ID
    private var everyDayPTiNo = 0 //每日一题期数
    private var everyDayPTiId = -1L //每日一题ID
    private var replyUserName: String = ""

    //endregion

    private val layoutTransition = LayoutTransition()
    private var fragmentManager: FragmentManager = supportFragmentManager
    /**
     * All three panel fragments are created with the activity and added once in initViews; after
     * that, switchPanel only hides and shows them.
     */
    private var baseFaceFragment = BaseFaceFragment()
    private var audioFragment = AudioFragment()
    private var selPicFragment = SelPicFragment()

    /**
     * Extras are copied into fields before super.onCreate, because initData reads replyUserName
     * and both ids. Missing extras fall back to type 1, not special, ids -1, issue number 0 and
     * daily id -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        replyType = intent.getIntExtra("type", 1)
        isSpecialTopic = intent.getBooleanExtra("isSpecialTopic", false)
        // The key comes from Config.topicSize. start() never puts it, so launches through
        // start() always get 800 here.
        maxContentLength = intent.getIntExtra(Config.topicSize, 800)
        willBeReplyTopicId = intent.getLongExtra("willBeReplyTopicId", -1)
        willBeReplyReplyId = intent.getLongExtra("willBeReplyReplyId", -1)
        everyDayPTiNo = intent.getIntExtra("everyDayPTiNo", 0)
        everyDayPTiId = intent.getLongExtra("everyDayPTiId", -1)
        replyUserName = intent.getStringExtra("replyUserName")
        isSwitchingPanel = replyType == 3 || replyType == 4

        super.onCreate(savedInstanceState)


        // The soft keyboard is requested 500 ms after creation, on the main thread, so the content
        // field has been set up by the time it opens.
        Observable.just(1).delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            KeyboardUtils.showSoftInput2(contentEditText)
        }
    }

    private var keyboardHeight: Int = 0

    override fun click(v: View) {

    }

    /**
     * Routes clicks from the three panel buttons, the content field, the submit text and the
     * customer-service icon; clicks on icon_ll are registered but do nothing here.
     */
    override fun onClick(v: View) {
        val viewId = v.id
        if (viewId == R.id.one || viewId == R.id.two || viewId == R.id.three) { //切换面板
            switchPanel(ScreenUtils2.isKeyboardShowing(this), viewId)
        } else if (viewId == R.id.content_et) {
            //如果键盘收起，展开键盘时，恢复点击前的状态
            toggleEmojiPanel(true)
            //把面板都收起
            EventBus.getDefault().post(BusEvent(BusEvent.getEventCode()))
        } else if (viewId == R.id.lt_replytopic_push_view) {//提交回复内容
            // Submission checks run in this order: non-empty trimmed text, at least 2 characters,
            // a network connection, then the pending-request guard. For example, "  a " trims to
            // "a" and fails the length check with a toast before any request is built.
            val realContent = contentEditText?.text?.toString()?.trim()
            if (TextUtils.isEmpty(realContent)) {
                ToastUtils.show(applicationContext, R.string.lt_topic_content_num_null)
                return
            }
            if ((realContent?.length ?: 0) < 2) {
                ToastUtils.show(applicationContext, R.string.lt_topic_reply_content_num)
                return
            }
            if (!NetworkUtils2.isNetworkConnected(applicationContext)) {
                ToastUtils.show(applicationContext, applicationContext.getString(R.string.duia_base_no_net))
                return
            }

            //防止重复提交
            if (isSubmitting) {
                return
            }

            isSubmitting = true

            // Emoji tags are rewritten (see replaceEmojiTags) and the selected picture paths are
            // turned into File objects before the presenter is called.
            val replaceEmojiTagsStr = replaceEmojiTags(realContent ?: "")
            val contents = collectPicFiles()

            sendPresenter = SendTopicPresenter(this, this)
            // The first argument is the inverse of isSpecialTopic. User id, app type and reply
            // source come from global helpers, and audioPath is null when nothing was recorded.
            sendPresenter?.sendReply(
                    !isSpecialTopic,
                    UserHelper.USERID.toLong(),
                    willBeReplyTopicId,
                    AppTypeHelper.APP_TYPE,
                    willBeReplyReplyId,
                    replaceEmojiTagsStr,
                    ForumApi.ConfigAccess.getReplySource(),
                    everyDayPTiNo,
                    everyDayPTiId,
                    audioDuration,
                    contents,
                    audioPath,
                    this)
        } else if (viewId == R.id.reply_topic_open_customer_service_iv) {
            if (!NetworkUtils2.isNetworkConnected(applicationContext)) {
                ToastUtils.show(applicationContext, R.string.net_error)
                return
            }
            // The broadcast is limited to this app's own package and uses an action built from the
            // package name; the activity closes right after sending it.
            val intent = Intent()
            //发送打开客服的广播
            intent.action = packageName + ".topicreply.open.xiaoneng"
            intent.`package` = packageName
            sendBroadcast(intent)
            finish()//关闭
        } else if (viewId == R.id.icon_ll) {

        }
    }

    /**
     * Wraps every selected path in a File, keeping the order of selectPic.list; an empty selection
     * gives an empty list.
     */
    private fun collectPicFiles(): ArrayList<File> {
        val contents = ArrayList<File>()
        contents.clear()
        for (i in 0 until selectPic.list.size) {
            contents.add(File(selectPic.list[i]))
        }
        return contents
    }

    //region================================buse event distribute=========================================

    /**
     * 遮罩层显示、隐藏事件

     * @param eventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun onEvent(eventBean: BusEvent) {
        // Type 1 hides the shade frame and the ShadeLayout shade. Type 2 first sizes shade_fl to
        // the ShadeLayout's current height, then shows both. Types 3 and 4 only set isShadeShown,
        // which dispatchTouchEvent and onKeyDown read.
        if (eventBean.getEventType() == 1) {
            val fl = findViewById<FrameLayout>(R.id.shade_fl)
            fl.visibility = View.GONE
            val shadeLayout = findViewById<ShadeLayout>(R.id.lt_linearlayout)
            shadeLayout?.setShadeVisible(false)
        } else if (eventBean.getEventType() == 2) {
            val fl = findViewById<FrameLayout>(R.id.shade_fl)
            val layoutParams = fl.layoutParams
            val xx = findViewById<ShadeLayout>(R.id.lt_linearlayout)
            layoutParams.height = xx.height
            val fl2 = findViewById<FrameLayout>(R.id.shade_fl)
            fl2.visibility = View.VISIBLE
            val shadeLayout = findViewById<ShadeLayout>(R.id.lt_linearlayout)
            shadeLayout?.setShadeVisible(true)
        } else if (eventBean.getEventType() == 3) {
            isShadeShown = true
        } else if (eventBean.getEventType() == 4) {
            isShadeShown = false
        }
    }

    /**
     * 接收事件类型
     * showVerify : 0：传递选中图片       1：获取读写权限     3：隐藏验证界面     7 录音权限  8相机权限
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 0) {//传递选中图片
            // The whole event object replaces selectPic, so its list is what collectPicFiles sends
            // on the next submit.
            selectPic = eventBean
            updatePicIcon()
        } else if (eventBean.showVerify == 1) {//获取读写权限
            findViewById<LinearLayout>(R.id.lt_framelayout_verify).visibility = View.VISIBLE
            val verifyNotify = VerifyNotify()
            verifyNotify.code = 1
            EventBus.getDefault().post(verifyNotify)
        } else if (eventBean.showVerify == 3) {//隐藏验证界面
            findViewById<LinearLayout>(R.id.lt_framelayout_verify).visibility = View.GONE
            //隐藏软键盘
            if (ScreenUtils2.isKeyboardShowing(this)) {
                ScreenUtils2.hideKeyboard(contentEditText)
            }
        } else if (eventBean.showVerify == 7) {//录音权限
            // Codes 7 and 8 request the audio or camera permission. On grant, a new SelectPic with
            // an empty list is posted with code 9 or 10, which this method does not handle itself;
            // on denial, only a toast is shown.
            RxPermissions(this)
                    .request(Manifest.permission.RECORD_AUDIO).subscribe { aBoolean ->
                        if (!aBoolean) {
                            ToastUtils.show(applicationContext, "获取录音权限失败，您将无法录音，快去设置->权限管理去打开吧")
                            return@subscribe
                        }
                        val localBusEvent = SelectPic(ArrayList<String>())
                        localBusEvent.showVerify = 9
                        EventBus.getDefault().post(localBusEvent)
                    }
        } else if (eventBean.showVerify == 8) {//相机权限
            RxPermissions(this)
                    .request(Manifest.permission.CAMERA).subscribe { aBoolean ->
                        if (!aBoolean) {
                            ToastUtils.show(applicationContext, "获取相机权限失败，您将无法进行拍照，快去设置->权限管理去打开吧")
                            return@subscribe
                        }
                        val localBusEvent = SelectPic(ArrayList<String>())
                        localBusEvent.showVerify = 10
                        EventBus.getDefault().post(localBusEvent)
                    }
        }
    }

    //更新倒数第三个按钮的图片，在录音执行完成后被执行
    fun updateVoiceIcon() {
        // Shows the dotted voice icon whenever a recording path is held, and the plain one when
        // audioPath is null or empty.
        if (TextUtils.isEmpty(audioPath)) {
            findViewById<ImageView>(R.id.one).setImageResource(R.drawable.lt_pl_yy)
        } else {
            findViewById<ImageView>(R.id.one).setImageResource(R.drawable.lt_pl_yy_dot)
        }
    }

    //已选择的图片
    private var selectPic: SelectPic = SelectPic(ArrayList())

    //更新倒数第二个按钮的图片，在图片选择完成后被执行
    fun updatePicIcon() {
        // Shows the dotted picture icon when at least one picture is selected, and the plain one
        // otherwise.
        if (selectPic != null && selectPic.list != null && selectPic.list.size != 0) {
            findViewById<ImageView>(R.id.two).setImageResource(R.drawable.lt_pl_tp_dot)
        } else {
            findViewById<ImageView>(R.id.two).setImageResource(R.drawable.lt_pl_tp)
        }
    }

    /**
     * While the shade or the permission layout is visible, touches pass straight through.
     * Otherwise, an ACTION_DOWN outside both the input area and the panel container hides the
     * keyboard and closes the activity, which also saves the text as a draft through finish(). The
     * event is still dispatched afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isShadeShown) {
            return super.dispatchTouchEvent(ev)
        }
        val verifyLayout = findViewById<LinearLayout>(R.id.lt_framelayout_verify)
        if (verifyLayout.visibility == View.VISIBLE) {
            return super.dispatchTouchEvent(ev)
        }

        //点击控件以外处收起键盘，退出回复
        if (!ViewHitUtils.isPointInView(findViewById<ShadeLayout>(R.id.lt_linearlayout), ev.x.toInt(), ev.y.toInt())
                && !ViewHitUtils.isPointInView(findViewById<FrameLayout>(R.id.emojicons_layout), ev.x.toInt(), ev.y.toInt())) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                if (ScreenUtils2.isKeyboardShowing(this)) {
                    ScreenUtils2.hideKeyboard(contentEditText)
                }
                finish()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    //endregion

    private fun switchPanel(isKeyboardShowing: Boolean, viewId: Int) {
        // The fragment shown before becomes previousFragment and is hidden in the same transaction
        // that shows the new one. commitAllowingStateLoss lets the switch go through even after
        // the activity state has been saved.
        val fragmentTransaction = fragmentManager.beginTransaction()
        previousFragment = currentFragment
        if (viewId == R.id.one) {
            currentFragment = audioFragment
            // A new time listener is set each time the audio panel opens. Time updates show the
            // label above the panel; a reset hides it and stores the path and duration used by the
            // next submit.
            audioFragment.setRecordTimeListener(object : AudioFragment.RecordTimeListener {
                override fun onTimeUpdate(timeString: String) {
                    findViewById<RelativeLayout>(R.id.text_audio_time_above_relative).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text_audio_time_above).text = timeString
                }

                override fun onTimeReset(audioPath: String?, audioDuration: Long) {
                    findViewById<RelativeLayout>(R.id.text_audio_time_above_relative).visibility = View.GONE
                    setAudioPath(audioPath)
                    setAudioDuration(audioDuration)
                    updateVoiceIcon()
                }
            })
        } else if (viewId == R.id.two) {
            currentFragment = selPicFragment
            //收起面板
            EventBus.getDefault().post(BusEvent(BusEvent.getEventCode()))
        } else if (viewId == R.id.three) {
            currentFragment = baseFaceFragment
            //收起面板
            EventBus.getDefault().post(BusEvent(BusEvent.getEventCode()))
        }
        previousFragment?.run {
            fragmentTransaction.hide(this)
        }
        fragmentTransaction.show(currentFragment as Fragment)
        fragmentTransaction.commitAllowingStateLoss()
        layoutTransition.setDuration(0)
        keyboardHeight = ScreenUtils2.getKeyboardHeight(this)
        //把键盘收起
        ScreenUtils2.hideKeyboard(contentEditText)
        // The panel container gets a fixed 205 dp height in place of the keyboard, which was
        // hidden just before.
        emojiconsLayout!!.layoutParams.height = DensityUtil.dp2px(applicationContext, 205f)
        emojiconsLayout!!.visibility = View.VISIBLE
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard from reappearing on its own while a
        // panel is open; toggleEmojiPanel switches back to ADJUST_RESIZE. iconLayout then takes
        // the available screen height.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setPanelHeight(ScreenUtils2.getAvailableHeight(this))
    }

    /**
     * Does nothing when the panel container is not shown. With isRestoreLayout true, iconLayout is
     * first given a fixed height, the panel is hidden and the keyboard opened; 2000 ms later,
     * resetPanelWeight hands sizing back to the weight. With false, the layout is reset at once
     * and no keyboard is opened.
     */
    private fun toggleEmojiPanel(isRestoreLayout: Boolean) {

        if (emojiconsLayout!!.isShown) {
            if (isRestoreLayout) {
                val layoutParams = iconLayout!!.layoutParams as LinearLayout.LayoutParams
                // For example, a screen height of 2000 px with 1400 px available gives a height of
                // 600 px.
                layoutParams.height = ScreenUtils2.getScreenHeight(this) - ScreenUtils2.getAvailableHeight(this)
                layoutParams.weight = 1f

                emojiconsLayout!!.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                //把键盘打开
                ScreenUtils2.showKeyboard(contentEditText)
                //延迟重置面板
                contentEditText!!.postDelayed({ resetPanelWeight() }, 2000)
            } else {
                //不弹出软键盘，直接重置面板
                emojiconsLayout!!.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                resetPanelWeight()
            }
        }
    }

    /**
     * 设置面板的高度
     *
     * @param height 高度
     */
    private fun setPanelHeight(height: Int) {
        // Sets a fixed pixel height together with weight 1; switchPanel passes the available
        // screen height.
        val layoutParams = iconLayout!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = height
        layoutParams.weight = 1f
    }

    /**
     * A height of 0 with weight 1 makes iconLayout take whatever space the parent LinearLayout has
     * left, instead of a fixed height.
     */
    fun resetPanelWeight() {
        val layoutParams = iconLayout!!.layoutParams as LinearLayout.LayoutParams
        //将全局布局的高度调整为0;
        layoutParams.height = 0
        val layoutParam = iconLayout!!.layoutParams as LinearLayout.LayoutParams
        //将全局布局的权重调整为1;
        layoutParam.weight = 1f
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_reply
    }

    /**
     * The panel buttons, the submit text, the content field and iconLayout all use this activity
     * as their click listener. The customer-service icon is hidden when the service is not needed.
     * When IS_DIFF_VIP is false it is shown to everyone; otherwise it is hidden for SKU VIP users
     * and shown to the rest. Only a shown icon gets a listener.
     */
    override fun initViews() {
        oneIcon = findViewById<ImageView>(R.id.one)
        oneIcon!!.setOnClickListener(this)
        findViewById<TextView>(R.id.lt_replytopic_push_view).setOnClickListener(this)
        findViewById<View>(R.id.two).setOnClickListener(this)
        findViewById<View>(R.id.three).setOnClickListener(this)

        run {
            val openCustomServiceIv = findViewById<View>(R.id.reply_topic_open_customer_service_iv)
            if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
                openCustomServiceIv.visibility = View.INVISIBLE
            } else if (!CustomerServiceHelper.IS_DIFF_VIP) {
                openCustomServiceIv.visibility = View.VISIBLE
                openCustomServiceIv.setOnClickListener(this)
            } else if (UserHelper.USER_IS_SKUVIP) {
                openCustomServiceIv.visibility = View.INVISIBLE
            } else {
                openCustomServiceIv.visibility = View.VISIBLE
                openCustomServiceIv.setOnClickListener(this)
            }
        }

        //表情控件
        emojiconsLayout = findViewById(R.id.emojicons_layout)
        //底部布局
        bottomLayout = findViewById(R.id.bottom)
        contentEditText = findViewById(R.id.content_et)
        contentEditText!!.setOnClickListener(this)
        iconLayout = findViewById(R.id.icon_ll)
        iconLayout!!.setOnClickListener(this)

        //切换面板隐藏
        fragmentManager.beginTransaction().run {
            // All three fragments are added to the same container and hidden in one commit, so
            // later switches only change visibility and each fragment keeps its state.
            add(R.id.emojicons_layout, audioFragment)
            add(R.id.emojicons_layout, selPicFragment)
            add(R.id.emojicons_layout, baseFaceFragment)
            hide(audioFragment)
            hide(selPicFragment)
            hide(baseFaceFragment)
            commit()
        }

    }

    /**
     * Sets the hint from replyUserName when it is non-empty, limits the input length, keeps the
     * submit text colour in step with the 2-character rule used on submit, and restores any saved
     * draft.
     */
    override fun initData() {
        if (!TextUtils.isEmpty(replyUserName)) {
            contentEditText?.hint = "回复@$replyUserName"
        }
        //用户输入的字数限制
        val filters = arrayOfNulls<InputFilter>(1)
        for (i in filters.indices) {
            // The single filter caps the field at 840 characters; longer input is cut off there.
            filters[i] = InputFilter.LengthFilter(840)
        }
        contentEditText?.filters = filters
        contentEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // bang_color1 marks text that is long enough to send. For example, " a " trims to
                // 1 character and keeps bang_color2.
                if (s.trim().length >= 2) {
                    findViewById<TextView>(R.id.lt_replytopic_push_view).setTextColor(resources.getColor(R.color.bang_color1))
                } else {
                    findViewById<TextView>(R.id.lt_replytopic_push_view).setTextColor(resources.getColor(R.color.bang_color2))
                }

            }
        })

        contentEditText?.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> }


        ForumCache.getInstance()
        // A draft exists only if ForumCache already has an inner map for this topic id. Its text
        // for this reply id is rebuilt with face spans, and the cursor is placed at the length of
        // the stored string.
        val map = ForumCache.getCache()[willBeReplyTopicId]
        if (map != null) {
            val content = map[willBeReplyReplyId]
            if (!TextUtils.isEmpty(content)) {
                contentEditText!!.setText(FaceEdiText.buildEmojiText(this, content.toString()))
                contentEditText!!.setSelection(content!!.length)
            }
        }
    }

    /**
     * Unless the reply was sent, the current text (or an empty string) is stored under this
     * topic/reply pair, but only when the topic's inner map already exists in ForumCache. The
     * closing animation is replaced with a fade-out.
     */
    override fun finish() {
        super.finish()
        if (!isSendSucceeded) {
            ForumCache.getInstance()
            val map = ForumCache.getCache()[willBeReplyTopicId]
            if (map != null)
                map.put(willBeReplyReplyId, contentEditText?.text?.toString() ?: "")
        }
        overridePendingTransition(0, R.anim.abc_fade_out)
    }

    fun setAudioDuration(audioDuration: Long) {
        this.audioDuration = audioDuration
    }

    /**
     * Converts the field's text for sending in two passes. First, each "lt_emoji_" followed by 1
     * to 3 digits is wrapped as "[#...#]"; the offset grows by 4 per match because the matches
     * come from the unchanged input. Then every "lt_" is deleted, with the offset shrinking by 3
     * each time. For example, "hi lt_emoji_12" becomes "hi [#lt_emoji_12#]" and then "hi
     * [#emoji_12#]", while "lt_emoji_1234" leaves the trailing 4 outside the tag.
     */
    fun replaceEmojiTags(needReplaceStr: String): String {
        val buffer = StringBuffer(needReplaceStr)
        if (!TextUtils.isEmpty(needReplaceStr)) {
            val matcher = Pattern.compile("lt_emoji_[0-9]{1,3}").matcher(needReplaceStr)
            var content: String
            var start = 0
            while (matcher.find()) {
                content = buffer.substring(matcher.start() + start, matcher.end() + start)
                content = "[#$content#]"
                buffer.replace(matcher.start() + start, matcher.end() + start, content)
                start += 4 //多插入了4个字符
            }
        }
        var content: String
        if (!TextUtils.isEmpty(buffer)) { // 对emoji以外的 lt_ 进行替换
            // This matcher runs on a snapshot of the buffer after the first pass, so "lt_" outside
            // emoji tags is removed too; for example, "salt_x" becomes "sax".
            val matcher = Pattern.compile("lt_").matcher(buffer.toString())
            var start = 0
            while (matcher.find()) {
                content = buffer.substring(matcher.start() + start, matcher.end() + start)
                content = content.substring(3)
                buffer.replace(matcher.start() + start, matcher.end() + start, content)
                start -= 3
            }
        }
        return buffer.toString()
    }


    fun setAudioPath(audioPath: String?) {
        this.audioPath = audioPath
    }


    /**
     * While the shade is shown, back returns false without calling super, so the default key
     * handling is skipped here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShadeShown) {
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Calls the base handling, then forwards request code 1 to selPicFragment's storage handler;
     * any other code only reaches super.
     */
    fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            selPicFragment.onStoragePermissionResult(requestCode, grantResults)
        }
    }

    override fun shouldHideKeyboard(): Boolean {
        return false
    }

    /**
     * The system callback is handed to ReplyTopicPermissionHook along with this activity and the
     * raw arguments.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        ReplyTopicPermissionHook.handleRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    companion object Launcher {

        /**
         * Short form without daily-question data: it forwards issue number 0 and id -1 to the full
         * overload.
         */
        fun start(context: Context,
                        replyType: Int,
                        isSpecTopic: Boolean,
                        requestCode: Int,
                        replyTopicId: Long,
                        replyReplyId: Long,
                        replyUserName: String = ""
        ) {
            start(context, replyType, isSpecTopic, requestCode, replyTopicId, replyReplyId, 0, -1L, replyUserName)
        }

        /**
         * Puts every extra that onCreate reads by literal key. A non-Activity context gets
         * FLAG_ACTIVITY_NEW_TASK. A requestCode of 0 starts the activity plainly; any other code
         * uses startActivityForResult only from an Activity, so a non-Activity caller never
         * receives replyResultCode.
         */
        fun start(context: Context,
                        replyType: Int,
                        isSpecTopic: Boolean = false,
                        requestCode: Int = 0,
                        replyTopicId: Long = -1,
                        replyReplyId: Long = -1,
                        everyDayPTiNo: Int = 0,
                        pitId: Long = -1,
                        replyUserName: String = ""
        ) {
            val intent = Intent(context, ReplyTopicActivity::class.java)
            if (context !is Activity) {
                //非Activity的context启动Activity需要设置FLAG_ACTIVITY_NEW_TASK
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("type", replyType)
            intent.putExtra("isSpecialTopic", isSpecTopic)
            intent.putExtra("willBeReplyTopicId", replyTopicId)
            intent.putExtra("willBeReplyReplyId", replyReplyId)
            intent.putExtra("everyDayPTiNo", everyDayPTiNo)
            intent.putExtra("everyDayPTiId", pitId)
            intent.putExtra("replyUserName", replyUserName)
            if (requestCode == 0) {
                context.startActivity(intent)
            } else {
                if (context is Activity) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
            }
        }
    }

}
