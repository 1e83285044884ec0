package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): what the start asks for.
 * The subject (sku) list of the main screen (appSkuConfig/getAppMainPageForSku, BigMainBean with
 * its SubjectVo list), the banners of the start and main screens (appBanner/findBannerList as
 * AdBanner and AdvertisingVo, appBanner/clickRecord, appMsg/addPageNum), the online config
 * (appBack/getParamList, ParamListBean) and the server time (duiaApp/getTimestamp).
 * Banners are rows of state.table("start.banners") with the AdBanner fields; config entries are rows
 * of state.table("start.params") with paramKey, paramValue and, to limit them, appType.
 */
public class StartEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        seed(state);
        router.post("appSkuConfig/getAppMainPageForSku", request -> Router.ok(mainPage(state, request.intParam("appType", 0))));
        router.post("appBanner/findBannerList", request -> Router.ok(banners(state, request)));
        router.post("appBanner/clickRecord", request -> {
            Map<String, Object> banner = row(state.table("start.banners"), request.longParam("id", -1));
            if (banner == null) return Router.fail(1, "no banner " + request.param("id"));
            return Router.ok(String.valueOf(count(banner, "clickNum")));
        });
        router.post("appMsg/addPageNum", request -> {
            Map<String, Object> banner = row(state.table("start.banners"), request.longParam("startPageId", -1));
            if (banner == null) return Router.fail(1, "no banner " + request.param("startPageId"));
            return Router.ok(count(banner, request.intParam("type", 1) == 2 ? "clickNum" : "viewNum"));
        });
        router.get("appBack/getParamList", request -> {
            List<Map<String, Object>> params = new ArrayList<>();
            synchronized (state.table("start.params")) {
                for (Map<String, Object> row : state.table("start.params")) {
                    if (matches(row.get("appType"), request.param("appType"))) params.add(row);
                }
            }
            return Router.ok(params);
        });
        router.post("duiaApp/getTimestamp", request -> {
            Map<String, Object> time = new LinkedHashMap<>();
            time.put("timestamp", System.currentTimeMillis());
            return Router.ok(time);
        });
    }

    /** The subjects a first start finds: one sku each, with its courses (sku 8 is the one the VIP page's goods table holds for app type 45). */
    private static void seed(State state) {
        if (!state.subjects.isEmpty()) return;
        String[][] subjects = {{"1", "英语四级", "听力", "阅读", "写作"}, {"2", "英语六级", "听力", "阅读", "翻译"}, {"3", "教师资格", "综合素质", "教育知识"}, {"8", "初级会计职称", "初级实务", "经济法"}};
        for (String[] subject : subjects) {
            State.Subject added = state.addSubject(Integer.parseInt(subject[0]), subject[1]);
            List<Map<String, Object>> courses = new ArrayList<>();
            for (int i = 2; i < subject.length; i++) {
                Map<String, Object> course = new LinkedHashMap<>();
                course.put("subjectId", String.valueOf(added.id * 100 + i));
                course.put("subjectTypeName", subject[i]);
                course.put("orderNo", i - 1);
                course.put("tikuSubjectId", String.valueOf(added.id * 100 + i));
                courses.add(course);
            }
            added.extra.put("subjectRelation", courses);
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("id", state.nextId());
            banner.put("sku", added.id);
            banner.put("position", 1);
            banner.put("title", added.name);
            banner.put("image", "https://tu.learnhub.example/banner/" + added.id + ".png");
            banner.put("endTime", System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
            state.table("start.banners").add(banner);
        }
    }

    private static List<Map<String, Object>> mainPage(State state, int appType) {
        List<Map<String, Object>> skus = new ArrayList<>();
        synchronized (state.subjects) {
            for (State.Subject subject : state.subjects) {
                if (!matches(subject.extra.get("appType"), String.valueOf(appType))) continue;
                Map<String, Object> sku = new LinkedHashMap<>(subject.extra);
                sku.put("id", subject.id);
                sku.put("sku", subject.id);
                sku.put("skuName", subject.name);
                sku.put("skuOrder", subject.order);
                sku.put("appType", appType);
                sku.put("state", 1);
                skus.add(sku);
            }
        }
        skus.sort(Comparator.comparingInt(sku -> (Integer) sku.get("skuOrder")));
        return skus;
    }

    /** The live banners of the sku and position asked for (and the app type or vip state, where a row names one), in their order. */
    private static List<Map<String, Object>> banners(State state, Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (state.table("start.banners")) {
            for (Map<String, Object> banner : state.table("start.banners")) {
                boolean live = !(banner.get("endTime") instanceof Long) || (Long) banner.get("endTime") > System.currentTimeMillis();
                if (live && matches(banner.get("sku"), request.param("skuId")) && matches(banner.get("position"), request.param("position"))
                        && matches(banner.get("appType"), request.param("appType")) && matches(banner.get("vip"), request.param("vip"))) {
                    found.add(banner);
                }
            }
        }
        found.sort(Comparator.comparingInt(banner -> banner.get("order") instanceof Integer ? (Integer) banner.get("order") : 0));
        return found;
    }

    /** A field the row leaves out, or a value the request leaves out, limits nothing. */
    private static boolean matches(Object field, String asked) {
        return field == null || asked == null || String.valueOf(field).equals(asked);
    }

    private static Map<String, Object> row(List<Map<String, Object>> table, long id) {
        synchronized (table) {
            for (Map<String, Object> row : table) {
                if (row.get("id") instanceof Number && ((Number) row.get("id")).longValue() == id) return row;
            }
        }
        return null;
    }

    private static synchronized int count(Map<String, Object> row, String field) {
        int counted = (row.get(field) instanceof Integer ? (Integer) row.get(field) : 0) + 1;
        row.put(field, counted);
        return counted;
    }
}
