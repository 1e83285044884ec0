/*
 * Shows the popup before posting: today's month and day, a dimmed panel, four entry buttons and a
 * close button. Each button's click stream lets through only the first click in any 1000 ms
 * window. Every entry first checks the network, and when offline it toasts and closes the popup.
 * It then requires USERID > 0; otherwise it sends a login-dialog broadcast and stays open. Post
 * and help start SendTopicActivity with a type extra of 1 or 2, the daily question opens an action
 * intent, and note opens the OCR camera or requests a token. Which entries are shown depends on
 * app type, forum config and BangFlags.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.BangFlags
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.LuntanBroadcasts
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.config.ForumConfigChecker
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lidroid.xutils.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * describe： 发帖页面得弹窗部分的Activity
 */
class SendTopicIntroActivity: BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_sendtopic_intro
    }

    override fun initViews() {

        val backgroundView = findViewById<ImageView>(R.id.tv_backgroud)
        // The background image is painted solid black; the safe call tolerates the view being
        // absent from the layout.
        backgroundView?.setBackgroundColor(Color.parseColor("#000000"))
        val calendar = Calendar.getInstance()
        val month = findViewById<TextView>(R.id.lt_intro_month)
        // Calendar.MONTH is zero-based, so 1 is added; for example, MONTH 0 displays "1月".
        month.text = (calendar.get(Calendar.MONTH) + 1).toString() + "月"
        val day = findViewById<TextView>(R.id.lt_intro_day)
        day.text = calendar.get(Calendar.DAY_OF_MONTH).toString()

        val contentView = findViewById<RelativeLayout>(R.id.sendtopic_intro_bj)
        // mutate() gives this view its own drawable state, so the alpha change does not spread to
        // other views that share the same background resource.
        val drawable = contentView.background.mutate()
        // 238 of 255 leaves the panel about 93% opaque.
        drawable.alpha = 238//0~255的取值

        // The post and help handlers share this one intent; each writes its own "type" extra just
        // before starting, and putExtra overwrites the previous value.
        val intent = Intent(this.applicationContext, SendTopicActivity::class.java)

        // The note entry is made visible only for app type 4; otherwise it keeps its layout
        // visibility.
        if (AppTypeHelper.APP_TYPE == 4) {
            val noteLayout = findViewById<LinearLayout>(R.id.lt_intro_note)
            noteLayout.visibility = View.VISIBLE
        }
        //发帖
        RxView.clicks(findViewById((R.id.lt_intro_topic))).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object:Observer<Any>{
            override fun onNext(t: Any) {
                // The offline check comes before the login check, so an offline tap never reaches
                // the login broadcast.
                if(!NetworkUtils2.isNetworkAvailable(applicationContext)){
                    ToastUtils.show(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                    return
                }
                // Logged out, the broadcast carries a source tag and the popup is not finished, so
                // the user can retry after logging in.
                if(UserHelper.USERID>0){
                    intent.putExtra("type",1)
                    this@SendTopicIntroActivity.startActivity(intent)
                    finish()
                }else{
                    val luntanBroadcasts = LuntanBroadcasts()
                    luntanBroadcasts.sendLoginDialogBroadcast(this@SendTopicIntroActivity.applicationContext,"r_fbtzzc_bbsregister")
                }
            }
            override fun onSubscribe(d: Disposable) {
            }
            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
            }

        })

        //求助
        RxView.clicks(findViewById((R.id.lt_intro_help))).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object:Observer<Any>{
            override fun onNext(t: Any) {
                if(!NetworkUtils2.isNetworkAvailable(applicationContext)){
                    ToastUtils.show(this@SendTopicIntroActivity, R.string.lt_note_net_error)
                    finish()
                    return
                }
                // The event key is the group id followed by a fixed suffix. It is sent after the
                // network check but before the login check, so taps by logged-out users are
                // counted too.
                MobclickAgent.onEvent(this@SendTopicIntroActivity, SkuHelper.GROUP_ID.toString() + "qiuzhu")
                if(UserHelper.USERID>0){
                    // Same shared intent as the post button, with type 2 instead of 1.
                    intent.putExtra("type",2)
                    this@SendTopicIntroActivity.startActivity(intent)
                    finish()
                }else{
                    val luntanBroadcasts = LuntanBroadcasts()
                    luntanBroadcasts.sendLoginDialogBroadcast(this@SendTopicIntroActivity.applicationContext,"r_fbtzzc_bbsregister")
                }
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }
        })
        //每日一题

        RxView.clicks(findViewById((R.id.lt_intro_everyprace))).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object:Observer<Any>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Any) {
                if(!NetworkUtils2.isNetworkAvailable(applicationContext)){
                    ToastUtils.show(this@SendTopicIntroActivity,R.string.lt_note_net_error)
                    finish()
                    return
                }
                if(UserHelper.USERID>0){
                    // This local intent shadows the shared one. It is resolved by action name and
                    // limited to this app's package by setPackage.
                    val intent = Intent()
                    intent.action = "duiabang.intent.action.EverydayPriseListActivity"
                    intent.setPackage(packageName)
                    this@SendTopicIntroActivity.startActivity(intent)
                    finish()
                }else{
                    val luntanBroadcast = LuntanBroadcasts()
                    // Unlike post and help, this login broadcast carries no source tag.
                    luntanBroadcast.sendLoginDialogBroadcast(this@SendTopicIntroActivity.applicationContext)
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })

        //笔记
        RxView.clicks(findViewById((R.id.lt_intro_note))).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object:Observer<Any>{
            override fun onNext(t: Any) {
                if(!NetworkUtils2.isNetworkAvailable(applicationContext)){
                    ToastUtils.show(this@SendTopicIntroActivity,R.string.lt_note_net_error)
                    finish()
                    return
                }
                if(NetworkUtils2.isNetworkAvailable(applicationContext)){
                    if(UserHelper.USERID>0) {
                        // The event is logged only for logged-in users, before the OCR permission
                        // check.
                        MobclickAgent.onEvent(applicationContext, SkuHelper.GROUP_ID.toString() + "jiahaojibiji")
                        // When OCR_ALLOW is false, a string event asks for the OCR token and a
                        // wait message is shown; the popup stays open so the user can tap again.
                        if(UserHelper.OCR_ALLOW) {
                            val path = applicationContext.filesDir
                            // The camera writes to pic.jpg in the app's internal files directory,
                            // and its absolute path is passed as outputFilePath.
                            val outFile = File(path, "pic.jpg")
                            val ocrIntent = Intent()
                            ocrIntent.putExtra("outputFilePath", outFile.absolutePath)
                            ocrIntent.putExtra("contentType", "general")
                            ocrIntent.putExtra("typePath", "noteFragment")
                            // bookName is passed empty because this entry comes from the popup
                            // rather than from a specific book.
                            ocrIntent.putExtra("bookName", "")
                            ocrIntent.setAction("com.evdanix.note.ocr.ui.ocr.ui.camera.CameraNewActivity")
                            ocrIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            ocrIntent.setPackage(packageName)
                            this@SendTopicIntroActivity.startActivity(ocrIntent)
                            finish()
                        } else {
                            EventBus.getDefault().post("apply_for_ocr_token")
                            ToastUtil.showToast(this@SendTopicIntroActivity.applicationContext, "token获取中，请稍后")
                        }
                    }else{
                        val luntanBroadcast = LuntanBroadcasts()
                        luntanBroadcast.sendLoginDialogBroadcast(this@SendTopicIntroActivity.applicationContext)
                    }
                }else{
                    ToastUtils.show(this@SendTopicIntroActivity.applicationContext, R.string.lt_note_net_error)
                    return
                }
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }
        })
        //点击返回按钮。关闭页面
        RxView.clicks(findViewById((R.id.send_close))).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object:Observer<Any>{
            // Closing only finishes the popup and needs no network or login check; it is throttled
            // the same way as the other buttons.
            override fun onNext(t: Any) {
                finish()
            }
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {

            }

        })
        // Help is hidden only when the forum config disables it; otherwise it keeps its layout
        // visibility. This runs after the click wiring, so the hidden view still has a subscriber.
        if(!ForumConfigChecker.isQiuZhuEnabled(applicationContext)){
            val helpLayout = findViewById<LinearLayout>(R.id.lt_intro_help)
            helpLayout.visibility= View.GONE
        }
        // Unlike help and note, the daily-question visibility is set in both directions, always
        // overriding the layout value with BangFlags.enabled.
        if(BangFlags.enabled) {
            val everyPraceLayout = findViewById<LinearLayout>(R.id.lt_intro_everyprace)
            everyPraceLayout.visibility = View.VISIBLE
        }else{
            val everyPraceLayout = findViewById<LinearLayout>(R.id.lt_intro_everyprace)
            everyPraceLayout.visibility = View.GONE
        }

    }

    override fun initData() {
    }


    override fun click(v: View) {
        TODO("not implemented")
    }
}
