package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the recorded-lesson part.
 * Files (lesson videos, courseware) are rows of state.table("video.files") (name, bytes), served at
 * download/{name} from the offset that a "Range: bytes=N-" header asks for. A lecture's video is the
 * file named "{lectureId}.mp4": video/getVideoUrl gives its address on the host that was asked.
 * A course's lesson list (getCourseLectures, course/play) is its row of "video.courses" (id, title,
 * type: 1 a VIP course) with the rows of "video.chapters" and "video.lectures" whose courseId is its
 * id. Watch records posted by a user (uploadVideoHistory) are rows of "video.history", one per user
 * and lecture, the latest post kept; downloadTakingHistory gives a user back their own rows.
 */
public class VideoEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        router.post("video/getVideoUrl", request -> {
            String name = request.param("lectureId") + ".mp4";
            if (file(state, name) == null) return Router.fail(1, "no video for lecture " + request.param("lectureId"));
            return Router.ok(List.of(Map.of("videoUrl", "https://" + request.host + "/download/" + name, "videoDefinition", 1, "videoPlay", "0")));
        });
        router.get("download/{name}", request -> {
            byte[] bytes = file(state, request.param("name"));
            if (bytes == null) return Router.reply(404, "no file " + request.param("name"));
            String range = request.header("Range");
            if (range == null) return bytes;
            int from = Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            return Router.reply(206, Arrays.copyOfRange(bytes, from, bytes.length));
        });
        Router.Handler lessons = request -> {
            long courseId = request.longParam("courseId", 0);
            Map<String, Object> course = null;
            for (Map<String, Object> row : state.table("video.courses")) {
                if (((Number) row.get("id")).longValue() == courseId) course = row;
            }
            if (course == null) return Router.fail(1, "no course " + courseId);
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("course", course);
            video.put("chapters", ofCourse(state.table("video.chapters"), courseId));
            video.put("lectures", ofCourse(state.table("video.lectures"), courseId));
            return Router.ok(video);
        };
        router.post("getCourseLectures", lessons);
        router.post("course/play", lessons);
        Router.Handler upload = request -> {
            long userId = request.longParam("userId", 0);
            JsonArray takings = JsonParser.parseString(request.param("userTakings")).getAsJsonArray();
            List<Map<String, Object>> history = state.table("video.history");
            synchronized (history) {
                for (JsonElement element : takings) {
                    JsonObject taking = element.getAsJsonObject();
                    long lectureId = taking.get("lectureId").getAsLong();
                    history.removeIf(row -> ((Number) row.get("userId")).longValue() == userId
                            && ((Number) row.get("lectureId")).longValue() == lectureId);
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String key : taking.keySet()) {
                        row.put(key, taking.get(key).isJsonPrimitive() && taking.get(key).getAsJsonPrimitive().isNumber()
                                ? (Object) taking.get(key).getAsNumber() : taking.get(key).getAsString());
                    }
                    row.put("userId", userId);
                    history.add(row);
                }
            }
            return Router.ok(null);
        };
        router.post("uploadVideoHistory", upload);
        router.post("app/upload/video/history", upload);
        // A sku's tabs and banners of the lesson screen: its rows of "video.configs" (skuId, title,
        // content, classify, type, orderNum, imageUrl); none gives an empty list (the app's own tabs).
        router.post("getCourseConfigs", request -> {
            long skuId = request.longParam("skuId", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : state.table("video.configs")) {
                if (((Number) row.get("skuId")).longValue() == skuId) rows.add(row);
            }
            return Router.ok(rows);
        });
        // A course's consult count: its rows of "video.consults" (courseId).
        router.post("getZixunCount", request -> Router.ok(Map.of("count",
                ofCourse(state.table("video.consults"), request.longParam("courseId", 0)).size())));
        router.post("downloadTakingHistory", request -> {
            long userId = request.longParam("userId", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : state.table("video.history")) {
                if (((Number) row.get("userId")).longValue() == userId) rows.add(row);
            }
            return Router.ok(rows);
        });
    }

    private static List<Map<String, Object>> ofCourse(List<Map<String, Object>> rows, long courseId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (((Number) row.get("courseId")).longValue() == courseId) found.add(row);
        }
        return found;
    }

    private static byte[] file(State state, String name) {
        for (Map<String, Object> file : state.table("video.files")) {
            if (file.get("name").equals(name)) return (byte[]) file.get("bytes");
        }
        return null;
    }
}
