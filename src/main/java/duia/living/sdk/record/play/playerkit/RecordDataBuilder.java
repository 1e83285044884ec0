/*
 * Carries the non-view inputs that are passed with the view builder into a kit's bind. These are a
 * chat binder, a living config entity and a callback for function-request success. The fields are
 * public and also exposed through getters and setters. Nothing is validated, so any of them may be
 * null when read.
 */
package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.record.chat.contract.ChatContract;

public class RecordDataBuilder {

    /**
     * Despite its name, this is the setter for chatBinder; getChatBinder returns the same
     * reference.
     */
    public void setChatNoty(ChatContract.ChatImpl binder) {
        this.chatBinder = binder;
    }

    IRecordFuntionSuccess mOnFuntionFequestSuccess;
    public ChatContract.ChatImpl chatBinder;

    public ChatContract.ChatImpl getChatBinder() {
        return chatBinder;
    }

    public LivingConfigEntity getConfigEntity() {
        return mConfigEntity;
    }

    public void setConfigEntity(LivingConfigEntity mConfigEntity) {
        this.mConfigEntity = mConfigEntity;
    }

    public LivingConfigEntity mConfigEntity;

    public IRecordFuntionSuccess getIFuntionRequestSuccess() {
        return mOnFuntionFequestSuccess;
    }

    public void setOnRecordFuntionSuccess(IRecordFuntionSuccess mOnFuntionFequestSuccess) {
        this.mOnFuntionFequestSuccess = mOnFuntionFequestSuccess;
    }

    /**
     * Callback invoked with a room-class string. Which code calls it, and when, is decided by the
     * holder of this builder.
     */
    public interface IRecordFuntionSuccess{
        public void onRecordFuntionSuccess(String roomClass);
    }
}
