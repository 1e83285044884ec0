/*
 * Told when the keyboard shows, with its height, and when it hides.
 */
package duia.living.sdk.living.chat.view;

public interface DuiaKeyBordLisenter {
    void showKB(float height);
    void hideKB();
}
