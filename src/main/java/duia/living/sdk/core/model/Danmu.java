package duia.living.sdk.core.model;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

/** One danmaku line: its text, the gift image it shows, and its kind (3 system, 4 user, 5 own). */
public class Danmu {
    public SpannableStringBuilder contentSsb;
    public Drawable giftDrawable;
    public int msgType;
    public int type;
}
