/*
 * Declares the HTTP endpoints used by the live, replay, Q&A, gift, points and rating features as
 * Retrofit methods. Each method maps to one path, and the @Field or @Query names, not the Java
 * parameter names, decide what the server receives. Every method but two returns an RxJava
 * Observable of BaseModel wrapping the payload, so a request starts when the caller subscribes.
 * getCCUserView returns a Retrofit Call, and getCastUserCount emits its entity without the
 * BaseModel wrapper. The two completeTasks overloads post to the same path; the second also sends
 * changeId.
 */
package duia.living.sdk.core.net;

import com.evdanix.tool_core.net.BaseModel;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.model.CCUserView;
import duia.living.sdk.core.model.CastUserCount;
import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.model.HeadIMGEntity;
import duia.living.sdk.core.model.LivingClassBbsEntity;
import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.core.model.LivingQuestionEntity;
import duia.living.sdk.core.model.LivingScoreResultEntity;
import duia.living.sdk.core.model.SameQuestionEntity;
import duia.living.sdk.core.model.ShareContentEntity;
import duia.living.sdk.core.model.TimestampEntity;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;
import duia.living.sdk.living.play.bean.EmojiVersionEntity;
import duia.living.sdk.living.play.bean.GiftNumberEntity;
import duia.living.sdk.record.chat.entity.GenseeChatMessage;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths starting with '/' resolve from the host root of the Retrofit base URL and drop any path it
 * has. Paths without one, such as chatApp/getChatKeyWord, are resolved relative to the base URL's
 * path. The two forms reach the same prefix only when the base URL has no path beyond the host.
 */
public interface LivingRestApi {
    /**
     * The body is passed through as a ready-made RequestBody with no converter involved, so the
     * caller must already have serialized it to JSON. The fixed headers declare JSON for both the
     * request and the expected response.
     */
    @POST("/track/v1/000000001/video") @Headers({
            "Content-Type: application/json", "Accept: application/json"
    })
    Observable<BaseModel<String>> pollingLivingVideo(@Body RequestBody remote);

    /**
     * 获取课程聊天室的配置参数
     *
     * @param appType  请求app的类型
     * @param roomType 聊天室类型
     * @param skuID    skuId
     */
    @POST("/liveConfig/config") @FormUrlEncoded
    Observable<BaseModel<LivingConfigEntity>> getLivingConfig(@Field("appType") int appType,
            @Field("skuId") int skuID, @Field("roomType") int roomType);


    /**
     * 获取聊天敏感词
     *
     * @param roomId 敏感词类型
     */
    @POST("chatApp/getChatKeyWord") @FormUrlEncoded
    Observable<BaseModel<List<String>>> getLivingChatSensitive(@Field("type") int roomId);

    /**
     * The first argument is sent as teacherId and the second as liveCourseId. Callers must pass
     * values in that order, whatever the parameter names suggest.
     */
    @POST("live/gift/number") @FormUrlEncoded
    Observable<BaseModel<GiftNumberEntity>> getLivingGiftNum(@Field("teacherId") int livingRoomId,
            @Field("liveCourseId") int liveRoomId);

    /**
     * Sends five form fields: the two room arguments as teacherId and liveCourseId, sendNum as
     * giftNum, UId as userId and shareCode as relationType. The response payload is only a string
     * inside BaseModel.
     */
    @POST("live/gift/give") @FormUrlEncoded
    Observable<BaseModel<String>> syncRemoteGiftNum(@Field("teacherId") int livingRoomId,
            @Field("liveCourseId") int liveRoomId, @Field("giftNum") int sendNum,
            @Field("userId") int UId, @Field("relationType") int shareCode);

    //------------------------------------------以下是问答相关接口--------------------------------------------------------------------

    /**
     * 获取答疑内容列表
     *
     * @param pageSize 数据量
     * @param bbsId    页面ID
     * @param bid      分类ID
     * @param courseId 课程ID
     * @param uid      用户ID
     * @param ut       用户类型
     */
    @POST("/duiaBbs/bbsTopic/findQuestionTopic") @FormUrlEncoded
    Observable<BaseModel<List<LivingQuestionEntity>>> getQuestionList(
            @Field("pageSize") long pageSize, @Field("bbsId") long bbsId,
            @Field("bbsCateId") long bid, @Field("courseId") long courseId, @Field("uid") long uid,
            @Field("ut") int ut);

    /**
     * 获取分享内容
     *
     * @param appType     请求app类型
     * @param shareTypeId 分享类型ID
     */
    @POST("appShare/findCommonShareList") @FormUrlEncoded
    Observable<BaseModel<ShareContentEntity>> getShareContent(@Field("appType") int appType,
            @Field("shareTypeId") int shareTypeId);


    /**
     * 获取用户答疑的同一问题
     *
     * @param topicId  主题ID
     * @param bid      书籍ID
     * @param userId   用户ID
     */
    @POST("/duiaBbs/bbsSameQuestion/ask") @FormUrlEncoded
    Observable<BaseModel<SameQuestionEntity>> getSameQuestion(@Field("topicId") String topicId,
            @Field("bid") long bid, @Field("userId") long userId);

    /**
     * 获取答疑的子评论
     */
    @POST("/duiaBbs/classBbsChild/g-bbs-childs") @FormUrlEncoded
    Observable<BaseModel<List<GbbsChildsEntity>>> getGbbsChilds(@Field("bbsId") long bbsId,
            @Field("uid") long uid, @Field("ut") int ut);

    /**
     * 获取班级答疑信息
     */
    @POST("/duiaBbs/classBbs/gt-cls-bbs") @FormUrlEncoded
    Observable<BaseModel<LivingClassBbsEntity>> getClassBbs(@Field("classId") long classId,
            @Field("uid") long uid, @Field("ut") int ut);

    ///---------------------------------以下接口是点播相关-----------------------------------------------
    /**
     * 点播请求提交STK数据
     *
     * @param liveid     课程ID
     * @param practiceid 练习ID
     * @param type       类型
     * @param answers    用户答案
     * @param options    题库选项
     */
    @POST("/learn/practiceSubmitInfo") @FormUrlEncoded
    Observable<BaseModel<VodSTKInfoEntity>> getSTKPractice(@Field("liveid") String liveid,
            @Field("practiceid") String practiceid, @Field("type") int type,
            @Field("answers") String answers, @Field("options") String options);

    /**
     * 点播请求STK数据
     *
     * @param liveId   课程ID
     * @param recordId 回放ID
     */
    @POST("/learn/practiceInfo") @FormUrlEncoded
    Observable<BaseModel<VodSTKEntity>> getSTKData(@Field("liveid") String liveId,
            @Field("recordid") String recordId);

    /**
     * 完成积分任务
     *
     * @param userId   用户id
     * @param taskType 任务Id
     */
    @POST("integral/completeTasks") @FormUrlEncoded
    Observable<BaseModel<Object>> completeTasks(@Field("uid") long userId,
            @Field("taskId") int taskType);

    /**
     * 完成积分任务
     *
     * @param userId   用户id
     * @param taskType 任务Id
     * @param changId 类型
     */
    @POST("integral/completeTasks") @FormUrlEncoded
    Observable<BaseModel<Object>> completeTasks(@Field("uid") long userId,
                                                @Field("taskId") int taskType,@Field("changeId") int changId);

    /**
     * The only GET here: the four arguments go into the URL query as liveid, userid, time and
     * hash. Because it returns a Call, the caller runs it with execute or enqueue, and the body is
     * parsed straight into CCUserView.
     */
    @GET("statis/userview") Call<CCUserView> getCCUserView(@Query("liveid") String liveid,
            @Query("userid") String userid, @Query("time") String time, @Query("hash") String hash);

    /**
     * 获取当前直播间在线人数
     *
     * @param sec 是否为当前在线
     * @param webcastId 直播ID
     * @param loginName 管理员账号
     * @param password 管理员密码
     */
    @POST("integration/site/webcast/export/history") @FormUrlEncoded
    Observable<CastUserCount> getCastUserCount(@Field("webcastId") String webcastId,
            @Field("sec") boolean sec, @Field("loginName") String loginName,
            @Field("password") String password);

    /**
     * 根据课程Id请求Gensee直播间的历史聊天记录数据
     * @param webcastID 直播的课程Id
     * @param reLiveId 回放的课程ID
     */
    @FormUrlEncoded
    @POST("appMsg/getAllGSChatInfo")
    Observable<BaseModel<GenseeChatMessage>> getGenseeChatData(@Field("webcastId") String webcastID, @Field("reLiveId") String reLiveId);

    /**
     * 获取附属资源表情地址信息
     */
    @POST("duiaApp/getEmotionAndGiftInfo")
    @FormUrlEncoded
    Observable<BaseModel<List<ChatResourceManager.EmojiInfoEntity>>> getGiftAndEmojiInfo(@Field("appType") int type);


    /**
     * 获取表情和礼物的version
     */
    @POST("duiaApp/getGiftAndEmotionVersion")
    @FormUrlEncoded
    Observable<BaseModel<EmojiVersionEntity>> getGiftAndEmojiVersion(@Field("appType") int type);

    /**
     * 获取时间戳
     */
    @POST("duiaApp/getTimestamp")
    Observable<BaseModel<TimestampEntity>> getSystemTime();
    //提交课程评分
    @POST("/classes/classCourseGrade") @FormUrlEncoded
    Observable<BaseModel<String>> classCourseGrade(@Field("userId") int userId,@Field("liveId") int liveId,
                                                   @Field("score1") int score1,
                                                   @Field("score2") int score2,
                                                   @Field("score3") int score3,
                                                   @Field("score4") int score4,
                                                   @Field("commentText") String commentText,
                                                   @Field("token") String token);

    //获取课程评分
    @POST("/classes/getClassCourseGrade") @FormUrlEncoded
    Observable<BaseModel<List<LivingScoreResultEntity>>>  getClassCourseGrade(@Field("userId") int userId, @Field("liveId") int liveId);


    /**
     * Uses a relative path, while getLivingConfig uses the root path /liveConfig/config. With a
     * base URL that carries a path, the two liveConfig endpoints therefore resolve under different
     * prefixes. The single form field is nameString.
     */
    @POST("liveConfig/getImage") @FormUrlEncoded
    Observable<BaseModel<HeadIMGEntity>> getHeadIMG(@Field("nameString") String nameString);

    //聊天消息内容校验
    @POST("/verify/yunDunCheckMsg") @FormUrlEncoded
    Observable<BaseModel<String>>check4Yundun(@Field("sku") long sku, @Field("message") String content);
}
