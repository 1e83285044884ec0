/*
 * Retrofit declaration of the payment endpoints. Each form-encoded POST sends its parameters as
 * named fields, with int fields written as decimal text. The RxJava2 adapter and Gson converter
 * set up in ServiceGenerator turn each call into a request and parse the reply into a BaseModel,
 * or into a PayOrderModel for createBookOrder, which PayOrderObserver can consume. With the
 * adapter from RxJava2CallAdapterFactory.create(), nothing is sent until subscription, and the
 * call runs on the subscribing thread.
 */
package pay.clientZfb.net;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import pay.clientZfb.paypost.AlipayEntity;
import pay.clientZfb.paypost.OrderDetailEntity;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayStateEntity;
import pay.clientZfb.paypost.ShareContentEntity;
import pay.clientZfb.paypost.WxPayBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RestCoreApi {

    @GET
    Call<ResponseBody> goodsDetailShareBuyShared(@Url String url);

    /**
     * 获取支付状态
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST(RestApi.PAY_STATE)
    Observable<BaseModel<PayStateEntity>> getPayState(@Field("orderId") String orderId);

    /**
     * 获取支付数据  新接口
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST(RestApi.FINDPAYDETAIL)
    Observable<BaseModel<PayListEntity>> findPayDetails(@Field("orderId") String orderId);

    /**
     * 获取图书的支付数据
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST(RestApi.BOOK_FINDPAYDETAIL)
    Observable<BaseModel<PayListEntity>> findBookPayDetails(@Field("orderId") String orderId);

    /**
     * 创建图书订单
     * @param p
     * @return
     */
    @FormUrlEncoded
    @POST(RestApi.CREATE_BOOK_ORDER)
    Observable<PayOrderModel<OrderDetailEntity>> createBookOrder(@Field("p") String p);

    /**
     *
     * 获取分享的内容
     * @return
     */
    @FormUrlEncoded
    @POST(RestApi.GET_SHARECONTENT)
    Observable<BaseModel<ShareContentEntity>> getShareContent(@Field("appType")int appType , @Field("shareTypeId")int shareTypeId);

    /**
     * 支付宝支付
     * @param transNum 生成订单号时服务端返回的
     * @return
     */
    @FormUrlEncoded
    @POST(RestApi.PAY_ALIPAY)
    Observable<BaseModel<AlipayEntity>> payAlipay(@Field("transNum")String transNum);

    /**
     * 支付宝现金红包支付
     * @param transNum 生成订单号时服务端返回的
     * @param duration
     * @return
     */
    @FormUrlEncoded
    @POST(RestApi.PAY_ALIHBPAY)
    Observable<BaseModel<AlipayEntity>> payAliHbPay(@Field("transNum")String transNum, @Field("duration")String duration);


    /**
     * H5微信支付获取签名
     * @param id 生成订单号时服务端返回的
     * @return
     */
    @FormUrlEncoded
    @POST(RestApi.GETSJWXPAYPACKAGR)
    Observable<BaseModel<WxPayBean>> wxWapPayPackage(@Field("id")String id);

    /**
     * H5微信支付获取签名 图书的
     * @param id 生成订单号时服务端返回的
     * @return
     */
    @FormUrlEncoded
    @POST(RestApi.BOOK_GETSJWXPAYPACKAGR)
    Observable<BaseModel<WxPayBean>> wxBookWapPayPackage(@Field("id")String id);


}
