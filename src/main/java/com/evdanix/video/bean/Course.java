/*
 * Holds one course record as a plain data object: subject and class codes, two price values,
 * author details, cover, list and advert images, QQ and weixin texts and images, several dates and
 * two download flags. Every field is public and also has a getter and a setter, so a value may be
 * read or written either way, and both routes reach the same field. DaoSession registers this
 * class with CourseDao, which makes it that DAO's entity type. Nothing here validates, converts or
 * cross-checks fields, so each value stays exactly as it was assigned.
 */
package com.evdanix.video.bean;

/**
 * No equals, hashCode or toString is defined, so two instances with identical field values compare
 * unequal and print only as the class name plus a hash code.
 */
public class Course {

    /* 所属学科ID*/
    public int dicCodeId;
    /* 下载使用标示*/
    public boolean loginOfDownload;
    /*是否可以下载*/
    public boolean isAllowDownLoad;
    /* 课程封面下载路径 */
    public String coverUrlDownlaod;
    /* 所属学类 */
    public int type;
    /* cfg配置*/
    public int dicCode;
    /* 难度 */
    public int level;
    /* 价格 */
    public String price;
    /* 班次 */
    public int category;
    /* 班次名称 */
    public String categoryName;
    /* 课程标题 */
    public String title;
    /* 所属学科名称 */
    public String dicName;
    /* 讲师名称 */
    public String authorName;
    /* 临时价格 */
    public float tempPrice;
    /* 发布状态 */
    public int publishState;
    /* 课程封面 */
    public String coverUrl;
    /* 简介 */
    public String summary;
    /* 讲师用户ID */
    public int userid;
    /* 学习人数*/
    public int studentsNum;
    /* QQKey */
    public String qqKey;
    /* 所属栏目 */
    public int series;
    /*学科英文简称*/
    public String dicShort;
    /* 视频id */
    public String videoId;
    /* 课程评分 */
    public int score;
    /* 讲师简介 */
    public String authorHeadline;
    /* 讲师头像 */
    public String authorPic;
    /* 发布时间 */
    public String publishTime;
    /**
     * Kept apart from videoId: the class never derives one from the other, so a caller that needs
     * both must set both.
     */
    public String videoUrl;
    /* 评分人数 */
    public int scoreNum;
    /* 最近更新 */
    public String updateDate;
    /* 讲座数量 */
    public String lectureNum;
    /* 讲座标识 */
    public String lectureid;
    /* 广告重定向url */
    public String adHref;
    /* 广告图片 */
    public String adPicture;
    /* 副标题 */
    public String subtitle;
    /* 关键字  */
    public String keywords;
    /* 索引 */
    public String orderIndex;
    /* 发布定时取消时间 */
    public String publishCancelTime;
    /* 创建日期 */
    public String createDate;
    /* qq标题 */
    public String qqTitle;
    /* qq图片链接 */
    public String qqImgUrl;
    /* qq描述 */
    public String qqDescribe;
    /* weixin图片链接 */
    public String weixinImgUrl;
    /* 推荐 */
    public String isSelect;
    /* 排序简介 */
    public String sortSummary;
    /* 课程列表图 */
    public String image;
    /*** db attribute */
    public long id;

    /**
     * Copies each argument into the field of the same name with no checks, and null Strings are
     * kept as null. Parameters come in long runs of the same type, so swapping neighbours such as
     * title and dicName, or coverUrl and summary, still compiles and silently stores values in the
     * wrong fields.
     */
    public Course(int dicCodeId, boolean loginOfDownload, boolean isAllowDownLoad,
            String coverUrlDownlaod, int type, int dicCode, int level,
            String price, int category, String categoryName, String title,
            String dicName, String authorName, float tempPrice, int publishState,
            String coverUrl, String summary, int userid, int studentsNum,
            String qqKey, int series, String dicShort, String videoId, int score,
            String authorHeadline, String authorPic, String publishTime,
            String videoUrl, int scoreNum, String updateDate, String lectureNum,
            String lectureid, String adHref, String adPicture, String subtitle,
            String keywords, String orderIndex, String publishCancelTime,
            String createDate, String qqTitle, String qqImgUrl, String qqDescribe,
            String weixinImgUrl, String isSelect, String sortSummary,
            String image, long id) {
        this.dicCodeId = dicCodeId;
        this.loginOfDownload = loginOfDownload;
        this.isAllowDownLoad = isAllowDownLoad;
        this.coverUrlDownlaod = coverUrlDownlaod;
        this.type = type;
        // dicCode and dicCodeId are separate ints, and nothing in this class keeps them consistent
        // with each other or with dicName and dicShort.
        this.dicCode = dicCode;
        this.level = level;
        this.price = price;
        this.category = category;
        this.categoryName = categoryName;
        this.title = title;
        this.dicName = dicName;
        this.authorName = authorName;
        this.tempPrice = tempPrice;
        this.publishState = publishState;
        this.coverUrl = coverUrl;
        this.summary = summary;
        this.userid = userid;
        this.studentsNum = studentsNum;
        this.qqKey = qqKey;
        this.series = series;
        this.dicShort = dicShort;
        this.videoId = videoId;
        this.score = score;
        this.authorHeadline = authorHeadline;
        this.authorPic = authorPic;
        this.publishTime = publishTime;
        this.videoUrl = videoUrl;
        this.scoreNum = scoreNum;
        this.updateDate = updateDate;
        this.lectureNum = lectureNum;
        this.lectureid = lectureid;
        this.adHref = adHref;
        this.adPicture = adPicture;
        this.subtitle = subtitle;
        this.keywords = keywords;
        this.orderIndex = orderIndex;
        this.publishCancelTime = publishCancelTime;
        this.createDate = createDate;
        this.qqTitle = qqTitle;
        this.qqImgUrl = qqImgUrl;
        this.qqDescribe = qqDescribe;
        this.weixinImgUrl = weixinImgUrl;
        this.isSelect = isSelect;
        this.sortSummary = sortSummary;
        this.image = image;
        // id is a primitive long, so it is never null; in an instance made by the no-arg
        // constructor it stays 0 until setId assigns it.
        this.id = id;
    }

    /**
     * Leaves every field at its Java default: ints and id 0, tempPrice 0.0f, both booleans false
     * and all Strings null. Callers then fill the fields through setters or by direct assignment.
     */
    public Course() {
    }

    /**
     * Reads the same field as getLoginOfDownload further down, so the two accessor names always
     * return the same value.
     */
    public boolean isLoginOfDownload() {
        return loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    /**
     * The method and the field share the name isAllowDownLoad, which Java permits because methods
     * and fields have separate namespaces. getIsAllowDownLoad returns the same value.
     */
    public boolean isAllowDownLoad() {
        return isAllowDownLoad;
    }

    /**
     * The setter keeps the field's is prefix, so it is named setIsAllowDownLoad rather than
     * setAllowDownLoad, and any code that finds setters by name must use this spelling.
     */
    public void setIsAllowDownLoad(boolean isAllowDownLoad) {
        this.isAllowDownLoad = isAllowDownLoad;
    }

    public String getCoverUrlDownlaod() {
        return coverUrlDownlaod;
    }

    public void setCoverUrlDownlaod(String coverUrlDownlaod) {
        this.coverUrlDownlaod = coverUrlDownlaod;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getDicCode() {
        return dicCode;
    }

    public void setDicCode(int dicCode) {
        this.dicCode = dicCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returned as text exactly as stored, possibly null; no number parsing, rounding or currency
     * formatting happens here.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * tempPrice is a float while price is a String, so comparing or combining the two means
     * parsing price first, and that parse fails on null or non-numeric text.
     */
    public float getTempPrice() {
        return tempPrice;
    }

    public void setTempPrice(float tempPrice) {
        this.tempPrice = tempPrice;
    }

    /**
     * Any int is accepted and returned unchanged; no range check exists, so an unknown state code
     * passes straight through.
     */
    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Stored as given; nothing here ties this id to authorName, authorPic or authorHeadline, so
     * changing one does not update the others.
     */
    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getStudentsNum() {
        return studentsNum;
    }

    /**
     * No increment helper exists: raising the count means reading it, adding one and calling this
     * setter, and those three steps are not atomic if two threads share the object.
     */
    public void setStudentsNum(int studentsNum) {
        this.studentsNum = studentsNum;
    }

    public String getQqKey() {
        return qqKey;
    }

    public void setQqKey(String qqKey) {
        this.qqKey = qqKey;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public String getDicShort() {
        return dicShort;
    }

    public void setDicShort(String dicShort) {
        this.dicShort = dicShort;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * score and scoreNum are stored independently; no average or total is computed from them here,
     * and setting one never updates the other.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAuthorHeadline() {
        return authorHeadline;
    }

    public void setAuthorHeadline(String authorHeadline) {
        this.authorHeadline = authorHeadline;
    }

    public String getAuthorPic() {
        return authorPic;
    }

    public void setAuthorPic(String authorPic) {
        this.authorPic = authorPic;
    }

    /**
     * Dates and times in this class (publishTime, updateDate, createDate, publishCancelTime) are
     * plain Strings, so their format is whatever was assigned, and ordering them by time needs
     * parsing first.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * A count held as a String, so reading it as a number needs parsing, which fails on null or
     * non-digit text.
     */
    public String getLectureNum() {
        return lectureNum;
    }

    public void setLectureNum(String lectureNum) {
        this.lectureNum = lectureNum;
    }

    public String getLectureid() {
        return lectureid;
    }

    public void setLectureid(String lectureid) {
        this.lectureid = lectureid;
    }

    public String getAdHref() {
        return adHref;
    }

    public void setAdHref(String adHref) {
        this.adHref = adHref;
    }

    public String getAdPicture() {
        return adPicture;
    }

    public void setAdPicture(String adPicture) {
        this.adPicture = adPicture;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * A String, so sorting on it directly compares text rather than numbers: "10" sorts before "9"
     * because '1' is less than '9'.
     */
    public String getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getPublishCancelTime() {
        return publishCancelTime;
    }

    public void setPublishCancelTime(String publishCancelTime) {
        this.publishCancelTime = publishCancelTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public String getQqImgUrl() {
        return qqImgUrl;
    }

    public void setQqImgUrl(String qqImgUrl) {
        this.qqImgUrl = qqImgUrl;
    }

    public String getQqDescribe() {
        return qqDescribe;
    }

    public void setQqDescribe(String qqDescribe) {
        this.qqDescribe = qqDescribe;
    }

    public String getWeixinImgUrl() {
        return weixinImgUrl;
    }

    public void setWeixinImgUrl(String weixinImgUrl) {
        this.weixinImgUrl = weixinImgUrl;
    }


    /**
     * A String rather than a boolean, so callers test it by comparing its text; unlike the two
     * download flags it has no is-prefixed accessor.
     */
    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getSortSummary() {
        return sortSummary;
    }

    public void setSortSummary(String sortSummary) {
        this.sortSummary = sortSummary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    /**
     * Returns the same field as isLoginOfDownload; the two methods differ only in name.
     */
    public boolean getLoginOfDownload() {
        return this.loginOfDownload;
    }

    /**
     * Same value as isAllowDownLoad(); this get-prefixed form pairs by name with
     * setIsAllowDownLoad.
     */
    public boolean getIsAllowDownLoad() {
        return this.isAllowDownLoad;
    }

    /**
     * Returns the primitive id, so an instance whose id was never assigned reports 0 rather than
     * null.
     */
    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
