/*
 * Wraps a state code and its text together with a nested ShareBean payload in resInfo. Both
 * classes are getter and setter containers with no logic. resInfo is null until set, so callers
 * must check it before reading any share field.
 */
package com.evdanix.qbank.bean;

public class QbankShareContentVo {

    private int state;
    private String stateInfo;
    /**
     * There is no default ShareBean; getResInfo returns whatever was last set, which may be null.
     */
    private ShareBean resInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public ShareBean getResInfo() {
        return resInfo;
    }

    public void setResInfo(ShareBean resInfo) {
        this.resInfo = resInfo;
    }

    /**
     * Declared static, so a ShareBean can be created on its own without an enclosing
     * QbankShareContentVo instance.
     */
    public static class ShareBean {

        private int id;
        private int appId;
        private int skuId;
        private int shareTypeId;
        /**
         * The tx-prefixed strings and the weibo strings are separate sets of text, each stored on
         * its own. Nothing falls back from one set to the other.
         */
        private String txTitle;
        private String txContent;
        private String txLink;
        private String txUrl;
        private String weiboLink;
        private String weiboContent;
        private String shareTypeName;
        /**
         * An int rather than a boolean, and the class places no limit on its values.
         */
        private int userOriLink;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public int getShareTypeId() {
            return shareTypeId;
        }

        public void setShareTypeId(int shareTypeId) {
            this.shareTypeId = shareTypeId;
        }

        public String getTxTitle() {
            return txTitle;
        }

        public void setTxTitle(String txTitle) {
            this.txTitle = txTitle;
        }

        public String getTxContent() {
            return txContent;
        }

        public void setTxContent(String txContent) {
            this.txContent = txContent;
        }

        public String getTxLink() {
            return txLink;
        }

        public void setTxLink(String txLink) {
            this.txLink = txLink;
        }

        public String getTxUrl() {
            return txUrl;
        }

        public void setTxUrl(String txUrl) {
            this.txUrl = txUrl;
        }

        public String getWeiboLink() {
            return weiboLink;
        }

        public void setWeiboLink(String weiboLink) {
            this.weiboLink = weiboLink;
        }

        public String getWeiboContent() {
            return weiboContent;
        }

        public void setWeiboContent(String weiboContent) {
            this.weiboContent = weiboContent;
        }

        public String getShareTypeName() {
            return shareTypeName;
        }

        public void setShareTypeName(String shareTypeName) {
            this.shareTypeName = shareTypeName;
        }

        public int getUserOriLink() {
            return userOriLink;
        }

        public void setUserOriLink(int userOriLink) {
            this.userOriLink = userOriLink;
        }
    }
}
