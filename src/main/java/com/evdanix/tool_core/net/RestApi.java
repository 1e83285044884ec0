/*
 * Gathers the server request paths used by the networking code as String constants on one
 * interface that has no methods, grouped by feature under the banner comments. Interface fields
 * are implicitly public, static and final, and because these are compile-time constants the
 * compiler copies each value into every class that reads it, so an edited value takes effect only
 * in classes recompiled afterwards. Most values are relative paths with no scheme or host; some
 * begin with a slash and some do not. Several separate names hold exactly the same text, so
 * editing one leaves its twin unchanged.
 */
package com.evdanix.tool_core.net;

/**
 * Rest api 用于管理网络请求接口
 */
public interface RestApi {

    //活动模块
    String GET_ACTIVITY_LIST = "activity/getActivityList";//获取活动接口
    /**
     * Begins with a slash, unlike GET_ACTIVITY_LIST above; the two styles sit side by side across
     * this interface, so when editing an entry keep its leading character exactly as written
     * rather than making a group uniform.
     */
    String GET_SIGNIN_CALENDAR = "/activity/signInCalendar";//签到日历接口
    String GET_DAY_COURSE = "classes/day/course";//每日一课
    String GET_MONTH_COURSE = "classes/month/course";//精品课程
    /**
     * Differs from GO_DAKA further down only by the leading slash; they are separate fields, so a
     * change to one path is not seen through the other.
     */
    String SIGNIN = "/activity/signIn";//用户签到接口
    String PARTAKE_ACTIVITY = "activity/partakeActivity";//参与活动
    String GET_ADDRESS_MARK = "activity/getAddressMark";
    String GET_CARD_SHARE_CONTENT = "activity/card/doc";

    String GET_CCUSERMSG = "/duiaApp/ccGetUser";

    String GET_STUDENT_INFO = "classes/student/free/info";//获取学员信息

    //注册接口
    String USERS_REGIST = "users/regist";
    //注册接口
    String USERS_REGIST_V2 = "users/regist-v2";


    //登录 start--------------------------------------------------
    //	用户登录
    String PASSWORD_LOGIN = "users/login";

    //	三方登录
    String OTHER_LOGIN = "users/otherLogin";

    //  微信登录
    String WECHATLOGIN = "login/wechatLogin";

    //	短信登录
    String MSG_LOGIN = "users/msgLogin";

    //	qq 绑定 微信 新账号
    String CHANGE_LOGIN = "users/changeLogin";

    //注销下线接口
    String LOGIN_OUT = "users/loginOut";

    String SINGLE_KEEP_STATUS = "users/singleKeepStatus";
    String FORGET_USER_PW = "users/forgetUserPassWord";//忘记密码
    String UPDATE_USER_NAME = "users/updateUserName";//修改昵称
    String UPDATE_USER_PASSWORD = "/users/updateUserPassWord";//修改密码
    String UPLOAD_HEADPIC = "/users/uploadHeadPic";//上传头像
    /**
     * Only entry in the login group under the verify prefix; every other path in this block starts
     * with users.
     */
    String VERIFY_YUNDUN_MSG = "/verify/yunDunCheckMsg";
    //end--------------------------------------------------

    //注册 start--------------------------------------------------
    //发送注册验证码
    String SENDVERIFYCODE = "phone/sendVerifyCode";

    //验证注册的验证码
    String CHECK_VCODE = "phone/checkVerifyCode";

    //验证昵称是否被注册
    String CHECK_NICK = "users/checkUserName";//验证注册账号是否已经存在接口

    //验证三方账号是否已经注册
    String CHECK_REGISTER = "integral/checkRegister";//验证注册账号是否已经存在接口

    //保存三方绑定手机号（注册）
    String BIND_PHONE = "users/bindPhone";
    String GET_USER_BIRTHDAY = "/users/user-birthday-info";

    //微信登录添加的新接口
    String WECHAT_ACCESS_TOKEN = "wechat/access_token";//用code 或取token

    //刷新token
    String CHECK_LOGIN_TOKEN = "/app/check";
    /**
     * Paired with CHECK_LOGIN_TOKEN on the line above under the token refresh comment; both use
     * the short app prefix with a leading slash.
     */
    String GET_LOGIN_TOKEN = "/app/lg";

    //查询微信是否开启公众号推送
    String WECHAT_SUBSCRIBE_STATUS = "wechat/subscribe/status";

    //微信公众号推送开关
    String WECHAT_REMIND_ON_OFF = "wechat/remind/on_off";

    //微信公众号开关状态
    String WECHAT_REMIND_STATUS = "wechat/remind/status";

    //保存微信绑定接口
    String WECHAT_BIND = "/wechat/bind";
    //取消微信绑定 / 更换微信绑定
    String WECHAT_UNBIND = "wechat/bind/cancle";
    /**
     * The cancel / change comment above covers this constant as well as WECHAT_UNBIND; the two
     * share the wechat/bind prefix and differ only in their last segment.
     */
    String WECHAT_BIND_CHANGE = "wechat/bind/change";

    //查询微信绑定状态
    String WECHAT_BIND_STATUS = "wechat/bind/status";

    /*****************************首页Start**************************************************************/
    //首页banner
    String GET_BANNERS = "appBanner/findBannerList";
    //首页直播
    String GET_OPENCLASSES_NUM = "live/getSubscribeNum";//获取预约人数
    /**
     * Holds the same text as GET_TODAY_OPENCLASSES; the trailing comments describe different time
     * windows, but the strings are identical, so any difference in results cannot come from the
     * path.
     */
    String GET_OPENCLASSES = "live/findToday";//获取当天和未来24小时的直播
    String GET_OPEN_COURSE_INFO = "live/getOpenInfo";
    /**
     * Starts the openMock run, where most entries carry a leading slash but GET_HOME_MOCK_STATE
     * and GET_HOME_MOCK_TIP do not.
     */
    String IS_SHARE = "/openMock/isShare";//判断是否分享
    String GET_OPENMOCKEXAM_BYID = "/openMock/getOpenMockExamById";//通过试卷id获取试卷相关内容
    String GET_USER_MOCKEXAM_HISTORY = "/openMock/getUserMockExamHistory";//获取模考历史
    String GET_OPENMOCKEXAM = "/openMock/getOpenMockExam";//获取开放试卷
    String SAVE_USERMOCKEXAM = "/openMock/saveUserMockExam";//保存用户模考
    String GET_MOCKPLAY = "classes/getMockPlay";//获取视频回访的地址
    String GET_OPEN_MOCK_LIST = "/openMock/getOpenMockExamList";//获取当天开启的模拟考
    /**
     * Equal to GET_OPENCLASSES yet a separate field, so keeping the two equal means editing both.
     */
    String GET_TODAY_OPENCLASSES = "live/findToday";//获取当天直播
    String GET_RECENT_OPENCLASSES = "live/findRecent";//获取三天内直播
    String APPOINTMENT_MOCKEXAM = "/openMock/appointmentMockExam";//预约模考
    String SAVE_SHARE_RECORD = "/openMock/saveShareRecord";//保存分享记录
    String GET_HOME_MOCK_STATE = "openMock/getState";//首页模考开关
    String GET_HOME_MOCK_TIP = "openMock/getLatestMockExam";//首页最新模考
    /**
     * Its path prefix points into the bbs question-answer area although it is listed in the home
     * section; the prefix, not the banner group, decides which server area it addresses.
     */
    String GET_POSTS_RED_POINT = "duiaBbs/bbsQuestionAnswer/c-ad";//获取问答是否有新回答
    String GET_PROGRESS = "resume/getFinishProgress";//获取简历完善度和申请面试数量接口
    String GET_INTG_KNOWLEDGE = "commodity/getCommodityList";//获取商品列表
    String GET_INTG_HOTBOOKS = "commodity/getCommodityInfoList";//获取商品信息列表
    String GET_INTG_BUGEXECUTELIST = "rushtobuy/getLimitBuyExecuteList";//获取积分商城限量购买活动列表
    String GET_LIMITBUYEXECUTEBYNOW = "/rushtobuy/getLimitBuyExecuteByNow";//获取当前的限量购买活动
    String GET_BAOBAN_LIST = "commodity/commodityList";
    String GETLIVINGHEADIMG = "liveConfig/getImage";//直播间自定义头像
    String GET_LIVING_DATE_BY_ID = "live/findLiveById";//直播详情
    String GET_LIVING_CONFIG = "/liveConfig/config";//直播配置接口
    String GET_LIVING_SENSITIVE = "chatApp/getChatKeyWord";//直播敏感词
    String GET_LIVING_GIFTNUM = "live/gift/number";//直播礼物数量
    String POST_LIVING_GIFTNUM = "live/gift/give";//送礼物接口
    String GET_LUNTAN_TOP_SPEEK = "topic/top-list";//论坛置顶帖子
    String GET_MENGKE_INFO = "/video/getMengKeLiveInfo";
    String GET_ENTRY_TIME = "common/getEntryTime";
    /**
     * Opens a run of entries rooted at api, a different root from the other paths in the home
     * section.
     */
    String GET_RECRUIT_JOB_LIST = "api/sc/g-cates";
    String GET_RECRUIT_AD = "api/ad/g-ads";
    String GET_RECRUIT_LIST = "api/jcs/s-stations";
    String GET_RECRUIT_RESUME_LIST = "api/resume/log";
    String UPDATE_RESUME_STATUS = "api/jcs/m-read";
    /**
     * The {uid} text in braces is part of the constant itself, so unlike its neighbours this is
     * not a finished path; a real value has to be placed in that segment before use, since the
     * constant cannot change at run time.
     */
    String GET_RECRUIT_RED_NUM = "api/resume/uread-count/{uid}";
    String GET_RECRUIT_ADDRESS_LIST = "api/city/g-areas";
    String POST_JOIN_COMPANY = "api/apply/join";
    String RESUME_SENT = "api/resume/send";//投递简历
    String GET_HOME_RECOMMENDCOURSE = "video/getRecommendCourseList";//推荐课程列表
    String GET_COURSESTATE = "/video/getCourseState";//课程状态
    String GET_HOME_VIDEO = "video/getCourseList";//课程列表
    String GET_INSURANCE_VIDEO_URL = "video/getInsuranceVideoUrl";
    String GET_HOME_THEME = "common/getAppAtmosphere";//首页氛围
    String GET_USER_INTEGRAL = "integral/getUserIntegral";//用户积分
    String GET_REGISTERED_INTEGRAL = "/integral/getRegisteredIntegral";
    String COMPLETE_TASKS = "integral/completeTasks";//完成任务接口
    String GET_USER_INTEGRAL_LIST = "integral/getUserIntegralInfoList";//积分明细列表
    String GET_COMMODITY_BY_ID = "commodity/getCommodityById";//积分商城商品详情
    String GET_USER_TASK_LIST = "integral/getUserTaskList";//任务列表
    String RECEIVER_TASKS = "integral/receiveTasks";//任务列表---领取任务

    String GET_SHARETASKINTEGRAL = "/integral/getShareTaskIntegral";//分享任务是否领取积分
    String GET_SHARECONTENT = "appShare/findCommonShareList";//新版分享内容
    String GET_DAKA_INFO = "activity/getSignInState";
    String GET_HHR_RED = "invite/notRmCount";
    String GO_DAKA = "activity/signIn";
    String GET_DAKA_SHARE_MSG = "activity/getShareTitle";
    String GET_SALEFISSION_DELAY = "salefission/saleFissionDelay";//拆红包同时调用
    String GET_USER_RECEIVER_TOKEN = "salefission/getUserReceiveToken";//拆红包同时调用
    /**
     * Three slashed paths in a row here, among mostly unslashed neighbours in the same section.
     */
    String GETRECEIVEREDPACK = "/redpackRecordDetail/receiveRedpack";//领取红包
    String GETRECORDDETAIL = "/redpackRecordDetail/getRecordDetail";//红包记录详情
    String COMMODITYEXCHANGE = "/commodity/commodityExchange";//兑换商品接口
    String GET_GIFTANDEMOJI_INFO = "duiaApp/getEmotionAndGiftInfo";//礼物數據
    String GET_GIFTANDEMOJI_VERSION = "duiaApp/getGiftAndEmotionVersion";//获取礼物版本
    String GET_COUPON_INTEGRAL = "commodity/couponStatus";//积分商城判断是否有优惠券
    String GET_SERVICE_DETAIL = "common/getServiceDetail";//获取服务详情
    String GET_VIPBYSKUANDTIME = "/commodity/getVipBySkuAndTime";//获取vip



    //问答模块 start----------------------------------------------------
    //获取广告
    String GET_AD = "duiaBbs/classBbsAd/g-ad";

    //获取版块下的讨论区
    String GET_CLASSBBS = "duiaBbs/classBbs/gt-cls-bbs";
    /**
     * Same text as GET_CLASSBBS plus a leading slash; this pattern repeats for POST_BBS_CHILDS
     * against GET_CHILDSBBS, POST_SAME_QUESTION against GET_ASK, and POST_POSTS_QUESTION against
     * GET_FINDQUESTIONTOPIC, where in each pair the slashed form has POST in its name.
     */
    String POST_GET_CLASSBBS = "/duiaBbs/classBbs/gt-cls-bbs";
    //获取版块下的讨论组
    String GET_CHILDSBBS = "duiaBbs/classBbsChild/g-bbs-childs";
    /**
     * Matches GET_CHILDSBBS on the line above apart from the leading slash.
     */
    String POST_BBS_CHILDS = "/duiaBbs/classBbsChild/g-bbs-childs";
    //提问题接口
    String POST_SAME_QUESTION = "/duiaBbs/bbsSameQuestion/ask";
    /**
     * Unslashed twin of POST_SAME_QUESTION; both sit under the single ask comment.
     */
    String GET_ASK = "duiaBbs/bbsSameQuestion/ask";
    //问答首页列表
    String GET_HOMEPAGETOPICS = "duiaBbs/bbsTopic/getHomePageTopics";
    /**
     * Slashed twin of GET_FINDQUESTIONTOPIC on the next line.
     */
    String POST_POSTS_QUESTION = "/duiaBbs/bbsTopic/findQuestionTopic";
    String GET_FINDQUESTIONTOPIC = "duiaBbs/bbsTopic/findQuestionTopic";
    //同问列表
    String GET_TONGWEN = "duiaBbs/bbsSameQuestion/m-s-q";
    //点赞
    String PRAISE = "duiaBbs/bbsTopicPraise/praise";
    //收藏
    String GET_COLLECT = "duiaBbs/bbsTopicCollect/collect";
    //收藏取消
    String GET_COLLECTCANCEL = "duiaBbs/bbsTopicCollect/cancel";
    //获取收藏列表
    String GET_MYCOLLECTION = "duiaBbs/bbsTopicCollect/m-c-list";
    //发布回复
    String GET_PUBLISHREPLY = "duiaBbs/bbsTopicReply/publishReply";
    //获取发帖信息
    String GET_PASTEINFO = "duiaBbs/bbsTopic/f-t-d";
    //获取我的回复列表
    String GET_MYREPLY = "duiaBbs/bbsTopicReply/g-m-replys";
    //我的提问/我的回答
    String GET_MYQUESTION = "duiaBbs/bbsTopic/getMyTopics";
    //查询帖子的回复列表
    String GET_QUESTION = "duiaBbs/bbsTopic/g-t-ques";
    //查询回复我的列表
    String GET_REPLYME = "duiaBbs/bbsTopicReply/g-replys-fm";
    //edit 修改评论和回复
    String EditQuestionOrAnswer = "duiaBbs/bbsQuestionAnswer/upd-q-r";
    //删除回复
    String GET_DELREPLY = "duiaBbs/bbsTopicReply/d-r";
    //老师发帖
    String GET_TEACHERTOPICS = "duiaBbs/bbsTopic/getTeacherTopics";
    //热门问题
    String GET_TOPTOPICS = "duiaBbs/bbsTopic/getTopTopics";
    //精华
    String GET_FINDANSWERTOPIC = "duiaBbs/bbsTopic/findAnswerTopic";
    //板块帖子数
    String GET_BBSRECORD = "duiaBbs/bbsTopic/m-v-t";
    //获取顶部图片
    String GET_CLASSTOPIC = "classes/getClassTopPicBySkuId";
    //删除帖子
    String DELPASTE = "duiaBbs/bbsTopic/delete";
    //编辑贴子
    String EDIT_TIE = "duiaBbs/bbsTopic/upd-t";
    //发布帖子
    String POST_TIE = "duiaBbs/bbsTopic/publishTopic";
    //删除问题/回复 /答案
    String DELQUESANSWER = "duiaBbs/bbsQuestionAnswer/del";
    //我的回复数量
    String GETBBSCOUNT = "duiaBbs/count/c-trc";
    //禁言
    String FORBIDDENDISCUSS = "duiaBbs/bbsTopic/forbiddenDiscuss";
    //开启讨论
    String OPENDISCUSS = "duiaBbs/bbsTopic/openDiscuss";
    //回答问题接口
    String ANSWER_QUESTION = "duiaBbs/bbsQuestionAnswer/publishAnswer";
    //获取问题列表
    String GET_ANSWERS = "duiaBbs/classBbsManager/c-ques";
    //根据浏览量搜索贴子标题
    String GET_SEARCHTOPICBYVIEWNUM = "duiaBbs/bbsTopic/searchTopicByViewNum";
    //提问题接口
    String QUESTIONCLOSELY = "duiaBbs/bbsQuestionAnswer/publishQuestion";
    //qrcodelogin接口
    String QRCODELOGIN = "thr/qr-sc";
    /**
     * Identical to QRCODELOGIN; each of the three MANAGER constants in this group repeats the
     * value of the entry just before it, so changing a QR login path means changing both names.
     */
    String QRCODELOGINMANAGER = "thr/qr-sc";
    //确认登录
    String QRCODELOGINCONFIRM = "thr/qr-c-l";
    /**
     * Same value as QRCODELOGINCONFIRM.
     */
    String QRCODELOGINMANAGERCONFIRM = "thr/qr-c-l";
    //取消登录
    String QRCODELOGINCANCEL = "thr/qr-c-cl";
    /**
     * Same value as QRCODELOGINCANCEL.
     */
    String QRCODELOGINMANAGERCANCEL = "thr/qr-c-cl";
    String GET_NOTICE = "duiaBbs/classBbsNotice/f-l";//查询通知列表
    String GET_NEW_NOTICE = "duiaBbs/classBbsNotice/f-n-n";//查询未读通知列表
    String SAVE_NOTICE = "duiaBbs/classBbsNotice/n-a";//保存通知
    String GETALLGSCHATINFO = "appMsg/getAllGSChatInfo";

    //问答H5页面
    String H5PAGE_SHARE_URL = "duiaBbs/topic/";
    /**
     * Both H5PAGE prefixes end in a slash, so a bare page name such as the H5 values below can be
     * joined straight after them without adding a separator.
     */
    String H5PAGE_TOPIC_URL = "duiaBbs/g-p/topic/";
    String H5PAGE_URL = "duiaBbs/g-p/";
    /**
     * The short H5 values are single words with no slash or module prefix, unlike the request
     * paths elsewhere in this interface.
     */
    String H5_ANSWERSDETAILS = "answersDetails";
    String H5_IMG_INTERCEPT = "showdetailimg";
    String H5_INVITATION = "invitation";
    String H5_NOTICEINFO = "noticInfo";
    String H5_NOTICELIST = "noticList";
    /**
     * This and the three other http entries carry a scheme, making them whole URL strings rather
     * than path suffixes; H5_IMG_INTERCEPT shares the INTERCEPT name ending but holds a bare word.
     */
    String H5_QUESTIONCLOSELY_INTERCEPT = "http://questionclosely";
    String H5_REPLYDETAIL = "replyDetail";
    String H5_REPLYDETAIL_INTERCEPT = "http://replydetail";
    String H5_SAMEQUESTION_INTERCEPT = "http://sameQuestion";
    String H5_TOANSWER_INTERCEPT = "http://toanswer";

    //人脸相关
    String FACE_REGISTER_FACE = "/users/face/registerFace";//人脸注册
    /**
     * Lacks the leading slash that FACE_REGISTER_FACE and CHECK_FACE_AUTH have, so the face group
     * is mixed like the rest.
     */
    String GETFACE_AUTH_NUMBER = "users/face/getFaceAuthNumber";//获取人脸认证次数
    String CHECK_FACE_AUTH = "/users/face/checkFaceAuth";//人脸认证校验
    String CHECK_DELETE_USER = "/users/face/isLogoutChecking";//是否在审核注销账号
    String DELETE_USER = "/users/face/deleteUser";//注销账号
    String JUDGE_DEL_USER_MODE = "/users/face/judgeDelUserMode";//删除账户模式
    /**
     * The face login paths mirror the plain ones with a face segment inserted: users/login becomes
     * users/face/login, users/msgLogin becomes users/face/msgLogin and users/otherLogin becomes
     * users/face/otherLogin.
     */
    String FACE_PASSWORD_LOGIN = "users/face/login";//密码登陆
    String FACE_MSG_LOGIN = "users/face/msgLogin";//短信登陆    /    注册
    String FACE_OTHER_LOGIN = "users/face/otherLogin";//第三方登陆
    String CHECK_FACE_AUTH_LOGOUT = "users/face/delUserCheckFaceAuth";//验证注销人脸

    /*****************************首页End**************************************************************/

    /*****************************推送模块Start**************************************************************/
    String OPEN_WEIXIN_PUSH_TEMPLATE = "cgi-bin/message/template/subscribe";//开启微信推送模板消息

    /*****************************推送模块End**************************************************************/

    /*****************************在线学院模块Start**************************************************************/
    String ONEKEY_LOGIN = "users/verifyLogin";
    /**
     * Uses a login prefix and a leading slash, while ONEKEY_LOGIN just above uses users without
     * one.
     */
    String MSG_CHECK = "/login/msgCheck";

    String GET_USER_NUM = "users/sid";//加载用户的sid
    String ORDER_NOTE = "order/isShow";//交款之后 开启消息提醒
    String GETCHATSTATE = "classes/classYxteamState";//根据SKUID获取对应群聊状态
    String GETCITY = "common/city";//城市列表
    String GET_SKUALLID = "common/getCustomerService";//获取客服信息
    String POST_SKU = "userStudySku/info/save";//保存用户学习sku
    /**
     * This and SCHEDULE_USER_INFO end in the same fixed numeric segment written into the constant,
     * so neither field offers a way to vary that segment.
     */
    String DOWNLOAD_COURSE_WARE = "/rule/api/downloadCourseware/000000001";
    String SCHEDULE_USER_INFO = "/rule/api/scheduleUserInfo/000000001";
    String CLASS_IMPORT_RESUME = "/resume/findResumeTrainExperience";//课程导入简历数据
    String ROLL_ISFILL = "classStudentDetail/getFill";//判断是否填写花名册
    String TEMPLATE_CONTENT = "classes/templateContent";

    /*****************************在线学院模块End**************************************************************/

    /*****************************招聘模块Start**************************************************************/
    String GET_GUADATE = "pay/getGuaDate";//获取失效时间
    String GETSALARY_EDU = "resume/getSalaryAndEdu";//获取学历和期望薪资填写情况
    /**
     * Has no module prefix, unlike the resume entries around it; CET4_GETMYLESSONLIST,
     * CET4_ASKLEAVE and GETSJWXPAYPACKAGR are likewise bare words.
     */
    String UPD_RESUMEPIC = "updResumePic";//上传头像
    String GET_MYRESUMEURL = "resume/getMyResumeUrl";//获取H5路径
    String GET_GOLDCARD = "users/goldCard/status";//是否是VIP
    String GET_RESUME = "resume/getMyResume";//获取简历
    String GET_RESUME_INFO = "resume/getMyResumeData";//获取简历信息
    String DEL_RESUME = "resume/delResume";//删除简历
    String SAVE_EDU = "resume/saveResumeEduExperience";//保存教育经历
    String SAVE_TRAIN = "resume/saveDuiaResumeTrainExperience";//保存平台所提供的培训经历
    String SAVE_RESUME_TRAIN = "resume/saveResumeTrainExperience";//保存培训经历
    String SAVE_JOB_PURPOSE = "resume/saveResumeJobIntension";//保存求职意向
    String SAVE_SELF = "resume/saveResumeIntroduce";//自我评价
    String SAVE_WORK_EXPERIENCE = "resume/saveResumeWorkExperience";//保存工作经历
    String SAVE_CERTIFICATE = "resume/saveResumeQualiCert";//保存证书
    String GET_FEEDBACK = "member/getServiceFeedback";//反馈
    String GET_PROUPPARAM = "privilege/getProUpParam";
    String POST_GET_CLASS_COURSE_GRADE = "/classes/getClassCourseGrade";
    /**
     * Identical to CLASS_COURSE_GRADE in the my-module section, while POST_GET_CLASS_COURSE_GRADE
     * above differs by the get prefix on its final segment.
     */
    String POST_CLASS_COURSE_GRADE = "/classes/classCourseGrade";

    String GET_SCHEDULECOURSE = "/classes/getScheduleCourse";
    String GET_ALL_MESSAGE = "classes/getAllMessage";
    String GET_MESSAGE_NUM = "classes/getMessageState";
    String DEL_PAST_CLASS = "classes/delEndClass";
    String READ_ALL_MESSAGE = "classes/readAllMessage";
    String READ_MESSAGE = "classes/readMessage";
    String DEL_ALL_MESSAGE = "classes/delAllMessage";
    String SAVE_AUDIT_RECORD = "classes/saveAuditRecord";
    String UPDATE_STUDENTINDO = "classStudentDetail/updateStudentInfo";
    /**
     * The V3 suffix is part of the path text; the unsuffixed UPDATE_STUDENTINDO stays beside it,
     * so each caller chooses a version by which name it reads.
     */
    String UPDATE_STUDENTINDO_V3 = "classStudentDetail/updateStudentInfo-V3";
    String GETSITINONLESSONLESSON = "/classes/getSitInOnLessonList";
    /**
     * Slashed twin of GET_STUDENT_NAME, which holds classes/getStudent without the leading slash.
     */
    String GET_STUDENT = "/classes/getStudent";
    String VALIDATE_CLASS = "/classes/validateClass";
    String CLOSE_CLASS = "/classes/closeClass";
    String GET_CLASS_SHORT_INFO = "classes/shortInfo";
    String GET_CLASS_LIST = "classes/class/list";
    String GET_CLASS_LITTLE_INFO = "classes/class/littleInfo";
    String GET_CLASS_INTERVIEW = "/classes/getClassInterviewAppoint";
    String FIND_USER_POSITION = "classes/findUserPosition";
    String GET_WROK_COLLECT = "classes/getWrokCollect";
    String GETMOCKEXAM = "classes/classMockExam";
    String GET_STUDENTSERVICE_STATUS = "classes/getStudentServiceStatus";
    String SAVE_FEEDBACK = "member/saveServiceEvaluate";
    String GET_STUDENTSERVICE = "classes/getStudentService";
    String GET_STUDENTSERVICE_AND_STATUS = "classes/getStudentServiceAndStatus";
    /**
     * The smaliVideo segment matches the SMALIVIDEO entries in the video section; changing its
     * spelling in one place changes only that request path.
     */
    String WULIVIEDOTONGJILOOK = "smaliVideo/watch/num";
    String STUDENTPROGRESS = "classes/studyProgress";
    String SETSTUDENT = "classes/setStudent";
    String GETOTHERCLASS = "classes/getSitInOnClasses";

    String GET_MYCLASSES = "classes/getMyClasses";
    /**
     * The New_V2 ending belongs to the path text itself, so a different report version needs a new
     * constant rather than a parameter.
     */
    String CLASS_LEARN_REPORT = "classes/classLearningReportNew_V2";
    String GETCERTIFICATE = "classes/getProfessionalCertificate";

    /**
     * Same path as GET_STUDENT except for the missing leading slash.
     */
    String GET_STUDENT_NAME = "classes/getStudent";

    String GET_MYCLASSLIST = "classes/getMyClassList";
    String CHECK_SEND_RESUME = "resume/checkSendResume";

    String COURSE_EXTRA_INFO = "classes/course/extraInfo";

    //获取新版线下课侧边栏功能列表
    String GET_SKUMENU = "common/menu";
    //获取新版线下课侧边栏功能列表（现获取这个）
    String GET_SKUMENU_V2 = "common/menuV2";
    //获取新版线下课基本信息
    String GET_SKU_INFO = "common/basicInformation";

    //获取SKU基本信息（现接口）
    String GET_SKU_INFO_BY_SKUID = "common/getSkuDetail";
    //获取个课切换项目列表
    String GET_SKU_LIST = "commodity/getSkuList";


    /*****************************小D视频课程模块Start**************************************************************/
    String SAVE_BASE_INFO = "resume/saveResumeInfo";//保存基本信息
    String GET_CLASS_COURSE = "classes/courses";//课程获取接口
    /**
     * Slashed path under a discount prefix, amid unslashed classes and tiku entries.
     */
    String GET_PAYDISCOUNT = "/discount/getPayDiscountCount";//获取支付优惠数
    String HOMEWORk_RECORD_LIST = "tiku/homework/list";//作业记录列表
    String GETSTKDATA = "/learn/practiceInfo";//练习信息
    String GETSTKPRACTIC = "/learn/practiceSubmitInfo";//练习提交信息
    String RECORD_OF_DOING = "tiku/recordOfDoing";//做题记录
    String SMALIVIDEO_COLLECT_LIST = "smaliVideo/collect/list";//小视频收藏列表
    String SMALIVIDEO_COLLECT_NUM = "smaliVideo/collect/videoNum";//小视频收藏数量

    /*****************************小D视频课程End**************************************************************/

    /*****************************我的模块start**************************************************************/
    String GET_PAY_INFO = "/order/discount/getPayInfo";//获取支付信息
    String PAY_STATE = "pay/query/app/status";//支付状态
    String FINDPAYDETAIL = "duiaApp/findPayDetails";
    String ASKLEAVE = "classes/askLeave";//请假
    /**
     * Bare word with no module prefix, unlike GETMYLESSONLIST below, which carries the classes
     * prefix for the same final segment.
     */
    String CET4_GETMYLESSONLIST = "getMyLessonList";//获取四级请假课程列表
    String CET4_ASKLEAVE = "askLeave";//四级请假
    /**
     * Exactly equal to POST_CLASS_COURSE_GRADE, slash included; the two names are still separate
     * fields.
     */
    String CLASS_COURSE_GRADE = "/classes/classCourseGrade";
    String GETMYLESSONLIST = "classes/getMyLessonList";//请假课程列表
    /**
     * The V3 suffix is part of the final segment, joined with a hyphen.
     */
    String GET_TIKURECORD = "tiku/tikuRecord-V3";//题库做题记录

    /*****************************我的模块end**************************************************************/

    String GET_USER_SIGN_SHARE = "integral/getUserSignShare";//获取签到分享的页面

    /*****************************日历模块Start**************************************************************/
    //当月学习计划
    String SCHEDULE_DATE = "classes/scheduleDate";
    /*****************************日历模块End**************************************************************/

    /*****************************课堂模块start**************************************************************/
    String GET_USERVIP = "users/getUserVip";//获取用户权限

    //服务器时间同步
    String GETSYSTMTIME = "duiaApp/getTimestamp";

    //上传/下载课程记录
    String UPLOAD_CLASSCOURSEWARE_RECORD = "classes/uploadClassCoursewareRecord";
    /**
     * The upload and download entries form matching pairs for class record, courseware record and
     * tbook record, each pair differing only by upload versus downLoad, with a capital L in
     * downLoad.
     */
    String UPLOAD_CLASSTBOOKRECORD = "classes/uploadClassTbookRecord";
    String UPLOAD_CLASS_RECORD = "classes/uploadClassRecord";
    String DOWNLOAD_CLASS_RECORD = "classes/downLoadClassRecord";
    String DOWNLOAD_COURSEWARE_RECORD = "classes/downLoadCoursewareRecord";
    String DOWNLOAD_TBOOKRECORD = "classes/downLoadTbookRecord";

    /*****************************统计埋点Start**************************************************************/
    String POST_DURATION_TONGJI= "/track/v1/000000001/video";
    /**
     * Shares the track prefix with POST_DURATION_TONGJI above but uses v2 and has no numeric
     * segment.
     */
    String POST_MOCK_AI_STATISTIC= "/track/v2/oclick";// 模考分享埋点接口

    /*****************************统计埋点End**************************************************************/
    String GETSJWXPAYPACKAGR="getSJWxPayPackage";

    /**************************** 简历模块 *****************************************/
    String SAVE_JOB_PURPOSE_NEW = "resume/recommendJob/resumeJobIntension/save";
    /**
     * Sits under the resume prefix beside SAVE_JOB_PURPOSE_NEW, whose path nests three segments
     * deeper than any other resume entry.
     */
    String GET_RESUME_ID = "resume/getResumeIdByUserId";
    /**************************** 简历模块end *****************************************/
}
