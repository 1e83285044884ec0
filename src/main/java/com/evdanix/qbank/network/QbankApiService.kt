/*
 * Declares the Retrofit endpoints shared by the ntk and ketang clients in RetrofitProvider, and
 * each method's path resolves against the base URL of whichever client built the proxy. Almost
 * every call sends a HashMap or entity as a Gson-serialised JSON body and gets back an RxJava2
 * Observable of a BaseModle wrapper. The exceptions are getCommonShareList, which sends form
 * fields and returns QbankShareContentVo unwrapped, and getVideoList, a GET with the id in the
 * path. Because the RxJava2 adapter is used, nothing is sent until a caller subscribes, and each
 * subscription issues its own request. Through the ntk client, skuId, userId and createTime are
 * appended to the query string when absent; through the ketang client they are not.
 */
package com.evdanix.qbank.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.HomeWorkEntity
import com.evdanix.qbank.bean.PapersBrushEntity
import com.evdanix.qbank.bean.QbankShareContentVo
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Qbank 网络请求
 */
interface QbankApiService {

    /**
     * 提交反馈
     */
    @POST("/feed/back")
    fun submitFeedback(@Body params: HashMap<String, Any?>): Observable<BaseModle<String>>

    /**
     * 试卷标记、反标记
     */
    @POST("/titles/marked")
    fun markTitles(@Body params: HashMap<String, Any?>): Observable<BaseModle<String>>

    /**
     * 导出pdf
     */
    @POST("/pdf")
    fun exportPdf(@Body params: HashMap<String, Any?>): Observable<BaseModle<ExportPdfVo>>

    /**
     * 导出pdf
     */
    @POST("/pdf/homework")
    fun exportHomeworkPdf(@Body params: HashMap<String, Any?>): Observable<BaseModle<ExportPdfVo>>

    /**
     * 获取 分享内容
     */
    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    fun getCommonShareList(
        @Field("appType") appType: Int,
        @Field("shareTypeId") shareTypeId: Int
    ): Observable<QbankShareContentVo>

    /**
     * The interface fixes no body fields, so the request is exactly the keys and values the caller
     * puts in the map; the brush-paper result comes back wrapped in BaseModle.
     */
    @POST("/papers/brush")//刷题
    fun getBrushPapers(@Body params: HashMap<String, Any?>): Observable<BaseModle<PapersBrushEntity>>

    /**
     * 收藏/取消收藏
     */
    @POST("titles/collect")
    fun collectTitle(@Body collectEntity: CollectEntity): Observable<BaseModle<Any>>

    /**
     * 提交试卷
     */
    @POST("titles/submits")
    fun submitPaper(@Body submitEntity: SubmitEntity): Observable<BaseModle<PaperEntity>>

    /**
     * 获取视频列表
     */
    @GET("/cc/getVideo/{videoId}")
    fun getVideoList(@Path("videoId") videoId: String): Observable<BaseModle<List<VideoEntity>>>

    /**
     * 获取工具列表
     */
    @POST("subject/tools")
    fun getTools(@Body params: HashMap<String, Any?>): Observable<BaseModle<List<QbankToolsEntity>>>

    /**
     * 获取试卷 - 通用的
     */
    @POST("titles/titles")
    fun getTitles(@Body params: HashMap<String, Any?>): Observable<BaseModle<PaperEntity>>

    /**
     * 获取 历年真题
     */
    @POST("titles/txjxTitles")
    fun getTxjxTitles(@Body params: HashMap<String, Any?>): Observable<BaseModle<PaperEntity>>

    /**
     * 获取试卷列表
     */
    @POST("papers/list")
    fun getPapers(@Body params: HashMap<String, Any?>): Observable<BaseModle<PapersEntity>>

    /**
     * 获取课后作业的列表
     */
    @POST("papers/homework/list")
    fun getHomeworkList(@Body params: HashMap<String, Any?>): Observable<BaseModle<List<HomeWorkEntity>>>

    /**
     * 获取 模块列表-模拟考试
     */
    @POST("/papers/cities")
    fun getPapersByCity(@Body params: HashMap<String, Any?>): Observable<BaseModle<PapersEntity>>


    /**
     * 获取科目列表
     */
    @POST("subject/list")
    fun getSubjectList(@Body params: HashMap<String, Any?>): Observable<BaseModle<ArrayList<HomeSubjectEntity>>>

    /**
     * 获取考试信息 home
     */
    @POST("subject/examinfos")
    fun getExamInfos(@Body params: HashMap<String, Any?>): Observable<BaseModle<ArrayList<HomeExamInfosEntity>>>

    /**
     * 获取用户信息 home 主要是返回积分、等级等字段
     */
    @POST("subject/userinfo")
    fun getUserInfo(@Body params: HashMap<String, Any?>): Observable<BaseModle<HomeUserInfoEntity>>

    /**
     * 获取模块列表
     */
    @POST("subject/modelinfos")
    fun getModelInfos(@Body params: HashMap<String, Any?>): Observable<BaseModle<ArrayList<HomeModelInfoEntity>>>


    /**
     * 获取考点列表
     */
    @POST("papers/points")
    fun getTestingPoints(@Body params: HashMap<String, Any?>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>


    /**
     * 获取章节练习
     */
    @POST("papers/chapters")
    fun getChapters(@Body params: HashMap<String, Any?>): Observable<BaseModle<ArrayList<TestChapterEntity>>>


    /**
     * 获取专项练习 模块列表
     */
    @POST("papers/specials")
    fun getSpecials(@Body params: HashMap<String, Any?>): Observable<BaseModle<ArrayList<SpecialListEntity>>>


    /**
     * 获取错题统计 和 收藏统计，包括技能（考点）列表、题型列表、热点列表
     */
    @POST("titles/statistic")
    fun getStatistic(@Body params: HashMap<String, Any?>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>


    /**
     * 题型报告
     */
    @POST("reports/reports")
    fun getReport(@Body params: HashMap<String, Any?>): Observable<BaseModle<ReportEntity>>

    /**
     * 删除错题
     */
    @POST("titles/del")
    fun deleteTitles(@Body params: HashMap<String, Any?>): Observable<BaseModle<String>>

    /**
     * 获取错题本题目
     */
    @POST("titles/do_titles")
    fun getWrongTopics(@Body params: HashMap<String, Any?>): Observable<BaseModle<WrongTopicNewsetEntity>>


    /**
     * 获取技能训练里面的  真题解析工具 -> 题型练习
     */
    @POST("subject/titleTypes")
    fun getTitleTypes(@Body params: HashMap<String, Any?>): Observable<BaseModle<QbankTopicTrainingEntity>>


    /**
     * 获取技能训练里面的  真题解析工具 -> 真题解析
     */
    @POST("titles/txjxTitles")
    fun getTxjxPaper(@Body params: HashMap<String, Any?>): Observable<BaseModle<PaperEntity>>


    /**
     * A path without a leading slash resolves under the base URL's path, while slash-prefixed
     * paths resolve from the host root; with the path-less base URLs in RetrofitProvider, both
     * forms reach the same place.
     */
    @POST("points/update")
    fun updatePoints(@Body params: HashMap<String, Any?>): Observable<BaseModle<HomePointsUpdateEntity>>


    /**
     * 获取已做题目记录
     */
    @POST("records/didList")
    fun getDoneRecords(@Body params: HashMap<String, Any?>): Observable<BaseModle<List<QuestionRecordEntity>>>

    /**
     * Posts to the same endpoint as getTitles and parses the same PaperEntity shape; against the
     * root-only base URLs used here, the leading slash makes no difference.
     */
    @POST("/titles/titles")//试题
    fun getTitleList(@Body params: HashMap<String, Any?>): Observable<BaseModle<PaperEntity>>

    //判断模块是否需要权限验证
    @POST("/subject/model/point")
    fun checkModelPoint(@Body params: HashMap<String, Any?>): Observable<BaseModle<Boolean>>

    /**
     * Like getTitleList, the leading slash anchors /syncData at the host root of whichever client
     * created the proxy.
     */
    @POST("/syncData") //同步题目
    fun syncData(@Body params: HashMap<String, Any?>): Observable<BaseModle<String>>

}
