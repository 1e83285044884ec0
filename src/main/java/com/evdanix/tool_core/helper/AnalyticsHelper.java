/*
 * Sends three kinds of user actions to MobclickAgent as named events, each with a fresh attribute
 * map built from the caller's strings and sent with the shared AppContext context.
 */
package com.evdanix.tool_core.helper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    public static void onEnterOpenClassLiving(String position, String type) {
        Map<String, String> map = new HashMap<>();
        // Attribute keys carry the event name as a prefix, so each event's position and type stay
        // distinct from those of the other events.
        map.put("v4_0_enter_openclass_living_position", position);
        map.put("v4_0_enter_openclass_living_type", type);
        MobclickAgent.onEvent(AppContext.getContext(), "v4_0_enter_openclass_living", map);
    }

    public static void onEnterCourseLiving(String position, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_enter_course_living_position", position);
        map.put("v4_0_enter_course_living_type", type);
        MobclickAgent.onEvent(AppContext.getContext(), "v4_0_enter_course_living", map);
    }

    public static void onDoExercise( String exerciseType) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_do_exercise_type", exerciseType);
        MobclickAgent.onEvent(AppContext.getContext(), "v4_0_do_exercise", map);
    }
}
