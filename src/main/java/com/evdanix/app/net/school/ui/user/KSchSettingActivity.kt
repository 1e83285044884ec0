/*
 * Builds the user settings screen: it restores switch and storage-location state from shared
 * preferences, keeps those preferences in step with push, video caching and download-location
 * choices, and handles logout and WeChat account binding. Each preference-backed setting uses the
 * stored value, not the widget, as its source of truth: a toggle reads the preference, writes back
 * the opposite, redraws the switch and passes the new value to the push or video-transfer service.
 * WeChat binding runs as a small state machine in wechatState, which is fed by the bind-status
 * request and then moved by authorization callbacks and the bind and unbind calls. The storage
 * popup reads and writes the SD-card choice, and afterwards the labels on the main screen are
 * refreshed.
 */
package com.evdanix.app.net.school.ui.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.evdanix.app.duiacommon.AppConfig
import com.evdanix.app.duiacommon.helper.SdCardChoiceSettings
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper
import com.evdanix.app.duiacommon.helper.StorageUtils
import com.evdanix.app.net.school.R
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity
import com.evdanix.app.net.school.viewmodel.SchWechatVM
import com.evdanix.ssx.lib_common.ui.dialog.CommonDialog
import com.evdanix.ssx.lib_common.ui.widget.DrawableSwitch
import com.evdanix.ssx.lib_common.utils.DrawableUtils
import com.evdanix.ssx.lib_common.utils.PermissionIntents
import com.evdanix.ssx.lib_common.utils.ScreenUtil
import com.evdanix.ssx.lib_common.utils.SharedPrefUtil
import com.evdanix.videotransfer.VideoTransferHelper
import com.pysun.http.ApiException2
import com.pysun.http.ConsumerObserver
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Registered as an ARouter destination; the activity is itself the click listener for the fixed
 * setting rows and the ShareSDK callback target for WeChat authorization.
 */
@SuppressLint("ClickableViewAccessibility")
@Route(path = "/sch/user/KSchSettingActivity")
class KSchSettingActivity : DuiaBaseActivity(), View.OnClickListener, PlatformActionListener {

    override fun getLayoutId() = R.layout.sch_activity_setting

    /**
     * Creates the WeChat binding view model scoped to this activity; bindViews and the bind and
     * unbind handlers use it, so it has to be set before any of them run, or the lateinit access
     * throws.
     */
    override fun initViewModel() {
        super.initViewModel()
        schWechatVM = ViewModelProviders.of(this).get(SchWechatVM::class.java)
    }

    /**
     * Settings are loaded and row listeners attached only after super.onCreate, because both steps
     * look up views from the content layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadSettings()
        bindClickListeners()
    }

    /**
     * Reads three switch preferences with their defaults (alert on, auto cache off, mobile-network
     * cache off) and shows the current download location. It also sets hasSdCard, which onClick
     * later uses to decide whether the location popup may open.
     */
    @SuppressLint("SetTextI18n")
    fun loadSettings() {
        //是否有sd卡
        hasSdCard = StorageUtils.hasStorage(this.applicationContext)
        findViewById<TextView>(R.id.sch_bar_title).text = "设置"

        val isAlertOpen = SharedPrefUtil.getBoolean(applicationContext, "is_alert_open_class", true)
        findViewById<DrawableSwitch>(R.id.iv_set_alert).setSwitchOn(isAlertOpen)

        val isAutoCache = SharedPrefUtil.getBoolean(applicationContext, "is_start_cache", false)
        findViewById<DrawableSwitch>(R.id.iv_start_cache).setSwitchOn(isAutoCache)

        val is234Cache = SharedPrefUtil.getBoolean(applicationContext, "is_start_234cache", false)
        findViewById<DrawableSwitch>(R.id.iv_234_cache).setSwitchOn(is234Cache)

        //设置文件存储地址的显示
        if (hasSdCard) {
            val isChooseSD = SharedPrefUtil.getBoolean(applicationContext, "is_choose_SDCard", true)
            if (isChooseSD) {
                findViewById<TextView>(R.id.tv_download_choose_name).text = "SD卡存储"
                //sd卡的可用空间
                findViewById<TextView>(R.id.tv_download_choose_size).text =
                    StorageUtils.getAvailableSpaceText(StorageUtils.getStoragePath(this))
            } else {
                findViewById<TextView>(R.id.tv_download_choose_name).text = "手机存储"
                //手机存储的可用空间
                findViewById<TextView>(R.id.tv_download_choose_size)
                    .text = StorageUtils.getAvailableSpaceText(
                    Environment.getExternalStorageDirectory()
                        .path
                )
            }
        } else {
            findViewById<TextView>(R.id.tv_download_choose_name).text = "手机存储"
            //手机存储的可用空间
            findViewById<TextView>(R.id.tv_download_choose_size).text =
                StorageUtils.getAvailableSpaceText(Environment.getExternalStorageDirectory()
                    .path)
        }
    }

    /**
     * Sets up the parts of the screen that depend on runtime state: the version row, the logout
     * button, the switch listeners, the privacy and permission rows, and the WeChat row, whose
     * label is filled in asynchronously from the bind-status request.
     */
    override fun bindViews() {
        super.bindViews()
        setThemeColor(R.color.sch_white)
        //隐藏版本号
        val config = AppConfig.getInstance()
        // The version row is hidden only when the configured app key equals the literal "release";
        // any other key shows the row with a "V" prefix.
        if ("release" == config.appKey) {
            findViewById<RelativeLayout>(R.id.rl_setting_version).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_setting_version).visibility = View.VISIBLE
            //显示版本号
            findViewById<TextView>(R.id.tv_current_version)?.let {
                it.text = "V${AppConfig.getInstance().accessToken}"
            }
        }

        val normalColor = ContextCompat.getColor(applicationContext, R.color.main_theme_color)
        val disableColor = Color.parseColor("#D5D5D5")
        // A logged-out user gets a grey, disabled logout button. A logged-in user gets the theme
        // colour and an enabled button. Both backgrounds use the same 9dp corner radius, so only
        // colour and clickability change.
        val isLogined = SkuSwitchHelper.isLoggedIn()
        if (isLogined) {
            findViewById<Button>(R.id.quit_bt)
                .background = DrawableUtils.createRoundedBackground(
                normalColor,
                normalColor,
                0,
                ScreenUtil.dpToPx(9f)
            )
            findViewById<Button>(R.id.quit_bt).isEnabled = true
        } else {
            findViewById<Button>(R.id.quit_bt)
                .background = DrawableUtils.createRoundedBackground(
                disableColor,
                disableColor,
                0,
                ScreenUtil.dpToPx(9f)
            )
            findViewById<Button>(R.id.quit_bt).isEnabled = false
        }

        //设置开关监听
        findViewById<DrawableSwitch>(R.id.iv_set_alert).let {
            // The state passed to the listener is ignored. toggleAlertSwitch flips the stored
            // preference instead, so a tap on the switch and a tap on its row (handled in onClick)
            // both log the same analytics event and give the same result.
            val kk: DrawableSwitch.OnSwitchListener = DrawableSwitch.OnSwitchListener { state ->
                MobclickAgent.onEvent(
                    this@KSchSettingActivity,
                    "push",
                    "我-设置-推送提醒"
                )
                toggleAlertSwitch()
            }
            it.setListener(kk)
        }

        findViewById<DrawableSwitch>(R.id.iv_start_cache).let {
            val kk: DrawableSwitch.OnSwitchListener = DrawableSwitch.OnSwitchListener { state ->
                MobclickAgent.onEvent(
                    this@KSchSettingActivity,
                    "cache",
                    "我-设置-自动缓存"
                )
                toggleAutoCache()
            }
            it.setListener(kk)
        }

        findViewById<DrawableSwitch>(R.id.iv_234_cache).let {
            // Unlike the other two switches, this one logs no analytics event before it toggles.
            val kk: DrawableSwitch.OnSwitchListener = DrawableSwitch.OnSwitchListener { state ->
                toggle234Cache()
            }
            it.setListener(kk)
        }

        findViewById<RelativeLayout>(R.id.ssx_rl_privacy_policy).setOnClickListener {
            SkuSwitchHelper.openLicense(this)
        }

        // While wechatState is still -1 (status not yet loaded), taps do nothing. With 1 the
        // unbind confirmation opens, and with 0 WeChat authorization starts.
        findViewById<RelativeLayout>(R.id.ssx_rl_wechat).setOnClickListener {
            if (wechatState == 1) {
                showUnbindDialog()
            } else if (wechatState == 0) {
                authorizeWechat()
            }
        }

        findViewById<RelativeLayout>(R.id.rl_setting_version).let {
            it.setOnClickListener { }
        }


        // Any emitted status value is stored as-is, but only 1 shows the bound label. A value such
        // as 2 shows the unbound label, and taps on the row then do nothing because neither branch
        // above matches.
        schWechatVM.getBindStatus(SkuSwitchHelper.getUserId()).subscribe(
            ConsumerObserver(
                Consumer {
                    wechatState = it
                    findViewById<TextView>(R.id.ssx_tv_wechat)
                        .text = if (wechatState == 1) "已绑定" else "未绑定"
                },
                Consumer {
                    // On a failed status request the account is treated as unbound, so the row
                    // still offers binding instead of staying inert at -1.
                    wechatState = 0
                    findViewById<TextView>(R.id.ssx_tv_wechat)
                        .text = "未绑定"
                }
            )
        )

        findViewById<RelativeLayout>(R.id.ssx_rl_set_permission).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // startActivity throws ActivityNotFoundException when no activity resolves the
                    // intent, so the app-settings intent falls back to a second, more general
                    // intent.
                    try {
                        this@KSchSettingActivity.startActivity(PermissionIntents.appSettingsIntent(this@KSchSettingActivity))
                    } catch (e: Exception) {
                        this@KSchSettingActivity.startActivity(PermissionIntents.fallbackIntent(this@KSchSettingActivity))
                    }
                }
            })
        }
    }

    /**
     * Stops with a toast when the WeChat client is not installed. Otherwise it clears any stored
     * authorization for the platform so that the request below goes through a fresh authorization,
     * and the result arrives in onComplete, onError or onCancel.
     */
    private fun authorizeWechat() {
        val wechat: Platform = ShareSDK.getPlatform(Wechat.NAME)
        if (!wechat.isClientValid()) {
            Toast.makeText(this, "微信未安装,请先安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        wechat.removeAccount(true)
        loginWithPlatform(wechat)
    }

    /**
     * Confirming calls the view model's getOpenId with the numeric user id. Either a success or an
     * ApiException2 with code "code_data_null" counts as a completed unbind and sets wechatState
     * to 0; any other error only shows a failure toast and leaves the state unchanged.
     */
    private fun showUnbindDialog() {
        val dialog: CommonDialog = CommonDialog.newInstance(
            "",
            "解绑后\n将无法继续使用微信登录\n当前账号",
            "取消",
            "确认解绑"
        )
        dialog.setOnConfirmClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                schWechatVM.getOpenId(SkuSwitchHelper.getUserId().toLong())
                    .subscribe(
                        ConsumerObserver(
                            Consumer {
                                wechatState = 0
                                findViewById<TextView>(R.id.ssx_tv_wechat)
                                    .text = "未绑定"
                                Toast.makeText(this@KSchSettingActivity, "解除绑定成功", Toast.LENGTH_SHORT).show()
                            },
                            Consumer {
                                if (it is ApiException2 && "code_data_null" == it.getCode()) {
                                    wechatState = 0
                                    findViewById<TextView>(R.id.ssx_tv_wechat)
                                        .text = "未绑定"
                                    Toast.makeText(this@KSchSettingActivity, "解除绑定成功", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@KSchSettingActivity, "解除绑定失败，稍后再试！", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        )
                    )
            }
        })
        dialog.show(supportFragmentManager, "wechat")
    }

    /**
     * Registers this activity as the listener before requesting the user info, so the result
     * reaches the PlatformActionListener overrides below. A null platform is silently ignored.
     */
    private fun loginWithPlatform(platform: Platform?) {
        if (platform != null) {
            platform.setPlatformActionListener(this)
            platform.SSOSetting(false)
            platform.showUser(null)
        }
    }

    /**
     * Runs only when the authorization returned data. It sends the user id, the openid from the
     * returned map and the stored token to bindWechat. On success wechatState becomes 1 and the
     * row label updates, so the next tap on the row opens the unbind dialog.
     */
    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String?, Any?>?) {
        if (hashMap != null) {
            val userId = SkuSwitchHelper.getUserId().toLong()
            val openId = hashMap["openid"] as String
            val token = SharedPrefsHelper.getStoredId(this)
            schWechatVM.bindWechat(userId, openId, token)
                .subscribe(
                    ConsumerObserver(
                        Consumer<String> {
                            wechatState = 1
                            findViewById<TextView>(R.id.ssx_tv_wechat)
                                .text = "已绑定"
                            Toast.makeText(this@KSchSettingActivity, "绑定成功", Toast.LENGTH_SHORT).show()
                        },
                        Consumer<Throwable> {
                            if (it is ApiException2) {
                                // Code "-1" shows the server's message, and only when that message
                                // is non-null.
                                if ("-1" == it.getCode()) {
                                    val message = it.message
                                    if (message != null) {
                                        Toast.makeText(
                                            this@KSchSettingActivity,
                                            message,
                                            Toast.LENGTH_SHORT
                                        )
                                            .show()
                                    }
                                } else if ("code_data_null" == it.getCode()) {
                                    // As with unbinding, "code_data_null" is handled as a
                                    // successful bind.
                                    wechatState = 1
                                    findViewById<TextView>(R.id.ssx_tv_wechat)
                                        .text = "已绑定"
                                    Toast.makeText(this@KSchSettingActivity, "绑定成功", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                Toast.makeText(this@KSchSettingActivity, "绑定失败,请稍后再试！", Toast.LENGTH_SHORT).show()
                            }
                        }
                    )
                )
        }
    }

    /**
     * Clears the stored authorization after a failure, so the next attempt in authorizeWechat
     * starts from a clean account.
     */
    override fun onError(platform: Platform, i: Int, throwable: Throwable?) {
        platform.removeAccount(true)
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show()
    }

    override fun onCancel(platform: Platform?, i: Int) {
        Toast.makeText(this, "授权取消", Toast.LENGTH_SHORT).show()
    }

    /**
     * 绑定所有可点击view对应的监听器
     */
    fun bindClickListeners() {

        // The three setting rows call the same toggle methods as their DrawableSwitch listeners,
        // so tapping either the row or the switch flips the same preference.
        findViewById<Button>(R.id.quit_bt).setOnClickListener(this)
        findViewById<ImageView>(R.id.sch_bar_back).setOnClickListener(this)

        //推送提醒开关
        findViewById<RelativeLayout>(R.id.rl_setting_01).setOnClickListener(this)
        //自动缓存开关
        findViewById<RelativeLayout>(R.id.rl_setting_02).setOnClickListener(this)
        //4G环境缓存开关
        findViewById<RelativeLayout>(R.id.rl_setting_03).setOnClickListener(this)
        //设置文件存储选择
        findViewById<RelativeLayout>(R.id.rl_setting_download_path_choose).setOnClickListener(this)
    }

    /**
     * Confirming the dialog only registers a LoginManager switch listener. The toast, the logout
     * and the finish all happen inside onSwitch, whenever LoginManager calls it.
     */
    private fun showQuitDialog() {
        val dialog = CommonDialog.newInstance(
            getString(R.string.comm_quit_title), getString(
                R.string.comm_quit_content
            ), getString(R.string.comm_quit_cancel),
            getString(R.string.comm_quit_quit)
        )
        dialog.setOnConfirmClickListener {
            LoginManager.getInstance().setSwitchListener(object : LoginManager.SwitchListener {
                override fun onSwitch() {
                    Toast.makeText(this@KSchSettingActivity, "退出成功", Toast.LENGTH_SHORT).show()
                    SkuSwitchHelper.logoutAndClear(applicationContext)
                    // The finish is delayed by 400 ms on an Rx timer. The subscription is handed
                    // to addDisposable rather than left unmanaged.
                    addDisposable(
                        Completable.timer(
                            400L,
                            TimeUnit.MILLISECONDS
                        ).subscribe(
                            {
                                finish()
                            })
                    )
                }
            })
        }
        dialog.show(supportFragmentManager, "quit")
    }

    /**
     * The preference is read fresh each time instead of taken from the switch, so repeated calls
     * alternate on, off, on. Only turning the alert on shows a confirmation toast.
     */
    private fun toggleAlertSwitch() {
        val alertOpen = SharedPrefUtil.getBoolean(applicationContext, "is_alert_open_class", true)
        if (alertOpen) {
            findViewById<DrawableSwitch>(R.id.iv_set_alert).setSwitchOn(false)
            SharedPrefUtil.putBoolean3(applicationContext, "is_alert_open_class", false)
            // Push delivery is paused or resumed through JPush at the same moment as the
            // preference, so the stored flag and the push service change together.
            JPushInterface.stopPush(applicationContext)
        } else {
            findViewById<DrawableSwitch>(R.id.iv_set_alert).setSwitchOn(true)
            SharedPrefUtil.putBoolean3(applicationContext, "is_alert_open_class", true)
            val toast = Toast.makeText(this, "设置成功!", Toast.LENGTH_SHORT)
            toast.show()
            JPushInterface.resumePush(applicationContext)
        }
    }


    /**
     * Same read-invert-write pattern as toggleAlertSwitch, for is_start_cache (default false). The
     * new value is passed to VideoTransferHelper as the auto-cache permission.
     */
    private fun toggleAutoCache() {
        val alertOpen = SharedPrefUtil.getBoolean(applicationContext, "is_start_cache", false)
        if (alertOpen) {
            findViewById<DrawableSwitch>(R.id.iv_start_cache).setSwitchOn(false)
            SharedPrefUtil.putBoolean3(applicationContext, "is_start_cache", false)
            VideoTransferHelper.getInstance().setAllowCacheAuto(false)
        } else {
            findViewById<DrawableSwitch>(R.id.iv_start_cache).setSwitchOn(true)
            SharedPrefUtil.putBoolean3(applicationContext, "is_start_cache", true)
            VideoTransferHelper.getInstance().setAllowCacheAuto(true)
        }
    }


    /**
     * Same pattern for is_start_234cache (default false); the new value controls whether
     * VideoTransferHelper may cache over mobile networks.
     */
    private fun toggle234Cache() {
        val alertOpen = SharedPrefUtil.getBoolean(applicationContext, "is_start_234cache", false)
        if (alertOpen) {
            findViewById<DrawableSwitch>(R.id.iv_234_cache).setSwitchOn(false)
            SharedPrefUtil.putBoolean3(applicationContext, "is_start_234cache", false)
            VideoTransferHelper.getInstance().setAllow234GCache(false)
        } else {
            findViewById<DrawableSwitch>(R.id.iv_234_cache).setSwitchOn(true)
            SharedPrefUtil.putBoolean3(applicationContext, "is_start_234cache", true)
            VideoTransferHelper.getInstance().setAllow234GCache(true)
        }
    }





    /**
     * Dispatches on the view id for the views registered in bindClickListeners. The push and cache
     * rows log the same analytics events as their switch listeners; the mobile-network cache row
     * logs none.
     */
    override fun onClick(v: View) {

        val id = v.id
        if (R.id.quit_bt == id) {
            showQuitDialog()
        } else if (R.id.sch_bar_back == id) {
            onBackPressed()
        } else if (R.id.rl_setting_01 == id) {
            MobclickAgent.onEvent(this, "push", "我-设置-推送提醒")
            //开启或关闭推送提醒
            toggleAlertSwitch()
        } else if (R.id.rl_setting_02 == id) {
            MobclickAgent.onEvent(this, "cache", "我-设置-自动缓存")
            //开启或关闭自动缓存
            toggleAutoCache()
        } else if (R.id.rl_setting_03 == id) {
            //开启或关闭2G/3G/4G环境下缓存
            toggle234Cache()
        } else if (R.id.rl_setting_download_path_choose == id) {
            // hasSdCard comes from the last loadSettings call; without external storage the picker
            // never opens and a toast explains why.
            if (hasSdCard)
                showPathChoosePopup()
            else {
                Toast.makeText(this, "您的手机缺少外置SD卡,无法选择!", Toast.LENGTH_SHORT).show()
            }
        }
    }



    /**
     * Opens a full-screen picker that shows the free space of phone storage and of the SD card,
     * preselects the stored choice, and on confirm saves the new choice and refreshes both labels
     * on the main screen. It also marks through SdCardChoiceSettings that the choice has been
     * shown.
     */
    fun showPathChoosePopup() {
        val contentView = LayoutInflater.from(this).inflate(
            R.layout.sch_dialog_choose_path_1,
            null
        )
        contentView.findViewById<TextView>(R.id.tv_space_phone).setText(
            StorageUtils.getAvailableSpaceText(Environment.getExternalStorageDirectory().path)
        )
        contentView.findViewById<TextView>(R.id.tv_space_sd).setText(
            StorageUtils.getAvailableSpaceText(
                StorageUtils.getStoragePath(
                    applicationContext
                )
            )
        )

        // A new PopupWindow replaces the stored reference on every call; the confirm and cancel
        // handlers dismiss whatever popupWindow holds when they run.
        popupWindow = PopupWindow(
            contentView,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        val parent = findViewById<View>(R.id.ll_root)
        popupWindow?.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)

        // Tapping a row toggles its own checkbox, and checking one box unchecks the other.
        // Example: with SD checked, tapping the phone row gives phone checked and SD unchecked,
        // and tapping it again leaves both unchecked.
        contentView.findViewById<RelativeLayout>(R.id.rl_phone)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    if (contentView.findViewById<CheckBox>(R.id.checkbox_phone)?.isChecked!!) {
                        contentView.findViewById<CheckBox>(R.id.checkbox_phone).isChecked = false
                    } else {
                        contentView.findViewById<CheckBox>(R.id.checkbox_phone).isChecked = true
                        contentView.findViewById<CheckBox>(R.id.checkbox_sd).isChecked = false
                    }
                }
            })

        contentView.findViewById<RelativeLayout>(R.id.rl_sd)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    if (contentView.findViewById<CheckBox>(R.id.checkbox_sd)?.isChecked!!) {
                        contentView.findViewById<CheckBox>(R.id.checkbox_sd).isChecked = false
                    } else {
                        contentView.findViewById<CheckBox>(R.id.checkbox_sd).isChecked = true
                        contentView.findViewById<CheckBox>(R.id.checkbox_phone).isChecked = false
                    }
                }
            })

        //根据sp中的内容显示CheckBox的状态
        val isChooseSD = SharedPrefUtil.getBoolean(applicationContext, "is_choose_SDCard", true)
        // The initial checkbox state is applied after the row listeners are attached. Setting
        // isChecked directly does not trigger the row click listeners, so the order does not
        // matter.
        if (isChooseSD) {
            contentView.findViewById<CheckBox>(R.id.checkbox_sd).isChecked = true
            contentView.findViewById<CheckBox>(R.id.checkbox_phone).isChecked = false
        } else {
            contentView.findViewById<CheckBox>(R.id.checkbox_sd).isChecked = false
            contentView.findViewById<CheckBox>(R.id.checkbox_phone).isChecked = true
        }

        //标记已展示过存储位置选择
        SdCardChoiceSettings.setHasShownChoose(applicationContext, true)

        //popupwindow确定按钮
        contentView.findViewById<TextView>(R.id.pop_ok_tv)
            .setOnClickListener(object : View.OnClickListener {

                // Reads both checkboxes when confirm is pressed, saves the derived choice, and
                // updates the location name and free-space text on the settings screen to match
                // before closing the popup.
                override fun onClick(v: View) {
                    if (!contentView.findViewById<CheckBox>(R.id.checkbox_sd)?.isChecked!!
                        && !contentView.findViewById<CheckBox>(R.id.checkbox_phone)?.isChecked!!
                    ) {
                        //SD卡与手机存储都没有被选择
                        Toast.makeText(this@KSchSettingActivity, "请选择一个存储位置", Toast.LENGTH_SHORT).show()
                    }

                    //sd卡checkbox被勾选,或者手机checkbox没有被勾选,就选择SD卡存储
                    val chooseSD =
                        (contentView.findViewById<CheckBox>(R.id.checkbox_sd)?.isChecked!!
                                || !contentView.findViewById<CheckBox>(R.id.checkbox_phone)?.isChecked!!)
                    // Example: SD checked gives true, phone checked alone gives false, and both
                    // unchecked also gives true because the phone box is not checked.
                    SdCardChoiceSettings.setSdCardChosen(applicationContext, chooseSD)

                    if (chooseSD) {
                        findViewById<TextView>(R.id.tv_download_choose_name).text = "SD卡存储"

                        val space = StorageUtils.getAvailableSpaceText(
                            StorageUtils.getStoragePath(
                                applicationContext
                            )
                        )
                        findViewById<TextView>(R.id.tv_download_choose_size).text = space
                    }else{
                        findViewById<TextView>(R.id.tv_download_choose_name).text = "手机存储"

                        val space = StorageUtils.getAvailableSpaceText(
                            Environment.getExternalStorageDirectory().path
                        )
                        findViewById<TextView>(R.id.tv_download_choose_size).text = space
                    }
                    // Dismisses the popup only after the preference and both labels are updated,
                    // so the main screen already shows the new location when it becomes visible
                    // again.
                    popupWindow?.dismiss()
                }
            })

        //popupwindow取消按钮
        contentView.findViewById<TextView>(R.id.pop_cancle_tv)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    popupWindow?.dismiss()
                }
            })
    }

    /**
     * Readable from outside but only assigned here, by showPathChoosePopup; it stays null until
     * the picker has been opened once.
     */
    var popupWindow: PopupWindow? = null
        private set

    //是否有sd卡的标识
    private var hasSdCard = false

    /**
     * Set in initViewModel. It drives the bind-status, bind and unbind requests.
     */
    private lateinit var schWechatVM: SchWechatVM

    /**
     * -1 means the bind status has not been loaded yet, 0 means unbound and 1 means bound;
     * bindViews, onComplete and the unbind dialog update it alongside the row label.
     */
    private var wechatState = -1
}
