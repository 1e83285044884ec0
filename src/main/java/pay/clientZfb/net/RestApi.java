/*
 * Relative endpoint paths for RestCoreApi's Retrofit annotations. Retrofit resolves a path that
 * starts with / against the host root, so PAY_ALIPAY and PAY_ALIHBPAY drop any path in the base
 * URL, while the others append to it.
 */
package pay.clientZfb.net;

public interface RestApi {

    //获取支付状态
    String PAY_STATE = "pay/query/app/status";

    //获取支付详情 新接口
    String FINDPAYDETAIL = "duiaApp/findPayDetails";

    //图书支付详情
    String BOOK_FINDPAYDETAIL = "bookOrder/findPayDetails";

    //创建图书订单
    String CREATE_BOOK_ORDER = "bookOrder/user/create";

    //获取分享的内容
    String GET_SHARECONTENT = "appShare/findCommonShareList";

    //支付宝支付新接口
    String PAY_ALIPAY="/pay/aliPay";

    //支付宝现金红包
    String PAY_ALIHBPAY="/pay/aliHbPay";

    //H5微信支付获取签名
    String GETSJWXPAYPACKAGR="getSJWxPayPackage";

    //H5微信支付获取签名 图书
    String BOOK_GETSJWXPAYPACKAGR="getBookWxPayPackage";
}
