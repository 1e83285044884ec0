/*
 * Reads two feature switches, PDF export for errors and report picture sharing, from one named
 * preferences store through SPUtils, and hands out a single instance that is built eagerly.
 */
package com.evdanix.qbank_transfer;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * qbank模块所需的参数
 */

public class QbankServiceConfig {
    private static Context context;
    private static QbankServiceConfig instance = new QbankServiceConfig();
    /**
     * Both getters read this store, and a switch is on only once true has been written here under
     * its key.
     */
    private final String prefsName = "qbank_service_cofing";
    private final String keyReportSharePicState = "key_report_share_pic_state";
    private final String keyErrorExportPdfState = "key_error_export_pdf_state";

    private QbankServiceConfig() {
    }

    /**
     * 是否开启导出pdf功能  true：显示  false：不显示
     */
    public boolean  isErrorExportPdfEnabled(){
        return SPUtils.getInstance(prefsName).getBoolean(keyErrorExportPdfState, false);
    }
    /**
     * 是否开启报告保存分享功能
     */
    public boolean isReportSharePicEnabled(){
        return SPUtils.getInstance(prefsName).getBoolean(keyReportSharePicState, false);
    }

    //单例对象
    public static QbankServiceConfig getInstance(Context context){
        // Each call replaces the static context, so only the latest caller's is kept.
        QbankServiceConfig.context = context;
        return instance;
    }


}
