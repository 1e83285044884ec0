/*
 * Base screen for the app's activities: it shows a shared outer layout and inflates each
 * subclass's own layout, from getLayoutId(), inside it. onCreate then sets up the status bar,
 * registers with EventBus, and calls initViews() before initData(). The outer layer's overlay for
 * loading, empty and other states is driven by showEmpty, hideEmpty and the dialog helpers. The
 * same views are fetched by id through findView's cache. Lifecycle callbacks also log each change
 * and report page start and end to analytics.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.evdanix.duiba.duiabang_core.view.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description：base activity
 */
abstract class BaseActivity : RxAppCompatActivity(), SlidingPaneLayout.PanelSlideListener, ClickCallback {
    //沉浸式状态栏
    protected var immersionBar: ImmersionBar? = null
    //进度条
    private var progressDialog: Dialog? = null
    //加载对话框
    private var loadingDialog: LoadingDialog? = null
    /**
     * Maps a view id to the view found for it, so repeated findView calls skip findViewById; it is
     * created on first use and lives as long as the activity.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Simple class name of the concrete subclass, used as the log tag in every lifecycle log.
     */
    val className: String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e(className, "onCreate")
        super.onCreate(savedInstanceState)

        // The base layout must be set before findView(R.id.baseOutLayer) can find the outer layer,
        // and the subclass layout is inflated into that layer rather than set directly.
        setContentView(R.layout.duiabang_activity_base)

        var baseOuterLayer = findView(R.id.baseOutLayer) as BaseOuterLayer?
        baseOuterLayer?.inflateContent(this, getLayoutId())

       // Status-bar setup runs only above API 20; for models whose name contains "vivo" or "OPPO"
       // (case-sensitive), it also needs API 23 or higher, so such a device on API 22 keeps the
       // default bar.
       if(Build.VERSION.SDK_INT>20){
           val mModel = Build.MODEL
           android.util.Log.e("xinhao", mModel.toString())
           if (mModel.contains("vivo") || mModel.contains("OPPO")) {
               if(Build.VERSION.SDK_INT>=23){
                   initImmersionBar()
               }
           } else {
               initImmersionBar()
           }
       }
        // The isRegistered guard matters because EventBus rejects a second register of the same
        // subscriber; the "0" posted next reaches every registered String subscriber, including
        // this activity's empty basegetEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //Sticky黏性使用
        EventBus.getDefault().post("0")
        // Subclass hooks run only after the content layout is inflated, so views are bound before
        // data loading starts.
        initViews()
        initData()
    }

    override fun onStart() {
        super.onStart()
        Log.e(className, "onStart")
    }

    override fun onRestart() {
        super.onRestart()
        Log.e(className, "onRestart")
    }


    fun getAppContext(): Context {
        return this.applicationContext
    }

    /**
     * With the default barColor of -1 the colour resource bang_color4 is used; any value of 0 or
     * more is passed as the status bar colour. The bar is full screen, dark-font, not fitted to
     * system windows and ignores the keyboard.
     */
    open fun initImmersionBar(barColor: Int = -1) {
        immersionBar = ImmersionBar.with(this)
        immersionBar?.let {
            it.fullScreen(true)
                    ?.statusBarDarkFont(true, 0.2f)
                    ?.statusBarColor(if (barColor > -1) barColor else R.color.bang_color4)
                    ?.fitsSystemWindows(false)
                    ?.keyboardEnable(false)
                    ?.init()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.e(className, "onPause")
        // Page end and pause are reported under localClassName, matching the page start and resume
        // sent from onResume.
        MobclickAgent.onPageEnd(localClassName+"");
        MobclickAgent.onPause(applicationContext)
        XlogApi.e("PagePathPause",localClassName)
    }

    override fun onResume() {
        super.onResume()
        Log.e(className, "onResume")
        MobclickAgent.onPageStart(localClassName+""); // 统计页面
        MobclickAgent.onResume(applicationContext)
        XlogApi.e("PagePathResume",localClassName)
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.e(className, "onDestroy")
        // Clearing the bar reference and unregistering pair with initImmersionBar and the
        // registration done in onCreate.
        immersionBar = null
        EventBus.getDefault().unregister(this)
    }

    abstract fun getLayoutId(): Int

    /**
     * init all views and add events
     */
    abstract fun initViews()

    /**
     * init data
     */
    abstract fun initData()


    /**
     * Opening the sliding pane fully closes the screen; the (0, 0) transition removes the exit
     * animation so the slide itself is the only motion.
     */
    override fun onPanelOpened(panel: View) {
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {
    }

    override fun onPanelClosed(panel: View) {
    }

    /**
     * The loading symbol is routed to showLoadingPage, which shows loadingwithpage and drops the
     * callback; any other symbol goes to the outer layer with its callback.
     */
    fun showEmpty(symbol: BaseSubstituteEnum, callback: ((BaseSubstituteEnum) -> Unit)? = null) {
        if (symbol == BaseSubstituteEnum.loading) {
            showLoadingPage()
        } else {
            (findView(R.id.baseOutLayer) as BaseOuterLayer).showSubstitute(symbol, callback)
        }
    }

    /**
     * Hides the substitute overlay, and dismissLoadingDialog then hides it again and closes the
     * loading dialog if one is showing.
     */
    fun hideEmpty() {
        (findView(R.id.baseOutLayer) as BaseOuterLayer).hideSubstitute()
        dismissLoadingDialog()
    }




    /**
     * Sticky, posting-thread handler for String events; it does nothing, but its presence gives
     * this class a subscriber method, which EventBus requires for register.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    fun basegetEvent(s: String) {
    }

    /**
     * The dialog is built once and reused on later calls; the text argument is not read.
     */
    fun showProgressDialog(text: String? = null) {
        if (progressDialog == null) {
            // KeyFilter swallows only SEARCH and HOME, so BACK still cancels the dialog because it
            // is cancelable, while touches outside do not.
            var keyFilter = KeyFilter
            progressDialog = Dialog(this, R.style.KjbLibActionSheetDialogStyle)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setOnKeyListener(keyFilter)
            progressDialog!!.setCancelable(true)
            progressDialog!!.setContentView(R.layout.duiabang_dialog_loading_process)
        }

        // Any exception from show is printed and swallowed, so a failed show never crashes the
        // caller.
        try {
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Besides closing the dialog, this also hides the outer layer's substitute view.
     */
    fun hideProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            try {
                progressDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (findView(R.id.baseOutLayer) as BaseOuterLayer).hideSubstitute()
    }


    fun showLoadingPage() {
        (findView(R.id.baseOutLayer) as BaseOuterLayer).showSubstitute(BaseSubstituteEnum.loadingwithpage, null)
    }

    /**
     * Closes the loading dialog only when it exists and is showing, then hides the substitute view
     * whatever the dialog state.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing()) {
            try {
                loadingDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (findView(R.id.baseOutLayer) as BaseOuterLayer).hideSubstitute()
    }


    /**
     * When shouldHideKeyboard() is true, a finger-down outside the focused EditText hides the soft
     * keyboard; the event is still passed to super, so the touched view handles it as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (shouldHideKeyboard()) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = currentFocus
                if (isTouchOutsideEditText(v, ev)) {
                    // 收起软键盘
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断触控是否位于输入框外部
     * @param v 输入框
     * @param event 触控事件
     * @return true, isOutside
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        // Returns false when nothing is focused or the focus is not an EditText, so the keyboard
        // is left alone in those cases.
        return if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            // Bounds are strict: for a 300×50 field at (100, 200), a touch at x = 100 or y = 250
            // counts as outside, and one at (150, 220) counts as inside.
            !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        } else false
    }

    /**
     * 默认输入框获取焦点时, 点击输入框区域外的区域将隐藏键盘
     * 如果子activity需要点击其它区域隐藏键盘, 则需要重写方法
     * @return hideKeyboard
     */
    open fun shouldHideKeyboard(): Boolean {
        return true
    }

    private object KeyFilter : DialogInterface.OnKeyListener {
        override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
            // Returning true consumes SEARCH and HOME key events in the dialog; every other key
            // code returns false and keeps its normal handling.
            return i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_HOME
        }
    }

    /**
     * viewcache查找view
     */
    open fun findView(id: Int): View? {
        // The cache is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var mView = viewCache!![id]
        if (mView == null) {
            // On a cache miss the id is looked up in the activity's content and the result is
            // stored under that id.
            mView = findViewById(id)
            viewCache!![id] = mView
        }

        return mView
    }
}
