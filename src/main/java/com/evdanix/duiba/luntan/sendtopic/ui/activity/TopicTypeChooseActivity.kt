/*
 * Lets the user pick a category for a topic and then submits that topic, whose title, content,
 * picture paths and audio come from the launching Intent. initData reads the extras, creates the
 * presenter and asks it for categories. The presenter answers through the TopicCateView callbacks:
 * showTopicCates builds the list adapter, and showEmpty offers a retry. The push button checks
 * network, login, the in-flight flag and the chosen category in that order before calling
 * sendTopic. isSending is the shared guard against double submission; sending sets it and the
 * callbacks clear it.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.file.FileUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanBroadcasts
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.presenter.SendTopicPresenter
import com.evdanix.duiba.luntan.sendtopic.ui.TopicCateView
import com.evdanix.duiba.luntan.topiclist.adapter.TopicChooseAdapter
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.TimeUnit

class TopicTypeChooseActivity : BaseActivity(), TopicCateView {
    /**
     * Refreshed from adapter.selectedId on each push click; null or 0 counts as no choice.
     */
    var selectType: Int? = 0
    var selectPic: SelectPic? = null
        private set
    var audioPath: String? = null
        private set
    /**
     * Set to true just before sendTopic is called; while it is true, push clicks only show the
     * "sending" toast.
     */
    var isSending = false
        private set
    var topicTitle: String? = null
        private set
    var content: String? = null
        private set
    var audioLength: Long = 0
        private set
    var adapter: TopicChooseAdapter? = null
        private set
    var presenter: SendTopicPresenter? = null
        private set
    /**
     * Replaced wholesale by each showTopicCates call.
     */
    private var cates: List<TopicCates> = ArrayList()
    /**
     * Rebuilt on every push click, so repeated attempts never accumulate duplicate files.
     */
    val picFiles = ArrayList<File>()

    override fun getLayoutId(): Int {
        return R.layout.lt_actvity_choose
    }

    override fun initViews() {
        // throttleFirst lets only the first click in each 1000 ms window through; for clicks at 0
        // ms and 400 ms, only the first one calls finish.
        RxView.clicks(findViewById<IconFontTextView>(R.id.lt_sendtopic_back_view))
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(@NonNull d: Disposable) {}
                override fun onNext(@NonNull o: Any) {
                    finish()
                }

                override fun onError(@NonNull e: Throwable) {}
                override fun onComplete() {}
            })
    }

    override fun initData() {
        content = intent.getStringExtra("content")
        topicTitle = intent.getStringExtra("title")
        // The cast to SelectPic? allows a missing extra, which leaves selectPic null and means no
        // pictures are sent.
        selectPic = intent.extras?.getSerializable("picList") as SelectPic?
        audioLength = intent.getLongExtra("audioLenght", 0)
        // A null path selects the no-audio branch of the push handler.
        audioPath = intent.getStringExtra("audio")
        presenter = SendTopicPresenter(
            this,
            this
        )
        // Categories arrive asynchronously through showTopicCates. Until they do, adapter stays
        // null and push clicks are rejected as "no choice".
        presenter?.loadTopicCates()
        // Uses the same 1000 ms throttle as the back button, so a fast double tap produces one
        // send attempt.
        RxView.clicks(findViewById<TextView>(R.id.lt_sendtopic_push_view))
            .throttleFirst(
                1000,
                TimeUnit.MILLISECONDS
            )
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(@NonNull d: Disposable) {}
                override fun onNext(@NonNull o: Any) {
                    if (!NetworkUtils2.isNetworkConnected(applicationContext)) {
                        ToastUtils.show(
                            applicationContext,
                            R.string.net_error
                        )
                        return
                    }
                    // Any USERID of 0 or below is treated as logged out. The user gets a
                    // login-dialog broadcast plus a toast, and nothing is sent.
                    if (UserHelper.USERID <= 0) {
                        LuntanBroadcasts().sendLoginDialogBroadcast(applicationContext)
                        ToastUtils.show(
                            applicationContext,
                            R.string.lt_substitute_nologin
                        )
                        return
                    }
                    // isSending is reset to false in showTopicCates, showError, showEmpty,
                    // hideContent and hideLoading.
                    if (isSending) {
                        ToastUtils.show(
                            applicationContext,
                            R.string.lt_topicsending
                        )
                        return
                    }
                    // If the adapter has not been built yet, this yields null, which the next
                    // check rejects.
                    selectType = adapter?.selectedId
                    if (selectType == null || selectType == 0) {
                        ToastUtils.show(
                            applicationContext,
                            R.string.lt_topip_nochoose
                        )
                        return
                    }
                    picFiles.clear()
                    if (selectPic != null) {  //有图片
                        // Each path in selectPic.list becomes a File, keeping the list order.
                        for (i in 0 until (selectPic?.list?.size)!!) {
                            val picPath: String? = selectPic?.list?.get(i)
                            picFiles.add(File(picPath))
                        }
                    }
                    // Set before the presenter call, so a second click arriving during the send is
                    // refused even if sendTopic returns immediately.
                    isSending = true
                    if (audioPath != null) { //有声音
                        // The !! on topicTitle and content require the "title" and "content"
                        // extras; without them this click throws. The last argument is always 0 in
                        // both branches.
                        presenter?.sendTopic(
                            selectType!!,
                            topicTitle!!,
                            content!!,
                            audioLength,
                            picFiles,
                            File(audioPath),
                            0
                        )
                    } else {
                        presenter?.sendTopic(
                            selectType!!,
                            topicTitle!!,
                            content!!,
                            audioLength,
                            picFiles,
                            null,
                            0
                        )
                    }
                }

                override fun onError(@NonNull e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * Loading is shown as the substitute view rather than as a dialog.
     */
    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    /**
     * Clears the send guard so the user can retry.
     */
    override fun hideLoading() {
        isSending = false
        dismissLoadingDialog()
    }

    override fun showError(throwable: Throwable) {}
    override fun showNetworkError(@NonNull throwable: Throwable) {}
    override fun click(view: View) {}
    override fun showFailure(@NonNull throwable: Throwable) {}
    /**
     * Makes both push views visible first; the else branch below hides them again when the list is
     * empty.
     */
    override fun showTopicCates(cate: List<TopicCates>) {
        findViewById<TextView>(R.id.lt_sendtopic_push_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.lt_sendtopic_push).visibility = View.VISIBLE
        isSending = false
        cates = cate
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.lt_RecyclerView_choosetype).layoutManager =
            linearLayoutManager
        // Counts categories whose type is 0 and passes the count to the adapter; for types [0, 0,
        // 1, 2], headPos is 2.
        var headPos = 0
        for (i in cates.indices) {
            // Clears every isSelect so the new adapter starts with nothing chosen.
            cates[i].isSelect = false
            if (cates[i].type == 0) {
                headPos++
            }
        }
        if (cates != null && cates.size > 0) {
            hideEmpty()
            adapter = TopicChooseAdapter(cates, headPos)
            findViewById<RecyclerView>(R.id.lt_RecyclerView_choosetype).adapter = adapter
        } else {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            findViewById<TextView>(R.id.lt_sendtopic_push).visibility = View.GONE
            findViewById<TextView>(R.id.lt_sendtopic_push_view).visibility = View.GONE
        }
    }

    /**
     * A single shared Runnable that posts a SendTopicNotify event on the default EventBus.
     */
    private object SendNotifyTask : Runnable{
        override fun run() {
            EventBus.getDefault().post(SendTopicNotify())
        }
    }

    override fun showError() {
        // The event is posted 100 ms later through the view's handler. The cache is then deleted
        // and the activity finishes without waiting for it.
        findViewById<TextView>(R.id.lt_sendtopic_push_view).postDelayed(SendNotifyTask, 100)
        isSending = false
        clearCache()
        finish()
    }

    /**
     * Deletes the "sendtopic_pic" and "sendicAudio" directories resolved by FileUtils for this app
     * context.
     */
    fun clearCache() {
        FileUtils.deleteDir(FileUtils.getDirPath(applicationContext, "sendtopic_pic"))
        FileUtils.deleteDir(FileUtils.getDirPath(applicationContext, "sendicAudio"))
    }

    /**
     * Hides the push controls and shows the load-failure view. Its retry action calls
     * loadTopicCates again, which leads back into showTopicCates or here.
     */
    override fun showEmpty() {
        isSending = false
        findViewById<TextView>(R.id.lt_sendtopic_push_view).visibility = View.GONE
        findViewById<TextView>(R.id.lt_sendtopic_push).visibility = View.GONE
        showEmpty(BaseSubstituteEnum.loadingFail){
            presenter?.loadTopicCates()
        }
    }

    /**
     * Only releases the send guard and leaves the UI unchanged.
     */
    override fun hideContent() {
        isSending = false
    }

    /**
     * Hands out the application context, not the activity.
     */
    override fun getContext3(): Context {
        // This throws if applicationContext is null.
        return applicationContext
    }
}
