package server;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the statistics host that
 * xntongji's XnTongjiCall posts its records to (track/consultation, seeTime, startUp, chooseSku,
 * register) and v2tongji's trackers post page opens and viewing times to (track/v2/oclick,
 * track/v2/activityTime). Each body is {"track": base64 of the signed record}; the record's fields
 * are kept as one row of table("xntongji.consultation"), ("xntongji.startUp"), ...,
 * ("v2tongji.oclick"), ("v2tongji.activityTime").
 */
public class BaseRestEndpoints implements Endpoints {
    @Override
    @SuppressWarnings("unchecked")
    public void register(Router router, State state) {
        for (String kind : new String[]{"consultation", "seeTime", "startUp", "chooseSku", "register", "v2/oclick", "v2/activityTime"}) {
            String table = kind.startsWith("v2/") ? "v2tongji." + kind.substring(3) : "xntongji." + kind;
            router.post("track/" + kind, request -> {
                if (request.json == null || !request.json.isJsonObject() || !request.json.getAsJsonObject().has("track")) {
                    return Router.fail(1, "no track");
                }
                String track = new String(Base64.getDecoder().decode(request.json.getAsJsonObject().get("track").getAsString()), StandardCharsets.UTF_8);
                Map<String, Object> row = new Gson().fromJson(track, Map.class);
                if (row.get("signature") == null) return Router.fail(1, "unsigned track");
                state.table(table).add(row);
                return Router.ok(null);
            });
        }
    }
}
