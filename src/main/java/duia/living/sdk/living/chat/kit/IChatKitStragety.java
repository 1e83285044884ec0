/*
 * Chat backend: initialise, give the user name, and send a message with a boolean result.
 */
package duia.living.sdk.living.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;

public interface IChatKitStragety {
    void init();

    String getUserName();

    boolean sendMessage(DuiaChatMessage msg);
}
