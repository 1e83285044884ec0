/*
 * Carries per-user settings for opening a video or recorded course: ids, VIP and download or cache
 * permissions, display flags and a few routing values. Every field is public and also has accessor
 * methods, so a value can be read or written either way with the same effect. Several booleans
 * have both an is-prefixed and a get-prefixed getter that return the same field. The full
 * constructor takes its arguments in an order that differs from the field declarations, so callers
 * passing values by position must follow the parameter list, not the field list.
 */
package com.evdanix.video.bean;

public class UserVideoInfo{
    public long id;
    public int userId;
    public int skuId;
    public int courseId;
    public int dicCodeId;//视频或录播标识  1：视频 2：录播
    public boolean vipUser;//用户是否VIP
    public boolean showChapterName;//是否显示章节名称和视频时长
    public String broadCastAction;//广播锁屏广播action
    public boolean allowAutoCache;//允许自动缓存
    public boolean loginOfDownload;//登录下载
    public int isVipCourse;
    public boolean isAllowDownload;//是否允许下载
    public boolean allow234GCache;//允许2g/3g/4g网络下缓存视频
    //1是从视频详情界面返回课程详情还需效果跳转；0是不需要跳转；2是从顶部直播条点击顶部直播条条进入的；--> 主要是将课程信息带过去
    public int isToListActivity;
    public int cachePosition;
    /**
     * These two are boxed Booleans that start as true on the no-arg constructor. The full
     * constructor copies its arguments as given, so they can also be null, and unboxing a null
     * into a boolean throws NullPointerException.
     */
    public Boolean isAdVipState = true;
    public Boolean isAdVideoBook = true;
    public boolean deleteXiaoNeng;
    public boolean deleteBaoban;
    public boolean deleteShare;
    public boolean checkvip;
    public String  password;//录播进入加密密码
    public int rskuId;
    public int webViewType;

    /**
     * Leaves every primitive at 0 or false, the Strings null, and the two Boolean ad flags true.
     */
    public UserVideoInfo() {}

    /**
     * Parameter order is not field order: dicCodeId comes before courseId, isVipCourse follows
     * allow234GCache, and isAdVipState and isAdVideoBook come last. Swapping dicCodeId and
     * courseId still compiles because both are int. Every argument is stored unchanged, with no
     * validation.
     */
    public UserVideoInfo(long id, int userId, int skuId, int dicCodeId, int courseId, boolean vipUser, boolean showChapterName, String broadCastAction, boolean allowAutoCache, boolean loginOfDownload, boolean isAllowDownload, boolean allow234GCache, int isVipCourse, int cachePosition, int isToListActivity, boolean deleteXiaoNeng, boolean deleteBaoban, boolean deleteShare, boolean checkvip, String password, int rskuId, int webViewType, Boolean isAdVipState, Boolean isAdVideoBook) {
        this.id = id;
        this.userId = userId;
        this.skuId = skuId;
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.vipUser = vipUser;
        this.showChapterName = showChapterName;
        this.broadCastAction = broadCastAction;
        this.allowAutoCache = allowAutoCache;
        this.loginOfDownload = loginOfDownload;
        this.isAllowDownload = isAllowDownload;
        this.allow234GCache = allow234GCache;
        this.isVipCourse = isVipCourse;
        this.cachePosition = cachePosition;
        this.isToListActivity = isToListActivity;
        this.deleteXiaoNeng = deleteXiaoNeng;
        this.deleteBaoban = deleteBaoban;
        this.deleteShare = deleteShare;
        this.checkvip = checkvip;
        this.password = password;
        this.rskuId = rskuId;
        this.webViewType = webViewType;
        this.isAdVipState = isAdVipState;
        this.isAdVideoBook = isAdVideoBook;
    }

    public int getWebViewType() {
        return webViewType;
    }

    public void setWebViewType(int webViewType) {
        this.webViewType = webViewType;
    }

    public int getRskuId() {
        return rskuId;
    }

    public void setRskuId(int rskuId) {
        this.rskuId = rskuId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isCheckvip() {
        return checkvip;
    }

    public void setCheckvip(boolean checkvip) {
        this.checkvip = checkvip;
    }

    public boolean isDeleteShare() {
        return deleteShare;
    }

    public void setDeleteShare(boolean deleteShare) {
        this.deleteShare = deleteShare;
    }

    public boolean isDeleteXiaoNeng() {
        return deleteXiaoNeng;
    }
    public void setDeleteXiaoNeng(boolean deleteXiaoNeng) {
        this.deleteXiaoNeng = deleteXiaoNeng;
    }

    public boolean isDeleteBaoban() {
        return deleteBaoban;
    }

    public void setDeleteBaoban(boolean deleteBaoban) {
        this.deleteBaoban = deleteBaoban;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * getIsVipCourse and the isVipCourse method below read the same int field; setIsVipCourse is
     * the only setter method for it.
     */
    public int getIsVipCourse() {
        return isVipCourse;
    }

    /**
     * Despite the is prefix this returns an int, the same value as getIsVipCourse, so callers must
     * compare it with a number rather than use it as a condition.
     */
    public int isVipCourse() {
        return isVipCourse;
    }

    public void setIsVipCourse(int isVipCourse) {
        this.isVipCourse = isVipCourse;
    }

    /**
     * The method shares its name with the field isAllowDownload; its setter is setIsAllowDownload,
     * and getIsAllowDownload returns the same value.
     */
    public boolean isAllowDownload() {
        return isAllowDownload;
    }

    public void setIsAllowDownload(boolean isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public boolean isShowChapterName() {
        return showChapterName;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }

    public boolean isLoginOfDownload() {
        return loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    public int getIsToListActivity() {
        return isToListActivity;
    }

    public void setIsToListActivity(int isToListActivity) {
        this.isToListActivity = isToListActivity;
    }


    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public String getBroadCastAction() {
        return broadCastAction;
    }

    public void setBroadCastAction(String broadCastAction) {
        this.broadCastAction = broadCastAction;
    }

    public boolean isAllowAutoCache() {
        return allowAutoCache;
    }

    public void setAllowAutoCache(boolean allowAutoCache) {
        this.allowAutoCache = allowAutoCache;
    }

    public boolean isAllow234GCache() {
        return allow234GCache;
    }

    public void setAllow234GCache(boolean allow234GCache) {
        this.allow234GCache = allow234GCache;
    }

    public int getCachePosition() {
        return cachePosition;
    }

    public void setCachePosition(int cachePosition) {
        this.cachePosition = cachePosition;
    }

    /**
     * From here on, the get-prefixed boolean getters duplicate the is-prefixed ones above and read
     * the same fields, so either name gives the same result.
     */
    public boolean getVipUser() {
        return vipUser;
    }

    public boolean getShowChapterName() {
        return showChapterName;
    }

    public boolean getAllowAutoCache() {
        return allowAutoCache;
    }

    public boolean getLoginOfDownload() {
        return loginOfDownload;
    }

    public boolean getIsAllowDownload() {
        return isAllowDownload;
    }
    public boolean getAllow234GCache() {
        return allow234GCache;
    }

    public boolean getDeleteXiaoNeng() {
        return deleteXiaoNeng;
    }
    public boolean getDeleteBaoban() {
        return deleteBaoban;
    }
    public boolean getDeleteShare() {
        return deleteShare;
    }
    public boolean getCheckvip() {
        return checkvip;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the stored Boolean: true on a fresh no-arg instance, otherwise whatever was last
     * assigned, including null if null was passed in.
     */
    public Boolean getIsAdVipState() {
        return isAdVipState;
    }

    public void setIsAdVipState(Boolean isAdVipState) {
        this.isAdVipState = isAdVipState;
    }

    public Boolean getIsAdVideoBook() {
        return isAdVideoBook;
    }

    public void setIsAdVideoBook(Boolean isAdVideoBook) {
        this.isAdVideoBook = isAdVideoBook;
    }
}
