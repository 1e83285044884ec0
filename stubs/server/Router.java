package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): finds each part's endpoints
 * and answers a request with the handler registered for its method and path.
 *
 * How a part adds its endpoints (no other file of this folder changes):
 * 1. Write stubs/server/XxxEndpoints.java, a public class with a public no-argument constructor:
 *    <pre>
 *    public class ForumEndpoints implements Endpoints {
 *        public void register(Router router, State state) {
 *            router.post("bbs/topic/add", request -> {
 *                State.User user = state.userByToken(request.header("token"));
 *                Map&lt;String, Object&gt; topic = new LinkedHashMap&lt;&gt;();
 *                topic.put("id", state.nextId());
 *                topic.put("title", request.param("title"));
 *                state.table("forum.topics").add(topic);
 *                return Router.ok(topic);
 *            });
 *            router.get("bbs/topic/{id}", request -> Router.ok(...request.longParam("id", 0)...));
 *        }
 *    }
 *    </pre>
 *    Every class of this folder whose name ends in "Endpoints" and implements Endpoints is
 *    registered when the stand-in starts, in the order of the class names.
 * 2. Paths are the URL's path as the app sends it, with or without the leading slash; {name} takes
 *    one segment into request.param("name"). A path also matches any request path that ends in it
 *    at a "/", so a base URL's own path may be left off. Method "*" takes any method. A later
 *    registration of the same method and path replaces the earlier one.
 * 3. A handler returns: an object or map (sent as JSON by Gson), a String (sent as is, JSON if it
 *    starts with { or [), byte[], or Router.reply(status, body). ok(resInfo) and fail(state, info)
 *    give the {state, stateInfo, resInfo} envelope most of the app's beans read.
 * 4. Keep the part's data in State: state.users / state.subjects, state.table("part.name") rows, or
 *    state.part("name", Init::new). Answers come from that state and the request, not fixed texts.
 * A request no route takes gets 404 and a "stand-in: no endpoint" line on stderr.
 */
public class Router implements HttpHandler {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        /** More segments win; on a tie, fewer {names}. */
        final int score;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = trim(path).split("/");
            this.handler = handler;
            this.score = segments.length * 100 - (int) java.util.Arrays.stream(segments).filter(s -> s.startsWith("{")).count();
        }

        /** Matches the request path's last segments; fills pathParams on success. */
        boolean matches(Request request) {
            if (!method.equals("*") && !method.equalsIgnoreCase(request.method)) return false;
            String[] path = trim(request.path).split("/");
            int offset = path.length - segments.length;
            if (offset < 0) return false;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), path[offset + i]);
                } else if (!segment.equals(path[offset + i])) {
                    return false;
                }
            }
            request.pathParams.putAll(params);
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private State state;

    public Router on(String method, String path, Handler handler) {
        Route route = new Route(method, path, handler);
        if (routes.removeIf(old -> old.method.equals(route.method) && String.join("/", old.segments).equals(String.join("/", route.segments)))) {
            System.err.println("stand-in: " + method + " " + path + " registered again; the later handler answers");
        }
        routes.add(route);
        return this;
    }

    public Router get(String path, Handler handler) {
        return on("GET", path, handler);
    }

    public Router post(String path, Handler handler) {
        return on("POST", path, handler);
    }

    public static Reply reply(int status, Object body) {
        return new Reply(status, body);
    }

    /** {"state":0,"stateInfo":"success","resInfo":resInfo} */
    public static Map<String, Object> ok(Object resInfo) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("state", 0);
        envelope.put("stateInfo", "success");
        envelope.put("resInfo", resInfo);
        return envelope;
    }

    /** {"state":state,"stateInfo":info,"resInfo":null} */
    public static Map<String, Object> fail(int state, String info) {
        Map<String, Object> envelope = ok(null);
        envelope.put("state", state);
        envelope.put("stateInfo", info);
        return envelope;
    }

    private static String trim(String path) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        return trimmed.endsWith("/") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    /** Registers every *Endpoints class of this package, in the order of their names. */
    void registerAll(State state) {
        this.state = state;
        for (String name : endpointClassNames()) {
            try {
                Class<?> type = Class.forName(name, true, Router.class.getClassLoader());
                if (Endpoints.class.isAssignableFrom(type) && !type.isInterface()) {
                    ((Endpoints) type.getDeclaredConstructor().newInstance()).register(this, state);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stand-in: can't register " + name, e);
            }
        }
    }

    private static TreeSet<String> endpointClassNames() {
        String folder = Router.class.getPackage().getName().replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> places = Router.class.getClassLoader().getResources(folder);
            while (places.hasMoreElements()) {
                URL place = places.nextElement();
                List<String> files = new ArrayList<>();
                if (place.getProtocol().equals("jar")) {
                    for (JarEntry entry : java.util.Collections.list(((JarURLConnection) place.openConnection()).getJarFile().entries())) {
                        files.add(entry.getName().substring(entry.getName().lastIndexOf('/') + 1));
                    }
                } else {
                    String[] listed = new File(place.toURI()).list();
                    if (listed != null) files.addAll(java.util.Arrays.asList(listed));
                }
                for (String file : files) {
                    if (file.endsWith("Endpoints.class") && !file.equals("Endpoints.class")) {
                        names.add(folder.replace('/', '.') + "." + file.substring(0, file.length() - 6));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("stand-in: can't list " + folder, e);
        }
        return names;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            byte[] body = exchange.getRequestBody().readAllBytes();
            Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
            state.calls.add(request.method + " " + host + request.path);
            Object result = null;
            int status = 200;
            Route found = null;
            for (Route route : routes) {
                if (route.matches(request) && (found == null || route.score > found.score)) found = route;
            }
            if (found == null) {
                System.err.println("stand-in: no endpoint for " + request.method + " " + host + request.path);
                status = 404;
                result = fail(-1, "stand-in: no endpoint for " + request.method + " " + request.path);
            } else {
                request.pathParams.clear();
                found.matches(request);
                try {
                    result = found.handler.handle(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    result = fail(-1, "stand-in: " + e);
                }
            }
            if (result instanceof Reply) {
                status = ((Reply) result).status;
                result = ((Reply) result).body;
            }
            String type = "application/json; charset=utf-8";
            byte[] bytes;
            if (result instanceof byte[]) {
                bytes = (byte[]) result;
                type = "application/octet-stream";
            } else if (result instanceof String) {
                String text = ((String) result).trim();
                if (!text.startsWith("{") && !text.startsWith("[")) type = "text/plain; charset=utf-8";
                bytes = ((String) result).getBytes(StandardCharsets.UTF_8);
            } else {
                try {
                    bytes = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    bytes = GSON.toJson(fail(-1, "stand-in: " + e)).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
