/*
 * Plain data holder for one pushed notice message as it is stored locally and shown in the notice
 * lists. Values go in through the all-fields constructor, or through the no-arg constructor
 * followed by setters. They come out through getters that return the fields unchanged. No method
 * here validates, converts or derives anything. The list screens sort on createTime, compare
 * endTime with server time to decide expiry, and set isShow when a message is opened.
 */
package com.evdanix.notice.model;

public class JpushMessageEntity {
    //消息ID
    private Long id;
    //消息类型
    private int type;
    //投放位置
    private int position;
    //SKU
    private int sku;
    //app类型
    private int appType;
    //消息标题
    private String title;
    //消息内容
    private String typeContent;
    //消息内容2
    private String typeContent2;
    //消息图片
    private String image;
    //发布方式
    private int publishType;
    //发布时间
    private long publishTime;
    private int viewNum;
    //创建时间
    private long createTime;
    //结束时间
    private long endTime;
    private String params;
    /**
     * 消息属性
     */
    private int tagType;
    /**
     * 排序
     */
    private int order;
    /**
     * 是否已显示
     */
    private boolean isShow;
    /**
     * 消息通知id
     */
    private int notificationId;

    /**
     * Assigns all nineteen arguments to the fields of the same name, in declaration order. The
     * many neighbouring int and long parameters are matched by position only, so swapping two of
     * them still compiles and stores values in the wrong fields.
     */
    public JpushMessageEntity(Long id, int type, int position, int sku, int appType, String title, String typeContent,
                              String typeContent2, String image, int publishType, long publishTime, int viewNum,
                              long createTime, long endTime, String params, int tagType, int order, boolean isShow,
                              int notificationId) {
        this.id = id;
        this.type = type;
        this.position = position;
        this.sku = sku;
        this.appType = appType;
        this.title = title;
        this.typeContent = typeContent;
        this.typeContent2 = typeContent2;
        this.image = image;
        this.publishType = publishType;
        this.publishTime = publishTime;
        this.viewNum = viewNum;
        this.createTime = createTime;
        this.endTime = endTime;
        this.params = params;
        this.tagType = tagType;
        this.order = order;
        this.isShow = isShow;
        this.notificationId = notificationId;
    }

    /**
     * Leaves every field at its Java default: id and all strings null, numbers zero and isShow
     * false. Callers fill it in through the setters.
     */
    public JpushMessageEntity() {
    }

    /**
     * Boxed, so it can be null; a no-arg instance starts that way. The list screens unbox it with
     * intValue(), which throws NullPointerException on null. They also concatenate it into the id
     * query, where a null reads as the text null.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSku() {
        return this.sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public int getAppType() {
        return this.appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeContent() {
        return this.typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public String getTypeContent2() {
        return this.typeContent2;
    }

    public void setTypeContent2(String typeContent2) {
        this.typeContent2 = typeContent2;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPublishType() {
        return this.publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getViewNum() {
        return this.viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * The list screens read this as epoch milliseconds. They pass it to new Date(...) for the
     * row's date label and sort newest first on it, so a larger value places the message higher.
     */
    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Compared with ServerTime.getCurrentTime() when a row is opened and no server validity data
     * is present. The message counts as expired only when the current time is strictly greater, so
     * an endTime equal to now still opens.
     */
    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getTagType() {
        return this.tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean getIsShow() {
        return this.isShow;
    }

    /**
     * The list screens set this to true and save the entity when a row is opened on the path
     * without server validity data.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public String toString() {
        // Debug text listing every field. String fields are wrapped in single quotes, and a null
        // string prints as 'null' because string concatenation turns null into that text.
        return "JpushMessageEntity{" +
                "id=" + id +
                ", type=" + type +
                ", position=" + position +
                ", sku=" + sku +
                ", appType=" + appType +
                ", title='" + title + '\'' +
                ", typeContent='" + typeContent + '\'' +
                ", typeContent2='" + typeContent2 + '\'' +
                ", image='" + image + '\'' +
                ", publishType=" + publishType +
                ", publishTime=" + publishTime +
                ", viewNum=" + viewNum +
                ", createTime=" + createTime +
                ", endTime=" + endTime +
                ", params='" + params + '\'' +
                ", tagType=" + tagType +
                ", order=" + order +
                ", isShow=" + isShow +
                ", notificationId=" + notificationId +
                '}';
    }
}
