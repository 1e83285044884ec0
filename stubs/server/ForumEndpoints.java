package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the forum (luntan).
 * Topics are rows of state.table("forum.topics") (id, groupId, cateId, type, title, content, creator,
 * upNum, replyNum, viewNum, createTime); replies of state.table("forum.replies") (id, topicId,
 * replyUserId, content, forReplyId); categories of state.table("forum.cates") (id, cateName, type).
 * A topic posted through topic/publish shows in topic/g-t-list and topic/g-t-d; a reply through
 * reply/publish counts in its topic's replyNum, answers reply/g-r-d and shows in
 * reply/f-m-replys of the user it answers (the topic's writer, or the writer of the reply it answers), until that user
 * deletes it from there (reply/del-sms: a row of state.table("forum.deleted-replies") (uid, replyId); reply/del-all-sms: one
 * for each reply that answers the user). A topic's writer deletes it through topic/delete; pictures sent with
 * topic/publish (parts img_1, img_2, ...) are the topic's imgs. Collections are rows of
 * state.table("forum.collects") (id, uid, topicId), praises of state.table("forum.praises") (uid, topicId);
 * a gift given through goods/reward takes its price off the giver's money (user extra "money", 100 at
 * first) and is a row of state.table("forum.rewards") (id, uid, topicId, goodsId); goods/g-list lists the goods of the
 * type asked for (a row's "type", 1 gifts when it has none; 2 medals), each with isBuy 1 when the user has a row of
 * state.table("forum.bought") (uid, goodsId). Special topics (radio lessons, activities, news) are rows of
 * state.table("forum.specials"), shaped as topics with their own type; share/g-t-d gives one's detail, and a gift
 * may be given on one. One is collected through share/collect (rows of state.table("forum.special-collects"), which
 * share/c-ts lists), praised through share/praise as a topic is, and an activity joined through share/j-at (a row of
 * state.table("forum.special-joins") (uid, topicId), counted in its actNum). A radio topic's audio played
 * from its start counts in the topic's listenNum (share/update-listen). The forum home's shai zheng
 * tab lists the group's share topics (type 2, topic/g-c-list); its label row the group's rows of
 * state.table("forum.labels") (id, groupId, type, value, showLabel; label/g-lbs); its banner the
 * newest row of state.table("forum.banners") (id, skuId, position, adType, adImgUrl, adVal) for the
 * subject and place asked for (appBanner/getAppBanner), none if it has none. Whether a group asks for a
 * verified phone before pictures are added (duiba/g-gp) is its row of state.table("forum.groups") (id,
 * validateMobile, 1 asks); a group without a row asks not.
 */
public class ForumEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        seed(state);
        router.post("cate/g-cates", request -> Router.ok(state.table("forum.cates")));
        router.post("duiba/g-gp", request -> {
            Map<String, Object> group = row(state.table("forum.groups"), request.longParam("gid", 0));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("validateMobile", group == null ? 0 : group.get("validateMobile"));
            return Router.ok(info);
        });
        router.post("topic/publish", request -> {
            if (request.param("tl", "").isEmpty() || request.param("ct", "").isEmpty()) return Router.fail(1, "title and content are required");
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("id", state.nextId());
            topic.put("groupId", request.longParam("gid", 0));
            topic.put("cateId", request.longParam("cid", 0));
            topic.put("type", request.intParam("t", 0));
            topic.put("title", request.param("tl"));
            topic.put("content", request.param("ct"));
            topic.put("creator", request.longParam("uid", 0));
            topic.put("upNum", 0);
            topic.put("replyNum", 0);
            topic.put("viewNum", 0);
            topic.put("createTime", System.currentTimeMillis());
            List<String> imgs = new ArrayList<>();
            while (!request.param("img_" + (imgs.size() + 1), "").isEmpty()) imgs.add("/img/topic/" + topic.get("id") + "/" + (imgs.size() + 1) + ".jpg");
            topic.put("imgs", imgs);
            state.table("forum.topics").add(topic);
            return Router.ok(String.valueOf(topic.get("id")));
        });
        router.post("topic/g-t-list", request -> Router.ok(groupPage(state, request, topic -> true)));
        // The group's share topics (type 2), which the forum home's shai zheng tab lists.
        router.post("topic/g-c-list", request -> Router.ok(groupPage(state, request, topic -> ((Number) topic.get("type")).intValue() == 2)));
        router.post("label/g-lbs", request -> {
            List<Map<String, Object>> labels = new ArrayList<>();
            List<Map<String, Object>> rows = state.table("forum.labels");
            synchronized (rows) {
                for (Map<String, Object> label : rows) {
                    if (((Number) label.get("groupId")).longValue() == request.longParam("gid", 0)) labels.add(label);
                }
            }
            return Router.ok(labels);
        });
        router.post("appBanner/getAppBanner", request -> {
            Map<String, Object> newest = null;
            List<Map<String, Object>> banners = state.table("forum.banners");
            synchronized (banners) {
                for (Map<String, Object> banner : banners) {
                    if (((Number) banner.get("skuId")).longValue() == request.longParam("skuId", 0)
                            && ((Number) banner.get("position")).intValue() == request.intParam("position", 0)) newest = banner;
                }
            }
            return Router.ok(newest);
        });
        router.post("topic/g-t-d", request -> detail(state, "forum.topics", "forum.collects", request));
        router.post("share/g-t-d", request -> detail(state, "forum.specials", "forum.special-collects", request));
        router.post("topic/delete", request -> {
            Map<String, Object> topic = row(state.table("forum.topics"), request.longParam("tid", -1));
            if (topic == null) return Router.fail(1, "no topic " + request.param("tid"));
            if (((Number) topic.get("creator")).longValue() != request.longParam("uid", 0)) return Router.fail(2, "not the writer");
            state.table("forum.topics").remove(topic);
            return Router.ok(null);
        });
        router.post("reply/publish", request -> {
            Map<String, Object> topic = row(state.table("forum.topics"), request.longParam("tid", -1));
            if (topic == null) return Router.fail(1, "no topic " + request.param("tid"));
            if (request.param("ct", "").isEmpty()) return Router.fail(1, "content is required");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", state.nextId());
            reply.put("topicId", topic.get("id"));
            reply.put("replyUserId", request.longParam("uid", 0));
            reply.put("content", request.param("ct"));
            reply.put("forReplyId", request.longParam("frid", -1));
            reply.put("replyTime", System.currentTimeMillis());
            add(topic, "replyNum");
            state.table("forum.replies").add(reply);
            return Router.ok(null);
        });
        router.post("reply/g-r-d", request -> {
            Map<String, Object> reply = row(state.table("forum.replies"), request.longParam("frid", -1));
            if (reply == null) return Router.fail(1, "no reply " + request.param("frid"));
            return Router.ok(reply);
        });
        router.post("reply/f-m-replys", request -> {
            long uid = request.longParam("uid", 0);
            long maxId = request.longParam("mid", 0);
            int len = request.intParam("len", 10);
            List<Map<String, Object>> page = new ArrayList<>();
            List<Map<String, Object>> replies = state.table("forum.replies");
            synchronized (replies) {
                for (int i = replies.size() - 1; i >= 0 && page.size() < len; i--) {
                    Map<String, Object> reply = replies.get(i);
                    if (maxId > 0 && ((Number) reply.get("id")).longValue() >= maxId) continue;
                    if (((Number) reply.get("replyUserId")).longValue() == uid) continue;
                    if (deletedFor(state, uid, ((Number) reply.get("id")).longValue())) continue;
                    if (addressee(state, reply) != uid) continue;
                    Map<String, Object> forReply = row(replies, ((Number) reply.get("forReplyId")).longValue());
                    Map<String, Object> to = forReply != null ? forReply : row(state.table("forum.topics"), ((Number) reply.get("topicId")).longValue());
                    Map<String, Object> item = new LinkedHashMap<>(reply);
                    item.put("forContent", to.get(forReply != null ? "content" : "title"));
                    State.User replier = state.user(((Number) reply.get("replyUserId")).longValue());
                    if (replier != null) {
                        Map<String, Object> user = new LinkedHashMap<>();
                        user.put("id", replier.id);
                        user.put("username", replier.name);
                        user.put("picUrl", replier.picUrl);
                        item.put("replyUser", user);
                    }
                    item.put("serverTime", System.currentTimeMillis());
                    page.add(item);
                }
            }
            return Router.ok(page);
        });
        router.post("reply/del-sms", request -> {
            long uid = request.longParam("uid", 0);
            Map<String, Object> reply = row(state.table("forum.replies"), request.longParam("rid", -1));
            if (reply == null) return Router.fail(1, "no reply " + request.param("rid"));
            deleteFor(state, uid, reply);
            return Router.ok(null);
        });
        router.post("reply/del-all-sms", request -> {
            long uid = request.longParam("uid", 0);
            List<Map<String, Object>> replies;
            synchronized (state.table("forum.replies")) {
                replies = new ArrayList<>(state.table("forum.replies"));
            }
            for (Map<String, Object> reply : replies) {
                if (((Number) reply.get("replyUserId")).longValue() != uid && addressee(state, reply) == uid) deleteFor(state, uid, reply);
            }
            return Router.ok(null);
        });
        router.post("topic/search", request -> {
            String keyword = request.param("topic", "");
            long cateId = request.longParam("cid", 0);
            long groupId = request.longParam("gid", 0);
            int len = request.intParam("len", 10);
            int skip = Math.max(0, request.intParam("idx", 1) - 1) * len;
            List<Map<String, Object>> page = new ArrayList<>();
            List<Map<String, Object>> topics = state.table("forum.topics");
            synchronized (topics) {
                for (int i = topics.size() - 1; i >= 0 && page.size() < len; i--) {
                    Map<String, Object> topic = topics.get(i);
                    if (groupId > 0 && ((Number) topic.get("groupId")).longValue() != groupId) continue;
                    if (cateId > 0 && ((Number) topic.get("cateId")).longValue() != cateId) continue;
                    if (!keyword.isEmpty() && !String.valueOf(topic.get("title")).contains(keyword)
                            && !String.valueOf(topic.get("content")).contains(keyword)) continue;
                    if (skip-- > 0) continue;
                    page.add(view(state, topic, "forum.collects", request.longParam("lguid", 0)));
                }
            }
            return Router.ok(page);
        });
        router.post("topic/m-ts", request -> {
            long uid = request.longParam("uid", 0);
            long maxId = request.longParam("mid", 0);
            int len = request.intParam("len", 10);
            List<Map<String, Object>> page = new ArrayList<>();
            List<Map<String, Object>> topics = state.table("forum.topics");
            synchronized (topics) {
                for (int i = topics.size() - 1; i >= 0 && page.size() < len; i--) {
                    Map<String, Object> topic = topics.get(i);
                    if (((Number) topic.get("creator")).longValue() != uid) continue;
                    if (maxId > 0 && ((Number) topic.get("id")).longValue() >= maxId) continue;
                    page.add(view(state, topic, "forum.collects", request.longParam("lguid", 0)));
                }
            }
            return Router.ok(page);
        });
        router.post("topic/c-ts", request -> Router.ok(collectPage(state, request, "forum.collects", "forum.topics", topic -> true)));
        router.post("share/c-ts", request -> {
            int type = request.intParam("t", 0);
            return Router.ok(collectPage(state, request, "forum.special-collects", "forum.specials",
                    special -> ((Number) special.get("type")).intValue() == type));
        });
        router.post("topic/collect", request -> collect(state, request, "forum.topics", "forum.collects"));
        router.post("share/collect", request -> collect(state, request, "forum.specials", "forum.special-collects"));
        router.post("topic/cancel-collect", request -> cancelCollect(state, request, "forum.collects"));
        router.post("share/cancel-collect", request -> cancelCollect(state, request, "forum.special-collects"));
        router.post("topic/praise", request -> praise(state, request, "forum.topics"));
        router.post("share/praise", request -> praise(state, request, "forum.specials"));
        router.post("share/j-at", request -> {
            long uid = request.longParam("uid", 0);
            Map<String, Object> activity = row(state.table("forum.specials"), request.longParam("tid", -1));
            if (activity == null) return Router.fail(1, "no topic " + request.param("tid"));
            if (!hasRow(state.table("forum.special-joins"), uid, "topicId", ((Number) activity.get("id")).longValue())) {
                Map<String, Object> join = new LinkedHashMap<>();
                join.put("uid", uid);
                join.put("topicId", activity.get("id"));
                state.table("forum.special-joins").add(join);
                add(activity, "actNum");
            }
            return Router.ok(activity.get("actNum"));
        });
        router.post("share/update-listen", request -> {
            Map<String, Object> topic = row(state.table("forum.topics"), request.longParam("id", -1));
            if (topic == null) return Router.fail(1, "no topic " + request.param("id"));
            synchronized (topic) {
                topic.put("listenNum", ((Number) topic.getOrDefault("listenNum", 0)).intValue() + 1);
            }
            return Router.ok(topic.get("listenNum"));
        });
        router.post("user/g-u", request -> {
            State.User user = state.user(request.longParam("uid", 0));
            if (user == null) return Router.fail(1, "no user " + request.param("uid"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", user.id);
            info.put("username", user.name);
            info.put("picUrl", user.picUrl);
            info.put("money", money(user));
            return Router.ok(info);
        });
        router.post("goods/g-list", request -> {
            long maxId = request.longParam("mid", 0);
            int len = request.intParam("len", 10);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> goods : state.table("forum.goods")) {
                if (page.size() >= len) break;
                if (maxId > 0 && ((Number) goods.get("id")).longValue() <= maxId) continue;
                if (((Number) goods.getOrDefault("type", 1)).intValue() != request.intParam("t", 1)) continue;
                Map<String, Object> item = new LinkedHashMap<>(goods);
                item.put("isBuy", hasRow(state.table("forum.bought"), request.longParam("uid", 0), "goodsId", ((Number) goods.get("id")).longValue()) ? 1 : 0);
                page.add(item);
            }
            return Router.ok(page);
        });
        router.post("goods/reward", request -> {
            State.User user = state.user(request.longParam("uid", 0));
            if (user == null) return Router.fail(1, "no user " + request.param("uid"));
            Map<String, Object> topic = row(state.table("forum.topics"), request.longParam("tid", -1));
            if (topic == null) topic = row(state.table("forum.specials"), request.longParam("tid", -1));
            if (topic == null) return Router.fail(1, "no topic " + request.param("tid"));
            Map<String, Object> goods = row(state.table("forum.goods"), request.longParam("gid", -1));
            if (goods == null) return Router.fail(1, "no gift " + request.param("gid"));
            int price = ((Number) goods.get("money")).intValue();
            synchronized (user) {
                if (money(user) < price) return Router.fail(2, "not enough money");
                user.extra.put("money", money(user) - price);
            }
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("id", state.nextId());
            reward.put("uid", user.id);
            reward.put("topicId", topic.get("id"));
            reward.put("goodsId", goods.get("id"));
            state.table("forum.rewards").add(reward);
            return Router.ok(money(user));
        });
    }

    /** The detail of the topic tid of the table (its view counted when addView is 1), replies allowed; collected as collectsTable holds; an ongoing activity (activityStatus 1) the user joined as 3. */
    private static Map<String, Object> detail(State state, String table, String collectsTable, Request request) {
        Map<String, Object> topic = row(state.table(table), request.longParam("tid", -1));
        if (topic == null) return Router.fail(1, "no topic " + request.param("tid"));
        if (request.intParam("addView", 0) == 1) add(topic, "viewNum");
        Map<String, Object> detail = view(state, topic, collectsTable, request.longParam("uid", 0));
        if (detail.get("activityStatus") instanceof Number status && status.intValue() == 1 && detail.get("isJoin").equals(1)) detail.put("activityStatus", 3);
        detail.put("replyStatus", 1);
        return Router.ok(detail);
    }

    /** A topic as the lists show it: its row, who wrote it, and whether the asking user praised, collected (in collectsTable) and joined it. */
    private static Map<String, Object> view(State state, Map<String, Object> topic, String collectsTable, long lguid) {
        Map<String, Object> item;
        synchronized (topic) {
            item = new LinkedHashMap<>(topic);
        }
        long id = ((Number) topic.get("id")).longValue();
        State.User creator = state.user(((Number) topic.get("creator")).longValue());
        if (creator != null) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", creator.id);
            user.put("username", creator.name);
            user.put("picUrl", creator.picUrl);
            item.put("user", user);
        }
        item.put("isPraise", praised(state, lguid, id) ? 1 : 0);
        item.put("isCollect", collectOf(state, collectsTable, lguid, id) != null ? 1 : 0);
        item.put("isJoin", hasRow(state.table("forum.special-joins"), lguid, "topicId", id) ? 1 : 0);
        return item;
    }

    /** The user's collect of the topic tid of the items table, into collectsTable. */
    private static Map<String, Object> collect(State state, Request request, String items, String collectsTable) {
        long uid = request.longParam("uid", 0);
        Map<String, Object> topic = row(state.table(items), request.longParam("tid", -1));
        if (topic == null) return Router.fail(1, "no topic " + request.param("tid"));
        if (collectOf(state, collectsTable, uid, ((Number) topic.get("id")).longValue()) == null) {
            Map<String, Object> collect = new LinkedHashMap<>();
            collect.put("id", state.nextId());
            collect.put("uid", uid);
            collect.put("topicId", topic.get("id"));
            state.table(collectsTable).add(collect);
        }
        return Router.ok(null);
    }

    private static Map<String, Object> cancelCollect(State state, Request request, String collectsTable) {
        Map<String, Object> collect = collectOf(state, collectsTable, request.longParam("uid", 0), request.longParam("tid", -1));
        if (collect == null) return Router.fail(1, "not collected");
        state.table(collectsTable).remove(collect);
        return Router.ok(null);
    }

    /** The user's praise of the topic tid of the items table, counted in its upNum once. */
    private static Map<String, Object> praise(State state, Request request, String items) {
        long uid = request.longParam("uid", 0);
        Map<String, Object> topic = row(state.table(items), request.longParam("tid", -1));
        if (topic == null) return Router.fail(1, "no topic " + request.param("tid"));
        if (!praised(state, uid, ((Number) topic.get("id")).longValue())) {
            Map<String, Object> praise = new LinkedHashMap<>();
            praise.put("uid", uid);
            praise.put("topicId", topic.get("id"));
            state.table("forum.praises").add(praise);
            add(topic, "upNum");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("upNum", topic.get("upNum"));
        return Router.ok(info);
    }

    private static Map<String, Object> collectOf(State state, String collectsTable, long uid, long topicId) {
        List<Map<String, Object>> collects = state.table(collectsTable);
        synchronized (collects) {
            for (Map<String, Object> collect : collects) {
                if (((Number) collect.get("uid")).longValue() == uid && ((Number) collect.get("topicId")).longValue() == topicId) return collect;
            }
        }
        return null;
    }

    private static boolean praised(State state, long uid, long topicId) {
        return hasRow(state.table("forum.praises"), uid, "topicId", topicId);
    }

    /** Whether the table holds a row of the user's whose key column is the id. */
    private static boolean hasRow(List<Map<String, Object>> table, long uid, String key, long id) {
        synchronized (table) {
            for (Map<String, Object> row : table) {
                if (((Number) row.get("uid")).longValue() == uid && ((Number) row.get(key)).longValue() == id) return true;
            }
        }
        return false;
    }

    private static int money(State.User user) {
        return ((Number) user.extra.getOrDefault("money", 100)).intValue();
    }

    private static void seed(State state) {
        List<Map<String, Object>> goods = state.table("forum.goods");
        synchronized (goods) {
            if (goods.isEmpty()) {
                String[] names = {"鲜花", "咖啡", "奖杯"};
                for (int i = 0; i < names.length; i++) {
                    Map<String, Object> gift = new LinkedHashMap<>();
                    gift.put("id", i + 1);
                    gift.put("goodsName", names[i]);
                    gift.put("money", (i + 1) * 10);
                    goods.add(gift);
                }
            }
        }
        List<Map<String, Object>> cates = state.table("forum.cates");
        synchronized (cates) {
            if (!cates.isEmpty()) return;
            String[] names = {"经验分享", "备考交流", "求助答疑"};
            for (int i = 0; i < names.length; i++) {
                Map<String, Object> cate = new LinkedHashMap<>();
                cate.put("id", i + 1);
                cate.put("cateName", names[i]);
                cate.put("type", i == 2 ? 1 : 0);
                cates.add(cate);
            }
        }
    }

    /**
     * A page of the user's (uid) collects in a collects table, newest first, below the collect id
     * mid and at most len long: each the collected row of the items table that the filter keeps, as
     * view() shows it, with its collectId.
     */
    private static List<Map<String, Object>> collectPage(State state, Request request, String collectsTable, String itemsTable,
                                                         Predicate<Map<String, Object>> filter) {
        long uid = request.longParam("uid", 0);
        long maxId = request.longParam("mid", 0);
        int len = request.intParam("len", 10);
        List<Map<String, Object>> page = new ArrayList<>();
        List<Map<String, Object>> collects = state.table(collectsTable);
        synchronized (collects) {
            for (int i = collects.size() - 1; i >= 0 && page.size() < len; i--) {
                Map<String, Object> collect = collects.get(i);
                long collectId = ((Number) collect.get("id")).longValue();
                if (((Number) collect.get("uid")).longValue() != uid) continue;
                if (maxId > 0 && collectId >= maxId) continue;
                Map<String, Object> item = row(state.table(itemsTable), ((Number) collect.get("topicId")).longValue());
                if (item == null || !filter.test(item)) continue;
                Map<String, Object> shown = view(state, item, collectsTable, request.longParam("lguid", 0));
                shown.put("collectId", collectId);
                page.add(shown);
            }
        }
        return page;
    }

    /** A page of the group's (gid) topics that the filter keeps, newest first, below the topic id mid and at most len long. */
    private static List<Map<String, Object>> groupPage(State state, Request request, Predicate<Map<String, Object>> filter) {
        long groupId = request.longParam("gid", 0);
        long maxId = request.longParam("mid", 0);
        int len = request.intParam("len", 10);
        List<Map<String, Object>> page = new ArrayList<>();
        List<Map<String, Object>> topics = state.table("forum.topics");
        synchronized (topics) {
            for (int i = topics.size() - 1; i >= 0 && page.size() < len; i--) {
                Map<String, Object> topic = topics.get(i);
                if (groupId > 0 && ((Number) topic.get("groupId")).longValue() != groupId) continue;
                if (maxId > 0 && ((Number) topic.get("id")).longValue() >= maxId) continue;
                if (filter.test(topic)) page.add(view(state, topic, "forum.collects", request.longParam("lguid", 0)));
            }
        }
        return page;
    }

    /** The user a reply answers: the writer of the reply it answers, else its topic's writer (-1 if neither is held). */
    private static long addressee(State state, Map<String, Object> reply) {
        Map<String, Object> forReply = row(state.table("forum.replies"), ((Number) reply.get("forReplyId")).longValue());
        if (forReply != null) return ((Number) forReply.get("replyUserId")).longValue();
        Map<String, Object> topic = row(state.table("forum.topics"), ((Number) reply.get("topicId")).longValue());
        return topic == null ? -1 : ((Number) topic.get("creator")).longValue();
    }

    /** Takes the reply out of the user's replies (reply/f-m-replys), once. */
    private static void deleteFor(State state, long uid, Map<String, Object> reply) {
        if (deletedFor(state, uid, ((Number) reply.get("id")).longValue())) return;
        Map<String, Object> deleted = new LinkedHashMap<>();
        deleted.put("uid", uid);
        deleted.put("replyId", reply.get("id"));
        state.table("forum.deleted-replies").add(deleted);
    }

    private static boolean deletedFor(State state, long uid, long replyId) {
        return hasRow(state.table("forum.deleted-replies"), uid, "replyId", replyId);
    }

    private static Map<String, Object> row(List<Map<String, Object>> table, long id) {
        synchronized (table) {
            for (Map<String, Object> row : table) {
                if (((Number) row.get("id")).longValue() == id) return row;
            }
        }
        return null;
    }

    private static void add(Map<String, Object> row, String key) {
        synchronized (row) {
            row.put(key, ((Number) row.getOrDefault(key, 0)).intValue() + 1);
        }
    }
}
