/*
 * Registers the school wallet, coupon, withdrawal, address, practice, ranking and live-class
 * endpoints over rows kept in State's tables, wrapping each answer in the {code, message, data}
 * map of ok() or fail(). An account row is made on a user's first request for a sku. Coupon
 * exchanges and withdrawals lock that row while they check stock and balance, lower both, and log
 * an award row.
 */
package server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the school screens' wallet
 * service (KSchApi's wxUser, wxCoupon, wxUserCoupon, wxUserWithdraw, wxWithdrawConfig and
 * wxDayParctice paths) and the district list the address screen asks the map service for.
 * Its envelope is KSchHttpResult's {code, message, data}; code 0 is success.
 * Tables: "school.accounts" (one row per userId and sku: balance, studyTime,
 * withdrawConfigTime, rule, timeHint, finishedTaskNum, totalTaskNum, withdrawStatus, couponStatus,
 * continuousDay, configStudyDay, status, lockStatus), "school.coupons" (a sku's coupons to exchange:
 * id, sku, name, amount, price, startDate, endDate, stockNum, dayStockNum, dayStatus),
 * "school.userCoupons", "school.awards" (the balance's ins and outs), "school.addresses",
 * "school.tiers" (sku, amount, stock, vipOnly), "school.withdrawals", "school.practice" (a user's
 * day of practice: tikuNum, gkkNum, videoNum, topicNum and their statuses) and "school.ranking"
 * (userId, sku, type, username, imgUrl, learnTime, studyTimeHour, score, vipStatus). A user is a
 * VIP of a sku when user.extra "vipSkus" holds it; user.extra "wxOpenId" is the WeChat account bound.
 */
public class SchoolEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        seedDistricts(state);
        // WeChat binding belongs to the user, whatever the sku: user.extra "wxOpenId".
        router.post("wxUser/getUserWxBindStatus", request -> {
            State.User user = state.user(request.longParam("userId", -1));
            if (user == null) return fail(-1, "用户不存在");
            return ok(user.extra.containsKey("wxOpenId") ? 1 : 0);
        });
        router.post("wxUser/getOpenId", request -> {
            State.User user = state.user(request.longParam("userId", -1));
            Object openId = user == null ? null : user.extra.get("wxOpenId");
            return openId == null ? fail(-1, "未绑定微信") : ok(openId);
        });
        router.post("wxUser/wxBindByOpenId", request -> {
            State.User user = state.user(request.longParam("userId", -1));
            if (user == null || request.param("openId") == null) return fail(-1, "绑定失败");
            user.extra.put("wxOpenId", request.param("openId"));
            return ok("绑定成功");
        });
        router.post("wxUser/wxUnbind", request -> {
            State.User user = state.user(request.longParam("userId", -1));
            if (user == null) return fail(-1, "用户不存在");
            user.extra.remove("wxOpenId");
            return ok("解绑成功");
        });

        router.post("wxUser/getUserAwardInfo", request -> {
            Map<String, Object> account = account(state, request);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("balance", account.get("balance"));
            info.put("couponNum", mine(state, "school.userCoupons", request).size());
            for (String key : new String[]{"finishedTaskNum", "totalTaskNum", "withdrawStatus", "couponStatus"}) {
                info.put(key, account.get(key));
            }
            return ok(info);
        });
        router.post("wxUser/getTaskAward", request -> ok(account(state, request).get("balance")));
        router.post("wxUser/getAwardDetail", request -> {
            List<Map<String, Object>> details = mine(state, "school.awards", request);
            double earned = 0, spent = 0;
            for (Map<String, Object> row : details) {
                double money = ((Number) row.get("money")).doubleValue();
                if (money >= 0) earned += money; else spent -= money;
            }
            details.sort(Comparator.comparing(row -> -((Number) row.get("createTime")).longValue()));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("totalAmount", earned);
            detail.put("exchangeAmount", spent);
            detail.put("awardDetails", details);
            return ok(detail);
        });

        router.post("wxCoupon/listByUserId", request -> {
            Map<String, Object> account = account(state, request);
            double couponAmount = 0;
            for (Map<String, Object> row : mine(state, "school.userCoupons", request)) {
                couponAmount += Double.parseDouble(String.valueOf(row.get("amount")));
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("balance", account.get("balance"));
            list.put("couponAmount", couponAmount);
            list.put("coupons", rows(state, "school.coupons", "sku", request.intParam("sku", 0)));
            return ok(list);
        });
        router.post("wxUser/exchangeCoupon", request -> {
            Map<String, Object> account = account(state, request);
            Map<String, Object> coupon = null;
            for (Map<String, Object> row : rows(state, "school.coupons", "sku", request.intParam("sku", 0))) {
                if (String.valueOf(row.get("id")).equals(request.param("couponId"))) coupon = row;
            }
            if (coupon == null) return fail(-1, "优惠券不存在");
            synchronized (account) {
                int stock = ((Number) coupon.get("stockNum")).intValue();
                if (stock <= 0) return fail(-2, "优惠券已抢光");
                double price = ((Number) coupon.get("price")).doubleValue();
                double balance = ((Number) account.get("balance")).doubleValue();
                if (balance < price) return fail(-1, "奖励金不足");
                coupon.put("stockNum", stock - 1);
                account.put("balance", balance - price);
                Map<String, Object> mine = new LinkedHashMap<>();
                mine.put("userId", account.get("userId"));
                mine.put("sku", account.get("sku"));
                for (String key : new String[]{"name", "amount", "startDate", "endDate"}) mine.put(key, coupon.get(key));
                mine.put("createTime", System.currentTimeMillis());
                state.table("school.userCoupons").add(mine);
                award(state, account, "兑换" + coupon.get("name"), -price, 2);
            }
            return ok("兑换成功");
        });
        router.post("wxUserCoupon/getList", request -> ok(mine(state, "school.userCoupons", request)));

        router.get("wxUser/address", request -> {
            List<Map<String, Object>> found = rows(state, "school.addresses", "userId", request.longParam("userId", -1));
            return found.isEmpty() ? fail(-1, "暂无地址") : ok(found.get(0));
        });
        router.post("wxUser/address/modify", request -> {
            long userId = request.longParam("userId", -1);
            if (state.user(userId) == null) return fail(-1, "用户不存在");
            List<Map<String, Object>> found = rows(state, "school.addresses", "userId", userId);
            Map<String, Object> address = found.isEmpty() ? new LinkedHashMap<>() : found.get(0);
            address.put("userId", userId);
            for (String key : new String[]{"username", "mobile", "provinceCode", "provinceName", "cityCode", "cityName",
                    "districtCode", "districtName", "detailAddress"}) {
                address.put(key, request.param(key));
            }
            if (found.isEmpty()) state.table("school.addresses").add(address);
            return ok("修改成功");
        });
        // The map service's district list (restapi.amap.com), in its own envelope.
        router.get("v3/config/district", request -> {
            // The public district service filters by the request's keywords and subdistrict
            // parameters and gives each district its real center coordinates. This handler ignores
            // every parameter and always answers with the same tree: the three provinces that
            // seedDistricts put in the table, with every center set to 0,0.
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("adcode", "100000");
            country.put("name", "中华人民共和国");
            country.put("level", "country");
            country.put("districts", state.table("school.districts"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", "1");
            reply.put("info", "OK");
            reply.put("infocode", "10000");
            reply.put("districts", List.of(country));
            return reply;
        });

        router.post("wxWithdrawConfig/getAmount", request -> {
            Map<String, Object> account = account(state, request);
            Map<String, Object> cash = new LinkedHashMap<>();
            for (String key : new String[]{"balance", "studyTime", "withdrawConfigTime", "rule", "timeHint"}) cash.put(key, account.get(key));
            Map<String, Integer> limits = new LinkedHashMap<>();
            for (Map<String, Object> tier : rows(state, "school.tiers", "sku", request.intParam("sku", 0))) {
                limits.put(String.valueOf(tier.get("amount")), ((Number) tier.get("stock")).intValue() > 0 ? 1 : 0);
            }
            cash.put("amountLimit", limits);
            return ok(cash);
        });
        router.post("wxUser/withdraw", request -> {
            Map<String, Object> account = account(state, request);
            Map<String, Object> tier = null;
            for (Map<String, Object> row : rows(state, "school.tiers", "sku", request.intParam("sku", 0))) {
                if (String.valueOf(row.get("amount")).equals(request.param("amount"))) tier = row;
            }
            if (tier == null) return fail(-1, "没有这一档提现金额");
            State.User user = state.user(((Number) account.get("userId")).longValue());
            Object vipSkus = user == null ? null : user.extra.get("vipSkus");
            if (Boolean.TRUE.equals(tier.get("vipOnly")) && !(vipSkus instanceof List && ((List<?>) vipSkus).contains(account.get("sku")))) {
                return fail(-301, "开通会员后可提现");
            }
            synchronized (account) {
                int stock = ((Number) tier.get("stock")).intValue();
                if (stock <= 0) return fail(-300, "今日提现名额已抢光");
                double amount = ((Number) tier.get("amount")).doubleValue();
                double balance = ((Number) account.get("balance")).doubleValue();
                if (balance < amount) return fail(-1, "奖励金不足");
                if (((Number) account.get("studyTime")).doubleValue() < ((Number) account.get("withdrawConfigTime")).doubleValue()) {
                    return fail(-1, "学习时长不足");
                }
                if (user == null || !user.extra.containsKey("wxOpenId")) return fail(-1, "请先绑定微信");
                tier.put("stock", stock - 1);
                account.put("balance", balance - amount);
                Map<String, Object> withdrawal = new LinkedHashMap<>();
                withdrawal.put("userId", account.get("userId"));
                withdrawal.put("sku", account.get("sku"));
                withdrawal.put("nickName", user == null ? "" : user.name);
                withdrawal.put("headPic", user == null ? "" : user.picUrl);
                withdrawal.put("amount", String.valueOf(tier.get("amount")));
                state.table("school.withdrawals").add(withdrawal);
                award(state, account, "提现", -amount, 3);
            }
            return ok("提现成功");
        });
        router.post("wxWithdrawConfig/getPersonNum", request -> ok(rows(state, "school.withdrawals", "sku", request.intParam("sku", 0)).size()));
        router.post("wxUserWithdraw/getLastMonthInfo", request -> ok(rows(state, "school.withdrawals", "sku", request.intParam("sku", 0))));
        router.post("wxUserWithdraw/getTotalInfo", request -> ok(rows(state, "school.withdrawals", "sku", request.intParam("sku", 0))));

        router.post("wxDayParctice/getUserData", request -> {
            Map<String, Object> practice = null;
            for (Map<String, Object> row : mine(state, "school.practice", request)) practice = row;
            if (practice == null) {
                practice = new LinkedHashMap<>();
                practice.put("userId", request.longParam("userId", -1));
                practice.put("sku", request.intParam("sku", 0));
            }
            Map<String, Object> day = new LinkedHashMap<>(practice);
            int finished = 0;
            for (String kind : new String[]{"tiku", "gkk", "video", "topic"}) {
                Object status = day.getOrDefault(kind + "Status", 0);
                day.putIfAbsent(kind + "Num", 0);
                day.put(kind + "Status", status);
                if (Integer.valueOf(2).equals(status)) finished++;
            }
            day.put("finishedTaskNum", finished);
            day.put("totalTaskNum", 4);
            return ok(day);
        });
        router.get("wxDayParctice/continuousDays", request -> {
            Map<String, Object> account = account(state, request);
            Map<String, Object> days = new LinkedHashMap<>();
            for (String key : new String[]{"continuousDay", "configStudyDay", "status", "lockStatus"}) days.put(key, account.get(key));
            return ok(days);
        });
        router.get("wxDayParctice/ranking", request -> {
            List<Map<String, Object>> ranked = ranking(state, request.intParam("sku", 0), request.intParam("type", 0));
            int size = Math.max(1, request.intParam("pageSize", 20));
            int from = Math.max(0, (request.intParam("pageIndex", 1) - 1) * size);
            return ok(ranked.subList(Math.min(from, ranked.size()), Math.min(from + size, ranked.size())));
        });
        router.get("wxDayParctice/userRankingInfo", request -> {
            long userId = request.longParam("userId", -1);
            List<Map<String, Object>> ranked = ranking(state, request.intParam("sku", 0), request.intParam("type", 0));
            for (Map<String, Object> row : ranked) {
                if (((Number) row.get("userId")).longValue() == userId) return ok(row);
            }
            State.User user = state.user(userId);
            Map<String, Object> unranked = new LinkedHashMap<>();
            unranked.put("username", user == null ? "" : user.name);
            unranked.put("imgUrl", user == null ? "" : user.picUrl);
            unranked.put("learnTime", "0");
            unranked.put("studyTimeHour", "0");
            unranked.put("order", 0);
            unranked.put("vipStatus", 0);
            return ok(unranked);
        });
        // The school's live-class list (KKeTangApi live/findToday and live/findRecent) over extras' open
        // courses (state.table("opencourse.courses"), see OpencourseEndpoints): a course of the sku
        // (its "skuId") starts on the day of its startDate (the day's first millisecond); each comes
        // with the user's booking and the booking count.
        router.post("live/findToday", request -> Router.ok(lives(state, request, 0, 0)));
        router.post("live/findRecent", request -> {
            List<Map<String, Object>> recent = lives(state, request, -request.intParam("day", 0), -1);
            recent.addAll(lives(state, request, 1, request.intParam("day", 0)));
            return Router.ok(recent);
        });
    }

    /** The sku's courses starting fromDay to toDay days from today (0 is today), with the user's booking and the booking count. */
    private static List<Map<String, Object>> lives(State state, Request request, int fromDay, int toDay) {
        LocalDate today = LocalDate.now();
        long userId = request.longParam("userId", -1);
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> courses = state.table("opencourse.courses");
        synchronized (courses) {
            for (Map<String, Object> course : courses) {
                if (!(course.get("skuId") instanceof Number) || ((Number) course.get("skuId")).intValue() != request.intParam("skuId", 0)) continue;
                LocalDate start = Instant.ofEpochMilli(((Number) course.get("startDate")).longValue()).atZone(ZoneId.systemDefault()).toLocalDate();
                long day = ChronoUnit.DAYS.between(today, start);
                if (day < fromDay || day > toDay) continue;
                Map<String, Object> live = new LinkedHashMap<>(course);
                live.putIfAbsent("teacherName", course.get("nickName"));
                int booked = 0;
                boolean mine = false;
                for (Map<String, Object> row : state.table("opencourse.subscriptions")) {
                    if (!row.get("liveCourseId").equals(course.get("id"))) continue;
                    booked++;
                    if (((Number) row.get("userId")).longValue() == userId) mine = true;
                }
                live.put("subscribeNum", booked);
                live.put("isAppointment", mine);
                found.add(live);
            }
        }
        return found;
    }

    /** The user's account for the request's sku, made on first use: no balance, nothing bound. */
    static Map<String, Object> account(State state, Request request) {
        long userId = request.longParam("userId", -1);
        int sku = request.intParam("sku", 0);
        List<Map<String, Object>> accounts = state.table("school.accounts");
        synchronized (accounts) {
            for (Map<String, Object> row : accounts) {
                if (((Number) row.get("userId")).longValue() == userId && ((Number) row.get("sku")).intValue() == sku) return row;
            }
            Map<String, Object> row = newAccount(userId, sku);
            accounts.add(row);
            return row;
        }
    }

    /** A fresh account row; tests seed one through this and change what they need. */
    public static Map<String, Object> newAccount(long userId, int sku) {
        Map<String, Object> row = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
        row.put("userId", userId);
        row.put("sku", sku);
        row.put("balance", 0.0);
        row.put("studyTime", 0.0);
        row.put("withdrawConfigTime", 2.0);
        row.put("rule", "学习满规定时长且绑定微信后可提现");
        row.put("timeHint", "");
        row.put("finishedTaskNum", 0);
        row.put("totalTaskNum", 4);
        row.put("withdrawStatus", 1);
        row.put("couponStatus", 1);
        row.put("continuousDay", 0);
        row.put("configStudyDay", 7);
        row.put("status", 0);
        row.put("lockStatus", 1);
        return row;
    }

    private static void award(State state, Map<String, Object> account, String name, double money, int type) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", account.get("userId"));
        row.put("sku", account.get("sku"));
        row.put("wxUserId", account.get("userId"));
        row.put("name", name);
        row.put("money", money);
        row.put("detailBalance", account.get("balance"));
        row.put("type", type);
        row.put("createTime", System.currentTimeMillis());
        state.table("school.awards").add(row);
    }

    /** Rows of the table for the request's userId and sku. */
    private static List<Map<String, Object>> mine(State state, String table, Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows(state, table, "userId", request.longParam("userId", -1))) {
            if (((Number) row.get("sku")).intValue() == request.intParam("sku", 0)) found.add(row);
        }
        return found;
    }

    private static List<Map<String, Object>> rows(State state, String table, String key, long value) {
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> rows = state.table(table);
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                if (row.get(key) instanceof Number && ((Number) row.get(key)).longValue() == value) found.add(row);
            }
        }
        return found;
    }

    /** The sku's rows of one ranking type, highest score first, each with its place in "order". */
    private static List<Map<String, Object>> ranking(State state, int sku, int type) {
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (Map<String, Object> row : rows(state, "school.ranking", "sku", sku)) {
            if (((Number) row.get("type")).intValue() == type) ranked.add(new LinkedHashMap<>(row));
        }
        ranked.sort(Comparator.comparing(row -> -((Number) row.get("score")).doubleValue()));
        for (int i = 0; i < ranked.size(); i++) ranked.get(i).put("order", i + 1);
        return ranked;
    }

    private static void seedDistricts(State state) {
        List<Map<String, Object>> provinces = state.table("school.districts");
        if (!provinces.isEmpty()) return;
        String[][] tree = {
                {"110000", "北京市", "110100", "北京城区", "110101", "东城区", "110105", "朝阳区"},
                {"310000", "上海市", "310100", "上海城区", "310104", "徐汇区", "310115", "浦东新区"},
                {"440000", "广东省", "440100", "广州市", "440106", "天河区", "440300", "深圳市", "440305", "南山区"}};
        for (String[] branch : tree) {
            Map<String, Object> province = district(branch[0], branch[1], "province");
            List<Map<String, Object>> cities = new ArrayList<>();
            Map<String, Object> city = null;
            for (int i = 2; i < branch.length; i += 2) {
                if (branch[i].endsWith("00")) {
                    city = district(branch[i], branch[i + 1], "city");
                    city.put("districts", new ArrayList<Map<String, Object>>());
                    cities.add(city);
                } else {
                    @SuppressWarnings("unchecked") List<Map<String, Object>> areas = (List<Map<String, Object>>) city.get("districts");
                    areas.add(district(branch[i], branch[i + 1], "district"));
                }
            }
            province.put("districts", cities);
            provinces.add(province);
        }
    }

    private static Map<String, Object> district(String adcode, String name, String level) {
        Map<String, Object> district = new LinkedHashMap<>();
        district.put("adcode", adcode);
        district.put("name", name);
        district.put("center", "0,0");
        district.put("level", level);
        return district;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("message", "success");
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }
}
