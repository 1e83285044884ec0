/*
 * Holds the share template returned by the server for a product: title, body and link for general
 * platforms, separate Weibo text and link, and the userOriLink switch that decides which link is
 * shared. PayPresenter.shareCommodityInfo replaces each "BX" in txTitle, txContent and
 * weiboContent with the product name. It reads txLink only when userOriLink is 0. Fields are plain
 * mutable properties with getters and setters, plus a toString listing every field.
 */
package pay.clientZfb.paypost;

/**
 * 分享内容实体类
 */
public class ShareContentEntity {
    private int id;

    private int appId;

    private int skuId;

    private int shareTypeId;

    private String txTitle;

    /**
     * Template body that may contain BX; it is used only when the page supplies no usable desc of
     * its own.
     */
    private String txContent;

    private String txLink;

    private String txUrl;

    /**
     * Appended directly after weiboContent, with no separator, for Sina Weibo shares.
     */
    private String weiboLink;//微博链接

    private String weiboContent;

    private String shareTypeName;

    /**
     * Any value other than 0 or 1 leaves the shared link empty, and the int default 0 selects
     * txLink when the server never sets this field.
     */
    private int userOriLink;//0用txLink，1用商品分享链接

    /**
     * String fields are wrapped in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ShareContentEntity{" +
                "id=" + id +
                ", appId=" + appId +
                ", skuId=" + skuId +
                ", shareTypeId=" + shareTypeId +
                ", txTitle='" + txTitle + '\'' +
                ", txContent='" + txContent + '\'' +
                ", txLink='" + txLink + '\'' +
                ", txUrl='" + txUrl + '\'' +
                ", weiboLink='" + weiboLink + '\'' +
                ", weiboContent='" + weiboContent + '\'' +
                ", shareTypeName='" + shareTypeName + '\'' +
                ", userOriLink=" + userOriLink +
                '}';
    }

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
