/*
 * Runs the phone-verification steps that come before posting a topic, each through a UserVerifyApi
 * call bound to the RxFragment's lifecycle. Every public method shows loading first and then
 * passes an anonymous ApiObserver whose callbacks route the result to SendTopicView. Loading is
 * hidden in onFailure and onComplete but never in onSuccess, so the spinner stays up after a
 * successful response until the stream completes. A typical order is loadUserInfo, then
 * requestVerifyCode if verification is shown, then submitVerifyCode with the user's input. No
 * request state is stored between calls, and the Disposable from onSubscribe is not kept.
 */
package com.evdanix.duiba.luntan.sendtopic.presenter

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.sendtopic.api.UserVerifyApi
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.disposables.Disposable

class SendTopicPresenter2{
   /**
    * All three references are set once in the constructor and never reassigned; the nullable types
    * only force the safe calls below.
    */
   private val model:UserVerifyApi?
   private val view:SendTopicView?
   private val fragment:RxFragment?
   constructor(presenterView: SendTopicView,fragment: RxFragment){
       model = UserVerifyApi()
       this.view = presenterView
       this.fragment = fragment
   }
    /**
     * no1: 加载用户信息
     */
    fun loadUserInfo(){
        view?.showLoading()
        model?.loadUserInfo(fragment!!,object:ApiObserver<BaseModle<getUserInfo>>(true){
            override fun onFailure(t: BaseModle<getUserInfo>?, e: Throwable) {
                view?.hideLoading()
                view?.showNetworkError(e)
            }

            override fun onSuccess(t: BaseModle<getUserInfo>) {
                val phone = t.resInfo
                // The prompt is hidden only when resInfo exists and mobileConfirm is exactly 1; a
                // null resInfo, 0 or any other value shows it.
                if(phone!=null&&phone.mobileConfirm == 1){
                    view?.onShowVerifyChanged(false)
                }else{
                    view?.onShowVerifyChanged(true)
                    //需要验证手机号
                }
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * no2:获取验证码
     */
    fun requestVerifyCode(){
        view?.showLoading()
        model?.sendVerifyCode(fragment!!,object :ApiObserver<BaseModle<getVerifyCode>>(true){
            override fun onFailure(t: BaseModle<getVerifyCode>?, e: Throwable) {
                view?.hideLoading()
                view?.onVerifyCodeSendFailed()
            }

            override fun onSuccess(t: BaseModle<getVerifyCode>) {
                view?.onVerifyCodeSent()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }


    /**
     * no3:提交验证码
     */
    fun submitVerifyCode(verifyCode:String){
        view?.showLoading()
        // The entered code goes in as the trailing argument, after the observer.
        model?.checkVerifyCode(fragment!!,object :ApiObserver<BaseModleNoinfo>(true){
            override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
                view?.hideLoading()
                view?.showSendCodeError()
            }

            override fun onSuccess(t: BaseModleNoinfo) {
                view?.onCodeSubmitted()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
            }
        },verifyCode)
    }

    /**
     * no4:获取版块ID
     */
    fun requestTopicData(){
        view?.showLoading()
        // This calls sendVerifyCodeByType and reports only success or failure; the string in
        // resInfo is never read.
        model?.sendVerifyCodeByType(fragment!!,object:ApiObserver<BaseModle<String>>(false){
            override fun onFailure(t: BaseModle<String>?, e: Throwable) {
                view?.hideLoading()
                view?.onVerifyFailed()
            }

            override fun onSuccess(t: BaseModle<String>) {
                view?.onVerifySuccess()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }
}
