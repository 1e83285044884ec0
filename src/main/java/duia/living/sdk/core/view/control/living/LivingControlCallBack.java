/*
 * Adds live-only hooks for mic, teacher rating and gift sending to ContorlActionCallBack; upMic
 * and onTeacherMark are reached by casting getActionCallBack().
 */
package duia.living.sdk.core.view.control.living;

import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.living.chat.kit.ChatContract;

/**
 * <p>标题: 开课相关控制回调</p>
 */

public interface LivingControlCallBack extends ContorlActionCallBack {
    void upMic();
    void onTeacherMark();
    void onGift(LivingSendGiftEntity giftEntity, ChatContract.ChatSendCallBack chatSendCallBack);
    @Override
    void onRatio(int code);
}
