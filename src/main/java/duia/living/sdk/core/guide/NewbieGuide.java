package duia.living.sdk.core.guide;

import android.app.Activity;

import duia.living.sdk.core.guide.core.Builder;

/** A guide layer of one or more pages laid over a screen, shown at most a given number of times. */
public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
