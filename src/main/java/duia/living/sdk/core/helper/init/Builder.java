/*
 * Abstract fluent builder for the SDK configuration: each setter returns a Builder so calls chain,
 * and build() produces the LivingCreater.
 */
package duia.living.sdk.core.helper.init;

import duia.living.sdk.core.view.control.floatview.IFloatViewClickCallback;

public abstract class Builder {


    public abstract Builder setApi_env(String api_env);

    public abstract Builder setAppType(int appType);

    public abstract Builder setIMEI(String IMEI);

    public abstract Builder setChannel(String Channel);

    public abstract Builder setFloatViewClickCallBack(IFloatViewClickCallback callBack);

    public abstract LivingCreater build();
}
