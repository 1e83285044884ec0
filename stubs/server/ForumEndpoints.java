package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the forum (luntan).
 * Topics are rows of state.table("forum.topics") (id, groupId, cateId, type, title, content, creator,
 * upNum, replyNum, viewNum, createTime); replies of state.table("forum.replies") (id, topicId,
 * replyUserId, content, forReplyId); categories of state.table("forum.cates") (id, cateName, type).
 * A topic posted through topic/publish shows in topic/g-t-list and topic/g-t-d; a reply through
 * reply/publish counts in its topic's replyNum and answers reply/g-r-d.
 */
public class ForumEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        seed(state);
        router.post("cate/g-cates", request -> Router.ok(state.table("forum.cates")));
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
            state.table("forum.topics").add(topic);
            return Router.ok(String.valueOf(topic.get("id")));
        });
        router.post("topic/g-t-list", request -> {
            long groupId = request.longParam("gid", 0);
            long maxId = request.longParam("mid", 0);
            int len = request.intParam("len", 10);
            List<Map<String, Object>> page = new ArrayList<>();
            List<Map<String, Object>> topics = state.table("forum.topics");
            synchronized (topics) {
                for (int i = topics.size() - 1; i >= 0 && page.size() < len; i--) {
                    Map<String, Object> topic = topics.get(i);
                    long id = ((Number) topic.get("id")).longValue();
                    if (groupId > 0 && ((Number) topic.get("groupId")).longValue() != groupId) continue;
                    if (maxId > 0 && id >= maxId) continue;
                    page.add(topic);
                }
            }
            return Router.ok(page);
        });
        router.post("topic/g-t-d", request -> {
            Map<String, Object> topic = row(state.table("forum.topics"), request.longParam("tid", -1));
            if (topic == null) return Router.fail(1, "no topic " + request.param("tid"));
            if (request.intParam("addView", 0) == 1) add(topic, "viewNum");
            Map<String, Object> detail = new LinkedHashMap<>(topic);
            detail.put("isPraise", 0);
            detail.put("isCollect", 0);
            detail.put("replyStatus", 1);
            return Router.ok(detail);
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
            state.table("forum.replies").add(reply);
            add(topic, "replyNum");
            return Router.ok(null);
        });
        router.post("reply/g-r-d", request -> {
            Map<String, Object> reply = row(state.table("forum.replies"), request.longParam("frid", -1));
            if (reply == null) return Router.fail(1, "no reply " + request.param("frid"));
            return Router.ok(reply);
        });
    }

    private static void seed(State state) {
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
            row.put(key, ((Number) row.get(key)).intValue() + 1);
        }
    }
}
