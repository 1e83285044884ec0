// Stand-in for the Megvii face-check (liveness) SDK: the members the app calls.
package com.megvii.livenesslib.util;

import android.content.Context;

/**
 * Plays the spoken prompts of the liveness screens.
 */
public class IMediaPlayer {

    public IMediaPlayer(Context context) {
    }
}
