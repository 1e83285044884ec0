/*
 * Shows the outcome of binding a phone number to a WeChat account, with its state taken only from
 * intent extras. initView reads the nicknames, phone, user info and replaceStatus. When
 * replaceStatus is false, the prompt lets the user choose whether to switch the binding. When it
 * is true, showReplaceSuccess animates into the success layout. Whenever replaceStatus is true,
 * leaving through the back key, the top back icon or the bottom back button logs the passed user
 * in again through LoginManager.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.base.contract.MvpView
import com.evdanix.tool_core.base.contract.Presenter
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.utils.UiCommonUtils
import duia.duiaapp.login.R
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager
import duia.duiaapp.login.ui.userlogin.login.presenter.ReplaceWeChatPresenter

open class ReplaceWeChatActivity : MvpActivity<Presenter>(), LoginContracts.LoginView {

    private var clReplaceWx: ConstraintLayout? = null
    private var clReplaceWx2: ConstraintLayout? = null
    private var btnReplaceWx: AppCompatTextView? = null
    private var btnNoReplaceWx: AppCompatTextView? = null
    private var tvReplaceWxAccount: AppCompatTextView? = null
    private var tvReplaceTv1: AppCompatTextView? = null
    private var tvReplaceTv3: AppCompatTextView? = null
    private var tvReplaceTv2: AppCompatTextView? = null
    private var btnReplaceWxBack: AppCompatTextView? = null
    private var tvReplaceNowState: AppCompatTextView? = null
    private var tvReplaceWxTitle: AppCompatTextView? = null

    //返回按钮
    private var ivReplaceWxBack: AppCompatImageView? = null
    //当前微信号
    private var tvReplaceNowAccount: AppCompatTextView? = null
    //绑定关系微信号
    private var tvReplaceOldAccount: AppCompatTextView? = null
    //当前用户信息
    private var userInfo: UserInfoEntity? = null
    //替换微信成功或失败
    private var replaceStatus: Boolean = false
    /**
     * Nickname of the WeChat account now in use, from the nowNickName extra.
     */
    private var nowNickName: String? = ""
    /**
     * Nickname of the account the phone is bound to now, from the nickName extra.
     */
    private var nickName: String? = ""
    private var emptyText: String = ""
    private var blankText: String = ""
    /**
     * Interpolated into the status text with a string template, so a missing phone extra prints as
     * "null".
     */
    private var phone: String? = ""

    override fun getCreateViewLayoutId(): Int = R.layout.activity_replace_wechat

    override fun createPresenter(view: MvpView?): Presenter? = buildPresenter(view)

    protected fun buildPresenter(view: MvpView?): ReplaceWeChatPresenter? =
        ReplaceWeChatPresenter(this)

    /**
     * showReplaceSuccess dereferences both containers with !!, so cl_replace_wx and cl_replace_wx2
     * must both be found here.
     */
    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        clReplaceWx = FBIA(R.id.cl_replace_wx) as ConstraintLayout?
        clReplaceWx2 = FBIA(R.id.cl_replace_wx2) as ConstraintLayout?
        btnReplaceWx = FBIA(R.id.btn_replace_wx) as AppCompatTextView?
        btnNoReplaceWx = FBIA(R.id.btn_no_replace_wx) as AppCompatTextView?
        tvReplaceWxAccount = FBIA(R.id.tv_replace_wx_account) as AppCompatTextView?
        tvReplaceTv1 = FBIA(R.id.tv_replace_tv1) as AppCompatTextView?
        tvReplaceTv3 = FBIA(R.id.tv_replace_tv3) as AppCompatTextView?
        tvReplaceTv2 = FBIA(R.id.tv_replace_tv2) as AppCompatTextView?
        btnReplaceWxBack = FBIA(R.id.btn_replace_wx_back) as AppCompatTextView?
        tvReplaceNowState = FBIA(R.id.tv_replace_now_state) as AppCompatTextView?
        tvReplaceWxTitle = FBIA(R.id.tv_replace_wx_title) as AppCompatTextView?
        ivReplaceWxBack = FBIA(R.id.iv_replace_wx_back) as AppCompatImageView?
        tvReplaceNowAccount = FBIA(R.id.tv_replace_now_account) as AppCompatTextView?
        tvReplaceOldAccount = FBIA(R.id.tv_replace_old_account) as AppCompatTextView?

    }

    override fun initDataBeforeView() {
    }

    override fun initDataAfterView() {
    }

    override fun onBackPressed() {
        // Default back handling runs first. The re-login follows only on success and passes
        // userInfo, which is null if that extra was missing.
        super.onBackPressed()
        // 如果是更换成功，需要重新登录一下
        if (replaceStatus) {
            LoginManager.getInstance().login(this, userInfo)
        }
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        // Missing string extras become null, and replaceStatus defaults to false when its extra is
        // missing.
        nickName = intent.getStringExtra("nickName")
        phone = intent.getStringExtra("phone")
        replaceStatus = intent.getBooleanExtra("replaceStatus", false)

        nowNickName = intent.getStringExtra("nowNickName")
        userInfo = intent.getSerializableExtra("userInfo") as UserInfoEntity?

        tvReplaceNowAccount?.text = nowNickName
        tvReplaceOldAccount?.text = nickName


        // true runs the success animation, while false only fills in the prompt line under the old
        // bound account.
        if (replaceStatus) showReplaceSuccess()
        else tvReplaceWxAccount?.text = "你的手机号 $phone 已被下方账号绑定"
    }

    override fun onClick(v: View?) {
        val idValue = v?.id
        when {
            // The switch and decline buttons act only before a successful switch. Once
            // replaceStatus is true, their clicks match no branch and do nothing.
            idValue == R.id.btn_replace_wx && !replaceStatus -> {
                // Result code 10 marks the switch choice for the caller. Declining finishes
                // without setting a result.
                setResult(10)
                finish()
            }


            idValue == R.id.btn_no_replace_wx && !replaceStatus -> {
                finish()
            }


            // The top back icon logs in again only after success. Otherwise it just closes the
            // screen.
            idValue == R.id.iv_replace_wx_back -> {
                if (replaceStatus) LoginManager.getInstance().login(this, userInfo)
                finish()
            }


            // The bottom back button logs in again whatever replaceStatus is.
            idValue == R.id.btn_replace_wx_back -> {
                LoginManager.getInstance().login(this, userInfo)
                finish()
            }

        }
    }

    override fun initListener() {
        BindingClickHelper.bindClick(btnNoReplaceWx, this)
        BindingClickHelper.bindClick(btnReplaceWx, this)
        BindingClickHelper.bindClick(btnReplaceWxBack, this)
        BindingClickHelper.bindClick(ivReplaceWxBack, this)

    }

    /**
     * 展示更换成功试图
     */
    private fun showReplaceSuccess() {
        // The slide distance is how far clReplaceWx sits below clReplaceWx2. For example, y values
        // of 600 and 250 give 350px. A zero or negative difference, such as both y still being 0
        // before layout, falls back to 174dp.
        var replaceHeight =
            if (clReplaceWx!!.y - clReplaceWx2!!.y > 0) clReplaceWx!!.y - clReplaceWx2!!.y else {
                UiCommonUtils.dpToPx(174f).toFloat()
            }
        // Over 200ms, clReplaceWx2 moves up by that distance while the prompt views fade out over
        // 500ms.
        var replaceWx =
            ObjectAnimator.ofFloat(clReplaceWx2, "translationY", 0f, -replaceHeight)
                .setDuration(200)
        replaceWx.start()
        animateAlpha(clReplaceWx, 1f, 0f)
        animateAlpha(tvReplaceTv1, 1f, 0f)
        animateAlpha(tvReplaceTv3, 1f, 0f)
        animateAlpha(btnReplaceWx, 1f, 0f)
        animateAlpha(btnNoReplaceWx, 1f, 0f)
        // The button is made visible before fading in from alpha 0. The faded views stay in the
        // layout at alpha 0.
        btnReplaceWxBack?.visibility = View.VISIBLE
        animateAlpha(btnReplaceWxBack, 0f, 1f)
        tvReplaceWxAccount?.setText("你的手机号 $phone 已成功绑定至当前微信号")
        tvReplaceTv2?.setText("换绑成功后自动解除之前账号绑定关系")
        tvReplaceWxTitle?.text = "换绑成功"
        tvReplaceNowState?.setText("当前微信")
        tvReplaceNowState?.background = resources.getDrawable(R.drawable.shape_green_line)
        tvReplaceNowState?.setTextColor(resources.getColor(R.color.cl_47c88a))
    }

    /**
     * Each call starts its own 500ms animator, which is neither kept nor cancelled.
     */
    private fun animateAlpha(view: View?, from: Float, to: Float) {
        var aniAlpha = ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(500)
        aniAlpha.start()
    }


}
