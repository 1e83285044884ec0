/*
 * Shows a non-cancelable update prompt for one VersionBean and, when the user taps the download
 * button, starts DownLoadService with the APK URL. The dialog has two modes that share one layout.
 * Update mode shows the version and release notes, and permission mode asks the user to allow
 * installs from unknown sources on Android O and later. onClick and checkInstallPermission switch
 * between the modes, and updateViews rewrites the title, message and button text to match the
 * current mode.
 */
package com.evdanix.onlineconfig.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ServiceUtils;
import com.evdanix.R;
import com.evdanix.onlineconfig.config.BuildEnv;
import com.evdanix.onlineconfig.config.OnlineUpdateAgent;
import com.evdanix.onlineconfig.bean.VersionBean;
import com.evdanix.onlineconfig.service.DownLoadService;
import com.evdanix.tool_core.helper.ToastUtils;

public class AppUpdateDialog extends AlertDialog implements View.OnClickListener {
    private final int MODE_UPDATE = 1;
    private final int MODE_PERMISSION = 2;
    /**
     * Starts in update mode. checkInstallPermission changes it to permission mode, and onClick
     * changes it back after opening settings.
     */
    private int mode = MODE_UPDATE;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView downloadView;
    private View dividerView;
    Context context;
    private VersionBean versionBean;

    public AppUpdateDialog(Context context, VersionBean versionBean) {
        super(context, R.style.Online_App_Update_Dialog_Theme);
        this.context = context;
        this.versionBean = versionBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_update_dialog);
        // The back key and outside taps never close the dialog. Within this class, only the cancel
        // button or a successful download start dismisses it.
        setCancelable(false);
        OnlineUpdateAgent.Companion.getInstance().setInternal(true);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.online_tv_title);
        messageView = (TextView) findViewById(R.id.online_tv_message);
        cancelView = (TextView) findViewById(R.id.online_tv_cancel);
        downloadView = (TextView) findViewById(R.id.online_tv_download);
        dividerView = findViewById(R.id.online_vertical_line);

        // coerce == 2: forced update, no cancel button
        if (versionBean.getCoerce() == 2) {
            dividerView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }

        cancelView.setOnClickListener(this);
        downloadView.setOnClickListener(this);

        updateViews();

        Window dialogWindow = getWindow();
        // An empty BitmapDrawable replaces the themed window background, so the layout's own
        // background is what surrounds the content.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The width is 85% of the screen width. For example, a 1080 px wide screen gives (int)
        // 918.0 = 918 px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialogWindow.setAttributes(params);
    }

    private void updateViews() {
        if (mode == MODE_UPDATE) {
            titleView.setText(context.getString(R.string.online_title) + versionBean.getVersion());
            // Each "@" in the notes becomes a line break, so "Fix bugs@Faster start" shows as two
            // lines.
            String message = versionBean.getContent().replace("@", "\n");
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
            downloadView.setText(context.getString(R.string.update));
        } else if (mode == MODE_PERMISSION) {
            titleView.setText(context.getString(R.string.permission_meassage));
            // Permission mode hides the notes and reuses the download button as a settings button.
            messageView.setVisibility(View.GONE);
            downloadView.setText(context.getString(R.string.setting));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.online_tv_download) {
            if (mode == MODE_UPDATE) {
                checkInstallPermission();
            } else if (mode == MODE_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openInstallSettings();
                mode = MODE_UPDATE;
                updateViews();
            }
        } else if (id == R.id.online_tv_cancel) {
            dismiss();
        }
    }

    private void checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If this app may not request package installs, the dialog switches to permission mode
            // instead of downloading.
            boolean isPermissionGranted = context.getPackageManager().canRequestPackageInstalls();
            if (isPermissionGranted) {
                startDownloadService();
            } else {
                mode = MODE_PERMISSION;
                updateViews();
            }
        } else {
            startDownloadService();
        }
    }

    private void openInstallSettings() {
        // The package: URI points the unknown-sources settings screen at this app's own entry.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        context.startActivity(intent);
    }

    private void startDownloadService() {
        // A running download service is never started twice. A tap during a download only shows a
        // toast.
        if (!ServiceUtils.isServiceRunning(DownLoadService.class)) {
            Intent intent = new Intent(context, DownLoadService.class);
            intent.putExtra("apkurl", versionBean.getDownloadUrl());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From O on, the service is started with startForegroundService, which expects it
                // to call startForeground soon after starting.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

            // A forced update keeps the dialog open while the download runs.
            if (versionBean.getCoerce() != 2) {
                dismiss();
            }
        } else {
            // Env code 1 uses the project's ToastUtils, and other environments show a plain Toast
            // with the same text.
            if (BuildEnv.INSTANCE.getEnvCode() == 1) {
                ToastUtils.showMessage("下载中 请稍候");
            } else {
                Toast.makeText(context, "下载中 请稍候", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
