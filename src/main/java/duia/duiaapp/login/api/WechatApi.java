package duia.duiaapp.login.api;

import com.evdanix.tool_core.net.BaseModel;

import duia.duiaapp.login.core.model.CheckPhoneBindEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * WeChat account endpoints: binding, phone-bind checks and the WeChat study reminder.
 */
public interface WechatApi {

    /**
     * 手机号是否已绑定微信账号
     */
    @FormUrlEncoded
    @POST("wx/checkPhoneBind")
    Observable<BaseModel<CheckPhoneBindEntity>> checkPhoneBind(@Field("sign") String sign, @Field("phone") String phone);

    /**
     * 绑定微信账号
     */
    @FormUrlEncoded
    @POST("wx/bindWeixin")
    Observable<BaseModel<String>> checkPhoneBind(@Field("userId") int userId, @Field("unionId") String unionId);

    /**
     * 更换绑定的微信账号
     */
    @FormUrlEncoded
    @POST("wx/changeCashBind")
    Observable<BaseModel<String>> changeCashBind(@Field("email") String email, @Field("lastLoginTime") long lastLoginTime,
                                                 @Field("nickName") String nickName, @Field("openId") String openId,
                                                 @Field("unionId") String unionId);

    /**
     * 微信提醒开关状态
     */
    @FormUrlEncoded
    @POST("wx/getRemindStatus")
    Observable<BaseModel<String>> getRemindStatus(@Field("userId") long userId);

    /**
     * 设置微信提醒开关
     */
    @FormUrlEncoded
    @POST("wx/setRemindSwitch")
    Observable<BaseModel<String>> setRemindSwitch(@Field("userId") long userId, @Field("state") String state);

    /**
     * 是否关注了公众号
     */
    @FormUrlEncoded
    @POST("wx/getSubscribeStatus")
    Observable<BaseModel<Integer>> getSubscribeStatus(@Field("userId") long userId);
}
