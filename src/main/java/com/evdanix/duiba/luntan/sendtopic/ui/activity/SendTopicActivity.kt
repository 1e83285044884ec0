/*
 * Composes a post from a title field and a content field, plus three panels (recording, picture
 * picking, emoji). The panels share one container and are switched so at most one shows at a time.
 * The recording result arrives through the AudioFragment listener. Picture lists and verify-area
 * switching arrive as SelectPic events on EventBus. next checks the text and forwards everything
 * to TopicTypeChooseActivity. Permission results are handed to SendTopicPermissionHook, and
 * handlePermissionResult passes storage results (request code 1) on to the picture panel.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.BaseFaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SelPicFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.VerifyFragment
import com.evdanix.library.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发帖：填写标题、内容，可带图片、录音与表情；下一步到 TopicTypeChooseActivity 选分类后发出。
 * type 为 1 发帖，2 求助。
 */
class SendTopicActivity : SendPicAccFaceBaseActivity(), View.OnClickListener {

    /**
     * Post kind read from the launching intent; next passes it on unchanged.
     */
    private var type = 1
    /**
     * Starts empty and is replaced only by SelectPic events whose showVerify is 0. next attaches
     * it only when its list is not empty.
     */
    private var selectPic = SelectPic(arrayListOf())
    /**
     * Set by the recorder's onTimeReset. When it is non-null, next adds it and audioDuration to
     * the intent.
     */
    private var audioPath: String? = null
    private var audioDuration: Long = 0
    private var titleEditText: EditText? = null
    private var contentEditText: FaceEdiText? = null
    /**
     * The text field that clearContentFocus took focus from, kept so restoreFocus can return focus
     * to it once.
     */
    private var focusedView: View? = null
    private val audioFragment = AudioFragment()
    private val selPicFragment = SelPicFragment()
    private val baseFaceFragment = BaseFaceFragment()
    private val verifyFragment = VerifyFragment()
    /**
     * The panel currently shown in the shared container, or null before the first switch.
     * showPanel hides it before showing another.
     */
    private var currentFragment: Fragment? = null

    /**
     * A new listener object is built on each read. It inserts the emoji span at the content
     * field's cursor and does nothing if that field is missing.
     */
    override val faceFragment: FaceFragment.OnFaceSelectedListener
        get() = object : FaceFragment.OnFaceSelectedListener {
            override fun insertFace(spannableString: SpannableString) {
                contentEditText?.let { it.text.insert(it.selectionStart, spannableString) }
            }
        }

    override fun getLayoutId(): Int = R.layout.lt_activity_sendtopic

    override fun initViews() {
        // Defaults to 1 when the extra is absent.
        type = intent.getIntExtra("type", 1)
        titleEditText = findViewById(R.id.lt_sendtopic_title_et)
        contentEditText = findViewById(R.id.content_et)
        // One click handler serves the back, next and three panel buttons; onClick dispatches by
        // id.
        for (id in intArrayOf(R.id.lt_sendtopic_back_view, R.id.lt_sendtopic_push_view, R.id.one, R.id.two, R.id.three)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // All four fragments are added once. The three panels share emojicons_layout and start
        // hidden, while the verify fragment has its own container whose visibility SelectPic
        // events control.
        supportFragmentManager.beginTransaction().run {
            add(R.id.emojicons_layout, audioFragment)
            add(R.id.emojicons_layout, selPicFragment)
            add(R.id.emojicons_layout, baseFaceFragment)
            add(R.id.lt_framelayout_verify, verifyFragment)
            hide(audioFragment)
            hide(selPicFragment)
            hide(baseFaceFragment)
            commit()
        }
        // Progress updates are ignored; only the final path and length are kept.
        audioFragment.setRecordTimeListener(object : AudioFragment.RecordTimeListener {
            override fun onTimeUpdate(timeString: String) {}

            // this@SendTopicActivity is needed because the parameter shadows the field. A null
            // path clears any earlier recording.
            override fun onTimeReset(audioPath: String?, recordedSeconds: Long) {
                this@SendTopicActivity.audioPath = audioPath
                audioDuration = recordedSeconds
            }
        })
    }

    override fun initData() {}

    override fun click(view: View) {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.lt_sendtopic_back_view -> finish()
            R.id.lt_sendtopic_push_view -> next()
            R.id.one -> showPanel(audioFragment)
            R.id.two -> showPanel(selPicFragment)
            R.id.three -> showPanel(baseFaceFragment)
        }
    }

    /**
     * commitAllowingStateLoss lets the switch run even after state is saved, at the cost that the
     * change may not survive a restore.
     */
    private fun showPanel(fragment: Fragment) {
        supportFragmentManager.beginTransaction().run {
            currentFragment?.let { hide(it) }
            show(fragment)
            commitAllowingStateLoss()
        }
        currentFragment = fragment
    }

    /**
     * 标题与内容都不能为空；图片、录音随 intent 交给分类选择页
     */
    private fun next() {
        // Both fields are trimmed, so whitespace-only input counts as empty, and a missing view
        // counts as empty too.
        val title = titleEditText?.text?.toString()?.trim() ?: ""
        val content = contentEditText?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtils.show(applicationContext, R.string.lt_topic_content_num_null)
            return
        }
        val intent = Intent(this, TopicTypeChooseActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        // Pictures and audio are optional extras, added only when present. The receiving screen
        // must read these exact key strings.
        if (selectPic.list.isNotEmpty()) intent.putExtra("picList", selectPic)
        audioPath?.let {
            intent.putExtra("audio", it)
            intent.putExtra("audioLenght", audioDuration)
        }
        // This screen stays open after forwarding and closes only when a SendTopicNotify event
        // arrives.
        startActivity(intent)
    }

    /**
     * True when either text field has focus.
     */
    fun hasContentFocus(): Boolean = contentEditText?.hasFocus() == true || titleEditText?.hasFocus() == true

    fun clearContentFocus() {
        // The title field is chosen if it holds focus; otherwise the content field is chosen, even
        // if it has no focus.
        focusedView = if (titleEditText?.hasFocus() == true) titleEditText else contentEditText
        focusedView?.clearFocus()
    }

    fun restoreFocus() {
        // Clears the saved view so that a second call does nothing.
        focusedView?.requestFocus()
        focusedView = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        // showVerify 0 carries a picture list, 1 shows the verify container and posts a
        // VerifyNotify with code 1, and 3 hides the container. Other values are ignored.
        when (eventBean.showVerify) {
            0 -> selectPic = eventBean
            1 -> {
                findViewById<LinearLayout>(R.id.lt_framelayout_verify).visibility = View.VISIBLE
                EventBus.getDefault().post(VerifyNotify().apply { code = 1 })
            }
            3 -> findViewById<LinearLayout>(R.id.lt_framelayout_verify).visibility = View.GONE
        }
    }

    /** 发帖成功后关闭 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendTopic(notify: SendTopicNotify) {
        finish()
    }

    /**
     * Calls the base class handler directly through super, bypassing this class's override, which
     * would send the result back to the hook. Only request code 1 reaches the picture panel.
     */
    fun handlePermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            selPicFragment.onStoragePermissionResult(requestCode, grantResults)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // All permission results go to the hook instead of being handled here.
        SendTopicPermissionHook.handleRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    companion object {
        /**
         * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun launch(context: Context, type: Int) {
            val intent = Intent(context, SendTopicActivity::class.java)
            intent.putExtra("type", type)
            if (context !is android.app.Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
