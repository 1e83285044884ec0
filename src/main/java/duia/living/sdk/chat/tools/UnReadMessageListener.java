/*
 * Callback told how many messages are unread, as a count.
 */
package duia.living.sdk.chat.tools;

public interface UnReadMessageListener {
    void OnUnRead(int unReadCount);
}
