/*
 * Retrofit interface declaring the account, login, verification-code, face and WeChat endpoints.
 * Every method returns an RxJava Observable of BaseModel wrapping the typed payload. Form methods
 * send each @Field in a url-encoded body. Multipart methods put scalar values in the query string
 * and files in parts, with the filename embedded in the quoted part name. Paths with a leading
 * slash resolve from the base URL's host root, while the others resolve relative to the base URL's
 * path.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.BindWeixinEntity;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.model.FaceEntity;
import duia.duiaapp.login.core.model.OnekeyUserInfoEntity;
import duia.duiaapp.login.core.model.StudentIEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;
import duia.duiaapp.login.ui.userlogin.register.bean.ObtainVcodeBackBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 登陆相关 接口
 */

public interface LoginApi {

    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("users/login")
    Observable<BaseModel<UserInfoEntity>> login(@Field("loginAccount") String account,
                                                @Field("passWord") String pwd,
                                                @Field("appType") int appType,
                                                @Field("token") String token,
                                                @Field("type") int type);

    /**
     * This takes the same fields as login but sends signtoken instead of token and posts under
     * users/face. faceOtherLogin and faceMsgLogin pair with otherLogin and msgLogin in the same
     * way.
     */
    @FormUrlEncoded
    @POST("users/face/login")
    Observable<BaseModel<UserInfoEntity>> faceLogin(@Field("loginAccount") String account,
                                                    @Field("passWord") String pwd,
                                                    @Field("appType") int appType,
                                                    @Field("signtoken") String token,
                                                    @Field("type") int type);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("users/regist-v2")
    Observable<BaseModel<UserInfoEntity>> registerV2(@Field("loginAccount") String account,
                                                     @Field("passWord") String pwd,
                                                     @Field("userName") String userName,
                                                     @Field("loginType") String loginType,
                                                     @Field("token") String token,
                                                     @Field("code") String code,
                                                     @Field("registType") int registType);

    /**
     * 注册V2（multiPart）
     */
    @Multipart
    @POST("users/regist-v2")
    Observable<BaseModel<UserInfoEntity>> registerV2Multipart(@Query("loginAccount") String account,
                                                              @Query("passWord") String pwd,
                                                              @Query("userName") String userName,
                                                              @Query("loginType") String loginType,
                                                              @Query("token") String token,
                                                              @Query("code") String code,
                                                              @Query("registType") int registType,
                                                              @Query("key") String key,
                                                              @Query("keyType") int keyType,
                                                              @Part("inputStream\"; filename=\"image.png") RequestBody RequestBody,
                                                              @Query("openId") String openId,
                                                              @Query("unionId") String unionId,
                                                              @Query("appType") int appType,
                                                              @Query("platform") int platform
    );

    /**
     * 是否处于注销审核中
     */
    @FormUrlEncoded
    @POST("/users/face/isLogoutChecking")
    Observable<BaseModel<Boolean>> isLogoutChecking(@Field("userId") long userId);

    /**
     * 发验证码
     */
    @FormUrlEncoded
    @POST("phone/sendVerifyCode")
    Observable<BaseModel<ObtainVcodeBackBean>> sendVerifyCode(@Field("phone") String phone,
                                                              @Field("sendType") int sendType,
                                                              @Field("verifyCodeType") int verifyCodeType);

    /**
     * 重新发送验证码
     */
    @FormUrlEncoded
    @POST("phone/sendVerifyCode")
    Observable<BaseModel<ObtainVcodeBackBean>> resendVerifyCode(@Field("phone") String phone, @Field("sendType") int sendType, @Field("verifyCodeType") int verifyCodeType);

    /**
     * 校验是否可注册
     */
    @FormUrlEncoded
    @POST("integral/checkRegister")
    Observable<BaseModel<Boolean>> checkRegister(@Field("mobile") String phone);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("users/bindPhone")
    Observable<BaseModel<String>> bindPhone(@Field("userId") int userId, @Field("phone") String phone, @Field("code") String code);

    /**
     * 验证验证码是否正确
     */
    @FormUrlEncoded
    @POST("phone/checkVerifyCode")
    Observable<BaseModel<String>> checkVerifyCode(@Field("phone") String phoneNumber, @Field("code") String code, @Field("verifyCodeType") Integer verifyCodeType);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("users/forgetUserPassWord")
    Observable<BaseModel<String>> forgetPassword(@Field("phone") String phoneNumber, @Field("code") String code, @Field("newPassWord") String newPassWord);


    /**
     * 上传头像
     */
    @Multipart
    @POST("/users/uploadHeadPic")
    Observable<BaseModel<String>> uploadHeadPic(@Query("userId") int userId, @Part("inputStream\"; filename=\"image.png") RequestBody headPic);

    /**
     * 人脸注册
     */
    @Multipart
    @POST("/users/face/registerFace")
    Observable<BaseModel<String>> registerFace(@Query("userId") Long userId, @Query("signtoken") String signtoken, @Part("inputStream\"; filename=\"image.jpg") RequestBody uploadfile);

    /**
     * 人脸检测
     */
    @FormUrlEncoded
    @POST("/users/face/checkFaceAuth")
    Observable<BaseModel<FaceEntity.checkFaceEntity>> checkFaceAuth(@Field("userId") String userId,
                                                                    @Field("signtoken") String signtoken,
                                                                    @Field("status") String status,
                                                                    @Field("checkType") String checkType,
                                                                    @Field("delta") String checkNum);

    /**
     * 人脸检测（注销用户）
     */
    @Multipart
    @POST("users/face/delUserCheckFaceAuth")
    Observable<BaseModel<FaceEntity.checkFaceLogoutEntity>> checkDelUserFaceAuthMultipart(@Query("userId") String userId,
                                                                                          @Query("signtoken") String signtoken,
                                                                                          @Query("status") String status,
                                                                                          @Query("signature") String signture,
                                                                                          @Part("delta") RequestBody checkNum,
                                                                                          @Part("image_best\"; filename=\"image.jpg") RequestBody bestFile,
                                                                                          @Part("image_env\"; filename=\"image.jpg") RequestBody envFile,
                                                                                          @Part("image_action1\"; filename=\"image.jpg") RequestBody actionFile
    );


    /**
     * 人脸检测
     */
    @Multipart
    @POST("/users/face/checkFaceAuth")
    Observable<BaseModel<FaceEntity.checkFaceEntity>> checkFaceAuthMultipart(@Query("userId") String userId,
                                                                             @Query("signtoken") String signtoken,
                                                                             @Query("status") String status,
                                                                             @Query("checkType") String checkType,
                                                                             @Query("signature") String signture,
                                                                             @Part("delta") RequestBody checkNum,
                                                                             @Part("image_best\"; filename=\"image.jpg") RequestBody bestFile,
                                                                             @Part("image_env\"; filename=\"image.jpg") RequestBody envFile,
                                                                             @Part("image_action1\"; filename=\"image.jpg") RequestBody actionFile
    );


    /**
     * 获取动作编号
     */
    @FormUrlEncoded
    @POST("users/face/getFaceAuthNumber")
    Observable<BaseModel<FaceEntity.checkNumEntity>> getFaceAuthNumber(@Field("userId") Long userId);

    /**
     * 检查APP
     */
    @FormUrlEncoded
    @POST("/app/check")
    Observable<BaseModel<String>> checkApp(@Field("_v191217") String api, @Field("_t") long timestamp);

    /**
     * 检测登录状态
     */
    @FormUrlEncoded
    @POST("/app/lg")
    Observable<BaseModel<String>> checkLoginState(@Field("_v191217") String api, @Field("_t") long timestamp);


    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("/wechat/bind")
    Observable<BaseModel<BindWeixinEntity>> bindWechat(@Field("userId") int userId,
                                                       @Field("appType") int appType,
                                                       @Field("openId") String openId,
                                                       @Field("unionId") String unionId,
                                                       @Field("nickName") String nickName);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("login/wechatLogin")
    Observable<BaseModel<UserInfoEntity>> wechatLogin(@Field("openId") String openId,
                                                      @Field("unionId") String unionId,
                                                      @Field("appType") int appType,
                                                      @Field("signtoken") String signtoken,
                                                      @Field("type") int type,
                                                      @Field("face") boolean isFace);

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("users/verifyLogin")
    Observable<BaseModel<OnekeyUserInfoEntity>> verifyLogin(@Field("loginToken") String loginToken,
                                                            @Field("verifyType") int verifyType,
                                                            @Field("type") int type,
                                                            @Field("loginType") String loginType,
                                                            @Field("signtoken") String signtoken,
                                                            @Field("platform") int platform);


    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("users/loginOut")
    Observable<BaseModel<String>> logoutUser(@Field("userId") int userId,
                                             @Field("loginToken") String loginToken,
                                             @Field("appType") int appType);


    // 第三方登录接口
    @FormUrlEncoded
    @POST("users/otherLogin")
    Observable<BaseModel<UserInfoEntity>> otherLogin(@Field("key") String key,
                                                     @Field("keyType") int keyType,
                                                     @Field("appType") int appType,
                                                     @Field("token") String token,
                                                     @Field("type") int type);

    /**
     * 第三方登录接口
     */
    @FormUrlEncoded
    @POST("users/face/otherLogin")
    Observable<BaseModel<UserInfoEntity>> faceOtherLogin(@Field("key") String key,
                                                         @Field("keyType") int keyType,
                                                         @Field("appType") int appType,
                                                         @Field("signtoken") String signtoken,
                                                         @Field("type") int type);

    /**
     * 判断注销方式
     */
    @FormUrlEncoded
    @POST("/users/face/judgeDelUserMode")
    Observable<BaseModel<DelUserModeEntity>> judgeDelUserMode(@Field("userId") long orderId);


    /**
     * 注销用户
     */
    @FormUrlEncoded
    @POST("/users/face/deleteUser")
    Observable<BaseModel<DelUserModeEntity>> deleteFaceUser(@Field("userId") long userId,
                                                            @Field("phone") String phone,
                                                            @Field("code") String code,
                                                            @Field("logoutMode") int logoutMode);

    /**
     * 用户修改用户名
     */
    @FormUrlEncoded
    @POST("users/updateUserName")
    Observable<BaseModel<List<String>>> updateUserName(@Field("userId") int userId,
                                                       @Field("oldUserName") String oldUserName,
                                                       @Field("newUserName") String newUserName);

    /**
     * 获取学员信息
     */
    @FormUrlEncoded
    @POST("/classes/getStudent")
    Observable<BaseModel<StudentIEntity>> getStudent(@Field("userId") long userId);

    /**
     * 获取用户vip（UserId,studentId）
     */
    @FormUrlEncoded
    @POST("users/getUserVip")
    Observable<BaseModel<UserVipEntity>> getUserVip(@Field("userId") int userId, @Field("studentId") int studentId);

    /**
     * 校验用户名
     */
    @FormUrlEncoded
    @POST("users/checkUserName")
    Observable<BaseModel<List<String>>> checkUserName(@Field("userName") String userName);

    /**
     * 短信快捷登录
     */
    @FormUrlEncoded
    @POST("/login/msgCheck")
    Observable<BaseModel<UserInfoEntity>> loginByMsg(@Field("phone") String phome,
                                                     @Field("code") String code,
                                                     @Field("unionId") String unionId,
                                                     @Field("openId") String openId,
                                                     @Field("nickName") String nickName,
                                                     @Field("pic") String pic,
                                                     @Field("signtoken") String signtoken,
                                                     @Field("type") String type,
                                                     @Field("face") boolean isFace);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/users/updateUserPassWord")
    Observable<BaseModel<String>> updatePassword(@Field("userId") int userId,
                                                 @Field("oldPassWord") String oldPulse,
                                                 @Field("newPassWord") String newPulse);


    /**
     * 短信验证码登录
     */
    @FormUrlEncoded
    @POST("users/msgLogin")
    Observable<BaseModel<UserInfoEntity>> msgLogin(@Field("phone") String phoneNumber,
                                                   @Field("code") String code,
                                                   @Field("appType") int appType,
                                                   @Field("token") String token,
                                                   @Field("type") int type);

    /**
     * 短信验证码登录
     */
    @FormUrlEncoded
    @POST("users/face/msgLogin")
    Observable<BaseModel<UserInfoEntity>> faceMsgLogin(@Field("phone") String phoneNumber,
                                                       @Field("code") String code,
                                                       @Field("appType") int appType,
                                                       @Field("signtoken") String signtoken,
                                                       @Field("type") int type);

    /**
     * 更换手机
     */
    @FormUrlEncoded
    @POST("users/changeLogin")
    Observable<BaseModel<UserInfoEntity>> changeLogin(@Field("phone") String phoneNumber,
                                                      @Field("code") String code,
                                                      @Field("appType") int appType,
                                                      @Field("token") String token);

    /**
     * 校验手机
     */
    @FormUrlEncoded
    @POST("phone/checkVerifyCode")
    Observable<BaseModel<String>> checkPhoneVerifyCode(@Field("phone") String phoneNumber, @Field("code") String code, @Field("verifyCodeType") Integer verifyCodeType);

}
