package com.evdanix.mock;

import com.evdanix.living.LivingVodBean2;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;

/**
 * Host-side operations for the mock module. An implementation is stored by
 * MockManager.registerCallback and handed back by MockManager.getCallback.
 */
public interface MockCallback {
    boolean isLogin();

    boolean isNetworkAvailable();

    void cancelDownload(String uri);

    void saveDownload(String pdfPath, int mockType, int skuId, String topicGroupId, String savepath);

    boolean isDownloading();

    boolean isOverdue(long pdfDate);

    void clearCache();

    void uploadPdf(MockPdfUploadEntity entity, String topicGroupId, String filePath);

    MockPdfRecordBean getPdfRecord(int version, int skuId, int type);

    void saveRecord(int id, int version, String filePath, int cropType, String mockGroup);

    void setLivingVod(LivingVodBean2 livingVod);

    void updateState(int mockType, int skuId);

    void release();
}
