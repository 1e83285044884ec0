/*
 * Declares what the mock module asks its host to supply: opening the goods list, WeChat checks and
 * sharing, exam and login state, and PDF upload and record storage. One implementation is
 * registered through MockManager.registerCallback and read back with getCallback.
 */
package com.evdanix.mock;

import com.evdanix.living.LivingVodBean2;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;

public interface MockCallback {
    void openGoodsList();

    boolean isWechatInstalled();

    void shareToWechat(int type, int lessonOrMockId);

    void shareImage(String path);

    boolean isMockEnabled();

    boolean isExamOpen(long skuId);

    void onStart();

    void bindCallback(LivingVodBean2 v);

    void uploadPdf(MockPdfUploadEntity entity, String uploadToken, String imgPath);

    void recordPdfUpload(String path, int skuId, int skillId, String errorBookName, String errorReqKey);

    MockPdfRecordBean getPdfRecord(int mockType, int mockId, int userId);

    void onPdfRecordSaved(int mockType, int mockId, String errorBookName, int userId, String imgPath);

    boolean isLoggedIn();
}
