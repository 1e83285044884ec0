/*
 * Wraps payment-related requests: most methods pick a service from ServiceGenerator, call one
 * RestCoreApi endpoint, apply the shared RxSchedulers transformer and subscribe an anonymous
 * observer. That observer passes a success to the caller's callback through a deliver helper. On
 * failure it runs the base observer's handling first and then forwards the same error.
 * createBookOrder uses the PayOrder observer, model and callback types instead of the Base ones.
 * Only goodsDetailShareBuyShared is static, and it sends a plain Retrofit Call built per request.
 * The class holds no fields, and shareGoodsDetailContent reads its parameters from the PayCreater
 * singleton.
 */
package pay.clientZfb.paypost;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import pay.clientZfb.net.BaseModel;
import pay.clientZfb.net.BaseObserver;
import pay.clientZfb.net.MVPModelCallbacks;
import pay.clientZfb.net.PayOrderModel;
import pay.clientZfb.net.PayOrderModelCallbacks;
import pay.clientZfb.net.PayOrderObserver;
import pay.clientZfb.net.RestCoreApi;
import pay.clientZfb.net.RxSchedulers;
import pay.clientZfb.net.ServiceGenerator;
import pay.clientZfb.paypost.creater.PayCreater;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 支付相关
 */

public class PayModel {

    /**
     * 查询支付详情
     */

    public void findPayDetails(String bookIdStr, boolean isBookPay, MVPModelCallbacks<PayListEntity> callback) {
        // isBookPay picks both the service and the endpoint. True sends bookIdStr to
        // findBookPayDetails through getNewService, and false sends it to findPayDetails through
        // getOldService. The observers of the two branches are otherwise identical.
        if (isBookPay) {
            // Nothing is returned to the caller, so results and errors arrive only through
            // callback, which every path uses without a null check and which must therefore not be
            // null.
            ServiceGenerator.getNewService(RestCoreApi.class)
                    .findBookPayDetails(bookIdStr)
                    .compose(RxSchedulers.<PayListEntity>compose())
                    .subscribe(new BaseObserver<PayListEntity>() {
                        // This observer forwards success and both error paths to the caller.
                        @Override
                        protected void onSuccess(PayListEntity result) {
                            deliver(result);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Only the base observer sees the Disposable here; unlike
                            // createBookOrder, the callback is never given it.
                            super.onSubscribe(d);
                        }

                        // deliver exists only inside this anonymous observer and is called only
                        // from onSuccess; it passes the parsed PayListEntity on unchanged.
                        protected void deliver(PayListEntity payListEntity) {
                            callback.onSuccess(payListEntity);
                        }

                        // Failures go to BaseObserver, which gets the server error model and then
                        // the transport error, and then to the caller.
                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            callback.onException(baseModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onError(e);
                        }
                    });
        } else {
            // Only the service and endpoint differ from the branch above, so any change to the
            // observer must be made in both branches.
            ServiceGenerator.getOldService(RestCoreApi.class)
                    .findPayDetails(bookIdStr)
                    .compose(RxSchedulers.<PayListEntity>compose())
                    .subscribe(new BaseObserver<PayListEntity>() {
                        @Override
                        protected void onSuccess(PayListEntity result) {
                            deliver(result);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        protected void deliver(PayListEntity payListEntity) {
                            callback.onSuccess(payListEntity);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            callback.onException(baseModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onError(e);
                        }
                    });
        }
    }

    /**
     * Both branches use getWXPayService with the same info string; isBookPay only switches between
     * the wxBookWapPayPackage and wxWapPayPackage endpoints, and the WxPayBean goes to callback as
     * received.
     */
    public void wxWapPayPackage(String info, boolean isBookPay, MVPModelCallbacks<WxPayBean> callback) {
        if (isBookPay) {
            ServiceGenerator.getWXPayService(RestCoreApi.class)
                    .wxBookWapPayPackage(info)
                    .compose(RxSchedulers.<WxPayBean>compose())
                    .subscribe(new BaseObserver<WxPayBean>() {
                        @Override
                        protected void onSuccess(WxPayBean result) {
                            deliver(result);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        protected void deliver(WxPayBean wxPayBean) {
                            callback.onSuccess(wxPayBean);
                        }

                        // As in findPayDetails, errors pass through BaseObserver and then reach
                        // the callback.
                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            callback.onException(baseModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onError(e);
                        }
                    });
        } else {
            // Same observer as the book branch above; only the endpoint call differs.
            ServiceGenerator.getWXPayService(RestCoreApi.class)
                    .wxWapPayPackage(info)
                    .compose(RxSchedulers.<WxPayBean>compose())
                    .subscribe(new BaseObserver<WxPayBean>() {
                        @Override
                        protected void onSuccess(WxPayBean result) {
                            deliver(result);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        protected void deliver(WxPayBean wxPayBean) {
                            callback.onSuccess(wxPayBean);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            callback.onException(baseModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onError(e);
                        }
                    });
        }
    }

    /**
     * This is the same request as findPayDetails with isBookPay true, and failures are
     * forwarded too.
     */
    public void findBookPayDetails(String bookIdStr, MVPModelCallbacks<PayListEntity> callback) {
        // Because this repeats the isBookPay branch of findPayDetails, a change to that request's
        // service, endpoint or error forwarding has to be made here too.
        ServiceGenerator.getNewService(RestCoreApi.class)
                .findBookPayDetails(bookIdStr)
                .compose(RxSchedulers.<PayListEntity>compose())
                .subscribe(new BaseObserver<PayListEntity>() {
                    @Override
                    protected void onSuccess(PayListEntity result) {
                        deliver(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void deliver(PayListEntity payListEntity) {
                        callback.onSuccess(payListEntity);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * This matches the isBookPay branch of wxWapPayPackage. The callback hears success and errors.
     */
    public void wxBookWapPayPackage(String info, MVPModelCallbacks<WxPayBean> callback) {
        // This repeats the book branch of wxWapPayPackage, so both copies must be kept in step.
        ServiceGenerator.getWXPayService(RestCoreApi.class)
                .wxBookWapPayPackage(info)
                .compose(RxSchedulers.<WxPayBean>compose())
                .subscribe(new BaseObserver<WxPayBean>() {
                    @Override
                    protected void onSuccess(WxPayBean result) {
                        deliver(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void deliver(WxPayBean wxPayBean) {
                        callback.onSuccess(wxPayBean);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * 回调分享成功
     */

    public static void goodsDetailShareBuyShared(String uuId, final MVPModelCallbacks<String> callback) {
        // A new Retrofit instance is built on every call against apiWapFreeURL, outside the
        // ServiceGenerator services and with no converter added. The endpoint therefore yields a
        // raw ResponseBody, which Retrofit reads without a converter. No Rx transformer is
        // applied, and enqueue runs the request asynchronously.
        new Retrofit.Builder().baseUrl(ServiceGenerator.apiWapFreeURL()).build()
                .create(RestCoreApi.class).goodsDetailShareBuyShared(uuId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only status 200 counts as success. Any other status, for example 204 or
                        // 500, reaches neither onSuccess nor onError, so the callback is not
                        // called at all.
                        if (response.code() == 200) {
                            // The response body is not read; the caller learns of success only
                            // through an empty string.
                            callback.onSuccess("");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // onFailure covers cases where no HTTP response was obtained, such as
                        // network errors; the Throwable goes to onError, and onException is never
                        // used by this method.
                        callback.onError(t);
                    }
                });
    }

    /**
     * Looks up the state of payment idPay through getNewService and passes the resulting
     * PayStateEntity to callback unchanged.
     */
    public void getPayState(String idPay, final MVPModelCallbacks<PayStateEntity> callback) {
        ServiceGenerator.getNewService(RestCoreApi.class)
                .getPayState(idPay)
                .compose(RxSchedulers.<PayStateEntity>compose())
                .subscribe(new BaseObserver<PayStateEntity>() {
                    @Override
                    protected void onSuccess(PayStateEntity result) {
                        deliver(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void deliver(PayStateEntity payStateEntity) {
                        callback.onSuccess(payStateEntity);
                    }

                    // Like the pay detail lookups, this forwards both error paths to the caller
                    // after BaseObserver has handled them.
                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * 获取分享商品详情内容
     */

    public void shareGoodsDetailContent(final MVPModelCallbacks<ShareContentEntity> callback) {
        // appType and shareTypeId are read from the PayCreater singleton when the request is
        // built. Whatever values they hold at call time are sent, and changing them afterwards
        // does not affect this request. No argument from the caller reaches the request.
        ServiceGenerator.getService(RestCoreApi.class)
                .getShareContent(PayCreater.getInstance().appType, PayCreater.getInstance().shareTypeId)
                .compose(RxSchedulers.<ShareContentEntity>compose())
                .subscribe(new BaseObserver<ShareContentEntity>() {
                    @Override
                    protected void onSuccess(ShareContentEntity baseData) {
                        deliver(baseData);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void deliver(ShareContentEntity shareContentEntity) {
                        callback.onSuccess(shareContentEntity);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * Creates an order for bookIdStr through getOrderService, the only use of that service in this
     * class. It uses PayOrderObserver, whose onException receives a PayOrderModel instead of a
     * BaseModel, together with the matching PayOrderModelCallbacks.
     */
    public void createBookOrder(String bookIdStr, final PayOrderModelCallbacks<OrderDetailEntity> callback) {
        ServiceGenerator.getOrderService(RestCoreApi.class)
                .createBookOrder(bookIdStr)
                .compose(RxSchedulers.<OrderDetailEntity>compose())
                .subscribe(new PayOrderObserver<OrderDetailEntity>() {
                    @Override
                    protected void onSuccess(OrderDetailEntity result) {
                        deliver(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Unlike the other requests, the Disposable is also handed to the
                        // callback, after the base observer has seen it, so the caller holds the
                        // subscription and can dispose it.
                        callback.onSubscribe(d);
                    }

                    protected void deliver(OrderDetailEntity orderDetailEntity) {
                        callback.onSuccess(orderDetailEntity);
                    }

                    @Override
                    protected void onException(PayOrderModel baseModel) {
                        super.onException(baseModel);
                        // The order matches the other requests: PayOrderObserver's handling runs
                        // first, then the callback receives the same PayOrderModel.
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * Requests the Alipay payment data for orderId through getService; the resulting AlipayEntity
     * is passed to callback as received.
     */
    public void getZFBPayInfo(String orderId, final MVPModelCallbacks<AlipayEntity> callback) {
        ServiceGenerator.getService(RestCoreApi.class)
                .payAlipay(orderId)
                .compose(RxSchedulers.<AlipayEntity>compose())
                .subscribe(new BaseObserver<AlipayEntity>() {
                    @Override
                    protected void onSuccess(AlipayEntity baseData) {
                        deliver(baseData);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void deliver(AlipayEntity alipayEntity) {
                        callback.onSuccess(alipayEntity);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * Same flow as getZFBPayInfo, but on the payAliHbPay endpoint, which also takes invitationId;
     * both send their AlipayEntity to the callback unchanged.
     */
    public void getZFBHbPayInfo(String orderId, String invitationId, final MVPModelCallbacks<AlipayEntity> callback) {
        ServiceGenerator.getService(RestCoreApi.class)
                .payAliHbPay(orderId, invitationId)
                .compose(RxSchedulers.<AlipayEntity>compose())
                .subscribe(new BaseObserver<AlipayEntity>() {
                    @Override
                    protected void onSuccess(AlipayEntity baseData) {
                        deliver(baseData);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void deliver(AlipayEntity alipayEntity) {
                        callback.onSuccess(alipayEntity);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }
}
