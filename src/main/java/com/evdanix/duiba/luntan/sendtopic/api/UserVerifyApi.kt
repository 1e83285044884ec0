/*
 * Wraps the phone-verification requests used before posting: loading user info, sending and
 * checking a verification code, requesting a mobile confirmation by type, and asking whether the
 * phone is validated. The first four hand their stream to the caller's ApiObserver on the main
 * thread, bound to the fragment's lifecycle. checkPhoneValidation builds its own
 * ValidatePhoneObserver instead. That observer writes the result into the companion's static
 * fields, so later code reading validateMobile or isPhoneVerified sees the latest successful
 * check.
 */
package com.evdanix.duiba.luntan.sendtopic.api

import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode
import com.trello.rxlifecycle2.components.support.RxFragment
import duia.duiaapp.login.core.session.LoginUserInfoHelper
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserVerifyApi {

    /**
     * This is process-wide state shared by all instances. In this file it is written only by
     * ValidatePhoneObserver.onSuccess and never reset.
     */
    companion object {
        var validateMobile : Int = 0

        var isPhoneVerified: Boolean = false
    }

    /**
     * 加载用户信息
     */
    fun loadUserInfo(context: RxFragment, observer: ApiObserver<BaseModle<getUserInfo>>) {
        ForumServices
                .keTangApi
                .fetchUserInfo(UserHelper.USERID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle<BaseModle<getUserInfo>>())
                .subscribe(observer)
    }
//获取验证码
    fun sendVerifyCode(context: RxFragment,observer: ApiObserver<BaseModle<getVerifyCode>>) {
        // If the login helper has no user info, an empty string is sent as the mobile number.
        ForumServices
                .keTangApi
                .sendVerifyCode(
                        LoginUserInfoHelper.getInstance().userInfo?.mobile ?: "",
                        2, 7
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle<BaseModle<getVerifyCode>>())
                .subscribe(observer)
    }
    /**
     * 校验验证码
     */
    fun checkVerifyCode(context: RxFragment, observer: ApiObserver<BaseModleNoinfo>,code:String) {
        // The same empty-string fallback applies to the mobile number; the typed code is sent
        // alongside it.
        ForumServices
                .keTangApi
                .checkVerifyCode(
                        LoginUserInfoHelper.getInstance().userInfo?.mobile ?: "", code,
                        7
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle<BaseModleNoinfo>())
                .subscribe(observer)
    }
    /**
     * 根据类别发送验证码
     */
    fun sendVerifyCodeByType(context: RxFragment,observer: ApiObserver<BaseModle<String>>) {
        // This request is keyed by UserHelper.USERID, not by the logged-in mobile that the code
        // requests use.
        ForumServices
                .keTangApi
                .updateMobileConfirm(
                        UserHelper.USERID, 1
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle<BaseModle<String>>())
                .subscribe(observer)
    }


    /**
     * 检测用户的手机号是否验证
     */
    fun checkPhoneValidation(source : Int, onSuccess: (() -> Unit)? = null, onFailure: (() -> Unit)? = null) {
        // No lifecycle transformer is applied here, unlike the other methods, so the request runs
        // to its end independent of any fragment.
        ForumServices
                .forumHttpApi
                .getValidationPhoneNo(source)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ValidatePhoneObserver(onSuccess, onFailure))
    }

    /**
     * Turns the validation response into the two optional callbacks and the companion fields.
     * Either callback may be null, in which case that outcome only updates state or does nothing.
     */
    class ValidatePhoneObserver(private val successCallback : (() ->Unit)?, private val failureCallback :(()-> Unit)?) : ApiObserver<BaseModle<SendPicIsValidationPhoneNo>>(false) {

        override fun onFailure(modle: BaseModle<SendPicIsValidationPhoneNo>?, e: Throwable) {
            failureCallback?.invoke()
        }

        override fun onSuccess(baseModule: BaseModle<SendPicIsValidationPhoneNo>) {
            // A null resInfo stores 0. isPhoneVerified becomes true on every success, whatever
            // value validateMobile holds.
            validateMobile = baseModule.resInfo?.validateMobile ?: 0
            isPhoneVerified = true
            successCallback?.invoke()
        }

        /**
         * These empty overrides replace the base observer's handling, so completion and
         * subscription do nothing and the Disposable is not kept.
         */
        override fun onComplete() {

        }

        override fun onSubscribe(d: Disposable) {

        }
    }
}
