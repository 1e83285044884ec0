/*
 * The live screen as its presenter uses it: it builds the view setup, shows incoming chat
 * messages, clears data and exposes the player proxy.
 */
package duia.living.sdk.living.play.view;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

/** The live screen as its presenter sees it. */
public interface DuiaLivingView {
    ViewBuilder initViewBuilder();

    void onHaveMessage(DuiaChatMessage message);

    void clearDatas();

    DuiaLivingKitProxy getLivingKit();
}
