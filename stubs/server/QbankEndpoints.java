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
 * Papers are rows of state.table("qbank.papers") (id, name, subId, an exam's totalTime, titles: rows of titleId, typeName,
 * typeModel, des, options, score and the right answers), answered in sections of one type each. A hand-in (titles/submits) is checked against the
 * right answers and kept in state.table("qbank.records") under the user the app sends (the query's
 * userId); a save (examType 2) only keeps the answers on the record, left unfinished (status 2): asked for by its
 * userPaperId (titles/titles), its paper comes back with them to go on. A hand-in's report (reports/reports) counts the right ones, the wrong ones go into the user's wrong
 * set (titles/do_titles, mold CT), and the records list (records/didList) and the user's totals
 * (subject/userinfo) come from the user's kept records of the subject. A collected question
 * (titles/collect) is a row of state.table("qbank.collects") (userId, titleId): the collected set (mold SC).
 * Clearing a set (titles/marked) drops the collected rows, or marks the wrong answers cleared on their records.
 * The home's modules (subject/modelinfos) are rows of state.table("qbank.models"), its exam dates
 * (subject/examinfos) rows of state.table("qbank.exams"); the sets' points (titles/statistic) are the
 * papers holding the set's questions; an export (pdf) is kept
 * in state.table("qbank.exports") and its file served at qbank/pdf/{name}; recite entries
 * (app/lemma/getAiExampointList, the old service's {status, data}) are rows of state.table("qbank.recite"), collected and
 * remembered (updateLemmaByCollect, updateLemmaByRember) by their whetherCollect and whetherRember, the collected and
 * remembered lists (getAiExampointListByAppCollect, ...ByAppRember) the points among them holding such entries, and a
 * point's such entries (getLammaByAppCollect, getLammaByAppRember); a question's tools
 * (subject/tools) those of its paper's subject, rows of state.table("qbank.tools").
 */
public class QbankEndpoints implements Endpoints {
    private static final long DAY = 24L * 3600 * 1000;

    @Override
    public void register(Router router, State state) {
        seed(state);
        router.post("subject/list", request -> ok(subjects(state)));
        // An exam of the subject, by the calendar days to its date: type 3, ext the days left in three digits ("000": today,
        // "-1": passed); an expected one (expected: true) type 1, ext its month in two digits ("-2": passed), isNextYear past this year.
        router.post("subject/examinfos", request -> ok(rowsOf(state, "qbank.exams", request.longParam("subId", 0), null, 0).stream().map(exam -> {
            java.time.LocalDate date = java.time.Instant.ofEpochMilli((Long) exam.get("examTime")).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), date);
            boolean expected = Boolean.TRUE.equals(exam.get("expected"));
            return row("type", expected ? 1 : 3, "ext", days < 0 ? (expected ? "-2" : "-1") : expected ? String.format("%02d", date.getMonthValue()) : String.format("%03d", days),
                    "isNextYear", date.getYear() > java.time.LocalDate.now().getYear(), "cityName", exam.get("cityName"));
        }).collect(java.util.stream.Collectors.toList())));
        router.post("subject/userinfo", request -> ok(userInfo(state, request.longParam("subId", 0), request.longParam("userId", 0))));
        router.post("subject/modelinfos", request -> ok(rowsOf(state, "qbank.models", request.longParam("subId", 0), null, 0)));
        // The high-frequency wrong set lists testing points: it is there when the subject has a testing-point module.
        router.post("subject/model/point", request -> ok(rowsOf(state, "qbank.models", request.longParam("subId", 0), null, 0).stream().anyMatch(m -> Integer.valueOf(21).equals(m.get("code")))));
        // Special practice (specialId: its children) and testing points (pointId: its children), each practised as a paper of its own id.
        router.post("papers/specials", request -> ok(practised(state, rowsOf(state, "qbank.specials", request.longParam("subId", 0), "parentId", request.longParam("specialId", 0)), request.longParam("userId", 0))));
        router.post("papers/points", request -> ok(practised(state, rowsOf(state, "qbank.points", request.longParam("subId", 0), "parentId", request.longParam("pointId", 0)), request.longParam("userId", 0))));
        router.post("papers/chapters", request -> ok(chapters(state, request.longParam("subId", 0), request.longParam("chapterId", 0), request.longParam("userId", 0))));
        router.post("titles/statistic", request -> ok(setPoints(state, request.longParam("userId", 0), request.longParam("subId", 0), request.param("type"))));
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
                    for (Map<String, Object> detail : details) shownDetails.add(shownDetail(detail));
                    entries.add(row("a", entry.get("aiPointId"), "b", entry.get("aiPointName"), "ds", shownDetails, "c", details.size(), "d", entryRemembered));
                }
            }
            return row("status", 200, "data", row("a", collected, "b", remembered, "as", entries));
        });
        // Collected and remembered entries of recite (Collect: whetherCollect, Rember: whetherRember): the asked points
        // (aiPointIds) that hold such entries, each with those entries; a point's (aiPointId) such entries; setting an entry's
        // (lemmaId) flag to the type sent.
        for (String[] flag : new String[][] {{"Collect", "whetherCollect"}, {"Rember", "whetherRember"}}) {
            router.post("app/lemma/getAiExampointListByApp" + flag[0], request -> {
                List<String> ids = List.of(request.param("aiPointIds", "").split(","));
                List<Map<String, Object>> points = new ArrayList<>();
                synchronized (state.table("qbank.recite")) {
                    for (Map<String, Object> entry : state.table("qbank.recite")) {
                        if (!ids.contains(String.valueOf(entry.get("aiPointId")))) continue;
                        List<Map<String, Object>> flagged = flagged(entry, flag[1]);
                        if (!flagged.isEmpty()) points.add(row("a", entry.get("aiPointId"), "b", entry.get("aiPointName"), "ds", flagged));
                    }
                }
                return row("status", 200, "data", row("reciteCollectList", points));
            });
            router.post("app/lemma/getLammaByApp" + flag[0], request -> {
                List<Map<String, Object>> flagged = new ArrayList<>();
                synchronized (state.table("qbank.recite")) {
                    for (Map<String, Object> entry : state.table("qbank.recite")) {
                        if (String.valueOf(entry.get("aiPointId")).equals(request.param("aiPointId"))) flagged = flagged(entry, flag[1]);
                    }
                }
                return row("status", 200, "data", row("reciteDetailList", flagged));
            });
            router.post("app/lemma/updateLemmaBy" + flag[0], request -> {
                synchronized (state.table("qbank.recite")) {
                    for (Map<String, Object> entry : state.table("qbank.recite")) {
                        for (Map<String, Object> detail : (List<Map<String, Object>>) entry.get("reciteDetailList")) {
                            if (String.valueOf(detail.get("entryId")).equals(request.param("lemmaId"))) detail.put(flag[1], request.intParam("type", 0));
                        }
                    }
                }
                return row("status", 200, "data", row());
            });
        }
        router.post("papers/list", request -> ok(row("cities", new ArrayList<>(), "papers",
                papers(state, request.longParam("subId", 0), request.intParam("type", 0), request.intParam("cityCode", -1), request.longParam("userId", 0)))));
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
            return ok(paperForAnswering(state, drawn, request.longParam("userId", 0)));
        });
        // The tools (toolsCoder 1: the calculator) of the subject whose paper holds the question (titleId): rows of state.table("qbank.tools").
        router.post("subject/tools", request -> {
            long titleId = request.longParam("titleId", 0);
            List<Map<String, Object>> tools = new ArrayList<>();
            synchronized (state.table("qbank.papers")) {
                for (Map<String, Object> paper : state.table("qbank.papers")) {
                    if (titleOf(paper, titleId) != null) tools = rowsOf(state, "qbank.tools", (Long) paper.get("subId"), null, 0);
                }
            }
            return ok(tools);
        });
        // Nothing the app keeps offline waits to be synced with this stand-in.
        router.post("syncData", request -> ok(null));
        router.post("titles/titles", request -> {
            // A saved record (its userPaperId as id) is gone on with: its paper in its state, with the answers it kept, each
            // answered question with its state (TitleEntity.status: 1 right, 0 wrong; -1, unanswered, is the bean's own).
            Map<String, Object> saved = record(state, request.param("id"));
            if (saved != null) {
                Map<String, Object> shown = shownPaper(state, paper(state, (Long) saved.get("paperId")), saved.get("userPaperId"), (Integer) saved.get("status"), request.longParam("userId", 0));
                Map<Long, List<String>> answers = (Map<Long, List<String>>) saved.getOrDefault("answers", Map.of());
                for (Map<String, Object> type : (List<Map<String, Object>>) shown.get("titleTypes")) {
                    for (Map<String, Object> title : (List<Map<String, Object>>) type.get("titles")) {
                        List<String> given = answers.get(title.get("titleId"));
                        title.put("userAnswers", given);
                        if (given != null && !given.isEmpty()) title.put("status", given.equals(title.get("answers")) ? 1 : 0);
                    }
                }
                return ok(shown);
            }
            Map<String, Object> paper = paper(state, request.longParam("paperId", request.longParam("id", 0)));
            if (paper == null) return fail("no paper " + request.param("paperId"));
            Map<String, Object> shown = paperForAnswering(state, paper, request.longParam("userId", 0));
            // A mock exam's paper (type 9) is answered for its exam (foreignId), whose record its hand-in updates.
            if (request.intParam("type", 0) == 9) record(state, (String) shown.get("userPaperId")).put("examId", request.longParam("foreignId", 0));
            return ok(shown);
        });
        router.post("titles/submits", request -> {
            Map<String, Object> record = record(state, request.param("userPaperId"));
            if (record == null) return fail("no paper started as " + request.param("userPaperId"));
            int status = request.intParam("examType", 3) == 2 ? 2 : 100;
            grade(state, record, request.json.getAsJsonObject().getAsJsonArray("titles"), status);
            MockEndpoints.handedIn(state, record);
            return ok(shownPaper(state, paper(state, (Long) record.get("paperId")), record.get("userPaperId"), status, request.longParam("userId", 0)));
        });
        router.post("reports/reports", request -> {
            Map<String, Object> record = record(state, request.param("userPaperId"));
            if (record == null || !Integer.valueOf(100).equals(record.get("status"))) return fail("no report for " + request.param("userPaperId"));
            return ok(report(state, record));
        });
        // The questions of the user's set (mold) in the subject (id), of one point (foreignId) when given.
        router.post("titles/do_titles", request -> {
            long userId = request.longParam("userId", 0);
            List<Map<String, Object>> titles = new ArrayList<>();
            for (Map.Entry<Object, List<Map<String, Object>>> point : inSet(state, userId, request.longParam("id", 0), request.param("mold")).entrySet()) {
                if (request.longParam("foreignId", 0) <= 0 || point.getKey().equals(request.longParam("foreignId", 0))) titles.addAll(shownTitles(state, userId, point.getValue()));
            }
            // How often the user answered each question (doCount), and answered it wrong (errorCount), in the kept records,
            // and when it last answered it (didTime, shown as sent).
            for (Map<String, Object> title : titles) {
                Long titleId = ((Number) title.get("titleId")).longValue();
                List<Boolean> answered = recordsOf(state, userId).stream().map(record -> ((Map<Long, Boolean>) record.get("results")).get(titleId))
                        .filter(java.util.Objects::nonNull).collect(java.util.stream.Collectors.toList());
                title.put("doCount", answered.size());
                title.put("errorCount", answered.stream().filter(Boolean.FALSE::equals).count());
                recordsOf(state, userId).stream().filter(record -> ((Map<Long, Boolean>) record.get("results")).containsKey(titleId) && record.get("recordTime") != null)
                        .map(record -> (Long) record.get("recordTime")).max(Long::compare)
                        .ifPresent(time -> title.put("didTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time))));
            }
            return ok(row("titleCount", titles.size(), "titles", titles));
        });
        router.post("records/didList", request -> ok(records(state, request.longParam("userId", 0), request.longParam("subId", 0))));
        // Takes questions out of the user's set (mold) in the subject (id), of one point (foreignId) and one question (titleId)
        // when given: a collected one is no longer collected; a wrong one stays in its records (and the totals) but is marked
        // cleared there, so only a later wrong answer brings it back.
        router.post("titles/marked", request -> {
            long userId = request.longParam("userId", 0);
            long pointId = request.longParam("foreignId", 0);
            long titleId = request.longParam("titleId", 0);
            for (Map.Entry<Object, List<Map<String, Object>>> point : inSet(state, userId, request.longParam("id", 0), request.param("mold")).entrySet()) {
                if (pointId > 0 && !point.getKey().equals(pointId)) continue;
                for (Map<String, Object> title : point.getValue()) {
                    Long id = ((Number) title.get("titleId")).longValue();
                    if (titleId > 0 && id != titleId) continue;
                    if ("SC".equals(request.param("mold"))) {
                        synchronized (state.table("qbank.collects")) {
                            state.table("qbank.collects").removeIf(collect -> collect.get("userId").equals(userId) && collect.get("titleId").equals(id));
                        }
                        continue;
                    }
                    for (Map<String, Object> record : recordsOf(state, userId)) {
                        if (point.getKey().equals(record.get("paperId"))) ((java.util.Set<Long>) record.computeIfAbsent("cleared", key -> new java.util.HashSet<Long>())).add(id);
                    }
                }
            }
            return ok("删除成功");
        });
        // type is the question's state before the tap: 0 collects it, 1 takes it out of the collected set.
        router.post("titles/collect", request -> {
            long userId = request.longParam("userId", 0);
            long titleId = request.json.getAsJsonObject().getAsJsonObject("title").get("titleId").getAsLong();
            List<Map<String, Object>> collects = state.table("qbank.collects");
            synchronized (collects) {
                collects.removeIf(collect -> collect.get("userId").equals(userId) && collect.get("titleId").equals(titleId));
                if (request.intParam("type", 0) == 0) collects.add(row("userId", userId, "titleId", titleId));
            }
            return ok(null);
        });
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
            // A past exam paper (type 3, the history list's) and a forecast paper (type 5, the bet list's), answered against their time (minutes).
            papers.add(row("id", 2L, "name", "2023年真题", "subId", 11L, "type", 3, "totalTime", 90, "titles", List.of(title(201, "3 + 4 = ?", "B", "6", "7", "8"), title(202, "9 - 5 = ?", "A", "4", "5", "6"))));
            papers.add(row("id", 3L, "name", "押题卷一", "subId", 11L, "type", 5, "totalTime", 60, "titles", List.of(title(301, "2 × 5 = ?", "C", "7", "8", "10"))));
            state.table("qbank.exams").add(row("subId", 11L, "cityName", "全国", "examTime", System.currentTimeMillis() + 30 * DAY));
            List<Map<String, Object>> models = state.table("qbank.models");
            models.add(row("subId", 11L, "code", 2, "isDefault", 1, "isVip", 2, "modelName", "章节练习"));
            models.add(row("subId", 11L, "code", 21, "isDefault", 0, "isVip", 2, "modelName", "考点练习"));
            models.add(row("subId", 11L, "code", 3, "isDefault", 0, "isVip", 0, "modelName", "历年真题"));
            models.add(row("subId", 11L, "code", 5, "isDefault", 0, "isVip", 0, "modelName", "押题密卷"));
            models.add(row("subId", 11L, "code", 12, "isDefault", 0, "isVip", 0, "modelName", "快速练习"));
            models.add(row("subId", 11L, "code", 20, "isDefault", 0, "isVip", 0, "modelName", "主题训练"));
            models.add(row("subId", 11L, "code", 8, "isDefault", 0, "isVip", 0, "modelName", "专项练习"));
            models.add(row("subId", 12L, "code", 21, "isDefault", 1, "isVip", 0, "modelName", "考点练习"));
            state.table("qbank.tools").add(row("subId", 11L, "toolsCoder", 1, "toolsName", "计算器", "toolsType", 1));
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
    private static List<Map<String, Object>> practised(State state, List<Map<String, Object>> rows, long userId) {
        for (Map<String, Object> row : rows) {
            Map<String, Object> last = last(state, row.get("id"), userId);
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
    private static List<Map<String, Object>> papers(State state, long subId, int type, int cityCode, long userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state.table("qbank.papers")) {
            for (Map<String, Object> paper : state.table("qbank.papers")) {
                if (!Long.valueOf(subId).equals(paper.get("subId")) || !Integer.valueOf(type).equals(paper.get("type"))) continue;
                // A paper set for no city is the nationwide one, city code 0.
                if (cityCode > -1 && cityCode != (Integer) paper.getOrDefault("cityCode", 0)) continue;
                List<?> titles = (List<?>) paper.get("titles");
                long doCount = doneBy(state, List.of(paper.get("id")));
                Map<String, Object> shown = row("id", paper.get("id"), "name", paper.get("name"), "totalCount", titles.size(), "doCount", doCount, "doCountString", String.valueOf(doCount));
                shown.putAll(lastDone(state, paper, userId));
                list.add(shown);
            }
        }
        return list;
    }

    /** The number of users with a hand-in (status 100) of one of the papers. */
    private static long doneBy(State state, java.util.Collection<?> paperIds) {
        synchronized (state.table("qbank.records")) {
            return state.table("qbank.records").stream().filter(record -> Integer.valueOf(100).equals(record.get("status")) && paperIds.contains(record.get("paperId")))
                    .map(record -> record.get("userId")).distinct().count();
        }
    }

    /** The user's records, copied (so no other table is locked while records are). */
    private static List<Map<String, Object>> recordsOf(State state, long userId) {
        synchronized (state.table("qbank.records")) {
            return state.table("qbank.records").stream().filter(record -> Long.valueOf(userId).equals(record.get("userId"))).collect(java.util.stream.Collectors.toList());
        }
    }

    /** The user's last record of the paper (or practice) of the id, or null. */
    private static Map<String, Object> last(State state, Object paperId, long userId) {
        Map<String, Object> last = null;
        for (Map<String, Object> record : recordsOf(state, userId)) if (paperId.equals(record.get("paperId"))) last = record;
        return last;
    }

    /** A paper's last hand-in as the lists show it: its state (-1: never begun), user paper id and rate of right answers. */
    private static Map<String, Object> lastDone(State state, Map<String, Object> paper, long userId) {
        Map<String, Object> last = last(state, paper.get("id"), userId);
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

    /** The paper as the answer screen gets it to answer: a new userPaperId, kept as the user's record. */
    private static Map<String, Object> paperForAnswering(State state, Map<String, Object> paper, long userId) {
        String userPaperId = "up" + state.nextId();
        state.table("qbank.records").add(row("userPaperId", userPaperId, "userId", userId, "paperId", paper.get("id"), "paperName", paper.get("name"), "status", -1, "results", new LinkedHashMap<Long, Boolean>()));
        return shownPaper(state, paper, userPaperId, -1, userId);
    }

    /** The paper of a record in its state, with its questions under their types (its sections), its score and its time. */
    private static Map<String, Object> shownPaper(State state, Map<String, Object> paper, Object userPaperId, int status, long userId) {
        List<Map<String, Object>> titles = shownTitles(state, userId, (List<Map<String, Object>>) paper.get("titles"));
        // Each section's score, its rule (tiJudge, its header page's) and its entry of typeScore ("name,score", the type introduction's).
        List<Map<String, Object>> titleTypes = new ArrayList<>();
        List<String> typeScore = new ArrayList<>();
        double totalScore = 0;
        for (List<Map<String, Object>> section : byType(titles).values()) {
            double sectionScore = 0;
            for (Map<String, Object> title : section) sectionScore += ((Number) title.get("score")).doubleValue();
            totalScore += sectionScore;
            String score = java.math.BigDecimal.valueOf(sectionScore).stripTrailingZeros().toPlainString() + "分";
            titleTypes.add(row("typeName", section.get(0).get("typeName"), "typeModel", section.get(0).get("typeModel"), "titles", section,
                    "totalScore", sectionScore, "tiJudge", "本部分共" + section.size() + "题，共" + score));
            typeScore.add(section.get(0).get("typeName") + "," + score);
        }
        return row("id", paper.get("id"), "name", paper.get("name"), "status", status, "userPaperId", userPaperId, "useTime", 0L, "totalCount", titles.size(),
                "titleTypes", titleTypes, "typeScore", typeScore, "totalScore", totalScore, "totalTime", paper.getOrDefault("totalTime", 0));
    }

    /** The questions under their types (a paper's sections), in the order that the types first come. */
    private static Map<Object, List<Map<String, Object>>> byType(List<Map<String, Object>> titles) {
        Map<Object, List<Map<String, Object>>> types = new LinkedHashMap<>();
        for (Map<String, Object> title : titles) types.computeIfAbsent(title.get("typeName"), name -> new ArrayList<>()).add(title);
        return types;
    }

    /** Copies of the questions, each marked collected (1) when the user collected it. */
    private static List<Map<String, Object>> shownTitles(State state, long userId, List<Map<String, Object>> titles) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> title : titles) {
            Map<String, Object> copy = new LinkedHashMap<>(title);
            synchronized (state.table("qbank.collects")) {
                copy.put("hadCollected", state.table("qbank.collects").stream().anyMatch(c -> c.get("userId").equals(userId) && c.get("titleId").equals(title.get("titleId"))) ? 1 : 0);
            }
            shown.add(copy);
        }
        return shown;
    }

    private static Map<String, Object> record(State state, String userPaperId) {
        synchronized (state.table("qbank.records")) {
            for (Map<String, Object> record : state.table("qbank.records")) if (record.get("userPaperId").equals(userPaperId)) return record;
        }
        return null;
    }

    /** Keeps the answers sent on the record, in the state given: a hand-in (100) also marks each question right when its answers are the right answers. */
    private static void grade(State state, Map<String, Object> record, JsonArray handedIn, int status) {
        Map<String, Object> paper = paper(state, (Long) record.get("paperId"));
        Map<Long, Boolean> results = (Map<Long, Boolean>) record.get("results");
        Map<Long, List<String>> kept = (Map<Long, List<String>>) record.computeIfAbsent("answers", key -> new LinkedHashMap<Long, List<String>>());
        for (JsonElement element : handedIn) {
            JsonObject given = element.getAsJsonObject();
            long titleId = given.get("titleId").getAsLong();
            List<String> answers = new ArrayList<>();
            if (given.has("answers") && given.get("answers").isJsonArray()) for (JsonElement answer : given.getAsJsonArray("answers")) answers.add(answer.getAsString());
            kept.put(titleId, answers);
            if (status < 100) continue;
            for (Object title : (List<?>) paper.get("titles")) {
                Map<String, Object> row = (Map<String, Object>) title;
                if (((Number) row.get("titleId")).longValue() == titleId) results.put(titleId, row.get("answers").equals(answers));
            }
        }
        record.put("status", status);
        record.put("recordTime", System.currentTimeMillis());
    }

    private static Map<String, Object> report(State state, Map<String, Object> record) {
        Map<String, Object> paper = paper(state, (Long) record.get("paperId"));
        Map<Long, Boolean> results = (Map<Long, Boolean>) record.get("results");
        int total = ((List<?>) paper.get("titles")).size();
        int right = 0;
        // The card's sections are the paper's answering sections (its question types).
        List<Map<String, Object>> sections = new ArrayList<>();
        for (List<Map<String, Object>> section : byType((List<Map<String, Object>>) paper.get("titles")).values()) {
            List<Map<String, Object>> sheets = new ArrayList<>();
            for (Map<String, Object> title : section) {
                long titleId = ((Number) title.get("titleId")).longValue();
                Boolean result = results.get(titleId);
                if (Boolean.TRUE.equals(result)) right++;
                sheets.add(row("titleId", titleId, "status", result == null ? 2 : result ? 1 : 0));
            }
            sections.add(row("typeName", section.get(0).get("typeName"), "sheets", sheets));
        }
        double correct = total == 0 ? 0 : right * 100.0 / total;
        // Among the paper's hand-ins (all users', this one too; totleNum, their number): the rank, one more than those with more right answers; the highest
        // and the average rate (percent, as correct); and the share (percent) of the other hand-ins with fewer right answers.
        int ranking = 1;
        int handIns = 0;
        int beaten = 0;
        double max = 0;
        double sum = 0;
        synchronized (state.table("qbank.records")) {
            for (Map<String, Object> other : state.table("qbank.records")) {
                if (!other.get("paperId").equals(record.get("paperId")) || !Integer.valueOf(100).equals(other.get("status"))) continue;
                long otherRight = ((Map<Long, Boolean>) other.get("results")).values().stream().filter(Boolean.TRUE::equals).count();
                if (otherRight > right) ranking++;
                if (otherRight < right) beaten++;
                handIns++;
                double rate = total == 0 ? 0 : otherRight * 100.0 / total;
                max = Math.max(max, rate);
                sum += rate;
            }
        }
        return row("id", record.get("userPaperId"), "userPaperId", record.get("userPaperId"), "name", paper.get("name"), "totleNum", handIns, "count", total,
                "rightCount", right, "errorCount", total - right, "ranking", ranking, "score", (double) right, "correct", correct, "recordTime", record.get("recordTime"),
                "maxCorrect", max, "avgCorrect", handIns == 0 ? 0.0 : sum / handIns, "overcome", handIns > 1 ? beaten * 100.0 / (handIns - 1) : 0.0,
                "answerSheetList", sections);
    }

    /** The questions of the user's set in the subject, by the id of the paper that holds them: mold CT answered wrong, SC collected. */
    private static Map<Object, List<Map<String, Object>>> inSet(State state, long userId, long subId, String mold) {
        Map<Object, List<Map<String, Object>>> points = new LinkedHashMap<>();
        List<Map<String, Object>> papers = papersOf(state, subId);
        if ("SC".equals(mold)) {
            synchronized (state.table("qbank.collects")) {
                for (Map<String, Object> collect : state.table("qbank.collects")) {
                    if (!collect.get("userId").equals(userId)) continue;
                    for (Map<String, Object> paper : papers) {
                        Map<String, Object> title = titleOf(paper, collect.get("titleId"));
                        if (title != null) {
                            points.computeIfAbsent(paper.get("id"), id -> new ArrayList<>()).add(title);
                            break;
                        }
                    }
                }
            }
            return points;
        }
        for (Map<String, Object> record : recordsOf(state, userId)) {
            Map<String, Object> paper = paper(state, (Long) record.get("paperId"));
            if (!Long.valueOf(subId).equals(paper.get("subId"))) continue;
            for (Map.Entry<Long, Boolean> result : ((Map<Long, Boolean>) record.get("results")).entrySet()) {
                if (!Boolean.FALSE.equals(result.getValue()) || ((java.util.Set<?>) record.getOrDefault("cleared", java.util.Set.of())).contains(result.getKey())) continue;
                List<Map<String, Object>> wrong = points.computeIfAbsent(paper.get("id"), id -> new ArrayList<>());
                if (!wrong.contains(titleOf(paper, result.getKey()))) wrong.add(titleOf(paper, result.getKey()));
            }
        }
        return points;
    }

    private static Map<String, Object> titleOf(Map<String, Object> paper, Object titleId) {
        for (Object title : (List<?>) paper.get("titles")) {
            if (((Number) ((Map<String, Object>) title).get("titleId")).longValue() == ((Number) titleId).longValue()) return (Map<String, Object>) title;
        }
        return null;
    }

    /** The subject's chapters (chapterId 0: all of them), each with its papers and the state of their last hand-in. */
    private static List<Map<String, Object>> chapters(State state, long subId, long chapterId, long userId) {
        Map<Object, Map<String, Object>> chapters = new LinkedHashMap<>();
        synchronized (state.table("qbank.papers")) {
            for (Map<String, Object> paper : state.table("qbank.papers")) {
                if (!Long.valueOf(subId).equals(paper.get("subId")) || paper.get("chapterId") == null
                        || chapterId > 0 && !Long.valueOf(chapterId).equals(paper.get("chapterId"))) continue;
                Map<String, Object> chapter = chapters.computeIfAbsent(paper.get("chapterId"), id -> row("id", id, "name", "第" + id + "章", "childCount", 0,
                        "paperList", new ArrayList<>()));
                Map<String, Object> shown = row("id", paper.get("id"), "name", paper.get("name"));
                shown.putAll(lastDone(state, paper, userId));
                ((List<Object>) chapter.get("paperList")).add(shown);
            }
        }
        for (Map<String, Object> chapter : chapters.values()) {
            long doCount = doneBy(state, ((List<Map<String, Object>>) chapter.get("paperList")).stream().map(paper -> paper.get("id")).collect(java.util.stream.Collectors.toList()));
            chapter.put("doCount", doCount);
            chapter.put("doCountString", String.valueOf(doCount));
        }
        return new ArrayList<>(chapters.values());
    }

    /** The papers holding the questions of the user's set (mold CT or SC), as the set's first level of points with their counts. */
    private static List<Map<String, Object>> setPoints(State state, long userId, long subId, String mold) {
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map.Entry<Object, List<Map<String, Object>>> point : inSet(state, userId, subId, mold).entrySet()) {
            Map<String, Object> paper = paper(state, (Long) point.getKey());
            points.add(row("id", point.getKey(), "name", paper.get("name"), "errorCount", "CT".equals(mold) ? point.getValue().size() : 0, "doTitleCount", point.getValue().size(),
                    "titleCount", ((List<?>) paper.get("titles")).size(), "childCount", 0, "childPoints", new ArrayList<>()));
        }
        return points;
    }

    /** The user's hand-ins and saved papers (status 2) of the subject's papers, under the name of the paper's module (a paper with no type is a chapter's, 2). */
    private static List<Map<String, Object>> records(State state, long userId, long subId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : recordsOf(state, userId)) {
            Map<String, Object> paper = paper(state, (Long) record.get("paperId"));
            if (!List.of(2, 100).contains(record.get("status")) || !Long.valueOf(subId).equals(paper.get("subId"))) continue;
            Map<Long, Boolean> results = (Map<Long, Boolean>) record.get("results");
            long wrong = results.values().stream().filter(Boolean.FALSE::equals).count();
            int type = (Integer) paper.getOrDefault("type", 2);
            String typeName = rowsOf(state, "qbank.models", subId, null, 0).stream().filter(model -> Integer.valueOf(type).equals(model.get("code"))).map(model -> (String) model.get("modelName")).findFirst().orElse("");
            list.add(row("id", record.get("paperId"), "type", type, "paperName", record.get("paperName"), "paperTypeName", typeName,
                    "doTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date((Long) record.get("recordTime"))), "doStatus", record.get("status"), "doUserPaperId", record.get("userPaperId"), "totalNums", results.size(), "errorNums", wrong));
        }
        return list;
    }

    private static Map<String, Object> userInfo(State state, long subId, long userId) {
        int done = 0;
        int right = 0;
        for (Map<String, Object> record : recordsOf(state, userId)) {
            if (!Long.valueOf(subId).equals(paper(state, (Long) record.get("paperId")).get("subId"))) continue;
            for (Boolean result : ((Map<Long, Boolean>) record.get("results")).values()) {
                done++;
                if (result) right++;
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

    /** The entry's details whose flag (whetherCollect or whetherRember) is set, as ReciteDetailVo reads them. */
    private static List<Map<String, Object>> flagged(Map<String, Object> entry, String flag) {
        List<Map<String, Object>> flagged = new ArrayList<>();
        for (Map<String, Object> detail : (List<Map<String, Object>>) entry.get("reciteDetailList")) {
            if (Integer.valueOf(1).equals(detail.get(flag))) flagged.add(shownDetail(detail));
        }
        return flagged;
    }

    /** A recite entry's detail under the short wire names that ReciteDetailVo reads. */
    private static Map<String, Object> shownDetail(Map<String, Object> detail) {
        return row("a", detail.get("entryId"), "b", detail.get("entryInfo"), "d", detail.get("whetherRember"), "e", detail.get("examPointId"), "f", detail.get("whetherCollect"));
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }
}
