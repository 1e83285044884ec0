package com.evdanix.specialarea.util;

import android.content.Context;

/** Tells the special area where the user got to in a course (the lecture's name), "" for not started. */
public interface StudyInfoProvider {

    String getCurrentStudy(Context context, int courseId);
}
