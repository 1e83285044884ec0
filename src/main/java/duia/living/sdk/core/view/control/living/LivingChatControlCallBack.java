/*
 * Chat control input: a speak action with its TextView, an onChatKou index, and a chosen emoji
 * string with its drawable.
 */
package duia.living.sdk.core.view.control.living;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public interface LivingChatControlCallBack {
    void onSpeak(TextView textView);
    void onChatKou(int kouIndex);
    void onChatEmoji(String emoji, Drawable drawable);
}
