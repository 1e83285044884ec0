/*
 * Runs a verification-code step: it asks the presenter to send a code, shows a countdown, mirrors
 * the typed characters into six boxes and submits once six are entered. The presenter reports back
 * through the SendTopicView callbacks, such as sent, failed, submitted, success and error. Other
 * screens are told what to do through EventBus events: SelectPic with a showVerify value, and
 * AudioVerifyNotify. Incoming VerifyNotify and SelectPic events focus the input or reload user
 * info. The canReset flag and the countdown subscription are shared between startCountdown and
 * onShowVerifyChanged, so a reopen during a running countdown does not request another code.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.presenter.SendTopicPresenter2
import com.evdanix.duiba.luntan.sendtopic.entity.AudioVerifyNotify
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView
import com.evdanix.library.util.KeyboardUtils
import com.evdanix.library.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView

import duia.duiaapp.login.core.session.LoginUserInfoHelper

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.lt_activity_sendtopic_audioverify.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 验证页面
 */
class VerifyFragment : BaseFragment(), SendTopicView {


    /**
     * When true, onShowVerifyChanged clears the input and requests a fresh code. startCountdown
     * sets it false and the countdown's completion sets it back to true.
     */
    private var canReset = true

    /**
     * Null until initViews creates it, so every call goes through ?. and does nothing before that
     * point.
     */
    var presenter:SendTopicPresenter2? = null
        private set

    override fun showError(throwable: Throwable) {
    }

    override fun showNetworkError(throwable: Throwable) {
    }

    override fun showFailure(throwable: Throwable) {
    }

    override fun onPageReady() {

    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
          return R.layout.lt_activity_sendtopic_audioverify
    }

    override fun initViews() {

        presenter = SendTopicPresenter2(this, this)
        // throttleFirst drops taps that come within one second of the last accepted one, so a
        // double tap sends only one request. The button is swapped for the timer before the
        // presenter answers, and onVerifyCodeSendFailed swaps them back.
        RxView.clicks(sendCode__button)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    presenter?.requestVerifyCode()
                    sendCode__button.visibility = View.GONE
                    sendCode__error.visibility = View.GONE
                    timer__verifybutton.visibility = View.VISIBLE
                }
            })

        // Closing posts showVerify 3, the same value onVerifySuccess posts after a passed
        // verification.
        RxView.clicks(lt_verify_close)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe (
                object :Observer<Any>{
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Any) {
                        var eventBean = SelectPic(arrayListOf())
                        eventBean.showVerify = 3
                        EventBus.getDefault().post(eventBean)
                    }

                }
            )


        verifyCode__edit?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every edit first blanks all six boxes and then refills them from the trimmed text,
            // so deleted characters leave empty boxes. For example, "123" fills boxes 1 to 3 and
            // leaves boxes 4 to 6 blank. A seventh or later character matches no branch and is not
            // shown.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tverifycode1.text = ""
                tverifycode2.text = ""
                tverifycode3.text = ""
                tverifycode4.text = ""
                tverifycode5.text = ""
                tverifycode6.text = ""
                for (i in 0 until  verifyCode__edit.text.trim().length) {
                    if (verifyCode__edit.text.trim().length > i) {
                        when( i ) {
                            0 -> {
                                tverifycode1.text = verifyCode__edit.text.trim().subSequence(i,i+1).toString()
                            }
                            1 -> {
                                tverifycode2.text = verifyCode__edit.text.trim().subSequence(i,i+1).toString()
                            }
                            2 -> {
                                tverifycode3.text = verifyCode__edit.text.trim().subSequence(i,i+1).toString()
                            }
                            3 -> {
                                tverifycode4.text = verifyCode__edit.text.trim().subSequence(i,i+1).toString()
                            }
                            4 -> {
                                tverifycode5.text = verifyCode__edit.text.trim().subSequence(i,i+1).toString()
                            }
                            5 -> {
                                tverifycode6.text = verifyCode__edit.text.trim().subSequence(i,i+1).toString()
                            }
                        }
                    }
                }
                // Submission happens on each edit that leaves exactly six trimmed characters.
                // Editing away from six and back again submits again. Any other length hides the
                // error line and restores the cursor.
                if (verifyCode__edit.text.trim().length == 6) {
                    presenter?.submitVerifyCode(verifyCode__edit.text.trim().toString())
                    verifyCode__edit.isCursorVisible = false
                } else {
                    sendCode__error.visibility = View.GONE
                    verifyCode__edit.isCursorVisible = true
                }
            }
        })
    }

    /**
     * A hidden state posts AudioVerifyNotify(true) and stops there. A shown state resets the input
     * and requests a code only when canReset allows it. In both shown cases it posts showVerify 1.
     */
    override fun onShowVerifyChanged(show:Boolean) {
        if (!show) {
            var eventBean = AudioVerifyNotify(true)
            EventBus.getDefault().post(eventBean)
            return
        }
        if (canReset) {
            sendCode__button?.visibility = View.GONE
            sendCode__error?.visibility = View.GONE
            verifyCode_picsend?.visibility = View.GONE
            timer__verifybutton?.visibility = View.VISIBLE
            verifyCode__edit?.setText(null)

            presenter?.requestVerifyCode()
            verifyCode_picsend?.visibility = View.VISIBLE
            // Falls back to an empty string when there is no user info or no mobile number.
            verifyCode__phone?.text = LoginUserInfoHelper.getInstance().userInfo?.mobile ?: ""
        }
        var selectPic = SelectPic(arrayListOf())
        selectPic.showVerify = 1
        EventBus.getDefault().post(selectPic)
    }

    /**
     * The countdown starts only after the presenter confirms the code was sent.
     */
    override fun onVerifyCodeSent() {
        ToastUtils.showToast(context, "验证码发送成功")
        startCountdown()
    }

    override fun onVerifyCodeSendFailed() {
        timer__verifybutton?.visibility = View.GONE
        sendCode__button?.visibility = View.VISIBLE
    }

    /**
     * Once the code is accepted, the presenter is asked to load topic data.
     */
    override fun onCodeSubmitted() {
        presenter?.requestTopicData()
        sendCode__error?.visibility = View.GONE
    }

    override fun showSendCodeError() {
        sendCode__error?.visibility = View.VISIBLE
    }

    /**
     * Posts AudioVerifyNotify(true) and then showVerify 3, matching what the close button posts.
     */
    override fun onVerifySuccess() {
        ToastUtils.showToast(context, "验证通过")
        var eventBean = AudioVerifyNotify(true)
        EventBus.getDefault().post(eventBean)
        verifyCode_picsend?.visibility = View.GONE
        var select = SelectPic(arrayListOf())
        select.showVerify = 3
        EventBus.getDefault().post(select)
    }

    override fun onVerifyFailed() {
        ToastUtils.showToast(context, "验证失败，请重新发送")
    }


    override fun   click(view: View){

    }

    fun setCanReset(canReset: Boolean) {
        this.canReset = canReset
    }

    /**
     * interval(0, 1 s).take(62) emits 0 through 61. tick shows 60 - l only while it is positive: 0
     * gives "60s" and 59 gives "1s", while 60 and 61 leave "1s" on screen. After about 61 seconds
     * the completion Action hides the timer, shows the send button and restores canReset.
     */
    fun startCountdown() {
        canReset = false
        timer__verifybutton?.visibility = View.VISIBLE
        sendCode__button?.visibility = View.GONE
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .take(62)
            .doOnSubscribe(SubscribeConsumer.SINGLETON)
            .subscribe(object :Consumer<Long> {
                override fun accept(t: Long) {
                    tick(t)
                }

                private fun tick(l:Long) {
                    val remaining = 60 - l
                    if (remaining > 0) {
                        timer__verifybutton?.text = remaining.toString() + "s"
                    }
                }
            },TimerErrorConsumer.SINGLETON,
                object :Action {
                    override fun run() {
                        timer__verifybutton?.visibility = View.GONE
                        timer__verifybutton?.text =""
                        sendCode__button?.visibility = View.VISIBLE
                        setCanReset(true)
                    }
                })
    }

    /**
     * A single shared instance that is passed to doOnSubscribe. It forwards the subscription's
     * Disposable to onSubscribeStart.
     */
    private open class SubscribeConsumer private constructor() : Consumer<Disposable> {

        @Throws(Exception::class)
        override fun accept(t: Disposable) {
            onSubscribeStart(t)
        }

        protected fun onSubscribeStart(disposable: Disposable) {

        }

        companion object {

            val SINGLETON = SubscribeConsumer()
        }
    }

    /**
     * Passed as the onError consumer, so a timer error goes to onTimerError instead of RxJava's
     * default handler for errors that have no consumer.
     */
    private open class TimerErrorConsumer private constructor(): Consumer<Throwable> {

        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            onTimerError(t)
        }

        protected fun onTimerError(throwable: Throwable) {

        }

        companion object {

            val SINGLETON = TimerErrorConsumer()
        }
    }

    /**
     * Holds the subscription from the latest startCountdown call and is replaced on each call.
     */
    private var countdown: Disposable? = null

    /**
     * Delivered on the main thread at priority 100. Only code 1 focuses the input and opens the
     * keyboard.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: VerifyNotify) {
        if (eventBean.code == 1) {
            verifyCode__edit?.requestFocus()
            KeyboardUtils.showKeyboard(verifyCode__edit)
        }
    }

    /**
     * Only showVerify 2 reloads user info. The values this fragment posts itself are 1 and 3.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 2) {
            presenter?.loadUserInfo()
        }
    }

    /**
     * Returns the application context rather than the fragment's context.
     */
    override fun getContext3(): Context{
        return ApplicationHelper.mAppContext
    }

    /**
     * Maps loading onto the base fragment's substitute view in its loading state.
     */
    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideEmpty()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
    /**
     * The cache is cleared so that views from a destroyed layout are not handed out after the view
     * is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache:HashMap<Int,View>? = null

    /**
     * The map is created lazily on first lookup. On a miss, the method searches the fragment's
     * root view and caches any hit. A null result is returned when there is no view yet or the id
     * is absent, and it is not cached, so a later call searches again.
     */
    override fun findView(id: Int): View? {
        if (null == viewCache) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(id)
        if (null != view) {
            return view
        }
        view = view?:this.view?.findViewById<View>(id)
        view?.let {
            viewCache?.put(id,it)
        }
        return view
    }

}
