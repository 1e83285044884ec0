package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): open courses (extras).
 * A course is a row of state.table("opencourse.courses") (id, title, startDate, startTime, endTime,
 * states, authorityUserId, and its teacher's nickName, introduct, headPic, plus for a finished one
 * videoType, videoDownId, liveRoomId, videoId); a subscription is a row of
 * state.table("opencourse.subscriptions") (liveCourseId, userId).
 */
public class OpencourseEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        // The course, its subscriber count, and up to three finished courses of the same teacher, latest first.
        router.post("live/getOpenInfo", request -> {
            Map<String, Object> course = course(state, request.longParam("liveId", 0));
            if (course == null) return Router.fail(1, "no such open course");
            Map<String, Object> live = new LinkedHashMap<>();
            live.put("title", course.get("title"));
            live.put("startDate", course.get("startDate"));
            live.put("startTime", course.get("startTime"));
            live.put("subscribeCount", subscribers(state, course.get("id")));
            List<Map<String, Object>> past = new ArrayList<>();
            for (Map<String, Object> other : state.table("opencourse.courses")) {
                if (other != course && ((Number) other.get("states")).intValue() == 2
                        && String.valueOf(other.get("authorityUserId")).equals(String.valueOf(course.get("authorityUserId")))) {
                    past.add(other);
                }
            }
            past.sort((a, b) -> Long.compare(((Number) b.get("startDate")).longValue(), ((Number) a.get("startDate")).longValue()));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("courseLiveNew", live);
            info.put("nickName", course.get("nickName"));
            info.put("introduct", course.get("introduct"));
            info.put("headPic", course.get("headPic"));
            info.put("liveStatus", course.get("states"));
            info.put("pastCourses", past.subList(0, Math.min(3, past.size())));
            return Router.ok(info);
        });
        // Type 0 subscribes the user, any other type cancels; answers the new subscriber count.
        router.post("live/getSubscribeNum", request -> {
            Map<String, Object> course = course(state, request.longParam("liveCourseId", 0));
            if (course == null) return Router.fail(1, "no such open course");
            long userId = request.longParam("userId", 0);
            List<Map<String, Object>> rows = state.table("opencourse.subscriptions");
            synchronized (rows) {
                boolean mine = false;
                for (Iterator<Map<String, Object>> it = rows.iterator(); it.hasNext(); ) {
                    Map<String, Object> row = it.next();
                    if (row.get("liveCourseId").equals(course.get("id")) && ((Number) row.get("userId")).longValue() == userId) {
                        mine = true;
                        if (request.intParam("type", 0) != 0) it.remove();
                    }
                }
                if (!mine && request.intParam("type", 0) == 0) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("liveCourseId", course.get("id"));
                    row.put("userId", userId);
                    rows.add(row);
                }
            }
            return Router.ok(String.valueOf(subscribers(state, course.get("id"))));
        });
    }

    private static Map<String, Object> course(State state, long id) {
        for (Map<String, Object> course : state.table("opencourse.courses")) {
            if (((Number) course.get("id")).longValue() == id) return course;
        }
        return null;
    }

    private static int subscribers(State state, Object courseId) {
        int count = 0;
        for (Map<String, Object> row : state.table("opencourse.subscriptions")) {
            if (row.get("liveCourseId").equals(courseId)) count++;
        }
        return count;
    }
}
