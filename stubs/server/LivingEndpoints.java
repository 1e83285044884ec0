package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the live-class part (LivingRestApi).
 * Gifts given are counted per teacher and lesson in state.table("living.gifts") (teacherId, liveCourseId,
 * teacherGiftNum); lesson grades are rows of state.table("living.grades") (userId, liveId, grade, opinion);
 * room configurations are rows of state.table("living.configs") (skuId, roomType, function and the guide timings);
 * chat key words are the "word" column of state.table("living.keywords"); a chat message holding one fails the check.
 */
public class LivingEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        router.post("live/gift/number", request -> Router.ok(gifts(state, request)));
        router.post("live/gift/give", request -> {
            Map<String, Object> row = gifts(state, request);
            row.put("teacherGiftNum", (Integer) row.get("teacherGiftNum") + request.intParam("giftNum", 0));
            return Router.ok("success");
        });
        router.post("chatApp/getChatKeyWord", request -> {
            List<Object> words = new ArrayList<>();
            for (Map<String, Object> row : state.table("living.keywords")) words.add(row.get("word"));
            return Router.ok(words);
        });
        // The chat check passes a message ("0") unless it holds one of the key words ("2").
        router.post("verify/yunDunCheckMsg", request -> {
            for (Map<String, Object> row : state.table("living.keywords")) {
                if (request.param("message", "").contains(String.valueOf(row.get("word")))) return Router.ok("2");
            }
            return Router.ok("0");
        });
        // A room's configuration (its functions and guide timings) for the sku and room type asked.
        router.post("liveConfig/config", request -> {
            for (Map<String, Object> row : state.table("living.configs")) {
                if (row.get("skuId").equals(request.intParam("skuId", 0)) && row.get("roomType").equals(request.intParam("roomType", 0))) {
                    Map<String, Object> config = new LinkedHashMap<>();
                    config.put("appLiveConfigs", List.of(row));
                    config.put("appLiveConsultConfigs", List.of(row));
                    return Router.ok(config);
                }
            }
            return Router.fail(1, "no config");
        });
        router.post("classes/classCourseGrade", request -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", request.intParam("userId", 0));
            row.put("liveId", request.intParam("liveId", 0));
            row.put("grade", request.intParam("score1", 0));
            row.put("opinion", request.param("commentText", ""));
            state.table("living.grades").add(row);
            return Router.ok("success");
        });
        router.post("classes/getClassCourseGrade", request -> {
            List<Map<String, Object>> grades = new ArrayList<>();
            for (Map<String, Object> row : state.table("living.grades")) {
                if (row.get("userId").equals(request.intParam("userId", 0)) && row.get("liveId").equals(request.intParam("liveId", 0))) grades.add(row);
            }
            return Router.ok(grades);
        });
    }

    private static Map<String, Object> gifts(State state, Request request) {
        int teacherId = request.intParam("teacherId", 0), liveCourseId = request.intParam("liveCourseId", 0);
        for (Map<String, Object> row : state.table("living.gifts")) {
            if (row.get("teacherId").equals(teacherId) && row.get("liveCourseId").equals(liveCourseId)) return row;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("teacherId", teacherId);
        row.put("liveCourseId", liveCourseId);
        row.put("teacherGiftNum", 0);
        state.table("living.gifts").add(row);
        return row;
    }
}
