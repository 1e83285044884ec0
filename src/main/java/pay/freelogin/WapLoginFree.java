/*
 * Holds a flat set of identifiers, page switches and tracking values as a Serializable bean, with
 * a getter and setter for each field plus two public fields. Most String getters return "" instead
 * of null, getHalfScreen returns "0" for null, and the rest (such as getCourseId, getFlashSaleId,
 * getUid) hand back the raw value, null included. Several int switches start at 1 or 0 through
 * field initialisers, so a new object already carries those defaults. setMsgId and setFeedback
 * return this for chaining, and every other setter returns void. The only state is the instance's
 * own fields, and no call order is required.
 */
package pay.freelogin;

import java.io.Serializable;

public class WapLoginFree implements Serializable {
    private String ci;
    private int appType;
    /**
     * Without a setter call the value stays 0, which is none of the page codes listed.
     */
    private int series;//跳转免登录页面，隐藏底部课程/会员/问答的页面(1.考前抽题,2.模考试题) ,追加一个类型,6.老学员系列课体验课页,7.V课(灯塔)体验课页,10加入班级
    private int os;//所处平台 安卓0,IOS1
    /**
     * The initialiser makes a new instance report 1 until setConsultType changes it; xnSwitch,
     * dayNightChange and share start at 1 the same way.
     */
    private int consultType = 1;//是否使用会答疑（0：不使用 1：使用）
    private int xnSwitch = 1;//是否使用小能答疑，默认1.使用 0.不使用
    /**
     * No initialiser, so closePay reads 0 until setClosePay is called.
     */
    private int closePay;//是否使用支付（支付宝/微信/金银币/积分） 1.使用 0.不使用
    private int dayNightChange = 1;// 灯塔班级日夜间切换 0文案 1文案+按钮 如果没有按钮 后面的按钮文案字段需要APP传空

    /**
     * shareType and hasVerify are set to 0 explicitly, the same value an int field would get
     * without an initialiser.
     */
    private int shareType = 0;// 分享弹框样式 0 简单弹框 1 cps弹框
    private int hasVerify = 0;// 是否需要验证班级信息 0：不需要 1：验证班级信息 验证失败后展示班主任信息弹框（仅有老师头像、老师二维码、老师编号三项）
    private int share = 1;// H5是否开启分享能力

    private String classTypeId;
    private String classId;
    private String skuId;//老学员 主备班进 确实小能问答传递skuId 经过支付中心返回给h5
    private String promotionId;//通过支付中心直接支付成功： 促销商品返回id，普通商品为赋值0
    /**
     * Public, unlike the other fields, so callers may write scheduleId and courseId directly as
     * well as through their setters; the getters return them unchanged, null included.
     */
    public String scheduleId;
    public String courseId;
    private String topicId;
    private String comId;
    private String rpid;
    private String nid;//新闻id
    private String chapterId;//章节id
    private String status;
    private String urlType;//题目类型
    private String resumeId;//简历ID
    private int bookShop;
    private String sku;//商品ID
    private String deviceId;
    private String flashSaleId;//秒杀id
    private String appstore;//商店id
    private String ut;
    /**
     * msgId and feedback have no initialisers, so both read 0 until set, a value outside the entry
     * codes in their comments.
     */
    private int msgId; //1-离开/更换方向入口，2-职位推荐banner入口
    private int feedback;//1-职位反馈入口
    private String payNum;
    private String orderNum;//订单编号/兑换码（兑换码传0 订单传实际值）
    private String saId; //业务包skuId
    private String serialNumber;//仅体系课埋点上报需要（问答埋点不需要）
    private String scene;//统计位置（横排列表入口：推荐的课程/我听的课/我买的书，竖排列表的入口：课程列表）
    private String position;//入口位置：第几个入口（从左到右）/第几门课（从上到下）
    private String idfaOrImei;
    /**
     * Starts false and is read through isDebug rather than a get-prefixed method.
     */
    private boolean debug = false;
    private String type;//类型 真题还是瞬间宝典
    private String userPaperId;//试卷id userPaperId 真题 ，模考试 ：userPaperId，简历，兼容老的逻辑
    private String actId;//活动ID:不用传userid，主题活动中，【立即追加】账号操作
    /**
     * The getter for this field is named getGetType, and the field below it is read through
     * getGetTypeValue; both map null to "".
     */
    private String getType;

    /****配置字段 start****/
    private String getTypeValue;
    private String cid;//分类ID【竖排列表入口：不区分】
    private String sid;//排序ID【竖排列表入口：不区分】
    /****配置字段 end****/
    private String halfScreen;//是否半屏签到 0：全屏签到 1：半屏签到 不传默认值为 ==> 0:全屏签到
    /**
     * Read and written through getXn_key and setXn_key, which pass null through unchanged.
     */
    private String xn_key;// 小能key

    /**
     * contestId is declared further down with paperId, tid and userId, which Java allows because
     * fields are visible throughout the class body; it comes back null if never set.
     */
    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public String getResumeId() {
        // An unset resumeId comes back as "", so callers can concatenate or compare without a null
        // check; most String getters below follow this pattern.
        return resumeId==null?"":resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    /**
     * action is declared just after these accessors, and an unset value reads as "".
     */
    public String getAction() {
        return action==null?"":action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAppstore() {
        return appstore==null?"":appstore;
    }

    public void setAppstore(String appstore) {
        this.appstore = appstore;
    }

    private String action;

    /**
     * Leaves every field at its initialiser or Java default, e.g. consultType 1, closePay 0, and
     * every String null.
     */
    public WapLoginFree() {
    }

    public int getMsgId() {
        return msgId;
    }

    /**
     * Returns this so calls can be chained, e.g. new WapLoginFree().setMsgId(2).setFeedback(1);
     * only this setter and setFeedback return the instance.
     */
    public WapLoginFree setMsgId(int msgId) {
        this.msgId = msgId;
        return this;
    }

    public int getFeedback() {
        return feedback;
    }

    public WapLoginFree setFeedback(int feedback) {
        this.feedback = feedback;
        return this;
    }

    public String getPayNum() {
        // An unset payNum reads as "", unlike getOrderId, which returns null.
        return payNum ==null ? "" : payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getSaId() {
        return saId==null?"":saId;
    }

    public void setSaId(String saId) {
        this.saId = saId;
    }

    public String getSerialNumber() {
        return serialNumber==null?"":serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getScene() {
        return scene==null?"":scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getPosition() {
        return position==null?"":position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIdfaOrImei() {
        return idfaOrImei==null?"":idfaOrImei;
    }

    public void setIdfaOrImei(String idfaOrImei) {
        this.idfaOrImei = idfaOrImei;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getBookShop() {
        return bookShop;
    }

    public void setBookShop(int bookShop) {
        this.bookShop = bookShop;
    }

    /**
     * Unlike most String getters here, this returns null when the flash sale id was never set.
     */
    public String getFlashSaleId() {
        return flashSaleId;
    }

    public void setFlashSaleId(String flashSaleId) {
        this.flashSaleId = flashSaleId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * An int with Java default 0, so an unset os reads the same as the Android value in the
     * field's comment.
     */
    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    private String tid;
    private String userId;
    private String paperId;//未出成绩试卷pageId
    private String contestId;//比赛ID

    /**
     * uid is a String here, while WapLoginFreeUser keeps its uid as an int.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String uid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(String classTypeId) {
        this.classTypeId = classTypeId;
    }

    /**
     * page has no null fallback, so an unset page is returned as null.
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    private String page;


    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * The accessor names keep the field's underscore, so the bean property reads as
     * class_studentId.
     */
    public String getClass_studentId() {
        return class_studentId;
    }

    public void setClass_studentId(String class_studentId) {
        this.class_studentId = class_studentId;
    }

    private String class_studentId;//试听上课时间安排的classStudentId

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Held as a String here, whereas WapLoginFeedback stores its urlType as an int.
     */
    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }


    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    /**
     * setClassId sits apart from getClassId, which follows the orderId field below.
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String orderId;

    public String getClassId() {
        return classId;
    }



    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getHalfScreen() {
        // The only getter with a non-empty fallback: an unset halfScreen returns "0" instead of
        // "".
        return halfScreen==null?"0":halfScreen;
    }

    public void setHalfScreen(String halfScreen) {
        this.halfScreen = halfScreen;
    }

    public String getXn_key() {
        return xn_key;
    }

    public void setXn_key(String xn_key) {
        this.xn_key = xn_key;
    }

    public int getConsultType() {
        return consultType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public int getXnSwitch() {
        return xnSwitch;
    }

    public void setXnSwitch(int xnSwitch) {
        this.xnSwitch = xnSwitch;
    }

    public String getSkuId() {
        // skuId is separate from the sku field, each with its own accessors, and only this one
        // maps null to "".
        return skuId==null?"":skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * groupId is declared after these accessors, and null reads as "".
     */
    public String getGroupId() {
        return groupId==null?"":groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPromotionId() {
        return promotionId==null?"":promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    private String groupId;//主备班课程组ID

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getChannel() {
        return channel==null?"":channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private String channel;
    private String version;

    public String getVersion() {
        return version==null?"":version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * tabType defaults to 0 when unset, the first tab in the field's list.
     */
    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    private int tabType;//切换页签 0 全部课程 1 我听的课 2.我买的书 3. 工具

    /**
     * A null orderNum reads as "", so a caller never receives null here even though the field's
     * comment expects 0 or a real order number.
     */
    public String getOrderNum() {
        return orderNum==null?"":orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getUserPaperId() {
        return userPaperId==null?"":userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    /**
     * mockName is declared right after these accessors, and null reads as "".
     */
    public String getMockName() {
        return mockName==null?"":mockName;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }

    private String mockName;//模考名称
    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActId() {
        return actId==null?"":actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getGetType() {
        return getType==null?"":getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getGetTypeValue() {
        return getTypeValue==null?"":getTypeValue;
    }

    public void setGetTypeValue(String getTypeValue) {
        this.getTypeValue = getTypeValue;
    }

    /**
     * cid and sid both map null to "", so an unset category or sort reads the same as an empty
     * one.
     */
    public String getCid() {
        return cid==null?"":cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid==null?"":sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDeviceId() {
        return deviceId==null?"":deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getClosePay() {
        return closePay;
    }

    public void setClosePay(int closePay) {
        this.closePay = closePay;
    }

    /**
     * xnNum and platform have no initialisers, so both read 0 until set; for platform that matches
     * none of the channel numbers 12, 13 or 14 in its comment.
     */
    public int getXnNum() {
        return xnNum;
    }

    public void setXnNum(int xnNum) {
        this.xnNum = xnNum;
    }

    public int getHasVerify() {
        return hasVerify;
    }

    public void setHasVerify(int hasVerify) {
        this.hasVerify = hasVerify;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    private int xnNum;//自定义分配坐席的企业账号
    private int platform;//渠道号：安卓 12，iphone 13，ipad 14

    /**
     * Initialised to 1 above, so an instance whose value was never set reports the
     * text-plus-button mode.
     */
    public int getDayNightChange() {
        return dayNightChange;
    }

    public void setDayNightChange(int dayNightChange) {
        this.dayNightChange = dayNightChange;
    }
}
