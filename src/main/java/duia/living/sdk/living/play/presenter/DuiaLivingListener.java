/*
 * Callbacks for an incoming chat message and for clearing held data.
 */
package duia.living.sdk.living.play.presenter;

import duia.living.sdk.chat.tools.DuiaChatMessage;

public interface DuiaLivingListener {
    void onHaveMessage(DuiaChatMessage message);
    void clearDatas();
}
