/*
 * Event object posted on the default EventBus by WelcomeBannerFragment, either for a banner tap or
 * to ask for the banner to close. type holds the banner's clickType, or -1 for a close request,
 * and decides which other fields the fragment fills. For example, 2 fills topicId, 5 fills url,
 * and 7 and 9 fill commodityId, comSkuId and params. Several fields have only setters, so within
 * this code they are read only through toString.
 */
package com.example.welcome_banner;

public class WelcomeBannerEvent {
    /**
     * banner对象
     */
    private WelcomeBanner banner;
    /**
     * banner点击类型  1商品 2专题 3类型 4城市 5网页跳转 6cet测评  7 商品库 8推荐商品列表  9购买vip  10微信小程序
     */
    private int type;
    /**
     * 专题id
     */
    private int topicId;
    /**
     * 分类id
     */
    private int categoryId;
    /**
     * 跳转的URL
     */
    private String url;

    /**
     * 城市name
     */
    private String cityName;
    /**
     * sku id
     */
    private int skuId;
    /**
     * 广告图片url
     */
    private String picUrl;
    /**
     * 商品id
     */
    private int commodityId;
    /**
     * comSkuId
     */
    private int comSkuId;
    /**
     * 测评id
     */
    private String xnId;
    /**
     * 备用的参数
     */
    private String params;

    /**
     * 微信小程序跳转的 小程序的原始id
     */
    private String wxSmallProgramUserName;
    /**
     * 微信小程序跳转的 小程序的路径
     */
    private String wxSmallProgramPath;

    /**
     * Set to the full image URL that ImageUrlHelper builds from the banner's logo path.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * The fragment sets -1, with no other field, for a close request; any other value is copied
     * from WelcomeBanner.getClickType.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCommodityId() {
        return commodityId;
    }

    /**
     * The fragment sets -1 here when the JSON for click type 7, 8 or 9 cannot be parsed.
     */
    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public String getXnId() {
        return xnId;
    }

    public void setXnId(String xnId) {
        this.xnId = xnId;
    }

    public String getParams() {
        return params;
    }

    /**
     * For click types 7 and 9 this holds the raw toValue JSON on success, or an empty string on a
     * parse failure; type 10 always carries the raw toValue.
     */
    public void setParams(String params) {
        this.params = params;
    }

    public int getComSkuId() {
        return comSkuId;
    }

    public void setComSkuId(int comSkuId) {
        this.comSkuId = comSkuId;
    }

    public void setWxSmallProgramUserName(String wxSmallProgramUserName) {
        this.wxSmallProgramUserName = wxSmallProgramUserName;
    }

    public void setWxSmallProgramPath(String wxSmallProgramPath) {
        this.wxSmallProgramPath = wxSmallProgramPath;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setBanner(WelcomeBanner banner) {
        this.banner = banner;
    }

    @Override
    public String toString() {
        return "EvebtBusWelcomeBanner{" +
                "welcomeBanner=" + banner +
                ", type=" + type +
                ", topicId=" + topicId +
                ", categoryId=" + categoryId +
                ", url='" + url + '\'' +
                ", cityName='" + cityName + '\'' +
                ", skuId=" + skuId +
                ", picUrl='" + picUrl + '\'' +
                ", commodityId=" + commodityId +
                ", comSkuId=" + comSkuId +
                ", xnId='" + xnId + '\'' +
                ", params='" + params + '\'' +
                ", wxSmallProgramUserName='" + wxSmallProgramUserName + '\'' +
                ", wxSmallProgramPath='" + wxSmallProgramPath + '\'' +
                '}';
    }
}
