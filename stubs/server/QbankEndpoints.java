package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the question bank's service
 * (qbank RetrofitProvider's ntk hosts), replying {code, msg, result} as qbank BaseModle reads it.
 * Papers are rows of state.table("qbank.papers") (id, name, subId, titles: rows of titleId, typeName,
 * typeModel, des, options and the right answers). A hand-in (titles/submits) is checked against the
 * right answers and kept in state.table("qbank.records"); its report (reports/reports) counts the
 * right ones, the wrong ones go into the user's wrong set (titles/do_titles), and the records list
 * (records/didList) and the user's totals (subject/userinfo) come from the kept records.
 * The home's modules (subject/modelinfos) are rows of state.table("qbank.models"); the wrong set's
 * points (titles/statistic) are the papers holding questions answered wrong; an export (pdf) is kept
 * in state.table("qbank.exports") and its file served at qbank/pdf/{name}; recite entries
 * (app/lemma/getAiExampointList, the old service's {status, data}) are rows of state.table("qbank.recite").
 */
public class QbankEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        seed(state);
        router.post("subject/list", request -> ok(subjects(state)));
        router.post("subject/examinfos", request -> ok(List.of(row("type", 2, "ext", "30", "isNextYear", false, "cityName", "全国"))));
        router.post("subject/userinfo", request -> ok(userInfo(state, request.longParam("subId", 0))));
        router.post("subject/modelinfos", request -> ok(rowsOf(state, "qbank.models", request.longParam("subId", 0), null, 0)));
        // The high-frequency wrong set lists testing points: it is there when the subject has a testing-point module.
        router.post("subject/model/point", request -> ok(rowsOf(state, "qbank.models", request.longParam("subId", 0), null, 0).stream().anyMatch(m -> Integer.valueOf(21).equals(m.get("code")))));
        // Special practice (specialId: its children) and testing points (pointId: its children), each practised as a paper of its own id.
        router.post("papers/specials", request -> ok(practised(state, rowsOf(state, "qbank.specials", request.longParam("subId", 0), "parentId", request.longParam("specialId", 0)))));
        router.post("papers/points", request -> ok(practised(state, rowsOf(state, "qbank.points", request.longParam("subId", 0), "parentId", request.longParam("pointId", 0)))));
        router.post("papers/chapters", request -> ok(chapters(state, request.longParam("subId", 0), request.longParam("chapterId", 0))));
        router.post("titles/statistic", request -> ok(wrongPoints(state)));
        router.post("pdf", request -> {
            String name = "wrong" + state.nextId() + ".pdf";
            long now = System.currentTimeMillis();
            state.table("qbank.exports").add(row("name", name, "subId", request.longParam("subId", 0), "pointIds", request.param("pointIds")));
            return ok(row("code", 1, "name", "错题导出", "subId", request.longParam("subId", 0), "url", "https://tk.evdanix.com/qbank/pdf/" + name,
                    "startDateTime", now, "endDateTime", now + 30L * 24 * 3600 * 1000));
        });
        router.get("qbank/pdf/{name}", request -> {
            for (Map<String, Object> export : state.table("qbank.exports")) {
                if (export.get("name").equals(request.param("name"))) return ("%PDF-1.4 wrong questions of points " + export.get("pointIds")).getBytes("UTF-8");
            }
            return Router.reply(404, "no such export");
        });
        router.post("app/lemma/getAiExampointList", request -> {
            List<String> ids = List.of(request.param("aiPointIds", "").split(","));
            List<Map<String, Object>> entries = new ArrayList<>();
            int collected = 0;
            int remembered = 0;
            synchronized (state.table("qbank.recite")) {
                for (Map<String, Object> entry : state.table("qbank.recite")) {
                    if (!ids.contains(String.valueOf(entry.get("aiPointId")))) continue;
                    List<Map<String, Object>> details = (List<Map<String, Object>>) entry.get("reciteDetailList");
                    int entryRemembered = 0;
                    for (Map<String, Object> detail : details) {
                        if (Integer.valueOf(1).equals(detail.get("whetherCollect"))) collected++;
                        if (Integer.valueOf(1).equals(detail.get("whetherRember"))) entryRemembered++;
                    }
                    remembered += entryRemembered;
                    // The recite beans (AiExampointListVo, ReciteEntryListVo, ReciteDetailVo) read short wire names.
                    List<Map<String, Object>> shownDetails = new ArrayList<>();
                    for (Map<String, Object> detail : details) shownDetails.add(row("a", detail.get("entryId"), "b", detail.get("entryInfo"),
                            "d", detail.get("whetherRember"), "e", detail.get("examPointId"), "f", detail.get("whetherCollect")));
                    entries.add(row("a", entry.get("aiPointId"), "b", entry.get("aiPointName"), "ds", shownDetails, "c", details.size(), "d", entryRemembered));
                }
            }
            return row("status", 200, "data", row("a", collected, "b", remembered, "as", entries));
        });
        router.post("papers/list", request -> ok(row("cities", new ArrayList<>(), "papers",
                papers(state, request.longParam("subId", 0), request.intParam("type", 0), request.intParam("cityCode", -1)))));
        // The cities that the subject's papers of the type are set for.
        router.post("papers/cities", request -> {
            Map<Object, Map<String, Object>> cities = new LinkedHashMap<>();
            synchronized (state.table("qbank.papers")) {
                for (Map<String, Object> paper : state.table("qbank.papers")) {
                    if (paper.get("cityCode") != null && Long.valueOf(request.longParam("subId", 0)).equals(paper.get("subId"))
                            && Integer.valueOf(request.intParam("type", 0)).equals(paper.get("type"))) {
                        cities.put(paper.get("cityCode"), row("cityCode", paper.get("cityCode"), "cityName", paper.get("cityName")));
                    }
                }
            }
            return ok(row("cities", new ArrayList<>(cities.values()), "papers", new ArrayList<>()));
        });
        // The notice of updated testing points: rows of state.table("qbank.pointNotices") (subId, details).
        router.post("points/update", request -> {
            synchronized (state.table("qbank.pointNotices")) {
                for (Map<String, Object> notice : state.table("qbank.pointNotices")) {
                    if (Long.valueOf(request.longParam("subId", 0)).equals(notice.get("subId"))) return ok(row("isAlert", 1, "details", notice.get("details")));
                }
            }
            return ok(row("isAlert", 0, "details", ""));
        });
        // Topic training: the question types of the subject's papers, and a paper drawn from them (kept as a paper of type 20).
        router.post("subject/titleTypes", request -> {
            Map<Object, Map<String, Object>> types = new LinkedHashMap<>();
            int done = 0;
            for (Map<String, Object> paper : papersOf(state, request.longParam("subId", 0))) {
                if (Integer.valueOf(20).equals(paper.get("type"))) done++;
                for (Object title : (List<?>) paper.get("titles")) {
                    Map<String, Object> kind = (Map<String, Object>) title;
                    types.putIfAbsent(kind.get("typeModel"), row("bigTitleType", kind.get("typeModel"), "typeName", kind.get("typeName"), "typeModel", kind.get("typeModel")));
                }
            }
            return ok(row("doCount", done, "titleTypes", new ArrayList<>(types.values())));
        });
        router.post("titles/txjxTitles", request -> {
            List<String> kinds = List.of(request.param("titleTypes", "").split(","));
            List<Map<String, Object>> titles = new ArrayList<>();
            for (Map<String, Object> paper : papersOf(state, request.longParam("subId", 0))) {
                if (Integer.valueOf(20).equals(paper.get("type"))) continue;
                for (Object title : (List<?>) paper.get("titles")) {
                    Map<String, Object> kind = (Map<String, Object>) title;
                    if (kinds.contains(String.valueOf(kind.get("typeModel"))) && titles.size() < request.intParam("getTitleCount", 0)) titles.add(kind);
                }
            }
            Map<String, Object> drawn = row("id", state.nextId(), "name", request.param("paperName"), "subId", request.longParam("subId", 0), "type", 20, "titles", titles);
            state.table("qbank.papers").add(drawn);
            return ok(paperForAnswering(state, drawn));
        });
        // Nothing the app keeps offline waits to be synced with this stand-in.
        router.post("syncData", request -> ok(null));
        router.post("titles/titles", request -> {
            Map<String, Object> paper = paper(state, request.longParam("paperId", request.longParam("id", 0)));
            if (paper == null) return fail("no paper " + request.param("paperId"));
            return ok(paperForAnswering(state, paper));
        });
        router.post("titles/submits", request -> {
            Map<String, Object> record = record(state, request.param("userPaperId"));
            if (record == null) return fail("no paper started as " + request.param("userPaperId"));
            grade(state, record, request.json.getAsJsonObject().getAsJsonArray("titles"));
            Map<String, Object> paper = paperForAnswering(state, paper(state, (Long) record.get("paperId")));
            paper.put("status", 100);
            paper.put("userPaperId", record.get("userPaperId"));
            return ok(paper);
        });
        router.post("reports/reports", request -> {
            Map<String, Object> record = record(state, request.param("userPaperId"));
            if (record == null || !Integer.valueOf(100).equals(record.get("status"))) return fail("no report for " + request.param("userPaperId"));
            return ok(report(state, record));
        });
        router.post("titles/do_titles", request -> {
            List<Map<String, Object>> wrong = wrongTitles(state);
            return ok(row("titleCount", wrong.size(), "titles", wrong));
        });
        router.post("records/didList", request -> ok(records(state)));
        router.post("titles/collect", request -> ok(null));
    }

    private static void seed(State state) {
        List<Map<String, Object>> papers = state.table("qbank.papers");
        synchronized (papers) {
            if (!papers.isEmpty()) return;
            List<Map<String, Object>> titles = new ArrayList<>();
            titles.add(title(101, "1 + 1 = ?", "A", "2", "3", "4"));
            titles.add(title(102, "2 × 3 = ?", "B", "5", "6", "7"));
            titles.add(title(103, "10 ÷ 2 = ?", "C", "2", "4", "5"));
            papers.add(row("id", 1L, "name", "第一章 章节练习", "subId", 11L, "chapterId", 10L, "titles", titles));
            // A past exam paper (type 3, the history list's) and a forecast paper (type 5, the bet list's).
            papers.add(row("id", 2L, "name", "2023年真题", "subId", 11L, "type", 3, "titles", List.of(title(201, "3 + 4 = ?", "B", "6", "7", "8"), title(202, "9 - 5 = ?", "A", "4", "5", "6"))));
            papers.add(row("id", 3L, "name", "押题卷一", "subId", 11L, "type", 5, "titles", List.of(title(301, "2 × 5 = ?", "C", "7", "8", "10"))));
            List<Map<String, Object>> models = state.table("qbank.models");
            models.add(row("subId", 11L, "code", 2, "isDefault", 1, "isVip", 2, "modelName", "章节练习"));
            models.add(row("subId", 11L, "code", 21, "isDefault", 0, "isVip", 2, "modelName", "考点练习"));
            models.add(row("subId", 11L, "code", 3, "isDefault", 0, "isVip", 0, "modelName", "历年真题"));
            models.add(row("subId", 11L, "code", 5, "isDefault", 0, "isVip", 0, "modelName", "押题密卷"));
            models.add(row("subId", 11L, "code", 12, "isDefault", 0, "isVip", 0, "modelName", "快速练习"));
            models.add(row("subId", 11L, "code", 20, "isDefault", 0, "isVip", 0, "modelName", "主题训练"));
            models.add(row("subId", 11L, "code", 8, "isDefault", 0, "isVip", 0, "modelName", "专项练习"));
            models.add(row("subId", 12L, "code", 21, "isDefault", 1, "isVip", 0, "modelName", "考点练习"));
            List<Map<String, Object>> specials = state.table("qbank.specials");
            specials.add(row("id", 40L, "subId", 11L, "parentId", 0L, "level", 1, "name", "会计要素专项"));
            specials.add(row("id", 41L, "subId", 11L, "parentId", 40L, "level", 2, "name", "资产的确认"));
            specials.add(row("id", 42L, "subId", 11L, "parentId", 40L, "level", 2, "name", "负债的确认"));
            List<Map<String, Object>> points = state.table("qbank.points");
            points.add(row("id", 50L, "subId", 12L, "parentId", 0L, "name", "会计法律制度", "titleCount", 12));
            points.add(row("id", 51L, "subId", 12L, "parentId", 0L, "name", "支付结算法律制度", "titleCount", 8));
            List<Map<String, Object>> recite = state.table("qbank.recite");
            recite.add(row("aiPointId", 414, "aiPointName", "会计要素", "reciteDetailList", List.of(
                    row("entryId", 1, "examPointId", 414, "entryInfo", "资产是企业拥有或控制的资源", "whetherCollect", 1, "whetherRember", 0),
                    row("entryId", 2, "examPointId", 414, "entryInfo", "负债是企业承担的现时义务", "whetherCollect", 0, "whetherRember", 1))));
            recite.add(row("aiPointId", 415, "aiPointName", "会计等式", "reciteDetailList", List.of(
                    row("entryId", 3, "examPointId", 415, "entryInfo", "资产 = 负债 + 所有者权益", "whetherCollect", 1, "whetherRember", 1))));
        }
    }

    private static List<Map<String, Object>> papersOf(State state, long subId) {
        synchronized (state.table("qbank.papers")) {
            return state.table("qbank.papers").stream().filter(paper -> Long.valueOf(subId).equals(paper.get("subId"))).collect(java.util.stream.Collectors.toList());
        }
    }

    /** The rows of a table for the subject (and, with a key, those whose key holds the value). */
    private static List<Map<String, Object>> rowsOf(State state, String table, long subId, String key, long value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (state.table(table)) {
            for (Map<String, Object> row : state.table(table)) {
                if (Long.valueOf(subId).equals(row.get("subId")) && (key == null || Long.valueOf(value).equals(row.get(key)))) rows.add(new LinkedHashMap<>(row));
            }
        }
        return rows;
    }

    /** Special practice and testing points with their last practice (a record of their own id): state, user paper id, rate. */
    private static List<Map<String, Object>> practised(State state, List<Map<String, Object>> rows) {
        for (Map<String, Object> row : rows) {
            Map<String, Object> last = null;
            synchronized (state.table("qbank.records")) {
                for (Map<String, Object> record : state.table("qbank.records")) if (row.get("id").equals(record.get("paperId"))) last = record;
            }
            Map<Long, Boolean> results = last == null ? Map.of() : (Map<Long, Boolean>) last.get("results");
            long right = results.values().stream().filter(Boolean.TRUE::equals).count();
            row.put("lastDoStatus", last == null ? -1 : last.get("status"));
            row.put("lastDoUserPaperId", last == null ? null : last.get("userPaperId"));
            row.put("lastAccuracy", results.isEmpty() ? 0.0 : Math.round(right * 10000.0 / results.size()) / 100.0);
        }
        return rows;
    }

    private static Map<String, Object> title(long id, String des, String answer, String... options) {
        List<Map<String, Object>> optionRows = new ArrayList<>();
        for (int i = 0; i < options.length; i++) optionRows.add(row("sortStr", String.valueOf((char) ('A' + i)), "optionContent", options[i]));
        return row("titleId", id, "typeName", "单选题", "typeModel", 1, "des", des, "options", optionRows, "answers", List.of(answer), "score", 1.0);
    }

    private static List<Map<String, Object>> subjects(State state) {
        List<Map<String, Object>> subjects = new ArrayList<>();
        synchronized (state.subjects) {
            for (State.Subject subject : state.subjects) subjects.add(row("id", (long) subject.id, "subName", subject.name));
        }
        if (subjects.isEmpty()) subjects.add(row("id", 0L, "subName", "综合"));
        return subjects;
    }

    /** The subject's papers of one type (the history list's 3, the bet list's 5), with the state of their last hand-in. */
    private static List<Map<String, Object>> papers(State state, long subId, int type, int cityCode) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state.table("qbank.papers")) {
            for (Map<String, Object> paper : state.table("qbank.papers")) {
                if (!Long.valueOf(subId).equals(paper.get("subId")) || !Integer.valueOf(type).equals(paper.get("type"))) continue;
                // A paper set for no city is the nationwide one, city code 0.
                if (cityCode > -1 && cityCode != (Integer) paper.getOrDefault("cityCode", 0)) continue;
                List<?> titles = (List<?>) paper.get("titles");
                Map<String, Object> shown = row("id", paper.get("id"), "name", paper.get("name"), "totalCount", titles.size());
                shown.putAll(lastDone(state, paper));
                list.add(shown);
            }
        }
        return list;
    }

    /** A paper's last hand-in as the lists show it: its state (-1: never begun), user paper id and rate of right answers. */
    private static Map<String, Object> lastDone(State state, Map<String, Object> paper) {
        Map<String, Object> last = null;
        synchronized (state.table("qbank.records")) {
            for (Map<String, Object> record : state.table("qbank.records")) if (paper.get("id").equals(record.get("paperId"))) last = record;
        }
        if (last == null) return row("lastDoStatus", -1, "lastDoUserPaperId", null, "lastAccuracy", 0.0);
        Map<Long, Boolean> results = (Map<Long, Boolean>) last.get("results");
        long right = results.values().stream().filter(Boolean.TRUE::equals).count();
        return row("lastDoStatus", last.get("status"), "lastDoUserPaperId", last.get("userPaperId"),
                "lastAccuracy", Math.round(right * 10000.0 / ((List<?>) paper.get("titles")).size()) / 100.0);
    }

    private static Map<String, Object> paper(State state, long id) {
        synchronized (state.table("qbank.papers")) {
            for (Map<String, Object> paper : state.table("qbank.papers")) if (paper.get("id").equals(id)) return paper;
        }
        return null;
    }

    /** The paper as the answer screen gets it: a new userPaperId (kept as a record) and its questions under one type. */
    private static Map<String, Object> paperForAnswering(State state, Map<String, Object> paper) {
        List<Map<String, Object>> titles = new ArrayList<>();
        for (Object title : (List<?>) paper.get("titles")) titles.add(new LinkedHashMap<>((Map<String, Object>) title));
        String userPaperId = "up" + state.nextId();
        state.table("qbank.records").add(row("userPaperId", userPaperId, "paperId", paper.get("id"), "paperName", paper.get("name"), "status", -1, "results", new LinkedHashMap<Long, Boolean>()));
        Map<String, Object> type = row("typeName", "单选题", "typeModel", 1, "titles", titles);
        return row("id", paper.get("id"), "name", paper.get("name"), "status", -1, "userPaperId", userPaperId, "useTime", 0L, "totalCount", titles.size(), "titleTypes", List.of(type));
    }

    private static Map<String, Object> record(State state, String userPaperId) {
        synchronized (state.table("qbank.records")) {
            for (Map<String, Object> record : state.table("qbank.records")) if (record.get("userPaperId").equals(userPaperId)) return record;
        }
        return null;
    }

    /** Marks each handed-in question right when its answers are the right answers. */
    private static void grade(State state, Map<String, Object> record, JsonArray handedIn) {
        Map<String, Object> paper = paper(state, (Long) record.get("paperId"));
        Map<Long, Boolean> results = (Map<Long, Boolean>) record.get("results");
        for (JsonElement element : handedIn) {
            JsonObject given = element.getAsJsonObject();
            long titleId = given.get("titleId").getAsLong();
            List<String> answers = new ArrayList<>();
            if (given.has("answers") && given.get("answers").isJsonArray()) for (JsonElement answer : given.getAsJsonArray("answers")) answers.add(answer.getAsString());
            for (Object title : (List<?>) paper.get("titles")) {
                Map<String, Object> row = (Map<String, Object>) title;
                if (((Number) row.get("titleId")).longValue() == titleId) results.put(titleId, row.get("answers").equals(answers));
            }
        }
        record.put("status", 100);
        record.put("doTime", String.valueOf(System.currentTimeMillis()));
    }

    private static Map<String, Object> report(State state, Map<String, Object> record) {
        Map<String, Object> paper = paper(state, (Long) record.get("paperId"));
        Map<Long, Boolean> results = (Map<Long, Boolean>) record.get("results");
        int total = ((List<?>) paper.get("titles")).size();
        int right = 0;
        List<Map<String, Object>> sheets = new ArrayList<>();
        for (Object title : (List<?>) paper.get("titles")) {
            long titleId = ((Number) ((Map<String, Object>) title).get("titleId")).longValue();
            Boolean result = results.get(titleId);
            if (Boolean.TRUE.equals(result)) right++;
            sheets.add(row("titleId", titleId, "status", result == null ? 2 : result ? 1 : 0));
        }
        double correct = total == 0 ? 0 : right * 100.0 / total;
        // The rank among the paper's hand-ins: one more than those with more right answers.
        int ranking = 1;
        synchronized (state.table("qbank.records")) {
            for (Map<String, Object> other : state.table("qbank.records")) {
                if (!other.get("paperId").equals(record.get("paperId")) || !Integer.valueOf(100).equals(other.get("status"))) continue;
                if (((Map<Long, Boolean>) other.get("results")).values().stream().filter(Boolean.TRUE::equals).count() > right) ranking++;
            }
        }
        return row("id", record.get("userPaperId"), "userPaperId", record.get("userPaperId"), "name", paper.get("name"), "totleNum", total, "count", total,
                "rightCount", right, "errorCount", total - right, "ranking", ranking, "score", (double) right, "correct", correct,
                "answerSheetList", List.of(row("typeName", "单选题", "sheets", sheets)));
    }

    private static List<Map<String, Object>> wrongTitles(State state) {
        List<Map<String, Object>> wrong = new ArrayList<>();
        synchronized (state.table("qbank.records")) {
            for (Map<String, Object> record : state.table("qbank.records")) {
                Map<Long, Boolean> results = (Map<Long, Boolean>) record.get("results");
                for (Object title : (List<?>) paper(state, (Long) record.get("paperId")).get("titles")) {
                    Map<String, Object> row = (Map<String, Object>) title;
                    if (Boolean.FALSE.equals(results.get(((Number) row.get("titleId")).longValue()))) wrong.add(row);
                }
            }
        }
        return wrong;
    }

    /** The subject's chapters (chapterId 0: all of them), each with its papers and the state of their last hand-in. */
    private static List<Map<String, Object>> chapters(State state, long subId, long chapterId) {
        Map<Object, Map<String, Object>> chapters = new LinkedHashMap<>();
        synchronized (state.table("qbank.papers")) {
            for (Map<String, Object> paper : state.table("qbank.papers")) {
                if (!Long.valueOf(subId).equals(paper.get("subId")) || paper.get("chapterId") == null
                        || chapterId > 0 && !Long.valueOf(chapterId).equals(paper.get("chapterId"))) continue;
                Map<String, Object> chapter = chapters.computeIfAbsent(paper.get("chapterId"), id -> row("id", id, "name", "第" + id + "章", "childCount", 0,
                        "doCountString", "0", "paperList", new ArrayList<>()));
                Map<String, Object> shown = row("id", paper.get("id"), "name", paper.get("name"));
                shown.putAll(lastDone(state, paper));
                ((List<Object>) chapter.get("paperList")).add(shown);
            }
        }
        return new ArrayList<>(chapters.values());
    }

    /** The papers holding questions answered wrong, as the wrong set's first level of points. */
    private static List<Map<String, Object>> wrongPoints(State state) {
        Map<Object, Map<String, Object>> points = new LinkedHashMap<>();
        synchronized (state.table("qbank.records")) {
            for (Map<String, Object> record : state.table("qbank.records")) {
                Map<String, Object> paper = paper(state, (Long) record.get("paperId"));
                for (Boolean result : ((Map<Long, Boolean>) record.get("results")).values()) {
                    if (!Boolean.FALSE.equals(result)) continue;
                    Map<String, Object> point = points.computeIfAbsent(paper.get("id"), id -> row("id", id, "name", paper.get("name"), "errorCount", 0,
                            "titleCount", ((List<?>) paper.get("titles")).size(), "childCount", 0, "childPoints", new ArrayList<>()));
                    point.put("errorCount", (Integer) point.get("errorCount") + 1);
                }
            }
        }
        return new ArrayList<>(points.values());
    }

    private static List<Map<String, Object>> records(State state) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state.table("qbank.records")) {
            for (Map<String, Object> record : state.table("qbank.records")) {
                if (!Integer.valueOf(100).equals(record.get("status"))) continue;
                Map<Long, Boolean> results = (Map<Long, Boolean>) record.get("results");
                long wrong = results.values().stream().filter(Boolean.FALSE::equals).count();
                list.add(row("id", record.get("paperId"), "type", 1, "paperName", record.get("paperName"), "paperTypeName", "章节练习",
                        "doTime", record.get("doTime"), "doStatus", 100, "doUserPaperId", record.get("userPaperId"), "totalNums", results.size(), "errorNums", wrong));
            }
        }
        return list;
    }

    private static Map<String, Object> userInfo(State state, long subId) {
        int done = 0;
        int right = 0;
        synchronized (state.table("qbank.records")) {
            for (Map<String, Object> record : state.table("qbank.records")) {
                for (Boolean result : ((Map<Long, Boolean>) record.get("results")).values()) {
                    done++;
                    if (result) right++;
                }
            }
        }
        return row("doTitleCount", done, "accuracy", done == 0 ? 0.0 : right * 100.0 / done);
    }

    private static Map<String, Object> ok(Object result) {
        return row("code", 200, "msg", "success", "result", result);
    }

    private static Map<String, Object> fail(String msg) {
        return row("code", 1002, "msg", msg, "result", null);
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }
}
