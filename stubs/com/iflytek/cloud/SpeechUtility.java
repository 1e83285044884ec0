package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek's SpeechUtility (speech SDK): holds the one utility made from the app id.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }
}
