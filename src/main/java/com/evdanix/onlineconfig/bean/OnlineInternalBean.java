/*
 * Wraps the internal-build details in one nested object. The outer bean only exposes that object,
 * while the inner one's text and download link can also be set.
 */
package com.evdanix.onlineconfig.bean;

import java.io.Serializable;

/**
 * 内部测试版的信息
 */
public class OnlineInternalBean {
    private InternalInfoBean internalInfo;

    public InternalInfoBean getInternalInfo() {
        return internalInfo;
    }

    /**
     * Only this inner class is Serializable; the outer one is not.
     */
    public static class InternalInfoBean implements Serializable {
        private String content;
        private String downloadUrl;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
