package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the learning extras.
 * Notices are rows of state.table("extras.notices") (id, endTime); open mock exams are rows of
 * state.table("extras.openMockExams") (OpenMockExamBean's fields, with mockType and skuId), and a
 * sign-up is a row of state.table("extras.mockAppointments") (userId, openMockExamId); a share is a
 * row of state.table("extras.mockShares") (userId, openMockId).
 */
public class ExtrasEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        // The notice ids of the request that are stored and not past their end time.
        router.post("notice/checkIdsValidity", request -> {
            List<Integer> valid = new ArrayList<>();
            for (String id : request.param("ids", "").split(",")) {
                for (Map<String, Object> notice : state.table("extras.notices")) {
                    if (String.valueOf(notice.get("id")).equals(id.trim())
                            && ((Number) notice.get("endTime")).longValue() >= System.currentTimeMillis()) {
                        valid.add(Integer.valueOf(id.trim()));
                    }
                }
            }
            return Router.ok(valid);
        });
        router.post("openMock/getOpenMockExam", request -> {
            Map<String, Object> exam = openMockExam(state, request.intParam("mockType", 0), request.intParam("skuId", 0));
            if (exam == null) return Router.fail(1, "no open mock exam");
            Map<String, Object> answer = new LinkedHashMap<>(exam);
            long userId = request.longParam("userId", 0);
            int appointments = 0;
            boolean mine = false;
            for (Map<String, Object> row : state.table("extras.mockAppointments")) {
                if (row.get("openMockExamId").equals(exam.get("openMockExamId"))) {
                    appointments++;
                    mine |= ((Number) row.get("userId")).longValue() == userId;
                }
            }
            answer.put("appointmentNum", appointments);
            answer.put("isAppointment", mine ? 1 : 0);
            return Router.ok(answer);
        });
        // The open mock exams of the request's type and sku, each with the user's own record.
        router.post("openMock/getOpenMockExamList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> exam : state.table("extras.openMockExams")) {
                if (((Number) exam.get("mockType")).intValue() == request.intParam("mockType", 0)
                        && ((Number) exam.get("skuId")).intValue() == request.intParam("skuId", 0)) {
                    list.add(exam);
                }
            }
            return Router.ok(list);
        });
        router.post("openMock/appointmentMockExam", request -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", request.longParam("userId", 0));
            row.put("openMockExamId", request.intParam("openMockExamId", 0));
            row.put("vip", request.intParam("vip", 0));
            state.table("extras.mockAppointments").add(row);
            return Router.ok("ok");
        });
        router.post("openMock/saveShareRecord", request -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", request.longParam("userId", 0));
            row.put("openMockId", request.intParam("openMockId", 0));
            state.table("extras.mockShares").add(row);
            return Router.ok("ok");
        });
        router.post("openMock/isShare", request -> {
            for (Map<String, Object> row : state.table("extras.mockShares")) {
                if (((Number) row.get("userId")).longValue() == request.longParam("userId", 0)
                        && ((Number) row.get("openMockId")).intValue() == request.intParam("openMockId", 0)) {
                    return Router.ok(1);
                }
            }
            return Router.ok(0);
        });
    }

    private static Map<String, Object> openMockExam(State state, int mockType, int skuId) {
        for (Map<String, Object> exam : state.table("extras.openMockExams")) {
            if (((Number) exam.get("mockType")).intValue() == mockType && ((Number) exam.get("skuId")).intValue() == skuId) {
                return exam;
            }
        }
        return null;
    }
}
