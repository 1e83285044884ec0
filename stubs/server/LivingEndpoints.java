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
 * chat key words are the "word" column of state.table("living.keywords"); a chat message holding one fails the check;
 * a replay's chat is a row of state.table("living.replayChats") (webcastId, reLiveId, startTime, list of lines with
 * sender, sendHeadImg, msg and the time each was sent); a CC replay's quizzes are a row of
 * state.table("living.replayPractices") (liveid, recordid, practices with id, type, time and options, each option
 * with index, isCorrect and numPerson, the number who chose it); an answer counts in its practice (count, correct).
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
        // The chat of a Gensee replay (its chat id and replay id), as it was sent in the live class.
        router.post("appMsg/getAllGSChatInfo", request -> {
            for (Map<String, Object> row : state.table("living.replayChats")) {
                if (row.get("webcastId").equals(request.param("webcastId", "")) && row.get("reLiveId").equals(request.param("reLiveId", ""))) return Router.ok(row);
            }
            return Router.fail(1, "no chat");
        });
        // A CC replay's in-class quizzes, with how many chose each option so far.
        router.post("learn/practiceInfo", request -> {
            for (Map<String, Object> row : state.table("living.replayPractices")) {
                if (row.get("liveid").equals(request.param("liveid", "")) && row.get("recordid").equals(request.param("recordid", ""))) return Router.ok(row);
            }
            return Router.fail(1, "no practices");
        });
        // An answer to a replay's quiz ("answers" holds the option indexes, e.g. "0, 2"): counted, and the quiz's statistics answered.
        router.post("learn/practiceSubmitInfo", request -> {
            for (Map<String, Object> row : state.table("living.replayPractices")) {
                if (!row.get("liveid").equals(request.param("liveid", ""))) continue;
                for (Object item : (List<?>) row.get("practices")) {
                    @SuppressWarnings("unchecked") Map<String, Object> practice = (Map<String, Object>) item;
                    if (!practice.get("id").equals(request.param("practiceid", ""))) continue;
                    List<String> answers = new ArrayList<>();
                    for (String index : request.param("answers", "").split(",")) if (!index.trim().isEmpty()) answers.add(index.trim());
                    List<String> rights = new ArrayList<>();
                    Map<String, Object> optionsInfo = new LinkedHashMap<>();
                    for (Object o : (List<?>) practice.get("options")) {
                        @SuppressWarnings("unchecked") Map<String, Object> option = (Map<String, Object>) o;
                        String index = String.valueOf(option.get("index"));
                        if (answers.contains(index)) option.put("numPerson", (Integer) option.get("numPerson") + 1);
                        if (Integer.valueOf(1).equals(option.get("isCorrect"))) rights.add(index);
                        optionsInfo.put(index, option.get("numPerson"));
                    }
                    int count = (Integer) practice.getOrDefault("count", 0) + 1;
                    int correct = (Integer) practice.getOrDefault("correct", 0) + (answers.containsAll(rights) && rights.containsAll(answers) ? 1 : 0);
                    practice.put("count", count);
                    practice.put("correct", correct);
                    Map<String, Object> statis = new LinkedHashMap<>();
                    statis.put("count", count);
                    statis.put("accuracy", correct * 100 / count + "%");
                    statis.put("optionsInfo", optionsInfo);
                    return Router.ok(statis);
                }
            }
            return Router.fail(1, "no practice");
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
