package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): the statistics host that
 * g's TrackReporter posts registration, login and video-download reports to. Each report's form
 * fields are kept as one row of table("g.trackReg"), table("g.trackLogin") or
 * table("g.trackVideoDownload").
 */
public class BaseAEndpoints implements Endpoints {
    public void register(Router router, State state) {
        for (String kind : new String[]{"trackReg", "trackLogin", "trackVideoDownload"}) {
            router.post(kind + "/add", request -> {
                Map<String, Object> row = new LinkedHashMap<>(request.form);
                state.table("g." + kind).add(row);
                return Router.ok(null);
            });
        }
    }
}
