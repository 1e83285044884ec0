/*
 * Declares the chained setup steps for PayCreater: each setter returns a Builder so calls can be
 * strung together, and build turns the collected values into a PayCreater. PayCreater.PayBuilder
 * is the implementation.
 */
package pay.clientZfb.paypost.creater;

import pay.clientZfb.PayType;

public abstract class Builder {

    public abstract Builder setAppID(String APPID);

    public abstract Builder setEncryptKey(String EncryptKey);

    public abstract Builder setH5_Prefix(String H5_prefix);

    public abstract Builder setCompany(PayType.Channel company);

    public abstract Builder setCallBack(CallBack callBack);

    public abstract Builder checkPayInfo(boolean isCheckPayInfo);//检查支付信息，true检测，false不检测

    public abstract Builder clearCache(boolean isClearCache);

    public abstract Builder setShareTypeId(int shareTypeId);

    /**
     * The result is not registered anywhere; the caller still has to pass it to PayCreater.init.
     */
    public abstract PayCreater build();

    public abstract Builder setIsSSX(boolean isSSX);
}
