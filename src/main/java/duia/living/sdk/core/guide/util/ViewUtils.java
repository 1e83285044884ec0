/*
 * Plays short alpha fades on a view.
 */
package duia.living.sdk.core.guide.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewUtils {
    public static void fadeIn(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Fading out does not hide the view, so it shows again at full alpha once the animation ends
     * unless the caller hides it.
     */
    public static void fadeOut(View view, long duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
