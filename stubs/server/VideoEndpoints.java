package server;

import java.util.Arrays;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the recorded-lesson part.
 * Files (lesson videos, courseware) are rows of state.table("video.files") (name, bytes), served at
 * download/{name} from the offset that a "Range: bytes=N-" header asks for.
 */
public class VideoEndpoints implements Endpoints {

    @Override
    public void register(Router router, State state) {
        router.get("download/{name}", request -> {
            for (Map<String, Object> file : state.table("video.files")) {
                if (file.get("name").equals(request.param("name"))) {
                    byte[] bytes = (byte[]) file.get("bytes");
                    String range = request.header("Range");
                    if (range == null) return bytes;
                    int from = Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
                    return Router.reply(206, Arrays.copyOfRange(bytes, from, bytes.length));
                }
            }
            return Router.reply(404, "no file " + request.param("name"));
        });
    }
}
