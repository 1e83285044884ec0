package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the check-in's awards and
 * its share page (the check-ins themselves are in ExtrasEndpoints).
 * A target award is a row of state.table("extras.clockAwards") (skuId, id, giftName, giftType,
 * giftImg, giftDesc, limitDays); a check-in whose streak reaches an award's limitDays gives the
 * user that award, a row of state.table("extras.clockAcquired") (userId, skuId, giftId, giftType,
 * giftName, giftImg, giftDesc, status, createTime, expireTime), which redeeming fills with the
 * contact or postal fields sent and marks used (status 1). The share page's sentence of the day is
 * a row of state.table("extras.clockSentences") (skuId, enSentence, zhSentence, cover).
 */
public class ClockinEndpoints implements Endpoints {

    private static final long DAY = 86_400_000L;
    private static final String[] CONVERT_FIELDS = {"mobile", "qq", "username", "province", "city", "area", "address"};

    @Override
    public void register(Router router, State state) {
        // The user's awards for the sku, with the server's time to tell expired ones.
        router.post("learn-app/gift/award", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : state.table("extras.clockAcquired")) {
                if (number(row, "userId") == request.longParam("userId", 0) && number(row, "skuId") == request.intParam("skuId", 0)) {
                    Map<String, Object> award = new LinkedHashMap<>(row);
                    award.put("curTime", System.currentTimeMillis());
                    list.add(award);
                }
            }
            return Router.ok(list);
        });
        // Redeems one of the user's awards once, keeping what was sent to deliver it.
        router.post("learn-app/gift/convert", request -> {
            Map<String, Object> row = acquired(state, request.longParam("userId", 0), request.longParam("giftId", 0));
            if (row == null) return Router.fail(1, "no such award");
            if (number(row, "status") == 1) return Router.fail(2, "award already redeemed");
            for (String field : CONVERT_FIELDS) {
                if (request.param(field) != null) row.put(field, request.param(field));
            }
            row.put("status", 1);
            return Router.ok(null);
        });
        // What was sent when the award was redeemed.
        router.post("learn-app/gift/converted", request -> {
            Map<String, Object> row = acquired(state, request.longParam("userId", 0), request.longParam("giftId", 0));
            if (row == null || number(row, "status") != 1) return Router.fail(1, "award not redeemed");
            Map<String, Object> converted = new LinkedHashMap<>();
            for (String field : CONVERT_FIELDS) converted.put(field, row.getOrDefault(field, ""));
            return Router.ok(converted);
        });
        // The share page's sentence of the day for the sku.
        router.post("sentence-config/by-type", request -> {
            for (Map<String, Object> row : state.table("extras.clockSentences")) {
                if (number(row, "skuId") == request.intParam("skuId", 0)) return Router.ok(row);
            }
            return Router.ok(null);
        });
    }

    /** Gives the user each award of the sku whose limitDays the streak has just reached; answers the first, or "". */
    static Object grantAwards(State state, long userId, int skuId, int streak) {
        Object first = "";
        for (Map<String, Object> award : state.table("extras.clockAwards")) {
            if (number(award, "skuId") != skuId || number(award, "limitDays") != streak) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", userId);
            row.put("skuId", skuId);
            row.put("giftId", award.get("id"));
            row.put("giftType", award.get("giftType"));
            row.put("giftName", award.get("giftName"));
            row.put("giftImg", award.get("giftImg"));
            row.put("giftDesc", award.get("giftDesc"));
            row.put("status", 0);
            row.put("createTime", System.currentTimeMillis());
            row.put("expireTime", System.currentTimeMillis() + 30 * DAY);
            state.table("extras.clockAcquired").add(row);
            if ("".equals(first)) first = award;
        }
        return first;
    }

    private static Map<String, Object> acquired(State state, long userId, long giftId) {
        for (Map<String, Object> row : state.table("extras.clockAcquired")) {
            if (number(row, "userId") == userId && number(row, "giftId") == giftId) return row;
        }
        return null;
    }

    private static long number(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value instanceof Number ? ((Number) value).longValue() : -1;
    }
}
