/*
 * Registers POST handlers on the Router that read and append rows of the shared State tables; each
 * handler matches rows on fields such as userId, skuId, mockType or openMockExamId. Check-in times
 * are reduced to local-midnight days with Calendar, collected without repeats in a TreeSet, and
 * the streak counts consecutive days back from today, or from yesterday when today has none.
 * Saving a check-in is refused when the user already has one on the same local day for that sku.
 * Otherwise the row is appended first, so the streak passed to ClockinEndpoints.grantAwards
 * includes today. The open mock exam answer uses the first exam matching the type and sku, counts
 * its sign-ups and flags whether the caller signed up. The exam list attaches the first of the
 * caller's MockEndpoints records to each matching exam.
 */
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
        // The open mock exams of the request's type and sku, each with the user's own record (MockEndpoints),
        // whose answer state the list reads as status.
        router.post("openMock/getOpenMockExamList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> exam : state.table("extras.openMockExams")) {
                if (((Number) exam.get("mockType")).intValue() == request.intParam("mockType", 0)
                        && ((Number) exam.get("skuId")).intValue() == request.intParam("skuId", 0)) {
                    Map<String, Object> row = new LinkedHashMap<>(exam);
                    List<Map<String, Object>> records = MockEndpoints.records(state, request.longParam("userId", 0), exam.get("mockExamId"));
                    if (!records.isEmpty()) {
                        Map<String, Object> record = new LinkedHashMap<>(records.get(0));
                        record.put("status", record.get("answerStatus"));
                        row.put("classMockExamRecord", record);
                    }
                    list.add(row);
                }
            }
            return Router.ok(list);
        });
        // Daily check-in: rows of extras.checkIns (userId, skuId, time).
        router.post("learn-app/punch-card/pop", request -> {
            long userId = request.longParam("userId", 0);
            java.util.TreeSet<Long> days = checkInDays(state, userId, request.intParam("skuId", 0));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("status", days.contains(dayOf(System.currentTimeMillis())) ? 1 : 0);
            info.put("curTime", System.currentTimeMillis());
            info.put("allNum", days.size());
            info.put("continueNum", streak(days, System.currentTimeMillis()));
            info.put("backGift", new ArrayList<>());
            return Router.ok(info);
        });
        router.post("learn-app/punch-card/save", request -> {
            long userId = request.longParam("userId", 0);
            int skuId = request.intParam("skuId", 0);
            if (checkInDays(state, userId, skuId).contains(dayOf(System.currentTimeMillis()))) {
                return Router.fail(1, "already checked in today");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", userId);
            row.put("skuId", skuId);
            row.put("time", System.currentTimeMillis());
            state.table("extras.checkIns").add(row);
            // The award this check-in's streak reaches, if any (ClockinEndpoints).
            return Router.ok(ClockinEndpoints.grantAwards(state, userId, skuId,
                    streak(checkInDays(state, userId, skuId), System.currentTimeMillis())));
        });
        // The month's check-in times; month is yyyyMM.
        router.post("learn-app/punch-card/log", request -> {
            String month = request.param("month", "");
            List<Long> times = new ArrayList<>();
            for (Map<String, Object> row : state.table("extras.checkIns")) {
                long time = ((Number) row.get("time")).longValue();
                if (((Number) row.get("userId")).longValue() == request.longParam("userId", 0)
                        && ((Number) row.get("skuId")).intValue() == request.intParam("skuId", 0)
                        && new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date(time)).equals(month)) {
                    times.add(time);
                }
            }
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("data", times);
            return Router.ok(log);
        });
        // Check-in awards: rows of extras.clockAwards (skuId, giftId, giftName, limitDays, ...).
        router.post("learn-app/gift/list", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> award : state.table("extras.clockAwards")) {
                if (((Number) award.get("skuId")).intValue() == request.intParam("skuId", 0)) list.add(award);
            }
            return Router.ok(list);
        });
        router.post("learn-app/gift/rules", request -> {
            for (Map<String, Object> rule : state.table("extras.clockRules")) {
                if (((Number) rule.get("skuId")).intValue() == request.intParam("skuId", 0)) return Router.ok(rule.get("text"));
            }
            return Router.ok("");
        });
        router.post("common/getTimestamp", request -> {
            Map<String, Object> timestamp = new LinkedHashMap<>();
            timestamp.put("timestamp", System.currentTimeMillis());
            return Router.ok(timestamp);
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

    /** The days (local midnight, ascending, no repeats) on which the user checked in for the sku. */
    private static java.util.TreeSet<Long> checkInDays(State state, long userId, int skuId) {
        java.util.TreeSet<Long> days = new java.util.TreeSet<>();
        for (Map<String, Object> row : state.table("extras.checkIns")) {
            if (((Number) row.get("userId")).longValue() == userId && ((Number) row.get("skuId")).intValue() == skuId) {
                days.add(dayOf(((Number) row.get("time")).longValue()));
            }
        }
        return days;
    }

    private static long dayOf(long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long dayBefore(long day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(day);
        c.add(java.util.Calendar.DAY_OF_MONTH, -1);
        return c.getTimeInMillis();
    }

    /** Days in a row up to today, or up to yesterday while today has no check-in yet. */
    static int streak(java.util.TreeSet<Long> days, long now) {
        long day = dayOf(now);
        if (!days.contains(day)) day = dayBefore(day);
        int count = 0;
        while (days.contains(day)) {
            count++;
            day = dayBefore(day);
        }
        return count;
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
