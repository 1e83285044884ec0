/*
 * Turns the server's PDF export result into a background download task and shows the matching
 * dialogs. handleExportResult() maps a null result to the failure dialog, code -1 to the limit
 * dialog and code 1 to a TextDownTaskInfo saved under the app cache's qbank_pdf folder; other
 * codes do nothing. Whether the task starts at once depends on Wi-Fi and the stored mobile-data
 * settings. Every task started here is followed by the added-to-cache dialog, whose button
 * notifies the host app and the export screens through a local broadcast and two event buses.
 */
package com.evdanix.qbank.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.bean.ChangeExportPdfStateEvent;
import com.evdanix.qbank.bean.ExportPdfVo;
import com.evdanix.qbank.utils.download.DownloadHelper;
import com.evdanix.qbank.view.CommonDialog2;
import com.evdanix.settings.DownloadSettings;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

public class PdfExportHelper {
    /**
     * The single button has an empty handler, so nothing follows the acknowledgement.
     */
    public static void showExportFailedDialog(Activity activity) {
        new CommonDialog2(activity)
                .setTitleText("导出失败")
                .setContentText("错题导出失败，请再次尝试")
                .setStyle(0)
                .setButtonText("知道了")
                .setDismissible(false)
                .setSingleListener(new CommonDialog2.SingleButtonListener() {
                    @Override
                    public void onConfirm() {

                    }
                }).show();
    }

    /**
     * Uses the same single-button form as the failure dialog and is shown for result code -1.
     */
    public static void showExportLimitDialog(Activity activity) {
        new CommonDialog2(activity)
                .setTitleText("数量上限")
                .setContentText("最多一次性可导出300道,本次导出已超过数量上限")
                .setStyle(0)
                .setButtonText("知道了")
                .setDismissible(false)
                .setSingleListener(new CommonDialog2.SingleButtonListener() {
                    @Override
                    public void onConfirm() {

                    }
                }).show();
    }

    /**
     * Confirming notifies three listeners in turn: the host app through a local broadcast with
     * action type 8, EventBus subscribers with export state false, and the pdf-homework
     * LiveEventBus channel with "success".
     */
    public static void showAddedToCacheDialog(Activity activity) {
        new CommonDialog2(activity)
                .setTitleText("加入缓存")
                .setContentText("点击【我的】页面，在资料下载中即可查看导出内容，30天后失效")
                .setStyle(0)
                .setButtonText("去看看")
                .setDismissible(false)
                .setSingleListener(new CommonDialog2.SingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.setAction(AppContextHolder.getApplication().getPackageName() + ".QBANK_ACTION");
                        intent.putExtra("QBANK_ACTION_TYPE", 8);
                        LocalBroadcastManager.getInstance(AppContextHolder.getApplication()).sendBroadcast(intent);
                        EventBus.getDefault().post(new ChangeExportPdfStateEvent(false));
                        LiveEventBus.get("LiveEventBus-pdfhomework-result").post("success");
                    }
                }).show();
    }

    /**
     * Only builds the path string <cache dir>/qbank_pdf/<fileName>, for example …/qbank_pdf/x.pdf
     * for "x.pdf"; it creates no folder.
     */
    public static String getPdfCachePath(String fileName) {
        return AppContextHolder.getApplication().getApplicationContext().getCacheDir()
                + File.separator + "qbank_pdf"
                + File.separator + fileName;
    }

    /**
     * Both buttons start the task and show the cache dialog. The right button uses state 0 and
     * saves mobile data as allowed; the left button uses state 2 and saves it as not allowed.
     */
    public static void showMobileNetworkDialog(Activity activity, TextDownTaskInfo info) {
        new CommonDialog2(activity).setTitleText("提示")
                .setContentText("当前再2G/3G/4G网络下，系统已为您自动暂停下载，可点击【开启】按钮开启缓存")
                .setStyle(1)
                .setLeftText("取消")
                .setRightText("开启")
                .setDismissible(false)
                .setDialogListener(new CommonDialog2.DialogListener() {
                    @Override
                    public void onRightClick() {
                        info.setStateInte(0);
                        DownloadHelper.startTask(info);
                        PdfExportHelper.showAddedToCacheDialog(activity);
                        DownloadSettings.getInstance().setNetAllowed(activity, true);
                    }

                    @Override
                    public void onLeftClick() {
                        info.setStateInte(2);
                        DownloadHelper.startTask(info);
                        PdfExportHelper.showAddedToCacheDialog(activity);
                        DownloadSettings.getInstance().setNetAllowed(activity, false);
                    }
                }).show();
    }

    /**
     * extraInfo, when given, must hold Integer classId and classtype values, because the (int)
     * casts throw if a key is missing or holds another type.
     */
    public static void handleExportResult(Activity activity, ExportPdfVo vo, HashMap<String, Object> extraInfo) {
        if (vo == null) {
            PdfExportHelper.showExportFailedDialog(activity);
        } else if (vo.getCode() == -1) {
            PdfExportHelper.showExportLimitDialog(activity);
        } else if (vo.getCode() == 1) {
            TextDownTaskInfo taskInfo = new TextDownTaskInfo();
            taskInfo.setDownUrl(vo.getUrl());
            String[] urlSlice = vo.getUrl().split("/");
            taskInfo.setFilepath(PdfExportHelper.getPdfCachePath(urlSlice[urlSlice.length - 1]));
            taskInfo.setTitle(vo.getName());
            taskInfo.setCourseName(vo.getName());
            taskInfo.setSkuId(Long.valueOf(QbankSettings.INSTANCE.getSkuId()));
            taskInfo.setSkuName(QbankSettings.INSTANCE.getSkuName());
            HashMap<String, Object> customInfo = new HashMap<>();
            customInfo.put("startDateTime", vo.getStartDateTime());
            taskInfo.setCustomJson(JSON.toJSONString(customInfo));
            // Download type 5 is used when class details come with the request, and type 4
            // otherwise.
            if (extraInfo != null) {
                taskInfo.setDownType(5);
                taskInfo.setClassId((int) extraInfo.get("classId"));
                taskInfo.setClasstype((int) extraInfo.get("classtype"));
                taskInfo.setClassname((String) extraInfo.get("classname"));
                taskInfo.setClassImg((String) extraInfo.get("classImg"));
            } else {
                taskInfo.setDownType(4);
            }
            // On Wi-Fi, or on another network once mobile data has been allowed, the task starts
            // with state 0.
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
                taskInfo.setStateInte(0);
                DownloadHelper.startTask(taskInfo);
                PdfExportHelper.showAddedToCacheDialog(activity);
            } else {
                if (DownloadSettings.getInstance().isNetAllowed(activity, false)) {
                    taskInfo.setStateInte(0);
                    DownloadHelper.startTask(taskInfo);
                    PdfExportHelper.showAddedToCacheDialog(activity);
                } else {
                    // When isDownloadWarnShown returns true, the mobile-network dialog decides the
                    // task's state and markDownloadWarnShown is called. Otherwise the task is
                    // queued at once with state 2, the same state the dialog's cancel button uses.
                    if (DownloadSettings.getInstance().isDownloadWarnShown(activity)) {
                        PdfExportHelper.showMobileNetworkDialog(activity, taskInfo);
                        DownloadSettings.getInstance().markDownloadWarnShown(activity);
                    } else {
                        taskInfo.setStateInte(2);
                        DownloadHelper.startTask(taskInfo);
                        PdfExportHelper.showAddedToCacheDialog(activity);
                    }
                }
            }
        } else {
            vo.getCode();
        }
    }

    /**
     * Both QR dialogs post an empty string on the qrcodepager LiveEventBus channel when confirmed;
     * they differ only in text.
     */
    public static void showQrAccountErrorDialog(Activity activity) {
        new CommonDialog2(activity)
                .setContentText("二维码账号信息不符\n请核对账号，重新下载试卷")
                .setStyle(1)
                .setButtonText("确定")
                .setDismissible(false)
                .setSingleListener(new CommonDialog2.SingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                    }
                }).show();
    }

    public static void showQrExpiredDialog(Activity activity) {
        new CommonDialog2(activity)
                .setContentText("二维码信息已失效\n请重新下载试卷")
                .setStyle(1)
                .setButtonText("确定")
                .setDismissible(false)
                .setSingleListener(new CommonDialog2.SingleButtonListener() {
                    @Override
                    public void onConfirm() {
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                    }
                }).show();
    }
}
