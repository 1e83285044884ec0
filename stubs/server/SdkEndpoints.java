package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the classroom SDK's room API
 * (com.bokecc.sskt ApiClient). Rooms are rows of state.table("sdk.rooms") (roomid, name, desc,
 * password, live, liveid; atlasToken is made on the first join), put there by whoever sets up the
 * class. api/room/auth checks the room's password and opens a row of state.table("sdk.sessions")
 * (sessionid, roomid, account, role, name, userId, uid, joined, isp, published, streamid);
 * api/room/join answers that session's room and user. Published streams are rows of
 * state.table("sdk.streams") and subscriptions of state.table("sdk.subscriptions") (roomid, userid,
 * streamid). Answers carry the API's {"result":"OK"|"FAIL"} envelope. The chat server the join
 * names is here too (see Chat); no message (MQTT) server stands in, so the join names none.
 */
public class SdkEndpoints implements Endpoints {
    /** The SDK's role codes (0 presenter ... 4 assistant) by name. */
    private static final List<String> ROLES = Arrays.asList("presenter", "talker", "auditor", "inspector", "assistant");

    @Override
    public void register(Router router, State state) {
        router.post("api/detect", request -> {
            Map<String, Object> answer = ok();
            answer.put("data", state.table("sdk.domains"));
            answer.put("abroad", 0);
            return answer;
        });
        router.post("api/room/auth", request -> {
            Map<String, Object> room = row(state, "sdk.rooms", "roomid", request.param("roomid"));
            if (room == null) return fail("房间不存在");
            if (!String.valueOf(room.get("password")).equals(request.param("password"))) return fail("密码错误");
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("sessionid", UUID.randomUUID().toString().replace("-", ""));
            session.put("roomid", room.get("roomid"));
            session.put("account", request.param("userid"));
            session.put("role", ROLES.get(request.intParam("role", 1)));
            session.put("name", request.param("name"));
            session.put("userId", "u" + state.nextId());
            session.put("uid", state.nextId());
            session.put("joined", false);
            state.table("sdk.sessions").add(session);
            Map<String, Object> answer = ok();
            answer.put("data", Map.of("sessionid", session.get("sessionid")));
            return answer;
        });
        router.post("api/room/join", request -> {
            Map<String, Object> session = row(state, "sdk.sessions", "sessionid", request.param("sessionid"));
            if (session == null || !session.get("account").equals(request.param("userid"))) return fail("会话无效");
            Map<String, Object> room = row(state, "sdk.rooms", "roomid", session.get("roomid"));
            session.put("joined", true);
            session.put("isp", request.param("isp"));
            Map<String, Object> live = new LinkedHashMap<>();
            live.put("atlas_token", room.computeIfAbsent("atlasToken", key -> UUID.randomUUID().toString()));
            live.put("status", Boolean.TRUE.equals(room.get("live")) ? 1 : 0);
            live.put("id", room.get("liveid"));
            live.put("isp", request.param("isp"));
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", session.get("userId"));
            user.put("uid", String.valueOf(session.get("uid")));
            user.put("name", session.get("name"));
            user.put("role", session.get("role"));
            user.put("sessionid", session.get("sessionid"));
            user.put("roomid", room.get("roomid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", room.get("name"));
            data.put("desc", room.get("desc"));
            data.put("service_platform", 0);
            data.put("chart_server", List.of("https://chat.classroom.example"));
            data.put("doc_server", List.of());
            data.put("live", live);
            data.put("user", user);
            data.put("warm_video", Map.of());
            data.put("media", Map.of());
            Map<String, Object> answer = ok();
            answer.put("data", data);
            return answer;
        });
        router.post("api/live/stat", request -> {
            Map<String, Object> room = row(state, "sdk.rooms", "roomid", request.param("roomid"));
            if (room == null) return fail("房间不存在");
            Map<String, Object> answer = ok();
            answer.put("started", Boolean.TRUE.equals(room.get("live")));
            answer.put("liveid", room.get("liveid"));
            return answer;
        });
        router.post("api/v1/serve/video/playurl", request -> {
            Map<String, Object> answer = ok();
            String videoId = request.param("video_id");
            answer.put("data", videoId == null ? null : Map.of("app_playurl", "https://media.classroom.example/video/" + videoId));
            return answer;
        });
        router.post("api/user/speak/result", request -> {
            Map<String, Object> session = row(state, "sdk.sessions", "userId", request.param("userid"));
            if (session == null) return fail("用户不存在");
            session.put("published", request.param("published"));
            session.put("streamid", request.param("streamid"));
            return ok();
        });
        router.post("api/atlas/stream/added", request -> {
            state.table("sdk.streams").add(streamRow(request));
            return ok();
        });
        router.post("api/atlas/stream/remove", request -> {
            state.table("sdk.streams").remove(streamRow(request));
            return ok();
        });
        router.post("api/atlas/stream/subscribe", request -> {
            state.table("sdk.subscriptions").add(streamRow(request));
            return ok();
        });
        router.post("api/atlas/stream/unsubscribe", request -> {
            state.table("sdk.subscriptions").remove(streamRow(request));
            return ok();
        });
        router.post("api/atlas/stream/mix", request -> row(state, "sdk.streams", "streamid", request.param("streamid")) != null ? ok() : fail("流不存在"));
        router.on("*", "socket.io", request -> state.part("sdk.chat", Chat::new).answer(request, state));
        router.post("api/user/logout", request -> {
            Map<String, Object> session = row(state, "sdk.sessions", "sessionid", request.param("sessionid"));
            if (session == null) return fail("会话无效");
            state.table("sdk.sessions").remove(session);
            return ok();
        });
    }

    private static Map<String, Object> streamRow(Request request) {
        Map<String, Object> stream = new LinkedHashMap<>();
        stream.put("roomid", request.param("roomid"));
        stream.put("userid", request.param("userid"));
        stream.put("streamid", request.param("streamid"));
        return stream;
    }

    private static Map<String, Object> row(State state, String table, String key, Object value) {
        for (Map<String, Object> row : new ArrayList<>(state.table(table))) {
            if (value != null && value.equals(row.get(key))) return row;
        }
        return null;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "OK");
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "FAIL");
        answer.put("errorMsg", message);
        return answer;
    }

    /**
     * The rooms' chat server: socket.io 2 over engine.io 3 long-polling. A client that connects to a
     * room's namespace ("/" + roomid) is sent the room's user counts (room_user_count: its joined
     * sessions, auditors counted as the live audience). Each connection's packets wait in its
     * outbox until its next poll; a poll with nothing to send gets a noop after a second.
     */
    static final class Chat {
        private final Map<String, BlockingQueue<String>> outboxes = new ConcurrentHashMap<>();

        Object answer(Request request, State state) {
            String sid = request.query.get("sid");
            if (sid == null) {
                sid = UUID.randomUUID().toString();
                outboxes.put(sid, new LinkedBlockingQueue<>());
                return payload(List.of("0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}", "40"));
            }
            BlockingQueue<String> outbox = outboxes.get(sid);
            if (outbox == null) return Router.reply(400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            if ("POST".equals(request.method)) {
                String text = new String(request.body, StandardCharsets.UTF_8);
                while (text.indexOf(':') > 0) {
                    int colon = text.indexOf(':');
                    int end = colon + 1 + Integer.parseInt(text.substring(0, colon));
                    String packet = text.substring(colon + 1, end);
                    text = text.substring(end);
                    if (packet.startsWith("40/")) {
                        String namespace = packet.substring(2).split("[?,]")[0];
                        outbox.add("40" + namespace + ",");
                        String counts = Router.GSON.toJson(counts(state, namespace.substring(1)));
                        outbox.add("42" + namespace + "," + Router.GSON.toJson(List.of("room_user_count", counts)));
                    } else if (packet.equals("2")) {
                        outbox.add("3");
                    } else if (packet.equals("1")) {
                        outboxes.remove(sid);
                    }
                }
                return "ok";
            }
            List<String> packets = new ArrayList<>();
            String first;
            try {
                // An empty poll is answered with a noop ("6") after one second in this stub. An
                // engine.io server instead holds a long-poll open until it has a packet to send or
                // the session closes. As a result, an idle client here gets a response and polls
                // again about once a second.
                first = outbox.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException stopping) {
                first = null;
            }
            packets.add(first == null ? "6" : first);
            outbox.drainTo(packets);
            return payload(packets);
        }

        private static Map<String, Object> counts(State state, String roomId) {
            int inClass = 0;
            int audience = 0;
            for (Map<String, Object> session : new ArrayList<>(state.table("sdk.sessions"))) {
                if (roomId.equals(session.get("roomid")) && Boolean.TRUE.equals(session.get("joined"))) {
                    if ("auditor".equals(session.get("role"))) audience++;
                    else inClass++;
                }
            }
            return Map.of("class_user_count", inClass, "live_user_count", audience);
        }

        private static String payload(List<String> packets) {
            StringBuilder payload = new StringBuilder();
            for (String packet : packets) payload.append(packet.length()).append(':').append(packet);
            return payload.toString();
        }
    }
}
