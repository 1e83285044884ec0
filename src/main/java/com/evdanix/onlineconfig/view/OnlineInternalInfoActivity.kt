/*
 * Shows internal-test notes passed in as a serializable extra and lets the user start the download
 * or leave. Leaving by the back icon or the system back key posts an OnlineEvent built with true
 * before finishing; OnlineUpdateAgent subscribes to that event type. The download button starts
 * DownLoadService with the bean's download URL unless the service is already running.
 */
package com.evdanix.onlineconfig.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ServiceUtils
import com.evdanix.R
import com.evdanix.onlineconfig.bean.OnlineEvent
import com.evdanix.onlineconfig.bean.OnlineInternalBean
import com.evdanix.onlineconfig.config.BuildEnv
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.tool_core.helper.ToastUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus

class OnlineInternalInfoActivity : RxAppCompatActivity(), View.OnClickListener {

    private var internalBean: OnlineInternalBean.InternalInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_online_internal_info)

        // A missing extra, or one of another type, leaves internalBean null, so the content shows
        // empty and the URL is null.
        internalBean = intent.getSerializableExtra("internalBean")  as? OnlineInternalBean.InternalInfoBean
        this.initViews()
    }

    private fun initViews() {
        // An @ in the content marks a line break, so "a@b" shows as two lines.
        var content = internalBean?.content?.replace("@", "\n")
        var internalContent = findViewById<TextView>(R.id.online_internal_content)
        internalContent.text = content

        var backBtn = findViewById<ImageView>(R.id.online_internal_back)
        backBtn.setOnClickListener(this)

        var downLoadBtn = findViewById<TextView>(R.id.online_internal_download)
        downLoadBtn.setOnClickListener(this)

    }

    override fun onClick(v: View){
        if (v.id == R.id.online_internal_back) {
            EventBus.getDefault().post(OnlineEvent(true))
            finish()
        } else if (v.id == R.id.online_internal_download) {
            startDownload()
        }
    }


    override fun onBackPressed() {
        EventBus.getDefault().post(OnlineEvent(true))
        super.onBackPressed()
    }

    /**
     * 开始下载
     */
    private fun startDownload() {

        // The flag key ends with the AppUtils.getAppVersionName() value, so the flag is stored separately per value.
        SPUtils.getInstance("local-config").put("is_internal_will_overdue_show" + AppUtils.getAppVersionName(), true)
        // The flag above is written on every tap, even when the service is already running and
        // only the toast appears.
        if (!ServiceUtils.isServiceRunning(DownLoadService::class.java)) {
            val intent = Intent(this, DownLoadService::class.java)
            intent.putExtra("apkurl", internalBean?.downloadUrl)
            // From API 26 a background startService is restricted, and startForegroundService
            // requires the service to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        } else {
            // Env code 1 sends the message through the app's ToastUtils; any other code uses a
            // plain Toast.
            if(BuildEnv.getEnvCode()== 1){
                ToastUtils.showMessage("下载中 请稍候")
            }else{
                Toast.makeText(this, "下载中 请稍候", Toast.LENGTH_SHORT).show()
            }

        }

    }

}
