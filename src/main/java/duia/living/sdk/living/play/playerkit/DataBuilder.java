/*
 * Holds a living config entity and an optional IFuntionRequestSuccess callback as plain mutable
 * fields behind getters and setters. Nothing here invokes the callback, and both fields stay null
 * until set.
 */
package duia.living.sdk.living.play.playerkit;

import duia.living.sdk.core.model.LivingConfigEntity;

public class DataBuilder {

    private LivingConfigEntity mLivingConfigEntity;//传入数据配置
    /**
     * Null until setOnFuntionFequestSuccess runs; the getter returns whatever was last set.
     */
    private IFuntionRequestSuccess mOnFuntionFequestSuccess;
    public IFuntionRequestSuccess getIFuntionRequestSuccess(){
        return mOnFuntionFequestSuccess;
    }
    public void setOnFuntionFequestSuccess(IFuntionRequestSuccess onFuntionFequestSuccess){
        mOnFuntionFequestSuccess = onFuntionFequestSuccess;
    }
    public interface IFuntionRequestSuccess{
        public void onFuntionFequestSuccess(String type);
    }
    public LivingConfigEntity getLivingConfigEntity() {
        return mLivingConfigEntity;
    }

    public void setLivingConfigEntity(LivingConfigEntity mLivingConfigEntity) {
        this.mLivingConfigEntity = mLivingConfigEntity;
    }
}
