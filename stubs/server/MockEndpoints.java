package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the mock exams' history and
 * courseware, and the 模考 tiles' switch. The open mock exams and sign-ups are ExtrasEndpoints'
 * tables (extras.openMockExams, extras.mockAppointments); a user's record of an exam is a row of
 * state.table("extras.mockRecords") (userId, mockExamId, paperId, examId, examType, paperStatus,
 * answerStatus, score); a courseware file is a row of state.table("extras.coursewares") (name,
 * bytes), served at mock/courseware/{name}.
 */
public class MockEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        // The exams of the request's type and sku the user signed up for, each as a class mock exam
        // whose id is its mockExamId, with the user's records of them.
        router.post("openMock/getUserMockExamHistory", request -> {
            long userId = request.longParam("userId", 0);
            List<Map<String, Object>> exams = new ArrayList<>();
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> exam : state.table("extras.openMockExams")) {
                if (((Number) exam.get("mockType")).intValue() != request.intParam("mockType", 0)
                        || ((Number) exam.get("skuId")).intValue() != request.intParam("skuId", 0)
                        || !signedUp(state, userId, exam.get("openMockExamId"))) {
                    continue;
                }
                Map<String, Object> classExam = new LinkedHashMap<>(exam);
                classExam.put("id", exam.get("mockExamId"));
                exams.add(classExam);
                records.addAll(records(state, userId, exam.get("mockExamId")));
            }
            Map<String, Object> history = new LinkedHashMap<>();
            history.put("classMockExams", exams);
            history.put("classMockExamRecord", records);
            return Router.ok(history);
        });
        // One open exam by its id, as getOpenMockExam answers it, with the user's records of it.
        router.post("openMock/getOpenMockExamById", request -> {
            long userId = request.longParam("userId", 0);
            for (Map<String, Object> exam : state.table("extras.openMockExams")) {
                if (((Number) exam.get("openMockExamId")).intValue() != request.intParam("openMockId", 0)) continue;
                Map<String, Object> answer = new LinkedHashMap<>(exam);
                int appointments = 0;
                for (Map<String, Object> row : state.table("extras.mockAppointments")) {
                    if (row.get("openMockExamId").equals(exam.get("openMockExamId"))) appointments++;
                }
                answer.put("appointmentNum", appointments);
                answer.put("isAppointment", signedUp(state, userId, exam.get("openMockExamId")) ? 1 : 0);
                answer.put("classMockExamRecord", records(state, userId, exam.get("mockExamId")));
                return Router.ok(answer);
            }
            return Router.fail(1, "no open mock exam " + request.param("openMockId"));
        });
        // The 模考 switch of the home's and the VIP tab's tiles (MockConfig), from the open mock exams
        // of the sku of the type both tiles open (0): mock 1 while it has any, and mockLimit 1 when
        // it is just one, whose own page opens; several open the ongoing list; none (mock 0) opens
        // the user's own exams.
        router.post("openMock/getState", request -> {
            int open = 0;
            for (Map<String, Object> exam : state.table("extras.openMockExams")) {
                if (((Number) exam.get("mockType")).intValue() == 0
                        && ((Number) exam.get("skuId")).intValue() == request.intParam("skuId", 0)) {
                    open++;
                }
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("mock", open > 0 ? 1 : 0);
            config.put("mockLimit", open == 1 ? 1 : 0);
            return Router.ok(config);
        });
        router.get("mock/courseware/{name}", request -> {
            for (Map<String, Object> file : state.table("extras.coursewares")) {
                if (!file.get("name").equals(request.param("name"))) continue;
                // A download resumed at byte N asks "bytes=N-" and gets the rest.
                byte[] bytes = (byte[]) file.get("bytes");
                String range = request.header("Range");
                if (range == null || !range.matches("bytes=\\d+-")) return bytes;
                int from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
                return Router.reply(206, java.util.Arrays.copyOfRange(bytes, from, bytes.length));
            }
            return Router.reply(404, Router.fail(-1, "no courseware " + request.param("name")));
        });
    }

    /**
     * A save or hand-in of a mock exam's paper (a question-bank record answered for an exam, examId): the
     * user's record of that exam and paper takes the record's status as answerStatus (2 saved, which the app
     * goes on with, or 100 handed in), its userPaperId (which the app reads as examType, the paper it goes on
     * with or reports) and its score (the right answers, as the report counts it).
     */
    static void handedIn(State state, Map<String, Object> handIn) {
        if (handIn.get("examId") == null) return;
        for (Map<String, Object> record : state.table("extras.mockRecords")) {
            if (((Number) record.get("userId")).longValue() == (Long) handIn.get("userId")
                    && ((Number) record.get("examId")).longValue() == (Long) handIn.get("examId")
                    && String.valueOf(record.get("paperId")).equals(String.valueOf(handIn.get("paperId")))) {
                record.put("answerStatus", handIn.get("status"));
                record.put("examType", handIn.get("userPaperId"));
                record.put("score", (double) ((Map<?, ?>) handIn.get("results")).values().stream().filter(Boolean.TRUE::equals).count());
            }
        }
    }

    /** The user's records of an exam (its mockExamId). */
    static List<Map<String, Object>> records(State state, long userId, Object mockExamId) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> record : state.table("extras.mockRecords")) {
            if (((Number) record.get("userId")).longValue() == userId && record.get("mockExamId").equals(mockExamId)) {
                records.add(record);
            }
        }
        return records;
    }

    private static boolean signedUp(State state, long userId, Object openMockExamId) {
        for (Map<String, Object> row : state.table("extras.mockAppointments")) {
            if (((Number) row.get("userId")).longValue() == userId && row.get("openMockExamId").equals(openMockExamId)) {
                return true;
            }
        }
        return false;
    }
}
