package server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the recorded-lesson part.
 * Files (lesson videos, courseware) are rows of state.table("video.files") (name, bytes), served at
 * download/{name} from the offset that a "Range: bytes=N-" header asks for. A lecture's video is the
 * file named "{lectureId}.mp4": video/getVideoUrl gives its address on the host that was asked.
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
    }

    private static byte[] file(State state, String name) {
        for (Map<String, Object> file : state.table("video.files")) {
            if (file.get("name").equals(name)) return (byte[]) file.get("bytes");
        }
        return null;
    }
}
